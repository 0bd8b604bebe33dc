package com.mivavan.service.cloud.dropbox;

import com.dropbox.client2.a_2;

public class AndroidDropboxAPI extends a_2 {

    public AndroidDropboxAPI(com.dropbox.client2.android.a_2 session) {
        super(session);
    }

    /**
     * Only set through setUid, which DropboxConnection calls with the stored user id.
     */
    public String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
