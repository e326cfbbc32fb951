/*
 * Checks that prime entries in the effect and filter lists are locked, with no camera screen. A
 * bare activity serves as context, preferences turn the prime offer on, and a local receiver
 * records each "show_prime_view" action. Single items are bound straight from each adapter and
 * tapped. A locked tap must only send that broadcast, leaving the listener and the selection
 * untouched, while a free tap reaches the listener. Turning the offer off and binding again shows
 * the same filter unlocked.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.p187e.EffectAdapter;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.selsavik.hd.camera.selfie.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prime entries of the effect and filter lists: with the prime offer shown and the store stand-in
 * answering unpaid, they carry the prime badge and a tap asks for prime instead of applying them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedEntryTest {
    /**
     * Actions the receiver got, in arrival order; its count also proves that free taps send
     * nothing.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /**
     * Creates a holder of the position's view type and binds it without a RecyclerView. The badge
     * thus reflects the preferences at bind time, which is why the pink tile is bound again after
     * the offer is turned off.
     */
    private static View bind(RecyclerView.Adapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The main looper is idled after the click so that posted work, including local broadcast
     * delivery, finishes before the asserts.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primeEntriesAreLockedForUnpaidUsersWhileOthersApply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The first rate dialog has been seen already.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_the_user_show_prime_view", true)
                .putBoolean("prime_first_show_mix_rate_dialog", true).apply();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("show_prime_view"));

        // Fills the static effect list that the adapter is built from.
        HardCodeData.initEffectList();
        EffectAdapter effects = new EffectAdapter(activity, HardCodeData.effectList);
        final List<String> picked = new ArrayList<>();
        effects.setOnEffectChangeListener(item -> picked.add(item.id));
        View locked = bind(effects, parent, 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.prime_icon).getVisibility());
        // The locked effect sends one broadcast and keeps selectedPosition at -1; since picked
        // later holds only the free id, the listener was not called.
        tap(locked);
        assertEquals(Arrays.asList("show_prime_view"), broadcasts);
        assertEquals(-1, effects.selectedPosition);
        View free = bind(effects, parent, 2);
        assertEquals(View.GONE, free.findViewById(R.id.prime_icon).getVisibility());
        // The free entry at position 2 reports its id to the listener and becomes the selected
        // position.
        tap(free);
        assertEquals(Arrays.asList("50109_2"), picked);
        assertEquals(2, effects.selectedPosition);

        // The list holds every FilterType in enum order, so indexOf gives each filter's adapter
        // position.
        FilterAdapter filters = new FilterAdapter(activity, Arrays.asList(FilterType.values()));
        final List<FilterType> chosen = new ArrayList<>();
        filters.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int position, FilterType filterType) {
                chosen.add(filterType);
            }

            @Override
            public void onFilterPositionChanged(int position) {
            }
        });
        int pink = filters.filters.indexOf(FilterType.PINK);
        View pinkTile = bind(filters, parent, pink);
        assertEquals(View.VISIBLE, pinkTile.findViewById(R.id.prime_icon).getVisibility());
        // The tap goes to filter_root inside the tile, where the filter click is handled.
        tap(pinkTile.findViewById(R.id.filter_root));
        assertEquals(Arrays.asList("show_prime_view", "show_prime_view"), broadcasts);
        assertEquals(0, chosen.size());
        View original = bind(filters, parent, filters.filters.indexOf(FilterType.NONE));
        assertEquals(View.GONE, original.findViewById(R.id.prime_icon).getVisibility());
        tap(original.findViewById(R.id.filter_root));
        assertEquals(Arrays.asList(FilterType.NONE), chosen);

        // Without the prime offer nothing is locked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_the_user_show_prime_view", false).apply();
        // apply() updates the in-memory preferences at once, so this bind already sees the offer
        // off: no badge, the tap applies PINK, and the broadcast count stays at 2.
        pinkTile = bind(filters, parent, pink);
        assertEquals(View.GONE, pinkTile.findViewById(R.id.prime_icon).getVisibility());
        tap(pinkTile.findViewById(R.id.filter_root));
        assertEquals(Arrays.asList(FilterType.NONE, FilterType.PINK), chosen);
        assertEquals(2, broadcasts.size());
    }
}
