/*
 * Stand-in for the Dropbox SDK's server error (DropboxServerException): the server refused the
 * request; b holds the HTTP-style error code (400, 403, 404, 406 ...).
 */
package com.dropbox.client2.a;

public class f extends a_2
{
    public final int b;

    public f(int code, String message)
    {
        super(message);
        b = code;
    }
}
