/*
 * Stand-in for the Dropbox SDK's unlinked error (DropboxUnlinkedException): the session has no
 * valid access token (never linked, unlinked, or the token was revoked), so no call can succeed.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException
{
    public DropboxUnlinkedException(String message)
    {
        super(message);
    }
}
