/*
 * Binds album photo entries to grid cells of a fixed height and loads each thumbnail through a
 * Cache kept in the shared RetainCache holder. Config.IS_PUBLIC_PRIVATE picks the mode. With 0, as
 * PublicPhotos sets it, the entry's file path is used as is, together with the public scroll flag.
 * Any other value builds the path from path, name and extension and uses the private scroll flag.
 * Each load is given mNotifyRunnable, which refreshes the grid when run.
 */
package com.mivavan.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.Cache;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.RetainCache;
import com.mivavan.gallery.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AlbumsViewAdapter extends ArrayAdapter {
	AlbumsViewHolder mVHolder;
	ArrayList mArrPhotosView;
	Context mContext;
	DbHelper mDbHelper;
	Runnable mNotifyRunnable = new AlbumsViewNotifyRunnable(this);
	private Cache mCache;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public int mItemHeight;

	public AlbumsViewAdapter(Context context, ArrayList arrPhotosView) {
		super(context, R.layout.item_gridview_photos, arrPhotosView);
		mContext = context;
		mArrPhotosView = arrPhotosView;
		// A failed lookup is ignored and leaves mDbHelper null.
		try {
			mDbHelper = DbHelper.getInstance(mContext);
		} catch (DbException e) {
		}
		// Each new adapter sets up the shared ImageLoader again and empties its memory and disc
		// caches.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_images_default)
				.showImageForEmptyUri(R.drawable.ic_delete)
				.showImageOnFail(R.drawable.ic_delete).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		android.view.Display display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int cols = context.getResources().getInteger(R.integer.album_cols);
		// Cell height is the height Util.w2h derives from the screen width, split over album_cols;
		// for example 900 and 3 columns give 300.
		int height = Util.w2h(width);
		mItemHeight = height / cols;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_gridview_photos, parent,
					false);

			// mVHolder is one field reused on every call; it only refers to the holder of the row
			// being bound at that moment.
			mVHolder = new AlbumsViewHolder(this);
			mVHolder.image = (ImageView) row.findViewById(R.id.image);
			mVHolder.imageCheck = (ImageView) row.findViewById(R.id.check);
			mVHolder.imagePlay = (ImageView) row.findViewById(R.id.imagePlay);

			row.setTag(mVHolder);
		} else {
			mVHolder = (AlbumsViewHolder) row.getTag();
		}
		// A position outside the list leaves the recycled row as it was.
		if (position >= 0 && position < getCount()) {

			final ModelAlbumViews albumViews = (ModelAlbumViews) getItem(position);

			ViewGroup.LayoutParams params = row.getLayoutParams();
			params.height = mItemHeight;
			row.setLayoutParams(params);
			// The cache is created on first use and stored back, so later calls and other adapters
			// reading RetainCache reuse it.
			RetainCache retainCache = RetainCache
					.getOrCreateRetainableCache();
			mCache = retainCache.mRetainedCache;
			if (mCache == null) {
				mCache = new Cache(Config.onSize(mContext),
						300,
						300);
				retainCache.mRetainedCache = mCache;
			}
			if (Config.IS_PUBLIC_PRIVATE == 0) {
				if (albumViews.isVideo == true) {
					mVHolder.imagePlay.setVisibility(View.VISIBLE);
					mCache.loadBitmap(
							0,
							true,
							mContext.getContentResolver(),
							albumViews.getmFilePath(),
							albumViews.getmIdPhotos(),
							mVHolder.image,
							Config.mIsScrolling_publicPhotos,
							mNotifyRunnable);

				} else {
					mVHolder.imagePlay.setVisibility(View.GONE);
					mCache.loadBitmap(0, false, mContext.getContentResolver(),
							albumViews.getmFilePath(),
							albumViews.getmIdPhotos(), mVHolder.image,
							Config.mIsScrolling_publicPhotos, mNotifyRunnable);
				}

			} else {
				String link = albumViews.getmFilePath()
						+ albumViews.getmNamePhoto()
						+ albumViews.getmExetension();

				// In this mode the video marker comes from the .vsectos extension rather than
				// isVideo; a null extension counts as a photo.
				if (albumViews.getmExetension() != null
						&& albumViews.getmExetension().equals(".vsectos")) {
					mVHolder.imagePlay.setVisibility(View.VISIBLE);
					mCache.loadBitmap(1, true, mContext.getContentResolver(),
							link, albumViews.getmIdPhotos(), mVHolder.image,
							Config.mIsScrolling_privatePhotos, mNotifyRunnable);

				} else {
					mVHolder.imagePlay.setVisibility(View.GONE);
					mCache.loadBitmap(1, false, mContext.getContentResolver(),
							link, albumViews.getmIdPhotos(), mVHolder.image,
							Config.mIsScrolling_privatePhotos, mNotifyRunnable);
				}

			}
			// visiable decides whether the check overlay can show at all; an entry that is not
			// checked hides it even when visiable is set.
			if (albumViews.visiable) {
				mVHolder.imageCheck.setVisibility(View.VISIBLE);
			} else {
				mVHolder.imageCheck.setVisibility(View.GONE);
			}
			if (albumViews.ischeck) {
				mVHolder.imageCheck.setBackgroundResource(R.drawable.check);
			} else {
				mVHolder.imageCheck.setVisibility(View.GONE);
			}
		}
		return row;
	}

	/**
	 * Puts a fresh Cache into the shared holder, so later getView calls load into the new one.
	 */
	public void setCache() {
		RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
		mCache = new Cache(Config.onSize(mContext),
				300,
				300);
		retainCache.mRetainedCache = mCache;
	}

	/**
	 * Overrides the height derived from the screen; only rows bound after the call pick it up.
	 */
	public void setmItemHeight(int mItemHeight) {
		this.mItemHeight = mItemHeight;
	}

}
