/*
 * Builds one dialog from the rate-star layout and gives each of the five stars its own click
 * listener. A tap stores the count under "rate_star_count" in the default preferences, dismisses
 * the dialog, then branches on whether the last star was hit. A failed show is dropped rather than
 * passed to the caller.
 */
package com.dravotix.common.UI.RateStar;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.CameraDialogUtils;

/**
 * The five-star rate prompt: the user taps a star, the stars up to it light up. Five stars open
 * the store listing and are stored as a rate click (the same keys CameraDialogUtils writes); fewer
 * stars close the prompt with a thank-you dialog.
 */
public final class RateStarViewHelper {

    public static void showRateStar(final Activity activity) {
        View view = View.inflate(activity, R.layout.layout_dialog_rate_star, null);
        final ImageView[] stars = new ImageView[]{
                (ImageView) view.findViewById(R.id.star_1),
                (ImageView) view.findViewById(R.id.star_2),
                (ImageView) view.findViewById(R.id.star_3),
                (ImageView) view.findViewById(R.id.star_4),
                (ImageView) view.findViewById(R.id.star_5)};
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        // Touches outside do not close the prompt, though the dialog stays cancelable by other
        // means.
        dialog.setCanceledOnTouchOutside(false);
        for (int i = 0; i < stars.length; i++) {
            // Each listener captures its own count: the star at index 2 reports 3.
            final int starCount = i + 1;
            stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < stars.length; j++) {
                        // Selects the stars below starCount: with 3, indices 0 to 2 are selected
                        // and 3 and 4 cleared.
                        stars[j].setSelected(j < starCount);
                    }
                    // Written on every tap, so a second tap overwrites the earlier count.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("rate_star_count", starCount).apply();
                    dialog.dismiss();
                    // Only the last star, count 5, takes this branch; counts 1 to 4 get the
                    // thank-you dialog.
                    if (starCount == stars.length) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_click_btn_to_rate", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                        CameraDialogUtils.openStoreListing(activity, activity.getPackageName());
                    } else {
                        showThanks(activity);
                    }
                }
            });
        }
        View later = view.findViewById(R.id.btn_later);
        // The layout may lack this button, and then no handler is set.
        if (later != null) {
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Any exception from show is dropped, so a failed show leaves no prompt and reaches no
        // caller.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private static void showThanks(Activity activity) {
        View view = View.inflate(activity, R.layout.layout_dialog_after_rate_star, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        View close = view.findViewById(R.id.btn_close);
        // The close handler is set only when the layout has this button.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
