package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.veldara.singleselector.ImgCameraProductionSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** The main camera screen: it opens the device camera, lays out its controls and leads on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CameraMainSelfie15ActivityTest {

    /** The screen as the splash and the language screen start it, on a phone with two cameras. */
    static CameraMainSelfie15Activity start() {
        TestSupport.addCameras();
        return launch();
    }

    static CameraMainSelfie15Activity launch() {
        TestSupport.grantPermissions();
        // A static of the screen, false in a new process; Robolectric keeps statics between tests.
        CameraMainSelfie15Activity.fullScreen = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMainSelfie15Activity.class);
        CameraMainSelfie15Activity activity = Robolectric.buildActivity(CameraMainSelfie15Activity.class, intent).setup().get();
        TestSupport.idle(1);
        return activity;
    }

    static Camera.Parameters parameters(CameraMainSelfie15Activity activity) {
        return activity.cameraView.engine.camera.getParameters();
    }

    static MotionEvent event(long downTime, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A finger put down at (x, y), held a moment (the tilt-shift circle moves only after 100 ms of
     * wall-clock time), moved along the given points, and lifted at the last one.
     */
    static void drag(View view, float x, float y, float... path) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x, y));
        TestSupport.idle(1);
        Thread.sleep(150);
        for (int i = 0; i < path.length; i += 2) {
            view.dispatchTouchEvent(event(down, down + 100 + i, MotionEvent.ACTION_MOVE, path[i], path[i + 1]));
        }
        view.dispatchTouchEvent(event(down, down + 200, MotionEvent.ACTION_UP, path[path.length - 2], path[path.length - 1]));
        TestSupport.idle(1);
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_UP, x, y));
        TestSupport.idle(1);
    }

    static void tapShutter(CameraMainSelfie15Activity activity) {
        View shutter = activity.findViewById(R.id.tpb);
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, shutter.getWidth() / 2f, shutter.getHeight() / 2f));
        shutter.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_UP, shutter.getWidth() / 2f, shutter.getHeight() / 2f));
    }

    /** Opens the more menu with the More button (unless open) and taps the item whose label starts with the given text. */
    static void tapMoreItem(CameraMainSelfie15Activity activity, String label) {
        View more = activity.findViewById(R.id.ib_more);
        if (!more.isSelected()) {
            more.performClick();
            TestSupport.idle(1);
        }
        assertTrue(activity.findViewById(R.id.rl_more).isShown());
        RecyclerView list = activity.findViewById(R.id.rv_more);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().startsWith(label)) {
                list.getChildAt(i).performClick();
                TestSupport.idle(1);
                return;
            }
        }
        throw new AssertionError("no more item " + label);
    }

    /** Runs the looper (and lets the capture threads work) until the screen starts an activity. */
    static Intent waitForStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            TestSupport.idle(1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void screenLaysOutItsControlsAndLeadsToSettingsAndGallery() {
        CameraMainSelfie15Activity activity = start();
        View preview = activity.findViewById(R.id.preview);
        View indicator = activity.findViewById(R.id.indicator_layout);
        View shutter = activity.findViewById(R.id.tpb);
        View gallery = activity.findViewById(R.id.civ_gallery);
        assertEquals("Photo", ((TextView) activity.findViewById(R.id.tv_camera_mode)).getText().toString());
        assertTrue(activity.findViewById(R.id.top_bar).isShown() && shutter.isShown() && gallery.isShown());
        // MainUI puts the mode strip under the 4:3 preview and the shutter row under the strip.
        assertTrue(indicator.getTop() >= preview.getBottom());
        assertTrue(shutter.getTop() >= indicator.getBottom());
        assertTrue(gallery.getTop() >= indicator.getBottom() && gallery.getBottom() <= activity.getWindow().getDecorView().getHeight());

        activity.findViewById(R.id.btn_setting).performClick();
        Intent settings = TestSupport.nextStarted(activity);
        assertEquals(SettingsCamSelfie15Activity.class.getName(), settings.getComponent().getClassName());
        assertFalse(settings.getBooleanExtra("isCameraFacingFront", true));
        assertFalse(settings.getBooleanExtra("isCollageMode", true));
        activity.findViewById(R.id.switch_camera).performClick();
        activity.findViewById(R.id.btn_setting).performClick();
        assertTrue(TestSupport.nextStarted(activity).getBooleanExtra("isCameraFacingFront", false));
        gallery.performClick();
        assertEquals(ImgCameraProductionSelfie15Activity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());

        // The screen answers the broadcasts other screens send it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
        TestSupport.idle(0);
        assertTrue(activity.findViewById(R.id.prime_banner_layout).isShown());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("is_not_support_flash"));
        TestSupport.idle(0);
        assertFalse(activity.findViewById(R.id.ib_flash).isEnabled());
    }

    @Test
    public void cameraOpensBackThenFrontWithThePreviewSizedToTheRatio() {
        CameraMainSelfie15Activity activity = start();
        Camera back = activity.cameraView.engine.camera;
        View surface = activity.glSurfaceView;
        View ratio = activity.findViewById(R.id.ib_ratio);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());
        assertEquals("640x480", parameters(activity).get("preview-size"));
        assertEquals("1280x960", parameters(activity).get("picture-size"));
        assertEquals(720, surface.getWidth());
        assertEquals(960, surface.getHeight());
        View preview = activity.findViewById(R.id.preview);
        View stickers = activity.findViewById(R.id.sticker_view);
        View strip = activity.findViewById(R.id.indicator_layout);
        int[] start = {preview.getTop(), preview.getHeight(), stickers.getTop(), stickers.getHeight(), strip.getTop()};

        ratio.performClick();
        TestSupport.idle(1);
        assertEquals("Square", ((TextView) activity.findViewById(R.id.tv_camera_mode)).getText().toString());
        assertEquals("480x480", parameters(activity).get("preview-size"));
        assertEquals("960x960", parameters(activity).get("picture-size"));
        assertEquals(720, surface.getHeight());

        ratio.performClick();
        TestSupport.idle(1);
        assertEquals("1280x720", parameters(activity).get("preview-size"));
        assertEquals("1920x1080", parameters(activity).get("picture-size"));
        assertEquals(1280, surface.getHeight());
        assertEquals(activity.getWindow().getDecorView().getHeight(), activity.findViewById(R.id.preview).getHeight());

        ratio.performClick();
        TestSupport.idle(1);
        assertEquals("640x480", parameters(activity).get("preview-size"));
        assertEquals(960, surface.getHeight());
        // After the full ratio, 4:3 lays the screen out as at start.
        assertArrayEquals(start, new int[]{preview.getTop(), preview.getHeight(), stickers.getTop(), stickers.getHeight(), strip.getTop()});

        activity.findViewById(R.id.switch_camera).performClick();
        TestSupport.idle(1);
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(activity.glRender.isFrontCamera);
        assertTrue(shadowOf(activity.cameraView.engine.camera).isPreviewing());
        assertEquals("640x480", parameters(activity).get("preview-size"));
    }

    @Test
    public void onScreenControlsReachTheCameraParametersAndThePreferences() throws Exception {
        CameraMainSelfie15Activity activity = start();
        Camera camera = activity.cameraView.engine.camera;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        View flash = activity.findViewById(R.id.ib_flash);
        assertEquals("off", parameters(activity).getFlashMode());
        flash.performClick();
        assertEquals("auto", parameters(activity).getFlashMode());
        flash.performClick();
        assertEquals("on", parameters(activity).getFlashMode());

        tapMoreItem(activity, "Grid");
        assertEquals("preference_grid_3x3", preferences.getString("preference_grid", null));
        // A second tap on More closes the menu.
        activity.findViewById(R.id.ib_more).performClick();
        TestSupport.idle(1);
        assertFalse(activity.findViewById(R.id.rl_more).isShown());

        // Tap to focus: the tapped point becomes the focus and metering area, and focusing starts.
        tap(activity.glSurfaceView, 100, 200);
        assertNotNull(parameters(activity).get("focus-areas"));
        assertEquals(parameters(activity).get("focus-areas"), parameters(activity).get("metering-areas"));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // Pinch to zoom: once the pinch has begun (480 px apart), spreading the fingers to 720 px
        // apart (x 1.5) zooms in by half the range: index 2 of 0..4, 2x.
        View surface = activity.glSurfaceView;
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 160, 400));
        surface.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 400, 560, 400));
        surface.dispatchTouchEvent(event(down, down + 20, MotionEvent.ACTION_MOVE, 120, 400, 600, 400));
        surface.dispatchTouchEvent(event(down, down + 30, MotionEvent.ACTION_MOVE, 0, 400, 720, 400));
        surface.dispatchTouchEvent(event(down, down + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400, 720, 400));
        surface.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_UP, 0, 400));
        assertEquals(2, parameters(activity).getZoom());
        assertEquals("x 2.0", ((TextView) activity.findViewById(R.id.show_message)).getText().toString());

        // The exposure bar spans the camera's -6..6; dragging it to its right end gives +6.
        activity.findViewById(R.id.ib_exposure).performClick();
        TestSupport.idle(1);
        SeekBar exposure = activity.findViewById(R.id.sb_exposure);
        assertTrue(exposure.isShown());
        assertEquals(12, exposure.getMax());
        drag(exposure, exposure.getWidth() / 2f, exposure.getHeight() / 2f, exposure.getWidth() - 1, exposure.getHeight() / 2f);
        assertEquals(6, parameters(activity).getExposureCompensation());

        // The manual position of the mode strip shows the pro panel with its scene and white
        // balance lists.
        drag(activity.glSurfaceView, 500, 400, 300, 410, 200, 410);
        assertTrue(activity.isProModeVisible());
        camera = activity.cameraView.engine.camera;
        activity.findViewById(R.id.ll_scene).performClick();
        TestSupport.idle(1);
        RecyclerView scenes = activity.findViewById(R.id.rv_scene);
        assertEquals(4, scenes.getChildCount());
        scenes.getChildAt(1).performClick();
        assertEquals("night", preferences.getString("preference_scene", null));
        assertEquals("night", camera.getParameters().getSceneMode());
        activity.findViewById(R.id.ll_white_balance).performClick();
        TestSupport.idle(1);
        RecyclerView whiteBalances = activity.findViewById(R.id.rv_white_balance);
        whiteBalances.getChildAt(2).performClick();
        assertEquals("cloudy-daylight", preferences.getString("preference_white_balance", null));
        assertEquals("cloudy-daylight", camera.getParameters().getWhiteBalance());

        // The timer counts down on the screen, then the shot is taken and opens in review.
        activity.findViewById(R.id.cancel_pro_mode).performClick();
        tapMoreItem(activity, "Timer");
        assertEquals("3", preferences.getString("preference_timer", null));
        shadowOf(activity.cameraView.engine.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        tapShutter(activity);
        TestSupport.idle(0);
        TextView countdown = activity.findViewById(R.id.take_photo_count);
        assertTrue(countdown.isShown());
        assertEquals("3", countdown.getText().toString());
        Thread.sleep(1100); // the countdown reads the wall clock
        TestSupport.idle(1);
        assertTrue(Integer.parseInt(countdown.getText().toString()) < 3);
        assertEquals(CamPhotoShowSelfie15Activity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertFalse(countdown.isShown());
    }

    @Test
    public void modeStripSwipesSelectTheCaptureModes() throws Exception {
        CameraMainSelfie15Activity activity = start();
        View surface = activity.glSurfaceView;
        TextView mode = activity.findViewById(R.id.tv_camera_mode);
        View ratio = activity.findViewById(R.id.ib_ratio);
        String[] names = {"Short video", "Video", "Square", "Photo", "Manual"};
        // Right swipes walk from photo (3) down to short video (0); one more stays there.
        for (int index = 2; index >= -1; index--) {
            Thread.sleep(250); // swipes closer than 200 ms apart are ignored
            drag(surface, 200, 400, 400, 410);
            int expected = Math.max(index, 0);
            assertEquals(expected, IndicatorUtils.getCurrentIndex());
            assertEquals(names[expected], mode.getText().toString());
            assertEquals(IndicatorUtils.isVideoIndex(expected), activity.captureBusy);
            assertEquals(expected <= 1 ? View.GONE : View.VISIBLE, ratio.getVisibility());
        }
        // Left swipes walk up to manual (4), which shows the pro panel; one more stays there.
        for (int index = 1; index <= 5; index++) {
            Thread.sleep(250);
            drag(surface, 400, 400, 200, 410);
            assertEquals(Math.min(index, 4), IndicatorUtils.getCurrentIndex());
        }
        assertEquals("Manual", mode.getText().toString());
        assertTrue(activity.isProModeVisible());
        assertEquals(IndicatorUtils.MODE_MANUAL, IndicatorUtils.getCurrentMode());
        // A long swipe down turns to the other camera.
        drag(surface, 360, 200, 360, 600);
        assertTrue(activity.glRender.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void ratioRules() {
        // The ratio of a view ("height width"), within 0.05, and of a video size setting.
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromPreviewSize("1440 1080"));
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromPreviewSize("1080 1440"));
        assertEquals("1x1", CameraMainSelfie15Activity.ratioFromPreviewSize("1080 1070"));
        assertEquals("fs", CameraMainSelfie15Activity.ratioFromPreviewSize("2340 1080"));
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromPreviewSize("0 1080"));
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromPreviewSize("wide"));
        assertEquals("1x1", CameraMainSelfie15Activity.ratioFromVideoSizeKey("video_size_1_1"));
        assertEquals("fs", CameraMainSelfie15Activity.ratioFromVideoSizeKey("video_size_fhd"));
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromVideoSizeKey("video_size_vga"));
        assertEquals("4x3", CameraMainSelfie15Activity.ratioFromVideoSizeKey(null));

        // A camera with no square pictures and no 16:9 preview: the ratio button skips the square
        // position, and the full ratio takes the preview size of the nearest ratio.
        TestSupport.addCameras();
        Camera camera = Camera.open(0);
        camera.getParameters().set("picture-size-values", "1280x960,1920x1080");
        camera.getParameters().set("preview-size-values", "320x240,640x480,1280x960,1200x800");
        camera.release();
        CameraMainSelfie15Activity activity = launch();
        // Of the 4:3 sizes, the one whose height is nearest the screen's short side (720) wins;
        // 480 and 960 are as near, and the first listed is kept.
        assertEquals("640x480", parameters(activity).get("preview-size"));
        activity.findViewById(R.id.ib_ratio).performClick();
        TestSupport.idle(1);
        assertEquals(IndicatorUtils.INDEX_PHOTO, IndicatorUtils.getCurrentIndex());
        assertTrue(CameraMainSelfie15Activity.fullScreen);
        assertEquals("1920x1080", parameters(activity).get("picture-size"));
        assertEquals("1200x800", parameters(activity).get("preview-size"));
        activity.findViewById(R.id.ib_ratio).performClick();
        TestSupport.idle(1);
        assertEquals("640x480", parameters(activity).get("preview-size"));
    }

    @Test
    public void aCameraWithoutSeparateVideoSizesStillGetsItsPreviewSet() {
        // Android gives no video size list for a camera whose video uses the preview sizes.
        TestSupport.addCameras();
        Camera camera = Camera.open(0);
        camera.getParameters().remove("video-size-values");
        camera.release();
        CameraMainSelfie15Activity activity = launch();
        assertTrue("the camera setup stopped before the preview was set", activity.cameraView.engine.previewReady);
        assertEquals("640x480", parameters(activity).get("preview-size"));
        assertEquals("1280x960", parameters(activity).get("picture-size"));
    }
}
