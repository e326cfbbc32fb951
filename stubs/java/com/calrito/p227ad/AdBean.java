/* Stand-in for the ad library's ad wrapper (not rebuilt here): no ad of any source ever loads. */
package com.calrito.p227ad;

import android.content.Context;

public class AdBean {
    public String pid;
    public String source;
    public String type;
    public String place;
    private AdBeanListenerImp listener;

    public void merge(AdBean other) {
        this.listener = other.listener;
    }

    public void load(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    public String getAdType() {
        return type;
    }

    public Object getAd() {
        return null;
    }

    public void setAdListener(AdBeanListenerImp listener) {
        this.listener = listener;
    }

    public static class AdBeanBuilder {
        public String source;
        public String pid;
        public String place;
        public String type;

        public AdBean build() {
            AdBean ad = new AdBean();
            ad.source = source;
            ad.pid = pid;
            ad.place = place;
            ad.type = type;
            return ad;
        }
    }
}
