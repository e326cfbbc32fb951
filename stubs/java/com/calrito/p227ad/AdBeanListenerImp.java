/* Stand-in for the ad library's ad wrapper (not rebuilt here): no ad of any source ever loads. */
package com.calrito.p227ad;

public class AdBeanListenerImp {
    public void onAdLoaded(AdBean ad) {
    }

    public void onAdClicked(AdBean ad) {
    }
}
