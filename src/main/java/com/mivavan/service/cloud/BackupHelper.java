package com.mivavan.service.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.dropbox.DropboxAuthenticationActivity;
import com.mivavan.service.cloud.dropbox.DropboxConnection;

/**
 * Entry points for the app: signing in to a service and forgetting its account.
 */
public class BackupHelper
{
    /**
     * Opens the Dropbox sign-in screen; it stores the account and answers RESULT_OK to
     * requestCode, or RESULT_CANCELED.
     */
    public static void startDropboxAuthenActivity(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, DropboxAuthenticationActivity.class), requestCode);
    }

    /**
     * Removes the stored account of the service; a Dropbox session is unlinked first so the
     * connection in use stops working too.
     */
    public static void deleteAccount(Context context, String service)
    {
        SyncDatabase db = SyncDatabase.getInstance(context);
        if ("DROPBOX".equals(service) && db.getAuthentication(service) != null)
            DropboxConnection.unlink(context);
        db.delete(service);
    }
}
