/*
 * Sets up crash reporting once per process and replaces the default uncaught-exception handler. A
 * crash first goes to the handler that was default right after Fabric initialization, or is logged
 * to Crashlytics if there was none. The handler then schedules a relaunch of the app at most once
 * an hour and kills the process. The singleton keeps the Context from its first get call.
 */
package com.mivavan.gallery.utils;

import io.fabric.sdk.android.Fabric;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivavan.util.PrefUtils;
import com.crashlytics.android.Crashlytics;

public class FabricHelper {

    static boolean DEBUG = true;
    private static FabricHelper ourInstance = null;
    Thread.UncaughtExceptionHandler mFabricHandler;
    private Context context;

    private FabricHelper(Context context) {
        this.context = context;
        setup();
    }

    /**
     * Lazy singleton guarded by the class lock; once the instance exists, the context given to
     * later calls is ignored.
     */
    public static FabricHelper get(Context context) {
        synchronized (FabricHelper.class) {
            if (ourInstance == null) {
                ourInstance = new FabricHelper(context);
            }
        }

        return ourInstance;
    }

    private void setup() {

        // A no-op handler is installed before Fabric.with, so it is the default in place during
        // initialization. Whatever handler is default afterwards is captured as mFabricHandler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                //swallow it
            }
        });

        Fabric.with(context, new Crashlytics());

        mFabricHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            Context mContext = context;
            boolean shouldKill = true;

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                try {
                    if (mFabricHandler != null) {
                        mFabricHandler.uncaughtException(thread, ex);
                    } else {
                        Crashlytics.logException(ex);
                    }
                    ex.printStackTrace();

                    // shouldKill starts true and nothing here changes it. The timestamp is
                    // rewritten on every crash, so a relaunch happens only when more than an hour
                    // has passed since the previous crash. A crash 30 minutes after the last gives
                    // 1,800,000 ms, not above 3,600,000, so the process is killed without a
                    // restart. If anything earlier throws, the catch logs it and the process is
                    // not killed here.
                    if (shouldKill) {
                        long last = PrefUtils.getLong(mContext, "last_crash_timestamp",0);
                        long now = System.currentTimeMillis();
                        // restart the app at most once an hour
                        if((now - last) > 60 * 60 * 1000) {
                            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                            AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                        }

                        PrefUtils.setLong(mContext,"last_crash_timestamp",System.currentTimeMillis());
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        });
    }
}
