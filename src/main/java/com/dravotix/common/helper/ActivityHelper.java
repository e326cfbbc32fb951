/*
 * Closes the given activity with result code 17 and a "reselect_image_Action" intent, skipping the
 * enter animation and playing activity_out as the exit.
 */
package com.dravotix.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.selsavik.hd.camera.selfie.pro.R;

public final class ActivityHelper {

    public static void finishWithResult(Activity activity) {
        if (activity == null) return;
        activity.setResult(17, new Intent("reselect_image_Action"));
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }

}
