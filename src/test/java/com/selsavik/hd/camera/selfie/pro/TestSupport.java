package com.selsavik.hd.camera.selfie.pro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** What the tests and the start command do as Android's host: run the looper, answer permission dialogs, watch intents. */
public final class TestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private TestSupport() {
    }

    /**
     * FileProvider keeps its path roots in a static cache across tests, while each Robolectric test
     * gets new storage folders: call this before a test that shares a file through FileProvider.
     */
    public static void resetFileProviderPaths() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given seconds of clock time. */
    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * The device's cameras, as a phone has them: id 0 faces back, id 1 faces front, their sensors
     * turned 90 and 270 degrees from the screen. Each starts with the shadow's default parameters
     * (640x480 preview, auto focus, exposure -6..6, flash auto/on/off) plus preview, picture and
     * video sizes of the three ratios the app uses (4:3, 1:1, 16:9), zoom up to 3x, and scene and
     * white balance modes. A camera's parameters live on across opens, and across tests unless
     * reset here.
     */
    public static void addCameras() {
        ShadowCamera.clearCameraInfo();
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(ShadowCamera.class, "cameraParameters").clear();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("preview-size-values", "640x480,480x480,1280x720");
            parameters.set("picture-size-values", "1280x960,960x960,1920x1080");
            parameters.set("video-size-values", "640x480,1280x720,1920x1080");
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "4");
            parameters.set("zoom-ratios", "100,150,200,250,300");
            parameters.set("zoom", "0");
            parameters.set("scene-mode-values", "auto,night,portrait,landscape");
            parameters.set("scene-mode", "auto");
            parameters.set("whitebalance-values", "auto,daylight,cloudy-daylight,incandescent");
            parameters.set("whitebalance", "auto");
            camera.release();
        }
    }

    /** The most recent activity intent the app started, which must exist. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Draws the activity's window into target/screens/&lt;name&gt;.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A content provider that only answers queries, as the tests' stand-ins for the system's media
     * store do: it inserts, deletes and updates nothing, and has no type unless a subclass names one.
     */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
