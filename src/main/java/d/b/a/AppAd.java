package d.b.a;

/** One app ad from the ads list: package, icon, banner and open urls, active flag. */
public class AppAd {
	private final String pkg;
	private final String iconUrl;
	private final String bannerUrl;
	private final String openUrl;
	private final int active;

	public AppAd(String pkg, String iconUrl, String bannerUrl, String openUrl, int active) {
		this.pkg = pkg;
		this.iconUrl = iconUrl;
		this.bannerUrl = bannerUrl;
		this.openUrl = openUrl;
		this.active = active;
	}

	/** the package; also the name of its cached icon */
	public String getPackageName() {
		return pkg;
	}

	/** the icon url */
	public String getIconUrl() {
		return iconUrl;
	}

	/** the url opened on a tap */
	public String getOpenUrl() {
		return openUrl;
	}
}
