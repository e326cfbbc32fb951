/*
 * Robolectric tests for the photo review screen, each run on a real JPEG written to the DCIM
 * Camera folder and opened with the extras the camera screen passes. shot writes the file and
 * review starts the activity, then runs queued work once. Each test taps one action (delete, keep,
 * edit, share or back) and checks three things: whether the file still exists, which intent was
 * started next and whether the screen is finishing. idleUntilFinishing polls the looper because
 * deletion completes off the main thread.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The review screen a shot opens on: delete, keep, edit and share the photo. */
@RunWith(RobolectricTestRunner.class)
public class CamPhotoShowSelfie15ActivityTest {
    /**
     * Runs before every test, so each test starts from the FileProvider paths that
     * TestSupport.resetFileProviderPaths sets rather than ones an earlier test left behind.
     */
    @org.junit.Before
    public void resetFileProvider() {
        com.selsavik.hd.camera.selfie.pro.TestSupport.resetFileProviderPaths();
    }


    /** A 4:3 JPEG where the camera saves its shots. */
    public static File shot() throws Exception {
        // As on a device, the public folders lie inside the external storage the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // mkdirs returns false when the folder already exists, which is fine here, so its result
        // is ignored.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // The fixed name means every call overwrites the same file, and the name already fits the
        // IMG_ date-time pattern the edit test checks.
        File file = new File(dir, "IMG_20240101_120000.jpg");
        // 400x300 gives the 4:3 shape; the rotation test relies on the width of 400, which would
        // read 300 if the bitmap were left turned.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue fills only the top-right quadrant (x 200 to 400, y 0 to 150), so the picture
        // changes visibly under any rotation or mirroring.
        new Canvas(bitmap).drawRect(200, 0, 400, 150, blue);
        // try-with-resources closes the stream, so the JPEG is complete on disk before the
        // activity reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The review screen started as CameraMainSelfie15Activity.openPhotoReview starts it. */
    public static CamPhotoShowSelfie15Activity review(File photo) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CamPhotoShowSelfie15Activity.class);
        // These extra keys must match the ones the activity reads, or it opens with no photo.
        intent.putExtra("saved_image_file", photo.getAbsolutePath());
        intent.putExtra("saved_image_rotation", 0);
        // setup() takes the activity through create, start and resume, and idle then runs the work
        // those steps posted.
        CamPhotoShowSelfie15Activity activity = Robolectric.buildActivity(CamPhotoShowSelfie15Activity.class, intent).setup().get();
        TestSupport.idle(1);
        return activity;
    }

    /** Runs the looper until the screen closes; the delete runs on an AsyncTask thread. */
    public static void idleUntilFinishing(Activity activity) throws Exception {
        // Gives up after 250 rounds of 20 ms (about 5 s) without failing itself; the caller's
        // isFinishing assertion reports the timeout.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            TestSupport.idle(1);
            Thread.sleep(20);
        }
    }

    @Test
    public void deleteRemovesThePhotoAndGoesBackToTheCamera() throws Exception {
        File photo = shot();
        CamPhotoShowSelfie15Activity activity = review(photo);
        assertFalse(activity.isFinishing());
        TestSupport.screenshot(activity, "photo_review");
        // cancel_layout is the delete action: it must remove the file and close the screen.
        activity.findViewById(R.id.cancel_layout).performClick();
        idleUntilFinishing(activity);
        assertTrue(activity.isFinishing());
        assertFalse(photo.exists());
        // A null next activity means the screen went back to the camera instead of opening another
        // one.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    // Held sideways the photo stays as it is; upright again it must still lie as shot.
    @Test
    public void turningThePhoneSidewaysAndBackKeepsThePhotoUpright() throws Exception {
        CamPhotoShowSelfie15Activity activity = review(shot());
        // Both private fields are read by name, so renaming either one breaks this test only at
        // runtime.
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "orientationListener");
        // 90 then 0 is sideways and then upright again; the shown bitmap must end up as wide as
        // the file (400), not turned to 300.
        listener.onOrientationChanged(90);
        listener.onOrientationChanged(0);
        Bitmap shown = ReflectionHelpers.getField(activity, "photoBitmap");
        assertEquals(400, shown.getWidth());
    }

    @Test
    public void keepGoesOnToTheShareScreenWithThePhoto() throws Exception {
        File photo = shot();
        CamPhotoShowSelfie15Activity activity = review(photo);
        activity.findViewById(R.id.save_layout).performClick();
        TestSupport.idle(1);
        // Keep hands the same path on to the share screen and finishes, but the file must still
        // exist afterwards.
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(ShowShareFileSelfie15Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("extra_output"));
        assertTrue(next.getBooleanExtra("enter_from_camera", false));
        assertTrue(activity.isFinishing());
        assertTrue(photo.exists());
    }

    @Test
    public void editOpensTheEditorOnThePhotoForResult() throws Exception {
        File photo = shot();
        CamPhotoShowSelfie15Activity activity = review(photo);
        activity.findViewById(R.id.edit_layout).performClick();
        // The editor is started for a result; started is null if it was opened with plain
        // startActivity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(2, started.requestCode);
        assertEquals(EditPhotoCamSelfie15Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), started.intent.getStringExtra("file_path"));
        String out = started.intent.getStringExtra("extra_output");
        // The edited copy goes in the same folder under a new timestamped name, so the original is
        // not overwritten.
        assertEquals(photo.getParent(), new File(out).getParent());
        assertTrue(new File(out).getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("single_image_to_edit", started.intent.getStringExtra("image_from_where"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareOpensThePanelAndSendsTheImageAsAContentUri() throws Exception {
        File photo = shot();
        CamPhotoShowSelfie15Activity activity = review(photo);
        View panel = activity.findViewById(R.id.my_snackbar);
        // The share panel stays hidden until share_layout is tapped.
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.share_layout).performClick();
        TestSupport.idle(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestSupport.screenshot(activity, "photo_review_share");

        activity.findViewById(R.id.share_more).performClick();
        // share_more wraps an ACTION_SEND in a chooser, and the image goes out as a content URI
        // under the app's FileProvider authority, not as a file path.
        Intent chooser = TestSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.selsavik.hd.camera.selfie.pro.fileprovider", stream.getAuthority());

        // Back with the panel open only hides it; the photo stays until back is pressed again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(photo.exists());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntilFinishing(activity);
        assertFalse(photo.exists());
    }
}
