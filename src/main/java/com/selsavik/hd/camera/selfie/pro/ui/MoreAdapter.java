/*
 * Shows a fixed menu of eight option keys, built once in the constructor in the order timer, grid,
 * HDR, tilt-shift, collage, sound, straighten, pro. Binding a row asks the ItemStateProvider, when
 * one is set, whether the option is on and enabled and what label to show, and falls back to the
 * static icon and label tables otherwise. A tap is passed on as the item's key to the
 * OnItemClickListener. Every view created by the adapter is also appended to rotatableViews.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the camera screen's "more" menu (timer, grid, HDR, tilt-shift, collage, shutter sound,
 * level, pro mode). Each item shows an icon, selected while its option is on, and a label. The
 * item views are kept in rotatableViews so the screen can turn them with the device.
 */
public final class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {
    /**
     * These keys are both the list entries and the values handed to the provider and the click
     * listener; the icon and label switches match them by string equality.
     */
    public static final String ITEM_TIMER = "timer";
    public static final String ITEM_GRID = "grid";
    public static final String ITEM_HDR = "hdr";
    public static final String ITEM_TILT_SHIFT = "tilt_shift";
    public static final String ITEM_COLLAGE = "collage";
    public static final String ITEM_SOUND = "sound";
    public static final String ITEM_STRAIGHTEN = "straighten";
    public static final String ITEM_PRO = "pro";

    /**
     * Every bound item view, for MainUI.rotateViews.
     */
    public final ArrayList<View> rotatableViews = new ArrayList<>();
    private final Context context;
    private final List<String> items = new ArrayList<>();
    private ItemStateProvider stateProvider;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    /**
     * Tells the adapter whether an item's option is on, whether it can be used, and the label
     * to show (the timer shows its delay).
     */
    public interface ItemStateProvider {
        boolean isItemOn(String item);

        boolean isItemEnabled(String item);

        String getItemLabel(String item);
    }

    /**
     * stateProvider may be null; onBindViewHolder then shows every item off, enabled and with its
     * default label.
     */
    public MoreAdapter(Context context, ItemStateProvider stateProvider) {
        this.context = context;
        this.stateProvider = stateProvider;
        items.add(ITEM_TIMER);
        items.add(ITEM_GRID);
        items.add(ITEM_HDR);
        items.add(ITEM_TILT_SHIFT);
        items.add(ITEM_COLLAGE);
        items.add(ITEM_SOUND);
        items.add(ITEM_STRAIGHTEN);
        items.add(ITEM_PRO);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what later binds
     * show.
     */
    public final List<String> getItems() {
        return items;
    }

    /**
     * The default branch covers ITEM_PRO and any unknown key alike, so an unrecognised string gets
     * the pro icon; a null key throws NullPointerException, as a Java switch on a null String
     * does.
     */
    public static int getIconRes(String item) {
        switch (item) {
            case ITEM_TIMER:
                return R.drawable.ic_more_timer;
            case ITEM_GRID:
                return R.drawable.ic_more_grid;
            case ITEM_HDR:
                return R.drawable.ic_more_hdr;
            case ITEM_TILT_SHIFT:
                return R.drawable.ic_more_tilt_shift;
            case ITEM_COLLAGE:
                return R.drawable.ic_more_collage;
            case ITEM_SOUND:
                return R.drawable.ic_more_sound;
            case ITEM_STRAIGHTEN:
                return R.drawable.ic_more_straighten;
            default:
                return R.drawable.ic_more_pro;
        }
    }

    /**
     * Falls back to the pro label for any key not listed, exactly as getIconRes does.
     */
    public static int getLabelRes(String item) {
        switch (item) {
            case ITEM_TIMER:
                return R.string.more_timer;
            case ITEM_GRID:
                return R.string.more_grid;
            case ITEM_HDR:
                return R.string.more_hdr;
            case ITEM_TILT_SHIFT:
                return R.string.more_tilt_shift;
            case ITEM_COLLAGE:
                return R.string.more_collage;
            case ITEM_SOUND:
                return R.string.more_sound;
            case ITEM_STRAIGHTEN:
                return R.string.more_straighten;
            default:
                return R.string.more_pro;
        }
    }

    /**
     * Views are recycled, so rotatableViews grows once per created holder, not once per bound
     * item.
     */
    @Override
    public final MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);
        rotatableViews.add(view);
        return new MoreViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MoreViewHolder holder, int position) {
        // The item key is final so the click listener below can capture it.
        final String item = items.get(position);
        holder.icon.setImageResource(getIconRes(item));
        boolean on = stateProvider != null && stateProvider.isItemOn(item);
        boolean enabled = stateProvider == null || stateProvider.isItemEnabled(item);
        holder.icon.setSelected(on);
        holder.itemView.setEnabled(enabled);
        // A disabled item is dimmed to 40% opacity as well as being marked disabled.
        holder.itemView.setAlpha(enabled ? 1.0f : 0.4f);
        String label = stateProvider != null ? stateProvider.getItemLabel(item) : null;
        // A non-null label from the provider wins; for example the timer can show its delay
        // instead of the fixed string.
        holder.name.setText(label != null ? label : context.getString(getLabelRes(item)));
        // The listener is set again on every bind because a recycled holder may now show a
        // different item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks, and disabled rows are ignored.
                if (listener != null && view.isEnabled()) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon and label views once per inflated row so binds do not search the layout
     * again.
     */
    static final class MoreViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MoreViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_more);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
