package com.brivolor.library.code.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats a zoom ratio for the "x 1.5" message shown while pinching.
 */
public final class ZoomFormatter {

    private ZoomFormatter() {
    }

    /**
     * One decimal, rounded half up, with a dot whatever the locale: 1.0f gives "1.0", 2.46f gives
     * "2.5".
     */
    public static String format(float zoomRatio) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return decimalFormat.format(zoomRatio);
    }
}
