/*
 * Shows a splash screen while ads start up, then routes the user on. It starts Mobile Ads
 * initialization on a worker thread and asks the application to preload an ad. Three seconds later
 * it checks the media, camera and audio permissions for the running API level. If any permission
 * is missing, it opens Permisions_activity. If all are granted, a second three-second countdown
 * ends by showing the application's ad if one is available, then opens CameraMainSelfie15Activity.
 * onDestroy drops the pending check and the countdown so neither fires afterwards.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.selsavik.hd.camera.selfie.pro.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

public class SplashSelfieCameraOS15Activity extends Activity {
    @SuppressLint("InlinedApi")
    public
  static String[] storage_permissions_33 = {
  Manifest.permission.READ_MEDIA_IMAGES,
  Manifest.permission.READ_MEDIA_AUDIO,
  Manifest.permission.READ_MEDIA_VIDEO
  };
  private static final int STORAGE_PERMISSION_REQUEST_CODE = 201;
  public NumberProgressBar progressBar;
    public CountDownTimer adTimer;
    public boolean check_isremovead = false;
    public int adAttempt= 1;
    /**
     * Length in milliseconds of the SplashCountDownTimer started by startAdCountdown.
     */
    public long adTimeoutMs =7000;
    TextView ads_loading_txt;
    public ConstraintLayout adLoadingLayout;
    /**
     * Used both as the delay before the permission check and as the countdown length, so the ad is
     * shown no sooner than about 6000 ms after onCreate.
     */
    private static final long COUNTER_TIME_MILLISECONDS = 3000;
    private long secondsRemaining;
    ShimmerFrameLayout shimmer;
    CountDownTimer countDownTimer;
    /**
     * Created with the activity on the main thread, so posted checks run on the main looper.
     * onDestroy clears every message it holds.
     */
    private final Handler splashHandler = new Handler();
    private static final int REQUEST_PERMISSION_CODE = 233;
    FrameLayout nativeAdContainer;
    ProgressDialog dialogLoadingAds;
  @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_s8);
        progressBar = findViewById(R.id.progressBar);
        adLoadingLayout = findViewById(R.id.loading_layout);
        // The initialization callback is empty, so nothing waits on its result.
        new Thread(
          () -> {
            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
              @Override
              public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
          })
          .start();
        try {
          Application application = getApplication();
          // loadAd is called only when the application is a CameraApplication. Any exception is
          // logged and the splash flow continues.
          if (application instanceof CameraApplication) {
            ((CameraApplication) application).loadAd(this);
          } else {
            Log.e("AdsInitialization", "Application instance is not of type MyApplication");
          }
        } catch (Exception e) {
          Log.e("AdsInitialization", "Failed to load ad", e);
        }

        checkAndRequestPermissions();
    }


    /**
     * Only checks permissions, after a 3000 ms delay. Any missing permission hands off to
     * Permisions_activity, and no request is made from here.
     */
    private void checkAndRequestPermissions() {
        splashHandler.postDelayed(() -> {

            // On API 33 and above, the media read permissions are checked first, then camera and
            // audio.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (areStoragePermissionsGranted33(this)) {
                    String[] additionalPermissions = {
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    };

                    if (arePermissionsGranted(additionalPermissions)) {

                        createTimer(COUNTER_TIME_MILLISECONDS);
                    } else {

                        launchMainActivity();
                    }
                } else {
                    launchMainActivity();
                }
            } else {
                // Below API 33, the legacy storage permissions are checked together with camera
                // and audio.
                String[] requiredPermissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                };

                if (arePermissionsGranted(requiredPermissions)) {

                    createTimer(COUNTER_TIME_MILLISECONDS);
                } else {

                    launchMainActivity();
                }
            }

        },COUNTER_TIME_MILLISECONDS);
    }


    /**
     * For request code 233, a single denial shows a toast and closes the splash. An empty result
     * array skips the loop and starts the countdown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions not granted. Unable to proceed.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            createTimer(COUNTER_TIME_MILLISECONDS);
        }



    }



    /**
     * The argument is in milliseconds, as CountDownTimer expects. The timer is created on the UI
     * thread.
     */
    private void createTimer(long seconds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countDownTimer = new CountDownTimer(seconds, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up to whole seconds. For example, 2500 ms left gives 2 + 1 = 3.
                        secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;

                        // The application must be a CameraApplication here, because the cast is
                        // not guarded by a type check.
                        CameraApplication app = (CameraApplication) getApplication();
                        app.showAdIfAvailable(SplashSelfieCameraOS15Activity.this, new CameraApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                launchMainActivityHome();
                            }
                        });

                    }
                }.start();
            }
        });
    }



    /**
     * finish removes the splash from the task, so back from the camera screen does not return to
     * it.
     */
    private void launchMainActivityHome() {
        Intent intent = new Intent(SplashSelfieCameraOS15Activity.this, CameraMainSelfie15Activity.class);
        startActivity(intent);
        finish();
    }
    private void launchMainActivity() {
        Intent intent = new Intent(SplashSelfieCameraOS15Activity.this, Permisions_activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. An empty array also
     * yields true.
     */
    public boolean arePermissionsGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Has no API check of its own; it is called only from the API 33 and above branch.
     */
    private boolean areStoragePermissionsGranted33(Context context) {
        for (String permission : storagePermissions33) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final String[] storagePermissions33 = new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO };
    /**
     * Hides the loading layout and starts a SplashCountDownTimer of adTimeoutMs with one-second
     * ticks, keeping it in adTimer.
     */
    public final void startAdCountdown() {
        runOnUiThread(() -> {
            // Hide ad layout
            adLoadingLayout.setVisibility(View.GONE);

            adTimer = new SplashCountDownTimer(this, this.adTimeoutMs, 1000).start();
        });
    }

    @Override
    public void onDestroy() {
        // Removes the pending permission check and cancels the countdown, so neither starts an
        // activity after destruction.
        splashHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
