/*
 * Exercises the card viewer the way a user reaches it. The helpers open the gallery, tap a cell
 * and build the viewer from the intent the gallery actually started, so the viewer gets the same
 * extras as in the app. Before each test, three media store rows are inserted: two pictures and
 * one video a minute newer, which the viewer lists newest first. Touch helpers drag across the
 * RecyclerView and find the card under its horizontal middle, mapping it back to a path through
 * the viewer's imagePaths list. Several checks wait with MediaStoreRows.waitFor, because image
 * loading, detail lookup and media scanning finish on other threads.
 */
package com.veldara.singleselector;

import static com.veldara.singleselector.ImgCameraProductionSelfie15ActivityTest.JUL_20_2021;
import static com.veldara.singleselector.ImgCameraProductionSelfie15ActivityTest.MAR_05_2021;
import static com.veldara.singleselector.ImgCameraProductionSelfie15ActivityTest.laterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.veldara.singleselector.db.DataBaseHelper;
import com.veldara.singleselector.entry.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card viewer as the gallery opens it when a picture is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ShowCamProImgSelfie15ActivityTest {
    private String a;
    private String b;
    private String c;

    @Before
    public void mediaStore() throws Exception {
        MediaStoreRows.install();
        TestSupport.grantPermissions();
        // The last argument is a pixel colour for pictures and 0 for the video. c is 60 seconds
        // newer than b, which gives the list order c, b, a.
        a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        b = MediaStoreRows.add("DCIM/Camera/", "b.jpg", JUL_20_2021, 0xff00ff00);
        c = MediaStoreRows.add("DCIM/Camera/", "c.mp4", JUL_20_2021 + 60, 0);
    }

    /** The next activity the screen started for the given class (the gallery also asks for permissions). */
    static Intent started(Activity activity, Class<?> type) {
        // Drains the started-activity queue and discards intents for other classes, such as
        // permission requests. Those intents are gone afterwards, so a later call only sees what
        // was started after the match.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started for " + type.getSimpleName());
    }

    /** Taps the picture in the gallery and opens the viewer by the intent the gallery sends. */
    static ActivityController<ShowCamProImgSelfie15Activity> view(String path) throws Exception {
        // The gallery is opened as from the camera, and the tapped cell sends the viewer intent,
        // which the test then uses to start the viewer itself.
        ImgCameraProductionSelfie15Activity gallery =
                ImgCameraProductionSelfie15ActivityTest.open(ImgCameraProductionSelfie15ActivityTest.fromCamera()).get();
        ImgCameraProductionSelfie15ActivityTest.cell(gallery, path).performClick();
        // Returning the controller lets tests drive pause, stop and destroy on the viewer.
        ActivityController<ShowCamProImgSelfie15Activity> viewer = Robolectric.buildActivity(
                ShowCamProImgSelfie15Activity.class, started(gallery, ShowCamProImgSelfie15Activity.class)).setup();
        TestSupport.idle(1);
        return viewer;
    }

    /** The path of the card in the middle of the screen. */
    static String shown(ShowCamProImgSelfie15Activity viewer) {
        RecyclerView list = viewer.findViewById(R.id.recyclerview);
        // A card counts as shown when it spans the middle, left edge included and right edge
        // excluded. On a 360 px list the middle is 180, so a card from 0 to 180 is not shown and
        // one from 180 to 540 is.
        float middle = list.getWidth() / 2f;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.getLeft() <= middle && card.getRight() > middle) {
                // The child's adapter position indexes imagePaths, which ties the card on screen
                // to its file.
                return viewer.imagePaths.get(list.getChildAdapterPosition(card));
            }
        }
        throw new AssertionError("no card in the middle");
    }

    /**
     * Does the same search as shown but returns the card view, so tests can reach views inside it.
     */
    static View shownCard(ShowCamProImgSelfie15Activity viewer) {
        RecyclerView list = viewer.findViewById(R.id.recyclerview);
        float middle = list.getWidth() / 2f;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.getLeft() <= middle && card.getRight() > middle) {
                return card;
            }
        }
        throw new AssertionError("no card in the middle");
    }

    /** A finger drawn from right to left across the cards. */
    static void swipeToNext(ShowCamProImgSelfie15Activity viewer) {
        RecyclerView list = viewer.findViewById(R.id.recyclerview);
        long t = SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        // The drag runs from 80 % to 20 % of the width in ten equal moves 15 ms apart (288, 266.4
        // … 72 px on a 360 px list). It lifts 10 ms after the last move, so it reads as a quick
        // swipe to the next card.
        float from = list.getWidth() * 0.8f;
        float to = list.getWidth() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, to, y, 0));
        // Idling afterwards lets the list settle before callers ask which card is shown.
        TestSupport.idle(2);
    }

    static List<String> dialogLines(View view) {
        List<String> lines = new ArrayList<>();
        // Rows are read in this fixed order and hidden ones are skipped, so a picture's dialog
        // lists Address but not Duration, and the video's the reverse. All eight views must exist
        // in the layout, or getVisibility fails on a null view.
        for (int id : new int[] {R.id.title, R.id.time, R.id.address, R.id.width, R.id.height, R.id.duration, R.id.size, R.id.path}) {
            TextView line = view.findViewById(id);
            if (line.getVisibility() == View.VISIBLE) {
                lines.add(line.getText().toString());
            }
        }
        return lines;
    }

    @Test
    public void swipesFavouritesAndShowsDetails() throws Exception {
        ActivityController<ShowCamProImgSelfie15Activity> controller = view(b);
        ShowCamProImgSelfie15Activity viewer = controller.get();
        // The list is newest first by date (c, then b, then a), and the tapped b is centred.
        assertEquals(Arrays.asList(c, b, a), viewer.imagePaths);
        assertEquals(b, shown(viewer));

        swipeToNext(viewer);
        // Swiping to the next card moves to the older picture a.
        assertEquals(a, shown(viewer));
        // The picture loads asynchronously, so the screenshot waits until the centred card's
        // ImageView has a drawable.
        MediaStoreRows.waitFor(() -> ((ImageView) shownCard(viewer).findViewById(R.id.imageView)).getDrawable() != null);
        TestSupport.idle(1);
        TestSupport.screenshot(viewer, "viewer");
        viewer.findViewById(R.id.favorite).performClick();
        ImageView heart = viewer.findViewById(R.id.favorite_icon);
        assertEquals(R.drawable.ic_favorite_select, shadowOf(heart.getDrawable()).getCreatedFromResId());

        laterTap();
        viewer.findViewById(R.id.detail).performClick();
        // a progress dialog shows while the details are looked up on a thread
        MediaStoreRows.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok) != null);
        // The wait above needs the ok button, so it does not stop on an earlier latest dialog that
        // lacks one.
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.idle(1);
        // Size is whole kilobytes of the real file, so a file under 1024 bytes shows 0 KB. Address
        // reads no, and the Duration row is hidden for a picture.
        assertEquals(Arrays.asList("Name: a",
                "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MAR_05_2021 * 1000L),
                "Address: no", "Width: 40", "Height: 30",
                "Size: " + new File(a).length() / 1024 + " KB", "Path: " + a),
                dialogLines(details.findViewById(R.id.ok).getRootView()));
        details.findViewById(R.id.ok).performClick();
        assertFalse(details.isShowing());

        // the favourite is written to SQLite when the viewer stops
        controller.pause().stop();
        // Only the favourited a is stored, with its media store date in seconds.
        List<Image> stored = DataBaseHelper.getInstance(viewer).getFavoriteImages();
        assertEquals(1, stored.size());
        assertEquals(a, stored.get(0).path);
        assertEquals(MAR_05_2021, stored.get(0).time);
    }

    @Test
    public void sharesEditsAndDeletesTheShownPicture() throws Exception {
        ShowCamProImgSelfie15Activity viewer = view(b).get();
        viewer.findViewById(R.id.share).performClick();
        // The share button first shows the in-screen share sheet.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.my_snackbar).getVisibility());
        TestSupport.idle(1);
        TestSupport.screenshot(viewer, "viewer_share_sheet");
        laterTap();
        viewer.findViewById(R.id.share_more).performClick();
        // share_more starts a chooser wrapping an ACTION_SEND whose stream is the picture's media
        // store content URI, not its file path.
        Intent chooser = TestSupport.nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(MediaStoreRows.uri(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        laterTap();
        viewer.findViewById(R.id.edit).performClick();
        Intent edit = started(viewer, EditPhotoCamSelfie15Activity.class);
        assertEquals(b, edit.getStringExtra("file_path"));
        // The editor gets the source path and an output path in the DCIM s9 camera folder with an
        // IMG_ date-time name, the same pattern the video frame grab saves under.
        assertTrue(edit.getStringExtra("extra_output").matches(".*/DCIM/s9 camera/IMG_\\d{8}_\\d{6}\\.jpg"));

        laterTap();
        viewer.findViewById(R.id.delete).performClick();
        TestSupport.idle(0);
        // Confirms the delete dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The viewer drops the path first and the media store row goes later, so both are awaited
        // before the file is checked.
        MediaStoreRows.waitFor(() -> viewer.imagePaths.size() == 2);
        // the row goes when the media scanner's rescan of the deleted file arrives, on its own thread
        MediaStoreRows.waitFor(() -> MediaStoreRows.uri(b) == null);
        TestSupport.idle(1);
        assertFalse(new File(b).exists());
        assertEquals(Arrays.asList(c, a), viewer.imagePaths);
        // b was at index 1, so once it is gone a moves into index 1 and becomes the centred card.
        assertEquals(a, shown(viewer));
    }

    @Test
    public void playsAVideoInThePlayer() throws Exception {
        ShowCamProImgSelfie15Activity viewer = view(c).get();
        assertEquals(c, shown(viewer));
        // The video card shows this play overlay. Tapping it starts the player with the
        // saved_media_file extra that RecordVideoSelfie15ActivityTest builds by hand.
        View play = shownCard(viewer).findViewById(R.id.video_icon);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        TestSupport.idle(0);
        Intent player = started(viewer, RecordVideoSelfie15Activity.class);
        assertEquals(c, player.getStringExtra("saved_media_file"));
    }

    @Test
    public void favouriteTogglesAndAVideoFavouriteComesBackWithItsLength() throws Exception {
        ActivityController<ShowCamProImgSelfie15Activity> controller = view(c);
        ShowCamProImgSelfie15Activity viewer = controller.get();
        ImageView heart = viewer.findViewById(R.id.favorite_icon);
        // Three taps toggle the heart on, off and on again, so the state saved at stop is on.
        viewer.findViewById(R.id.favorite).performClick();
        laterTap();
        viewer.findViewById(R.id.favorite).performClick();
        assertEquals(R.drawable.ic_favorite_default, shadowOf(heart.getDrawable()).getCreatedFromResId());
        laterTap();
        viewer.findViewById(R.id.favorite).performClick();
        assertEquals(R.drawable.ic_favorite_select, shadowOf(heart.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();

        // The gallery opened after the viewer is destroyed must find the favourite among its
        // albums.
        MediaStoreRows.newProcess();
        ImgCameraProductionSelfie15Activity gallery =
                ImgCameraProductionSelfie15ActivityTest.open(ImgCameraProductionSelfie15ActivityTest.fromCamera()).get();
        // The favourites album is listed first and counts the video as a picture.
        assertEquals("My favorites: 1 picture", ImgCameraProductionSelfie15ActivityTest.albums(gallery).get(0));
        ImgCameraProductionSelfie15ActivityTest.openAlbum(gallery, "My favorites");
        // The grid shows a date header before the item.
        assertEquals(Arrays.asList("Jul 20 2021", c), ImgCameraProductionSelfie15ActivityTest.grid(gallery));
        View cell = ImgCameraProductionSelfie15ActivityTest.cell(gallery, c);
        // 00:02 is the video row's 2000 ms duration, the value ImageModelTest reads back for a
        // video added the same way.
        assertEquals("00:02", ((TextView) cell.findViewById(R.id.video_duration)).getText().toString());
    }
}
