/*
 * Stand-in for the Live SDK's session (LiveConnectSession): access token (a()) and refresh
 * token (b()), null without offline access.
 */
package com.d.a;

public class av
{
    private final String mAccessToken;
    private final String mRefreshToken;

    av(String accessToken, String refreshToken)
    {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
    }

    String a()
    {
        return mAccessToken;
    }

    public String b()
    {
        return mRefreshToken;
    }
}
