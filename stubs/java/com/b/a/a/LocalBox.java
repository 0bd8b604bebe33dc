/*
 * Stand-in for the Box server that the Box SDK (com.b.a.a) talks to. The account, the login
 * tickets, the auth tokens, the folder ids and the files live in a local folder: the system
 * property "box.root", by default "box" under java.io.tmpdir. Layout: state.properties (login,
 * ticket.<ticket> = token, token.<token> = login, folder.<id> = path under files/, next id),
 * files/ (the account's folders and files; folder id 0 is files/ itself).
 */
package com.b.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Properties;

public final class LocalBox
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalBox()
    {
    }

    public static File root()
    {
        return new File(System.getProperty("box.root",
                new File(System.getProperty("java.io.tmpdir"), "box").getPath()));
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
        Properties state = load();
        String login = state.getProperty("login");
        if (login == null)
        {
            login = "user" + (100000 + RANDOM.nextInt(900000)) + "@box.local";
            state.setProperty("login", login);
        }
        String ticket = random();
        String token = random();
        state.setProperty("ticket." + ticket, token);
        state.setProperty("token." + token, login);
        store(state);
        return ticket;
    }

    /** The token and login a ticket was granted; null for an unknown ticket. */
    static synchronized String[] exchange(String ticket)
    {
        Properties state = load();
        String token = state.getProperty("ticket." + ticket);
        if (token == null)
            return null;
        return new String[] { token, state.getProperty("token." + token) };
    }

    public static synchronized boolean isValid(String token)
    {
        return token != null && load().getProperty("token." + token) != null;
    }

    /** The local folder behind a folder id; null for an unknown id. */
    public static synchronized File folder(long id)
    {
        String path = id == 0 ? "" : load().getProperty("folder." + id);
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
        Properties state = load();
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
        store(state);
        return id;
    }

    private static String random()
    {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Properties load()
    {
        Properties props = new Properties();
        File file = new File(root(), "state.properties");
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return props;
    }

    private static void store(Properties props)
    {
        File file = new File(root(), "state.properties");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
