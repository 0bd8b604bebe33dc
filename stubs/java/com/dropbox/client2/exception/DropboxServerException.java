/*
 * Stand-in for the Dropbox SDK's server error (DropboxServerException): the server refused the
 * request; error holds the HTTP-style error code (400, 403, 404, 406 ...).
 */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException
{
    public final int error;

    public DropboxServerException(int code, String message)
    {
        super(message);
        error = code;
    }
}
