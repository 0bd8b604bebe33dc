package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.about.About;
import com.mivavan.gallery.activity.ManageSpaceActivity;
import com.mivavan.gallery.activity.Settings;
import com.mivavan.stubs.LocalServices;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The about screen, our apps, the other-apps link, and the manage-space screen. */
public class AboutTest extends AppTestBase {

	/** Settings' "other apps" opens the store; "author" opens About, which lists the served apps. */
	@Test
	public void authorOpensAboutListingServedApps() throws Exception {
		LocalServices.startOurApps();
		completeSetup();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		click(settings, "otherApps");
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://m.store-links.example/play?com.mivavan.gallery", store.getDataString());

		click(settings, "author");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		settle();
		// the list asks for storage to cache its images; the user grants it
		ShadowActivity.PermissionsRequest ask = shadowOf(about).getLastRequestedPermission();
		shadowOf(about.getApplication()).grantPermissions(ask.requestedPermissions);
		about.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		settle();
		ListView list = about.findViewById(com.mivavan.about.R.id.lv_ourapps);
		ListAdapter apps = list.getAdapter();
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < apps.getCount(); i++)
			titles.add(text(apps.getView(i, null, list), com.mivavan.about.R.id.text_view));
		assertEquals(new HashSet<String>(Arrays.asList("Notes", "Weather", "Music")), titles);
		// the list's banner shows one of them; the unpaid app's ad banner sits below
		assertTrue(titles.contains(text(list.getRootView(), com.mivavan.about.R.id.text_title)));
		ImageView banner = list.getRootView().findViewById(com.mivavan.about.R.id.img_banner);
		assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		assertTrue(((ViewGroup) about.findViewById(R.id.ad_container)).getChildCount() > 0);

		View first = apps.getView(0, null, list);
		list.performItemClick(first, 0, apps.getItemId(0));
		Intent market = shadowOf(about).getNextStartedActivity();
		assertEquals("market://details?id=com.example." + text(first, com.mivavan.about.R.id.text_view).toLowerCase(), market.getDataString());
	}

	/** With the our-apps service down the list stays empty and its spinner goes away. */
	@Test
	public void ourAppsServiceDownShowsEmptyList() throws Exception {
		LocalServices.startOurApps();
		LocalServices.stopAll();
		About about = Robolectric.buildActivity(About.class,
				new Intent(RuntimeEnvironment.getApplication(), About.class)).setup().get();
		settle();
		ListView list = about.findViewById(com.mivavan.about.R.id.lv_ourapps);
		assertTrue(list.getAdapter() == null || list.getAdapter().isEmpty());
		assertEquals(View.GONE, about.findViewById(com.mivavan.about.R.id.text_empty_view).getVisibility());
	}

	/** Leaving the screen before the list arrives: the late answer is dropped, no crash. */
	@Test
	public void leavingBeforeListArrives() throws Exception {
		LocalServices.startOurApps();
		Robolectric.buildActivity(About.class,
				new Intent(RuntimeEnvironment.getApplication(), About.class)).create().start().destroy();
		settle();
	}

	/** The manage-space screen shows its message, then closes. */
	@Test
	public void manageSpaceShowsMessageAndCloses() {
		ManageSpaceActivity screen = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
		View message = screen.findViewById(R.id.text_message);
		assertEquals(View.GONE, message.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(screen.isFinishing());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the preference of key in the Settings list, as a tap does. */
	private static void click(Settings settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == settings.findPreference(key)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError(key + " not listed");
	}
}
