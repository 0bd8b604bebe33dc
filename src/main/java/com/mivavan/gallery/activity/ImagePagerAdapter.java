/*
 * Builds each pager page for PhotosView from the shared item list. instantiateItem inflates a page
 * layout, points PhotosView.imageView at its PhotoView and wires a photo tap to toggle the
 * controls and the play button to open the video. It then either draws a video thumbnail with the
 * play button shown, or hands the page to PhotosView.displayPhoto. Videos are recognised by
 * isVideo in public mode and by the ".vsectos" extension in private mode. The page view itself is
 * returned as the key, which isViewFromObject compares by identity.
 */
package com.mivavan.gallery.activity;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.BitmapUtils;
import com.mivavan.gallery.utils.Config;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class ImagePagerAdapter extends PagerAdapter {

	/**
	 * The owning activity, used for the loader, content resolver, window and click handling.
	 */
	final PhotosView photosView;
	/**
	 * The same list object PhotosView holds in mArrPhotos, so removals made by the tasks change
	 * getCount directly.
	 */
	ArrayList images;
	private LayoutInflater inflater;

	ImagePagerAdapter(PhotosView photosView, ArrayList images) {
		this.photosView = photosView;
		this.images = images;
		inflater = photosView.getLayoutInflater();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {

		// The view is inflated without attaching (false), because it is added to the pager
		// explicitly below.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
				false);

		// Each new page overwrites the activity's shared imageView field.
		photosView.imageView = (PhotoView) imageLayout
				.findViewById(R.id.imageViewTouch);
		photosView.imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // A tap on the photo ends screen-on, which also ends the slideshow's keep-awake,
                // and toggles the controls; both mode branches make the same call.
                photosView.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (Config.IS_PUBLIC_PRIVATE == 0) {
                    photosView.setOnClickPhoto("", false);
                } else {
                    photosView.setOnClickPhoto("", false);
                }
            }
        });

		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		final ImageView imageThumb = (ImageView) imageLayout
				.findViewById(R.id.imageThumbail);
		final ImageView playButton = (ImageView) imageLayout
				.findViewById(R.id.imagePlay);

		playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when the button is clicked, using the position captured when
                // the page was built.
                photosView.setOnClickPhoto(
                        ((ModelGallery) images.get(position)).getmPath()
                                + ((ModelGallery) images.get(position)).getmNamePhoto()
                                + ((ModelGallery) images.get(position))
                                .getmExetension(), true);
            }
        });

		// Public mode: videos get the system thumbnail, or a default drawable when none exists,
		// and errors are only printed.
		if (Config.IS_PUBLIC_PRIVATE == 0) {

			// Show play button for videos
			if (((ModelGallery) images.get(position)).isVideo) {
				playButton.setVisibility(View.VISIBLE);
				try {
					Bitmap thumbnail = BitmapUtils.getThumbnailVideosByPath(
                            photosView.getContentResolver(),
							((ModelGallery) images.get(position)).getmPath()
									+ ((ModelGallery) images.get(position))
											.getmNamePhoto()
									+ ((ModelGallery) images.get(position))
											.getmExetension());
					if (thumbnail != null) {
						photosView.imageView.setImageBitmap(thumbnail);
					} else {
						PhotosView.imageLoader.displayImage("drawable://"
								+ R.drawable.images_default,
								photosView.imageView);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				playButton.setVisibility(View.GONE);
                photosView.displayPhoto(PhotosView.imageLoader, position, images, photosView.imageView,
						spinner, imageThumb);
			}

		} else if (((ModelGallery) images.get(position)).getmExetension()
				.equals(".vsectos")) {
			playButton.setVisibility(View.VISIBLE);
			try {
				Bitmap thumbnail = BitmapUtils.createThumbnailVideos(
						((ModelGallery) images.get(position)).getmPath()
								+ ((ModelGallery) images.get(position))
										.getmNamePhoto()
								+ ((ModelGallery) images.get(position))
										.getmExetension());
				if (thumbnail != null) {
					photosView.imageView.setImageBitmap(thumbnail);
				} else {
					PhotosView.imageLoader.displayImage("drawable://"
							+ R.drawable.images_default, photosView.imageView);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			// Everything else in private mode is shown as a photo with its "Thumb" preview.
			playButton.setVisibility(View.GONE);
            photosView.displayPhoto(PhotosView.imageLoader, position, images, photosView.imageView,
					spinner, imageThumb);
		}

		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so pages are rebuilt from the list after a state restore.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated on data change
		return -2;
	}

}
