/*
 * Stand-in for the Live SDK's session (LiveConnectSession): access token and refresh
 * token, null without offline access.
 */
package com.microsoft.live;

public class LiveConnectSession
{
    private final String mAccessToken;
    private final String mRefreshToken;

    LiveConnectSession(String accessToken, String refreshToken)
    {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
    }

    String getAccessToken()
    {
        return mAccessToken;
    }

    public String getRefreshToken()
    {
        return mRefreshToken;
    }
}
