/*
 * Runs the interactive SkyDrive sign-in screen and, once connected, fetches the signed-in user's
 * profile and saves the account to the sync database. onCreate starts the login behind a progress
 * dialog. A connected result leads to postAuthentication, while a failed or unconnected result
 * shows a toast and closes the screen.
 */
package com.mivavan.service.cloud.skydrive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.util.TaskCallBack;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;
import com.microsoft.live.LiveProfile;

public class SkyDriveAuthenticationActivity extends Activity {

	SkyDriveAuthenHelper mAuthen;

	final void postAuthentication() {

		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				"Waiting...");
		// The "me" request returns the profile, whose id and name are stored together with the
		// refresh token from the login. The result is set to OK only after that row has been
		// inserted.
		mAuthen.getConnectClient().getAsync("me", new LiveOperationListener() {

			@Override
			public void onComplete(LiveOperation result) {
				progressDialog.dismiss();
				LiveProfile mLiveProfile = new LiveProfile(result.getResult());
				String userId = mLiveProfile.getId();
				String displayName = mLiveProfile.getName(); 

				SkyDriveAuthentication authen = new SkyDriveAuthentication(userId, displayName, mAuthen.getRefreshToken());
				SyncDatabase.getInstance(getApplicationContext()).insertAuthentication(authen);

				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onError(LiveOperationException e, LiveOperation result) {
				progressDialog.dismiss();
				// Unlike a login failure, a profile error leaves the activity open without setting
				// a result.
				showToast(e.getMessage());
			}
		});

	}
	
	final void showToast(String message){
		
		Toast.makeText(SkyDriveAuthenticationActivity.this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final ProgressDialog dialog = ProgressDialog.show(SkyDriveAuthenticationActivity.this, null,
				"Initializing. Please wait...", true);

		// No stored id or token is passed, so sign-in goes through the interactive login.
		mAuthen = new SkyDriveAuthenHelper(getApplicationContext(), null, null);
		mAuthen.loginAsync(this, new TaskCallBack.SimpleTaskCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				dialog.dismiss();
				if (result)
					postAuthentication();
				else {
					showToast("Login failed");
					finish();
				}
			}

			@Override
			public void onFail(Throwable e) {

				dialog.dismiss();
				showToast(e.getMessage());
				finish();
			}
		});

	}
}
