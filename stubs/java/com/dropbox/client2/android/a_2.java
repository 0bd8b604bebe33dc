/*
 * Stand-in for the Dropbox SDK's Android session (AndroidAuthSession): the app key pair, the
 * access type and the access token pair. Starting authentication signs in at once at the local
 * Dropbox server (LocalDropbox) with its generated account and a new token pair, which
 * finishing the authentication takes into the session.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.LocalDropbox;
import com.dropbox.client2.c.k;
import com.dropbox.client2.c.l;
import com.dropbox.client2.c.n;

public class a_2
{
    private final l mAppKeys;
    private final n mAccessType;
    private k mTokens;
    private k mGranted;

    public a_2(l appKeys, n accessType)
    {
        mAppKeys = appKeys;
        mAccessType = accessType;
    }

    public a_2(l appKeys, n accessType, k tokens)
    {
        this(appKeys, accessType);
        mTokens = tokens;
    }

    /** Starts authentication; the stand-in signs in at once. */
    public void a(Context context)
    {
        mGranted = LocalDropbox.signIn(mAppKeys.a);
    }

    /** Whether a started authentication succeeded and waits to be finished. */
    public boolean a()
    {
        return mGranted != null;
    }

    /** Finishes the authentication: the granted tokens become the session's. */
    public void b()
    {
        if (mGranted == null)
            throw new IllegalStateException("No authentication to finish");
        mTokens = mGranted;
        mGranted = null;
    }

    /** The access token pair; null while not linked. */
    public k e()
    {
        return mTokens;
    }

    /** Whether the session holds an access token pair. */
    public boolean h()
    {
        return mTokens != null;
    }

    /** Unlinks: the token pair is revoked at the server and dropped. */
    public void c()
    {
        if (mTokens != null)
            LocalDropbox.revoke(mTokens);
        mTokens = null;
    }

    public l getAppKeyPair()
    {
        return mAppKeys;
    }

    public n getAccessType()
    {
        return mAccessType;
    }
}
