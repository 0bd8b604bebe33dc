/*
 * Stand-in for the phone's media provider (MediaStore, authority "media"), which Robolectric does not
 * have: the run command (RunApp) and the tests register it. It keeps the MediaStore as the app knows it
 * (up to Android 9, rows named by _data): images (media_type 1) and videos (3) in one table, bucketed
 * by folder, in an in-memory database. Reading a row's content or thumbnail (openFile,
 * openTypedAssetFile, as MediaStore.Images.Thumbnails.getThumbnail does) hands out the row's _data file;
 * the caller scales a thumbnail down itself. The thumbnails table has no rows.
 */
package com.mivavan.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
				+ " bucket_id INTEGER, bucket_display_name TEXT, date_modified INTEGER, media_type INTEGER)");
		return true;
	}

	static String where(Uri uri, String selection) {
		String w = "media_type=" + (uri.getPath().contains("/video/") ? 3 : 1);
		if (uri.getLastPathSegment().matches("\\d+"))
			w += " AND _id=" + uri.getLastPathSegment();
		return selection == null ? w : w + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (uri.getPath().contains("/thumbnails"))
			return new MatrixCursor(new String[] { "_id", "_data" });
		return db.query("files", projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues v) {
		File file = new File(v.getAsString("_data"));
		v.put("bucket_id", file.getParent().toLowerCase().hashCode());
		v.put("bucket_display_name", file.getParentFile().getName());
		v.put("media_type", uri.getPath().contains("/video/") ? 3 : 1);
		return ContentUris.withAppendedId(uri, db.insert("files", null, v));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("files", where(uri, selection), args);
	}

	@Override
	public int update(Uri uri, ContentValues v, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The file of the image or video row the uri names. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try (Cursor c = query(uri, new String[] { "_data" }, null, null, null)) {
			if (!c.moveToFirst())
				throw new FileNotFoundException("No media row for " + uri);
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		}
	}

	/** A thumbnail request (ContentResolver.loadThumbnail) gets the row's own file, whatever the type asked. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		return openAssetFile(uri, "r");
	}
}
