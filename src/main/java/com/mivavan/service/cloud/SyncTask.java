package com.mivavan.service.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Uploads local files and folders into a folder of a cloud service, in the background.
 * <p>
 * Set the destination with {@link #setDestination}, then {@code execute(files...)}. Bits of the
 * flag: 0x20 overwrite files already there, 0x40 skip files and folders that fail and go on,
 * 0x80 put the backup into a new subfolder named by the current time, 0x200 put the backup into
 * a folder with the given name.
 * <p>
 * Progress is broadcast as "com.mivavan.service.cloud.REPORT" with the int EXTRA_STATUS: 202
 * (accepted, running) when the upload starts, then 200 when everything was uploaded or 204 when
 * it stopped on an error.
 */
public abstract class SyncTask extends AsyncTask<File, Void, Integer>
{
    /** Names the dated subfolder of a backup. */
    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    protected Context mContext;
    protected int flag;
    private String mParentDest;
    private String mBaseDest;

    public SyncTask(Context context)
    {
        mContext = context;
    }

    /**
     * parentDest: the service folder to back up into (empty for the service's root); baseDest:
     * the name of the backup folder made there with flag 0x200; flag: the bits above.
     */
    public SyncTask setDestination(String parentDest, String baseDest, int flag)
    {
        mParentDest = parentDest;
        mBaseDest = baseDest;
        this.flag = flag;
        return this;
    }

    /**
     * Returns the service folder the files go into, making the named and dated folders the
     * options ask for.
     */
    protected abstract String getBackupDest(String parentDest, String baseDest, int options) throws IOException;

    protected abstract void uploadDir(File dir, String dest) throws IOException;

    protected abstract void uploadFile(File file, String dest) throws IOException;

    protected void upload(File file, String dest) throws IOException
    {
        if (file.isDirectory())
            uploadDir(file, dest);
        else
            uploadFile(file, dest);
    }

    protected boolean shouldSkipException()
    {
        return (flag & 0x40) != 0;
    }

    @Override
    protected Integer doInBackground(File... files)
    {
        report(HttpURLConnection.HTTP_ACCEPTED);
        try
        {
            String dest = getBackupDest(mParentDest, mBaseDest, flag);
            for (File file : files)
            {
                upload(file, dest);
            }
            return HttpURLConnection.HTTP_OK;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return HttpURLConnection.HTTP_NO_CONTENT;
        }
    }

    @Override
    protected void onPostExecute(Integer status)
    {
        report(status);
    }

    private void report(int status)
    {
        Intent intent = new Intent("com.mivavan.service.cloud.REPORT");
        intent.putExtra("EXTRA_STATUS", status);
        mContext.sendBroadcast(intent);
    }
}
