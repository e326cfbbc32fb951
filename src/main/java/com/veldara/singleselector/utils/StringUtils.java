package com.veldara.singleselector.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * False for null and for "".
     */
    public static boolean isNotEmptyString(String str) {
        return str != null && str.length() > 0;
    }
}
