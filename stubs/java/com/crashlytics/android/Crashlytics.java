// Stand-in for the Crashlytics kit (crash reporting service, not available): instead of being
// sent, each crash and logged exception is recorded as one text file in the app's
// files/crashes folder. Once started, it handles uncaught exceptions: records, then hands
// the crash on to the handler that was there before.
package com.crashlytics.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;

public class Crashlytics {
	private static final AtomicInteger sCount = new AtomicInteger();
	private static volatile File sDir;

	/** Started by Fabric.with. */
	public void start(Context context) {
		sDir = new File(context.getFilesDir(), "crashes");
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				record("fatal", thread, ex);
				if (previous != null)
					previous.uncaughtException(thread, ex);
			}
		});
	}

	/** Records a caught exception. */
	public static void logException(Throwable ex) {
		record("non-fatal", Thread.currentThread(), ex);
	}

	private static void record(String kind, Thread thread, Throwable ex) {
		File dir = sDir;
		if (dir == null)
			return;
		try {
			dir.mkdirs();
			File file = new File(dir, "crash-" + System.currentTimeMillis() + "-" + sCount.incrementAndGet() + ".txt");
			PrintWriter out = new PrintWriter(new FileWriter(file));
			out.println(kind + " in thread " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
