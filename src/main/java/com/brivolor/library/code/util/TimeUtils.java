package com.brivolor.library.code.util;

import java.util.Locale;

/**
 * Formats the recording time and the timer countdown shown over the preview.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up: 75 gives "01:15", 3725 gives "1:02:05".
     * Negative values count as 0.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
