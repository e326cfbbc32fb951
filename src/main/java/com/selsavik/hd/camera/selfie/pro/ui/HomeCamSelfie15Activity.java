/*
 * An activity that finishes as soon as it is created, holding nested click listeners and a
 * broadcast receiver that the class itself never instantiates. Each launcher writes boolean flags
 * to default shared preferences and then starts another activity in a new task, but only if the
 * package manager resolves the intent, with a slide-in transition. The prime-user listener only
 * shows a toast when either of two purchase flags is set. The receiver opens the camera screen on
 * the "mix_finish_homepage_activity" action.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.R;
import com.veldara.singleselector.ImgCameraProductionSelfie15Activity;
import com.dravotix.common.p062c.ToastCompat;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;

public class HomeCamSelfie15Activity extends Activity {
    private static final String TAG = "HomeCamSelfie15Activity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate means the activity closes right away without showing a layout.
        finish();
    }

    // Click listener for image editor, navigates to image editor activity
    final class ImageEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // apply updates the in-memory preferences at once, so these flags are already visible
            // when the next screen starts, even though the disk write is asynchronous.
            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("from_homepage_edit", true).apply();
            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("is_enter_from_homepage", true).apply();

            Intent intent = new Intent(HomeCamSelfie15Activity.this, ImgCameraProductionSelfie15Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no activity matches, nothing is started, yet the flags written above stay set
            // and the log line below still runs.
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
            Log.e(TAG, "onClick: HomeCamSelfie 89");
        }
    }

    // Click listener for image camera, navigates to image editor activity
    final class ImageCameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same target as the image editor listener, except that "from_homepage_edit" is not
            // written.
            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("is_enter_from_homepage", true).apply();

            Intent intent = new Intent(HomeCamSelfie15Activity.this, ImgCameraProductionSelfie15Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
            Log.e(TAG, "onClick: HomeCamSelfie 64");
        }
    }

    // Click listener for opening filter store
    final class FilterStoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any exception in writing the flag or starting the activity is swallowed, so a
            // failure leaves no message.
            try {
                PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("mix_open_filter_store", true).apply();

                Intent intent = new Intent(HomeCamSelfie15Activity.this, FilterCamShopSelfie15Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Click listener for prime user, shows a toast message
    final class PrimeUserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A toast appears only if either purchase flag is true; otherwise the click has no
            // effect.
            if (PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                ToastCompat.makeText(HomeCamSelfie15Activity.this,getResources().getString(R.string.prime_user_toast)).show();
            }
        }
    }

    // Click listener for opening camera
    final class OpenCameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeCamSelfie15Activity.this, CameraMainSelfie15Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    }

    // Click listener for settings
    final class SettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeCamSelfie15Activity.this, SettingsCamSelfie15Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    }

    // Opens the camera activity when the "mix_finish_homepage_activity" broadcast arrives
    final class MixFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and any other action are ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("mix_finish_homepage_activity")) {
                    try {
                        Intent cameraIntent = new Intent(HomeCamSelfie15Activity.this, CameraMainSelfie15Activity.class);
                        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(cameraIntent, 0) != null) {
                            startActivity(cameraIntent);
                            overridePendingTransition(R.anim.activity_in, 0);
                            // Unlike the click listeners, this flag is written only after the
                            // start call succeeds.
                            PreferenceManager.getDefaultSharedPreferences(HomeCamSelfie15Activity.this).edit().putBoolean("open_camera_filter", true).apply();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    // No-op runnable
    final class NoOpRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
