/*
 * Stand-in for the Box SDK's user with auth token (User): the auth token and the login.
 */
package com.box.androidlib.dao;

public class User
{
    private final String mToken;
    private final String mLogin;

    public User(String token, String login)
    {
        mToken = token;
        mLogin = login;
    }

    public String getAuthToken()
    {
        return mToken;
    }

    public String getLogin()
    {
        return mLogin;
    }
}
