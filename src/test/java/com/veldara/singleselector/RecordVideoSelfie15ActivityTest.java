package com.veldara.singleselector;

import static com.veldara.singleselector.ImgCameraProductionSelfie15ActivityTest.JUL_20_2021;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** The video player as the card viewer opens it for a video (its play_video receiver's intent). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RecordVideoSelfie15ActivityTest {
    private String video;
    private RecordVideoSelfie15Activity screen;

    @Before
    public void videoInMediaStore() throws Exception {
        MediaStoreRows.install();
        TestSupport.grantPermissions();
        video = MediaStoreRows.add("DCIM/Camera/", "v.mp4", JUL_20_2021, 0);
        // the device's decoder: the first frame is grey, the last one blue
        ShadowMediaMetadataRetriever.addFrame(video, 1L, frame(Color.GRAY));
        ShadowMediaMetadataRetriever.addFrame(video, 2000 * 1000L, frame(Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoSelfie15Activity.class)
                .putExtra("saved_media_file", video).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        screen = Robolectric.buildActivity(RecordVideoSelfie15Activity.class, intent).setup().get();
        run(500);
    }

    static Bitmap frame(int color) {
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        return frame;
    }

    /** Runs the main looper while the player's threads work. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    private SimpleExoPlayer player() {
        return ReflectionHelpers.getField(screen, "player");
    }

    private int icon(int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger put down on the seek bar at the given fraction of its track. */
    private int touchSeekBar(float fraction) {
        SeekBar bar = screen.findViewById(R.id.video_sb);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return bar.getProgress();
    }

    @Test
    public void playsPausesLoopsSeeksChangesSpeedAndShowsInfo() throws Exception {
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        assertEquals("00:02", text(R.id.video_duration_text));
        TestSupport.screenshot(screen, "video_player");

        screen.findViewById(R.id.btn_play).performClick();
        assertFalse(player().getPlayWhenReady());
        assertEquals(R.drawable.video_pause, icon(R.id.btn_play));
        long pausedAt = player().getCurrentPosition();
        run(500);
        assertEquals(pausedAt, player().getCurrentPosition());
        screen.findViewById(R.id.btn_play).performClick();
        assertTrue(player().getPlayWhenReady());

        // without loop the end stops playback; with it, playback starts over
        run(2500);
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        assertEquals(R.drawable.video_pause, icon(R.id.btn_play));
        screen.findViewById(R.id.btn_loop).performClick();
        assertEquals(R.drawable.ic_video_loop_select, icon(R.id.btn_loop));
        screen.findViewById(R.id.btn_play).performClick();
        run(3000);
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        assertTrue(player().getPlayWhenReady());

        int progress = touchSeekBar(0.75f);
        assertTrue(progress > 1000);
        assertEquals(progress, player().getCurrentPosition());

        screen.findViewById(R.id.speed_2).performClick();
        assertEquals(2f, player().getPlaybackParameters().speed, 0f);
        assertEquals(0xfff7b735, ((TextView) screen.findViewById(R.id.speed_2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.speed_1)).getCurrentTextColor());

        screen.findViewById(R.id.btn_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(Arrays.asList("Name: v",
                "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(JUL_20_2021 * 1000L),
                "Width: 32", "Height: 24", "Duration: 00:02", "Size: 0 KB", "Path: " + video),
                ShowCamProImgSelfie15ActivityTest.dialogLines(info.findViewById(R.id.ok).getRootView()));
    }

    @Test
    public void grabsTheFrameOnScreenAndSavesItAsAPicture() throws Exception {
        int position = touchSeekBar(0.5f);
        screen.findViewById(R.id.btn_play).performClick();
        assertFalse(player().getPlayWhenReady());
        ShadowMediaMetadataRetriever.addFrame(video, position * 1000L, frame(Color.RED));

        screen.findViewById(R.id.btn_shoot).performClick();
        Dialog grab = ShadowDialog.getLatestDialog();
        assertTrue(grab.isShowing());
        run(300);
        TestSupport.screenshot(screen, "video_grab");
        grab.findViewById(R.id.shoot_save).performClick();
        assertFalse(grab.isShowing());

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "s9 camera")
                .listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(picture);
        assertEquals(32, picture.getWidth());
        assertEquals(24, picture.getHeight());
        int pixel = picture.getPixel(16, 12);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }
}
