/*
 * Checks the sticker management screen end to end. Two effect folders are made in the online
 * effect directory, and the screen is reached by tapping its settings row and starting the intent
 * that tap produced. The test waits for the list to fill, deletes one entry through its confirm
 * dialog, and then checks that the adapter's remaining name matches a folder still on disk while
 * the other folder is gone.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Manage stickers, opened from the settings: the downloaded effect folders show and delete removes them. */
@RunWith(RobolectricTestRunner.class)
public class ManageStickerTest {
    @Test
    public void downloadedStickersShowAndDeleteRemovesTheirFiles() throws Exception {
        File dir = new File(DemoConstants.getOnlineEffectDir());
        File frame = new File(dir, "frame_1");
        File glasses = new File(dir, "glasses_2");
        // Each folder gets a child, so mkdirs makes the folder itself and gives it content that
        // the delete must remove too; the && fails the test at once if either could not be made.
        assertTrue(new File(frame, "x").mkdirs() && new File(glasses, "x").mkdirs());
        SettingsCamSelfie15Activity settings = SettingsCamSelfie15ActivityTest.openSettings(false);
        SettingsCamSelfie15ActivityTest.tap(settings, "preference_manage_sticker_res");
        Intent intent = TestSupport.nextStarted(settings);
        Cam12CamManageStickerActivity manage = Robolectric.buildActivity(Cam12CamManageStickerActivity.class, intent).setup().get();
        RecyclerView list = manage.findViewById(R.id.sticker_list);
        // Polls at most 200 times at 10 ms, about 2 s in all, until the adapter is set. The real
        // sleep gives the background thread time, and idle drains what it posts to the main
        // looper.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10); // the folder is read on an AsyncTask thread
            TestSupport.idle(0);
        }
        TestSupport.idle(1);
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.screenshot(manage, "manage_stickers");
        list.getChildAt(0).performClick();
        TestSupport.idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        ManageStickerAdapter adapter = (ManageStickerAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        File kept = new File(dir, adapter.stickers.get(0));
        assertTrue(kept.exists());
        // The list order is not assumed: whichever folder survived, the other one must be gone.
        assertFalse((kept.equals(frame) ? glasses : frame).exists());
    }
}
