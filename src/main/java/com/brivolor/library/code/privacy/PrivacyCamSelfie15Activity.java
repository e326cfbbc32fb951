/*
 * Runs as the first-run welcome screen. On every launch it first updates the default
 * SharedPreferences flags that decide whether the main camera screen is opened for a prime prompt.
 * It then builds terms text with two tappable links and a start button, but only while
 * "IsFirstRunWelcome" in the separate "AppStartFirstActions" file is still true. Pressing start
 * opens the camera screen and calls markFirstRunWelcomeShown, so later launches finish at once.
 * The links open HelpCamSelfie15Activity on the terms or the privacy page.
 */
package com.brivolor.library.code.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;

import java.util.Random;

public class PrivacyCamSelfie15Activity extends AppCompatActivity {
    private TextView privacyText;
    private TextView startButton;
    /**
     * Built once in onCreate and set again on each onResume. Its ClickableSpans refer to this
     * activity, which is why onDestroy clears them.
     */
    private SpannableStringBuilder spannableText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Users with "is_remove_ad" or "is_prime_month" set never get the prompt, because both
            // prompt flags are switched off here.
            if (PreferenceManager//+Reklam silme
                    .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                    .getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                PreferenceManager
                        .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                        .edit()
                        .putBoolean("is_the_user_show_prime_view", false)
                        .apply();

                PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
            } else if (PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("first_enter_splashprime", true)) {
                Random generator = new Random();
                int isRandom = generator.nextInt(10);
                if (isRandom==0){
                    PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("is_the_user_show_prime_view", false).apply();
                }else {
                    PreferenceManager
                            .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                            .edit()
                            .putBoolean("is_the_user_show_prime_view", true)
                            .apply();
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                    }
                // Written after either outcome, so the random draw happens only once while this
                // flag stays stored.
                PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("first_enter_splashprime", false).apply();
            } else {//+Daha önceden girildiyse.
                // Later launches act only for users marked to see the prompt; for everyone else
                // the stored flags stay as they are.
                if (PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_the_user_show_prime_view", false)) {
                    // Elapsed whole hours since the stored time, truncated by integer division.
                    // For example, 7,200,000 ms gives 7200 s and then 2 h.
                    long firstEnterApp = (System.currentTimeMillis()
                            -//zaman farkı
                            PreferenceManager
                                    .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                                    .getLong("first_enter_app_date",
                                            0)) /
                            1000 / //Saniyeye çevirdik.
                            3600;//Saate çevirdik.
                    //Toplam olarak geçen süre saat cinsinden geldi.Şimdi bu sürenin bizim belirlediğimiz belirli saate geçip geçmediğine bakacağız.
                    if (firstEnterApp > Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getString("iab_pop_interval_hour", "1"))) {//+Evet Prime View Göstermek için uygundur.
                        // Reached only when the elapsed hours strictly exceed
                        // "iab_pop_interval_hour". With the default "1", 2 hours passes, while 1.9
                        // hours truncates to 1 and fails. A non-numeric value makes
                        // Integer.valueOf throw, which sends control to the outer catch.
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                        // Restarting the timer here means the next prompt needs another full
                        // interval.
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                    } else {
                        //-Hayır hala süresi dolmamış.
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
                    }
                }
            }

            // Screens taller than 1.9 times their width get the tall layout. For example,
            // 2220x1080 gives about 2.06 and uses it, while 1920x1080 gives about 1.78 and does
            // not.
            if ( ( (float) getResources().getDisplayMetrics().heightPixels * 1.0f)/ (getResources().getDisplayMetrics().widthPixels * 1.0f) > 1.9)
            {
                setContentView(R.layout.activity_privacy_s8);
            }
            else
            {
                setContentView(R.layout.activity_privacy);
            }

            // The welcome flag lives in this file, not in the default preferences. It defaults to
            // true, so a fresh install sees the welcome UI.
            SharedPreferences firstRunPrefs = getApplicationContext().getSharedPreferences(
                    "AppStartFirstActions", Activity.MODE_PRIVATE);
            boolean isFirstRunWelcome = firstRunPrefs.getBoolean("IsFirstRunWelcome", true);
            if (isFirstRunWelcome) {

                privacyText = findViewById(R.id.privacy_text);
                startButton = findViewById(R.id.privacy_start);

                // All three branches open the main camera screen, finish this one with a fade-in
                // and clear the welcome flag. Only the prompt branch adds "enter_from" =
                // "enter_from_startup" to the intent.
                startButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View p1) {
                                try {
                                    // The purchase flags are checked first and take precedence
                                    // over "is_need_to_show_prime_view".
                                    if (PreferenceManager//+Reklam silme
                                            .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                                            .getBoolean("is_remove_ad", false) ||
                                            PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                                        startActivity(new
                                                Intent(PrivacyCamSelfie15Activity.this,
                                                CameraMainSelfie15Activity.class));
                                        PrivacyCamSelfie15Activity.this.finish();
                                        overridePendingTransition(R.anim.fast_faded_in, 0);

                                        // プRIVACY POLICYウィンドウを次回以降に表示しないようにします。

                                        markFirstRunWelcomeShown(PrivacyCamSelfie15Activity.this);
                                        return;
                                    }
                                    if (PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_need_to_show_prime_view", false)) {
                                        Intent intentprime = new Intent(PrivacyCamSelfie15Activity.this, CameraMainSelfie15Activity.class);
                                        intentprime.putExtra("enter_from", "enter_from_startup");
                                        startActivity(intentprime);
                                        PrivacyCamSelfie15Activity.this.finish();
                                        overridePendingTransition(R.anim.fast_faded_in, 0);
                                        // プRIVACY POLICYウィンドウを次回以降に表示しないようにします。
                                        markFirstRunWelcomeShown(PrivacyCamSelfie15Activity.this);
                                    } else {
                                        startActivity(new
                                                Intent(PrivacyCamSelfie15Activity.this,
                                                CameraMainSelfie15Activity.class));
                                        PrivacyCamSelfie15Activity.this.finish();
                                        overridePendingTransition(R.anim.fast_faded_in, 0);

                                        // プRIVACY POLICYウィンドウを次回以降に表示しないようにします。

                                        markFirstRunWelcomeShown(PrivacyCamSelfie15Activity.this);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                );

                try {
                    String openStr = getResources().getString(R.string.teams_service_text);
                    String openInnerStr = getResources().getString(R.string.privacy_policy_text);
                    String allStr = getResources().getString(R.string.teams_service_detail);
                    spannableText = new SpannableStringBuilder(allStr);

                    // Each link range is found by searching the full detail string for the link's
                    // text. If that text is absent, indexOf gives -1, setSpan throws and the catch
                    // below leaves the text view without the spanned text.
                    final int open_start = allStr.indexOf(openStr);
                    final int open_end = open_start + openStr.length();
                    // The terms link opens the help screen with the title shown and selector 206,
                    // the terms page.
                    spannableText.setSpan(
                            new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {

                                    Intent intent = new Intent(PrivacyCamSelfie15Activity.this,
                                            HelpCamSelfie15Activity.class);
                                    intent.putExtra("show_or_hide_title", 101);
                                    intent.putExtra("switch_webview_select", 206);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                            },
                            open_start,
                            open_end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colour and underline cover the same range as the click span, so the link
                    // looks tappable.
                    spannableText.setSpan(
                            new ForegroundColorSpan(0xfff4a6d0),
                            open_start,
                            open_end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(
                            new UnderlineSpan(), open_start, open_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final int openInner_start = allStr.indexOf(openInnerStr);
                    final int openInner_end = openInner_start + openInnerStr.length();
                    // The privacy link mirrors the terms link but passes 205, for the privacy
                    // page.
                    spannableText.setSpan(
                            new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {

                                    Intent intent = new Intent(PrivacyCamSelfie15Activity.this,
                                            HelpCamSelfie15Activity.class);
                                    intent.putExtra("show_or_hide_title", 101);
                                    intent.putExtra("switch_webview_select", 205);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                            },
                            openInner_start,
                            openInner_end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(
                            new ForegroundColorSpan(0xfff4a6d0),
                            openInner_start,
                            openInner_end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(
                            new UnderlineSpan(), openInner_start, openInner_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod routes taps on the text to the ClickableSpans; without it
                    // the links do nothing.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(spannableText);
                } catch (Exception e) {

                }
            } else {
                // The welcome screen was already shown, so every branch here simply finishes,
                // whatever the flags say.
                if (PreferenceManager//+Reklam silme
                        .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                        .getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                    PrivacyCamSelfie15Activity.this.finish();
                } else if (PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_need_to_show_prime_view", false)) {
                    PrivacyCamSelfie15Activity.this.finish();
                } else {
                    PrivacyCamSelfie15Activity.this.finish();
                }
            }

            this.getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any failure during setup also ends with the activity finished.
            try {
                if (PreferenceManager//+Reklam silme
                        .getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this)
                        .getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                    PrivacyCamSelfie15Activity.this.finish();
                } else if (PreferenceManager.getDefaultSharedPreferences(PrivacyCamSelfie15Activity.this).getBoolean("is_need_to_show_prime_view", false)) {
                    PrivacyCamSelfie15Activity.this.finish();
                } else {
                    PrivacyCamSelfie15Activity.this.finish();
                }
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Turns off the welcome UI for later launches. apply() updates the in-memory value at once and
     * writes it to disk in the background.
     */
    public static void markFirstRunWelcomeShown(Context context) {
        context.getSharedPreferences("AppStartFirstActions", Activity.MODE_PRIVATE)
                .edit()
                .putBoolean("IsFirstRunWelcome", false)
                .apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, using the text built in onCreate.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the spans releases the click handlers, which as anonymous inner classes keep a
        // reference to this activity.
        if (spannableText != null) {
            spannableText.clearSpans();
            spannableText = null;
        }
    }
}
