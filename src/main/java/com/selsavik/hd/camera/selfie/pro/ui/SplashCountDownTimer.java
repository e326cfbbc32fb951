/*
 * Drives the splash screen's progress and exit. Each tick adds one to the activity's adAttempt
 * counter and shows it on the progress bar. When time runs out, it cancels and clears the
 * activity's adTimer, opens Permisions_activity and finishes the splash.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Intent;
import android.os.CountDownTimer;

public class SplashCountDownTimer extends CountDownTimer {
    public final SplashSelfieCameraOS15Activity splashActivity;

    public SplashCountDownTimer(SplashSelfieCameraOS15Activity splashActivity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.splashActivity = splashActivity;
    }

    public void onTick(long millisUntilFinished) {
        SplashSelfieCameraOS15Activity splashSelfieCameraOS15Activity = this.splashActivity;
        // Progress equals the number of ticks so far, kept on the activity rather than in this
        // timer.
        int progress = splashSelfieCameraOS15Activity.adAttempt + 1;
        splashSelfieCameraOS15Activity.adAttempt = progress;
        splashSelfieCameraOS15Activity.progressBar.setProgress(progress);
    }

    public void onFinish() {
        CountDownTimer timer = this.splashActivity.adTimer;
        if (timer != null) {
            timer.cancel();
            this.splashActivity.adTimer = null;
        }
        SplashSelfieCameraOS15Activity splashSelfieCameraOS15Activity = this.splashActivity;
        CountDownTimer timer2 = splashSelfieCameraOS15Activity.adTimer;
        if (timer2 != null) {
            timer2.cancel();
            splashSelfieCameraOS15Activity.adTimer = null;
        }
        SplashSelfieCameraOS15Activity splashSelfieCameraOS15Activity2 = this.splashActivity;
        // Finishing after starting the next screen removes the splash from the back stack, so Back
        // does not return to it.
        splashSelfieCameraOS15Activity2.startActivity(new Intent(splashSelfieCameraOS15Activity2, Permisions_activity.class));
        this.splashActivity.finish();
    }
}
