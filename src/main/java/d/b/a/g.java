package d.b.a;

/** Layouts of the ad glue. */
public final class g {
	public static final int ad_mivavan_banner = com.mivavan.gallery.R.layout.ad_mivavan_banner;
	public static final int ad_my_apps = com.mivavan.gallery.R.layout.ad_my_apps;
}
