/*
 * Binds album entries to grid cells, each showing the album name with its item count, a thumbnail,
 * a play badge for video-only albums and a check mark when the entry is marked. The constructor
 * sets up the shared ImageLoader, reads the view style from DbHelper, and derives a cell height
 * from the screen width and the column count. getView reuses a ViewHolder per recycled cell and
 * chooses how to load the thumbnail from Config.IS_PUBLIC_PRIVATE. In mode 0, and for videos in
 * mode 1, it uses the Cache kept in RetainCache. For photos in mode 1 it uses ImageLoader,
 * preferring a ".Thumb" file when one exists. Cache loads can call back through mNotifyRunnable,
 * which makes the adapter rebind its views.
 */
package com.mivavan.gallery.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.utils.Cache;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.RetainCache;
import com.mivavan.gallery.utils.StrUtil;
import com.mivavan.gallery.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ShadyPhotosAdapter extends ArrayAdapter {
    private Context mContext;
    int mResource;
    /**
     * One shared field that getView overwrites on every call, so it only refers to the holder of
     * the cell being bound right now.
     */
    ViewHolder mHolder;
    private Cache mCache;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Only 0 or 1 after construction; only 0 forces the cell height in getView.
     */
    private int viewStyle = 1;
    private DbHelper mDbHelper;

    public class ViewHolder {
        TextView mNameAlbum;
        ImageView mImage;
        ImageView imageCheck, imagePlay;
    }

    public ShadyPhotosAdapter(Context context, int resource, ArrayList arr) {
        super(context, resource, arr);
        this.mContext = context;
        mResource = resource;

        imageLoader = ImageLoader.getInstance();
        // Runs on every adapter construction, and the two clear calls drop the loader's memory and
        // disc caches each time a new adapter is made.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();

        try {
            mDbHelper = DbHelper.getInstance(context);
        } catch (DbException e) {
        }
        // Any stored style other than 1 collapses to 0.
        viewStyle = mDbHelper.getViewStyle() == 1 ? 1 : 0;
        // The default drawable is used both while loading and on failure, and loaded images are
        // kept in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_images_default)
                .showImageOnFail(R.drawable.ic_images_default).cacheInMemory()
                .cacheOnDisc().build();

        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        int w = d.getWidth();

        int nbColumn = context.getResources().getInteger(R.integer.albumset_cols);

        // The value from Util.w2h for the screen width is split evenly across albumset_cols
        // columns, and integer division drops the remainder; for example, 1000 over 3 columns
        // gives 333.
        mItemHeight = Util.w2h(w) / nbColumn;
        setmItemHeight(mItemHeight);
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * the height computed there is not reset to 0.
     */
    public int mItemHeight = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResource, parent, false);

            mHolder = new ViewHolder();
            mHolder.mNameAlbum = (TextView) convertView
                    .findViewById(R.id.textNameFolder);
            mHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
            mHolder.imageCheck = (ImageView) convertView.findViewById(R.id.check);
            mHolder.imagePlay = (ImageView) convertView.findViewById(R.id.imagePlay);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // In style 1 the cell keeps the height from its inflated layout.
        if (viewStyle == 0) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = getmItemHeight();
            convertView.setLayoutParams(layoutParams);
        }

        final ModelAlbum pos = (ModelAlbum) getItem(position);
        // For example, an album named Camera with 12 items reads "Camera (12)".
        mHolder.mNameAlbum.setText(pos.getmNameAlbum() + " (" + pos.getmNumberPhoto() + ")");
        // The Cache is created once with Config.onSize and 300 by 300, then kept in RetainCache,
        // so later calls and later adapters reuse the same instance.
        RetainCache cache = RetainCache.getOrCreateRetainableCache();
        if (cache.mRetainedCache == null) {
            cache.mRetainedCache = mCache = new Cache(Config.onSize(mContext), 300, 300);
        } else {
            mCache = cache.mRetainedCache;
        }
        String _pathPhoto = pos.getmPathPhoto();
        String _pathVideo = pos.getmPathVideo();
        // Only values 0 and 1 are handled; for any other value the image and play badge keep
        // whatever a recycled cell last showed.
        if (Config.IS_PUBLIC_PRIVATE == 0) {
            // "_NONE_" is the marker DBProvider.getArrAlbum puts in the path that does not apply:
            // photo albums get "_NONE_" as the video path, and video-only albums get it as the
            // photo path.
            if (_pathPhoto != null && !_pathPhoto.equals("_NONE_") && _pathVideo.equals("_NONE_")) {
                // ảnh
                mHolder.imagePlay.setVisibility(View.GONE);
                // The scrolling flag and mNotifyRunnable are handed to the Cache so it can defer
                // loading and trigger a rebind when a bitmap arrives.
                mCache.loadBitmap(0, false, mContext.getContentResolver(), pos.getmPathPhoto(),
                        pos.getmIdPhotos(), mHolder.mImage, Config.mIsScrolling_ShadyPhotos, mNotifyRunnable);
            } else if (_pathVideo != null && !_pathVideo.equals("_NONE_") && _pathPhoto.equals("_NONE_")) {
                // playvideo
                mHolder.imagePlay.setVisibility(View.VISIBLE);
                mCache.loadBitmap(0, true, mContext.getContentResolver(), _pathVideo,
                        pos.getmIdPhotos(), mHolder.mImage, Config.mIsScrolling_ShadyPhotos, mNotifyRunnable);
            } else {
                // ảnh default
                mHolder.imagePlay.setVisibility(View.GONE);
                mHolder.mImage.setImageResource(R.drawable.ic_images_default);
            }
        } else if (Config.IS_PUBLIC_PRIVATE == 1) {
            if (_pathPhoto != null && !_pathPhoto.equals("_NONE_") && _pathVideo.equals("_NONE_")) {
                // ảnh
                mHolder.imagePlay.setVisibility(View.GONE);
                // The thumbnail is looked for in a "Thumb" folder under the directory from
                // StrUtil.getPathToSlash, named by StrUtil.getNameToDot applied to the last path
                // segment, plus ".Thumb".
                String[] split = _pathPhoto.split("/");
                String _thumb = StrUtil.getNameToDot(split[split.length - 1]);
                String _pathSDcard = StrUtil.getPathToSlash(_pathPhoto);
                String _thumbPath = _pathSDcard + File.separator + "Thumb";
                File _thumbFile = new File(_thumbPath
                        + File.separator + _thumb + ".Thumb");
                // When no thumbnail file exists, the full photo is decoded through ImageLoader
                // instead.
                if (!_thumbFile.exists()) {
                    imageLoader.displayImage("file://" + _pathPhoto, mHolder.mImage, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    super.onLoadingStarted(imageUri, view);
                                }

                            });
                } else {
                    imageLoader.displayImage("file://" + _thumbFile, mHolder.mImage, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    super.onLoadingStarted(imageUri, view);
                                }

                            });
                }
            } else if (_pathVideo != null && !_pathVideo.equals("_NONE_") && _pathPhoto.equals("_NONE_")) {
                // playvideo
                mHolder.imagePlay.setVisibility(View.VISIBLE);
                // Videos in this mode still go through the retained Cache, with 1 as the first
                // argument instead of 0.
                mCache.loadBitmap(1, true, mContext.getContentResolver(), _pathVideo,
                        pos.getmIdPhotos(), mHolder.mImage, Config.mIsScrolling_ShadyPhotos, mNotifyRunnable);
            } else {
                // ảnh default
                mHolder.imagePlay.setVisibility(View.GONE);
                mHolder.mImage.setImageResource(R.drawable.ic_images_default);
            }
        }
        if (pos.ischeck) {
            mHolder.imageCheck.setVisibility(View.VISIBLE);
            mHolder.imageCheck.setBackgroundResource(R.drawable.check);
        } else {
            // Clearing the background with 0 keeps a recycled cell from showing a check left over
            // from an earlier entry.
            mHolder.imageCheck.setVisibility(View.GONE);
            mHolder.imageCheck.setBackgroundResource(0);
        }
        return convertView;
    }

    public int getmItemHeight() {
        return mItemHeight;
    }

    public void setmItemHeight(int mItemHeight) {
        this.mItemHeight = mItemHeight;
    }

    /**
     * Created by a field initializer, so it exists before the constructor body runs; each run asks
     * the list to rebind every visible cell.
     */
    Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
}
