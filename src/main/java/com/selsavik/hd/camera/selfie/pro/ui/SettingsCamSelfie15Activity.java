/*
 * Hosts the camera settings screen. On creation it loads a small native ad, forwards two boolean
 * launch extras to a MyPreferenceFragment and adds that fragment to the back stack after a short
 * delay. The toolbar back button and the system back key follow the same rule: with a single
 * back-stack entry the activity closes with an exit animation; otherwise it pops one entry and
 * resets the title. After the window gains focus, the window background is cleared.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brivolor.library.code.util.MediaStorage;
import com.util.AdmobHelp;

public class SettingsCamSelfie15Activity extends AppCompatActivity {

    private TextView titleView;
    private ImageButton backButton;

    MediaStorage adsManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        adsManager = new MediaStorage(this);

        Intent intent = getIntent();

        AdmobHelp admobHelp = new AdmobHelp();
        // The same NativeAdView is passed as both view arguments of loadAdMobNativeAd.
        NativeAdView nativeAdView = findViewById(R.id.native_ad_small);
        Log.d("Admob","native adview" + nativeAdView);
        admobHelp.loadAdMobNativeAd(this,nativeAdView,nativeAdView);

        // A missing extra reads as false, and both values are handed to the fragment through its
        // arguments.
        Boolean isCameraFacingFront = intent.getBooleanExtra("isCameraFacingFront", false);
        Boolean isCollageMode = intent.getBooleanExtra("isCollageMode", false);
        Bundle arguments = new Bundle(); // Bundle to pass to the fragment

        arguments.putBoolean("isCameraFacingFront", isCameraFacingFront);
        arguments.putBoolean("isCollageMode", isCollageMode);


        @SuppressLint({"NewApi", "LocalSuppress"}) View rootView = getWindow().getDecorView();

        // The fragment is added 200 ms later, and an IllegalStateException is swallowed, which
        // leaves the container empty.
        rootView.postDelayed(new Runnable() {
            public void run() {
                try {
                    MyPreferenceFragment settingsFragment = new MyPreferenceFragment();
                    settingsFragment.setArguments(arguments);

                    // addToBackStack makes this first fragment entry count 1, which the back
                    // handling treats as the root settings page.
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();

                } catch (IllegalStateException ex) {
                    // fail silently
                }
            }
        }, 200);

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one entry only the root page is showing, so the activity closes instead of
                // popping to an empty container.
                if (getFragmentManager().getBackStackEntryCount() == 1) {
                    SettingsCamSelfie15Activity.this.finish();
                    SettingsCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                } else {
                    getFragmentManager().popBackStack();
                    titleView.setText(getResources().getString(R.string.camera_settings));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Before the delayed add has run, the count is 0, so this press goes to the else branch
        // and super.onBackPressed.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            super.onBackPressed();
            titleView.setText(getResources().getString(R.string.camera_settings));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            @SuppressLint({"NewApi", "LocalSuppress"}) View rootView = getWindow().getDecorView();
            // 800 ms after each focus gain, the window background drawable is removed.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    } // onWindowFocusChanged()

}
