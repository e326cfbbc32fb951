/*
 * Checks the store's bundled group data against the app resources and the file tree the local
 * server serves, then checks how a group folder is read back. The first test walks the eleven
 * groups in store order, matching ids, folder names, size strings, filter counts against the
 * editor's name arrays, and every download URL against a real file. The second test fills a folder
 * with mixed names and expects filter files and thumbnails each returned sorted, with partial
 * downloads left out.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonFilterShopDataBuilderTest {
    /** The store's order: the adapter's pictures and unlock keys and the editor's tabs follow it. */
    private static final String[] ORDER = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m", "seaside_a",
            "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};

    @Test
    public void theShopDataListsTheGroupsInStoreOrderWithFilesTheServerHolds() {
        Context app = RuntimeEnvironment.getApplication();
        FilterShopModel model = JsonFilterShopDataBuilder.getFilterGroups(app);
        assertEquals(ORDER.length, model.groupCount);
        int filters = 0;
        for (int i = 0; i < ORDER.length; i++) {
            FilterGroupInfo group = model.groupInfos.get(i);
            assertEquals(ORDER[i], group.filterId);
            assertEquals(ORDER[i], group.folderName);
            // the shops read the size as megabytes before "M"
            assertTrue(Float.parseFloat(group.size.split("M")[0]) > 0);
            // the editor lists "Original" and then one name per downloaded file
            int names = app.getResources().getStringArray(app.getResources().getIdentifier(ORDER[i] + "_filters", "array",
                    app.getPackageName())).length;
            // The name array starts with "Original", which has no download, hence names - 1; a
            // group with 4 names has 3 filters.
            assertEquals(names - 1, group.filters.size());
            ArrayList<String> urls = FilterShop.getFilterGroupUrls(group);
            // Each filter contributes two URLs, so a group of 3 filters yields 6.
            assertEquals(2 * group.filters.size(), urls.size());
            for (String url : urls) {
                assertTrue(url, url.startsWith("http://localhost:8731/filter_shop/"));
                // Stripping scheme, host and port leaves a path such as filter_shop/..., resolved
                // under stubs/server/files, so every URL must name an existing file.
                assertTrue(url, new File("stubs/server/files", url.substring("http://localhost:8731/".length())).isFile());
            }
            for (JsonFilterData data : group.filters) {
                assertEquals(ORDER[i], data.groupId);
            }
            filters += group.filters.size();
        }
        // Both modelCount and the flat jsonFilterDatas list total the filters across all groups.
        assertEquals(filters, model.modelCount);
        assertEquals(filters, model.jsonFilterDatas.size());
    }

    @Test
    public void aGroupFolderListsItsFiltersAndTheirThumbnailsInOneOrder() throws Exception {
        String filesDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // With no folder yet, getFilterFiles returns an empty array rather than failing.
        assertEquals(0, FilterShop.getFilterFiles(filesDir, "season").length);
        File dir = new File(FilterShop.getFilterGroupDir(filesDir, "season"));
        dir.mkdirs();
        // Names are created out of order and include a .part file, so the assertions below test
        // sorting and the exclusion of thumbnails and partial downloads.
        for (String name : new String[] {"b.png", "b_thumb.png", "a.png", "a_thumb.png", "c.png.part"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // Only a.png then b.png are expected, as full paths under the group folder; the _thumb
        // files come back separately in the same order.
        assertArrayEquals(new String[] {new File(dir, "a.png").getPath(), new File(dir, "b.png").getPath()},
                FilterShop.getFilterFiles(filesDir, "season"));
        assertArrayEquals(new String[] {new File(dir, "a_thumb.png").getPath(), new File(dir, "b_thumb.png").getPath()},
                FilterShop.getThumbnailFiles(filesDir, "season"));
    }
}
