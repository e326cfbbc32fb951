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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageStickerTest {
    @Test
    public void downloadedStickersShowAndDeleteRemovesTheirFiles() throws Exception {
        File dir = new File(DemoConstants.getOnlineEffectDir());
        File frame = new File(dir, "frame_1");
        File glasses = new File(dir, "glasses_2");
        assertTrue(new File(frame, "x").mkdirs() && new File(glasses, "x").mkdirs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cam12CamManageStickerActivity.class);
        Cam12CamManageStickerActivity manage = Robolectric.buildActivity(Cam12CamManageStickerActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); TestSupport.idle(1); }
        RecyclerView list = manage.findViewById(R.id.sticker_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.screenshot(manage, "manage_stickers");
        list.getChildAt(0).performClick();
        TestSupport.idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(frame.exists() && glasses.exists());
    }
}
