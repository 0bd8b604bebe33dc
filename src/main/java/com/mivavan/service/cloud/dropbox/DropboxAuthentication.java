/*
 * Holds one Dropbox account's user id, display name, access key and access secret in the inherited
 * holder fields, and reports "DROPBOX" as its service name, the same literal DropboxConnection
 * passes to getAuthentication when it loads the stored record.
 */
package com.mivavan.service.cloud.dropbox;

import com.mivavan.service.cloud.AuthenHolder;

public final class DropboxAuthentication extends AuthenHolder {

    public DropboxAuthentication(String userId, String userName, String key1, String key2) {
        this.userId = userId;
        this.userName = userName;
        this.authen1 = key1;
        this.authen2 = key2;
    }

    @Override
    public String getServiceName() {
        return "DROPBOX";
    }

    /**
     * The access key is kept in authen1 and the secret in authen2, matching the order of the
     * constructor's key1 and key2.
     */
    public String getAccessKey() {
        return authen1;
    }

    public String getAccessSecret() {
        return authen2;
    }

}
