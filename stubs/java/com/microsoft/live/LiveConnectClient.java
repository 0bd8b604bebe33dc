/*
 * Stand-in for the Live SDK's REST client (LiveConnectClient): GET, POST, async GET and file
 * upload on the local Live server (LocalLive) with a session's access token.
 */
package com.microsoft.live;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class LiveConnectClient
{
    private final LiveConnectSession mSession;

    public LiveConnectClient(LiveConnectSession session)
    {
        mSession = session;
    }

    /** GET path; a refused request answers with an "error" object. */
    public LiveOperation get(String path) throws LiveOperationException
    {
        try
        {
            return new LiveOperation(LocalLive.get(mSession, path));
        }
        catch (JSONException e)
        {
            throw new LiveOperationException(e.getMessage());
        }
    }

    /** POST body to path; a refused request answers with an "error" object. */
    public LiveOperation post(String path, JSONObject body) throws LiveOperationException
    {
        try
        {
            return new LiveOperation(LocalLive.post(mSession, path, body));
        }
        catch (JSONException e)
        {
            throw new LiveOperationException(e.getMessage());
        }
    }

    /** GET path; the listener hears the answer on the main thread, after this call returns. */
    public void getAsync(final String path, final LiveOperationListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                LiveOperation operation;
                try
                {
                    operation = get(path);
                }
                catch (LiveOperationException e)
                {
                    listener.onError(e, null);
                    return;
                }
                JSONObject error = operation.getResult().optJSONObject("error");
                if (error != null)
                    listener.onError(new LiveOperationException(error.optString("message")), operation);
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
    public LiveOperation upload(String path, String fileName, InputStream in, long length, boolean overwrite, UploadProgressListener listener)
            throws LiveOperationException
    {
        try
        {
            return new LiveOperation(LocalLive.upload(mSession, path, fileName, in, length, overwrite, listener));
        }
        catch (JSONException | IOException e)
        {
            throw new LiveOperationException(e.getMessage());
        }
    }
}
