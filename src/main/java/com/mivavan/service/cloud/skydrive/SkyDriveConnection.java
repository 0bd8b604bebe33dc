/*
 * Performs blocking SkyDrive folder operations for the account saved under "SKYDRIVE" in the sync
 * database. Each public operation first runs the helper's silent sign-in, then sends a Live
 * request through ExcuteHelper. It maps the returned SkyDrive objects onto CloudEntry values whose
 * path holds the object id. SDK failures and error objects inside a response both surface as an
 * IOException.
 */
package com.mivavan.service.cloud.skydrive;

import android.content.Context;

import com.mivavan.service.cloud.AuthenHolder;
import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.microsoft.live.skydrive.SkyDriveObject;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkyDriveConnection {

	private SkyDriveAuthenHelper mSkyDriveAuthen;

	public SkyDriveConnection(Context context) {
		// Reads the account stored by the sign-in activity. Its authen1 field carries the refresh
		// token used for silent sign-in.
		AuthenHolder account = SyncDatabase.getInstance(context).getAuthentication("SKYDRIVE");
		mSkyDriveAuthen = new SkyDriveAuthenHelper(context, account.getUserId(), account.authen1);
	}
	/**
	 * Permissions requested by both the interactive and the silent sign-in.
	 */
	public static final String[] SCOPES = { "wl.signin", "wl.offline_access",
        "wl.skydrive_update"};

	/**
	 * Runs a blocking request and checks the body. An SDK exception or a JSON "error" member
	 * becomes an IOException carrying its message; otherwise the whole JSON result is returned.
	 */
	public static class ExcuteHelper {
		public static JSONObject get(LiveConnectClient conn, String path)
				throws IOException {
			LiveOperation response;
			try {
				response = conn.get(path);
			} catch (LiveOperationException e) {
				throw new IOException(e.getMessage());
			}
			JSONObject json = response.getResult();

			if (json.has("error")) {
				JSONObject error = json.optJSONObject("error");
				String message = error.optString("message");
				throw new IOException(message);
			}

			return json;
		}

		public static JSONObject post(LiveConnectClient conn, String path,
				JSONObject body) throws IOException {
			LiveOperation response;
			try {
				response = conn.post(path, body);
			} catch (LiveOperationException e) {
				throw new IOException(e.getMessage());
			}
			JSONObject json = response.getResult();

			if (json.has("error")) {
				JSONObject error = json.optJSONObject("error");
				String message = error.optString("message");
				throw new IOException(message);
			}

			return json;
		}
	}

	/**
	 * Posts the folder's properties to the parent path. The returned entry's path is the new
	 * folder's id, and its parent is the path as passed, for example "me/skydrive".
	 */
	public CloudEntry createFolder(String parentPath, String name) throws IOException {
		mSkyDriveAuthen.initSyncronyous();
		
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("name", name);
		properties.put("description", "Created from Sample File Manager");


		SkyDriveObject folder = SkyDriveObject.create(ExcuteHelper.post(mSkyDriveAuthen.getConnectClient(), parentPath, new JSONObject(properties)));
        CloudEntry entry = new CloudEntry();
        entry.name = folder.getName();
        entry.path = folder.getId();
        entry.parent = parentPath;
        
		return entry;
	}

	public ArrayList<CloudEntry> getChilds(CloudEntry parent) throws IOException{
		mSkyDriveAuthen.initSyncronyous();
		// Lists by appending "/files" to the parent's id or path, for example "me/skydrive/files".
		// Items whose fields cannot be read are skipped.
		String url = parent.path + "/files";
		JSONObject json = ExcuteHelper.get(mSkyDriveAuthen.getConnectClient(), url);
		
		final ArrayList<CloudEntry> childs = new ArrayList<CloudEntry>();
		
		JSONArray data = json.optJSONArray("data");
		SkyDriveObject item;
		for(int i=0; i<data.length(); i++){
			item = SkyDriveObject.create(data.optJSONObject(i));
			try{
				CloudEntry child = new CloudEntry();
				child.path = item.getId();
				child.name = item.getName();
				child.parent = item.getParentId();
				childs.add(child);
			}catch(Exception e){
				continue;
			}
		}
		
		return childs;
	
	}
	
	public SkyDriveAuthenHelper getSkyDriveAuthentication(){
		return mSkyDriveAuthen;
	}
}
