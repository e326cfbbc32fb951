package com.dravotix.common.p063d;

import android.util.Log;

/** Trace points: each call logs the method it was called from, when logging is on. */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log() {
        trace();
    }

    public static void debug() {
        trace();
    }

    public static void d() {
        trace();
    }

    public static void logEvent() {
        trace();
    }

    public static void m5856a() {
        trace();
    }

    private static void trace() {
        if (ConfigUtils.isLogEnabled) {
            Log.d(TAG, String.valueOf(new Throwable().getStackTrace()[2]));
        }
    }
}
