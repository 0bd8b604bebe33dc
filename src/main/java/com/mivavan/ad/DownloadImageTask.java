/*
 * Downloads one bitmap off the main thread from the first URL given, then, back on the main
 * thread, puts it into the given image view and caches it under the package name. A failed
 * download or undecodable data gives null, which leaves both the view and the cache untouched.
 */
package com.mivavan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	ImageView bmImage;
	Context ctx;
	String pkg;

	public DownloadImageTask(Context context, ImageView bmImage, String pkg) {
		this.ctx = context;
		this.bmImage = bmImage;
		this.pkg = pkg;
	}

	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
		Bitmap mIcon11 = null;
		try {
			InputStream in = new URL(urldisplay).openStream();
			mIcon11 = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Throwable e) {
		}
		return mIcon11;
	}

	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			bmImage.setImageBitmap(result);
			MistUtils.saveImageCache(ctx, result, pkg);
		}
	}
}
