// Stand-in for the Google Mobile Ads SDK (not available): there is no ad server here, so every
// ad request fails, later on the main thread as the real SDK reports it, with "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
	/** AdRequest.ERROR_CODE_NO_FILL */
	static final int ERROR_CODE_NO_FILL = 3;

	static void report(final AdListener listener) {
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
