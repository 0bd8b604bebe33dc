/*
 * Stand-in for the Live Connect / SkyDrive server that the Live SDK (com.microsoft.live) talks to. The
 * account, its tokens, the ids of folders and files, and the files live in a local folder: the
 * system property "live.root", by default "live" under java.io.tmpdir. Layout: state.properties
 * (account id and name, refresh.<token>, access.<token>, obj.<id> = path under files/,
 * path.<path> = id, next number), files/ (the account's SkyDrive, "me/skydrive").
 * Answers are JSON as the REST API gives them: objects {id, name, parent_id, type}, listings
 * {data: [...]}, errors {error: {code, message}}.
 */
package com.microsoft.live;

import com.mivavan.stubs.LocalState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

final class LocalLive
{
    private LocalLive()
    {
    }

    static File root()
    {
        return LocalState.folder("live.root", "live");
    }

    static File files()
    {
        return new File(root(), "files");
    }

    /**
     * Signs the user in at once (the account is made on first use): a new session, with a refresh
     * token when the scopes ask for offline access.
     */
    static synchronized LiveConnectSession signIn(Iterable<String> scopes)
    {
        Properties state = LocalState.load(root());
        if (state.getProperty("id") == null)
        {
            String id = LocalState.randomHex();
            state.setProperty("id", id);
            state.setProperty("name", "Live User " + id.substring(0, 6));
        }
        String refresh = null;
        for (String scope : scopes)
        {
            if ("wl.offline_access".equals(scope))
                refresh = LocalState.randomHex() + LocalState.randomHex();
        }
        if (refresh != null)
            state.setProperty("refresh." + refresh, "1");
        String access = LocalState.randomHex() + LocalState.randomHex();
        state.setProperty("access." + access, "1");
        LocalState.store(root(), state);
        return new LiveConnectSession(access, refresh);
    }

    /** A new session from a refresh token; null when the token is unknown. */
    static synchronized LiveConnectSession refresh(String refreshToken)
    {
        Properties state = LocalState.load(root());
        if (refreshToken == null || state.getProperty("refresh." + refreshToken) == null)
            return null;
        String access = LocalState.randomHex() + LocalState.randomHex();
        state.setProperty("access." + access, "1");
        LocalState.store(root(), state);
        return new LiveConnectSession(access, refreshToken);
    }

    /** GET: "me", a folder or file ("me/skydrive" or an id), or "<folder>/files". */
    static synchronized JSONObject get(LiveConnectSession session, String path) throws JSONException
    {
        Properties state = LocalState.load(root());
        if (!authorized(state, session))
            return error("request_token_invalid", "The access token is not valid.");
        String p = trim(path);
        if ("me".equals(p))
            return new JSONObject().put("id", state.getProperty("id")).put("name", state.getProperty("name"));

        boolean list = p.endsWith("/files");
        String objectPath = resolve(state, list ? p.substring(0, p.length() - "/files".length()) : p);
        if (objectPath == null)
            return error("resource_not_found", "The resource '" + path + "' does not exist.");
        File file = new File(files(), objectPath);
        if (!list)
        {
            JSONObject json = object(state, objectPath);
            LocalState.store(root(), state);
            return json;
        }
        if (!file.isDirectory())
            return error("request_url_invalid", "'" + path + "' is not a folder.");
        JSONArray data = new JSONArray();
        String[] names = file.list();
        if (names != null)
        {
            Arrays.sort(names);
            for (String name : names)
            {
                data.put(object(state, child(objectPath, name)));
            }
        }
        LocalState.store(root(), state);
        return new JSONObject().put("data", data);
    }

    /** POST to a folder with a "name": makes a folder in it. */
    static synchronized JSONObject post(LiveConnectSession session, String path, JSONObject body) throws JSONException
    {
        Properties state = LocalState.load(root());
        if (!authorized(state, session))
            return error("request_token_invalid", "The access token is not valid.");
        String parent = resolve(state, trim(path));
        if (parent == null || !new File(files(), parent).isDirectory())
            return error("resource_not_found", "The folder '" + path + "' does not exist.");
        String name = body == null ? "" : body.optString("name");
        if (!validName(name))
            return error("request_body_invalid", "The folder name '" + name + "' is not valid.");
        String folderPath = child(parent, name);
        File folder = new File(files(), folderPath);
        if (folder.exists())
            return error("resource_already_exists", "The name '" + name + "' is already in use.");
        if (!folder.mkdirs())
            return error("server_internal_error", "The folder '" + name + "' cannot be made.");
        JSONObject json = object(state, folderPath);
        LocalState.store(root(), state);
        return json;
    }

    /**
     * PUT of a file into a folder; without overwrite an existing name is refused. The listener
     * hears the total and the bytes still to send.
     */
    static synchronized JSONObject upload(LiveConnectSession session, String path, String fileName, InputStream in,
            long length, boolean overwrite, UploadProgressListener listener) throws JSONException, IOException
    {
        Properties state = LocalState.load(root());
        if (!authorized(state, session))
            return error("request_token_invalid", "The access token is not valid.");
        String parent = resolve(state, trim(path));
        if (parent == null || !new File(files(), parent).isDirectory())
            return error("resource_not_found", "The folder '" + path + "' does not exist.");
        if (!validName(fileName))
            return error("request_parameter_invalid", "The file name '" + fileName + "' is not valid.");
        String filePath = child(parent, fileName);
        File file = new File(files(), filePath);
        if (file.isDirectory() || (file.exists() && !overwrite))
            return error("resource_already_exists", "The name '" + fileName + "' is already in use.");

        long sent = 0;
        try (OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            int len;
            while (sent < length && (len = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent))) != -1)
            {
                out.write(buffer, 0, len);
                sent += len;
                if (listener != null)
                    listener.onProgress(length, length - sent);
            }
        }
        catch (IOException e)
        {
            file.delete();
            throw e;
        }
        finally
        {
            in.close();
        }
        if (sent < length)
        {
            file.delete();
            return error("request_body_invalid", "The upload of '" + fileName + "' ended early.");
        }
        JSONObject json = object(state, filePath);
        LocalState.store(root(), state);
        return json;
    }

    private static boolean authorized(Properties state, LiveConnectSession session)
    {
        return session != null && state.getProperty("access." + session.getAccessToken()) != null;
    }

    /** The path under files/ of "me/skydrive" or an id; null when unknown. */
    private static String resolve(Properties state, String idOrAlias)
    {
        if ("me/skydrive".equals(idOrAlias) || rootId(state).equals(idOrAlias))
        {
            files().mkdirs();
            return "";
        }
        String path = state.getProperty("obj." + idOrAlias);
        return path != null && new File(files(), path).exists() ? path : null;
    }

    private static JSONObject object(Properties state, String path) throws JSONException
    {
        File file = new File(files(), path);
        JSONObject json = new JSONObject();
        json.put("id", id(state, path, file.isDirectory()));
        json.put("name", path.isEmpty() ? "SkyDrive" : file.getName());
        int slash = path.lastIndexOf('/');
        json.put("parent_id", path.isEmpty() ? JSONObject.NULL
                : id(state, slash < 0 ? "" : path.substring(0, slash), true));
        json.put("type", file.isDirectory() ? "folder" : "file");
        if (file.isFile())
            json.put("size", file.length());
        return json;
    }

    /** The id of the object at path, given one the first time it is seen. */
    private static String id(Properties state, String path, boolean folder)
    {
        if (path.isEmpty())
            return rootId(state);
        String id = state.getProperty("path." + path);
        if (id == null || !id.startsWith(folder ? "folder." : "file."))
        {
            long next = Long.parseLong(state.getProperty("next", "1"));
            state.setProperty("next", String.valueOf(next + 1));
            id = (folder ? "folder." : "file.") + state.getProperty("id") + "." + Long.toHexString(next);
            state.setProperty("path." + path, id);
            state.setProperty("obj." + id, path);
        }
        return id;
    }

    private static String rootId(Properties state)
    {
        return "folder." + state.getProperty("id");
    }

    private static String child(String parent, String name)
    {
        return parent.isEmpty() ? name : parent + "/" + name;
    }

    private static boolean validName(String name)
    {
        return name != null && !name.isEmpty() && !name.contains("/") && !".".equals(name) && !"..".equals(name);
    }

    private static String trim(String path)
    {
        String p = path.trim();
        while (p.startsWith("/"))
            p = p.substring(1);
        while (p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    private static JSONObject error(String code, String message) throws JSONException
    {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }
}
