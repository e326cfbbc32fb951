/*
 * Tests the gallery activity against the MediaStoreRows store: each test seeds rows and files with
 * MediaStoreRows.add, opens the activity through open(), then reads back what it shows. grid and
 * cell read only the children the RecyclerView has attached, and albums and openAlbum read the
 * album page. The @Before resets the store and the gallery's statics, so no selection, favourite
 * or loaded folder carries over between tests. The activity loads and deletes on threads of its
 * own, so every check that follows a load or delete goes through MediaStoreRows.waitFor rather
 * than a single looper idle.
 */
package com.veldara.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.veldara.singleselector.entry.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gallery as the camera screen's gallery button and other apps' PICK / GET_CONTENT open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ImgCameraProductionSelfie15ActivityTest {
    // noon UTC, so the day is the same in any time zone the test runs in
    static final long MAR_05_2021 = 1614945600L;
    /**
     * 137 days after MAR_05_2021 (11836800 s), also at noon UTC, so adding 3600 gives 13:00 and
     * adding 86400 gives noon on Jul 21, each still inside one calendar day in any time zone.
     */
    static final long JUL_20_2021 = 1626782400L;

    @Before
    public void mediaStore() {
        // The provider has to be registered under the media authority before any activity is
        // built, since the gallery queries it as soon as it is created.
        MediaStoreRows.install();
        TestSupport.grantPermissions();
    }

    /** The camera screen's gallery button: new Intent(this, ImgCameraProductionSelfie15Activity.class). */
    static ActivityController<ImgCameraProductionSelfie15Activity> open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume; the load it starts is not
        // done when setup returns.
        ActivityController<ImgCameraProductionSelfie15Activity> controller =
                Robolectric.buildActivity(ImgCameraProductionSelfie15Activity.class, intent).setup();
        ImgCameraProductionSelfie15Activity gallery = controller.get();
        // Both halves are needed: images is still null before the first load ends, and the list is
        // not at full opacity until the loaded grid is shown.
        MediaStoreRows.waitFor(() -> gallery.imageAdapter.images != null && gallery.photoRecyclerView.getAlpha() == 1f);
        TestSupport.idle(1);
        return controller;
    }

    static Intent fromCamera() {
        return new Intent(RuntimeEnvironment.getApplication(), ImgCameraProductionSelfie15Activity.class);
    }

    /** The grid as it reads: a header's date, or the picture's file path. */
    static List<String> grid(ImgCameraProductionSelfie15Activity gallery) {
        // Header rows are told apart by having a tv_time_header view; every other child is looked
        // up in images by its adapter position, so images lines up one to one with adapter
        // positions, header entries included.
        List<String> items = new ArrayList<>();
        RecyclerView list = gallery.photoRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView header = child.findViewById(R.id.tv_time_header);
            items.add(header != null ? header.getText().toString()
                    : gallery.imageAdapter.images.get(list.getChildAdapterPosition(child)).path);
        }
        return items;
    }

    /**
     * Also walks header children; their entries in images never match a file path, so only a
     * picture's cell is returned.
     */
    static View cell(ImgCameraProductionSelfie15Activity gallery, String path) {
        RecyclerView list = gallery.photoRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            Image image = gallery.imageAdapter.images.get(list.getChildAdapterPosition(child));
            if (path.equals(image.path)) {
                return child;
            }
        }
        // Fails when the cell is not attached, for instance when it lies beyond the screen's
        // 720dp.
        throw new AssertionError("no cell for " + path);
    }

    /** Rows of the album list as "name: count". */
    static List<String> albums(ImgCameraProductionSelfie15Activity gallery) {
        // The tab strip's first child holds the tabs; clicking the second one switches the pager
        // to the album list, which openAlbum then reads, so openAlbum must follow a call to
        // albums.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        TestSupport.idle(1);
        RecyclerView list = (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.viewPager)).getChildAt(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as the folder's name and its count text, such as "Camera: 2
            // pictures".
            rows.add(((TextView) row.findViewById(R.id.tv_folder_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_folder_size)).getText());
        }
        return rows;
    }

    static void openAlbum(ImgCameraProductionSelfie15Activity gallery, String name) throws Exception {
        RecyclerView list = (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.viewPager)).getChildAt(1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString())) {
                row.performClick();
                // Only the opacity is awaited here: images is already non-null from the first
                // load, so the reload of the album is seen when the list is shown again.
                MediaStoreRows.waitFor(() -> gallery.photoRecyclerView.getAlpha() == 1f);
                TestSupport.idle(1);
                return;
            }
        }
        throw new AssertionError("no album " + name);
    }

    /** The app ignores a tap within 500 ms of the last one, by the wall clock. */
    static void laterTap() throws InterruptedException {
        // 10 ms past the 500 ms window; idling the looper would not move the wall clock, so the
        // thread itself has to sleep.
        Thread.sleep(510);
    }

    @Test
    public void showsPhotosAndVideosUnderDatesAndListsAlbums() throws Exception {
        String a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        String b = MediaStoreRows.add("Pictures/Trip/", "b.jpg", JUL_20_2021, 0xff00ff00);
        String v = MediaStoreRows.add("DCIM/Camera/", "v.mp4", JUL_20_2021 + 3600, 0);
        ImgCameraProductionSelfie15Activity gallery = open(fromCamera()).get();

        // Newest first under each day: v was added at 13:00 on Jul 20 and b at noon, so v comes
        // before b under one header, and Mar 05 comes last.
        assertEquals(Arrays.asList("Jul 20 2021", v, b, "Mar 05 2021", a), grid(gallery));
        View videoCell = cell(gallery, v);
        // Two seconds, from the 2000 ms DURATION that MediaStoreRows.add stores for any .mp4.
        assertEquals("00:02", ((TextView) videoCell.findViewById(R.id.video_duration)).getText().toString());
        assertEquals(View.VISIBLE, videoCell.findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.GONE, cell(gallery, a).findViewById(R.id.video_icon).getVisibility());
        TestSupport.screenshot(gallery, "gallery_photos");

        // The counts take videos in as pictures: two photos and one video give "All pictures: 3
        // pictures", and Camera holds a and v for "2 pictures".
        assertEquals(Arrays.asList("My favorites: No pictures", "All pictures: 3 pictures", "All videos: 1 video",
                "Camera: 2 pictures", "Trip: 1 picture"), albums(gallery));
        TestSupport.screenshot(gallery, "gallery_albums");

        openAlbum(gallery, "Trip");
        assertEquals("Trip", ((TextView) gallery.findViewById(R.id.tv_folder_name)).getText().toString());
        assertEquals(Arrays.asList("Jul 20 2021", b), grid(gallery));
        TestSupport.screenshot(gallery, "gallery_album_trip");
        gallery.findViewById(R.id.btn_back).performClick();
        TestSupport.idle(1);
        // The back button inside an album returns to the album list rather than finishing the
        // activity.
        assertEquals("Albums", ((TextView) gallery.findViewById(R.id.tv_folder_name)).getText().toString());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void multiSelectSharesAllInOneIntentAndDeletesFilesAndRows() throws Exception {
        String a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        String b = MediaStoreRows.add("DCIM/Camera/", "b.jpg", JUL_20_2021, 0xff00ff00);
        String c = MediaStoreRows.add("DCIM/Camera/", "c.jpg", JUL_20_2021 + 60, 0xff0000ff);
        ImgCameraProductionSelfie15Activity gallery = open(fromCamera()).get();

        // A long click starts selecting with a; after that a plain click adds b instead of opening
        // it.
        cell(gallery, a).performLongClick();
        cell(gallery, b).performClick();
        assertEquals("2 selected", ((TextView) gallery.findViewById(R.id.select_count_text)).getText().toString());
        TestSupport.idle(1);
        TestSupport.screenshot(gallery, "gallery_selected");
        gallery.findViewById(R.id.share_image).performClick();
        // The share goes out as a chooser that carries the actual send intent in EXTRA_INTENT.
        Intent chooser = TestSupport.nextStarted(gallery);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The URIs follow the order of selection, a then b, each looked up by its file path in its
        // own table.
        assertEquals(Arrays.asList(MediaStoreRows.uri(a), MediaStoreRows.uri(b)),
                send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The delete tap would fall inside the 500 ms window after the share tap and be ignored.
        laterTap();
        gallery.findViewById(R.id.delete_image).performClick();
        TestSupport.idle(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both the files and their rows are gone, whether the app removes the rows by
        // a delete or by a scan of the missing file, which MediaStoreRows.call turns into a
        // delete.
        MediaStoreRows.waitFor(() -> !new File(a).exists() && !new File(b).exists()
                && MediaStoreRows.uri(a) == null && MediaStoreRows.uri(b) == null);
        assertTrue(new File(c).exists());
        // The delete button goes away once the selection is over.
        assertEquals(View.GONE, gallery.findViewById(R.id.delete_image).getVisibility());
        // A fresh activity reads the store again, so only c is left, under its own day.
        assertEquals(Arrays.asList("Jul 20 2021", c), grid(open(fromCamera()).get()));
    }

    @Test
    public void aSelectedVideoIsSharedByItsContentUri() throws Exception {
        String a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        String v = MediaStoreRows.add("DCIM/Camera/", "v.mp4", JUL_20_2021, 0);
        ImgCameraProductionSelfie15Activity gallery = open(fromCamera()).get();

        cell(gallery, a).performLongClick();
        cell(gallery, v).performClick();
        assertEquals("2 selected", ((TextView) gallery.findViewById(R.id.select_count_text)).getText().toString());
        gallery.findViewById(R.id.share_image).performClick();
        Intent send = TestSupport.nextStarted(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        // The video goes out by its URI in the video table, next to the photo's URI in the images
        // table.
        assertEquals(Arrays.asList(MediaStoreRows.uri(a), MediaStoreRows.uri(v)),
                send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void favouritesAreKeptAndShownAgainAfterARestart() throws Exception {
        String a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        String b = MediaStoreRows.add("DCIM/Camera/", "b.jpg", JUL_20_2021, 0xff00ff00);
        MediaStoreRows.add("DCIM/Camera/", "c.jpg", JUL_20_2021 + 60, 0xff0000ff);
        ActivityController<ImgCameraProductionSelfie15Activity> first = open(fromCamera());
        ImgCameraProductionSelfie15Activity gallery = first.get();
        cell(gallery, a).performLongClick();
        cell(gallery, b).performClick();
        gallery.findViewById(R.id.favorite_image).performClick();
        MediaStoreRows.waitFor(() -> gallery.photoRecyclerView.getAlpha() == 1f);
        assertEquals(View.GONE, gallery.findViewById(R.id.favorite_image).getVisibility());
        // The first activity is destroyed before the statics are reset, so nothing of it can
        // reload them.
        first.pause().stop().destroy();

        // a new process: nothing of the first run is left in memory
        MediaStoreRows.newProcess();
        // With the statics reset, the two favourites can only come from what the first run wrote
        // outside memory.
        ImgCameraProductionSelfie15Activity again = open(fromCamera()).get();
        assertEquals("My favorites: 2 pictures", albums(again).get(0));
        openAlbum(again, "My favorites");
        // in the order they were marked
        assertEquals(Arrays.asList("Mar 05 2021", a, "Jul 20 2021", b), grid(again));
    }

    @Test
    public void pickAndGetContentReturnTheChosenPicturesUri() throws Exception {
        MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        String b = MediaStoreRows.add("DCIM/Camera/", "b.jpg", JUL_20_2021, 0xff00ff00);
        // PICK and GET_CONTENT get the same checks, each with a newly opened activity.
        for (String action : new String[] {Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) {
            // another app's implicit intent, resolved as the system does from the manifest's filters
            Intent pick = new Intent(action).setType("image/*");
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
            assertEquals(ImgCameraProductionSelfie15Activity.class.getName(), target.activityInfo.name);
            // buildActivity needs an explicit class, so the resolved component is set on the same
            // intent, keeping its action and type.
            ImgCameraProductionSelfie15Activity gallery = open(pick.setClassName(target.activityInfo.packageName,
                    target.activityInfo.name)).get();
            // In pick mode a plain tap on a picture ends the activity with that picture's URI
            // instead of opening it.
            cell(gallery, b).performClick();
            assertTrue(gallery.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
            assertEquals(MediaStoreRows.uri(b), shadowOf(gallery).getResultIntent().getData());
            // Drains every intent the activity started; each must be implicit, with no component.
            for (Intent started; (started = shadowOf(gallery).getNextStartedActivity()) != null; ) {
                assertNull("a pick opens no viewer", started.getComponent());
            }
        }
    }

    @Test
    public void dateHeadersGroupPicturesByDayAndLeaveOutThisYear() throws Exception {
        // In seconds, as DATE_ADDED is stored.
        long now = System.currentTimeMillis() / 1000L;
        String today = MediaStoreRows.add("DCIM/Camera/", "t.jpg", now, 0xff000000);
        String noon = MediaStoreRows.add("DCIM/Camera/", "n.jpg", JUL_20_2021, 0xff000000);
        String onePm = MediaStoreRows.add("DCIM/Camera/", "o.jpg", JUL_20_2021 + 3600, 0xff000000);
        String nextDay = MediaStoreRows.add("DCIM/Camera/", "d.jpg", JUL_20_2021 + 86400, 0xff000000);
        String march = MediaStoreRows.add("DCIM/Camera/", "m.jpg", MAR_05_2021, 0xff000000);
        ImgCameraProductionSelfie15Activity gallery = open(fromCamera()).get();
        // Today's header has no year ("MMM dd", in the default time zone); other days carry the
        // year. n and o share the Jul 20 header, o first at 13:00, and d at noon on Jul 21 gets a
        // header of its own.
        assertEquals(Arrays.asList(new SimpleDateFormat("MMM dd").format(new Date(now * 1000L)), today,
                "Jul 21 2021", nextDay, "Jul 20 2021", onePm, noon, "Mar 05 2021", march), grid(gallery));
    }

    @Test
    public void withoutCameraPermissionTheGalleryLoadsWhenTheRequestIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        String a = MediaStoreRows.add("DCIM/Camera/", "a.jpg", MAR_05_2021, 0xffff0000);
        // Built without open(), whose wait would time out because nothing loads until the
        // permission result arrives.
        ImgCameraProductionSelfie15Activity gallery =
                Robolectric.buildActivity(ImgCameraProductionSelfie15Activity.class, fromCamera()).setup().get();
        TestSupport.idle(1);
        // Still null: the load has not begun while the camera permission is missing.
        assertNull(gallery.imageAdapter.images);
        // both requests (camera, then the media permissions) carry the code the result handler waits for
        assertEquals(17, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // The grant is handed straight to the result handler with the request code 17 it checks
        // for.
        gallery.onRequestPermissionsResult(17, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        MediaStoreRows.waitFor(() -> gallery.imageAdapter.images != null && gallery.photoRecyclerView.getAlpha() == 1f);
        TestSupport.idle(1);
        assertEquals(Arrays.asList("Mar 05 2021", a), grid(gallery));

        // a denial asks for the permission in the app's settings, or leaves
        gallery.onRequestPermissionsResult(17, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage read/write permission is required to save photos", shadowOf(tip).getMessage().toString());
        // The negative button is the way to leave, and it finishes the activity.
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(0);
        assertTrue(gallery.isFinishing());
    }
}
