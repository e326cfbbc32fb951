/*
 * Builds a centered ad dialog and records when each scene's ad closed, plus two helpers: one picks
 * a request key by package name and one opens an app's store page. showAdDialog first throttles
 * calls for one package variant using the static lastAdRequestTime, then inflates and shows the
 * dialog, sizes its window, and asks AdManagerHelper to fill the container. If no ad comes back,
 * or the ad is an interstitial, the dialog is dismissed and null is returned. Otherwise the close
 * button and a dismiss listener are wired. On dismiss the listener destroys the ad, reloads the
 * placement, broadcasts "ad_close" and stores a per-scene timestamp in the default
 * SharedPreferences.
 */
package com.dravotix.common.p063d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.Utils;
import com.dravotix.common.p062c.ToastCompat;
import com.calrito.p227ad.AdBean;
import com.calrito.p227ad.AdBeanListenerImp;
import com.calrito.p227ad.AdManagerHelper;

public final class CameraSAdUtils {
    public static int adRequestCount;
    public static int adShowCount;

    /**
     * Set only by updateDataRequestKey. The first package check that matches decides its value.
     */
    private static String dataRequestKey;
    /**
     * Epoch millis of the last call that passed the throttle. It starts at 0, so the first call
     * after process start always passes.
     */
    private static long lastAdRequestTime;
    /**
     * Minimum gap, in whole seconds, between ad dialogs for the package variant that showAdDialog
     * throttles.
     */
    private static int adMinIntervalSeconds = 10;

    /**
     * Compares now with the stored "data_request_time". A missing value reads as 0, so a first run
     * always counts as more than a day old. Integer division drops partial seconds.
     */
    public static void updateDataRequestKey(Activity activity) {
        long currentTimestamp = System.currentTimeMillis();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long timeDifferenceSeconds = (currentTimestamp - prefs.getLong("data_request_time", 0)) / 1000;
        // Only refreshed when the last data request is more than a day old
        if (timeDifferenceSeconds > 24 * 60 * 60) {
            // The checks run in order and the first match wins. A package name that satisfies
            // several predicates gets the key of the earliest one.
            if (JudgePackNameUtils.isMainPackage(activity.getPackageName())) {
                dataRequestKey = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67GF5SsDQ2IZaZ9yGQX+5G8ZgsE129cmy7w==";
            } else if (JudgePackNameUtils.isProVariantPackage(activity.getPackageName())) {
                dataRequestKey = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
            } else if (JudgePackNameUtils.isFreePackage(activity.getPackageName())) {
                dataRequestKey = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
            } else if (JudgePackNameUtils.isLitePackage(activity.getPackageName())) {
                dataRequestKey = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy43gWIP265SDHQ96LkQd2Rt7h1ETmftdNe";
            } else if (JudgePackNameUtils.isPlainPackage(activity.getPackageName())) {
                dataRequestKey = "";
            } else {
                // Fallback key for a package name that matches none of the five checks.
                dataRequestKey = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67OtTP5eAqI4UeF2SfkUD70f2oSQBkgY/Xw==";
            }
        }
    }

    /**
     * Falls back in three steps: the store app, then any handler of the web URL, then a toast.
     * Each step runs only if the one before could not start an activity.
     */
    public static void openAppStorePage(Context context, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        // Pins the intent to the store app so the market URI is not offered to other handlers.
        intent.setPackage("com.android.vending");
        if (startActivitySafely(context, intent)) return;

        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        // Clears the pin so any app that handles https links, such as a browser, can open the
        // page.
        intent.setPackage(null);
        if (startActivitySafely(context, intent)) return;

        try {
            // Errors while showing the toast are swallowed, so the method never throws from here.
            ToastCompat.makeText(context, context.getString(R.string.no_google_play_toast)).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns any exception from startActivity, for example when no app handles the intent, into
     * false so the caller can try its next fallback.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 326dp at density
     * 2.75 gives 896.5 + 0.5 = 897.0, which becomes 897. Density comes from the application's
     * resources, not from a passed context.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the AdBean only when a non-interstitial ad is placed in the dialog. It returns null
     * when throttled, when the dialog cannot be shown, when no ad is available, or for an
     * interstitial.
     */
    public static AdBean showAdDialog(final Context context, final String adPlacementId, final String sceneTag) {
        if (JudgePackNameUtils.isLitePackage(context.getPackageName())) {
            long currentTime = System.currentTimeMillis();
            // Example: a call 4.5s after the last accepted one gives 4500/1000 = 4 seconds, which
            // is under 10, so null is returned.
            long timeDiffSeconds = (currentTime - lastAdRequestTime) / 1000;
            if (timeDiffSeconds < adMinIntervalSeconds) {
                return null;
            }
            // Recorded before the ad is requested, so a call that later gets no ad still restarts
            // the interval.
            lastAdRequestTime = currentTime;
        }

        // Height over width. A 2340x1080 screen gives about 2.17, above 1.9, so the dialog moves
        // up 20dp. A 1920x1080 screen gives about 1.78, so it moves up 45dp.
        float screenRatio = context.getResources().getDisplayMetrics().heightPixels * 1.0f / (context.getResources().getDisplayMetrics().widthPixels * 1.0f);

        View adContentView = View.inflate(context, R.layout.dialog_s9_ad, null);
        final FrameLayout adLayoutContainer = adContentView.findViewById(R.id.ad_layout);
        final ImageView closeButtonImageView = adContentView.findViewById(R.id.close);

        final Dialog adDialog = new Dialog(context);
        adDialog.setContentView(adContentView);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getIdentifier returns 0 when the framework has no such id, and findViewById then yields
        // null, hence the null check.
        int dividerResId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = adDialog.findViewById(dividerResId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        try {
            // Sizing is applied after show(). If show() fails null is returned; any failure in
            // sizing is swallowed, and the ad request below still runs.
            adDialog.show();
            WindowManager.LayoutParams layoutParams = adDialog.getWindow().getAttributes();
            // dpToPx already returns an int, so Math.round leaves the value unchanged. The window
            // is 326dp wide.
            layoutParams.width = Math.round(dpToPx(326));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With CENTER_VERTICAL, y offsets from the vertical center, so the negative values set
            // below shift the dialog upward.
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            if (screenRatio > 1.9) {
                layoutParams.y = -Math.round(dpToPx(20));
            } else {
                layoutParams.y = -Math.round(dpToPx(45));
            }

            // Back press can cancel the dialog, but taps outside it cannot.
            adDialog.setCancelable(true);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {
            // If the exception came before the dialog appeared, the method gives up. If the dialog
            // is showing, it goes on with whatever sizing was applied.
            if (!adDialog.isShowing()) {
                return null;
            }
        }

        AdManagerHelper adManagerHelper = AdManagerHelper.getInstance(context.getApplicationContext());
        // The ad is rendered into adLayoutContainer. The listener handed to AdManagerHelper only
        // dismisses the dialog, which then runs the dismiss listener set further down.
        AdBean adBean = adManagerHelper.showAd(context, adPlacementId, adLayoutContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });

        if (adBean == null) {
            // Removes the empty dialog when no ad could be obtained.
            adDialog.dismiss();
            return null;
        }

        adBean.setAdListener(new AdBeanListenerImp() {
            @Override
            public void onAdClicked(AdBean ad) {
                super.onAdClicked(ad);
                if (sceneTag.equals("filter") || sceneTag.equals("sticker") || sceneTag.equals("preview") ||
                        sceneTag.equals("delete") || sceneTag.equals("edit") || sceneTag.equals("save_back") ||
                        sceneTag.equals("album") || sceneTag.equals("album_back") || sceneTag.equals("preview_back") ||
                        sceneTag.equals("beauty")) {
                }
            }
        });

        closeButtonImageView.setVisibility(View.VISIBLE);

        // Interstitial ads are shown on their own, the dialog is not needed
        if (adBean.getAdType().equals("interstitial")) {
            adDialog.dismiss();
            return null;
        }

        // Dismissing here runs the dismiss listener below, so the close button gets the same
        // cleanup as back press.
        closeButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });

        // Set only after the null and interstitial checks, so those paths never reload, broadcast
        // or store a timestamp.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adBean != null) {
                    adBean.destroy();

                    // Requests the next ad for the same placement so it can be ready for a later
                    // call.
                    AdManagerHelper.getInstance(context.getApplicationContext()).loadAds(context, adPlacementId);
                    // A local broadcast reaches only receivers inside this app process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // sceneTag must not be null, because equals is called on it. A tag outside the
                    // ten listed writes no timestamp. Each known tag is stored under
                    // "ad_request_<tag>_time", and apply() writes in the background.
                    if (sceneTag.equals("filter")) {
                        editor.putLong("ad_request_filter_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("sticker")) {
                        editor.putLong("ad_request_sticker_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("preview")) {
                        editor.putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("delete")) {
                        editor.putLong("ad_request_delete_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("edit")) {
                        editor.putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("save_back")) {
                        editor.putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("album")) {
                        editor.putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("album_back")) {
                        editor.putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("preview_back")) {
                        editor.putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                    } else if (sceneTag.equals("beauty")) {
                        editor.putLong("ad_request_beauty_time", System.currentTimeMillis()).apply();
                    }
                }
            }
        });

        return adBean;
    }
}
