// Stand-in for the Fabric SDK entry point (Fabric.with, not available): starts the crash
// reporting kit given.
package a.a.a.a;

import android.content.Context;

import com.c.a.h;

public class f {
	public static void a(Context context, h kit) {
		Context app = context.getApplicationContext();
		kit.start(app != null ? app : context);
	}
}
