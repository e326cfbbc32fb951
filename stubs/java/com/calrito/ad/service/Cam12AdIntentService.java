/* Stand-in for the ad-config service of the ad library (not rebuilt here): it holds no remote config, so no ad placement is ever set up. */
package com.calrito.ad.service;

import android.content.Context;

public class Cam12AdIntentService {
    public static void start(Context context) {
    }

    /** The JSON ad config; there is none here. */
    public static String getConfig(Context context) {
        return "";
    }
}
