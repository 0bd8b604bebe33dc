/*
 * A mutable record passed between screens by value through a Parcel: the Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, and the getters and setters
 * do no checks.
 */
package com.mivavan.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video of an album grid: a private item (DbHelper: row id, folder, name,
 * extension) or a public MediaStore item (DBProvider: media id, full path, display name).
 * Travels in Intents (key_path_album), so it is Parcelable.
 */
public class ModelAlbumViews implements Parcelable {
	/**
	 * SectosService checks this against the row ids in key_path_image to pick the items that get a
	 * thumbnail.
	 */
	private int mId;
	private int mIdPhotos;
	/**
	 * For private items SectosService treats this as a folder ending in a separator, joined with
	 * mNamePhoto and mExetension to make the file path.
	 */
	private String mFilePath;
	private String mNamePhoto;
	/**
	 * Carries its leading dot, as .sectos or .vsectos; a .vsectos file gets its thumbnail from a
	 * video frame.
	 */
	private String mExetension;
	public boolean isVideo;
	public boolean ischeck;
	public boolean visiable;

	public ModelAlbumViews() {
	}

	protected ModelAlbumViews(Parcel in) {
		mId = in.readInt();
		mIdPhotos = in.readInt();
		mFilePath = in.readString();
		mNamePhoto = in.readString();
		mExetension = in.readString();
		// Booleans travel as ints, 1 for true and 0 for false, and any non-zero value reads back
		// as true.
		isVideo = in.readInt() != 0;
		ischeck = in.readInt() != 0;
		visiable = in.readInt() != 0;
	}

	public static final Creator<ModelAlbumViews> CREATOR = new Creator<ModelAlbumViews>() {
		@Override
		public ModelAlbumViews createFromParcel(Parcel in) {
			return new ModelAlbumViews(in);
		}

		@Override
		public ModelAlbumViews[] newArray(int size) {
			return new ModelAlbumViews[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeInt(mIdPhotos);
		dest.writeString(mFilePath);
		dest.writeString(mNamePhoto);
		dest.writeString(mExetension);
		dest.writeInt(isVideo ? 1 : 0);
		dest.writeInt(ischeck ? 1 : 0);
		dest.writeInt(visiable ? 1 : 0);
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public int getmIdPhotos() {
		return mIdPhotos;
	}

	public void setmIdPhotos(int mIdPhotos) {
		this.mIdPhotos = mIdPhotos;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmNamePhoto() {
		return mNamePhoto;
	}

	public void setmNamePhoto(String mNamePhoto) {
		this.mNamePhoto = mNamePhoto;
	}

	public String getmExetension() {
		return mExetension;
	}

	public void setmExetension(String mExetension) {
		this.mExetension = mExetension;
	}
}
