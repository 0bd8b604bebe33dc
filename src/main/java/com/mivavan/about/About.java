package com.mivavan.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mivavan.about.frament.FragmentOurApps;
import com.mivavan.about.ui.BaseActivity;

/**
 * The about screen: the app's name and version, the our-apps list and, when asked, the banner.
 */
public class About extends BaseActivity {
	static final String EXTRA_SHOW_AD = "show_ad";

	public static void show(Activity activity, boolean showAd) {
		Intent intent = new Intent(activity, About.class);
		intent.putExtra(EXTRA_SHOW_AD, showAd);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mivavan.gallery.R.layout.activity_about);

		PackageManager pm = getPackageManager();
		((TextView) findViewById(com.mivavan.gallery.R.id.about_app_name))
				.setText(getApplicationInfo().loadLabel(pm));
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(com.mivavan.gallery.R.id.about_version))
					.setText(getString(com.mivavan.gallery.R.string.about_version, info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(com.mivavan.gallery.R.id.about_our_apps, new FragmentOurApps())
					.commit();
		}
	}

	@Override
	protected boolean isShowBannerAd() {
		return getIntent().getBooleanExtra(EXTRA_SHOW_AD, false);
	}
}
