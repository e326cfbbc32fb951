/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): every load fails with no fill, so the app runs its no-ad paths. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
