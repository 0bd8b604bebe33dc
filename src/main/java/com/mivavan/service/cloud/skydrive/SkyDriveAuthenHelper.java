/*
 * Wraps the Live SDK sign-in for one SkyDrive account and holds the resulting session, connect
 * client and refresh token. loginAsync runs an interactive login from an Activity and reports
 * through a callback. initSyncronyous signs in silently with the stored refresh token and turns
 * failure into an IOException. Both paths create a fresh LiveAuthClient and write the same shared
 * fields, so getConnectClient and getRefreshToken return usable values only after one of them has
 * succeeded.
 */
package com.mivavan.service.cloud.skydrive;

import android.app.Activity;
import android.content.Context;

import com.mivavan.service.cloud.util.TaskCallBack;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

import java.io.IOException;
import java.util.Arrays;

public class SkyDriveAuthenHelper {
	
	private LiveAuthClient mAuthClient;
	
	/**
	 * Holds the last error from silent sign-in. While it is non-null, every initSyncronyous call
	 * throws before trying again, because only a later successful completion clears it.
	 */
	LiveAuthException mAuthenEx;
	LiveConnectClient mConnectClient;
	LiveConnectSession mSession;
	boolean isConnected = false;
	private String mUserId = null;
	private Context mContext;
	String mRefreshToken = null;
	
	public SkyDriveAuthenHelper(Context context, String userId, String refToken) {
		mContext = context;
		mUserId = userId;
		mRefreshToken = refToken;
	}
	
	/**
	 * Builds the listener for interactive login. On success the refresh token is replaced by the
	 * new session's token; on error it is cleared after the callback has run.
	 */
	private LiveAuthListener genListener(final TaskCallBack.SimpleTaskCallback callback){
		return new LiveAuthListener() {

			@Override
			public void onAuthError(LiveAuthException ex, Object userState) {

				isConnected = false;
				callback.onFail(ex);
				mRefreshToken = null;
			}

			@Override
			public void onAuthComplete(LiveStatus status, LiveConnectSession session,
					Object userState) {
				mSession = session;
				mConnectClient = new LiveConnectClient(mSession);
				isConnected = status == LiveStatus.CONNECTED;
				mRefreshToken = session.getRefreshToken();
				callback.onSuccess(isConnected);
			}};
	}
	
	private void tryThrowException() throws IOException{
		if(mAuthenEx != null){
			throw new IOException(mAuthenEx.getMessage());
		}
	}
	
	public LiveConnectClient getConnectClient(){
		return mConnectClient;
	}
	
	public String getRefreshToken(){
		return mRefreshToken;
	}
	
	
	/**
	 * When already connected, only the error and connection checks run. With a null context and no
	 * connection, the method returns without throwing.
	 */
	public void initSyncronyous() throws IOException{
		tryThrowException();
		if(!isConnected){
			if(mContext == null) return;
			mAuthClient = new LiveAuthClient(mContext, "YOUR_LIVE_CLIENT_ID");
			try {
				// The final isConnected check assumes the listener has already run by the time
				// initialize returns. On error the stored token is dropped, so a retry has no
				// token to use.
				mAuthClient.initialize(Arrays.asList(SkyDriveConnection.SCOPES),
						new LiveAuthListener() {

							@Override
							public void onAuthError(LiveAuthException ex, Object userState) {
								mAuthenEx = ex;
								isConnected = false;
								mRefreshToken = null;
							}

							@Override
							public void onAuthComplete(LiveStatus status, LiveConnectSession session,
									Object userState) {
								mAuthenEx = null;
								mSession = session;
								mConnectClient = new LiveConnectClient(session);
								isConnected = status == LiveStatus.CONNECTED;
							}
						}, mRefreshToken);

			} catch (LiveAuthException e) {
				mAuthenEx = e;
				isConnected = false;
			}
		}
		tryThrowException();
		if(!isConnected) throw new IOException("Authentication failed");
	}
	
	public boolean isConnected(){
		return isConnected;
	}
	
	public void loginAsync(Activity activity, final TaskCallBack.SimpleTaskCallback callback){
		
		mAuthClient = new LiveAuthClient(activity, "YOUR_LIVE_CLIENT_ID");// Create class variable for auth client
		mAuthClient.login(activity,Arrays.asList(SkyDriveConnection.SCOPES), genListener(callback));

	
	}
	
	
}
