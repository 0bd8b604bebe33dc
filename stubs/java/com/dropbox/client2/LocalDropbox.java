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
import com.mivavan.stubs.LocalState;

import java.io.File;
import java.util.Properties;

public final class LocalDropbox
{
    private LocalDropbox()
    {
    }

    public static File root()
    {
        return LocalState.folder("dropbox.root", "dropbox");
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
        Properties tokens = LocalState.load(root(), "tokens.properties");
        k pair = new k(LocalState.randomHex(), LocalState.randomHex());
        tokens.setProperty(pair.a, pair.b + " " + appKey);
        LocalState.store(root(), "tokens.properties", tokens);
        return pair;
    }

    /** Forgets a token pair; later calls with it are refused as unlinked. */
    public static synchronized void revoke(k pair)
    {
        Properties tokens = LocalState.load(root(), "tokens.properties");
        tokens.remove(pair.a);
        LocalState.store(root(), "tokens.properties", tokens);
    }

    /**
     * The account the token pair was granted to, for the given app; refused as unlinked when the
     * pair is unknown, revoked or granted to another app.
     */
    static synchronized Properties check(k pair, String appKey) throws h
    {
        if (pair == null)
            throw new h("The session is not linked to an account");
        String grant = LocalState.load(root(), "tokens.properties").getProperty(pair.a);
        if (grant == null || !grant.equals(pair.b + " " + appKey))
            throw new h("The access token is not valid");
        return account();
    }

    private static Properties account()
    {
        Properties account = LocalState.load(root(), "account.properties");
        if (account.getProperty("uid") == null)
        {
            long uid = 1000000 + LocalState.randomInt(90000000);
            account.setProperty("uid", String.valueOf(uid));
            account.setProperty("name", "Dropbox User " + uid);
            LocalState.store(root(), "account.properties", account);
        }
        return account;
    }
}
