/*
 * Stand-in for the Live SDK's REST client (LiveConnectClient): GET, POST, async GET and file
 * upload on the local Live server (LocalLive) with a session's access token.
 */
package com.d.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class al
{
    private final av mSession;

    public al(av session)
    {
        mSession = session;
    }

    /** GET path; a refused request answers with an "error" object. */
    public ay a(String path) throws ba
    {
        try
        {
            return new ay(LocalLive.get(mSession, path));
        }
        catch (JSONException e)
        {
            throw new ba(e.getMessage());
        }
    }

    /** POST body to path; a refused request answers with an "error" object. */
    public ay a(String path, JSONObject body) throws ba
    {
        try
        {
            return new ay(LocalLive.post(mSession, path, body));
        }
        catch (JSONException e)
        {
            throw new ba(e.getMessage());
        }
    }

    /** GET path; the listener hears the answer on the main thread, after this call returns. */
    public void a(final String path, final bb listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                ay operation;
                try
                {
                    operation = a(path);
                }
                catch (ba e)
                {
                    listener.onError(e, null);
                    return;
                }
                JSONObject error = operation.a().optJSONObject("error");
                if (error != null)
                    listener.onError(new ba(error.optString("message")), operation);
                else
                    listener.onComplete(operation);
            }
        });
    }

    /**
     * Uploads length bytes of the stream as fileName into the folder at path; the stream is
     * closed. A refused upload answers with an "error" object; a stream that cannot be read
     * throws.
     */
    public ay a(String path, String fileName, InputStream in, long length, boolean overwrite, ar listener)
            throws ba
    {
        try
        {
            return new ay(LocalLive.upload(mSession, path, fileName, in, length, overwrite, listener));
        }
        catch (JSONException | IOException e)
        {
            throw new ba(e.getMessage());
        }
    }
}
