package com.mivavan.gallery.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivavan.gallery.AppTestBase;
import com.mivavan.gallery.PhotoApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A crash on a worker thread reaches FabricHelper's handler and is recorded. */
public class CrashHandlerTest extends AppTestBase {

	@Test
	public void workerCrashIsRecordedByFabricHelpersHandler() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PhotoApplication);
		// the Application started FabricHelper once: asking again installs nothing new
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(FabricHelper.class, installed.getClass().getEnclosingClass());
		FabricHelper helper = FabricHelper.get(app);
		assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());

		// After the crash reporter the handler schedules a restart, kills the process and calls
		// System.exit(0), which would end this JVM: the reporter is wrapped so that the handler
		// stops right after it (its catch of Exception), before the kill.
		final Thread.UncaughtExceptionHandler reporter = helper.mFabricHandler;
		final List<Thread> reported = new ArrayList<Thread>();
		helper.mFabricHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				reporter.uncaughtException(thread, ex);
				reported.add(thread);
				throw new IllegalStateException("stop before the process is killed");
			}
		};
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalArgumentException("worker failed");
			}
		}, "worker");
		try {
			worker.start();
			worker.join();
		} finally {
			helper.mFabricHandler = reporter;
		}
		assertEquals(1, reported.size());
		assertSame(worker, reported.get(0));
		File[] crashes = new File(app.getFilesDir(), "crashes").listFiles();
		assertEquals(1, crashes.length);
		String record = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(record, record.startsWith("fatal in thread worker"));
		assertTrue(record, record.contains("IllegalArgumentException: worker failed"));
	}
}
