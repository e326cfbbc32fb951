/*
 * Robolectric tests of the camera screen's filter list. open grants permissions, adds cameras and
 * builds the activity, recording each controller in a static list that closeAll pauses, stops and
 * destroys after every test. tap clicks a view and then idles. tile finds a filter by its shown
 * name among the list's attached children only, so callers scroll first. The tests check that a
 * picked filter reaches the renderer, is highlighted and saved in preferences, and that a long
 * press adds or removes a favourite.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.filter.helper.FilterType;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera screen's filter list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CameraFilterTest {
    /**
     * Static, so it collects controllers across open calls within one test (one test opens the
     * screen twice); closeAll empties it.
     */
    private static final List<ActivityController<CameraMainSelfie15Activity>> opened = new ArrayList<>();

    /**
     * The camera screen as CameraMainSelfie15ActivityTest.start opens it; closed again after the
     * test, so its broadcast receivers do not outlive it.
     */
    static CameraMainSelfie15Activity open() {
        TestSupport.grantPermissions();
        TestSupport.addCameras();
        // fullScreen is static and is reset before every open, so a value from an earlier test
        // cannot carry over.
        CameraMainSelfie15Activity.fullScreen = false;
        ActivityController<CameraMainSelfie15Activity> controller = Robolectric.buildActivity(CameraMainSelfie15Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraMainSelfie15Activity.class)).setup();
        opened.add(controller);
        TestSupport.idle(1);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<CameraMainSelfie15Activity> controller : opened) {
            // Taking the activity down to destroyed unregisters its broadcast receivers before the
            // next test builds a new screen.
            controller.pause().stop().destroy();
        }
        // Clearing the list stops a later test from destroying the same controllers a second time.
        opened.clear();
    }

    @After
    public void close() {
        closeAll();
    }

    static void tap(View view) {
        view.performClick();
        TestSupport.idle(1);
    }

    /** The effect panel's tab at this position, scrolled into view. */
    static View tab(CameraMainSelfie15Activity camera, int position) {
        RecyclerView tabs = camera.findViewById(R.id.sticker_tab_list);
        // Scrolling first makes the holder at that position get laid out;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // .itemView would then throw.
        tabs.scrollToPosition(position);
        TestSupport.idle(1);
        return tabs.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View tile(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are searched, so a tile scrolled out of view reads as missing
            // and throws the AssertionError below.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.filter_thumb_name)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.filter_root);
            }
        }
        throw new AssertionError("no filter tile " + name);
    }

    @Test
    public void pickedFilterReachesTheRendererAndIsKept() throws Exception {
        // dialogCount is static; resetting it to 0 makes the first pick show the rate dialog no
        // matter which tests ran earlier.
        CameraDialogUtils.dialogCount = 0;
        CameraMainSelfie15Activity camera = open();
        assertEquals(FilterType.NONE, camera.glRender.filterType);
        tap(camera.findViewById(R.id.ib_filter));
        RecyclerView list = camera.findViewById(R.id.filter_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The first pick of a filter ever shows the rate dialog instead; the user closes it.
        tap(tile(list, "Oslo"));
        Dialog rate = ShadowDialog.getLatestDialog();
        tap(rate.findViewById(R.id.later));
        // Closing the rate dialog leaves the filter unapplied, so the same tile has to be tapped a
        // second time.
        assertEquals(FilterType.NONE, camera.glRender.filterType);
        tap(tile(list, "Oslo"));
        assertEquals(FilterType.OSLO, camera.glRender.filterType);
        TestSupport.screenshot(camera, "camera_filters");
        assertFalse(camera.glRender.isEffectPending());
        assertEquals(camera.getResources().getColor(R.color.primary_color),
                ((TextView) tile(list, "Oslo").findViewById(R.id.filter_thumb_name)).getCurrentTextColor());
        // The pick is saved under camera_filter as the enum name, which the second open reads
        // back.
        assertEquals("OSLO", PreferenceManager.getDefaultSharedPreferences(camera).getString("camera_filter", null));

        // The camera screen opened again starts with it.
        CameraMainSelfie15Activity again = open();
        assertEquals(FilterType.OSLO, again.glRender.filterType);
        tap(again.findViewById(R.id.ib_filter));
        assertEquals(again.getResources().getColor(R.color.primary_color),
                ((TextView) tile((RecyclerView) again.findViewById(R.id.filter_list), "Oslo").findViewById(R.id.filter_thumb_name)).getCurrentTextColor());
    }

    @Test
    public void longPressFarDownTheListAddsAndRemovesAFavouriteTheListIsToldOf() {
        // The favourite lists and count are static, so clearing them makes count the base list
        // without favourites.
        FilterAdapter.favoriteNames.clear();
        FilterAdapter.favoriteTypeNames.clear();
        FilterAdapter.favoriteCount = 0;
        CameraMainSelfie15Activity camera = open();
        tap(camera.findViewById(R.id.ib_filter));
        RecyclerView list = camera.findViewById(R.id.filter_list);
        FilterAdapter adapter = (FilterAdapter) list.getAdapter();
        int count = adapter.getItemCount();
        // The count is kept in a one-element array so the anonymous observer can change it.
        final int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        list.scrollToPosition(adapter.filters.indexOf(FilterType.SAKURA));
        TestSupport.idle(1);
        tile(list, "Sakura").performLongClick();
        // One long press means one onChanged, one extra item, and a SAKURA copy at index 2 near
        // the top.
        assertEquals(1, changes[0]);
        assertEquals(count + 1, adapter.getItemCount());
        assertEquals(FilterType.SAKURA, adapter.filters.get(2));
        // lastIndexOf skips the copy at index 2 and returns the original tile further down; a
        // second long press there removes the favourite, so the count returns to its base value.
        list.scrollToPosition(adapter.filters.lastIndexOf(FilterType.SAKURA));
        TestSupport.idle(1);
        tile(list, "Sakura").performLongClick();
        assertEquals(2, changes[0]);
        assertEquals(count, adapter.getItemCount());
    }
}
