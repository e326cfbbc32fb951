package com.brivolor.library.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dravotix.common.p063d.ConfigUtils;

/**
 * Usage events from the settings screen. Each event is counted per value in the app's own
 * "mob_click_events" preferences (key "event|value"), and logged when logging is on.
 */
public final class MobClickUtil {
    private static final String TAG = "MobClickUtil";
    private static final String EVENTS_PREFS = "mob_click_events";

    private MobClickUtil() {
    }

    public static void recordEvent(Context context, String eventId, String value) {
        if (context == null || eventId == null) {
            return;
        }
        String key = eventId + "|" + value;
        SharedPreferences prefs = context.getSharedPreferences(EVENTS_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        if (ConfigUtils.isLogEnabled) {
            Log.d(TAG, key);
        }
    }
}
