package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.selsavik.hd.camera.selfie.pro.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two ways the app starts from its launcher, as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO};

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    @Test
    public void laterRunWithPermissionsGoesFromSplashToCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ALL);
        Activity splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup().get();
        idle(2);
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        idle(5);
        assertEquals(CameraMainSelfie15Activity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunGrantsPermissionsPicksLanguageAndOpensCamera() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup().get();
        idle(7);
        Intent toPermissions = next(splash);
        assertEquals(Permisions_activity.class.getName(), toPermissions.getComponent().getClassName());

        Permisions_activity permissions = Robolectric.buildActivity(Permisions_activity.class, toPermissions).setup().get();
        permissions.findViewById(R.id.tvStart).performClick();
        assertEquals("Please allow all permissions", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        permissions.findViewById(R.id.tvCamera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(ALL);
        permissions.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        permissions.findViewById(R.id.tvStart).performClick();
        idle(1);
        Intent toLanguage = next(permissions);
        assertEquals(LanguageSelectionActivity.class.getName(), toLanguage.getComponent().getClassName());

        LanguageSelectionActivity language = Robolectric.buildActivity(LanguageSelectionActivity.class, toLanguage).setup().get();
        ((RadioButton) language.findViewById(R.id.btnSpanish)).setChecked(true);
        idle(1);
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_selected_language", null));
        assertTrue(LanguageHelper.isLanguageSelected(app));
        assertEquals(new Locale("es"), language.getResources().getConfiguration().locale);
        assertEquals(CameraMainSelfie15Activity.class.getName(), next(language).getComponent().getClassName());
        assertFalse(language.isDestroyed() && !language.isFinishing());
    }
}
