package com.mivavan.gallery.model;

/** A folder offered in the Settings folder pickers: its name and full path. */
public class ModelFolderBackup {
	private String mFolderBackup;
	private String mPathFolder;

	public String getmFolderBackup() {
		return mFolderBackup;
	}

	public void setmFolderBackup(String mFolderBackup) {
		this.mFolderBackup = mFolderBackup;
	}

	public String getmPathFolder() {
		return mPathFolder;
	}

	public void setmPathFolder(String mPathFolder) {
		this.mPathFolder = mPathFolder;
	}
}
