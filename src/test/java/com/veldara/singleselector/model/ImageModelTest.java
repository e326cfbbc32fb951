/*
 * Checks the album list that ImageModel.loadAllImages hands to its callback, built from rows the
 * test inserts into the fake media store. The load helper waits for the callback, which may arrive
 * on another thread. describe flattens an album to its name followed by its paths.
 */
package com.veldara.singleselector.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.veldara.singleselector.MediaStoreRows;
import com.veldara.singleselector.entry.Folder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the gallery builds its albums from the media store's rows. */
@RunWith(RobolectricTestRunner.class)
public class ImageModelTest {
    @Before
    public void mediaStore() {
        MediaStoreRows.install();
        TestSupport.grantPermissions();
    }

    private static List<Folder> load() throws Exception {
        // The AtomicReference carries the result across threads and stays null until the callback
        // runs, which is what waitFor polls.
        AtomicReference<ArrayList<Folder>> folders = new AtomicReference<>();
        ImageModel.loadAllImages(RuntimeEnvironment.getApplication(), folders::set);
        MediaStoreRows.waitFor(() -> folders.get() != null);
        return folders.get();
    }

    private static List<String> describe(Folder folder) {
        List<String> items = new ArrayList<>();
        items.add(folder.name);
        // An album without an image list describes as its name alone.
        if (folder.images != null) {
            for (Image image : folder.images) {
                items.add(image.path);
            }
        }
        return items;
    }

    @Test
    public void buildsTheThreeFixedAlbumsThenOnePerFolderName() throws Exception {
        List<Folder> empty = load();
        assertEquals(3, empty.size());
        assertEquals(Arrays.asList("My favorites"), describe(empty.get(0)));
        // The favourites album holds the shared favoriteImages list itself rather than a copy, so
        // changes to that list show in the album.
        assertSame(ImageSingleSelectorUtils.favoriteImages, empty.get(0).images);
        assertEquals(Arrays.asList("All pictures"), describe(empty.get(1)));
        assertEquals(Arrays.asList("All videos"), describe(empty.get(2)));

        // Dates are in seconds and rise by 100000000 per row, so old, trip, clip, other runs from
        // oldest to newest.
        String old = MediaStoreRows.add("DCIM/Camera/", "old.jpg", 1000000000L, 0xff000000);
        String trip = MediaStoreRows.add("Pictures/Trip/", "trip.jpg", 1100000000L, 0xff000000);
        String clip = MediaStoreRows.add("DCIM/Camera/", "clip.mp4", 1200000000L, 0);
        // another folder named Camera joins the same album
        String other = MediaStoreRows.add("Pictures/Camera/", "other.jpg", 1300000000L, 0xff000000);
        List<Folder> folders = load();
        // Three fixed albums plus one per folder name: Camera and Trip.
        assertEquals(5, folders.size());
        // All pictures also includes the video clip, listed newest first.
        assertEquals(Arrays.asList("All pictures", other, clip, trip, old), describe(folders.get(1)));
        assertEquals(Arrays.asList("All videos", clip), describe(folders.get(2)));
        // Video rows come back with a 2000 ms duration.
        assertEquals(2000L, folders.get(2).images.get(0).duration);
        assertEquals(Arrays.asList("Camera", other, clip, old), describe(folders.get(3)));
        assertEquals(Arrays.asList("Trip", trip), describe(folders.get(4)));
    }
}
