/*
 * Checks the editor's filter page across every tab and its strength slider, and opening a group
 * requested before the editor starts. The first test places the local server's lut_1.png in each
 * LUT group folder and marks each group downloaded in preferences, so no store download is needed.
 * It then applies the first filter of each of the fifteen tabs, sets half strength, and checks the
 * committed pixel against an alpha blend of the original and filtered colours. The second test
 * checks that the edit_filter_retro request opens the outside_r list once and is then cleared.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.shown;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tapItem;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.OutsideRFilterAdapter;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterListFragmentTest extends WithLocalServer {
    /**
     * The eleven store group ids, used here as folder names and preference keys alike.
     */
    private static final String[] LUT_GROUPS = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m",
            "seaside_a", "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};
    /**
     * Fifteen tabs: four outside LUT_GROUPS, then the eleven groups in store order.
     */
    private static final int[] TABS = {R.id.filters_vintage, R.id.filters_fruit, R.id.filters_art, R.id.filters_halo,
            R.id.filters_outside_r, R.id.filters_blackwhite, R.id.filters_life, R.id.filters_portrait_b,
            R.id.filters_portrait_m, R.id.filters_seaside_a, R.id.filters_foodie_a, R.id.filters_stilllife_c,
            R.id.filters_architecture_m, R.id.filters_outside_v, R.id.filters_season};
    private static final int ORIGINAL = Color.rgb(90, 140, 200);

    @Test
    public void appliesAFilterOfEachGroupAndCommitsItAtTheChosenStrength() throws Exception {
        // The filter shop downloads a LUT group into files/filter_shop/<group>/ and
        // sets the preference <group> to 1; the test starts past that download, with the local
        // server's LUT in every group.
        Context app = RuntimeEnvironment.getApplication();
        for (String group : LUT_GROUPS) {
            File dir = new File(FilterShop.getFilterGroupDir(app.getFilesDir().getPath(), group));
            dir.mkdirs();
            // Files.copy without options fails if lut_1.png already exists, so each group may
            // appear only once in LUT_GROUPS.
            Files.copy(new File(AssetTools.SERVER_FILES, "filter_shop/lut_1.png").toPath(), new File(dir, "lut_1.png").toPath());
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(group, 1).apply();
        }
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, ORIGINAL));
        tap(editor, R.id.btn_fliter);
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "filter_groups");
        View page = editor.filterFragment.getView();
        final View list = page.findViewById(R.id.filters_layout);
        RecyclerView filters = page.findViewById(R.id.filters_list);

        for (int tab : TABS) {
            tap(page.findViewById(tab));
            // Art and Halo first download their pack from the local server
            waitFor("the list of " + page.getResources().getResourceEntryName(tab) + " opens", list::isShown);
            // Position 1 is the first real filter, after "Original" at 0.
            tapItem(filters, 1, R.id.icon);
            waitFor(page.getResources().getResourceEntryName(tab) + " changes the picture",
                    () -> shown(editor).getPixel(shown(editor).getWidth() / 2, shown(editor).getHeight() / 2) != ORIGINAL);
            TestSupport.screenshot(editor, "filter_" + page.getResources().getResourceEntryName(tab));
            // Season is the last tab, so its filter stays active for the strength step instead of
            // returning to the type list.
            if (tab != R.id.filters_season) {
                tap(page.findViewById(R.id.filters_back_to_type));
            }
        }

        // Season's warm LUT at half strength: the strength bar is set through its touch layer
        int filtered = shown(editor).getPixel(150, 200);
        SeekBar strength = editor.filterAlphaSeekbar;
        // The touch lands at the bar's horizontal middle, on its top edge, so the progress moves
        // to about half.
        AssetTools.drag(editor.filterAlphaTouchLayout, strength.getLeft() + strength.getWidth() / 2f, strength.getTop());
        // Converts progress to 0..255; with max 100 and progress 50, 2.55 * 50 = 127.5, truncated
        // to 127.
        int alpha = (int) (255f / strength.getMax() * strength.getProgress());
        assertEquals(50, strength.getProgress(), 3);
        tap(editor.commitButton);
        waitFor("commit ends the filter tool", () -> editor.currentMode == 0);

        int committed = editor.mainBitmap.getPixel(150, 200);
        assertNotEquals(ORIGINAL, committed);
        // Red and blue must each be within 2 of blend(original, filtered, alpha); green is not
        // checked.
        assertEquals(blend(Color.red(ORIGINAL), Color.red(filtered), alpha), Color.red(committed), 2);
        assertEquals(blend(Color.blue(ORIGINAL), Color.blue(filtered), alpha), Color.blue(committed), 2);
        assertEquals(300, editor.mainBitmap.getWidth());
    }

    @Test
    public void aGroupAskedForBeforeTheEditorOpensIsOpenedOnceOnEntry() throws Exception {
        // "retro" asked for through the preference the main menu reads, its group downloaded
        Context app = RuntimeEnvironment.getApplication();
        // The folder, the copied LUT and the outside_r preference fake a finished download;
        // edit_filter_retro is the request the editor reads on entry.
        File dir = new File(FilterShop.getFilterGroupDir(app.getFilesDir().getPath(), "outside_r"));
        dir.mkdirs();
        Files.copy(new File(AssetTools.SERVER_FILES, "filter_shop/lut_1.png").toPath(), new File(dir, "lut_1.png").toPath());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("outside_r", 1)
                .putBoolean("edit_filter_retro", true).apply();
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(60, 80, ORIGINAL));
        waitFor("the menu opens the filter tool on the retro group", () -> editor.findViewById(R.id.filters_layout) != null
                && editor.findViewById(R.id.filters_layout).isShown());
        View list = editor.findViewById(R.id.filters_layout);
        RecyclerView filters = editor.findViewById(R.id.filters_list);
        // The adapter class shows that the request opened the outside_r group.
        assertEquals(OutsideRFilterAdapter.class, filters.getAdapter().getClass());
        // The static pendingFilter is empty once the request has been handled.
        assertEquals("", FilterListFragment.pendingFilter);

        // After commit, reopening the filter tool shows the type list with the group list GONE, so
        // the request is used only once.
        tap(editor.commitButton);
        tap(editor, R.id.btn_fliter);
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Composites over onto under for one channel and rounds: under 90, over 190 and alpha 127 give
     * 190 * 0.498 + 90 * 0.502 ≈ 94.6 + 45.2 = 139.8, so 140.
     */
    private static int blend(int under, int over, int alpha) {
        return Math.round(over * alpha / 255f + under * (1 - alpha / 255f));
    }
}
