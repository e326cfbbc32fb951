/*
 * Follows the launch path from the splash activity. When permissions are already granted, the
 * splash waits and then starts the camera, and leaving it early starts nothing. On a first run,
 * the splash leads to Permisions_activity, whose start button refuses until the camera permission
 * is granted. That leads to LanguageSelectionActivity, where picking a language stores it,
 * switches the locale and opens the camera. Each screen is built from the intent the previous one
 * started, so the hand-offs are checked as well as each screen; a last test checks that each
 * permission row's icon follows the answers.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The two ways the app starts from its launcher, as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @Test
    public void laterRunWithPermissionsGoesFromSplashToCamera() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup().get();
        // Nothing has started after idle(2); the camera starts once the splash has been idled for
        // 7 in all.
        TestSupport.idle(2);
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        TestSupport.idle(5);
        assertEquals(CameraMainSelfie15Activity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        TestSupport.grantPermissions();
        ActivityController<SplashSelfieCameraOS15Activity> controller =
                Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup();
        // Back followed by destroying the activity must drop the pending start, so idling past the
        // splash delay opens nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        TestSupport.idle(7);
        assertTrue(shadowOf(controller.get()).getNextStartedActivity() == null);
    }

    @Test
    public void firstRunGrantsPermissionsPicksLanguageAndOpensCamera() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup().get();
        // Without granted permissions, the splash hands over to the permission screen instead of
        // the camera.
        TestSupport.idle(7);
        Intent toPermissions = TestSupport.nextStarted(splash);
        assertEquals(Permisions_activity.class.getName(), toPermissions.getComponent().getClassName());

        Permisions_activity permissions = Robolectric.buildActivity(Permisions_activity.class, toPermissions).setup().get();
        permissions.findViewById(R.id.tvStart).performClick();
        // Start with nothing granted shows this toast and stays on the screen.
        assertEquals("Please allow all permissions", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        permissions.findViewById(R.id.tvCamera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made in the shadow as well as reported through onRequestPermissionsResult,
        // so any later permission check also sees it.
        TestSupport.grantPermissions();
        permissions.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        permissions.findViewById(R.id.tvStart).performClick();
        TestSupport.idle(1);
        Intent toLanguage = TestSupport.nextStarted(permissions);
        assertEquals(LanguageSelectionActivity.class.getName(), toLanguage.getComponent().getClassName());

        LanguageSelectionActivity language = Robolectric.buildActivity(LanguageSelectionActivity.class, toLanguage).setup().get();
        ((RadioButton) language.findViewById(R.id.btnSpanish)).setChecked(true);
        TestSupport.idle(1);
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_selected_language", null));
        assertTrue(LanguageHelper.isLanguageSelected(app));
        assertEquals(new Locale("es"), language.getResources().getConfiguration().locale);
        assertEquals(CameraMainSelfie15Activity.class.getName(), TestSupport.nextStarted(language).getComponent().getClassName());
        assertFalse(language.isDestroyed() && !language.isFinishing());
    }

    @Test
    public void permissionRowsFollowEachAnswer() {
        Permisions_activity activity = Robolectric.buildActivity(Permisions_activity.class).setup().get();
        // endIcon reads a row's trailing drawable, which shows whether that permission is allowed.
        assertEquals(R.drawable.ic_unallow, endIcon(activity, R.id.tvStorage));
        // the API 33 media request (code 233) answers the storage row
        activity.onRequestPermissionsResult(233, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(R.drawable.ic_checked, endIcon(activity, R.id.tvStorage));
        // A denial under code 204 leaves the microphone row with the unallowed icon.
        activity.onRequestPermissionsResult(204, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(R.drawable.ic_unallow, endIcon(activity, R.id.tvMicPermission));
        // an already granted permission is reported to the activity through PermissionUtils' listener
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new PermissionUtils(activity).checkPermission(Manifest.permission.CAMERA, 100);
        assertEquals(R.drawable.ic_checked, endIcon(activity, R.id.tvCamera));
    }

    private static int endIcon(Activity activity, int rowId) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, and getCreatedFromResId
        // gives the resource it was loaded from.
        return shadowOf(((android.widget.TextView) activity.findViewById(rowId)).getCompoundDrawables()[2]).getCreatedFromResId();
    }
}
