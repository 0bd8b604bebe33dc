/*
 * Extends the Dropbox client around an Android auth session and adds a public user id string that
 * callers fill in through setUid after construction.
 */
package com.mivavan.service.cloud.dropbox;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

public class AndroidDropboxAPI extends DropboxAPI {

    public AndroidDropboxAPI(AndroidAuthSession session) {
        super(session);
    }

    public String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
