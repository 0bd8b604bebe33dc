/*
 * Stand-in for the Dropbox SDK's account info (DropboxAPI.Account): the uid (f) and display name
 * (b) of the signed-in user, as answered by the local Dropbox server (LocalDropbox).
 */
package com.dropbox.client2;

public class c_2
{
    public final long f;
    public final String b;

    c_2(long uid, String displayName)
    {
        f = uid;
        b = displayName;
    }
}
