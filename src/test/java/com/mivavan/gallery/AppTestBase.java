package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mivavan.gallery.activity.HelpUsingActivity;
import com.mivavan.gallery.activity.PatternUnlocker;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.stubs.MediaStoreProvider;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Shared set-up of the app's tests: a fresh database, first-run setup, test files. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The pattern every test sets up: the dots 1-2-3-6. */
	protected static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));

	@Before
	public void freshDatabase() throws Exception {
		Field instance = DbHelper.class.getDeclaredField("mDbHelper");
		instance.setAccessible(true);
		instance.set(null, null);
		deleteAll(new File(DbHelper.PATH_DATABASE));
	}

	/** Runs first-run setup as the app does: help screen, pattern created, email screen skipped. */
	protected DbHelper completeSetup() throws Exception {
		HelpUsingActivity help = Robolectric.buildActivity(HelpUsingActivity.class).setup().get();
		help.findViewById(R.id.btnOk_help).performClick();
		Intent create = shadowOf(help).getNextStartedActivity();
		assertEquals(PatternUnlocker.class.getName(), create.getComponent().getClassName());
		Intent result = new Intent()
				.putExtra(LockPatternActivity._Pattern, LockPatternActivity.encodePattern(PATTERN))
				.putExtra(LockPatternActivity._PatternPlain, LockPatternActivity.encodePatternPain(PATTERN));
		shadowOf(help).receiveResult(create, Activity.RESULT_OK, result);
		Intent email = shadowOf(help).getNextStartedActivity();
		shadowOf(help).receiveResult(email, Activity.RESULT_CANCELED, null);
		return DbHelper.getInstance(help.getApplicationContext());
	}

	/** Writes a JPEG of the given size in one colour. */
	protected static File jpeg(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Lets background tasks finish and their results reach the main thread. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The first view of the given class under root, or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Registers an empty MediaStore stand-in under the authority "media". */
	protected static MediaStoreProvider mediaStore() {
		return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}
}
