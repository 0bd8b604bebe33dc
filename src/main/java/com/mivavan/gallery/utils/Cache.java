/*
 * Keeps an in-memory LRU of thumbnails keyed by file path and fills it in the background.
 * loadBitmap shows a cached bitmap at once; otherwise it sets a placeholder and, when the list is
 * not scrolling, starts a BitmapLoaderTask. The task builds the bitmap from the MediaStore, a
 * video frame or a private on-disk thumbnail, applies the EXIF rotation and stores it in the
 * cache, then runs the callback so the caller can rebind the view from the cache. mCurrentTasks
 * holds paths with a load in flight.
 */
package com.mivavan.gallery.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.mivavan.gallery.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Cache {

	int mMaxWidth;
	int mMaxHeight;

	private LruCache mBitmapCache;
	ArrayList mCurrentTasks;

	public Cache(int maxCache, int maxWidth, int maxHeight) {
		super();
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;

		mBitmapCache = new LruCache(maxCache) {

			@Override
			protected int sizeOf(Object key, Object value) {
				Bitmap bitmap = (Bitmap) value;
				// Size is counted as 2 bytes per pixel, so maxCache is in those units; a 100x100
				// bitmap costs 20000.
				return bitmap.getHeight() * bitmap.getWidth() * 2;
			}
		};

		mCurrentTasks = new ArrayList();

	}

	final void addBitmapToCache(String id, Bitmap bm) {
		// The first bitmap stored under an id is kept, and later ones for the same id are ignored.
		Bitmap b = getBitmapFromCache(id);
		if (b == null) {
			mBitmapCache.put(id, bm);
		}
	}

	private Bitmap getBitmapFromCache(String id) {
		Bitmap b = TextUtils.isEmpty(id) ? null : (Bitmap) mBitmapCache.get(id);
		return b;
	}


	public void loadBitmap(int IS_PRIVATE_PUBLIC, boolean isVideo, ContentResolver cr, String path, int idPhoto, ImageView imageView,
			boolean isScrolling, Runnable callback2) {

		try {
			Bitmap bm = getBitmapFromCache(path);
			if (bm != null) {
				imageView.setImageBitmap(bm);
				return;

			} else {

				if (isVideo) {
					imageView.setImageResource(R.drawable.ic_video_default);
				} else {
					imageView.setImageResource(R.drawable.ic_images_default);
				}

				// While scrolling only the placeholder is set, and the load waits for a later
				// call.
				if (isScrolling == true) {
					return;
				}

				// A task for this path is already running, so no second one is started.
				if (mCurrentTasks.contains(path)) {
					return;
				}

				BitmapLoaderTask run = new BitmapLoaderTask(this, cr, isVideo, path, idPhoto, callback2, IS_PRIVATE_PUBLIC);

				try {
					run.execute();
				} catch (Throwable t) {
				}

			}
		} catch (OutOfMemoryError e) {

		}
	}

	static class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

		final Cache cache;

		private String mImageKey;
		private Runnable mCallback;
		private ContentResolver cr;
		private int IS_PRIVATE_PUBLIC;
		private boolean mIsVideo;
		private int mIdPhoto;

		public BitmapLoaderTask(Cache cache, ContentResolver cr, boolean isVideo, String imageKey, int idPhoto, Runnable callback,
				int id) {
			super();
			this.cache = cache;
			this.mImageKey = imageKey;
			this.mCallback = callback;
			this.cr = cr;
			this.IS_PRIVATE_PUBLIC = id;
			this.mIsVideo = isVideo;
			this.mIdPhoto = idPhoto;

		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap b = null;

			try{
				// Zero means a MediaStore item: a video gets a frame from its file and an image
				// gets the MediaStore mini thumbnail by id. Other values read private files, whose
				// image thumbnails are kept on disk beside them.
				if (IS_PRIVATE_PUBLIC == 0) {

					if (mIsVideo) {
						b = BitmapUtils.createThumbnailVideos(mImageKey);
					} else {
						b = BitmapUtils.getThumbnailById(cr, mIdPhoto);
					}

				} else if (mIsVideo) {
					b = BitmapUtils.createThumbnailVideos(mImageKey);
				} else {

					// For /x/Album/photo.sectos the thumbnail file is /x/Album/Thumb/photo.Thumb;
					// a name with no dot makes substring throw, and the outer catch turns that
					// into a null result.
					String arr[] = mImageKey.split("/");
					String name = arr[arr.length - 1];
					String withoutDot = name.substring(0, name.indexOf("."));
					String pathFull = mImageKey.substring(0, mImageKey.lastIndexOf("/"));
					String pathThumb = pathFull + File.separator + "Thumb";

					File f = new File(pathThumb + File.separator + withoutDot + ".Thumb");

					if (!f.exists()) {
						Bitmap thumb = BitmapUtils.getThumbFromDisk(mImageKey, cache.mMaxHeight, cache.mMaxWidth);

						if (thumb != null) {

							File myDir = new File(pathThumb);
							if (!myDir.exists()) {
								myDir.mkdir();
							}

							FileOutputStream out = null;

							try {
								out = new FileOutputStream(f);
								// The thumbnail is written as JPEG at quality 100 and then decoded
								// back from that file, so first and later loads take the same
								// decode path.
								if (thumb.compress(Bitmap.CompressFormat.JPEG, 100, out) == true) {
									b = BitmapUtils.decodeFile(f + "", cache.mMaxWidth, cache.mMaxHeight);
								}
							} catch (FileNotFoundException e) {
							} catch (IOException e) {
							} finally {
								try {
									if (out != null) {
										out.flush();
										out.close();
									}
								} catch (FileNotFoundException e) {
								} catch (IOException e) {
								}
							}
						}
					} else {
						b = BitmapUtils.decodeFile(f + "", cache.mMaxWidth, cache.mMaxHeight);
					}
				}

				try {
					ExifInterface exif = new ExifInterface(mImageKey);
					int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
					Log.d("EXIF", "Exif: " + orientation);
					Matrix matrix = new Matrix();
					// EXIF orientations 6, 3 and 8 rotate by 90, 180 and 270 degrees, and any
					// other value leaves an identity matrix. If the EXIF can't be read, the bitmap
					// stays as it was; a null bitmap makes createBitmap throw and stays null.
					if (orientation == 6) {
						matrix.postRotate(90);
					} else if (orientation == 3) {
						matrix.postRotate(180);
					} else if (orientation == 8) {
						matrix.postRotate(270);
					}
					b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true); // rotating bitmap

				} catch (OutOfMemoryError o) {

				} catch (Throwable t) {
					
				}
				if (b != null) {
					cache.addBitmapToCache(mImageKey, b);
					return b;
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The path is released whether or not the load worked, so a failed path can be tried
			// again; the callback runs only when there is a bitmap.
			cache.mCurrentTasks.remove(mImageKey);
			if (result != null) {
				mCallback.run();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so a later loadBitmap call for the
			// same path already sees it in flight.
			cache.mCurrentTasks.add(mImageKey);
		}
	}
}
