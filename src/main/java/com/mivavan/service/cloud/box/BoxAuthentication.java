/*
 * Holds a Box account: the login as both user id and name, and the auth token in authen1, tagged
 * with service name "BOX" for storage lookups.
 */
package com.mivavan.service.cloud.box;

import com.mivavan.service.cloud.AuthenHolder;

public final class BoxAuthentication extends AuthenHolder
{
    public BoxAuthentication(String userId, String userName, String key)
    {
        this.userId = userId;
        this.userName = userName;
        this.authen1 = key;
    }
    
    public String getAccessToken()
    {
        return authen1;
    }

    @Override
    public String getServiceName()
    {
        return "BOX";
    }

}
