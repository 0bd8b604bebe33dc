/*
 * Serves as the shared base for the app's activities: it applies the saved locale before creation,
 * reports each screen when it starts, and wires ads into the layout only when a subclass turns
 * them on. Every ad hook here returns false or null, so a subclass overrides isShowBannerAd,
 * isShowInterstitialAd, getInterstitialAdId and hasInAppPurchaseAd to enable them. Ads are set up
 * inside setContentView, and the pause, resume and destroy callbacks reach AdManager only while
 * the banner flag is true.
 */
package com.mivavan.about.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.mivavan.about.R;
import com.mivavan.analytics.Analytics;
import com.mivavan.util.LocaleUtil;

import d.b.a.AdManager;
import d.b.a.d_2;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the activity is created under the chosen locale.
		LocaleUtil.setLocale(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.sendScreen(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Runs first so the layout that holds R.id.ad_container is in place before the banner is
		// set up.
		super.setContentView(layoutResID);
		if (isShowBannerAd()) {
			AdManager.setupBanner(BaseActivity.this, R.id.ad_container);
		}

		if (isShowInterstitialAd()) {
			String unitId = getInterstitialAdId();
			initInterstitialAd(unitId);
			if(hasInAppPurchaseAd())
				AdManager.enableInAppPurchaseAd(BaseActivity.this, getInAppPurchaseCallback());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isShowBannerAd()) {
			AdManager.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isShowBannerAd()) {
			AdManager.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isShowBannerAd()) {
			AdManager.onResume();
		}
	}
	
	protected boolean isShowBannerAd() {
		return false;
	}
	
	private void initInterstitialAd(String unitId) {
		if (isShowInterstitialAd() && !TextUtils.isEmpty(getInterstitialAdId())) {
			// The unitId argument is used, but the empty check reads getInterstitialAdId again;
			// 100 is passed through to AdManager as given.
			AdManager.initInterstitial(BaseActivity.this, unitId, 100);
		}
	}
	
	protected boolean isShowInterstitialAd() {
		return false;
	}
	
	protected boolean showInterstitialAd() {
		return AdManager.showInterstitial();
	}
	
	protected String getInterstitialAdId() {
		return null;
	}
	
	protected boolean hasInAppPurchaseAd() {
		return false;
	}
	
	private d_2 getInAppPurchaseCallback() {
		return null;
	}

	/**
	 * Any Throwable is swallowed, so calling this on an activity without a support action bar does
	 * nothing.
	 */
	public void hideActionBar() {
		try {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
				actionBar.hide();
		} catch (Throwable th) {
		}
	}
}
