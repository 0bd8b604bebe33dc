/*
 * Runs the interactive Dropbox login and stores the resulting account. onCreate builds a session
 * from the app key pair and starts authentication, and onResume picks up the outcome when the
 * activity comes back to the foreground. On success it completes the session and calls
 * postAuthenDropbox, which fetches the account info on a background task. It then saves the uid,
 * display name and token pair to SyncDatabase, rebuilds the shared DropboxConnection from that
 * record and finishes with RESULT_OK. A null account finishes with RESULT_CANCELED, and a task
 * failure shows an error dialog instead.
 */
package com.mivavan.service.cloud.dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.util.BaseTask;
import com.mivavan.service.cloud.util.TaskCallBack;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Account;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.Session;

public class DropboxAuthenticationActivity extends Activity {
    DropboxAPI mAuthenApi;
    /**
     * onResume looks at the session only once this is set, and nothing clears it, so each later
     * resume checks authenticationSuccessful again.
     */
    private boolean mAuthenRequested = false;

    private void postAuthenDropbox() {
        // The dialog is shown on the calling thread before the task starts, and both callback
        // branches dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "Please wait...");
        TaskCallBack.SimpleTaskCallback<Account> mCallback = new TaskCallBack.SimpleTaskCallback<Account>() {
            @Override
            public void onSuccess(Account result) {
                // Any error from dismissing is printed and ignored, so the activity result is
                // still set and the activity still finishes.
                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // doInBackground returns null when accountInfo throws, so a missing account is
                // treated as a cancelled login.
                if (result == null) {
                    // set not success
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // The token pair is read from the session that onResume completed with
                // finishAuthentication, so this method must only run after that call.
                AndroidAuthSession session = (AndroidAuthSession) mAuthenApi.getSession();
                AccessTokenPair tokens = session.getAccessTokenPair();
                DropboxAuthentication authentication = new DropboxAuthentication(String.valueOf(result.uid),
                        result.displayName, tokens.key, tokens.secret);
                // The record must be inserted before reinstance, because the DropboxConnection
                // constructor reads it back from the database and throws if it is absent.
                SyncDatabase.getInstance(getApplicationContext()).insertAuthentication(authentication);
                // This replaces any shared connection built from an earlier record, so later
                // getInstance calls use the new tokens.
                DropboxConnection.reinstance(DropboxAuthenticationActivity.this);

                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFail(Throwable e) {
                dialog.dismiss();
                new AlertDialog.Builder(DropboxAuthenticationActivity.this).setMessage(e.getMessage()).setTitle("ERROR")
                        .create().show();
            }
        };
        new BaseTask.SimpleTask<Void, Account>(this) {
            @Override
            protected Account doInBackground(Void... voids) {
                Account account = null;
                try {
                    account = mAuthenApi.accountInfo();
                } catch (DropboxException e) {
                    // The exception is handed to the task base through fail, and the method still
                    // returns null.
                    fail(e);
                }
                return account;
            }
        }.setCallback(mCallback).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidAuthSession session = new AndroidAuthSession(
                DropboxConnection.getAppKey(this), Session.AccessType.DROPBOX);
        mAuthenApi = new DropboxAPI(session);
        ((AndroidAuthSession) mAuthenApi.getSession()).startAuthentication(this);
        mAuthenRequested = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAuthenRequested && mAuthenApi != null) {
            AndroidAuthSession session = (AndroidAuthSession) mAuthenApi.getSession();
            if (session.authenticationSuccessful()) {
                Log.e("LMCHANH", "AUTHEN SUCCESS!!!!!!!!!!!");
                try {
                    // finishAuthentication stores the access token pair in the session; if it
                    // throws IllegalStateException, a toast is shown and the activity finishes
                    // without setting a result code.
                    session.finishAuthentication();
                    postAuthenDropbox();
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "Couldn't authenticate with Dropbox:" + e.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

}
