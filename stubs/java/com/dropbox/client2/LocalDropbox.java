/*
 * Stand-in for the Dropbox server that the Dropbox SDK (com.dropbox.client2) talks to. The
 * account, the tokens granted to apps and the account's files live in a local folder: the system
 * property "dropbox.root", by default "dropbox" under java.io.tmpdir. Layout: account.properties
 * (uid, display name; made on the first sign-in), tokens.properties (token key = secret and app
 * key), files/ (the account's Dropbox; an app folder is files/Apps/<app key>).
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;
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
    public static synchronized AccessTokenPair signIn(String appKey)
    {
        account();
        Properties tokens = LocalState.load(root(), "tokens.properties");
        AccessTokenPair pair = new AccessTokenPair(LocalState.randomHex(), LocalState.randomHex());
        tokens.setProperty(pair.key, pair.secret + " " + appKey);
        LocalState.store(root(), "tokens.properties", tokens);
        return pair;
    }

    /** Forgets a token pair; later calls with it are refused as unlinked. */
    public static synchronized void revoke(AccessTokenPair pair)
    {
        Properties tokens = LocalState.load(root(), "tokens.properties");
        tokens.remove(pair.key);
        LocalState.store(root(), "tokens.properties", tokens);
    }

    /**
     * The account the token pair was granted to, for the given app; refused as unlinked when the
     * pair is unknown, revoked or granted to another app.
     */
    static synchronized Properties check(AccessTokenPair pair, String appKey) throws DropboxUnlinkedException
    {
        if (pair == null)
            throw new DropboxUnlinkedException("The session is not linked to an account");
        String grant = LocalState.load(root(), "tokens.properties").getProperty(pair.key);
        if (grant == null || !grant.equals(pair.secret + " " + appKey))
            throw new DropboxUnlinkedException("The access token is not valid");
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
