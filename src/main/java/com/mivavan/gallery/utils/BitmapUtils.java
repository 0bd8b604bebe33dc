/*
 * Decodes bitmaps scaled down to a target size from image files, and fetches mini thumbnails for
 * images and videos from the MediaStore by row id or by file path. The file decoders first read
 * only the image bounds, then pick a sample size and decode again. The MediaStore lookups turn a
 * path into an _ID before they ask for the thumbnail, and every method returns null on failure
 * instead of throwing.
 */
package com.mivavan.gallery.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video;
import android.util.Log;

public class BitmapUtils {
	
	/**
	 * Divides the source's shorter side by the matching requested side and rounds; a 4000x3000
	 * image with a 400x300 request gives round(3000/300) = 10, while an image already within both
	 * bounds keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight, width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        if (width > height) {
	            inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	            inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * @return a thumbnail of the video, or null if it can't be created
	 */
	public static Bitmap createThumbnailVideos(String pathInSys) {
		Bitmap myBitmap = null;
		try {
			myBitmap = ThumbnailUtils.createVideoThumbnail(pathInSys, Thumbnails.MINI_KIND);
		} catch (Throwable e) {
		}
		return myBitmap;
	} 
	
	public static Bitmap getThumbFromDisk(String path, int width, int height) {
		
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight and allocates no pixels, so
		// calculateInSampleSize has real dimensions to work from.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bitmapOptions);
		
		bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, width, height);
		bitmapOptions.inJustDecodeBounds = false;
		
		try {
			return BitmapFactory.decodeFile(path, bitmapOptions);
		} catch(Throwable t) {
			return null;
		}
	}

	public static Bitmap decodeFile(String f, int width, int height) {

		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inSampleSize = calculateInSampleSize(o, height, width);

			BitmapFactory.decodeFile(f, o);
			// Find the correct scale value. It should be the power of 2.

			int scale = 1;
			// The scale is 2 raised to the rounded base-0.5 log of the larger size ratio: a
			// 4000x3000 file with width 400 and height 300 gives max(0.1, 0.1), a log ratio of
			// 3.32, exponent 3 and scale 8.
			if (o.outHeight > width || o.outWidth > height) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(Math.max((double) width / o.outWidth, (double) height / o.outHeight))
								/ Math.log(0.5)));
				// A file only slightly too large, such as 500x500 against 400x400, rounds to
				// exponent 0, and moving the scale to 2 still halves it.
				if (scale == 1) {
					scale += 1;
				}
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeFile(f, o2);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.e("LMCHANH", "FAILED decode file: " + f);
			System.gc();
			b = null;
		}

		return b;
	}


	/**
	 * Shared by the three MediaStore thumbnail calls below, so each mini thumbnail is requested at
	 * half size.
	 */
	private static final Options options = new Options();
	static {
		options.inSampleSize = 2; 
	}
	
	public static Bitmap getThumbnailById(ContentResolver cr, int photoId) {
		Bitmap thumb = null;
		try {
		thumb = Thumbnails.getThumbnail(cr, photoId, Thumbnails.MINI_KIND, options);
		} catch (Throwable t) {
		
		}
		
		return thumb;
	}

	/**
	 * Finds the image row whose DATA column equals the path and fetches the mini thumbnail for its
	 * _ID; no match or any thrown error gives null.
	 */
	public static Bitmap getThumbnailByPath(ContentResolver cr, String photoPath) {
		Bitmap thumb = null;
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=?",
				new String[] { photoPath }, null);
		try {
			if (cur != null && cur.moveToFirst()) {
				int id = cur.getInt(cur.getColumnIndex(Media._ID));
				cur.close();
				thumb = Thumbnails.getThumbnail(cr, id, Thumbnails.MINI_KIND, options);
				return thumb;
			}
		} catch (Throwable t) {

		}
		if (cur != null) {
			cur.close();
		}
		return thumb;
	}
	
	/**
	 * Same lookup as for images, but against the video table; the finally block closes the cursor
	 * whichever way the method ends.
	 */
	public static Bitmap getThumbnailVideosByPath(ContentResolver cr, String photoPath) {
		Bitmap thumb = null;
		Cursor cur = cr.query(Video.Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=?",
				new String[] { photoPath }, null);
		try {
			if (cur != null && cur.moveToFirst()) {
				int id = cur.getInt(cur.getColumnIndex(Media._ID));
				cur.close();
				thumb = Video.Thumbnails.getThumbnail(cr, id, Video.Thumbnails.MINI_KIND, options);
			}
		} catch (Throwable t) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return thumb;
	}
	
	public static String getThumbnailPathForLocalFile(Context act, long id) {
	    Cursor cursor = null;
	    
	    try {   
	        // Selects the mini-kind thumbnail row for the image id and returns its stored file
	        // path; no row gives null, and a null cursor ends in the catch, which also returns
	        // null.
	        cursor = act.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, null, Thumbnails.IMAGE_ID + " = " + id + " AND " + Thumbnails.KIND + " = " + Thumbnails.MINI_KIND, null, null);

	        if (cursor.moveToFirst()) {
	            String thumbnailData =cursor.getString(cursor.getColumnIndexOrThrow(Thumbnails.DATA));
	            return thumbnailData;
	        }
	    } catch (Throwable e) {
	        e.printStackTrace();
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	          }
	    }

	    return null;
	}
	
}
