/*
 * Stand-in for the Dropbox SDK's base exception (DropboxException), thrown by every API call.
 */
package com.dropbox.client2.a;

public class a_2 extends Exception
{
    public a_2(String message)
    {
        super(message);
    }
}
