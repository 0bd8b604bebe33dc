// Stand-in for the in-app billing helper over Google Play billing (not available). There is no
// store here: a purchase flow started through it never completes, so every product stays unpaid.
// What is owned is read from the shared preferences "billing" (key: the sku, value: true when
// owned); nothing in the app writes them, only test code may.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a_2 {
	static final String PREFS = "billing";

	private final Context context;
	private boolean connected;
	private String pendingSku;

	public a_2(Context context) {
		this.context = context;
	}

	/** true when the product sku is owned */
	public static boolean a(Context context, String sku) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(sku, false);
	}

	/** connects to the billing service */
	public void b() {
		connected = true;
	}

	/** true while connected */
	public boolean a() {
		return connected;
	}

	/** disconnects */
	public void c() {
		connected = false;
	}

	/** Starts the purchase of sku for activity's result requestCode: the stand-in store never ends it. */
	public void a(String sku, Activity activity, int requestCode) {
		pendingSku = sku;
	}

	/** Handles the purchase flow's result data: true when the product asked for is now owned. */
	public boolean a(Intent data) {
		return pendingSku != null && a(context, pendingSku);
	}
}
