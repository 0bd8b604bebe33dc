/*
 * Stand-in for the Box server that the Box SDK (com.box.androidlib) talks to. The account, the login
 * tickets, the auth tokens, the folder ids and the files live in a local folder: the system
 * property "box.root", by default "box" under java.io.tmpdir. Layout: state.properties (login,
 * ticket.<ticket> = token, token.<token> = login, folder.<id> = path under files/, next id),
 * files/ (the account's folders and files; folder id 0 is files/ itself).
 */
package com.box.androidlib;

import com.mivavan.stubs.LocalState;

import java.io.File;
import java.util.Properties;

public final class LocalBox
{
    private LocalBox()
    {
    }

    public static File root()
    {
        return LocalState.folder("box.root", "box");
    }

    public static File files()
    {
        return new File(root(), "files");
    }

    /**
     * A new login ticket. The user signs in at once: the ticket is granted a token for the
     * account (made on first use) as soon as it is issued.
     */
    static synchronized String newTicket()
    {
        Properties state = LocalState.load(root());
        String login = state.getProperty("login");
        if (login == null)
        {
            login = "user" + (100000 + LocalState.randomInt(900000)) + "@box.local";
            state.setProperty("login", login);
        }
        String ticket = LocalState.randomHex();
        String token = LocalState.randomHex();
        state.setProperty("ticket." + ticket, token);
        state.setProperty("token." + token, login);
        LocalState.store(root(), state);
        return ticket;
    }

    /** The token and login a ticket was granted; null for an unknown ticket. */
    static synchronized String[] exchange(String ticket)
    {
        Properties state = LocalState.load(root());
        String token = state.getProperty("ticket." + ticket);
        if (token == null)
            return null;
        return new String[] { token, state.getProperty("token." + token) };
    }

    public static synchronized boolean isValid(String token)
    {
        return token != null && LocalState.load(root()).getProperty("token." + token) != null;
    }

    /** The local folder behind a folder id; null for an unknown id. */
    public static synchronized File folder(long id)
    {
        String path = id == 0 ? "" : LocalState.load(root()).getProperty("folder." + id);
        if (path == null)
            return null;
        File dir = new File(files(), path);
        return dir.isDirectory() || (id == 0 && dir.mkdirs()) ? dir : null;
    }

    /**
     * The id of the folder with this name in the parent folder, made when missing; -1 for an
     * unknown parent or a name that cannot be a folder.
     */
    static synchronized long createFolder(long parentId, String name)
    {
        Properties state = LocalState.load(root());
        String parent = parentId == 0 ? "" : state.getProperty("folder." + parentId);
        if (parent == null || name == null || name.isEmpty() || name.contains("/")
                || ".".equals(name) || "..".equals(name))
            return -1;
        String path = parent.isEmpty() ? name : parent + "/" + name;
        for (String key : state.stringPropertyNames())
        {
            if (key.startsWith("folder.") && path.equals(state.getProperty(key)))
                return Long.parseLong(key.substring("folder.".length()));
        }
        File dir = new File(files(), path);
        if (!dir.isDirectory() && !dir.mkdirs())
            return -1;
        long id = Long.parseLong(state.getProperty("next", "1000"));
        state.setProperty("next", String.valueOf(id + 1));
        state.setProperty("folder." + id, path);
        LocalState.store(root(), state);
        return id;
    }
}
