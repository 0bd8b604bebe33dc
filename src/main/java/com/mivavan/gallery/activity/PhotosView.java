/*
 * Full-screen photo and video viewer for one album. onCreate loads the album's items from
 * DBProvider when Config.IS_PUBLIC_PRIVATE is 0, or from DbHelper when it is 1, and shows them in
 * a swipeable pager (ImagePagerAdapter) kept in step with a thumbnail Gallery strip. Menu actions
 * run background tasks that share this activity's fields: mArrPhotos, mArrPosition,
 * mProgressDialog, mDbHelper and the album id and name. A single Timer field drives either the
 * slideshow or the auto-hide of the controls, guarded by IS_SLIDESHOW and IS_START_ACTIONMODE. On
 * back, removed positions and edited items are broadcast to the app's own receivers.
 */
package com.mivavan.gallery.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.adapter.GalleryAdapter;
import com.mivavan.gallery.db.DBProvider;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.BitmapUtils;
import com.mivavan.gallery.utils.Config;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;
import com.mivavan.gallery.utils.Util.ShareFileTask;
import com.mivavan.gallery.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class PhotosView extends BaseActivity implements ViewPager.OnPageChangeListener, OnTouchListener,
		OnItemClickListener {

	HackyViewPager mViewPager;
	/**
	 * Static so that ImagePagerAdapter can reach it as PhotosView.imageLoader; it is replaced with
	 * a fresh, cache-cleared instance in onCreate and after an edit returns.
	 */
	static ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImagePagerAdapter mImagePagerAdapter;
	/**
	 * Index of the page being shown; onPageSelected updates it, and the slideshow reads and
	 * advances it on every tick.
	 */
	int position = 0;
	Gallery mGallery;
	private GalleryAdapter mGalleryAdapter;
	private Timer timer;
	ProgressDialog mProgressDialog;
	String nameAlbum;
	/**
	 * Overwritten each time the adapter builds a page, so after a swipe it points at the most
	 * recently built page, not necessarily the visible one.
	 */
	PhotoView imageView;
	ArrayList mArrPhotos;
	/**
	 * True while the slideshow owns timer; a tap on a photo cancels it and clears this flag.
	 */
	private boolean IS_SLIDESHOW = false;
	/**
	 * True while the action bar and thumbnail strip are shown and timer is counting down to hide
	 * them; the menu, page and touch handlers cancel timer only when this is set.
	 */
	private boolean IS_START_ACTIONMODE = false;
	/**
	 * Pager indexes of items removed by the hide, delete and restore tasks; sendBroadcast sends
	 * them and then empties the list.
	 */
	ArrayList mArrPosition = new ArrayList();
	/**
	 * Items opened in EditPhoto, sent back by sendBroadcastCurrentPhoto on exit.
	 */
	ArrayList mArrModelGallery = new ArrayList();
	DbHelper mDbHelper;
	int idAlbum;
	String pathPhotoView;
	/**
	 * Static, so it outlives this instance: onPause sets it, and only onCreate and
	 * onActivityResult clear it, which decides whether onResume asks for the unlock screen.
	 */
	private static boolean IS_START_ACTIVITY = false;

	/**
	 * Asks for confirmation; only OK starts deletePhotosAsyn on the current page, and Cancel does
	 * nothing.
	 */
	private void dialogDelete() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.delete));
		builder.setMessage(getString(R.string.message_delete_photo));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						deletePhotosAsyn mDeletePhotosAsyn = new deletePhotosAsyn(
								PhotosView.this);
						mDeletePhotosAsyn.execute();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	/**
	 * Display photo full
	 * 
	 * @param mImageLoader
	 * @param position
	 * @param images
	 * @param mSubsamplingImageView
	 * @param spinner
	 * @param imageThumb
	 */
	final void displayPhoto(final ImageLoader mImageLoader, final int position,
			final ArrayList images, final PhotoView mSubsamplingImageView,
			final ProgressBar spinner, final ImageView imageThumb) {
		// The full file path is the plain concatenation of folder, name and extension, so
		// getmPath() must already end with a separator, e.g. "/sdcard/A/" + "img" + ".jpg".
		final String path = ((ModelGallery) images.get(position)).getmPath()
				+ ((ModelGallery) images.get(position)).getmNamePhoto()
				+ ((ModelGallery) images.get(position)).getmExetension();
		mImageLoader.displayImage("file://" + path, mSubsamplingImageView,
				options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageThumb.setVisibility(View.VISIBLE);
						// Public mode takes the preview from the system thumbnail store by path; a
						// failure is only printed and leaves bm null.
						if (Config.IS_PUBLIC_PRIVATE == 0) {
							Bitmap bm = null;
							try {
								bm = BitmapUtils.getThumbnailByPath(
										getContentResolver(), path);
							} catch (Throwable e) {
								e.printStackTrace();
							}

							// Check rotation and set
							try {
								// The EXIF orientation is read from the full file and the preview
								// is turned to match: 6 gives 90 degrees, 3 gives 180, 8 gives
								// 270, and anything else leaves the matrix unrotated. Any error
								// here, including a null bm, is caught silently and the unrotated
								// bitmap is kept.
								ExifInterface exif = new ExifInterface(path);
								int rotation = exif.getAttributeInt(
										ExifInterface.TAG_ORIENTATION, 1);
								Log.d("EXIF", "Exif: " + rotation);
								Matrix matrix = new Matrix();
								if (rotation == 6) {
									matrix.postRotate(90);
								} else if (rotation == 3) {
									matrix.postRotate(180);
								} else if (rotation == 8) {
									matrix.postRotate(270);
								}
								bm = Bitmap.createBitmap(bm, 0, 0,
										bm.getWidth(), bm.getHeight(), matrix,
										true); // rotating bitmap
							} catch (Throwable e) {
							}

							// Set preview image
							imageThumb.setImageBitmap(bm);
						} else {
							// Private mode keeps thumbnails in a "Thumb" subfolder named
							// "<name>.Thumb", decoded at about 300x300. If none exists, only the
							// spinner is shown.
							File mFile = new File(
									((ModelGallery) images.get(position))
											.getmPath()
											+ File.separator
											+ "Thumb"
											+ File.separator
											+ ((ModelGallery) images
													.get(position))
													.getmNamePhoto() + ".Thumb");
							if (mFile.exists()) {
								Bitmap mBitmap = BitmapUtils.decodeFile(
										mFile.getAbsolutePath(), 300, 300);

								// Check rotation and set
								try {
									ExifInterface exif = new ExifInterface(
											path);
									int rotation = exif.getAttributeInt(
											ExifInterface.TAG_ORIENTATION, 1);
									Log.d("EXIF", "Exif: " + rotation);
									Matrix matrix = new Matrix();
									if (rotation == 6) {
										matrix.postRotate(90);
									} else if (rotation == 3) {
										matrix.postRotate(180);
									} else if (rotation == 8) {
										matrix.postRotate(270);
									}
									mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
											mBitmap.getWidth(),
											mBitmap.getHeight(), matrix, true); // rotating
																				// bitmap
								} catch (Throwable e) {
								}

								// Set preview image
								imageThumb.setImageBitmap(mBitmap);
							} else {
								spinner.setVisibility(View.VISIBLE);
							}
						}

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On failure the spinner and preview are hidden and a built-in drawable is
						// loaded into the page in place of the photo.
						super.onLoadingFailed(imageUri, view, failReason);
						spinner.setVisibility(View.GONE);
						imageThumb.setVisibility(View.GONE);
						mImageLoader.displayImage("drawable://"
								+ R.drawable.images1, mSubsamplingImageView);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageThumb.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Init action bar
	 */
	private void initActionBar() {
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setTitle("");
			mActionBar.setBackgroundDrawable(
					new ColorDrawable(Color.argb(32, 255, 255, 255)));
		}

	}

	/**
	 * Send broadcast with the positions of removed photos
	 */
	final void sendBroadcast() {
		// The positions list is cleared after sending, so a second call sends only positions added
		// since.
		Intent mIntent = new Intent();
		mIntent.setAction("action_broadcast_photo");
		mIntent.setPackage(getPackageName());
		mIntent.putExtra("key_broadcast_photo", mArrPosition);
		sendBroadcast(mIntent);
		mArrPosition.clear();
	}

	/**
	 * Send broadcast
	 */
	private void sendBroadcastCurrentPhoto() {
		Log.e("send......", "sed......");
		// Carries the items opened for editing; the list is cleared after sending.
		Intent mIntent = new Intent();
		mIntent.setAction("action_broadcast_array_edit");
		mIntent.setPackage(getPackageName());
		mIntent.putExtra("key_broadcast_array_edit", mArrModelGallery);
		sendBroadcast(mIntent);
		mArrModelGallery.clear();
	}

	/**
	 * Set event click
	 * 
	 * @param path
	 * @param isVideo
	 */
	final void setOnClickPhoto(String path, boolean isVideo) {
		// Videos go to any app that can play the URI, with request code 19 so onActivityResult
		// clears IS_START_ACTIVITY and no unlock prompt appears on return; if no app can handle
		// it, a toast is shown instead.
		if (isVideo) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(path), "video/*");
			try {
				startActivityForResult(i, 19);
			} catch (Throwable e) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.cant_play_video), 1).show();
			}
		} else {
			
			// A tap during a slideshow stops it first, because both features share the one timer
			// field.
			if (IS_SLIDESHOW) {
				timer.cancel();
				IS_SLIDESHOW = false;
			}
			// Toggles the controls: the first tap shows them and schedules a hide after 5000 ms,
			// and the next tap hides them at once and cancels that hide.
			if (!IS_START_ACTIONMODE) {
				showActionBar();
				mGallery.setVisibility(View.VISIBLE);
				IS_START_ACTIONMODE = true;
				// The Timer fires on its own thread, so the hide is posted through a Handler made
				// on the main thread, where view changes must happen.
				final Handler handler = new Handler();
				final Runnable mRunnable = new Runnable() {

					public void run() {
						hideActionBar();
						mGallery.setVisibility(View.GONE);
						IS_START_ACTIONMODE = false;
					}
				};
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(mRunnable);
					}
				}, 5000);
			} else {
				hideActionBar();
				timer.cancel();
				mGallery.setVisibility(View.GONE);
				IS_START_ACTIONMODE = false;
			}
		}

	}

	/**
	 * Show actionbar
	 */
	private void showActionBar() {
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.show();
		}
	}

	/**
	 * Start slideshow
	 */
	private void slideShow() {
		// Keeps the screen on while slides advance; onPause and a photo tap clear the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final Handler handler = new Handler();
		final Runnable mRunnable = new Runnable() {

			public void run() {
				// The first tick shows the current position and then moves the counter on, so
				// starting at 3 shows pages 3, 4, 5 and so on. The counter moves after the page
				// change, since onPageSelected sets position to the page shown.
				mViewPager.setCurrentItem(position, false);
				position++;
			}
		};
		// The stored speed is in seconds; for example, 3 becomes a 3000 ms period, and the first
		// tick comes after 1000 ms.
		int time = mDbHelper.getSpeedSlideShow();
		time = time * 1000;
		// A running slideshow's timer is replaced; a pending auto-hide still hides the controls,
		// but no longer owns timer, so page changes leave the slideshow running.
		if (IS_SLIDESHOW) {
			timer.cancel();
		}
		IS_START_ACTIONMODE = false;
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(mRunnable);
			}
		}, 1000, time);
		IS_SLIDESHOW = true;
	}

	/**
	 * Notify data changed for view pager and gallery
	 */
	public void notifyPhotoChanged() {
		if (mImagePagerAdapter != null) {
			mImagePagerAdapter.notifyDataSetChanged();
		}
		if (mGalleryAdapter != null) {
			mGalleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android delivers the result before onResume, so clearing IS_START_ACTIVITY here means
		// returning from one of these child screens does not trigger the unlock prompt.
		switch (requestCode) {
		case 14:
			IS_START_ACTIVITY = false;
			break;
		case 17:
			IS_START_ACTIVITY = false;
			break;
		case 19:
			IS_START_ACTIVITY = false;
			break;
		case 20:
			IS_START_ACTIVITY = false;
			break;
		// 21 is the EditPhoto request. On success, the loader is rebuilt with its memory and disc
		// caches cleared, so pages reload the edited file from disk rather than from a cached
		// copy.
		case 21:
			IS_START_ACTIVITY = false;
			if (resultCode == RESULT_OK) {
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getApplicationContext()));
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_images_default)
						.showImageOnFail(R.drawable.ic_images_default)
						.resetViewBeforeLoading()
						.cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				notifyPhotoChanged();
				hideActionBar();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The broadcasts are sent after super.onBackPressed(); the activity is still a valid
		// Context at that point.
		super.onBackPressed();
		// Send broadcast back if any photo was removed
		if (mArrPosition.size() > 0) {
			sendBroadcast();
		}
		Log.e("mArrModelGallery.size()", "" + mArrModelGallery.size());
		// Send broadcast when edit photo
		if (mArrModelGallery.size() > 0) {
			sendBroadcastCurrentPhoto();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before super.onCreate and setContentView, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(arg0);
		initActionBar();
		hideActionBar();
		LocaleUtil.setLocale(this);
		// Without readable storage, only the unmount layout is shown and no field is initialised;
		// none of the pager, gallery, DbHelper or loader exist.
		if (Util.isSdReadable()) {
			setContentView(R.layout.photos_view);
			IS_START_ACTIVITY = false;
			try {
				mDbHelper = DbHelper.getInstance(getApplicationContext());
			} catch (DbException e) {
				Util.handleDbException(this);
				finish();
				return;
			}
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_images_default)
					.showImageOnFail(R.drawable.ic_images_default)
					.resetViewBeforeLoading()
					.cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			Intent mIntent = getIntent();
			if (mIntent.getExtras() != null) {
				idAlbum = mIntent.getExtras().getInt("key_id_album");
				nameAlbum = mIntent.getExtras().getString("key_name_album");
				// Public items come from DBProvider, private ones from DbHelper; any other mode
				// value leaves mArrPhotos null.
				if (Config.IS_PUBLIC_PRIVATE == 0) {
					mArrPhotos = DBProvider.getPathPhotosByIdAlbum(this,
							idAlbum);
				} else if (Config.IS_PUBLIC_PRIVATE == 1) {
					mArrPhotos = mDbHelper.getPathPhotosByIdAlbum(idAlbum);
				}
				// A slideshow starts at page 0. The first tick is posted to the main thread and
				// cannot run until onCreate returns, so mViewPager is assigned by then.
				if (mIntent.getExtras() != null
						&& mIntent.getExtras().getString("key_slide_show") != null
						&& mIntent.getExtras().getString("key_slide_show")
								.equals("ok")) {
					position = 0;
					slideShow();
				} else {
					position = mIntent.getExtras().getInt("key_position_image");
				}

				// The pager and the gallery adapter share the same mArrPhotos list, so a removal
				// by a task shows in both after notifyPhotoChanged.
				mImagePagerAdapter = new ImagePagerAdapter(PhotosView.this,
						mArrPhotos);
				mViewPager = (HackyViewPager) findViewById(R.id.pager);
				mViewPager.setAdapter(mImagePagerAdapter);
				mViewPager.setCurrentItem(position);
				mViewPager.setOnPageChangeListener(this);
				mGallery = (Gallery) findViewById(R.id.gallery);
				mGalleryAdapter = new GalleryAdapter(getApplicationContext(),
						mArrPhotos);
				mGallery.setAdapter(mGalleryAdapter);
				mGallery.setSelection(position);
				mGallery.setOnItemClickListener(this);
				mGallery.setOnTouchListener(this);
			}
		} else {
			setContentView(R.layout.unmount_sdcard);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Mode 0 gets the public menu; every other value gets the private menu with its restore
		// entry.
		if (Config.IS_PUBLIC_PRIVATE == 0) {
			getMenuInflater().inflate(R.menu.menu_actionmode_photo_view_public,
					menu);
		} else {
			getMenuInflater()
					.inflate(R.menu.menu_actionmode_photo_view_private,
							menu);
		}
		return true;
	}

	/**
	 * Jumps without animation to the tapped thumbnail; onPageSelected then syncs position.
	 */
	public void onItemClick(AdapterView args0, View arg1, int mPosition, long arg3) {
		mViewPager.setCurrentItem(mPosition, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_share:
			ArrayList mArrViews = new ArrayList();
			ModelAlbumViews mPathAlbumEntity = new ModelAlbumViews();
			// The current page's item is wrapped in a one-element list for ShareFileTask. In
			// private mode getmPath() is used alone as the file path; in public mode folder, name
			// and extension are joined.
			ModelGallery mgg = (ModelGallery) mArrPhotos.get(mViewPager
					.getCurrentItem());
			if (Config.IS_PUBLIC_PRIVATE == 1) {
				mPathAlbumEntity.setmFilePath(mgg.getmPath());
			} else {
				mPathAlbumEntity.setmFilePath(mgg.getmPath() + mgg.getmNamePhoto()
						+ mgg.getmExetension());
			}
			mPathAlbumEntity.setmNamePhoto(mgg.getmNamePhoto());
			mPathAlbumEntity.isVideo = mgg.isVideo;
			if (mgg.getmExetension() != null) {
				mPathAlbumEntity.setmExetension(mgg.getmExetension());
			}
			mArrViews.add(mPathAlbumEntity);
			ShareFileTask mShareFileTask = new ShareFileTask(this, mArrViews);
			mShareFileTask.execute();
			hideActionBar();
			break;
		case R.id.menu_edit:
			// The item is recorded before the editor opens, so it is broadcast on back even if
			// editing is cancelled. Request 21 lets onActivityResult refresh the pages.
			Intent mIntent = new Intent(this, EditPhoto.class);
			ModelGallery mModelGallery = (ModelGallery) mArrPhotos.get(mViewPager
					.getCurrentItem());
			mIntent.putExtra("key_object_photo", mModelGallery);
			mArrModelGallery.add(mModelGallery);
			startActivityForResult(mIntent, 21);
			if (IS_START_ACTIONMODE) {
				timer.cancel();
			}
			break;
		case R.id.menu_hide:
			final HidePhotoSelectedTask mSaveToAlbum = new HidePhotoSelectedTask(this);
			mSaveToAlbum.execute();
			if (IS_START_ACTIONMODE) {
				timer.cancel();
			}
			break;
		case R.id.menu_delete:
			dialogDelete();
			if (IS_START_ACTIONMODE) {
				timer.cancel();
			}
			hideActionBar();
			break;
		case R.id.menu_slideshow:
			// The slideshow resumes from the visible page instead of the last stored position.
			position = mViewPager.getCurrentItem();
			hideActionBar();
			slideShow();
			break;
		case R.id.menu_more:
			if (IS_START_ACTIONMODE) {
				timer.cancel();
			}
			break;
		case R.id.menu_restore_private:
			restorePhotosToStockAsyn mRestorePhotosToStockAsyn = new restorePhotosToStockAsyn(this);
			mRestorePhotosToStockAsyn.execute();
			if (IS_START_ACTIONMODE) {
				timer.cancel();
			}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void onPageScrollStateChanged(int pageIndex) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Keeps the strip and position in step with swipes, including slideshow moves, and stops a
		// pending auto-hide.
		mGallery.setSelection(mViewPager.getCurrentItem());
		position = mViewPager.getCurrentItem();
		if (IS_START_ACTIONMODE) {
			timer.cancel();
		}
	}

	public boolean onTouch(View mView, MotionEvent arg1) {
		// Touching the strip keeps the controls up by cancelling the hide timer; returning false
		// lets the Gallery still handle the touch.
		if (mView.getId() == R.id.gallery && IS_START_ACTIONMODE) {
			timer.cancel();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the screen was left, so onResume asks for the unlock unless onActivityResult
		// clears the flag first.
		IS_START_ACTIVITY = true;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored password type picks the lock screen: "Pattern" opens the pattern unlock, and
		// any other value opens the classic password.
		if (IS_START_ACTIVITY && mDbHelper != null) {
			String mTypeRegister = mDbHelper.getTypePassWord();
            if ("Pattern".equals(mTypeRegister)) {
                Config.startUnlockPattern(this);
            } else {
                Config.UnlockClassicPassWord(PhotosView.this);
            }
		}
	}
}
