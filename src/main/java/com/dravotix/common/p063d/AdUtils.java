/*
 * Shows an ad inside a centered dialog, and decides by hour of day whether an ad should be shown.
 * showAdDialog shows the dialog first and then asks AdManagerHelper to fill the dialog's frame. It
 * keeps the returned AdBean only for non-interstitial ads, and dismissing the dialog destroys that
 * bean and requests new ads for the same placement. shouldShowAd reads day and night frequencies
 * and two night hour frames from default shared preferences, then rolls a random number against
 * the frequency for the current hour. dpToPx converts the dialog's width and offset from
 * density-independent units to pixels.
 */
package com.dravotix.common.p063d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.Utils;
import com.calrito.p227ad.AdBean;
import com.calrito.p227ad.AdManagerHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class AdUtils {
    public static int adShowCount;

    public static int dpToPx(float dp) {
        // Multiplies by the app's display density and adds 0.5 before truncating, which rounds
        // positive results to the nearest pixel. At density 2.625, 326 dp gives 855.75 + 0.5 =
        // 856.25, so 856 px.
        return (int) ((dp * Utils.getApp().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static AdBean showAdDialog(final Context context, final String placement) {
        // Height over width in pixels. For example, 2340 / 1080 ≈ 2.17 is above 1.9 and selects
        // the 20 dp offset, while 1920 / 1080 ≈ 1.78 selects 45 dp.
        float screenRatio = context.getResources().getDisplayMetrics().heightPixels * 1.0f
                / (context.getResources().getDisplayMetrics().widthPixels * 1.0f);
        View dialogView = View.inflate(context, R.layout.dialog_ad, null);
        FrameLayout adLayout = dialogView.findViewById(R.id.ad_layout);
        ImageView closeButton = dialogView.findViewById(R.id.close);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        // The divider is looked up by resource name at run time, and it is recolored only when a
        // view with that id is found.
        View divider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        // The size and offset are written back after show(); if show() fails null is returned,
        // otherwise any exception here is ignored and the dialog keeps its default layout.
        try {
            dialog.show();
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.width = Math.round(dpToPx(326.0f));
            layout.height = -2;
            layout.gravity = 16;
            // Tall screens get a smaller upward offset
            if (screenRatio > 1.9) {
                layout.y = -Math.round(dpToPx(20.0f));
            } else {
                layout.y = -Math.round(dpToPx(45.0f));
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layout);
        } catch (Exception e) {
            if (!dialog.isShowing()) {
                return null;
            }
        }
        // The ad is requested only after the dialog is showing, and the dialog's frame is its
        // container. The listener handed to showAd dismisses the dialog whenever AdManagerHelper
        // invokes it.
        final AdBean adBean = AdManagerHelper.getInstance(context.getApplicationContext())
                .showAd(context, placement, adLayout, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                Dialog adDialog = dialog;
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });
        // When no ad comes back for this placement, the dialog is closed and null is returned
        // before the close button is ever made visible.
        if (adBean == null) {
            dialog.dismiss();
            return null;
        }
        closeButton.setVisibility(View.VISIBLE);
        // An interstitial is not kept in the dialog. The dialog is dismissed before the dismiss
        // listener below is attached, so this bean is neither destroyed nor reloaded here, and the
        // caller gets null.
        if (adBean.getAdType().equals("interstitial")) {
            dialog.dismiss();
            return null;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                Dialog adDialog = dialog;
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });
        // This listener is attached last, so only a bean that is returned to the caller gets
        // destroyed and reloaded. Both the close button and the ad's listener end up here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialogInterface) {
                AdBean bean = adBean;
                if (bean != null) {
                    bean.destroy();
                    AdManagerHelper.getInstance(context.getApplicationContext()).loadAds(context, placement);
                }
            }
        });
        return adBean;
    }

    // Within the night time frames the night frequency applies, otherwise the day frequency;
    // an ad is shown with a chance of one in that frequency.
    public static boolean shouldShowAd(Context context) {
        // A frequency of 1 makes nextInt(1) return 0 every time, so the defaults always show an
        // ad, while 4 gives one chance in 4. A stored frequency of 0 or below makes nextInt throw,
        // and a non-numeric one makes Integer.valueOf throw.
        Random rand = new Random();
        TimeZone.setDefault(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        // The current hour in the default time zone, from 0 to 23.
        int nowHour = Integer.valueOf(new SimpleDateFormat("HH").format(Calendar.getInstance().getTime())).intValue();
        String day_show_frequncy = PreferenceManager.getDefaultSharedPreferences(context).getString("day_show_frequncy", "1");
        int freqDay = Integer.valueOf(day_show_frequncy).intValue();
        String night_show_frequncy = PreferenceManager.getDefaultSharedPreferences(context).getString("night_show_frequncy", "1");
        int freqNight = Integer.valueOf(night_show_frequncy).intValue();
        String night_time_frame_1 = PreferenceManager.getDefaultSharedPreferences(context).getString("night_time_frame_1", "0-9");
        String[] time_frame_1 = night_time_frame_1.split("-");
        String night_time_frame_2 = PreferenceManager.getDefaultSharedPreferences(context).getString("night_time_frame_2", "18-24");
        String[] time_frame_2 = night_time_frame_2.split("-");
        // Frames include the start hour and exclude the end hour: with "0-9" hours 0 to 8 are
        // night, and with "18-24" hours 18 to 23, so hour 9 uses the day frequency. A frame without "-" or with
        // non-numeric parts throws here.
        if (nowHour < Integer.valueOf(time_frame_1[0]).intValue() || nowHour >= Integer.valueOf(time_frame_1[1]).intValue()) {
            // This branch is reached only outside frame 1, and frame 2 is tested next. With the
            // defaults, hour 20 is inside 18-24 and rolls the night frequency, while hour 12 is
            // outside both frames and rolls the day frequency.
            if ((nowHour < Integer.valueOf(time_frame_2[0]).intValue() || nowHour >= Integer.valueOf(time_frame_2[1]).intValue()) ? rand.nextInt(freqDay) == 0 : rand.nextInt(freqNight) == 0) {
                return true;
            }
            return false;
        } else if (rand.nextInt(freqNight) == 0) {
            return true;
        } else {
            return false;
        }
    }
}
