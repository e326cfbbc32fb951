/*
 * Keeps a process-wide registry of ad slots parsed from a JSON config supplied by
 * Cam12AdIntentService, grouped both by placement name and by ad id. getInstance creates the
 * single instance and starts that service. loadAds parses the config on first use and asks each ad
 * of a placement to load. hasAd, pickAd and showAd then query and display whichever ad of that
 * placement reports ready. Candidates are shuffled and, when a priority source is configured, ads
 * of that source are tried first.
 */
package com.calrito.p227ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calrito.ad.service.Cam12AdIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerHelper {

    /**
     * When true, loadConfig discards the service config and parses the inline one instead.
     */
    public static boolean useTestConfig;
    public static boolean adsEnabled = true;
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    public volatile static AdManagerHelper instance;
    /**
     * One list per placement name, kept in insertion order until a pick shuffles and sorts that
     * list in place.
     */
    private HashMap<String, ArrayList<AdBean>> adsByPlace;
    /**
     * Holds the first bean registered for each ad id; a later bean with the same id is merged with
     * it and is not stored here.
     */
    private HashMap<String, AdBean> adsByPid;
    /**
     * The value "0" means no preference; any other value is the source whose ads are tried first.
     */
    private String prioritySource = "0";
    /**
     * When false, loadAds preloads nothing and hasAd reports true without checking readiness.
     */
    private boolean cacheEnabled = true;
    private Handler handler;

    private AdManagerHelper(Context context) {
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one, such as the main thread.
        handler = new Handler();
        adsByPlace = new HashMap<>();
        adsByPid = new HashMap<>();
        try {
            // A failure to start the service is swallowed, so construction still succeeds.
            Cam12AdIntentService.start(context);
        } catch (Exception e) {
        }
    }

    /**
     * The context is used only on the call that creates the instance; later calls return the
     * existing instance whatever context they pass.
     */
    public static AdManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManagerHelper.class) {
                if (instance == null) {
                    instance = new AdManagerHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * An unparsable or empty config leaves all state unchanged, while a config without a valid ads
     * array still updates prioritySource and cacheEnabled before returning.
     */
    private void loadConfig(Context context) {
        String config = Cam12AdIntentService.getConfig(context);
        if (useTestConfig) {
            config = "{\n" +
                    "    \"ad_g_appid\":0,\n" +
                    "    \"ad_priority_source\":fb,\n" +
                    "    \"ad_cache_f\":1,\n" +
                    "    \"ads\":[\n" +
                    "      { \n" +
                    "        \"ad_place\":chaye3111111,\n" +
                    "        \"ad_pid\":\"ca-app-pub\",\n" +
                    "        \"ad_source\":admob,\n" +
                    "        \"ad_type\":interstitial},\n" +
                    "      ]\n" +
                    "    }";

        }
        if (TextUtils.isEmpty(config)) {
            return;
        }
        JSONObject o = null;
        try {
            o = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (o == null) {
            return;
        }
        String gId = o.optString("ad_g_appid", "0").replace("_", "~");
        if (!TextUtils.isEmpty(gId) && !TextUtils.equals(gId, "0")) {

        }
        // optString yields "" when the key is absent, which is not "0", so picks still sort and
        // favour ads whose source is empty.
        prioritySource = o.optString("ad_priority_source");
        // An absent key gives optInt 0, which disables caching; a value such as 1 enables it.
        cacheEnabled = o.optInt("ad_cache_f") > 0;
        JSONArray array = null;
        try {
            // The array is parsed again from its string form; when "ads" is missing, the empty
            // string fails to parse and array stays null.
            array = new JSONArray(o.optString("ads"));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (array == null) {
            return;
        }
        for (int j = 0; j < array.length(); j++) {
            JSONObject p = array.optJSONObject(j);
            if (p != null) {
                String place = p.optString("ad_place");
                String source = p.optString("ad_source");
                String type = p.optString("ad_type");
                String pid = p.optString("ad_pid");
                if (TextUtils.equals(source, "admob")) {
                    // Admob ids are stored with every underscore turned into a slash, so a_b_c
                    // becomes a/b/c.
                    pid = pid.replace("_", "/");
                }
                AdBean.AdBeanBuilder builder = new AdBean.AdBeanBuilder();
                builder.source = source;
                builder.pid = pid;
                builder.place = place;
                builder.type = type;
                // build may return null, in which case the entry is skipped entirely.
                AdBean ad = builder.build();
                if (ad != null) {
                    // On a repeated pid the new bean calls merge with the stored one and the map
                    // keeps the stored one, yet the new bean is still the one added to the
                    // placement list.
                    AdBean old = adsByPid.get(ad.pid);
                    if (old != null) {
                        ad.merge(old);
                    } else {
                        adsByPid.put(ad.pid, ad);
                    }
                    ArrayList<AdBean> adList = adsByPlace.get(place);
                    if (adList == null) {
                        adList = new ArrayList<>();
                        adsByPlace.put(place, adList);
                    }
                    adList.add(ad);
                }
            }
        }
    }

    public final void loadAds(Context context, final String place) {

        // The config is parsed only while no placement is known, so a config yielding no ads is
        // read again on every call, while one yielding ads is not reloaded until reset.
        if (adsByPlace.size() == 0) {
            loadConfig(context);
        }
        if (!cacheEnabled) {
            return;
        }
        ArrayList<AdBean> adList = adsByPlace.get(place);
        if (adList != null) {
            for (AdBean ad : adList) {
                ad.load(context);
            }
        }
    }

    /**
     * Returns the first ready ad after reordering, or null when the place is unknown, has no ads
     * or none is ready; Collections.sort is stable, so the shuffled order survives among ads the
     * comparator ranks equal.
     */
    private AdBean pickReadyAd(String place) {
        AdBean returnAd = null;
        ArrayList<AdBean> adList = adsByPlace.get(place);
        if (adList != null && adList.size() > 0) {
            if (adList.size() > 1) {
                Collections.shuffle(adList);
                if (!TextUtils.equals(prioritySource, "0")) {
                    // Moves ads whose source equals prioritySource ahead of the others.
                    Collections.sort(adList, new Comparator<AdBean>() {
                        @Override
                        public int compare(AdBean adBean, AdBean t1) {
                            if (TextUtils.equals(adBean.source, t1.source)) {
                                return 0;
                            }
                            return TextUtils.equals(adBean.source, prioritySource) ? -1 : 1;
                        }
                    });
                }
            }
            for (int i = 0; i < adList.size(); i++) {
                AdBean ad = adList.get(i);
                if (ad.isReady()) {
                    returnAd = ad;
                    break;
                }

            }
        }
        return returnAd;
    }


    public final AdBean pickAd(String place) {
        // No source filter is given, so any ready ad of the place is picked
        if (TextUtils.isEmpty(null)) {
            return pickReadyAd(place);
        }
        AdBean returnAd = null;
        ArrayList<AdBean> adList = adsByPlace.get(place);
        if (adList != null && adList.size() > 0) {
            if (adList.size() > 1) {
                Collections.shuffle(adList);
                if (!TextUtils.equals(prioritySource, "0")) {
                    Collections.sort(adList, new Comparator<AdBean>() {
                        @Override
                        public int compare(AdBean adBean, AdBean t1) {
                            if (TextUtils.equals(adBean.source, t1.source)) {
                                return 0;
                            }
                            return TextUtils.equals(adBean.source, prioritySource) ? -1 : 1;
                        }
                    });
                }
            }
            for (int i = 0; i < adList.size(); i++) {
                AdBean ad = adList.get(i);
                if (TextUtils.equals(ad.source, null) && ad.isReady()) {
                    returnAd = ad;
                    break;
                }

            }
        }
        return returnAd;
    }

    /**
     * With caching on, an unknown place or a place without a ready ad gives false; with caching
     * off the answer is true regardless of the ads.
     */
    public final boolean hasAd(String place) {
        if (cacheEnabled) {
            ArrayList<AdBean> adList = adsByPlace.get(place);
            if (adList != null && adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    AdBean ad = adList.get(i);
                    if (ad.isReady()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Dispatches on the picked ad's source, and admob display errors are swallowed; the picked ad
     * is returned even when its source matches neither case, and null is returned when nothing is
     * ready.
     */
    public final AdBean showAd(Context context, String place, ViewGroup adParentView, View.OnClickListener onAdClick) {
        AdBean ad = pickAd(place);
        if (ad != null) {
            switch (ad.source) {
                case "fb":
                    showInterstitial(ad, context, adParentView, onAdClick);
                    break;
                case "admob":
                    try {
                        showAdmob(ad, context, adParentView, onAdClick);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        return ad;
    }

    public static void showInterstitial(AdBean ad, Context context, ViewGroup adParentView, final View.OnClickListener onAdClick) {

        // Only ads typed interstitial are shown; any other type returns without displaying
        // anything.
        if (TextUtils.equals("interstitial", ad.type)) {
            ad.show();

        }
    }

    public final void showAdmob(AdBean ad, Context context, ViewGroup adParentView, View.OnClickListener onAdClick) {

        switch (ad.type) {
            case "interstitial":

                break;
            case "banner":

                break;
            case "native":
                break;
        }
    }

    /**
     * The next getInstance call builds a new instance with empty maps and starts the service
     * again, so the config is parsed afresh on the next loadAds.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
    }

}
