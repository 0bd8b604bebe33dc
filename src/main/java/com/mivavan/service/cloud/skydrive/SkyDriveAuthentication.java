/*
 * Holds a SkyDrive account's id, display name and refresh token, filed under the service name that
 * SkyDriveConnection looks up.
 */
package com.mivavan.service.cloud.skydrive;

import com.mivavan.service.cloud.AuthenHolder;

public final class SkyDriveAuthentication extends AuthenHolder{

	public SkyDriveAuthentication(String userId, String username, String refeshToken) {
		this.userId = userId;
		this.userName = username;
		this.authen1 = refeshToken;
	}

	@Override
	public String getServiceName() {
		return "SKYDRIVE";
	}
	
}
