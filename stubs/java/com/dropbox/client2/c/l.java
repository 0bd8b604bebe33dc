/*
 * Stand-in for the Dropbox SDK's app key pair (AppKeyPair): the app's key (a) and secret (b).
 */
package com.dropbox.client2.c;

public class l
{
    public final String a;
    public final String b;

    public l(String key, String secret)
    {
        a = key;
        b = secret;
    }
}
