/*
 * Stand-in for the Dropbox SDK's API client (DropboxAPI): account info, folder metadata and
 * listings, folder creation, file upload and download, all served from the local Dropbox folder
 * kept by LocalDropbox. Paths are Dropbox paths ("/a/b"); the session's access type decides
 * whether they start at the Dropbox root or at the app folder.
 */
package com.dropbox.client2;

import com.dropbox.client2.a.f;
import com.dropbox.client2.c.n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class a_2
{
    private final com.dropbox.client2.android.a_2 mSession;

    public a_2(com.dropbox.client2.android.a_2 session)
    {
        mSession = session;
    }

    public com.dropbox.client2.android.a_2 getSession()
    {
        return mSession;
    }

    /** The signed-in account: uid in f, display name in b. */
    public c_2 accountInfo() throws com.dropbox.client2.a.a_2
    {
        Properties account = LocalDropbox.check(mSession.e(), mSession.getAppKeyPair().a);
        return new c_2(Long.parseLong(account.getProperty("uid")), account.getProperty("name"));
    }

    /**
     * The entry at path; with list, its children too (none for a file). More children than
     * fileLimit (when above 0) is refused with 406; a missing path with 404. The hash and rev
     * arguments are not used: every call answers with the current state.
     */
    public g metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws com.dropbox.client2.a.a_2
    {
        String p = normalize(path);
        File file = file(p);
        if (!file.exists())
            throw new f(404, "Path '" + p + "' not found");

        g entry = new g(p);
        if (list)
        {
            entry.n = new ArrayList<g>();
            File[] childs = file.listFiles();
            if (childs != null)
            {
                if (fileLimit > 0 && childs.length > fileLimit)
                    throw new f(406, "Too many entries in '" + p + "'");
                Arrays.sort(childs);
                for (File child : childs)
                {
                    entry.n.add(new g(("/".equals(p) ? "" : p) + "/" + child.getName()));
                }
            }
        }
        return entry;
    }

    /** Makes the folder and any missing parents; refused with 403 when something is there. */
    public g createFolder(String path) throws com.dropbox.client2.a.a_2
    {
        String p = normalize(path);
        File folder = file(p);
        if (folder.exists())
            throw new f(403, "A file or folder already exists at '" + p + "'");
        if (!folder.mkdirs())
            throw new com.dropbox.client2.a.a_2("Cannot create folder '" + p + "'");
        return new g(p);
    }

    /**
     * Stores length bytes of the stream at path, replacing a file already there and making
     * missing parent folders; the listener hears the bytes sent so far and the total.
     */
    public g putFileOverwrite(String path, InputStream in, long length, k listener)
            throws com.dropbox.client2.a.a_2
    {
        String p = normalize(path);
        File file = file(p);
        if ("/".equals(p) || file.isDirectory())
            throw new f(403, "A folder already exists at '" + p + "'");
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs())
            throw new f(403, "Cannot make the parent folder of '" + p + "'");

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
            throw new com.dropbox.client2.a.a_2("Upload of '" + p + "' failed: " + e.getMessage());
        }
        if (sent < length)
        {
            file.delete();
            throw new com.dropbox.client2.a.a_2("Upload of '" + p + "' ended after " + sent + " of " + length + " bytes");
        }
        return new g(p);
    }

    /** The content of the file at path; 404 for a missing path or a folder. */
    public InputStream getFileStream(String path, String rev) throws com.dropbox.client2.a.a_2
    {
        String p = normalize(path);
        File file = file(p);
        if (!file.isFile())
            throw new f(404, "File '" + p + "' not found");
        try
        {
            return new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            throw new com.dropbox.client2.a.a_2(e.getMessage());
        }
    }

    /** The local file behind a normalized path, after checking the session. */
    private File file(String path) throws com.dropbox.client2.a.a_2
    {
        LocalDropbox.check(mSession.e(), mSession.getAppKeyPair().a);
        File base = LocalDropbox.files();
        if (mSession.getAccessType() == n.APP_FOLDER)
            base = new File(new File(base, "Apps"), mSession.getAppKeyPair().a);
        if (!base.isDirectory() && !base.mkdirs())
            throw new com.dropbox.client2.a.a_2("Cannot open the Dropbox folder " + base);
        return "/".equals(path) ? base : new File(base, path.substring(1));
    }

    /** "/a//b/" becomes "/a/b", "" becomes "/"; "." and ".." are refused with 400. */
    private static String normalize(String path) throws f
    {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/"))
        {
            if (part.isEmpty())
                continue;
            if (".".equals(part) || "..".equals(part))
                throw new f(400, "Invalid path '" + path + "'");
            sb.append('/').append(part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
