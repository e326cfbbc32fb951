/*
 * Checks the Fruit group on the editor's filter page. Opening the group puts a FruitFilterAdapter
 * with six entries in the list, and entry 0 has no chain. Each other entry, when tapped, must show
 * what its own chain gives on a mutable ARGB_8888 copy of the picture. The editor's mainBitmap
 * stays the same object and keeps its colour throughout, and tapping entry 0 shows that object
 * again.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.shown;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each Fruit filter is its own chain of sub-filters, run on a copy of the picture. */
@RunWith(RobolectricTestRunner.class)
public class FruitFilterAdapterTest {
    /**
     * Its three channels differ, so a filter that changes any one of them shows up at the sampled
     * pixel.
     */
    private static final int ORIGINAL = Color.rgb(90, 140, 200);

    @Test
    public void eachFruitFilterAppliesItsOwnChainToACopyOfThePicture() throws Exception {
        // AsyncTasks run inline, so a filter's result is already shown when tapItem returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditPhotoCamSelfie15Activity editor = openEditor(picture(60, 80, ORIGINAL));
        Bitmap before = editor.mainBitmap;
        tap(editor, R.id.btn_fliter);
        View page = editor.filterFragment.getView();
        tap(page.findViewById(R.id.filters_fruit));
        RecyclerView list = page.findViewById(R.id.filters_list);
        FruitFilterAdapter fruit = (FruitFilterAdapter) list.getAdapter();
        // Six entries: the untouched picture plus five chains.
        assertEquals(6, fruit.getItemCount());
        assertNull("the first entry is the picture itself", fruit.filterChains.get(0));

        Set<Integer> results = new HashSet<>();
        // Starts at 1 because entry 0 has a null chain.
        for (int position = 1; position < fruit.getItemCount(); position++) {
            tapItem(list, position, R.id.icon);
            // The chain runs on a copy, so the expected pixel is computed apart from the editor's
            // bitmap, which the asserts below require to be unchanged.
            Bitmap expected = fruit.filterChains.get(position).apply(before.copy(Bitmap.Config.ARGB_8888, true));
            // Pixel (30, 40) is the centre of the 60 by 80 picture.
            assertEquals("filter " + position, expected.getPixel(30, 40), shown(editor).getPixel(30, 40));
            results.add(shown(editor).getPixel(30, 40));
        }
        // The set drops duplicates, so five members means no two chains gave the same centre
        // pixel.
        assertEquals("five filters, five different results", 5, results.size());
        // assertSame requires the same object: filtering changes only what shown() returns, never
        // mainBitmap.
        assertSame(before, editor.mainBitmap);
        assertEquals(ORIGINAL, before.getPixel(30, 40));

        // back to the first entry: the picture is shown as it is
        tapItem(list, 0, R.id.icon);
        // Entry 0 shows the very mainBitmap object, not a filtered copy.
        assertSame(before, shown(editor));
        // The iterator gives one of the five results, whichever comes first, and it must differ
        // from the original colour.
        assertNotEquals(ORIGINAL, (int) results.iterator().next());
    }
}
