package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivavan.ad.MistUtils;
import com.mivavan.gallery.activity.HelpUsingActivity;
import com.mivavan.gallery.activity.PremiumActivity;
import com.mivavan.gallery.utils.Ad;
import com.mivavan.stubs.LocalServices;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Banner ads, the rotating "my apps" icon from the served list, premium. */
public class AdsTest extends AppTestBase {

	/** Unpaid: the no-fill banner gives way to the local banner; the my-apps icon rotates to a served app. */
	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void unpaidScreenShowsLocalBannerAndServedApps() throws Exception {
		LocalServices.startAds();
		HelpUsingActivity screen = Robolectric.buildActivity(HelpUsingActivity.class).setup().get();
		settle();
		ViewGroup ads = screen.findViewById(R.id.ad_container);
		assertEquals(3, ads.getChildCount());
		ImageView banner = (ImageView) ads.getChildAt(1);
		ImageView myApps = (ImageView) ads.getChildAt(2);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// every 15 s the icon turns: the generic one (48 px), a served app's (96 px), the generic one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(48, iconWidth(myApps));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		settle();
		assertEquals(96, iconWidth(myApps));
		myApps.performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		String pkg = store.getData().getQueryParameter("id");
		assertTrue(store.getDataString().startsWith("market://details?id=com.example."));
		assertTrue(MistUtils.checkImageCacheExist(screen, pkg));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(48, iconWidth(myApps));

		banner.performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("http://moreapps.example/"));
	}

	/** The premium button with the stand-in store leaves the app unpaid; paid (set here) shows no ads. */
	@Test
	public void premiumStaysUnpaidAndPaidShowsNoAds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
		premium.findViewById(R.id.btn_go_pro).performClick();
		settle();
		assertNull(shadowOf(premium).getNextStartedActivity());
		assertFalse(Ad.isPaid(app));
		assertTrue(((ViewGroup) premium.findViewById(R.id.ad_container)).getChildCount() > 0);

		app.getSharedPreferences("billing", Context.MODE_PRIVATE).edit().putBoolean("package_pro", true).commit();
		HelpUsingActivity screen = Robolectric.buildActivity(HelpUsingActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount());
	}

	private static int iconWidth(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}
}
