/*
 * A mutable record sent through Intents as a Parcel; the field order in writeToParcel and in the
 * Parcel constructor is the contract between sender and receiver.
 */
package com.mivavan.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the viewer: folder path, name and extension of a photo or video, with its row id
 * (private) or MediaStore id (public). Travels in Intents (key_object_photo,
 * key_broadcast_array_edit), so it is Parcelable.
 */
public class ModelGallery implements Parcelable {
	private int mId;
	private int mIdPhoto;
	private String mPath;
	private String mNamePhoto;
	private String mExetension;
	public boolean isVideo;

	public ModelGallery() {
	}

	/**
	 * Reads mId, mIdPhoto, three strings, then isVideo, mirroring writeToParcel; a field added or
	 * moved on one side only shifts every later value.
	 */
	protected ModelGallery(Parcel in) {
		mId = in.readInt();
		mIdPhoto = in.readInt();
		mPath = in.readString();
		mNamePhoto = in.readString();
		mExetension = in.readString();
		isVideo = in.readInt() != 0;
	}

	/**
	 * Parcel unpacking looks up this static field by the exact name CREATOR to rebuild single
	 * instances and typed arrays.
	 */
	public static final Creator<ModelGallery> CREATOR = new Creator<ModelGallery>() {
		@Override
		public ModelGallery createFromParcel(Parcel in) {
			return new ModelGallery(in);
		}

		@Override
		public ModelGallery[] newArray(int size) {
			return new ModelGallery[size];
		}
	};

	/**
	 * 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeInt(mIdPhoto);
		dest.writeString(mPath);
		dest.writeString(mNamePhoto);
		dest.writeString(mExetension);
		// isVideo is written as 1 or 0; the reader treats any non-zero value as true.
		dest.writeInt(isVideo ? 1 : 0);
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public int getmIdPhoto() {
		return mIdPhoto;
	}

	public void setmIdPhoto(int mIdPhoto) {
		this.mIdPhoto = mIdPhoto;
	}

	public String getmPath() {
		return mPath;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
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
