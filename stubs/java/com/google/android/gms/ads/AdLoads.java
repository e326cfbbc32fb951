/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): every load fails with no fill, so the app runs its no-ad paths. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoads {
    private AdLoads() {
    }

    /** Reports the no-fill failure on the main thread, after the caller returns, as the SDK does. */
    public static void failLater(final Failure failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.onFailed(LoadAdError.noFill()));
    }

    public interface Failure {
        void onFailed(LoadAdError error);
    }
}
