/*
 * Stand-in for the Box SDK's file uploader (BoxFileUpload): sends a local file into a folder of
 * the local Box server (LocalBox) with an auth token, telling a listener the progress through a
 * Handler.
 */
package com.box.androidlib.filetransfer;

import android.os.Handler;

import com.box.androidlib.LocalBox;
import com.box.androidlib.responseparsers.FileResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BoxFileUpload
{
    private final String mToken;
    private FileUploadListener mListener;
    private Handler mHandler;

    public BoxFileUpload(String authToken)
    {
        mToken = authToken;
    }

    public void setListener(FileUploadListener listener, Handler handler)
    {
        mListener = listener;
        mHandler = handler;
    }

    /**
     * Action "upload" stores the file under fileName in the folder, replacing a file of that
     * name: status "upload_ok", "not_logged_in" for a bad token, "upload_invalid_folder" for an
     * unknown folder or a name taken by a folder, "upload_invalid_action" for another action.
     * A local file that cannot be read throws.
     */
    public FileResponse execute(String action, File file, String fileName, long folderId) throws IOException
    {
        if (!LocalBox.isValid(mToken))
            return new FileResponse("not_logged_in");
        if (!"upload".equals(action))
            return new FileResponse("upload_invalid_action");
        File folder = LocalBox.folder(folderId);
        if (folder == null || fileName.contains("/"))
            return new FileResponse("upload_invalid_folder");
        File target = new File(folder, fileName);
        if (target.isDirectory())
            return new FileResponse("upload_invalid_folder");

        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target))
        {
            byte[] buffer = new byte[8192];
            long sent = 0;
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
                sent += len;
                progress(sent);
            }
        }
        catch (IOException e)
        {
            target.delete();
            throw e;
        }
        return new FileResponse("upload_ok");
    }

    private void progress(final long sent)
    {
        if (mListener == null)
            return;
        if (mHandler == null)
        {
            mListener.onProgress(sent);
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mListener.onProgress(sent);
            }
        });
    }
}
