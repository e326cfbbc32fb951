/*
 * Checks that ZoomFormatter.format gives one decimal, rounded half up, and writes a dot even when
 * the default locale uses a decimal comma.
 */
package com.brivolor.library.code.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The zoom message ("x 1.5") shown while pinching. */
public class ZoomFormatterTest {
    @Test
    public void oneDecimalRoundedHalfUpWithADotInEveryLocale() {
        Locale locale = Locale.getDefault();
        try {
            // The German locale writes decimals with a comma, so a dot here shows the format does
            // not follow the default. The finally block restores the old locale for other tests.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("1.0", ZoomFormatter.format(1.0f));
            // 1.25 rounds up to 1.3, and 9.96 rounds into a new digit, giving 10.0.
            assertEquals("1.3", ZoomFormatter.format(1.25f));
            assertEquals("2.5", ZoomFormatter.format(2.46f));
            assertEquals("2.0", ZoomFormatter.format(2.04f));
            assertEquals("10.0", ZoomFormatter.format(9.96f));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
