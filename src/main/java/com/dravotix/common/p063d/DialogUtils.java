/*
 * Shows an app-rating dialog with a looping star animation, and records the user's choice in
 * static fields. A Handler reposts one Runnable that steps through reset, hand, star and per-star
 * selection. The Runnable is removed when the dialog is dismissed or cannot be shown. The rate
 * button opens the app's store page through openPlayStoreRating, which tries the store app, then
 * the web URL, then a toast. Every way of closing the dialog goes through its dismiss listener,
 * which stamps the dismiss time and the later flag.
 */
package com.dravotix.common.p063d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;

public final class DialogUtils {
    /**
     * Set to true only by the rate button.
     */
    public static boolean hasRated;
    /**
     * Reset to 0 by every dismiss and by the later button.
     */
    public static int rateDismissCount;
    public static long lastRateDialogTime;
    /**
     * Set to true on every dismiss, including the one after the rate button is tapped.
     */
    public static boolean rateLaterClicked;
    public static long lastRateDismissTime;

    /**
     * context must be an Activity because it is cast to one to get the layout inflater. The
     * Handler created below binds to the calling thread's looper, so the method should run on the
     * main thread.
     */
    public static void showRateDialog(final Context context) {
        final String packageName = context.getPackageName();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.rate_dialog_layout, null);

        LinearLayout starLayout = dialogView.findViewById(R.id.rate_star_layout);
        final ImageView starImageView = dialogView.findViewById(R.id.rate_star);
        final ImageView handImageView = dialogView.findViewById(R.id.rate_hand);
        TextView messageTextView = dialogView.findViewById(R.id.text_msg);

        // The Runnable treats every child of starLayout as a star and selects them by index.
        final int starCount = starLayout.getChildCount();

        // Only two specific package names replace the message text; any other package keeps the
        // text from the layout.
        if (packageName.equals("com.nice.photo.editor")) {
            messageTextView.setText(context.getResources().getString(R.string.rate_dialog_msg_text));
        } else if (packageName.equals("com.photo.collage.photo.grid")) {
            messageTextView.setText(context.getResources().getString(R.string.s_photo_collagerate_dialog_msg_text));
        }

        Animation smallAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_small);
        final Animation bigAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big);
        // Fill-after keeps the star at the animation's end state instead of snapping back.
        bigAnimation.setFillEnabled(true);
        bigAnimation.setFillAfter(true);

        final Animation bigAnimation2 = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big_nodelay);
        bigAnimation2.setFillEnabled(true);
        bigAnimation2.setFillAfter(true);

        final Handler handler = new Handler();
        // Loops the star animation: reset, hand, star, then selects the stars one by one
        final Runnable animationRunnable = new Runnable() {
            // Starts at -1, so the first pass skips the reset and hand steps. With 5 stars a full
            // cycle waits 600 + 200 + 200 + 5 × 100 + 200 = 1700ms.
            int step = -1;

            @Override
            public void run() {
                int delay = 100;

                if (step == -3) {
                    for (int i = 0; i < starCount; i++) {
                        starLayout.getChildAt(i).setSelected(false);
                    }
                    delay = 600;
                } else if (step == -2) {
                    handImageView.startAnimation(smallAnimation);
                    delay = 200;
                } else if (step == -1) {
                    starImageView.startAnimation(bigAnimation);
                    delay = 200;
                } else if (step != starCount) {
                    starLayout.getChildAt(step).setSelected(true);
                    // Replays the star pulse on the fifth star. This happens only when there are
                    // at least five stars.
                    if (step == 4) {
                        starImageView.startAnimation(bigAnimation2);
                    }
                } else {
                    delay = 200;
                }

                step++;
                // After the pause at step == starCount, step becomes starCount + 1 and wraps to
                // -3, the reset step.
                if (step > starCount) {
                    step = -3;
                }

                // Reposts itself with no end. Only removeCallbacks in the dismiss listener or
                // after a failed show() stops it.
                handler.postDelayed(this, delay);
            }
        };

        dialogBuilder.setView(dialogView);
        final AlertDialog rateDialog = dialogBuilder.create();
        // Dropping the window background leaves only the layout's own drawing visible.
        rateDialog.getWindow().setBackgroundDrawable(null);

        rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(animationRunnable);
                lastRateDismissTime = System.currentTimeMillis();
                rateDismissCount = 0;
                rateLaterClicked = true;
                dialogInterface.dismiss();
            }
        });

        View rateButton = dialogView.findViewById(R.id.rate);
        View rateLaterButton = dialogView.findViewById(R.id.rate_later);

        // The null checks let layouts without these buttons still work.
        if (rateLaterButton != null) {
            rateLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastRateDismissTime = System.currentTimeMillis();
                    rateDismissCount = 0;
                    rateLaterClicked = true;
                    rateDialog.dismiss();
                }
            });
        }

        if (rateButton != null) {
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store page for this app's own package.
                    openPlayStoreRating(context, context.getPackageName());
                    hasRated = true;
                    rateDialog.dismiss();
                }
            });
        }

        // Posted before show(), so the catch below must remove it if show() throws.
        handler.post(animationRunnable);

        try {
            rateDialog.show();
        } catch (Exception ignored) {
            handler.removeCallbacks(animationRunnable);
        }

        // On tablets the window width is set to the rate image's layout width, which may also be a
        // MATCH_PARENT or WRAP_CONTENT constant. This is applied after show().
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            ImageView rateImageView = dialogView.findViewById(R.id.rate_image);
            ViewGroup.LayoutParams layoutParams = rateImageView.getLayoutParams();
            WindowManager.LayoutParams windowParams = rateDialog.getWindow().getAttributes();
            windowParams.width = layoutParams.width;
            rateDialog.getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Same three-step fallback as CameraSAdUtils.openAppStorePage: store app, then web URL with
     * the package pin cleared, then a toast whose errors are swallowed.
     */
    public static void openPlayStoreRating(Context context, String targetPackage) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setData(Uri.parse("market://details?id=" + targetPackage));
        marketIntent.setPackage("com.android.vending");

        if (startActivitySafely(context, marketIntent)) {
            return;
        }

        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + targetPackage));
        marketIntent.setPackage(null);

        if (startActivitySafely(context, marketIntent)) {
            return;
        }

        try {
            ToastCompat.makeText(context, context.getString(R.string.no_google_play_toast)).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false instead of throwing when no activity can handle the intent.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
