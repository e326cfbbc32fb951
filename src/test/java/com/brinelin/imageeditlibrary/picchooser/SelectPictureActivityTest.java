/*
 * Tests the picture chooser against a fake media store. A content provider registered under the
 * authority media answers every query from one in-memory SQLite table, which each test fills
 * before the chooser starts. The chooser first shows one tile per folder; tapping a tile lists
 * that folder's pictures, and tapping a picture finishes with its path, time taken and size. The
 * tests also cover an empty store, which closes the chooser, and two folders with the same name
 * but different bucket ids, which stay separate.
 */
package com.brinelin.imageeditlibrary.picchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {
    /** The device's media store: its pictures in one table, queried as the system's provider is. */
    public static class MediaStoreProvider extends TestSupport.ReadOnlyProvider {
        /**
         * Static, because Robolectric creates the provider instance itself, so the tests reach the
         * table through this field; setUp fills it before the provider is registered.
         */
        static SQLiteDatabase db;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every uri goes to the images table, with the chooser's projection, selection,
            // arguments and order passed through unchanged.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }
    }

    @Before
    public void setUp() {
        // A new in-memory database for each test, so pictures from one test never show in another.
        MediaStoreProvider.db = SQLiteDatabase.create(null);
        MediaStoreProvider.db.execSQL("CREATE TABLE images (_data TEXT, _display_name TEXT, bucket_display_name TEXT,"
                + " bucket_id INTEGER, datetaken INTEGER, _size INTEGER, date_modified INTEGER)");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static void picture(String path, String bucket, int bucketId, long time, long size) {
        // The display name is the text after the last slash (IMG_1.jpg). datetaken is time·1000
        // and date_modified is time itself, so time 1000 gives datetaken 1000000.
        MediaStoreProvider.db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] {path,
                path.substring(path.lastIndexOf('/') + 1), bucket, bucketId, time * 1000, size, time});
    }

    private static void tapItem(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // Clicks through the grid's own item click, passing the laid-out child at that position
        // and its item id.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        TestSupport.idle(1);
    }

    @Test
    public void picksAPictureOfAFolderAndReturnsItsPath() throws Exception {
        // Bucket 11 (Camera) gets two pictures, taken at 1000 and 2000; bucket 22 (Screenshots)
        // gets one, taken at 3000.
        picture("/sdcard/DCIM/Camera/IMG_1.jpg", "Camera", 11, 1000, 2048);
        picture("/sdcard/Pictures/Screenshots/S_1.png", "Screenshots", 22, 3000, 512);
        picture("/sdcard/DCIM/Camera/IMG_2.jpg", "Camera", 11, 2000, 4096);
        Activity chooser = Robolectric.buildActivity(SelectPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class)).setup().get();
        TestSupport.idle(1);
        TestSupport.screenshot(chooser, "picchooser_buckets");

        // one tile per folder, named with its number of pictures
        GridView buckets = chooser.findViewById(R.id.grid);
        // Three pictures give two tiles, one for each bucket.
        assertEquals(2, buckets.getCount());
        assertEquals("Camera - 2 pictures", ((TextView) buckets.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // A folder with a single picture is labelled with its name alone, without a count.
        assertEquals("Screenshots", ((TextView) buckets.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // the folder's pictures, newest first; the older one is chosen
        tapItem(chooser, 0);
        TestSupport.screenshot(chooser, "picchooser_images");
        assertEquals(2, ((GridView) chooser.findViewById(R.id.grid)).getCount());
        // Newest first puts IMG_2 (2000) at 0 and IMG_1 (1000) at 1, so position 1 picks IMG_1.
        tapItem(chooser, 1);

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", result.getStringExtra("imgPath"));
        // dateTaken comes back as the string of datetaken, 1000·1000 = 1000000.
        assertEquals("1000000", result.getStringExtra("dateTaken"));
        assertEquals(2048, result.getLongExtra("imageSize", 0));
    }

    @Test
    public void withNoPicturesTheChooserCloses() {
        Activity chooser = Robolectric.buildActivity(SelectPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class)).setup().get();
        TestSupport.idle(1);
        // With no rows in the table, the chooser finishes on its own.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void sameNamedFoldersOnTwoVolumesAreTwoTiles() {
        // Two Camera pictures share bucket 11 on internal storage, and one Camera picture on the
        // SD card has bucket 33.
        picture("/storage/emulated/0/DCIM/Camera/IMG_1.jpg", "Camera", 11, 1000, 2048);
        picture("/storage/1234-5678/DCIM/Camera/IMG_2.jpg", "Camera", 33, 2000, 1024);
        picture("/storage/emulated/0/DCIM/Camera/IMG_3.jpg", "Camera", 11, 3000, 4096);
        Activity chooser = Robolectric.buildActivity(SelectPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class)).setup().get();
        TestSupport.idle(1);

        // the internal card's folder and the SD card's folder, each with its own pictures
        GridView buckets = chooser.findViewById(R.id.grid);
        // Tiles follow bucket id, not folder name, so the two Camera folders give two tiles.
        assertEquals(2, buckets.getCount());
        assertEquals("Camera - 2 pictures", ((TextView) buckets.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Tile 0 counts two pictures, so it is bucket 11; tile 1 is the SD card folder with its
        // single picture.
        tapItem(chooser, 1);
        assertEquals(1, ((GridView) chooser.findViewById(R.id.grid)).getCount());
        tapItem(chooser, 0);
        // The only picture of the SD card folder is the one returned.
        assertEquals("/storage/1234-5678/DCIM/Camera/IMG_2.jpg", shadowOf(chooser).getResultIntent().getStringExtra("imgPath"));
    }
}
