/*
 * Opens the star prompt twice on one share screen, once tapping the third star and once the fifth.
 * It checks the stored star count, the rate flag, which dialog is left showing and whether a store
 * intent was started. Both rounds share the default preferences and the host's queue of started
 * activities.
 */
package com.dravotix.common.UI.RateStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The five-star prompt: five stars go to the store, fewer get a thank-you. */
@RunWith(RobolectricTestRunner.class)
public class RateStarViewHelperTest {

    @Test
    public void fiveStarsOpenTheStoreFewerSayThanks() {
        ShowShareFileSelfie15Activity host = Robolectric.buildActivity(ShowShareFileSelfie15Activity.class).setup().get();
        // Runs three seconds of main-looper time so work posted during setup has run before the
        // prompt is opened.
        TestSupport.idle(3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);

        RateStarViewHelper.showRateStar(host);
        Dialog stars = ShadowDialog.getLatestDialog();
        stars.findViewById(R.id.star_3).performClick();
        assertTrue(stars.findViewById(R.id.star_3).isSelected());
        assertFalse(stars.findViewById(R.id.star_4).isSelected());
        assertFalse(stars.isShowing());
        assertEquals(3, prefs.getInt("rate_star_count", 0));
        assertFalse(prefs.getBoolean("is_click_btn_to_rate", false));
        // The star dialog has already closed, so the latest dialog is now the thank-you dialog
        // opened by the three-star tap.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.btn_close).performClick();
        assertFalse(thanks.isShowing());
        // Fewer than five stars start no activity, so the queue is empty when the five-star round
        // below checks for its own intent.
        assertTrue(shadowOf(host).getNextStartedActivity() == null);

        RateStarViewHelper.showRateStar(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.star_5).performClick();
        assertEquals(5, prefs.getInt("rate_star_count", 0));
        // Five stars set the rate flag that three stars left false, and they open the store
        // listing instead of a thank-you.
        assertTrue(prefs.getBoolean("is_click_btn_to_rate", false));
        Intent store = TestSupport.nextStarted(host);
        assertEquals("market://details?id=com.selsavik.hd.camera.selfie.pro", store.getDataString());
    }
}
