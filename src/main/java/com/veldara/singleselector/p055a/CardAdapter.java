/*
 * Shows a list of media paths as zoomable image cards, treating any path that contains ".mp4" as a
 * video. Each bind loads the file with Glide and attaches touch, tap and icon-click handlers. The
 * only effect of those handlers is a local broadcast, "dismiss_share_anima" or "play_video", so
 * any response happens in whatever receivers are registered for those actions.
 */
package com.veldara.singleselector.p055a;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldara.singleselector.view.imagezoom.ImageViewTouch;
import com.veldara.singleselector.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public final class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    Context context;
    /**
     * Overwritten on every bind, so it holds the path of the most recently bound item, which is
     * not necessarily the card on screen.
     */
    String currentPath;
    /**
     * The constructor replaces this empty list with the caller's list object, so later edits to
     * that list appear here once the adapter is notified.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageViewTouch imageView;
        public ImageView videoIcon;

        public CardViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER);
            this.videoIcon = view.findViewById(R.id.video_icon);
        }
    }

    public CardAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.imagePaths = arrayList;
    }

    @Override
    public final CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_card_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(CardViewHolder holder, int i) {
        final String path = this.imagePaths.get(i);
        this.currentPath = path;
        // A null path skips all binding, so a recycled holder keeps the image, icon and listeners
        // from its previous item.
        if (path != null) {
            if (path.contains(".mp4")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoIcon.setBackgroundResource(R.drawable.video_icon);
                // Zoom is turned off for videos and back on for images; both states must be set
                // because a holder can be recycled between the two kinds.
                holder.imageView.setScaleEnabled(false);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                holder.videoIcon.setBackgroundResource(0);
                holder.imageView.setScaleEnabled(true);
            }
            // Skipping the memory cache while keeping the final resource in the disk cache avoids
            // holding full bitmaps in memory; thumbnail(0.1f) first shows a version at a tenth of
            // the size while the full load runs.
            Glide.with(this.context).load(this.currentPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate().dontTransform().thumbnail(0.1f).into(holder.imageView);
            // Touching a video item dismisses the share animation and consumes the event
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Returning true for a video consumes the touch before the view's own touch
                    // handling sees it; returning false for images leaves that handling in place.
                    if (path.contains(".mp4")) {
                        LocalBroadcastManager.getInstance(CardAdapter.this.context)
                                .sendBroadcast(new Intent("dismiss_share_anima"));
                        return true;
                    }
                    return false;
                }
            });
            holder.imageView.setSingleTapListener(new ImageViewTouch.SingleTapListener() {
                @Override
                public final void onSingleTap() {
                    LocalBroadcastManager.getInstance(CardAdapter.this.context)
                            .sendBroadcast(new Intent("dismiss_share_anima"));
                }
            });
            // The broadcast carries no path, so a receiver has to take the video to play from its
            // own state.
            holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LocalBroadcastManager.getInstance(CardAdapter.this.context).sendBroadcast(new Intent("play_video"));
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return this.imagePaths.size();
    }
}
