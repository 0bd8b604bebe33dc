/*
 * Stand-in for the Live SDK's auth client (LiveAuthClient): login from an Activity and
 * initialization from a refresh token, both against the local Live server (LocalLive), which
 * signs the user in at once.
 */
package com.d.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ab
{
    private final Context mContext;
    private final String mClientId;

    public ab(Context context, String clientId)
    {
        mContext = context;
        mClientId = clientId;
    }

    /**
     * Logs in: the user is signed in at once and the listener hears CONNECTED with the new
     * session on the main thread, after this call returns.
     */
    public void a(Activity activity, final Iterable<String> scopes, final ak listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mClientId == null || mClientId.isEmpty())
                    listener.onAuthError(new aj("invalid_client: no client id"), null);
                else
                    listener.onAuthComplete(bc.CONNECTED, LocalLive.signIn(scopes), null);
            }
        });
    }

    /**
     * Connects with a refresh token before returning: the listener hears CONNECTED with a new
     * session, or an error for a missing or unknown token. Throws for a missing client id.
     */
    public void a(Iterable<String> scopes, ak listener, String refreshToken) throws aj
    {
        if (mClientId == null || mClientId.isEmpty())
            throw new aj("invalid_client: no client id");
        av session = LocalLive.refresh(refreshToken);
        if (session == null)
            listener.onAuthError(new aj("invalid_grant: the refresh token is not valid"), null);
        else
            listener.onAuthComplete(bc.CONNECTED, session, null);
    }
}
