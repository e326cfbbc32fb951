/* Stand-in for the ad helper library the app was built with (not rebuilt here): its ads never fill, so each caller goes on as it does without an ad. */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobHelp {
    private static AdmobHelp instance;

    public static void init(Context context) {
        getInstance();
    }

    public static AdmobHelp getInstance() {
        if (instance == null) {
            instance = new AdmobHelp();
        }
        return instance;
    }

    /** No interstitial fills, so the listener hears at once (on the main thread) that the ad is over. */
    public void loadInterstitialAd(Context context, AdCloseListener listener) {
        AdLoads.failLater(error -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    /** No native ad fills: the ad slot is hidden. */
    public void loadAdMobNativeAd(Activity activity, NativeAdView adView, View container) {
        AdLoads.failLater(error -> {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        });
    }

    public void loadAdMobNativeAdpermi(Activity activity, NativeAdView adView, View container) {
        loadAdMobNativeAd(activity, adView, container);
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
