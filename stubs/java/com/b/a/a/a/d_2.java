/*
 * Stand-in for the Box SDK's user with auth token (User): the auth token (a()) and the login
 * (b()).
 */
package com.b.a.a.a;

public class d_2
{
    private final String mToken;
    private final String mLogin;

    public d_2(String token, String login)
    {
        mToken = token;
        mLogin = login;
    }

    public String a()
    {
        return mToken;
    }

    public String b()
    {
        return mLogin;
    }
}
