/*
 * Walks through the app as a user would see it instead of asserting: starts the local mail, ads
 * and app-list services, mounts external storage, builds MainActivity and follows each screen's
 * next started intent. For each screen it reached it prints its title and visible texts and saves
 * a PNG named after its class, then it stops all services. The walk ends at a screen that starts
 * nothing or starts an intent with no component.
 */
package com.mivavan.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivavan.gallery.activity.MainActivity;
import com.mivavan.stubs.LocalServices;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The run command (mvn -B test -Prun): starts the local stand-in servers, launches MainActivity as
 * Android would, follows the screens it opens, prints their texts and writes a screenshot of each
 * under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		LocalServices.startMailer(new File("target/mails"));
		LocalServices.startAds();
		LocalServices.startOurApps();
		// the phone's media provider and its shared storage, mounted
		AppTestBase.mediaStore();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The bound shows at most four screens; an activity built on the last pass is not shown.
		for (int i = 0; activity != null && i < 4; i++) {
			show(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An intent with no component cannot be built into a known class, so the walk stops
			// there.
			if (next == null || next.getComponent() == null) {
				break;
			}
			// asSubclass throws if the named class is not an Activity, ending the run with an
			// error.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().visible().get();
		}
		LocalServices.stopAll();
	}

	private static void show(Activity activity) throws Exception {
		// Running pending main-looper tasks first lets the screen finish posted updates before it
		// is read and drawn.
		ShadowLooper.idleMainLooper();
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + ": " + activity.getTitle());
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// Before layout the decor can report zero size, so 480 by 800 is used, and an exact
		// measure and layout give it bounds to draw into.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// A white fill keeps areas the views leave undrawn from coming out transparent in the PNG.
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		// Files are named by class, so a screen class that is visited twice overwrites its earlier
		// screenshot.
		File out = new File("target/screenshots/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("   screenshot " + out.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Hidden or gone views are skipped together with their whole subtree; buttons and edit
		// fields are TextViews, so their text is printed too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
