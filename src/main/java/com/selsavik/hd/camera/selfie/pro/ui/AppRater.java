/*
 * Counts app launches in the "apprater" preferences and may show the rate dialog early on. Each
 * call adds one to "launch_count" and records the first-launch time once. The dialog can only
 * appear while the count is at most LAUNCHES_UNTIL_PROMPT. Once "dontshowagain" is true, nothing
 * is read or written.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.util.RateDialogManager;

public class AppRater {

    private static final String APP_TITLE = "File Manager";
    private static final String APP_PNAME = "com.example.filemanager";

    private static final String APP_TITLES = "APP";

    private static final int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches
    private static final int LAUNCHES_UNTIL_PROMPT_Final = 5;//Min number of launches

    /**
     * Show the Rate Dialog if the criteria is satisfied
     */
    public static void app_launched(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "apprater", 0);
        // Nothing in this method sets "dontshowagain"; once some other code sets it, the method
        // returns before even counting the launch.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero marks an unrecorded first launch, so the time is stored only on the first counted
        // call and kept after that.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // With the limit of 2, a stored count of 0 becomes 1 and allows the dialog, 1 becomes 2
        // and allows it, and 2 becomes 3 and blocks it from then on.
        if (launch_count <= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    9L) {
                RateDialogManager.showRateDialog(context, rating);
            }
        }

        // The new count and first-launch time are saved even when no dialog was shown.
        editor.apply();
    }

    private static Bundle rating;
}
