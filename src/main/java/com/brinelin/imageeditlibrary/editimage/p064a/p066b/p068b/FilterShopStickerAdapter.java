/*
 * Lists the six downloadable sticker sets as icons taken from two parallel arrays. Each bind reads
 * the default SharedPreferences to decide whether a set is downloaded: any non-null string under
 * the set's key counts, even an empty one. Binding stops the row's loading spinner and sets or
 * clears the highlight. No click handling is wired here.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.loading.RotateLoading;

/**
 * The sticker page of the effect shop: the downloadable sticker sets of the editor's sticker tool.
 * A set the sticker tool has downloaded (its preference holds the zip path) is shown highlighted.
 */
public final class FilterShopStickerAdapter extends RecyclerView.Adapter<FilterShopStickerAdapter.StickerSetViewHolder> {
    /**
     * Preference keys of the sets, in the sticker tool's tab order.
     */
    private static final String[] SET_KEYS = {"emojis", "face", "glass", "heart", "shines", "stars"};
    /**
     * Must match SET_KEYS in length and order. getItemCount uses the length of SET_KEYS, so a
     * shorter icon array would throw while binding.
     */
    private static final int[] SET_ICONS = {
            R.drawable.ic_tab_emojis,
            R.drawable.ic_tab_face,
            R.drawable.ic_tab_glass,
            R.drawable.ic_tab_heart,
            R.drawable.ic_tab_shines,
            R.drawable.ic_tab_stars
    };
    /**
     * Used only to open the default preferences.
     */
    private final Context context;

    public FilterShopStickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads the preference again on every call, so a change shows at the next bind. The position
     * must be 0 to 5.
     */
    public boolean isDownloaded(int position) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SET_KEYS[position], null) != null;
    }

    @Override
    public int getItemCount() {
        return SET_KEYS.length;
    }

    @Override
    public StickerSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_type_item, parent, false);
        return new StickerSetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerSetViewHolder holder, int position) {
        holder.iconView.setImageResource(SET_ICONS[position]);
        // Stopped on every bind so a recycled holder does not keep spinning from an earlier row.
        holder.progressBar.stopLoading();
        if (isDownloaded(position)) {
            // Without this else branch, a recycled holder would keep a downloaded row's
            // background.
            holder.itemLayout.setBackgroundResource(R.drawable.shape_filter_item_bg_sticker);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    public static class StickerSetViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView iconView;
        public RotateLoading progressBar;

        public StickerSetViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.sticker_item_layout);
            iconView = itemView.findViewById(R.id.icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
