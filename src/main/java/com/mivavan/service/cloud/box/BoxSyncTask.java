/*
 * Uploads a local tree to Box, addressing folders by numeric id strings. getBackupDest creates the
 * folders requested by option bits and returns the id to upload into. uploadDir mirrors each
 * directory as a new Box folder and hands its children back to the inherited upload, while
 * uploadFile sends a single file. Errors in either are swallowed when shouldSkipException allows
 * it.
 */
package com.mivavan.service.cloud.box;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.SyncTask;
import com.box.androidlib.filetransfer.BoxFileUpload;
import com.box.androidlib.filetransfer.FileUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class BoxSyncTask extends SyncTask
{
    private BoxConnection mConnection;
    private Handler mHandler = new Handler();

    public BoxSyncTask(Context context)
    {
        super(context);
        mConnection = new BoxConnection(context);
    }

    @Override
    protected String getBackupDest(String parentDest, String baseDest, int options)
            throws IOException
    {
        CloudEntry root = new CloudEntry();
        // An empty or null parent falls back to folder id "0".
        if(TextUtils.isEmpty(parentDest))
            root.path = "0";
        else
            root.path = parentDest;

        // Put the backup into its own named folder
        if ((options & 0x200) != 0)
        {
            CloudEntry folder = mConnection.createFolder(root.path, baseDest);
            
            root.path = folder.path;
        }

        // Put the backup into a folder named after the current time
        if ((options & 0x80) != 0)
        {
            String date = FORMAT.format(Calendar.getInstance().getTime());
            CloudEntry folder = mConnection.createFolder(root.path, date);
            
            root.path = folder.path;
        }

        // Example: with parentDest empty and options 0x280, baseDest is created under "0", then a
        // timestamp folder is created inside it, and the timestamp folder's id is returned; with
        // neither bit set, "0" is returned unchanged.
        return root.path;
    }

    @Override
    protected void uploadDir(File file, String dest) throws IOException
    {
    	try
        {
            CloudEntry folder = mConnection.createFolder(dest, file.getName());
            // listFiles returns null for a non-directory or on an I/O error, and in that case the
            // new folder is left empty.
            File[] childs = file.listFiles();
            if (childs != null)
            {
                for (File child : childs)
                {
                    upload(child, folder.path);
                }
            }
        }
        catch (IOException e)
        {
            if (!shouldSkipException())
            {
                throw e;
            }
        }
        
    }

    /**
     * Message of the last upload exception, kept in a field across calls.
     */
    private String mErrorMsg;
    
    @Override
    protected void uploadFile(File file, String dest) throws IOException
    {
        BoxFileUpload up = new BoxFileUpload(mConnection.getToken());
        up.setListener(new FileUploadListener()
        {
            
            @Override
            public void onProgress(long current)
            {
            }
        }, mHandler);
        String status = null;
        try
        {
            // dest must be a numeric folder id; a parse failure lands in the same catch as upload
            // errors.
            status = up.execute("upload", file, file.getName(), Long.parseLong(dest)).getStatus();
        }
        catch (Exception e1)
        {
            mErrorMsg = e1.getMessage();
        }
         
        
        // This check comes before the error tests, so when skipping is allowed, neither a caught
        // exception nor a status other than upload_ok is reported.
        if (shouldSkipException())
            return;

        if (mErrorMsg != null)
        {
            throw new IOException("Error : " + mErrorMsg);
        }
        
        if (!"upload_ok".equals(status))
        {
            throw new IOException("Error : " + status);
        }
    }
}
