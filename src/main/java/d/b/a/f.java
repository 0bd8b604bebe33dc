package d.b.a;

/** Drawables of the ad glue. */
public final class f {
	public static final int ic_other_app = com.mivavan.gallery.R.drawable.ic_other_app;
}
