/*
 * Stand-in for the Dropbox SDK's session type (Session), here holding only its access type
 * (Session.AccessType): the whole Dropbox, or the app's own folder.
 */
package com.dropbox.client2.session;

public interface Session
{
    enum AccessType
    {
        DROPBOX, APP_FOLDER
    }
}
