package com.mivavan.gallery.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.utils.RetainCache;
import com.mivavan.util.LocaleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Turns the photo of the ModelGallery under key_object_photo by 90 degrees steps. Save writes it
 * back to the same file (folder + name + extension) as PNG when it was PNG, else as JPEG, makes its
 * Thumb anew when it had one, and returns RESULT_OK; cancel or back returns RESULT_CANCELED and
 * leaves the file as it was.
 * Everything runs on the UI thread, so the bitmap is never shared between threads.
 */
public class EditPhoto extends BaseActivity implements View.OnClickListener {

	private ImageView mImageView;
	private Bitmap mBitmap;
	private ModelGallery mPhoto;
	private String mPath;
	/** The photo's format as decoded, e.g. "image/png"; null when unknown. */
	private String mMimeType;
	/** Degrees turned since the photo was opened; nothing is written while it is a multiple of 360. */
	private int mDegrees = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_edit_photo);
		ModelGallery photo = getIntent().getParcelableExtra("key_object_photo");
		if (photo != null) {
			mPhoto = photo;
			mPath = photo.getmPath() + photo.getmNamePhoto() + photo.getmExetension();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				mBitmap = BitmapFactory.decodeFile(mPath, options);
				mMimeType = options.outMimeType;
			} catch (OutOfMemoryError e) {
				mBitmap = null;
			}
		}
		if (mBitmap == null) {
			Toast.makeText(this, R.string.edit_cannot_open, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mImageView = (ImageView) findViewById(R.id.edit_photo_image);
		mImageView.setImageBitmap(mBitmap);
		findViewById(R.id.edit_rotate_left).setOnClickListener(this);
		findViewById(R.id.edit_rotate_right).setOnClickListener(this);
		findViewById(R.id.edit_save).setOnClickListener(this);
		findViewById(R.id.edit_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_rotate_left:
			rotate(-90);
			break;
		case R.id.edit_rotate_right:
			rotate(90);
			break;
		case R.id.edit_save:
			if (mDegrees % 360 == 0 || save()) {
				setResult(RESULT_OK);
			} else {
				Toast.makeText(this, R.string.can_not_save_photo, Toast.LENGTH_LONG).show();
			}
			finish();
			break;
		case R.id.edit_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try {
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, R.string.outofmemoryerror, Toast.LENGTH_LONG).show();
			return;
		}
		mDegrees += degrees;
		mImageView.setImageBitmap(mBitmap);
	}

	/**
	 * Writes to a temporary file next to the photo and renames it over the photo, so a failed write
	 * leaves the original bytes untouched. A Thumb/<name>.Thumb beside the photo is made anew and the
	 * shared thumbnail cache dropped, so the album, the viewer's strip and the main screen show the
	 * edit.
	 */
	private boolean save() {
		File file = new File(mPath);
		File tmp = new File(mPath + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			boolean ok = mBitmap.compress("image/png".equals(mMimeType) ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			out = null;
			if (ok && tmp.renameTo(file)) {
				if (new File(mPhoto.getmPath() + "Thumb" + File.separator + mPhoto.getmNamePhoto() + ".Thumb").delete())
					SectosService.makeThumb(mPhoto.getmPath(), mPhoto.getmNamePhoto(), mPhoto.getmExetension());
				RetainCache.getOrCreateRetainableCache().mRetainedCache = null;
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
				}
			}
		}
		tmp.delete();
		return false;
	}
}
