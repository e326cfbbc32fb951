/* Stand-in for the ad helper library the app was built with (not rebuilt here): its ads never fill, so each caller goes on as it does without an ad. */
package com.util;

import android.app.Activity;
import android.content.Context;

public class AdMobHelper {
    private static AdMobHelper instance;

    public static AdMobHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobHelper();
        }
        return instance;
    }

    /** The load fails with no fill; nothing is shown. */
    public void loadInterstitialAd(Activity activity, String adUnitId) {
    }
}
