/*
 * Tests the filter store's group list under Robolectric: which rows show Free, Apply or Download,
 * and what tapping them does. Helpers open the store, scroll a row into view, and record the
 * actions of local broadcasts, which is how taps that ask for prime are counted. The first test
 * taps a locked group, then opens the row's video-or-prime dialog directly and lets it wait on a
 * rewarded video that never loads. The second seeds preferences so that only a download count of 1
 * unlocks a group, and checks that applying a downloaded group finishes the store with its name.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterShopAdapterTest {
    /**
     * Row index of the portrait_b group. The second test also uses rows 4 and 5, which its seeded
     * preferences set up as the rewarded and the oddly marked group.
     */
    private static final int PORTRAIT_B = 3;

    @Before
    public void newProcess() {
        // statics of the app start afresh with a new process; the test JVM keeps them across tests
        CameraDialogUtils.dialogCount = 0;
        // The first test leaves rewardPending true, so without this reset the test that runs next
        // would begin with a reward already pending.
        FilterCamShopSelfie15Activity.rewardPending = false;
    }

    /** The filter store as the editor's filter page opens it. */
    private static FilterCamShopSelfie15Activity openShop() {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start, resume and visible, so its list exists
        // when the helpers look it up.
        FilterCamShopSelfie15Activity shop = Robolectric.buildActivity(FilterCamShopSelfie15Activity.class,
                new Intent(app, FilterCamShopSelfie15Activity.class)).setup().get();
        TestSupport.idle(1);
        return shop;
    }

    private static View row(FilterCamShopSelfie15Activity shop, int position) {
        RecyclerView list = shop.findViewById(R.id.filter_group_lists);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is
        // scrolled to the row and the looper is idled first.
        list.scrollToPosition(position);
        TestSupport.idle(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns a list that grows as matching broadcasts are delivered, so callers read its size
     * only after idling the looper.
     */
    private static List<String> listen(Context context, String action) {
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return heard;
    }

    /**
     * Locked means Free shown, Apply and Download gone, no portrait_b filter files on disk, and a
     * stored count of 0.
     */
    private static void assertLocked(FilterCamShopSelfie15Activity shop, View row) {
        assertEquals(View.VISIBLE, row.findViewById(R.id.free).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());
        assertEquals(0, FilterShop.getFilterFiles(shop.getFilesDir().getPath(), "portrait_b").length);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(shop).getInt("portrait_b", 0));
    }

    @Test
    public void aLockedGroupStaysLockedWithNoAdFillAndNoPrime() throws Exception {
        FilterCamShopSelfie15Activity shop = openShop();
        TestSupport.screenshot(shop, "filter_shop");
        // The receiver is registered before any tap, so every request for prime from this point on
        // is counted.
        List<String> primeAsked = listen(shop, "show_prime_view");
        View row = row(shop, PORTRAIT_B);

        // the store answers unpaid: the card and its Free button ask for prime and download nothing
        row.findViewById(R.id.background).performClick();
        row.findViewById(R.id.free).performClick();
        // Local broadcasts are delivered through the main looper, so it is idled before the count
        // is read.
        TestSupport.idle(1);
        // One request for the card tap and one for the Free tap.
        assertEquals(2, primeAsked.size());
        assertLocked(shop, row);

        // The video-or-prime dialog is offered to other packages only (the package check stays in
        // force), so this part begins behind it: the row's dialog is opened as that branch does.
        FilterShopAdapter adapter = (FilterShopAdapter) ((RecyclerView) shop.findViewById(R.id.filter_group_lists)).getAdapter();
        // Opens the same dialog that a tap on a row at this position opens in other packages,
        // bound to this adapter and activity.
        FilterShopAdapter.showPrimeVideoDialog(adapter, shop, PORTRAIT_B);
        TestSupport.idle(1);
        // The latest dialog's decor view gives access to its buttons and loading layout.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.watch_video).performClick();
        TestSupport.idle(1);
        // the ad stand-in never fills: the dialog waits, retrying, and no reward unlocks the group
        TestSupport.idle(130);
        // The reward is recorded under filter_4 for row 3, just as row 4 goes with unlock_filter_5
        // in the next test.
        assertEquals("filter_4", FilterCamShopSelfie15Activity.rewardedFilterName);
        assertTrue(FilterCamShopSelfie15Activity.rewardPending);
        // While it waits, the dialog keeps its loading layout shown and its watch button hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.watch_video).getVisibility());
        // No reward arrived, so the unlock key for this group was never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("unlock_filter_4", false));
        dialog.findViewById(R.id.close).performClick();
        TestSupport.idle(1);
        // The row is looked up again after the dialog closes, so the check sees the list as it is
        // now.
        assertLocked(shop, row(shop, PORTRAIT_B));
    }

    @Test
    public void onlyTheDownloadMarkUnlocksAGroup() throws Exception {
        // Preferences are seeded before the store opens, so the adapter reads them when it binds
        // its rows.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // portrait_b downloaded; portrait_m only rewarded (its download never ran); seaside_a marked
        // with a value other than 1
        prefs.edit().putInt("portrait_b", 1).putBoolean("unlock_filter_5", true).putInt("seaside_a", 2).apply();
        FilterCamShopSelfie15Activity shop = openShop();
        List<String> primeAsked = listen(shop, "show_prime_view");

        View rewarded = row(shop, PORTRAIT_B + 1);
        assertEquals(View.VISIBLE, rewarded.findViewById(R.id.free).getVisibility());
        rewarded.findViewById(R.id.background).performClick();
        View marked = row(shop, PORTRAIT_B + 2);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.free).getVisibility());
        marked.findViewById(R.id.background).performClick();
        TestSupport.idle(1);
        // Both the rewarded row and the marked row answer their card tap with a request for prime.
        assertEquals(2, primeAsked.size());
        // Neither tap applied a group, so the store is still open.
        assertFalse(shop.isFinishing());

        // the downloaded group can be applied at once: its card returns it to the editor
        View downloaded = row(shop, PORTRAIT_B);
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, downloaded.findViewById(R.id.free).getVisibility());
        // A tap on the downloaded group's card applies it straight away.
        downloaded.findViewById(R.id.background).performClick();
        assertTrue(shop.isFinishing());
        // Result code 1 and the apply_filter extra are what the editor's filter page receives.
        assertEquals(1, shadowOf(shop).getResultCode());
        assertEquals("portrait_b", shadowOf(shop).getResultIntent().getStringExtra("apply_filter"));
    }
}
