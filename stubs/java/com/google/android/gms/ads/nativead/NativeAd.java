/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): every load fails with no fill, so the app runs its no-ad paths. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();
}
