package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterGroupBase;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Face effects from the camera screen's sticker button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CameraEffectTest {
    @After
    public void close() {
        CameraFilterTest.closeAll();
    }

    @Test
    public void pickedEffectIsReadBuiltAndSetWhileNoFaceLeavesThePreview() throws Exception {
        CameraDialogUtils.dialogCount = 0;
        // frame 1 of the online frames was downloaded earlier: its folder holds the package
        File frameDir = new File(DemoConstants.getOnlineEffectDir(), "frame_1");
        File zip = new File(frameDir.getParentFile(), "frame_1.zip");
        FileIOUtils.writeFileFromIS(zip, RuntimeEnvironment.getApplication().getAssets().open("effects/res/50109_2.zip"));
        ZipUtils.unzipFile(zip, frameDir);
        CameraMainSelfie15Activity camera = CameraFilterTest.open();
        Camera device = camera.cameraView.engine.camera;
        Camera.Size size = device.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 200);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 100);
        shadowOf(device).invokePreviewCallback(frame);
        Bitmap before = camera.glRender.previewFrameBitmap(true);

        CameraFilterTest.tap(camera.effectButton);
        RecyclerView tabs = camera.findViewById(R.id.sticker_tab_list);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The first tab lists the downloaded effects; its first tile opens the manage screen.
        RecyclerView online = camera.findViewById(R.id.online_effect_list);
        assertEquals(View.VISIBLE, online.getVisibility());
        CameraFilterTest.tap(online.getChildAt(0));
        assertEquals(Cam12CamManageStickerActivity.class.getName(), TestSupport.nextStarted(camera).getComponent().getClassName());

        CameraFilterTest.tap(CameraFilterTest.tab(camera, 1));
        RecyclerView effects = camera.findViewById(R.id.effect_list);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // The first pick ever shows the rate dialog instead; the user closes it and picks again.
        CameraFilterTest.tap(effects.getChildAt(2));
        CameraFilterTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.later));
        assertFalse(camera.hasActiveEffect());
        CameraFilterTest.tap(effects.getChildAt(2));
        TestSupport.screenshot(camera, "camera_effects");

        assertTrue(camera.hasActiveEffect());
        assertTrue(camera.faceWrapper.filter instanceof GPUImageFilterGroupBase);
        assertFalse(camera.glRender.isEffectPending());
        File unpacked = new File(DemoConstants.getLocalEffectDir(), "50109_2");
        assertTrue(new File(unpacked, "config.json").isFile() && new File(unpacked, "sticker.mres").isFile());

        // A downloaded frame applies the same way.
        GPUImageFilterGroupBase builtIn = (GPUImageFilterGroupBase) camera.faceWrapper.filter;
        CameraFilterTest.tap(CameraFilterTest.tab(camera, 6));
        CameraFilterTest.tap(online.getChildAt(0));
        assertTrue(camera.faceWrapper.filter instanceof GPUImageFilterGroupBase);
        assertTrue(camera.faceWrapper.filter != builtIn);

        // The device goes on sending frames; the face detector (no face in them) finds none, the
        // screen says so and the preview shows the camera's frame as before.
        CameraApplication.isCameraOpen = true; // a face was there a moment ago
        for (int i = 0; i < 20; i++) {
            shadowOf(device).invokePreviewCallback(frame);
            Thread.sleep(5);
            TestSupport.idle(0);
        }
        assertFalse(CameraApplication.isCameraOpen);
        assertEquals(0, camera.glRender.faceCount);
        assertTrue(before.sameAs(camera.glRender.previewFrameBitmap(true)));
    }
}
