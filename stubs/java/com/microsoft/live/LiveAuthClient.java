/*
 * Stand-in for the Live SDK's auth client (LiveAuthClient): login from an Activity and
 * initialization from a refresh token, both against the local Live server (LocalLive), which
 * signs the user in at once.
 */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LiveAuthClient
{
    private final Context mContext;
    private final String mClientId;

    public LiveAuthClient(Context context, String clientId)
    {
        mContext = context;
        mClientId = clientId;
    }

    /**
     * Logs in: the user is signed in at once and the listener hears CONNECTED with the new
     * session on the main thread, after this call returns.
     */
    public void login(Activity activity, final Iterable<String> scopes, final LiveAuthListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mClientId == null || mClientId.isEmpty())
                    listener.onAuthError(new LiveAuthException("invalid_client: no client id"), null);
                else
                    listener.onAuthComplete(LiveStatus.CONNECTED, LocalLive.signIn(scopes), null);
            }
        });
    }

    /**
     * Connects with a refresh token before returning: the listener hears CONNECTED with a new
     * session, or an error for a missing or unknown token. Throws for a missing client id.
     */
    public void initialize(Iterable<String> scopes, LiveAuthListener listener, String refreshToken) throws LiveAuthException
    {
        if (mClientId == null || mClientId.isEmpty())
            throw new LiveAuthException("invalid_client: no client id");
        LiveConnectSession session = LocalLive.refresh(refreshToken);
        if (session == null)
            listener.onAuthError(new LiveAuthException("invalid_grant: the refresh token is not valid"), null);
        else
            listener.onAuthComplete(LiveStatus.CONNECTED, session, null);
    }
}
