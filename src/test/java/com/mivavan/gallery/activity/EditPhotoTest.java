/*
 * Checks an in-app edit end to end on a hidden PNG: the strip's thumbnail, the saved file's format
 * and size, and the bytes Share sends. Each check decodes real files through the helpers image,
 * strip and share, which PrivateAlbumViewTest's thumbnail helper also supports. The test shares
 * once before editing, so the final share must send the edited file rather than the earlier cache
 * copy.
 */
package com.mivavan.gallery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.mivavan.gallery.AppTestBase;
import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.utils.RetainCache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** A saved edit reaches the thumbnail and the viewer's strip, keeps PNG as PNG, and is what Share sends. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image formats: PNG and JPEG encoded and told apart
public class EditPhotoTest extends AppTestBase {

	/** Size and format of an image file as decoded. */
	static String image(File f) {
		// Only the bounds are decoded, so no pixels are loaded. outMimeType still tells PNG from
		// JPEG, giving for example "160x100 image/png".
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		return o.outWidth + "x" + o.outHeight + " " + o.outMimeType;
	}

	/** The size of the viewer strip's first cell once drawn. */
	static String strip(PhotosView v) throws Exception {
		// Reads the bitmap the strip's first cell shows once its thumbnail has loaded.
		Bitmap b = ((BitmapDrawable) PrivateAlbumViewTest.thumbnail(v.mGallery, 0, R.id.photo).getDrawable()).getBitmap();
		return b.getWidth() + "x" + b.getHeight();
	}

	static byte[] share(PhotosView v) throws Exception {
		shadowOf(v).clickMenuItem(R.id.menu_share);
		settle();
		// Share copies the photo to a cache file and starts a chooser for a result. The wrapped
		// intent's EXTRA_STREAM is that copy's file URI, and the copy's bytes are returned.
		Intent chooser = shadowOf(v).getNextStartedActivityForResult().intent;
		Uri copy = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		return Files.readAllBytes(new File(copy.getPath()).toPath());
	}

	@Test
	public void rotatedPngStaysPngGetsNewThumbnailAndIsSharedAsSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The retained thumbnail cache is cleared, so the strip has to load its bitmaps from disk.
		RetainCache.getOrCreateRetainableCache().mRetainedCache = null;
		DbHelper db = completeSetup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.addAlbum("Trip");
		main.loadAlbums(); // private mode
		ModelAlbum trip = (ModelAlbum) db.getArrAlbum().get(0);
		File photo = new File(trip.getmPathAlbum(), "rose.sectos");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The hidden file holds a 160x100 PNG even though its extension is .sectos.
			Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		db.AddPhotosToPrivateAlbum("/DCIM/rose.png", db.getSaveToFolderNon() + "Trip/", "rose", ".sectos", trip.getmIdAlbum());
		PhotosView v = Robolectric.buildActivity(PhotosView.class,
				new Intent().putExtra("key_id_album", trip.getmIdAlbum()).putExtra("key_name_album", "Trip")).setup().get();
		File thumb = new File(trip.getmPathAlbum(), "Thumb/rose.Thumb");
		// Drawing the strip writes the thumbnail as a JPEG at the photo's full 160x100.
		assertEquals("160x100", strip(v)); // the strip makes the Thumb
		assertEquals("160x100 image/jpeg", image(thumb));
		share(v); // leaves a copy in the share cache

		shadowOf(v).clickMenuItem(R.id.menu_edit);
		IntentForResult edit = shadowOf(v).getNextStartedActivityForResult();
		EditPhoto editor = Robolectric.buildActivity(EditPhoto.class, edit.intent).setup().get();
		// Rotating right swaps the sides, so 160x100 becomes 100x160. Saving returns RESULT_OK to
		// the viewer.
		editor.findViewById(R.id.edit_rotate_right).performClick();
		editor.findViewById(R.id.edit_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("100x160 image/png", image(photo));
		assertEquals("100x160 image/jpeg", image(thumb));
		// The result is handed back to the viewer so it reloads the strip from the new thumbnail.
		shadowOf(v).receiveResult(edit.intent, Activity.RESULT_OK, null);
		assertEquals("100x160", strip(v));
		// Share must send the saved bytes, not the cache copy made before the edit.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), share(v));
	}
}
