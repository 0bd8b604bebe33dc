package d.b.a;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/** An ad helper as the facade AdManager drives it (com.mivavan.ad.AdmobHelper). */
public interface AdHelper {
	void setup(Activity context, ViewGroup container, String adId, boolean showAd);

	void onResume();

	void onPause();

	void onDestroy();

	boolean displayInterstitial();

	void initInterstitial(Activity activity, String interstitialAdId);

	void enableInAppPurchaseAd(Context appContext, d_2 callback);
}
