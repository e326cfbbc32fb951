package com.selsavik.hd.camera.selfie.pro.ui;

import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.drag;
import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.start;
import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.tap;
import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.tapMoreItem;
import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.tapShutter;
import static com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15ActivityTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.brivolor.library.code.util.LocationUtils;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pictures taken on the camera screen. The shadow camera is the device: each test hands it a
 * preview frame (NV21) of a known picture; its shutter delivers no JPEG bytes, so the app's own
 * code makes the photo from that frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CameraCaptureTest {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** A 640x480 NV21 frame: grey, with a red block over its top-left quadrant. */
    static byte[] redCornerFrame() {
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean block = x < WIDTH / 2 && y < HEIGHT / 2;
                nv21[y * WIDTH + x] = (byte) (block ? 82 : 128);
                int uv = WIDTH * HEIGHT + (y / 2) * WIDTH + (x & ~1);
                nv21[uv] = (byte) (block ? 240 : 128);
                nv21[uv + 1] = (byte) (block ? 90 : 128);
            }
        }
        return nv21;
    }

    /** A 640x480 NV21 frame of one colour. */
    static byte[] solidFrame(int luma, int u, int v) {
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) luma);
        for (int i = WIDTH * HEIGHT; i < nv21.length; i += 2) {
            nv21[i] = (byte) v;
            nv21[i + 1] = (byte) u;
        }
        return nv21;
    }

    /** A 640x480 NV21 frame of black and white columns, two pixels each. */
    static byte[] stripedFrame() {
        byte[] nv21 = solidFrame(16, 128, 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                nv21[y * WIDTH + x] = (byte) ((x / 2) % 2 == 0 ? 235 : 16);
            }
        }
        return nv21;
    }

    /** Light difference between the rows around (x, y): high where the stripes are sharp. */
    static int contrast(Bitmap bitmap, int x, int y) {
        int min = 255;
        int max = 0;
        for (int row = y; row < y + 8; row++) {
            int green = Color.green(bitmap.getPixel(x, row));
            min = Math.min(min, green);
            max = Math.max(max, green);
        }
        return max - min;
    }

    static void handFrame(CameraMainSelfie15Activity activity, byte[] nv21) {
        shadowOf(activity.cameraView.engine.camera).invokePreviewCallback(nv21);
    }

    static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    static Bitmap photo(Intent review) {
        assertEquals(CamPhotoShowSelfie15Activity.class.getName(), review.getComponent().getClassName());
        String path = review.getStringExtra("saved_image_file");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        return BitmapFactory.decodeFile(path);
    }

    static int whitePixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = bitmap.getPixel(x, y);
                count += Color.red(c) > 240 && Color.green(c) > 240 && Color.blue(c) > 240 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void collageCombinesTheSetNumberOfShotsIntoOnePicture() throws Exception {
        CameraMainSelfie15Activity activity = start();
        tapMoreItem(activity, "Collage");
        View panel = activity.findViewById(R.id.fragment_collage);
        assertTrue(panel.isShown());
        panel.findViewById(R.id.ib_collage_2x2).performClick();
        assertTrue(activity.findViewById(R.id.rl_collage_indicator).isShown());
        // The interval button steps 0.5 s, 2 s, 0.125 s, then manual: one shot per press.
        View interval = activity.findViewById(R.id.ib_auto_collage);
        for (int i = 0; i < 3; i++) {
            interval.performClick();
        }
        byte[][] frames = {solidFrame(82, 90, 240), solidFrame(145, 54, 34), solidFrame(41, 240, 110), solidFrame(210, 16, 146)};
        Intent review = null;
        for (int shot = 0; shot < frames.length; shot++) {
            handFrame(activity, frames[shot]);
            tapShutter(activity);
            if (shot < frames.length - 1) {
                for (int wait = 0; activity.collageUtils.bitmaps.size() <= shot; wait++) {
                    assertTrue("shot " + shot + " not taken", wait < 200);
                    TestSupport.idle(1);
                    Thread.sleep(20);
                }
                assertTrue(shadowOf(activity).getNextStartedActivity() == null);
            } else {
                review = waitForStarted(activity);
            }
        }
        // Four 480x640 shots, each cropped to its middle 480x480, in a 2x2 grid.
        Bitmap collage = photo(review);
        assertEquals(960, collage.getWidth());
        assertEquals(960, collage.getHeight());
        int topLeft = collage.getPixel(240, 240);
        int topRight = collage.getPixel(720, 240);
        int bottomLeft = collage.getPixel(240, 720);
        int bottomRight = collage.getPixel(720, 720);
        assertTrue(isRed(topLeft));
        assertTrue(Color.green(topRight) > 200 && Color.red(topRight) < 60 && Color.blue(topRight) < 60);
        assertTrue(Color.blue(bottomLeft) > 200 && Color.red(bottomLeft) < 60 && Color.green(bottomLeft) < 60);
        assertTrue(Color.red(bottomRight) > 200 && Color.green(bottomRight) > 200 && Color.blue(bottomRight) < 60);
    }

    @Test
    public void tiltShiftControlsMoveWithTheFingerAndThePhotoCarriesTheBlur() throws Exception {
        CameraMainSelfie15Activity activity = start();
        View surface = activity.glSurfaceView;
        // The size GL reports to the renderer (onSurfaceChanged) once its surface exists;
        // Robolectric's GL never creates one.
        activity.glRender.viewWidth = surface.getWidth();
        activity.glRender.viewHeight = surface.getHeight();

        // Round: the circle starts mid-screen (360, 720); a drag moves it to (300, 240), which is
        // x 0.42, y 0.25 of the 720x960 preview.
        tapMoreItem(activity, "Tilt-shift");
        assertTrue(activity.isTiltShiftOn());
        assertTrue(activity.cameraView.roundController.focusView.isShown());
        drag(surface, 360, 720, 300, 240);
        assertEquals(300, activity.cameraView.roundController.center.x, 0.01);
        assertEquals(240, activity.cameraView.roundController.center.y, 0.01);
        handFrame(activity, stripedFrame());
        tapShutter(activity);
        Bitmap round = photo(waitForStarted(activity));
        assertTrue(contrast(round, 200, 150) > 150);
        assertTrue(contrast(round, 200, 40) > 150);
        assertTrue(contrast(round, 200, 560) < 40);
        assertTrue(contrast(round, 460, 400) < 40);

        // Linear: the band starts across the middle of the preview (y 480); a drag lifts it to
        // y 200, which is 0.21 of the preview.
        tapMoreItem(activity, "Tilt-shift");
        assertTrue(activity.isTiltLineShift());
        assertTrue(activity.cameraView.lineController.lineView.isShown());
        drag(surface, 360, 480, 360, 200);
        assertEquals(200, activity.cameraView.lineController.centerPoint.y, 0.01);
        handFrame(activity, stripedFrame());
        tapShutter(activity);
        Bitmap line = photo(waitForStarted(activity));
        assertTrue(contrast(line, 40, 130) > 150);
        assertTrue(contrast(line, 440, 130) > 150);
        assertTrue(contrast(line, 240, 400) < 40);
        assertTrue(contrast(line, 240, 600) < 40);
    }

    @Test
    public void shutterSavesThePictureOfTheFrameAndOpensItInReview() throws Exception {
        CameraMainSelfie15Activity activity = start();
        handFrame(activity, redCornerFrame());
        tapShutter(activity);
        Intent review = waitForStarted(activity);
        String path = review.getStringExtra("saved_image_file");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(new File(path).getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(0, review.getIntExtra("saved_image_rotation", -1));
        // The back sensor is turned 90 degrees: the frame's top-left comes out top-right.
        Bitmap back = photo(review);
        assertEquals(480, back.getWidth());
        assertEquals(640, back.getHeight());
        assertTrue(isRed(back.getPixel(400, 100)));
        assertTrue(!isRed(back.getPixel(80, 100)) && !isRed(back.getPixel(400, 540)));
        assertEquals(0, whitePixels(back, 240, 560, 480, 640));

        // Front camera (sensor turned 270 degrees) shows the frame mirrored: top-left lands
        // bottom-right, and the photo keeps that while the mirror setting is on (the default).
        activity.findViewById(R.id.switch_camera).performClick();
        TestSupport.idle(1);
        handFrame(activity, redCornerFrame());
        tapShutter(activity);
        Bitmap mirrored = photo(waitForStarted(activity));
        assertTrue(isRed(mirrored.getPixel(400, 540)));
        assertTrue(!isRed(mirrored.getPixel(80, 540)));

        // Mirror setting off, date stamp on: the photo is flipped back and stamped bottom right.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("preference_f_camera_mirror", false)
                .putString("preference_stamp_dateformat", "preference_stamp_dateformat_yyyymmdd").apply();
        handFrame(activity, redCornerFrame());
        tapShutter(activity);
        Bitmap plain = photo(waitForStarted(activity));
        assertTrue(isRed(plain.getPixel(80, 540)));
        assertTrue(!isRed(plain.getPixel(400, 540)));
        assertTrue(whitePixels(plain, 240, 560, 480, 640) > 50);
        assertEquals(0, whitePixels(plain, 0, 0, 480, 540));
    }

    @Test
    public void locationWatermarkTextLeavesOutTheMissingPartsOfTheAddress() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putBoolean("preference_photo_location_watermark", true).apply();
        CameraMainSelfie15Activity activity = start();
        // The app makes its own Geocoder, whose shadow answers no address; the geocoder's last
        // answer stands in: a place with no sub-locality.
        Address address = new Address(Locale.US);
        address.setCountryName("France");
        address.setAdminArea("Ile-de-France");
        address.setLocality("Paris");
        ReflectionHelpers.setStaticField(LocationUtils.class, "lastAddress", address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        for (int wait = 0; !preferences.contains("location_watermark_info"); wait++) {
            assertTrue("no location info stored", wait < 200);
            TestSupport.idle(1);
            Thread.sleep(20);
        }
        ReflectionHelpers.setStaticField(LocationUtils.class, "lastAddress", null);
        assertEquals("FranceIle-de-FranceParis", preferences.getString("location_watermark_info", null));
    }
}
