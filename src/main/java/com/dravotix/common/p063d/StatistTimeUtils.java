/*
 * Adds one timed download to a count and a running total in the default shared preferences.
 * recordTime and recordDuration each write their own pair of keys through the same add step.
 */
package com.dravotix.common.p063d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Download time statistics kept in the default preferences: how many downloads were timed and
 * their total milliseconds, for sticker packs (recordTime) and frame/texture packs
 * (recordDuration).
 */
public final class StatistTimeUtils {
    /**
     * Package-visible key names, in pairs: each pair holds a count and a matching total in
     * milliseconds.
     */
    static final String KEY_DOWNLOAD_COUNT = "statist_download_count";
    static final String KEY_DOWNLOAD_TIME = "statist_download_time";
    static final String KEY_FRAME_COUNT = "statist_frame_download_count";
    static final String KEY_FRAME_TIME = "statist_frame_download_time";

    private StatistTimeUtils() {
    }

    public static void recordTime(Context context, long millis) {
        add(context, KEY_DOWNLOAD_COUNT, KEY_DOWNLOAD_TIME, millis);
    }

    public static void recordDuration(Context context, long millis) {
        add(context, KEY_FRAME_COUNT, KEY_FRAME_TIME, millis);
    }

    private static void add(Context context, String countKey, String timeKey, long millis) {
        // A null context or a negative time records nothing, so neither the count nor the total
        // moves.
        if (context == null || millis < 0) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Count and total are read and written back in one edit. With 2 downloads and 5000 ms
        // stored, adding 1500 ms leaves 3 and 6500.
        sp.edit().putInt(countKey, sp.getInt(countKey, 0) + 1)
                .putLong(timeKey, sp.getLong(timeKey, 0L) + millis)
                .apply();
        LogUtil.log();
    }
}
