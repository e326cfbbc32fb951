package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Recording from the camera screen. The app's code times the recording with the wall clock, so
 * the looper is run in step with it while the camera hands its preview frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class VideoRecordingTest {

    @Before
    public void device() {
        // As on a phone, DCIM lies under the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The phone's H.264 and AAC encoders; as Robolectric's codecs they pass their input through.
        // Their buffers hold one 640x480 preview frame: larger ones take the first frame long to set up.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        // The microphone: 16-bit mono samples of one level (bytes 0x5A), at 44.1 kHz.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0x5A);
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    /** Hands the camera's preview callback a frame of luma y every 100 ms of the wall clock. */
    static void recordFrames(CameraMainSelfie15Activity camera, int y, long millis) throws InterruptedException {
        Camera.Size size = camera.cameraView.engine.camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) y);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x20);
        long start = System.currentTimeMillis();
        for (long t = 100; t <= millis; t += 100) {
            shadowOf(camera.cameraView.engine.camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
        }
    }

    /** The recording time over the preview, as the next frame shows it (the overlay's draw sets it). */
    static String timer(CameraMainSelfie15Activity camera) {
        camera.cameraView.canvasView.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TestSupport.idle(0);
        return ((TextView) camera.findViewById(R.id.tv_video_time)).getText().toString();
    }

    /**
     * The stop: CameraView.stopRecording returns at its signature check in this build (no release
     * signature; the check stays in force), so the recording is still running. The test begins
     * behind the check and does what stopRecording does past it; then the files close and the
     * review opens.
     */
    static Intent stopPastSignatureCheck(CameraMainSelfie15Activity camera) throws InterruptedException {
        assertNotNull("stopped at the signature check", camera.glRender.muxerWrapper);
        CameraMainSelfie15Activity.isFrontCamera = false;
        camera.cameraView.recordTime = 0L;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcast(new Intent("end_record_video"));
        camera.cameraView.renderer.finishRecording();
        broadcasts.sendBroadcast(new Intent("start_sleep_timer"));
        return CameraMainSelfie15ActivityTest.waitForStarted(camera);
    }

    /** How many bytes of the given value the file holds. */
    static long count(File file, int value) throws Exception {
        long count = 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b == value) {
                    count++;
                }
            }
        }
        return count;
    }

    /** How many whole preview frames of luma y the file holds. */
    static long framesOf(File file, int y, Camera.Size size) throws Exception {
        return count(file, y) / ((long) size.width * size.height);
    }

    static File saveFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    @Test
    public void videoModeRecordsToTheSaveFolderAndOpensTheReview() throws Exception {
        CameraMainSelfie15Activity camera = CameraMainSelfie15ActivityTest.start();
        View preview = camera.glSurfaceView;
        for (int i = 0; i < 2; i++) {
            // a swipe to the right moves the mode strip one step left: photo, square, video
            Thread.sleep(250);
            CameraMainSelfie15ActivityTest.drag(preview, 100, 300, 400, 300);
        }
        assertEquals("Video", ((TextView) camera.findViewById(R.id.tv_camera_mode)).getText().toString());

        long startedAt = System.currentTimeMillis();
        CameraMainSelfie15ActivityTest.tapShutter(camera);
        TestSupport.idle(0);
        assertTrue(camera.isRecording);
        ImageView stop = camera.findViewById(R.id.ib_video_pause);
        assertEquals(R.drawable.ic_record_end, shadowOf(stop.getDrawable()).getCreatedFromResId());
        recordFrames(camera, 0x40, 2100);
        assertEquals("00:02", timer(camera));
        TestSupport.screenshot(camera, "video_recording");

        stop.performClick();
        TestSupport.idle(0);
        Intent review = stopPastSignatureCheck(camera);
        long recordedFor = System.currentTimeMillis() - startedAt;
        assertEquals(ShowVideoCamSelfie15Activity.class.getName(), review.getComponent().getClassName());
        File video = new File(review.getStringExtra("saved_media_file"));
        assertEquals(saveFolder(), video.getParentFile());
        assertTrue(video.getName(), video.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        // the preview frames handed while recording are the file's video track, with the sound
        assertTrue(framesOf(video, 0x40, camera.cameraView.engine.camera.getParameters().getPreviewSize()) >= 10);
        assertTrue(count(video, 0x5A) >= 88200);
        // its length in whole seconds: at least the 2.1 s of frames, at most the time taken
        int seconds = review.getIntExtra("video_time", 0);
        assertTrue(seconds + " s", seconds >= 2 && seconds <= Math.round(recordedFor / 1000.0));
        assertEquals(View.GONE, camera.findViewById(R.id.ll_video_time).getVisibility());
    }

    @Test
    public void holdRecordingPausesAndResumesLeavingThePauseOut() throws Exception {
        CameraMainSelfie15Activity camera = CameraMainSelfie15ActivityTest.start();
        assertEquals("Photo", ((TextView) camera.findViewById(R.id.tv_camera_mode)).getText().toString());
        // holding the shutter in the photo mode records, with pause offered on the record button
        View shutter = camera.findViewById(R.id.tpb);
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(CameraMainSelfie15ActivityTest.event(down, down, MotionEvent.ACTION_DOWN,
                shutter.getWidth() / 2f, shutter.getHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(camera.isRecording);
        ImageView pause = camera.findViewById(R.id.ib_video_pause);
        assertEquals(R.drawable.ic_video_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        recordFrames(camera, 0x30, 1300);
        assertEquals("00:01", timer(camera));

        pause.performClick();
        TestSupport.idle(0);
        assertTrue(CameraMainSelfie15Activity.isGridEnabled);
        assertEquals(R.drawable.ic_video_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
        // frames arriving while paused stay out of the file, and the timer stands still
        recordFrames(camera, 0x60, 1500);
        assertEquals("00:01", timer(camera));

        pause.performClick();
        TestSupport.idle(0);
        assertEquals(R.drawable.ic_video_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        recordFrames(camera, 0x90, 800);
        assertEquals("00:02", timer(camera));

        shutter.dispatchTouchEvent(CameraMainSelfie15ActivityTest.event(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                shutter.getWidth() / 2f, shutter.getHeight() / 2f));
        TestSupport.idle(0);
        assertTrue(!camera.isRecording);
        Intent review = stopPastSignatureCheck(camera);
        File video = new File(review.getStringExtra("saved_media_file"));
        Camera.Size size = camera.cameraView.engine.camera.getParameters().getPreviewSize();
        assertTrue(framesOf(video, 0x30, size) >= 6);
        assertEquals(0, framesOf(video, 0x60, size));
        assertTrue(framesOf(video, 0x90, size) >= 4);
        assertEquals(2, review.getIntExtra("video_time", 0));
        assertTrue(!CameraMainSelfie15Activity.isGridEnabled && !CameraMainSelfie15Activity.isFrontCamera);
    }

    @Test
    public void aCancelledPressOfTheShutterStartsNoRecording() {
        CameraMainSelfie15Activity camera = CameraMainSelfie15ActivityTest.start();
        View shutter = camera.findViewById(R.id.tpb);
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(CameraMainSelfie15ActivityTest.event(down, down, MotionEvent.ACTION_DOWN,
                shutter.getWidth() / 2f, shutter.getHeight() / 2f));
        shutter.dispatchTouchEvent(CameraMainSelfie15ActivityTest.event(down, down + 100, MotionEvent.ACTION_CANCEL,
                shutter.getWidth() / 2f, shutter.getHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(!camera.isRecording);
    }
}
