package d.b.a;

/** Callback of the in-app purchase ads. */
public interface d_2 {
	/** true when the product sku may be bought */
	boolean a(String sku);

	/** the product productId was just bought */
	void b(String productId);
}
