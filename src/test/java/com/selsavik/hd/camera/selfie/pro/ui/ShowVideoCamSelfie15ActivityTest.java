/*
 * Exercises the video review activity against a real short MP4 copied into DCIM/Camera before each
 * test, using the intent extras the camera sends: the file path and the length in seconds.
 * Playback runs on ExoPlayer's own threads, so run and runUntil alternate advancing the main
 * looper with short real sleeps. For the GIF tests, decodesTo gives Robolectric's
 * MediaMetadataRetriever shadow a solid-coloured frame every 250 ms, so each GIF frame can be
 * matched to its source colour, and readGif decodes the result with javax.imageio. The tests cover
 * looping, sharing, saving, deleting, letting the player go on pause, and making GIFs.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The video review screen as the camera opens it after a recording (GLRender's intent). */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoCamSelfie15ActivityTest {
    @org.junit.Before
    public void resetFileProvider() {
        com.selsavik.hd.camera.selfie.pro.TestSupport.resetFileProviderPaths();
    }

    /**
     * There are eight colours, one for each 250 ms frame, so in a 2 s video frame i maps to
     * COLORS[i]; past eight frames the index wraps by modulo.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};
    /**
     * The video is made fresh for each test; the delete test removes it, and the GIF is written
     * beside it.
     */
    private File video;

    @Before
    public void putVideoInSaveFolder() throws Exception {
        // As on a phone, DCIM lies under the external storage the FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        // The fixed name lets the share URI and the GIF's file name be asserted exactly.
        video = new File(folder, "VID_20240101_120000.mp4");
        // a real 2 s MP4 (one 16x16 video track) that ExoPlayer's extractor reads
        Files.copy(Paths.get("src/test/data/clip.mp4"), video.toPath());
    }

    /**
     * seconds goes into video_time, which sets how many frames the GIF step samples: the tests
     * expect 8 frames for 2, 4 for 1 and none for 0.
     */
    private ShowVideoCamSelfie15Activity open(int seconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoCamSelfie15Activity.class)
                .putExtra("saved_media_file", video.getPath()).putExtra("video_time", seconds);
        return Robolectric.buildActivity(ShowVideoCamSelfie15Activity.class, intent).setup().get();
    }

    /** Runs the main looper while the player's and the tasks' threads work. */
    private static void run(long millis) throws InterruptedException {
        // Each 100 ms step advances the main looper's clock and then sleeps 15 ms of real time, so
        // the player's threads can post their results; run(3000) is 30 such steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each 100 ms step. After 50 steps this returns without
        // failing, and the caller's assertions report the problem.
        for (int t = 0; t < 5000 && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    /** The device's decoder: frame i of the video (at i * 250 ms) is a solid colour. */
    private void decodesTo(int width, int height, int frames) {
        for (int i = 0; i < frames; i++) {
            // Each frame is a whole width by height bitmap in one colour, so any pixel sampled
            // from the GIF identifies its frame.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLORS[i % COLORS.length]);
            // Times are in microseconds, so i * 250000 is i quarter seconds into the video.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 250000L, frame);
            if (i == 0) {
                // Frame 0 is also registered at 1 us, the thumbnail time from which the screen
                // learns the video's size; gifFrameSizesAndFailures leaves this out to test the
                // unknown-size case.
                ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1L, frame);
            }
        }
    }

    @Test
    public void reviewPlaysAndLoopsSavesSharesAndDeletes() throws Exception {
        ShowVideoCamSelfie15Activity review = open(2);
        // Three seconds is past the 2 s clip's end, so a position under 1500 ms shows that
        // playback started over.
        run(3000);
        SimpleExoPlayer player = ReflectionHelpers.getField(review, "player");
        // past the 2 s end the player has started over instead of staying ended
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertTrue(player.getCurrentPosition() < 1500);
        TestSupport.screenshot(review, "video_review");

        // Share first shows the snackbar, and share_more inside it starts the system chooser
        // wrapping an ACTION_SEND.
        review.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.my_snackbar).getVisibility());
        review.findViewById(R.id.share_more).performClick();
        Intent chooser = TestSupport.nextStarted(review);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream is a FileProvider content URI, which resolves only because setup placed DCIM
        // under the external storage root.
        assertEquals(Uri.parse("content://com.brivolor.fileprovider/external/DCIM/Camera/VID_20240101_120000.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // down_btn hides the snackbar, and the 500 ms run lets the hiding finish before visibility
        // is checked.
        review.findViewById(R.id.down_btn).performClick();
        run(500);
        assertEquals(View.GONE, review.findViewById(R.id.my_snackbar).getVisibility());

        review.findViewById(R.id.save_layout).performClick();
        run(600);
        ImageView saveButton = review.findViewById(R.id.btn_frag_save_video);
        // Once the save has gone through, the save button's image switches to the done drawable.
        assertEquals(R.drawable.bg_save_video_done, shadowOf(saveButton.getDrawable()).getCreatedFromResId());
        // Back after a save finishes the screen and keeps the file.
        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(300);
        assertTrue(review.isFinishing());
        assertTrue("a saved video stays", video.exists());

        ShowVideoCamSelfie15Activity again = open(2);
        // A second screen on the same file deletes it through cancel, and runUntil waits up to 5 s
        // for it to finish.
        again.findViewById(R.id.cancel_layout).performClick();
        runUntil(again::isFinishing);
        assertFalse("delete removes the video", video.exists());
        assertTrue("and goes back to the camera", again.isFinishing());
    }

    @Test
    public void playerIsLetGoWhileTheScreenIsAway() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoCamSelfie15Activity.class)
                .putExtra("saved_media_file", video.getPath()).putExtra("video_time", 2);
        ActivityController<ShowVideoCamSelfie15Activity> review = Robolectric.buildActivity(ShowVideoCamSelfie15Activity.class, intent).setup();
        run(1000);
        // Pausing must let the player go, leaving the field null; resuming builds a new player
        // that plays.
        review.pause();
        assertNull(ReflectionHelpers.<SimpleExoPlayer>getField(review.get(), "player"));
        review.resume();
        run(500);
        assertTrue(ReflectionHelpers.<SimpleExoPlayer>getField(review.get(), "player").getPlayWhenReady());
    }

    @Test
    public void gifIsMadeFromTheVideosFrames() throws Exception {
        // Eight 320x240 frames cover the 2 s video at four frames a second.
        decodesTo(320, 240, 8);
        ShowVideoCamSelfie15Activity review = open(2);
        review.findViewById(R.id.gif_layout).performClick();
        // Waits until the button is enabled again or any toast appears, whichever comes first.
        runUntil(() -> review.findViewById(R.id.gif_layout).isEnabled() || ShadowToast.getLatestToast() != null);
        assertEquals(review.getString(R.string.video_to_gif_done), ShadowToast.getTextOfLatestToast());
        File gif = new File(video.getParent(), "VID_20240101_120000.gif");
        BufferedImage[] frames = readGif(gif);
        // four frames a second of the 2 s video, each a quarter of the video's size
        assertEquals(8, frames.length);
        for (int i = 0; i < frames.length; i++) {
            // A quarter of 320x240 is 80x60, and pixel (40, 30) is its centre.
            assertEquals(80, frames[i].getWidth());
            assertEquals(60, frames[i].getHeight());
            // Only RGB is compared, since the alpha bits are masked off on both sides.
            assertEquals(COLORS[i] & 0xFFFFFF, frames[i].getRGB(40, 30) & 0xFFFFFF);
        }
    }

    @Test
    public void gifFrameSizesAndFailures() throws Exception {
        // no frame at the thumbnail time: the video's size stays unknown, frames keep their own size
        for (int i = 0; i < 4; i++) {
            Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLORS[i]);
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 250000L, frame);
        }
        // open(1) samples 4 frames at 0, 250, 500 and 750 ms, matching the four frames registered
        // above.
        ShowVideoCamSelfie15Activity review = open(1);
        review.findViewById(R.id.gif_layout).performClick();
        // while the GIF is made, leaving is refused with a tip and the video stays
        review.findViewById(R.id.cancel_layout).performClick();
        assertEquals(review.getString(R.string.video_to_gif_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists() && !review.isFinishing());
        runUntil(() -> review.getString(R.string.video_to_gif_done).equals(ShadowToast.getTextOfLatestToast()));
        File gif = new File(video.getParent(), "VID_20240101_120000.gif");
        BufferedImage[] frames = readGif(gif);
        assertEquals(4, frames.length);
        assertEquals(200, frames[3].getWidth());
        assertEquals(100, frames[3].getHeight());
        // After one GIF, the button stays disabled for the rest of this screen.
        assertFalse("made once per screen", review.findViewById(R.id.gif_layout).isEnabled());

        // a length of 0 s samples no frame: no GIF, and the button can be tried again
        gif.delete();
        ShowVideoCamSelfie15Activity empty = open(0);
        empty.findViewById(R.id.gif_layout).performClick();
        runUntil(() -> empty.findViewById(R.id.gif_layout).isEnabled());
        assertFalse(gif.exists());
        assertTrue(empty.findViewById(R.id.gif_layout).isEnabled());
        ImageView gifButton = empty.findViewById(R.id.btn_gif_video);
        // The button keeps its normal image rather than one marking a finished GIF.
        assertEquals(R.drawable.bg_gif_video, shadowOf(gifButton.getDrawable()).getCreatedFromResId());
    }

    static BufferedImage[] readGif(File gif) throws Exception {
        // Takes the first GIF reader javax.imageio offers; getNumImages(true) scans the whole
        // stream to count the frames.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            BufferedImage[] frames = new BufferedImage[reader.getNumImages(true)];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = reader.read(i);
            }
            return frames;
        }
    }
}
