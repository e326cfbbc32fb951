/*
 * Checks three rate dialogs against a share screen built on a captured shot: the mix dialog, the
 * prime dialog and the share screen's own rate dialog. Each test first clears the default
 * preferences or the static DialogUtils fields, since these outlive a single dialog. It then
 * clicks the dialog's buttons and checks which keys were written and whether a store listing
 * intent was started. assertOpensStoreListing consumes the next started intent, so each call must
 * follow one store launch.
 */
package com.dravotix.common.p063d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.CamPhotoShowSelfie15ActivityTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialogs: what they show, what their buttons store, when they open the store. */
@RunWith(RobolectricTestRunner.class)
public class CameraDialogUtilsTest {
    /**
     * The app's package, which the store link must name.
     */
    private static final String PACKAGE = "com.selsavik.hd.camera.selfie.pro";

    /**
     * Launches the share screen with the shot's path as extra_output and idles three seconds so
     * setup work has run. The controller is returned so a test can cycle the screen's lifecycle.
     */
    private static ActivityController<ShowShareFileSelfie15Activity> shareScreen() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("extra_output", CamPhotoShowSelfie15ActivityTest.shot().getAbsolutePath());
        ActivityController<ShowShareFileSelfie15Activity> controller = Robolectric.buildActivity(ShowShareFileSelfie15Activity.class, intent).setup();
        TestSupport.idle(3);
        return controller;
    }

    /**
     * Requires an ACTION_VIEW market link for this package, aimed at the com.android.vending
     * package.
     */
    private static void assertOpensStoreListing(ShowShareFileSelfie15Activity host) {
        Intent store = TestSupport.nextStarted(host);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void mixRateDialogStoresLaterAndRateClicksOnlyWhenAsked() throws Exception {
        ShowShareFileSelfie15Activity host = shareScreen().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        prefs.edit().clear().commit();

        CameraDialogUtils.showMixRateDialog(host, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.detail_text)).getText().toString().startsWith("Do you like this product?"));
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        // Later records first_record_enter_app_time, but it leaves the rate flag unset and starts
        // no activity.
        assertTrue(prefs.contains("first_record_enter_app_time"));
        assertFalse(prefs.contains("is_click_btn_to_rate"));
        assertTrue(shadowOf(host).getNextStartedActivity() == null);

        CameraDialogUtils.showMixRateDialog(host, true);
        dialog = ShadowDialog.getLatestDialog();
        // With storing enabled, go_rate sets the rate flag, records its time and opens the store.
        dialog.findViewById(R.id.go_rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("is_click_btn_to_rate", false));
        assertTrue(prefs.contains("click_btn_to_rate_time"));
        assertOpensStoreListing(host);

        // The gallery asks without storing: the store still opens, nothing is written.
        prefs.edit().clear().commit();
        // With false, go_rate still opens the store but writes nothing, so the preferences stay
        // empty after the clear.
        CameraDialogUtils.showMixRateDialog(host, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_rate).performClick();
        assertOpensStoreListing(host);
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void primeRateDialogStoresTheRateClick() throws Exception {
        ShowShareFileSelfie15Activity host = shareScreen().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        prefs.edit().clear().commit();

        CameraDialogUtils.showPrimeRateDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("FREE some prime filters/stickers", ((TextView) dialog.findViewById(R.id.detail_title)).getText().toString());
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        // Later on the prime dialog writes nothing at all.
        assertTrue(prefs.getAll().isEmpty());

        CameraDialogUtils.showPrimeRateDialog(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_rate).performClick();
        // The prime dialog writes its own prime_ keys, separate from the mix dialog's keys.
        assertTrue(prefs.getBoolean("prime_is_click_btn_to_rate", false));
        assertTrue(prefs.contains("prime_click_btn_to_rate_time"));
        assertOpensStoreListing(host);
    }

    @Test
    public void shareScreenRateDialogIsCountedOnlyUnderItsPackagesAndClosesAsLaterOrRated() throws Exception {
        // These counters are static fields that survive between tests, so they are zeroed first.
        DialogUtils.rateDismissCount = 0;
        DialogUtils.hasRated = false;
        DialogUtils.rateLaterClicked = false;
        ActivityController<ShowShareFileSelfie15Activity> controller = shareScreen();
        ShowShareFileSelfie15Activity host = controller.get();
        Dialog before = ShadowDialog.getLatestDialog();
        // Its visits are counted toward the 20th only under the two packages the screen names.
        for (int i = 0; i < 25; i++) {
            controller.pause().stop().restart().start().resume();
        }
        assertEquals(0, DialogUtils.rateDismissCount);
        assertTrue(ShadowDialog.getLatestDialog() == before);

        DialogUtils.showRateDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stars light up one by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        ViewGroup stars = dialog.findViewById(R.id.rate_star_layout);
        for (int i = 0; i < stars.getChildCount(); i++) {
            assertTrue(stars.getChildAt(i).isSelected());
        }
        // Seeding the count with 7 shows that Later resets it to 0 rather than leaving it as it
        // was.
        DialogUtils.rateDismissCount = 7;
        dialog.findViewById(R.id.rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DialogUtils.rateLaterClicked);
        assertEquals(0, DialogUtils.rateDismissCount);
        assertFalse(DialogUtils.hasRated);

        DialogUtils.showRateDialog(host);
        // Rate sets hasRated, closes the dialog and opens the store listing.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertTrue(DialogUtils.hasRated);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertOpensStoreListing(host);
    }
}
