/*
 * Stand-in for the Dropbox SDK's access type (Session.AccessType): the whole Dropbox, or the
 * app's own folder.
 */
package com.dropbox.client2.c;

public enum n
{
    DROPBOX, APP_FOLDER
}
