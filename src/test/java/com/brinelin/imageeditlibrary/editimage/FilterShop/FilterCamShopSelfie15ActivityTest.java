/*
 * Drives the filter store end to end under Robolectric. The editor's filter page launches the
 * store, and a group is handed straight to the adapter's listener. The test waits for the download
 * and the Apply button, then feeds the store's result back to the editor, whose filter list
 * recolours the picture. The second test checks that the store's rewarded-ad retries stop once the
 * activity is destroyed. Both tests depend on device() clearing static state shared across tests
 * in one process and on faked Wi-Fi and free storage.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.shown;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.fragment.WithLocalServer;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopAdapter;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FilterCamShopSelfie15ActivityTest extends WithLocalServer {
    /**
     * Adapter position of the "portrait_b" group in the store list; the row there must read
     * "Blonde" and its files land under the "portrait_b" folder.
     */
    private static final int PORTRAIT_B = 3;
    /**
     * Single colour of the test picture; the pixel at (150, 200) moving away from it is the sign
     * that a filter was applied.
     */
    private static final int ORIGINAL = Color.rgb(90, 140, 200);

    @Before
    public void device() throws Exception {
        // the apply counter of the prime rate dialog, the pending reward and the local broadcasts
        // (with the receivers of earlier tests' shops) start afresh with a new process
        CameraDialogUtils.dialogCount = 0;
        FilterCamShopSelfie15Activity.rewardPending = false;
        // LocalBroadcastManager keeps its singleton in the private static field mInstance; nulling
        // it by reflection makes the next getInstance build a manager with no receivers left from
        // earlier tests.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // the device: free space on the data partition, on Wi-Fi
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active, connected Wi-Fi network, so connectivity checks treat the device as
        // online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Unlike AssetTools.tap, this idles through TestSupport.idle(1) rather than a fixed 300 ms on
     * the main looper, and a null view fails at isShown with a NullPointerException instead of an
     * assertion.
     */
    private static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        TestSupport.idle(1);
    }

    @Test
    public void downloadsAGroupFromTheServerAndTheEditorAppliesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, ORIGINAL));

        // the editor's filter page opens the store
        tap(editor.findViewById(R.id.btn_fliter));
        View page = editor.filterFragment.getView();
        tap(page.findViewById(R.id.filter_shop));
        // The filter page starts the store for a result; the same intent builds the store activity
        // and later lets receiveResult match the original request.
        Intent shopIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        FilterCamShopSelfie15Activity shop = Robolectric.buildActivity(FilterCamShopSelfie15Activity.class, shopIntent)
                .setup().get();
        TestSupport.idle(1);
        RecyclerView groups = shop.findViewById(R.id.filter_group_lists);
        // Eleven is the group count of the store data, the same count
        // JsonFilterShopDataBuilderTest checks against its ORDER array.
        assertEquals(11, groups.getAdapter().getItemCount());
        // Scrolling first makes the RecyclerView bind the row; for an unbound position
        // findViewHolderForAdapterPosition returns null.
        groups.scrollToPosition(PORTRAIT_B);
        TestSupport.idle(1);
        View row = groups.findViewHolderForAdapterPosition(PORTRAIT_B).itemView;
        assertEquals("Blonde", ((TextView) row.findViewById(R.id.tv_filter_group_name)).getText().toString());

        // A group's card starts its download only with prime or remove-ad (the store answers
        // unpaid and that check stays in force), so the test begins behind it: the group goes to
        // the store's listener as the card hands it on once that check passes.
        FilterGroupInfo blonde = JsonFilterShopDataBuilder.getFilterGroups(app).groupInfos.get(PORTRAIT_B);
        ((FilterShopAdapter) groups.getAdapter()).listener.onGroupSelected(blonde);
        // The download runs off the main thread, so waitFor alternates looper idling with real
        // sleeps; the holder is fetched afresh on each poll rather than cached, and a shown Apply
        // button marks completion.
        waitFor("the group is downloaded", () -> groups.findViewHolderForAdapterPosition(PORTRAIT_B) != null
                && groups.findViewHolderForAdapterPosition(PORTRAIT_B).itemView.findViewById(R.id.apply).isShown());
        TestSupport.screenshot(shop, "filter_shop_downloaded");
        // getFilterFiles skips thumbnails and .part files (see the folder test), so a length of 1
        // means one finished filter image.
        assertEquals(1, FilterShop.getFilterFiles(app.getFilesDir().getPath(), "portrait_b").length);

        // Apply closes the store with the group, and the editor's filter page opens its list
        tap(groups.findViewHolderForAdapterPosition(PORTRAIT_B).itemView.findViewById(R.id.apply));
        assertTrue(shop.isFinishing());
        // Robolectric does not route results between separately built activities, so the store's
        // result code and intent are delivered to the editor by hand.
        shadowOf(editor).receiveResult(shopIntent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        TestSupport.idle(1);
        assertTrue(page.findViewById(R.id.filters_portrait_b).isShown());
        assertTrue(page.findViewById(R.id.filters_layout).isShown());
        RecyclerView filters = page.findViewById(R.id.filters_list);
        // Position 0 holds "Original", which has no file, so position 1 is the first downloaded
        // filter of the group.
        waitFor("the group's filter is listed", () -> filters.findViewHolderForAdapterPosition(1) != null);
        tap(filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon));
        waitFor("the group's filter changes the picture", () -> shown(editor).getPixel(150, 200) != ORIGINAL);
        TestSupport.screenshot(editor, "filter_shop_applied");
        assertNotEquals(ORIGINAL, shown(editor).getPixel(150, 200));
        // The preference keyed by the group id reads 1 after the download; FilterListFragmentTest
        // writes the same key to fake one.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("portrait_b", 0));
    }

    @Test
    public void leavingTheShopEndsItsAdRetries() throws Exception {
        // setup() takes the store through create, start and resume.
        ActivityController<FilterCamShopSelfie15Activity> shop = Robolectric.buildActivity(FilterCamShopSelfie15Activity.class).setup();
        // the watch-video button asks for the rewarded ad; every load fails here, and is retried
        LocalBroadcastManager.getInstance(shop.get()).sendBroadcast(new Intent("show_filter_rewarded_video_ad"));
        // Ten seconds of simulated main-looper time must allow more than one failed load, which
        // the next assertion requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // retryAttempt is private, so reflection reads how many loads have failed so far.
        Field failedLoads = FilterCamShopSelfie15Activity.class.getDeclaredField("retryAttempt");
        failedLoads.setAccessible(true);
        assertTrue(failedLoads.getInt(shop.get()) > 1);
        shop.pause().stop().destroy();
        // The count is sampled after destroy, then five simulated minutes pass; an unchanged count
        // shows no retry ran after the store was left.
        int failedBeforeLeaving = failedLoads.getInt(shop.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(failedBeforeLeaving, failedLoads.getInt(shop.get()));
    }
}
