/*
 * Binds ModelGallery entries to gallery cells, loading each image through the Cache stored in
 * RetainCache and showing a play marker for videos. The image path is always path plus name plus
 * extension. Config.IS_PUBLIC_PRIVATE chooses mode 0 or 1 for loadBitmap, and whether video status
 * comes from isVideo or from the .vsectos extension. Every call uses the shared
 * Config.mIsScrolling flag.
 */
package com.mivavan.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.Cache;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.RetainCache;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter {

	GalleryViewHolder mVHolder;
	private ArrayList mList;
	private Context mContext;
	DbHelper mDbHelper;
	Runnable mNotifyRunnable = new GalleryNotifyRunnable(this);

	public GalleryAdapter(Context context, ArrayList arrphotos) {
		super(context, R.layout.item_gallery, arrphotos);
		mList = arrphotos;
		mContext = context;
		// Lookup failures are ignored and leave mDbHelper null.
		try {
			mDbHelper = DbHelper.getInstance(mContext);
		} catch (DbException e) {
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row keeps its holder in the tag, so views are looked up only when a row is
		// first inflated.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_gallery, parent, false);
			mVHolder = new GalleryViewHolder(this);
			mVHolder.image = (ImageView) row.findViewById(R.id.photo);
			mVHolder.imagePlay = (ImageView) row
					.findViewById(R.id.imagePlayGallery);
			row.setTag(mVHolder);
		} else {
			mVHolder = (GalleryViewHolder) row.getTag();
		}
		// Shared with AlbumsViewAdapter through RetainCache; whichever adapter binds a row first
		// creates the Cache.
		RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
		Cache RetainedCache = retainCache.mRetainedCache;
		if (RetainedCache == null) {
			RetainedCache = new Cache(Config.onSize(mContext),
					300,
					300);
			retainCache.mRetainedCache = RetainedCache;
		}
		// position is used directly, so it must lie within mList.
		ModelGallery mGallery = (ModelGallery) mList.get(position);
		if (Config.IS_PUBLIC_PRIVATE == 0) {
			if (mGallery.isVideo == true) {
				mVHolder.imagePlay.setVisibility(View.VISIBLE);
				RetainedCache.loadBitmap(
						0,
						true,
						mContext.getContentResolver(),
						mGallery.getmPath() + mGallery.getmNamePhoto()
								+ mGallery.getmExetension(),
						mGallery.getmIdPhoto(), mVHolder.image,
						Config.mIsScrolling, mNotifyRunnable);

			} else {
				mVHolder.imagePlay.setVisibility(View.GONE);
				// Public photos are keyed by getmId, while public videos and every private entry
				// use getmIdPhoto.
				RetainedCache.loadBitmap(
						0,
						false,
						mContext.getContentResolver(),
						mGallery.getmPath() + mGallery.getmNamePhoto()
								+ mGallery.getmExetension(),
						((ModelGallery) (mList.get(position))).getmId(),
						mVHolder.image, Config.mIsScrolling, mNotifyRunnable);
			}

		} else {
			// In private mode the extension must be non-null, since equals is called on it.
			if (mGallery.getmExetension().equals(".vsectos")) {
				mVHolder.imagePlay.setVisibility(View.VISIBLE);
				RetainedCache.loadBitmap(
						1,
						true,
						mContext.getContentResolver(),
						((ModelGallery) (mList.get(position))).getmPath()
								+ ((ModelGallery) (mList.get(position)))
										.getmNamePhoto()
								+ ((ModelGallery) (mList.get(position)))
										.getmExetension(),
						mGallery.getmIdPhoto(), mVHolder.image,
						Config.mIsScrolling, mNotifyRunnable);

			} else {
				mVHolder.imagePlay.setVisibility(View.GONE);

				RetainedCache
						.loadBitmap(
								1,
								false,
								mContext.getContentResolver(),
								((ModelGallery) (mList.get(position)))
										.getmPath()
										+ ((ModelGallery) (mList.get(position)))
												.getmNamePhoto()
										+ ((ModelGallery) (mList.get(position)))
												.getmExetension(),
								mGallery.getmIdPhoto(), mVHolder.image,
								Config.mIsScrolling, mNotifyRunnable);
			}
		}

		return row;
	}
}
