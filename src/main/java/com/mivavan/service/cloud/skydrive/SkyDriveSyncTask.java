/*
 * Implements the SkyDrive side of SyncTask: it resolves the backup destination folder, recreates a
 * local directory tree as SkyDrive folders and uploads files of supported types. Folder work goes
 * through SkyDriveConnection, while uploads call the connect client from the shared sign-in helper
 * directly. Where shouldSkipException allows, a failing folder or file is skipped instead of
 * ending the task.
 */
package com.mivavan.service.cloud.skydrive;

import android.content.Context;
import android.text.TextUtils;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.R;
import com.mivavan.service.cloud.SyncTask;
import com.microsoft.live.UploadProgressListener;
import com.microsoft.live.LiveOperationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class SkyDriveSyncTask extends SyncTask{

	private SkyDriveConnection mConnection;
	private List mSupportedFileType;
	
	public SkyDriveSyncTask(Context context) {
		super(context);
		mConnection = new SkyDriveConnection(context);
		mSupportedFileType = Arrays.asList(context.getResources().getStringArray(R.array.supported_filetype));
	}
	
	@Override
	protected String getBackupDest(String desPath, String folderName, int action) throws IOException{
		
		CloudEntry skydService = new CloudEntry();
		skydService.path = "me/skydrive";
		String backupFolderPath = null;
		// Scans the root listing by name. If several children match, the last one in the listing
		// wins; if none match, the path stays null and the folder is created.
		for(CloudEntry child : mConnection.getChilds(skydService)){
			backupFolderPath = folderName.equals(child.name) ? child.path : backupFolderPath;
		}
		
		if(TextUtils.isEmpty(backupFolderPath)){
			backupFolderPath = mConnection.createFolder(skydService.path, folderName).path;
		}
		
		// flag 0x80: back up into a new subfolder named by the current time
		if((action & 0x80) != 0){
			String subFolderName = FORMAT.format(Calendar.getInstance().getTime());
			CloudEntry subBackupEntry = mConnection.createFolder(backupFolderPath, subFolderName);
			backupFolderPath = subBackupEntry.path;
		}
		return backupFolderPath;
	}

	@Override
	protected void uploadDir(File dir, String dest) throws IOException {
		CloudEntry ce;
		try{
			// If the folder cannot be created and skipping is allowed, the whole subtree is left
			// out.
			ce =  mConnection.createFolder(dest, dir.getName());
		}catch (IOException e) {
			if(!shouldSkipException()){
				throw e;
			}
			return;
		}
		// listFiles gives null when the directory cannot be read, and then only the empty folder
		// is created. Each child goes back through upload with the new folder's id as its
		// destination.
		File[] childFile = dir.listFiles();
		if(childFile != null)
			for(File child : childFile){
				upload(child, ce.path);
			}
	}

	@Override
	protected void uploadFile(File file, String desPath) throws IOException {
		// The extension is what follows the name's last dot; an extensionless name is taken whole.
		if(!mSupportedFileType.contains(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase())){
			// For "Photo.JPG" the checked value is "jpg", matched against the supported_filetype
			// resource list.
			if(!shouldSkipException()){
				throw new IOException("File type is not supported by SkyDrive.");
			}
			return;
		}
		
		final SkyDriveAuthenHelper skydStore = mConnection.getSkyDriveAuthentication();
		skydStore.initSyncronyous();
		try{
			JSONObject reponse = skydStore.getConnectClient().upload(desPath, file.getName(),
			        new FileInputStream(file), file.length(), true,
			        new UploadProgressListener() {

			    @Override
			    public void onProgress(long totalBytes, long bytesRemaining) {
			        // upload progress is not reported
			    }
			}).getResult();
			// An error body throws only when skipping is not allowed; otherwise the file is passed
			// over silently.
			if(reponse.has("error")){
				JSONObject error = reponse.optJSONObject("error");
				String message = error.optString("message");
				if(!shouldSkipException()){
					throw new IOException(message);
				}
			}
		}catch(LiveOperationException e){
			// An SDK failure is skipped only while the session still counts as connected, so a
			// lost sign-in always ends the task.
			if(skydStore.isConnected() && shouldSkipException()) return;
			throw new IOException(e.getMessage());
		}
		
	}
	
}
