package com.mivavan.service.cloud.skydrive;

import android.app.Activity;
import android.content.Context;

import com.mivavan.service.cloud.util.TaskCallBack;
import com.d.a.ab;
import com.d.a.aj;
import com.d.a.ak;
import com.d.a.al;
import com.d.a.av;
import com.d.a.bc;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds the Live auth client, session and refresh token; every field is set both by the async
 * login listener and the blocking connect path.
 */
public class SkyDriveAuthenHelper {
	
	private ab mAuthClient;
	
	aj mAuthenEx;
	al mConnectClient;
	av mSession;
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
	 * Builds the listener for interactive login; a failure clears the refresh token so it is not
	 * stored later.
	 */
	private ak genListener(final TaskCallBack.SimpleTaskCallback callback){
		return new ak() {

			@Override
			public void onAuthError(aj ex, Object userState) {

				isConnected = false;
				callback.onFail(ex);
				mRefreshToken = null;
			}

			@Override
			public void onAuthComplete(bc status, av session,
					Object userState) {
				mSession = session;
				mConnectClient = new al(mSession);
				isConnected = status == bc.CONNECTED;
				// Keep the session's refresh token so the caller can persist it after sign-in.
				mRefreshToken = session.b();
				callback.onSuccess(isConnected);
			}};
	}
	
	private void tryThrowException() throws IOException{
		if(mAuthenEx != null){
			throw new IOException(mAuthenEx.getMessage());
		}
	}
	
	public al getConnectClient(){
		return mConnectClient;
	}
	
	public String getRefreshToken(){
		return mRefreshToken;
	}
	
	
	/**
	 * Blocks until connected; returns early with no exception when there is no context. An earlier
	 * stored auth error is rethrown before any new attempt.
	 */
	public void initSyncronyous() throws IOException{
		tryThrowException();
		if(!isConnected){
			if(mContext == null) return;
			mAuthClient = new ab(mContext, "YOUR_LIVE_CLIENT_ID");
			try {
				mAuthClient.a(Arrays.asList(SkyDriveConnection.SCOPES),
						new ak() {

							@Override
							public void onAuthError(aj ex, Object userState) {
								mAuthenEx = ex;
								isConnected = false;
								mRefreshToken = null;
							}

							@Override
							public void onAuthComplete(bc status, av session,
									Object userState) {
								mAuthenEx = null;
								mSession = session;
								mConnectClient = new al(session);
								isConnected = status == bc.CONNECTED;
							}
						}, mRefreshToken);

			} catch (aj e) {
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
		
		mAuthClient = new ab(activity, "YOUR_LIVE_CLIENT_ID");// Create class variable for auth client
		mAuthClient.a(activity,Arrays.asList(SkyDriveConnection.SCOPES), genListener(callback));

	
	}
	
	
}
