/*
 * Static helpers over the MediaStore image and video tables on external storage, where an album is
 * one bucket_id. getArrAlbum builds the album list with counts and cover paths, using numberPhoto
 * and numberVideo for the counts. Other helpers look up a bucket id, bucket name or image id by
 * exact DATA path, list a bucket's items, and delete or insert entries. Every query method closes
 * its main cursor through closeCursor in a finally block. The delete and insert calls swallow
 * every Throwable, so callers get no signal of failure.
 */
package com.mivavan.gallery.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.StrUtil;
import com.mivavan.gallery.utils.Util;

import java.util.ArrayList;

public class DBProvider {

	/**
	 * Reads the DATA column of the first row only, and returns "" when the query gives no cursor,
	 * no row or no such column.
	 */
	public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
		String filePath = "";
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
		try {
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						filePath = cursor.getString(columnIndex);
					}
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return filePath;
	}

	/**
	 * Builds the list in two passes. The first pass adds every image bucket, ordered by name, with
	 * photo plus video counts and the newest image as its cover. The second pass adds only video
	 * buckets that had no images, with the newest video as cover and "_NONE_" as the photo path.
	 */
	public static ArrayList getArrAlbum(Context _context) {
		// get array list album
		ArrayList<ModelAlbum> _arrAlbum = new ArrayList<ModelAlbum>();
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { " DISTINCT bucket_display_name", "bucket_id" }, null, null,
				"bucket_display_name asc");
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					ModelAlbum pos = new ModelAlbum();
					pos.setmNameAlbum(_cursor.getString(0));
					pos.setmIdAlbum(_cursor.getInt(1));

					// Two extra count queries run per bucket, so the cost grows with the number of
					// albums.
					int number = numberPhoto(_context, pos.getmIdAlbum()) + numberVideo(_context, pos.getmIdAlbum());
					pos.setmNumberPhoto(number);
					// get last path of the album
					Cursor _cur = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { Images.Media.DATA, Images.Media._ID }, "bucket_id =?",
							new String[] { String.valueOf(_cursor.getInt(1)) }, "date_modified DESC limit 1");
					// With no matching row the path and id fields are never set, and the adapter
					// then falls to its default image.
					if (_cur != null && _cur.getCount()>0) {
						while (_cur.moveToNext()) {
							pos.setmPathPhoto(_cur.getString(0));
							pos.setmPathVideo("_NONE_");
							pos.setmIdPhotos(_cur.getInt(1));
						}
					}
					_cur.close();
					_arrAlbum.add(pos);
				}
			} finally {
				closeCursor(_cursor);
			}
		}

		Cursor _cursor2 = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { " DISTINCT bucket_display_name", "bucket_id" }, null, null,
				"bucket_display_name asc");
		if (_cursor2 != null) {
			try {
				while (_cursor2.moveToNext()) {
					ModelAlbum pos = new ModelAlbum();
					boolean flag = false;
					// A linear scan per video bucket; any image bucket with the same id means the
					// album already exists from the first pass.
					for (ModelAlbum item : _arrAlbum) {
						if (item.getmIdAlbum() == _cursor2.getInt(1)) {
							flag = true;
						}
					}
					if (!flag) {
						pos.mNameAlbum = _cursor2.getString(0);
						pos.mIdAlbum = _cursor2.getInt(1);
						// Reaching here means the bucket had no images, so only its video count is
						// added.
						int number = pos.getmNumberPhoto() + numberVideo(_context, pos.getmIdAlbum());
						pos.setmNumberPhoto(number);
						Cursor _cur = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
								new String[] { Images.Media.DATA }, "bucket_id =?",
								new String[] { String.valueOf(_cursor2.getInt(1)) }, "date_modified DESC limit 1");
						if (_cur != null && _cur.getCount()>0) {

							while (_cur.moveToNext()) {
								pos.setmPathVideo(_cur.getString(0));
								// Video-only albums get no item id here; only the two paths are
								// set.
								pos.setmPathPhoto("_NONE_");

							}
						}
						_cur.close();
						_arrAlbum.add(pos);
					}
				}
			} finally {
				closeCursor(_cursor2);
			}
		}

		return _arrAlbum;
	}

	/**
	 * Returns the bucket id of the last row whose DATA equals the path exactly, or 0 when nothing
	 * matches or the query gives no cursor.
	 */
	public static int getIdAlbumByPathVideo(Context _context, String _pathVideo) {
		Cursor _cursor = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Video.Media.BUCKET_ID }, Video.Media.DATA + " = ?", new String[] { _pathVideo }, null);
		int _idAlbum = 0;
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_idAlbum = _cursor.getInt(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _idAlbum;
	}

	public static int getIdAlbumByPathPhoto(Context _context, String _pathPhoto) {
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media.BUCKET_ID }, Images.Media.DATA + " =? ", new String[] { _pathPhoto }, null);
		int _idAlbum = 0;
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_idAlbum = _cursor.getInt(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _idAlbum;
	}

	/**
	 * Returns the bucket display name, not a filesystem path, for the video with this exact DATA
	 * value, or "" when none matches.
	 */
	public static String getPathAlbumByPathVideo(Context _context, String _pathVideo) {
		Cursor _cursor = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Video.Media.BUCKET_DISPLAY_NAME }, Video.Media.DATA + " = ?", new String[] { _pathVideo },
				null);
		String _pathAlbum = "";
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_pathAlbum = _cursor.getString(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _pathAlbum;
	}

	/**
	 * Same lookup as the video variant but against the image table; returns "" when nothing
	 * matches.
	 */
	public static String getPathAlbumByPathPhoto(Context _context, String _pathPhoto) {
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media.BUCKET_DISPLAY_NAME }, Images.Media.DATA + " =?", new String[] { _pathPhoto },
				null);
		String _pathAlbum = "";
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_pathAlbum = _cursor.getString(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _pathAlbum;
	}

	/**
	 * Returns the image _id for this exact path, or 0 when none matches.
	 */
	public static int getIdPhotoByPathPhoto(Context _context, String _path) {
		String[] projection = new String[] { Images.Media._ID };
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection,
				Images.Media.DATA + " = ?", new String[] { _path }, null);
		int _idPhoto = 0;
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_idPhoto = _cursor.getInt(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _idPhoto;
	}

	public static int numberPhoto(Context _context, int _id) {
		// A count(*) projection yields a single row, so the loop reads it once; the bucket id is
		// concatenated into the selection text.
		String[] query = new String[] { " count(*) " };
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, query,
				"bucket_id = " + _id + "  ", null, null);
		int _count = 0;
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_count = _cursor.getInt(0);
				}

			} finally {
				closeCursor(_cursor);
			}

		}

		return _count;
	}

	public static int numberVideo(Context _context, int _id) {
		String[] query = new String[] { " count(*) " };
		Cursor _cursor = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, query,
				"bucket_id = " + _id + "  ", null, null);
		int _count = 0;
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {
					_count = _cursor.getInt(0);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _count;
	}

	/**
	 * Images come first and then videos, each block sorted newest first on its own, so the two
	 * kinds are not merged by date; video entries are flagged isVideo.
	 */
	public static ArrayList getArrAlbumViews(Context _context, int _idAlbum) {
		Cursor _cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media._ID, Images.Media.DATA, Images.Media.DISPLAY_NAME, }, " bucket_id = '"
						+ _idAlbum + "'  ", null, "date_modified DESC ");
		ArrayList _arr = new ArrayList();
		if (_cursor != null) {

			try {
				while (_cursor.moveToNext()) {
					ModelAlbumViews _pos = new ModelAlbumViews();
					_pos.setmIdPhotos(_cursor.getInt(0));
					_pos.setmFilePath(_cursor.getString(1));
					_pos.setmNamePhoto(_cursor.getString(2));
					_arr.add(_pos);
				}
			} finally {
				closeCursor(_cursor);
			}
		}

		Cursor _cur = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Video.Media._ID, Video.Media.DATA, Video.Media.DISPLAY_NAME, }, " bucket_id = '"
						+ _idAlbum + "'  ", null, "date_modified DESC ");
		if (_cur != null) {

			try {
				while (_cur.moveToNext()) {
					ModelAlbumViews _pos = new ModelAlbumViews();
					_pos.setmFilePath(_cur.getString(1));
					_pos.setmIdPhotos(_cur.getInt(0));
					_pos.setmNamePhoto(_cur.getString(2));
					_pos.isVideo = true;
					_arr.add(_pos);
				}

			} finally {
				closeCursor(_cur);
			}
		}
		return _arr;
	}

	/**
	 * Each entry splits its DATA path into name, extension and directory. A row with a null
	 * display name keeps only its ids. The directory is whatever remains after removing name plus
	 * extension from the full path.
	 */
	public static ArrayList getPathPhotosByIdAlbum(Context _context, int id) {

		Cursor cursor = _context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media._ID, Images.Media.DATA, Images.Media.DISPLAY_NAME },
				" bucket_id = '" + id + "'  ", null, " date_modified DESC ");
		ArrayList _arr = new ArrayList();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ModelGallery pos = new ModelGallery();
					pos.setmId(cursor.getInt(0));
					
					if(cursor.getString(2) !=null){
						String _path = cursor.getString(1);
						pos.setmIdPhoto(cursor.getInt(0));
						try {
							pos.setmNamePhoto(StrUtil.getNameFromSlashToDot(_path));
							pos.setmExetension(StrUtil.getExt(_path));
							// String.replace removes every occurrence of name plus extension, not
							// just the trailing one.
							pos.setmPath(cursor.getString(1).replace(pos.getmNamePhoto() + pos.getmExetension(), ""));
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}		
					pos.isVideo = false;
					_arr.add(pos);
				}
			} finally {
				closeCursor(cursor);
			}
		}
		Cursor _cursor = _context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Video.Media._ID, Video.Media.DATA, Video.Media.DISPLAY_NAME },
				" bucket_id = '" + id + "'  ", null, " date_modified DESC ");
		if (_cursor != null) {
			try {
				while (_cursor.moveToNext()) {			
					ModelGallery _pos = new ModelGallery();
					_pos.setmId(_cursor.getInt(0));
					if(_cursor.getString(2) != null){
						_pos.setmIdPhoto(_cursor.getInt(0));
						String _path = _cursor.getString(1);					
						try {
							// For "/sdcard/DCIM/clip.mp4" this gives the name "clip", the
							// extension ".mp4" and the path "/sdcard/DCIM/". A path with no dot
							// makes substring throw; the exception is printed and the entry is
							// still added with those fields unset.
							_pos.setmNamePhoto(_path.substring(_path.lastIndexOf("/") + 1, _path.lastIndexOf(".")));
							_pos.setmExetension(_path.substring(_path.lastIndexOf("."), _path.length()));
							_pos.setmPath(_cursor.getString(1).replace(_pos.getmNamePhoto() + _pos.getmExetension(), ""));

						} catch (Throwable e) {
							e.printStackTrace();
						}	
						
					}
					_pos.isVideo = true;
					_arr.add(_pos);
				}
			} finally {
				closeCursor(_cursor);
			}
		}
		return _arr;
	}

	public static void deletePhotos(Context _context, int id) {
		try {
			// Deletes the row with this _id; any failure is silently ignored.
			_context.getContentResolver().delete(Images.Media.EXTERNAL_CONTENT_URI, " _id = '" + id + "' ", null);
		} catch (Throwable e) {
		}
	}

	public static void deleteVideos(Context _context, int id) {
		try {
			_context.getContentResolver().delete(Video.Media.EXTERNAL_CONTENT_URI, " _id = '" + id + "' ", null);
		} catch (Throwable e) {
		}
	}

	/**
	 * Util.checkIsImage picks the table, the image one or otherwise the video one, and the row is
	 * inserted with a wildcard MIME type; errors are swallowed.
	 */
	public static void insertPhotoVideo(Context _context, String _name, String _path) {
		try {
			if (Util.checkIsImage(_path)) {
				ContentValues _contentValuser = new ContentValues();
				_contentValuser.put(Images.Media.DISPLAY_NAME, _name);
				_contentValuser.put(Images.Media.MIME_TYPE, "image/*");
				_contentValuser.put(Images.Media.DATA, _path);
				_context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, _contentValuser);
			} else {
				ContentValues _contentValuser = new ContentValues();
				_contentValuser.put(Video.Media.DISPLAY_NAME, _name);
				_contentValuser.put(Video.Media.MIME_TYPE, "video/*");
				_contentValuser.put(Video.Media.DATA, _path);
				_context.getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, _contentValuser);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Accepts null and ignores any failure from close, so callers can run it in finally blocks
	 * without adding exceptions.
	 */
	private static void closeCursor(Cursor c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable t) {
			}
		}
	}
}
