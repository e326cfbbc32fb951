/* Stand-in for the ad library's ad wrapper (not rebuilt here): no ad of any source ever loads. */
package com.calrito.p227ad.view;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoads;

public class GoogleBannerView {
    /** The banner never fills: the callback hears of the failure on the main thread. */
    public void LoadAdbannergg(Context context, ViewGroup container, Callback callback) {
        AdLoads.failLater(error -> callback.OnFail());
    }

    public interface Callback {
        void OnFail();

        void OnSuccess();

        void onClose();
    }
}
