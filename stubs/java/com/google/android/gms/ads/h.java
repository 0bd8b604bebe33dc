// Stand-in for the Google Mobile Ads SDK (not available): AdView, a banner view. Its loads fail
// with "no fill" (no ad server here), so it stays empty; on resume it asks again, as the real
// view refreshes.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class h extends FrameLayout {
	private g adSize;
	private String adUnitId;
	private a_2 listener;
	private d_2 lastRequest;
	private boolean destroyed;

	public h(Context context) {
		super(context);
	}

	public void setAdSize(g adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	/** loadAd */
	public void a(d_2 request) {
		if (destroyed)
			return;
		lastRequest = request;
		NoFill.report(listener);
	}

	/** resume */
	public void a() {
		if (lastRequest != null)
			a(lastRequest);
	}

	/** pause */
	public void b() {
	}

	/** destroy */
	public void c() {
		destroyed = true;
		listener = null;
	}
}
