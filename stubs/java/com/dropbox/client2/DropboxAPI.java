/*
 * Stand-in for the Dropbox SDK's API client (DropboxAPI): account info, folder metadata and
 * listings, folder creation, file upload and download, all served from the local Dropbox folder
 * kept by LocalDropbox. Paths are Dropbox paths ("/a/b"); the session's access type decides
 * whether they start at the Dropbox root or at the app folder.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class DropboxAPI
{
    private final AndroidAuthSession mSession;

    public DropboxAPI(AndroidAuthSession session)
    {
        mSession = session;
    }

    public AndroidAuthSession getSession()
    {
        return mSession;
    }

    /** The signed-in account: its uid and display name. */
    public Account accountInfo() throws DropboxException
    {
        Properties account = LocalDropbox.check(mSession.getAccessTokenPair(), mSession.getAppKeyPair().key);
        return new Account(Long.parseLong(account.getProperty("uid")), account.getProperty("name"));
    }

    /**
     * The entry at path; with list, its children too (none for a file). More children than
     * fileLimit (when above 0) is refused with 406; a missing path with 404. The hash and rev
     * arguments are not used: every call answers with the current state.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException
    {
        String p = normalize(path);
        File file = file(p);
        if (!file.exists())
            throw new DropboxServerException(404, "Path '" + p + "' not found");

        Entry entry = new Entry(p);
        if (list)
        {
            entry.contents = new ArrayList<Entry>();
            File[] childs = file.listFiles();
            if (childs != null)
            {
                if (fileLimit > 0 && childs.length > fileLimit)
                    throw new DropboxServerException(406, "Too many entries in '" + p + "'");
                Arrays.sort(childs);
                for (File child : childs)
                {
                    entry.contents.add(new Entry(("/".equals(p) ? "" : p) + "/" + child.getName()));
                }
            }
        }
        return entry;
    }

    /** Makes the folder and any missing parents; refused with 403 when something is there. */
    public Entry createFolder(String path) throws DropboxException
    {
        String p = normalize(path);
        File folder = file(p);
        if (folder.exists())
            throw new DropboxServerException(403, "A file or folder already exists at '" + p + "'");
        if (!folder.mkdirs())
            throw new DropboxException("Cannot create folder '" + p + "'");
        return new Entry(p);
    }

    /**
     * Stores length bytes of the stream at path, replacing a file already there and making
     * missing parent folders; the listener hears the bytes sent so far and the total.
     */
    public Entry putFileOverwrite(String path, InputStream in, long length, ProgressListener listener)
            throws DropboxException
    {
        String p = normalize(path);
        File file = file(p);
        if ("/".equals(p) || file.isDirectory())
            throw new DropboxServerException(403, "A folder already exists at '" + p + "'");
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs())
            throw new DropboxServerException(403, "Cannot make the parent folder of '" + p + "'");

        long sent = 0;
        try (OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            while (sent < length)
            {
                int len = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
                if (len < 0)
                    break;
                out.write(buffer, 0, len);
                sent += len;
                if (listener != null)
                    listener.onProgress(sent, length);
            }
        }
        catch (IOException e)
        {
            file.delete();
            throw new DropboxException("Upload of '" + p + "' failed: " + e.getMessage());
        }
        if (sent < length)
        {
            file.delete();
            throw new DropboxException("Upload of '" + p + "' ended after " + sent + " of " + length + " bytes");
        }
        return new Entry(p);
    }

    /** The content of the file at path; 404 for a missing path or a folder. */
    public InputStream getFileStream(String path, String rev) throws DropboxException
    {
        String p = normalize(path);
        File file = file(p);
        if (!file.isFile())
            throw new DropboxServerException(404, "File '" + p + "' not found");
        try
        {
            return new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            throw new DropboxException(e.getMessage());
        }
    }

    /** The local file behind a normalized path, after checking the session. */
    private File file(String path) throws DropboxException
    {
        LocalDropbox.check(mSession.getAccessTokenPair(), mSession.getAppKeyPair().key);
        File base = LocalDropbox.files();
        if (mSession.getAccessType() == Session.AccessType.APP_FOLDER)
            base = new File(new File(base, "Apps"), mSession.getAppKeyPair().key);
        if (!base.isDirectory() && !base.mkdirs())
            throw new DropboxException("Cannot open the Dropbox folder " + base);
        return "/".equals(path) ? base : new File(base, path.substring(1));
    }

    /** "/a//b/" becomes "/a/b", "" becomes "/"; "." and ".." are refused with 400. */
    private static String normalize(String path) throws DropboxServerException
    {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/"))
        {
            if (part.isEmpty())
                continue;
            if (".".equals(part) || "..".equals(part))
                throw new DropboxServerException(400, "Invalid path '" + path + "'");
            sb.append('/').append(part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /**
     * Stand-in for the Dropbox SDK's account info (DropboxAPI.Account): the uid and display name
     * of the signed-in user, as answered by the local Dropbox server (LocalDropbox).
     */
    public static class Account
    {
        public final long uid;
        public final String displayName;

        Account(long uid, String displayName)
        {
            this.uid = uid;
            this.displayName = displayName;
        }
    }

    /**
     * Stand-in for the Dropbox SDK's entry metadata (DropboxAPI.Entry): the path, the children of
     * a listed folder and the file name.
     */
    public static class Entry
    {
        public final String path;
        public List<Entry> contents;

        Entry(String path)
        {
            this.path = path;
        }

        /** The last part of the path; "" for the root. */
        public String fileName()
        {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
