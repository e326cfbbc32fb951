package com.selsavik.hd.camera.selfie.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import com.selsavik.hd.camera.selfie.pro.ui.LanguageSelectionActivity;
import com.selsavik.hd.camera.selfie.pro.ui.Permisions_activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README), not a test: runs the app in Robolectric from its launcher and lets
 * its own timers, permission checks and intents carry it from screen to screen. It plays the host
 * (grants what the permission dialogs ask) and the user where a screen waits for one (taps Allow
 * rows and Start, picks a language), prints each activity it reaches and saves a PNG of each under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    private int shot;

    @Test
    public void firstRun() throws Exception {
        run("first-run");
    }

    @Test
    public void laterRun() throws Exception {
        TestSupport.grantPermissions();
        run("later-run");
    }

    private void run(String name) throws Exception {
        TestSupport.addCameras();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; intent != null && step < 10; step++) {
            if (intent.getComponent() == null) {
                System.out.println("[" + name + "] leaves the app with " + intent);
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("[" + name + "] reached " + type.getName());
            TestSupport.idle(1);
            save(activity, name);
            userActs(activity);
            intent = null;
            for (int waited = 0; intent == null && waited < 15; waited++) {
                TestSupport.idle(1);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** What the person in front of the screen (and the system's permission dialog) does. */
    private void userActs(Activity activity) {
        if (activity instanceof Permisions_activity) {
            activity.findViewById(R.id.tvCamera).performClick();
            activity.findViewById(R.id.tvStorage).performClick();
            activity.findViewById(R.id.tvMicPermission).performClick();
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the system's permission dialogs: the host answers them below
            }
            TestSupport.grantPermissions();
            int[] granted = {PackageManager.PERMISSION_GRANTED};
            activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, granted);
            activity.onRequestPermissionsResult(233, new String[] {Manifest.permission.READ_MEDIA_IMAGES}, granted);
            activity.onRequestPermissionsResult(204, new String[] {Manifest.permission.RECORD_AUDIO}, granted);
            save(activity, "granted");
            activity.findViewById(R.id.tvStart).performClick();
        } else if (activity instanceof LanguageSelectionActivity) {
            ((RadioButton) activity.findViewById(R.id.btnEnglish)).setChecked(true);
        }
    }

    private void save(Activity activity, String name) {
        try {
            System.out.println("  screenshot " + TestSupport.screenshot(activity,
                    String.format("%s-%02d-%s", name, ++shot, activity.getClass().getSimpleName())));
        } catch (Exception e) {
            System.out.println("  no screenshot: " + e);
        }
    }
}
