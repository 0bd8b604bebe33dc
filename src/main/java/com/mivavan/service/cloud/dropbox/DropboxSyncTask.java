/*
 * Plugs Dropbox into the generic SyncTask backup flow through the backup-destination, file-upload
 * and directory-upload hooks, all routed through the shared DropboxConnection. onPreExecute
 * fetches that connection, so it must run before any hook uses mConnection. Upload errors can be
 * skipped or rethrown depending on shouldSkipException, except an unlinked session, which always
 * fails the upload.
 */
package com.mivavan.service.cloud.dropbox;

import android.content.Context;
import android.text.TextUtils;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.SyncTask;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DropboxSyncTask extends SyncTask {

    private DropboxConnection mConnection;

    public DropboxSyncTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mConnection = DropboxConnection.getInstance(mContext);
    }

    /**
     * An empty root maps to "/". Bit 0x200 adds a folder with the given name, and bit 0x80 then
     * adds a folder named by FORMAT under whatever was chosen so far. Example: root "/Backups",
     * name "notes" and both bits set give "/Backups/notes/" followed by the formatted current
     * date. With neither bit set, the root itself is returned and nothing is created.
     */
    @Override
    protected String getBackupDest(String root, String name, int iFlag) throws IOException {

        CloudEntry dest = new CloudEntry();

        if (TextUtils.isEmpty(root))
            dest.path = "/";
        else
            dest.path = root;

        String defaultFolder = dest.path;

        // create a sub folder with the given name
        if ((iFlag & 0x200) != 0) {
            defaultFolder = mConnection.createFolder(dest.path, name).path;
        }
        // add a timestamped sub folder
        if ((iFlag & 0x80) != 0) {
            Date today = Calendar.getInstance().getTime();
            String folderName = super.FORMAT.format(today);
            defaultFolder = mConnection.createFolder(defaultFolder, folderName).path;
        }

        return defaultFolder;
    }

    @Override
    protected void uploadFile(File src, String dest) throws IOException {
        try {

            String path = dest + "/" + src.getName();
            // The stream is closed in the finally block even when the put throws.
            FileInputStream inputStream = new FileInputStream(src.getPath());
            long length = src.length();
            ProgressListener progress = new ProgressListener() {
                @Override
                public void onProgress(long l, long l1) {
                }
            };
            try {
                mConnection.getAPI().putFileOverwrite(path, inputStream, length, progress);
            } finally {
                inputStream.close();
            }

        } catch (DropboxException e) {
            e.printStackTrace();
            // DropboxUnlinkedException always propagates; other Dropbox errors are dropped only when
            // shouldSkipException allows it.
            if (!(e instanceof DropboxUnlinkedException) && shouldSkipException()) {
                return;
            } else {
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * The remote folder is created or reused first. If that fails and shouldSkipException allows
     * it, the whole directory, children included, is skipped quietly. Each child goes back through
     * the inherited upload with the new folder's path.
     */
    @Override
    protected void uploadDir(File src, String dest) throws IOException {
        CloudEntry destEntry = null;
        try {
            destEntry = mConnection.createFolder(dest, src.getName());
        } catch (IOException e) {
            e.printStackTrace();
            if (shouldSkipException())
                return;
            else
                throw e;
        }

        File[] childs = src.listFiles();

        if (childs != null && childs.length > 0) {

            // Check overwrite
            if ((flag & 0x20) != 0) {

                for (File child : childs) {
                    upload(child, destEntry.path);
                }

            } else {
                // get all child of the folder

                ArrayList<CloudEntry> childFiles = mConnection.getChilds(destEntry);
                for (File child : childs) {

                    if (child.isFile() && CloudEntry.contains(childFiles, child.getName()))
                        continue;

                    upload(child, destEntry.path);
                }

            }

        }
    }

}
