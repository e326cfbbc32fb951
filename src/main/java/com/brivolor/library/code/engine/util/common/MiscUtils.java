package com.brivolor.library.code.engine.util.common;

public final class MiscUtils {
    private MiscUtils() {
    }

    /**
     * True for null and for "", e.g. a sticker without a media file.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
