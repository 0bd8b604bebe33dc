// Stand-in for the Google Mobile Ads SDK (not available): AdView, a banner view. Its loads fail
// with "no fill" (no ad server here), so it stays empty; on resume it asks again, as the real
// view refreshes.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private AdRequest lastRequest;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed)
			return;
		lastRequest = request;
		NoFill.report(listener);
	}

	public void resume() {
		if (lastRequest != null)
			loadAd(lastRequest);
	}

	public void pause() {
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
