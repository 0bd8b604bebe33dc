package d.b.a;

import android.app.Activity;
import android.view.ViewGroup;

import com.mivavan.ad.AdmobHelper;

import java.util.Random;

/** Static facade over one ad helper: the banner of the current screen and its interstitial. */
public class AdManager {
	private static AdHelper sHelper;
	/** chance, in percent, that showInterstitial() shows a loaded interstitial */
	private static int sInterstitialChance = 100;

	/** Sets up the banner ads in the container containerId of activity. */
	public static void setupBanner(Activity activity, int containerId) {
		sHelper = new AdmobHelper();
		sHelper.setup(activity, (ViewGroup) activity.findViewById(containerId),
				activity.getString(com.mivavan.gallery.R.string.ad_id), true);
	}

	public static void onDestroy() {
		if (sHelper != null) {
			sHelper.onDestroy();
			sHelper = null;
		}
	}

	public static void onPause() {
		if (sHelper != null)
			sHelper.onPause();
	}

	public static void onResume() {
		if (sHelper != null)
			sHelper.onResume();
	}

	/** Shows the interstitial if one is loaded (and the chance given at init draws it). */
	public static boolean showInterstitial() {
		if (sHelper == null || new Random().nextInt(100) >= sInterstitialChance)
			return false;
		return sHelper.displayInterstitial();
	}

	/** Loads the interstitial unitId; showInterstitial() shows it in chance percent of the calls. */
	public static void initInterstitial(Activity activity, String unitId, int chance) {
		if (sHelper == null)
			sHelper = new AdmobHelper();
		sInterstitialChance = chance;
		sHelper.initInterstitial(activity, unitId);
	}

	/** Lets the interstitial offer in-app purchases, reported to callback. */
	public static void enableInAppPurchaseAd(Activity activity, d_2 callback) {
		if (sHelper != null)
			sHelper.enableInAppPurchaseAd(activity.getApplicationContext(), callback);
	}
}
