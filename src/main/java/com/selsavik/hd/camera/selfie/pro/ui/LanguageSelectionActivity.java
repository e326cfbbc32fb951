/*
 * Shows a portrait language picker whose onCreate decides whether to load a native ad, ask for a
 * choice, or go straight to the camera screen. The decision combines a one-time first-install
 * flag, the fromSettings intent extra and the selected flag held by LanguageHelper. Checking a
 * radio button stores the language code, applies the locale, sets the selected flag and then
 * requests an interstitial whose close callback starts the camera activity. The check button
 * follows the same ad-then-launch path, but only after a language has been selected.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.util.AdmobHelp;

public class LanguageSelectionActivity extends AppCompatActivity {

    Button btnEnglish;
    Button btnSpanish;
    ImageButton btnCheck;
    RadioGroup languageRadioGroup;
    private SharedPreferences preferences;

    /**
     * Key under which saveSelectedLanguage stores a code such as "en" or "all" in the default
     * shared preferences.
     */
    private static final String PREF_SELECTED_LANGUAGE = "pref_selected_language";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preferences = getSharedPreferences("isLanguageSelected", Context.MODE_PRIVATE);

        btnCheck = findViewById(R.id.btnCheck);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpanish = findViewById(R.id.btnSpanish);
        languageRadioGroup = findViewById(R.id.languageRadioGroup);



        // isFirstTimeInstall clears its stored flag on the first call, so this branch runs on one
        // launch only; it resets the selected flag so the user must pick again.
        if (isFirstTimeInstall()) {
            // Show native ad if it's the first install
            AdmobHelp admobHelp = new AdmobHelp();
            NativeAdView nativeAdView = findViewById(R.id.native_ad_small);
            Log.d("Admob", "native adview" + nativeAdView);
            admobHelp.loadAdMobNativeAd(this,nativeAdView,nativeAdView);

            // Set language not selected
            LanguageHelper.setLanguageSelected(this, false);
        } else if (!getIntent().getBooleanExtra("fromSettings",false)) {
            // Check if language is already selected, launch main activity
            if (LanguageHelper.isLanguageSelected(getApplicationContext())) {
                // onCreate does not return here, so the listeners are still set after the
                // main activity has been started.
                launchMainActivity();

            } else {

                // Reached when this is not the first install, the fromSettings extra is absent and
                // no language has been selected yet, so the user stays here with an ad.
                AdmobHelp admobHelp = new AdmobHelp();
                NativeAdView nativeAdView = findViewById(R.id.native_ad_small);
                Log.d("Admob", "native adview" + nativeAdView);
                admobHelp.loadAdMobNativeAd(this,nativeAdView,nativeAdView);

                // Show a message asking the user to select a language
                Toast.makeText(this, "Please select a language", Toast.LENGTH_SHORT).show();
            }
        }

        // This check runs after the if/else chain above, which skips its own branch when this
        // extra is set, so a launch from settings clears the selected flag and shows the ad and
        // prompt only here.
        if (getIntent().getBooleanExtra("fromSettings",false)){

            // Set language not selected
            LanguageHelper.setLanguageSelected(this, false);

            AdmobHelp admobHelp = new AdmobHelp();
            NativeAdView nativeAdView = findViewById(R.id.native_ad_small);
            Log.d("Admob", "native adview" + nativeAdView);
            admobHelp.loadAdMobNativeAd(this,nativeAdView,nativeAdView);

            // Show a message asking the user to select a language
            Toast.makeText(this, "Please select a language", Toast.LENGTH_SHORT).show();
        }


        // The camera screen opens from the interstitial's close callback rather than directly, and
        // only after a choice has been recorded.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LanguageHelper.isLanguageSelected(getApplicationContext())) {
                    AdmobHelp.getInstance().loadInterstitialAd(LanguageSelectionActivity.this, new AdmobHelp.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            launchMainActivity();
                        }
                    });

                } else {
                    // Show a message asking the user to select a language
                    Toast.makeText(LanguageSelectionActivity.this, "Please select a language", Toast.LENGTH_SHORT).show();
                }

            }
        });



        // Fires on every change of the checked button, so each switch saves, applies the locale
        // and requests another interstitial; for example the Spanish button maps to "es", which is
        // stored, applied and flagged before the ad is requested.
        languageRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Get the selected language
            String selectedLanguage = getSelectedLanguageFromRadioButtonId(checkedId);

            // An id that getSelectedLanguageFromRadioButtonId does not map gives null, and the
            // change is ignored.
            if (selectedLanguage != null) {
                // Save selected language
                saveSelectedLanguage(this, selectedLanguage);
                LanguageHelper.changeLocale(getApplicationContext(), getResources(), selectedLanguage);
                LanguageHelper.setLanguageSelected(getApplicationContext(), true);

                // This call passes the application context, while the check button passes the
                // activity.
                AdmobHelp.getInstance().loadInterstitialAd(getApplicationContext(), new AdmobHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        launchMainActivity();
                    }
                });


            }
        });

    }

    /**
     * finish takes this screen off the back stack, so Back from the camera activity does not
     * return to the picker.
     */
    private void launchMainActivity() {
        startActivity(new Intent(LanguageSelectionActivity.this, CameraMainSelfie15Activity.class));
        finish();
    }
    /**
     * Reads and clears the flag in one call, so it returns true only once per install of the app
     * data; a second call in the same launch already returns false.
     */
    private boolean isFirstTimeInstall() {
        SharedPreferences sharedPreferences = getSharedPreferences("YourAppPreferences", Context.MODE_PRIVATE);
        boolean isFirstInstall = sharedPreferences.getBoolean("isFirstTimeInstall", true);
        if (isFirstInstall) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstTimeInstall", false);
            editor.apply();
        }
        return isFirstInstall;
    }

    /**
     * Any other id, including -1 when the group's check is cleared, returns null.
     */
    private String getSelectedLanguageFromRadioButtonId(int radioButtonId) {
        // Maps each language RadioButton in the layout to its language code
        if (radioButtonId == R.id.btnEnglish) {
            return "en";
        } else if (radioButtonId == R.id.btnSpanish) {
            return "es";
        }else if (radioButtonId == R.id.btnfrensh) {
            return "fr";
        }else if (radioButtonId == R.id.btnrabic) {
            return "ar";

        }else if (radioButtonId == R.id.btnall) {
            return "all";

        } else {
            return null;
        }
    }







    /**
     * apply writes to disk asynchronously, but later reads in the same process see the new value
     * immediately.
     */
    private void saveSelectedLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SELECTED_LANGUAGE, language);
        editor.apply();
    }

}
