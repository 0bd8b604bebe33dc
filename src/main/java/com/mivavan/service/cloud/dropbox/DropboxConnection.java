/*
 * Keeps one shared Dropbox client, built from the stored DROPBOX authentication record, and offers
 * folder-aware upload and download on top of it. getInstance creates the connection lazily and
 * reinstance replaces it, so a connection only sees new tokens after reinstance. upload walks
 * local directories recursively, calling createFolder to reuse or create each remote folder and
 * getChilds to skip files that already exist. download streams a remote entry into a local file
 * through copyStream. Dropbox exceptions are mostly rethrown as IOException carrying only the
 * message.
 */
package com.mivavan.service.cloud.dropbox;

import android.content.Context;
import android.util.Log;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.R;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DropboxConnection {

    private AndroidDropboxAPI mAPI;
    /**
     * This is shared for the whole process; it stays null until a construction succeeds.
     */
    private static DropboxConnection INSTANCE;

    /**
     * If no DROPBOX record is stored, the constructor throws IllegalArgumentException, INSTANCE
     * stays null, and the next call tries again.
     */
    public static DropboxConnection getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new DropboxConnection(context);
        return INSTANCE;
    }

    /**
     * This replaces the instance unconditionally, even if one already exists, so a token change
     * saved to the database takes effect.
     */
    public static void reinstance(Context context) {
        INSTANCE = new DropboxConnection(context);
    }

    /**
     * Both the login activity and the constructor build sessions from these two string resources.
     */
    public static AppKeyPair getAppKey(Context context) {
        return new AppKeyPair(context.getString(R.string.dropbox_app_key),
                context.getString(R.string.dropbox_app_secret));
    }

    /**
     * This goes through getInstance, so it throws when no account is stored; it only unlinks the
     * in-memory session and leaves the stored record and the shared instance in place.
     */
    public static void unlink(Context context) {
        DropboxConnection inst = getInstance(context);
        AndroidDropboxAPI api = inst.mAPI;
        AndroidAuthSession session = (AndroidAuthSession) api.getSession();

        if (session != null && session.isLinked()) {
            session.unlink();
        }

    }

    private DropboxConnection(Context context) {
        SyncDatabase db = SyncDatabase.getInstance(context);
        DropboxAuthentication auth = (DropboxAuthentication) db.getAuthentication("DROPBOX");
        if (auth == null)
            throw new IllegalArgumentException("Dropbox account is not setup yet");
        // This boolean resource chooses between app-folder and full-Dropbox access for the
        // session.
        boolean app_folder = context.getResources().getBoolean(R.bool.dropbox_app_folder);
        // The session is created already holding the stored token pair, so no login flow is needed
        // here.
        AndroidAuthSession session = new AndroidAuthSession(getAppKey(context),
                app_folder ? Session.AccessType.APP_FOLDER : Session.AccessType.DROPBOX,
                new AccessTokenPair(auth.getAccessKey(), auth.getAccessSecret()));
        mAPI = new AndroidDropboxAPI(session);
        mAPI.setUid(auth.getUserId());
    }

    public AndroidDropboxAPI getAPI() {
        return mAPI;
    }

    /**
     * Directories are recreated remotely through createFolder, which returns an existing folder
     * instead of failing, and each child is uploaded recursively under that folder. With overwrite
     * false, the remote children are listed once, and local files whose names are already present
     * are skipped. Subdirectories are always recursed so their contents get the same check.
     * Example: local "pics" holds a.jpg, b.jpg and sub/, and remote "pics" holds a.jpg; with
     * overwrite false only b.jpg is sent and sub/ is descended into.
     */
    public void upload(File file, CloudEntry dest, boolean overwrite) throws IOException {

        try {

            /* Folder */
            if (file.isDirectory()) {

                dest = createFolder(dest.path, file.getName());
                // listFiles returns null on an I/O error; null or empty still leaves the remote
                // folder created.
                File[] childs = file.listFiles();

                if (childs != null && childs.length > 0) {

                    // Check overwrite
                    if (overwrite) {

                        for (File child : childs) {
                            upload(child, dest, overwrite);
                        }

                    } else {
                        // get all child of the folder

                        ArrayList<CloudEntry> childFiles = getChilds(dest);
                        for (File child : childs) {

                            if (child.isFile() && CloudEntry.contains(childFiles, child.getName()))
                                continue;

                            upload(child, dest, overwrite);
                        }

                    }

                }

            }
            /* File */
            else {

                // Files are always sent with putFileOverwrite.
                String path = dest.path + "/" + file.getName();
                FileInputStream inputStream = new FileInputStream(file.getPath());
                long length = file.length();
                ProgressListener progress = new ProgressListener() {
                    @Override
                    public void onProgress(long l, long l1) {
                    }
                };
                // The file is always sent with overwrite, whatever the flag says; the flag only
                // decides whether existing names are skipped.
                try {
                    mAPI.putFileOverwrite(path, inputStream, length, progress);
                } finally {
                    inputStream.close();
                }

            }

        } catch (DropboxException e) {
            // Only DropboxException is wrapped here; an IOException from opening the local file
            // propagates unchanged.
            throw new IOException(e.getMessage());
        }

    }

    /**
     * An existing local file is deleted when overwrite is true, or rejected otherwise. An empty
     * file is then created before any bytes arrive, which is why each failure path below deletes
     * it.
     */
    public void download(CloudEntry cloudFile, File parent, boolean overwrite) throws IOException {
        File localFile = new File(parent, cloudFile.name);
        if (localFile.exists() && localFile.isFile()) {
            if (overwrite) {
                localFile.delete();
            } else {
                throw new IOException(String.format("'%s' is already existed", cloudFile.name));
            }
        }
        localFile.createNewFile();

        // try-with-resources closes the remote stream, and copyStream also closes both streams
        // itself.
        try (InputStream in = mAPI.getFileStream(cloudFile.path, null)) {

            OutputStream out = new FileOutputStream(localFile);
            // copyStream closes both streams; a read or write error returns HTTP_NO_CONTENT, and
            // the partial file is removed so that it is not taken for a downloaded one.
            if (copyStream(in, out) != HttpURLConnection.HTTP_OK) {
                localFile.delete();
                throw new IOException(String.format("'%s' could not be downloaded", cloudFile.name));
            }

        } catch (DropboxException e) {
            // The placeholder created above is removed when the Dropbox request fails.
            localFile.delete();
            throw new IOException(e.getMessage());
        }

    }

    /**
     * The path is probed first with a metadata call for one entry and no listing. If an entry
     * already exists at that path, it is returned as is; a probe failure is printed and the folder
     * is created instead. Example: parent "/backup" and name "photos" give the path
     * "/backup/photos" either way. Any throwable from creation is rethrown as an IOException.
     */
    public CloudEntry createFolder(String parent, String name) throws IOException {

        try {
            CloudEntry entry = new CloudEntry();

            try {
                DropboxAPI.Entry cloudFolder = mAPI.metadata(parent + "/" + name, 1, null, false, null);
                if (cloudFolder != null) {
                    entry.name = cloudFolder.fileName();
                    entry.path = cloudFolder.path;
                    entry.parent = parent;
                    return entry;
                }

            } catch (DropboxException e) {
                e.printStackTrace();
            }

            DropboxAPI.Entry cloudFolder = mAPI.createFolder(parent + "/" + name);
            entry.name = cloudFolder.fileName();
            entry.path = cloudFolder.path;
            entry.parent = parent;
            return entry;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

    }

    /**
     * Lists the folder's direct children with a metadata call that requests contents. Each child
     * becomes a CloudEntry whose parent is the folder's own path.
     */
    public ArrayList<CloudEntry> getChilds(CloudEntry folder) throws IOException {

        try {

            DropboxAPI.Entry cloudFile = mAPI.metadata(folder.path, 0, null, true, null);

            List<DropboxAPI.Entry> childs;
            childs = cloudFile.contents;
            ArrayList<CloudEntry> childFiles = new ArrayList<CloudEntry>();
            for (DropboxAPI.Entry child : childs) {
                CloudEntry file = new CloudEntry();
                file.name = child.fileName();
                file.path = child.path;
                file.parent = folder.path;
                childFiles.add(file);
            }

            return childFiles;

        } catch (DropboxServerException e) {
            // A server error of 304 (HTTP Not Modified) returns null instead of a list, so callers
            // can receive null as well as a list.
            if (e.error == 304)
                return null; // folder is not changed
            else
                throw new IOException(e.getMessage());
        } catch (DropboxException e) {
            Log.e("LMCHANH", e.getClass().getSimpleName() + "");
            throw new IOException(e.getMessage());
        }

    }

    /**
     * The returned HTTP status codes act only as success flags: HTTP_OK when the copy completes,
     * HTTP_NO_CONTENT when a read or write throws. Null streams throw before the try, so nothing
     * is closed in that case. Example: the 0x2800 buffer is 10240 bytes, so a 25000-byte source is
     * copied in three chunks of 10240, 10240 and 4520.
     */
    private int copyStream(InputStream ins, OutputStream outs) throws IOException {

        if (ins == null)
            throw new IOException("Can not create source InputStream");

        if (outs == null)
            throw new IOException("Can not create destination OutputStream");

        final int BYTE_ARRAY_SIZE = 0x2800;
        byte[] buffer = new byte[BYTE_ARRAY_SIZE];
        int len;

        try {

            // InputStream.read returns -1 at end of stream, which ends the loop.
            while ((len = ins.read(buffer)) > 0) {
                outs.write(buffer, 0, len);
            }
            return HttpURLConnection.HTTP_OK;

        } catch (IOException e) {
            e.printStackTrace();
            return HttpURLConnection.HTTP_NO_CONTENT;
        } finally {

            // Errors from closing are swallowed, so the result depends only on the copy loop.
            try {
                ins.close();
                outs.close();
            } catch (Throwable e) {
            }

        }
    }

}
