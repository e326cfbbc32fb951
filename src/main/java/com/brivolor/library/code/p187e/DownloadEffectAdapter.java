/*
 * Shows a strip of effect thumbnails whose names come from a list of strings, and reports a tapped
 * effect to a listener. Position 0 is a fixed entry that opens Cam12CamManageStickerActivity.
 * Entries equal to the text "null" show a built-in drawable and cannot be tapped. Every other
 * entry loads a remote PNG through Glide. A tap stores the position in selectedPosition and
 * rebinds every row, so the highlight moves, and the listener receives a StickerItem2 built from
 * the name.
 */
package com.brivolor.library.code.p187e;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.Cam12CamManageStickerActivity;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.p063d.SecretUtils;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

public final class DownloadEffectAdapter extends RecyclerView.Adapter<DownloadEffectAdapter.DownloadViewHolder> {
    /**
     * May be null after construction; onBindViewHolder then fills it from
     * CameraMainSelfie15Activity.getInstance(), but onCreateViewHolder inflates with it before any
     * bind.
     */
    Activity activity;
    ArrayList<String> effectNames;
    DownloadEffectChangeListener effectChangeListener;

    public DownloadEffectAdapter(Activity activity, ArrayList<String> effectNames) {
        this.activity = activity;
        this.effectNames = effectNames;
    }

    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    public int selectedPosition = -1;

    @Override
    public final void onBindViewHolder(DownloadViewHolder holder, final int position) {
        if (activity == null) {
            activity = CameraMainSelfie15Activity.getInstance();
        }
        // Position 0 never reads effectNames.get(0), so the list's first element is only a slot
        // that keeps the other names at their adapter positions.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else {
            // Compares against the literal text "null", not a null reference; such entries get a
            // fixed image and, further down, no click handler.
            if (effectNames.get(position).equals("null")) {
                holder.thumbImage.setImageResource(R.drawable.sticker_world_cup_9);
            } else {
                // The URL is a decrypted base, then File.separator, then the name, then ".png", so
                // the name "abc" gives base/abc.png; cnMode only chooses which base is used.
                if (NetWorkUtils.cnMode) {
                    Glide.with(activity).load(SecretUtils.decrypt("Exc3NIEOw7r76afAIELGp9uzRl/hcgBFp/kBD7aTgbJrCHYk2VFGtUOlwUtkQ7mUxiPZjIqOGSCtDfNcIr4QMJ==") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                } else {
                    Glide.with(activity).load(SecretUtils.decrypt("g4nnYkYjsNws1rABvRWBUh/U0XgJbYRTDiImPgw7rJXLNGuJXKPKPermVf6W8XfYAgkVI8qbxLc=") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                }
            }
        }

        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        // Holders are recycled, so the loading and badge views are reset on every bind; nothing in
        // this adapter ever makes them visible again.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stopLoading();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideoIcon.setVisibility(View.GONE);
        if (position == 0) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinding every row clears the highlight on the previously selected row as
                    // well as drawing the new one.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    Intent intent = new Intent(activity, Cam12CamManageStickerActivity.class);
                    // NEW_TASK is set on the intent before starting Cam12CamManageStickerActivity
                    // from the stored activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            });
        } else {
            if (!effectNames.get(position).equals("null")) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedPosition = position;
                        notifyDataSetChanged();
                        // The item carries the name as its first and third values, the file path
                        // under DemoConstants.getOnlineEffectDir() joined with the name, and the
                        // type text "effect".
                        HardCodeData.StickerItem2 sticker = new HardCodeData.StickerItem2(
                                effectNames.get(position),
                                DemoConstants.getOnlineEffectDir() + File.separator + effectNames.get(position),
                                effectNames.get(position),
                                "effect");

                        if (effectChangeListener != null) {
                            effectChangeListener.onEffectSelected(sticker);
                        }
                    }
                });
            } else {
                // A recycled holder may still carry a listener from an earlier position, so it is
                // removed here for "null" entries.
                holder.rootView.setOnClickListener(null);
            }

        }
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // The count includes the slot at position 0.
        return effectNames.size();
    }

    public final void setOnEffectChangeListener(DownloadEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    /**
     * Removes the highlight without notifying the listener.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Moves the highlight only; the listener is not called, and no range check is made on the
     * position.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and rebinds; selectedPosition is kept, so it may point at a
     * different name afterwards.
     */
    public final void updateEffectNames(ArrayList<String> effectNames) {
        this.effectNames = effectNames;
        notifyDataSetChanged();
    }

    public interface DownloadEffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 item);
    }

    @Override
    public final DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.online_effect_item_layout, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.rootView = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.downloadProgress = view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideoIcon = view.findViewById(R.id.prime_video);
        return holder;
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideoIcon;

        public DownloadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
