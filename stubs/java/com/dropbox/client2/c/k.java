/*
 * Stand-in for the Dropbox SDK's access token pair (AccessTokenPair): key (a) and secret (b).
 */
package com.dropbox.client2.c;

public class k
{
    public final String a;
    public final String b;

    public k(String key, String secret)
    {
        a = key;
        b = secret;
    }
}
