/*
 * Stand-in for the Dropbox SDK's base exception (DropboxException), thrown by every API call.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception
{
    public DropboxException(String message)
    {
        super(message);
    }
}
