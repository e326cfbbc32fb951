/*
 * Checks the share screen that opens after a photo is saved on the review screen. It covers
 * sharing through the system chooser to an installed app, a toast for an app that is not
 * installed, opening the picture viewer, going home, and the prime and coin gates. shareScreenFor
 * builds the review screen, taps save, builds the share screen from the intent it starts, and
 * waits for the picture to load. install adds a minimal package to the shadow package manager.
 * Each test first resets the file provider paths, since the shared photo goes out as a
 * FileProvider content uri.
 */
package com.dravotix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotix.common.imageanim.PhotoShowCamViewSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.CamPhotoShowSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.CamPhotoShowSelfie15ActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share screen reached by keeping a photo: share to an app, open the viewer, go home. */
@RunWith(RobolectricTestRunner.class)
public class ShowShareFileSelfie15ActivityTest {
    @org.junit.Before
    public void resetFileProvider() {
        com.selsavik.hd.camera.selfie.pro.TestSupport.resetFileProviderPaths();
    }


    /** Keeps a fresh shot on the review screen and opens the share screen with the intent it sends. */
    public static ShowShareFileSelfie15Activity shareScreenFor(File photo) throws Exception {
        CamPhotoShowSelfie15Activity review = CamPhotoShowSelfie15ActivityTest.review(photo);
        // Tapping save on the review screen starts the share screen, and that intent is what the
        // share screen is built from.
        review.findViewById(R.id.save_layout).performClick();
        TestSupport.idle(1);
        Intent intent = TestSupport.nextStarted(review);
        ShowShareFileSelfie15Activity share = Robolectric.buildActivity(ShowShareFileSelfie15Activity.class, intent).setup().get();
        TestSupport.idle(3);
        // Glide decodes the picture on threads of its own.
        ImageView picture = share.findViewById(R.id.profile_image);
        // Allows up to 250 rounds of 20 ms, about five seconds, and ends early once a drawable is
        // set. Callers go on even if it never is.
        for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle(1);
        }
        return share;
    }

    /**
     * A PackageInfo holding just the package name is enough for the shadow package manager to list
     * the package as installed.
     */
    static void install(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareToAnInstalledAppSendsTheImage() throws Exception {
        // Installed before the share screen is built, so the screen's scan of installed apps can
        // find it.
        install("com.whatsapp");
        File photo = CamPhotoShowSelfie15ActivityTest.shot();
        ShowShareFileSelfie15Activity share = shareScreenFor(photo);
        TestSupport.screenshot(share, "share_screen");
        // The installed-app scan runs on a thread of its own.
        for (int i = 0; i < 200 && !share.whatsappInstalled; i++) {
            Thread.sleep(10);
        }
        share.findViewById(R.id.whatsapp).performClick();
        Intent chooser = TestSupport.nextStarted(share);
        // The send intent is wrapped in a chooser and restricted to the installed app's package.
        // The image goes as a content uri from the app's FileProvider, not as a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.selsavik.hd.camera.selfie.pro.fileprovider", stream.getAuthority());

        // Instagram is not installed: a toast says so and nothing starts. Taps within 500 ms of
        // the last one are ignored.
        Thread.sleep(600);
        share.findViewById(R.id.instagram).performClick();
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(share).getNextStartedActivity() == null);
    }

    @Test
    public void thePictureOpensTheViewer() throws Exception {
        File photo = CamPhotoShowSelfie15ActivityTest.shot();
        ShowShareFileSelfie15Activity share = shareScreenFor(photo);
        // The viewer receives the file path, the picture's on-screen rect and the scale type. The
        // rect must not be empty, since the picture was laid out.
        share.findViewById(R.id.profile_image).performClick();
        Intent viewer = TestSupport.nextStarted(share);
        assertEquals(PhotoShowCamViewSelfie15Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), viewer.getStringExtra("image_file"));
        Rect rect = viewer.getParcelableExtra("rect");
        assertFalse(rect.isEmpty());
        assertEquals(ImageView.ScaleType.FIT_CENTER, viewer.getSerializableExtra("scaleType"));
    }

    @Test
    public void homeClosesTheShareScreenAndTheScreensUnderIt() throws Exception {
        File photo = CamPhotoShowSelfie15ActivityTest.shot();
        // A review screen left open under the share screen, as after editing from it.
        CamPhotoShowSelfie15Activity under = CamPhotoShowSelfie15ActivityTest.review(photo);
        // The share screen is built after the review screen, so both are open when home is tapped.
        ShowShareFileSelfie15Activity share = shareScreenFor(photo);
        assertFalse(under.isFinishing());
        // Home finishes both screens and leaves the photo file in place.
        share.findViewById(R.id.back_to_home).performClick();
        TestSupport.idle(1);
        assertTrue(share.isFinishing());
        assertTrue(under.isFinishing());
        assertTrue(photo.exists());
    }

    @Test
    public void thisAppsGatesShowPrimeAndCoinsAndRequestTheVisitAdUntilPaid() throws Exception {
        File photo = CamPhotoShowSelfie15ActivityTest.shot();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Cleared so that the coins and the ad-request time start from their defaults. commit
        // writes at once, before the screen reads them.
        prefs.edit().clear().commit();
        ShowShareFileSelfie15Activity share = shareScreenFor(photo);
        assertEquals(View.VISIBLE, share.findViewById(R.id.prime).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.coin_layout).getVisibility());
        // The count after a first visit made with cleared preferences; the second visit below must
        // show one more.
        assertEquals("21", ((TextView) share.findViewById(R.id.coin_text)).getText().toString());
        // No visit ad is ready (the ad stand-in never fills): one is requested and the time kept.
        assertTrue(prefs.contains("ad_request_save_back_time"));

        // Each visit adds a coin; once paid, no visit ad is requested and prime hides.
        prefs.edit().remove("ad_request_save_back_time").putBoolean("is_remove_ad", true).commit();
        // The time was removed just before, so the check below can tell whether this second visit
        // wrote it again.
        ShowShareFileSelfie15Activity again = shareScreenFor(photo);
        assertEquals("22", ((TextView) again.findViewById(R.id.coin_text)).getText().toString());
        assertFalse(prefs.contains("ad_request_save_back_time"));
        assertEquals(View.GONE, again.findViewById(R.id.prime).getVisibility());
    }
}
