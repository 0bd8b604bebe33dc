package com.mivavan.gallery.activity;

import android.text.TextUtils;

import com.mivavan.gallery.R;
import com.mivavan.gallery.utils.Ad;
import com.mivavan.gallery.utils.Camera;

import java.io.File;

/**
 * Base of the gallery screens: the about library's base with its ads turned on while the app
 * shows ads (Ad.hasAd), and the camera shortcut into a private folder.
 */
public class BaseActivity extends com.mivavan.about.ui.BaseActivity {

	/** Opens the camera to take a photo into the private folder path (result code 11). */
	public void startCamera(String path) {
		Camera.startCamera(this, path.endsWith(File.separator) ? path : path + File.separator);
	}

	@Override
	protected boolean isShowBannerAd() {
		return Ad.hasAd(this);
	}

	@Override
	protected boolean isShowInterstitialAd() {
		return Ad.hasAd(this);
	}

	@Override
	protected String getInterstitialAdId() {
		return getString(R.string.ad_id);
	}

	/** The purchase offer rides on the interstitial, so it needs one to be set up. */
	@Override
	protected boolean hasInAppPurchaseAd() {
		return Ad.hasAd(this) && !TextUtils.isEmpty(getInterstitialAdId());
	}

	/** Redeclared so the screens' tasks in this package can show the interstitial. */
	@Override
	protected boolean showInterstitialAd() {
		return super.showInterstitialAd();
	}
}
