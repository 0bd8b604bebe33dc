/*
 * Stand-in for the Dropbox SDK's Android session (AndroidAuthSession): the app key pair, the
 * access type and the access token pair. Starting authentication signs in at once at the local
 * Dropbox server (LocalDropbox) with its generated account and a new token pair, which
 * finishing the authentication takes into the session.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.LocalDropbox;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession
{
    private final AppKeyPair mAppKeys;
    private final Session.AccessType mAccessType;
    private AccessTokenPair mTokens;
    private AccessTokenPair mGranted;

    public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType)
    {
        mAppKeys = appKeys;
        mAccessType = accessType;
    }

    public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType, AccessTokenPair tokens)
    {
        this(appKeys, accessType);
        mTokens = tokens;
    }

    /** Starts authentication; the stand-in signs in at once. */
    public void startAuthentication(Context context)
    {
        mGranted = LocalDropbox.signIn(mAppKeys.key);
    }

    /** Whether a started authentication succeeded and waits to be finished. */
    public boolean authenticationSuccessful()
    {
        return mGranted != null;
    }

    /** Finishes the authentication: the granted tokens become the session's. */
    public void finishAuthentication()
    {
        if (mGranted == null)
            throw new IllegalStateException("No authentication to finish");
        mTokens = mGranted;
        mGranted = null;
    }

    /** The access token pair; null while not linked. */
    public AccessTokenPair getAccessTokenPair()
    {
        return mTokens;
    }

    /** Whether the session holds an access token pair. */
    public boolean isLinked()
    {
        return mTokens != null;
    }

    /** Unlinks: the token pair is revoked at the server and dropped. */
    public void unlink()
    {
        if (mTokens != null)
            LocalDropbox.revoke(mTokens);
        mTokens = null;
    }

    public AppKeyPair getAppKeyPair()
    {
        return mAppKeys;
    }

    public Session.AccessType getAccessType()
    {
        return mAccessType;
    }
}
