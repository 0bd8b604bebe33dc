/*
 * A mutable record with no logic: each field is public and also has a getter and setter, so both
 * reach the same value; ischeck has only the public field.
 */
package com.mivavan.gallery.model;

/**
 * An album: a private album from the database (DbHelper) or a MediaStore bucket (DBProvider), with
 * its newest photo or video for the tile.
 */
public class ModelAlbum {
	/**
	 * The key DbHelper.getArrAlbumView takes to list this album's items; SectosService finds an
	 * album by comparing mNameAlbum ignoring case and then uses this id.
	 */
	public int mIdAlbum;
	public String mNameAlbum;
	/**
	 * A folder path; backup uploads the album only when this names an existing directory.
	 */
	public String mPathAlbum;
	public int mIdPosition;
	public int mNumberPhoto;
	public String mPathPhoto;
	public String mPathVideo;
	public int mIdPhotos;
	public boolean ischeck;

	public int getmIdAlbum() {
		return mIdAlbum;
	}

	public void setmIdAlbum(int mIdAlbum) {
		this.mIdAlbum = mIdAlbum;
	}

	public String getmNameAlbum() {
		return mNameAlbum;
	}

	public void setmNameAlbum(String mNameAlbum) {
		this.mNameAlbum = mNameAlbum;
	}

	public String getmPathAlbum() {
		return mPathAlbum;
	}

	public void setmPathAlbum(String mPathAlbum) {
		this.mPathAlbum = mPathAlbum;
	}

	public int getmIdPosition() {
		return mIdPosition;
	}

	public void setmIdPosition(int mIdPosition) {
		this.mIdPosition = mIdPosition;
	}

	public int getmNumberPhoto() {
		return mNumberPhoto;
	}

	public void setmNumberPhoto(int mNumberPhoto) {
		this.mNumberPhoto = mNumberPhoto;
	}

	public String getmPathPhoto() {
		return mPathPhoto;
	}

	public void setmPathPhoto(String mPathPhoto) {
		this.mPathPhoto = mPathPhoto;
	}

	public String getmPathVideo() {
		return mPathVideo;
	}

	public void setmPathVideo(String mPathVideo) {
		this.mPathVideo = mPathVideo;
	}

	public int getmIdPhotos() {
		return mIdPhotos;
	}

	public void setmIdPhotos(int mIdPhotos) {
		this.mIdPhotos = mIdPhotos;
	}
}
