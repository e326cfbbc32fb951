/*
 * Shows rate-this-app dialogs and sends the user to the app's store listing. showMixRateDialog and
 * showPrimeRateDialog each pick a layout from the package name, apply fonts and text, and wire a
 * later button, a rate button and a dismiss listener. Each then shows its dialog at a fixed width
 * of 330 dp. The button handlers record clicks and times in default shared preferences; the mix
 * dialog does so only when savePreference is true. The rate buttons call openStoreListing, which
 * tries the store app, then the web listing, then a toast.
 */
package com.dravotix.common.p063d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.Utils;
import com.dravotix.common.p062c.ToastCompat;

public final class CameraDialogUtils {
    public static int dialogCount;
    private static boolean primeRateClicked;
    private static boolean rateClicked;

    /**
     * savePreference decides whether any handler writes preferences or the rateClicked flag. When
     * it is false, the buttons only open the store or dismiss the dialog.
     */
    public static void showMixRateDialog(final Context context, final boolean savePreference) {
        View dialogView = null;
        // Main and trial packages use the mix layout; among the other packages, only the pro
        // variant gets a layout, the s10 one.
        if (!JudgePackNameUtils.isMainPackage(context.getPackageName()) && !JudgePackNameUtils.isTrialPackage(context.getPackageName())) {
            if (JudgePackNameUtils.isProVariantPackage(context.getPackageName())) {
                dialogView = View.inflate(context, R.layout.dialog_s10_rate, null);
            }
        } else {
            dialogView = View.inflate(context, R.layout.dialog_mix_rate, null);
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        View divider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        TextView detail_title = dialogView.findViewById(R.id.detail_title);
        TextView detail_text = dialogView.findViewById(R.id.detail_text);
        TextView tv_later = dialogView.findViewById(R.id.later);
        TextView tv_go_rate = dialogView.findViewById(R.id.go_rate);
        // The four font loads run in order inside one try. If one asset fails to load, the views
        // not yet reached keep their layout fonts and the dialog is still built.
        try {
            detail_title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            detail_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
            tv_go_rate.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            tv_later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }
        // The body text follows the same package split as the layout choice, so each layout gets
        // its own message.
        if (JudgePackNameUtils.isMainPackage(context.getPackageName()) || JudgePackNameUtils.isTrialPackage(context.getPackageName())) {
            detail_text.setText("Do you like this product?  Please give us a good rate to encourage us, we are working hard to make this app better and better for you, thanks a lot!");
        } else if (JudgePackNameUtils.isProVariantPackage(context.getPackageName())) {
            detail_text.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
        }
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (savePreference) {
                    // Later only resets the flag and restarts the first_record_enter_app_time
                    // clock from now; no rate-click keys are written.
                    CameraDialogUtils.rateClicked = false;
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                }
                dialog.dismiss();
            }
        });
        tv_go_rate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (savePreference) {
                    // The flag is set here, but the dismiss that follows runs the listener below,
                    // which puts it back to false.
                    CameraDialogUtils.rateClicked = true;
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("other_show_mix_rate_dialog", false);
                    // Three separate edits, each applied on its own. is_click_btn_to_rate stays
                    // true once written, and both times are set to now.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_click_btn_to_rate", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                }
                // This call comes after the preference writes and before the dismiss, so the store
                // opens whether or not savePreference is set.
                CameraDialogUtils.openStoreListing(context, context.getPackageName());
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialog2) {
                // This runs after every dismissal, including those from both buttons. As a result,
                // first_record_enter_app_time ends at the dismissal time and rateClicked ends
                // false.
                if (savePreference) {
                    CameraDialogUtils.rateClicked = false;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                }
            }
        });
        try {
            // The size is applied to the window's attributes after show. An exception from either
            // step is ignored, so a failed show still lets the method return normally.
            dialog.show();
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.width = Math.round(dpToPx(330.0f));
            layout.height = -2;
            layout.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layout);
        } catch (Exception e2) {
        }
    }

    /**
     * Writes its prime_-prefixed keys on every click, with no savePreference switch, and keeps
     * them apart from the mix dialog's keys.
     */
    public static void showPrimeRateDialog(final Context context) {
        View dialogView = null;
        // Main and trial packages use the mix prime layout, pro variant and free use the s10 one,
        // and lite and plain use the os one.
        if (!JudgePackNameUtils.isMainPackage(context.getPackageName()) && !JudgePackNameUtils.isTrialPackage(context.getPackageName())) {
            if (JudgePackNameUtils.isProVariantPackage(context.getPackageName()) || JudgePackNameUtils.isFreePackage(context.getPackageName())) {
                dialogView = View.inflate(context, R.layout.dialog_s10_prime_rate, null);
            } else if (JudgePackNameUtils.isLitePackage(context.getPackageName()) || JudgePackNameUtils.isPlainPackage(context.getPackageName())) {
                dialogView = View.inflate(context, R.layout.dialog_os_prime_rate, null);
            }
        } else {
            dialogView = View.inflate(context, R.layout.dialog_mix_prime_rate, null);
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        View divider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        TextView detail_title = dialogView.findViewById(R.id.detail_title);
        TextView detail_text = dialogView.findViewById(R.id.detail_text);
        TextView tv_later = dialogView.findViewById(R.id.later);
        TextView tv_go_rate = dialogView.findViewById(R.id.go_rate);
        try {
            detail_title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            detail_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
            tv_go_rate.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            tv_later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
            // Plain and free packages get their own title and text. These calls share the try with
            // the font loads, so a font failure also skips these overrides and the layout's text
            // stays.
            if (JudgePackNameUtils.isPlainPackage(context.getPackageName())) {
                detail_title.setText("FREE some prime filters/stickers");
                detail_text.setText("We have made some of the prime filters/stickers FREE, hope you will like them, could you please give us a 5 stars rating? Thanks a lot!");
            } else if (JudgePackNameUtils.isFreePackage(context.getPackageName())) {
                detail_title.setText("Free some filters & stickers");
                detail_text.setText("We have free some of the filters & stickers, enjoy them! Could you please give us 5 stars rating to encourge us? thanks a lot.");
            }
        } catch (Exception e) {
        }
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                CameraDialogUtils.primeRateClicked = false;
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false);
                dialog.dismiss();
            }
        });
        tv_go_rate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // The flag stays true only until the dismiss below runs the listener, which clears
                // it.
                CameraDialogUtils.primeRateClicked = true;
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_other_show_mix_rate_dialog", false);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_is_click_btn_to_rate", true).apply();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("prime_click_btn_to_rate_time", System.currentTimeMillis()).apply();
                CameraDialogUtils.openStoreListing(context, context.getPackageName());
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialog2) {
                // Clears the flag after any dismissal, so it is false again once the dialog is
                // gone.
                if (CameraDialogUtils.primeRateClicked) {
                    CameraDialogUtils.primeRateClicked = false;
                }
            }
        });
        try {
            dialog.show();
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.width = Math.round(dpToPx(330.0f));
            layout.height = -2;
            layout.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layout);
        } catch (Exception e2) {
        }
    }

    public static int dpToPx(float dp) {
        // Uses the same rounding as AdUtils.dpToPx: at density 3, 330 dp becomes 990.5, which is
        // truncated to 990 px.
        return (int) ((dp * Utils.getApp().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void openStoreListing(Context context, String packageName) {
        // The first attempt sends a market URI addressed only to the store app's package.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(268435456);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (!startActivitySafely(context, intent)) {
            // If the store app can't start the intent, the same intent is retried with the web
            // listing URL and no target package, so any handler of the link may open it.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage(null);
            if (!startActivitySafely(context, intent)) {
                try {
                    // Both attempts failed, so a toast is shown through ToastCompat, and any
                    // exception it throws is ignored.
                    ToastCompat.makeText(context, context.getString(R.string.no_google_play_toast)).show();
                } catch (Exception e) {
                }
            }
        }
    }

    private static boolean startActivitySafely(Context context, Intent intent) {
        // Returns true only when startActivity returns normally. Any Exception, such as no
        // matching activity, gives false, and openStoreListing then moves to its next option.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
