/*
 * Stand-in for the Box SDK's get-auth-token answer (GetAuthTokenResponse): status and the user
 * with its token, null unless the status is "get_auth_token_ok".
 */
package com.box.androidlib.responseparsers;

import com.box.androidlib.dao.User;

public class GetAuthTokenResponse
{
    private final String mStatus;
    private final User mUser;

    public GetAuthTokenResponse(String status, User user)
    {
        mStatus = status;
        mUser = user;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public User getUser()
    {
        return mUser;
    }
}
