/*
 * Stand-in for the Dropbox server that the Dropbox SDK (com.dropbox.client2) talks to. The
 * account, the tokens granted to apps and the account's files live in a local folder: the system
 * property "dropbox.root", by default "dropbox" under java.io.tmpdir. Layout: account.properties
 * (uid, display name; made on the first sign-in), tokens.properties (token key = secret and app
 * key), files/ (the account's Dropbox; an app folder is files/Apps/<app key>).
 */
package com.dropbox.client2;

import com.dropbox.client2.a.h;
import com.dropbox.client2.c.k;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Properties;

public final class LocalDropbox
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalDropbox()
    {
    }

    public static File root()
    {
        return new File(System.getProperty("dropbox.root",
                new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
    }

    /** The folder holding the account's files. */
    public static File files()
    {
        return new File(root(), "files");
    }

    /**
     * Signs the user in at once: makes the account on first use and grants the app a new token
     * pair.
     */
    public static synchronized k signIn(String appKey)
    {
        account();
        Properties tokens = load("tokens.properties");
        k pair = new k(random(), random());
        tokens.setProperty(pair.a, pair.b + " " + appKey);
        store("tokens.properties", tokens);
        return pair;
    }

    /** Forgets a token pair; later calls with it are refused as unlinked. */
    public static synchronized void revoke(k pair)
    {
        Properties tokens = load("tokens.properties");
        tokens.remove(pair.a);
        store("tokens.properties", tokens);
    }

    /**
     * The account the token pair was granted to, for the given app; refused as unlinked when the
     * pair is unknown, revoked or granted to another app.
     */
    static synchronized Properties check(k pair, String appKey) throws h
    {
        if (pair == null)
            throw new h("The session is not linked to an account");
        String grant = load("tokens.properties").getProperty(pair.a);
        if (grant == null || !grant.equals(pair.b + " " + appKey))
            throw new h("The access token is not valid");
        return account();
    }

    private static Properties account()
    {
        Properties account = load("account.properties");
        if (account.getProperty("uid") == null)
        {
            long uid = 1000000 + RANDOM.nextInt(90000000);
            account.setProperty("uid", String.valueOf(uid));
            account.setProperty("name", "Dropbox User " + uid);
            store("account.properties", account);
        }
        return account;
    }

    private static String random()
    {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Properties load(String name)
    {
        Properties props = new Properties();
        File file = new File(root(), name);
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

    private static void store(String name, Properties props)
    {
        File file = new File(root(), name);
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
