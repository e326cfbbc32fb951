package com.brivolor.library.code.util;

import android.content.Context;

import com.dravotix.common.p063d.ConfigUtils;

/**
 * Network state and the sizes of the online effect lists. cnMode picks the mainland-China mirror of
 * the effect host.
 */
public final class NetWorkUtils {
    public static boolean cnMode;
    public static int frameSize;
    public static int glassesSize;
    public static int newSize;
    public static int newRedPointCount;
    public static int scenesSize;

    private NetWorkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConfigUtils.isNetworkAvailable(context);
    }
}
