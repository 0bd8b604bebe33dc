/*
 * Stand-in for the Box SDK's get-auth-token answer (GetAuthTokenResponse): status (a()) and the
 * user with its token (b()), null unless the status is "get_auth_token_ok".
 */
package com.b.a.a.c;

import com.b.a.a.a.d_2;

public class e
{
    private final String mStatus;
    private final d_2 mUser;

    public e(String status, d_2 user)
    {
        mStatus = status;
        mUser = user;
    }

    public String a()
    {
        return mStatus;
    }

    public d_2 b()
    {
        return mUser;
    }
}
