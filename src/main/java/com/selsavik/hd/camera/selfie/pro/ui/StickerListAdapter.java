/*
 * Binds sticker thumbnails to a RecyclerView and tracks one selected item. When useAssets is true,
 * each row decodes a bundled asset on the UI thread during bind. Otherwise Glide loads the
 * matching entry of remoteUrls. A tap on a new row moves the highlight and reports the position. A
 * tap on the highlighted row reports a repeat tap instead.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class StickerListAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no row is selected. Any other value gets the selected background when its row is
     * bound.
     */
    public int selectedPosition = -1;
    OnStickerSelectListener itemClickListener;
    /**
     * The constructor leaves remoteUrls unset and useAssets false, so getItemCount reads
     * remoteUrls unless code in the same package assigns these first.
     */
    ArrayList<String> remoteUrls;
    boolean useAssets;
    private Context context;
    private ArrayList<String> assetPaths;
    private AssetManager assetManager;

    public StickerListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.assetPaths = paths;
        assetManager = context.getAssets();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sticker_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StickerViewHolder) {

            if (useAssets) {
                Bitmap bitmap = null;
                try {
                    // A failed open or decode leaves bitmap null, and the image view is then left
                    // unchanged.
                    InputStream inputStream = assetManager.open(assetPaths.get(position));
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                }
                if (bitmap != null) {
                    ((StickerViewHolder) holder).thumbView.setImageBitmap(bitmap);
                }
            } else {
                Glide.with(context)
                        .load(remoteUrls.get(position))
                        .dontAnimate()
                        .into(((StickerViewHolder) holder).thumbView);
            }
            // The background is cleared explicitly so a recycled view does not keep the highlight
            // of its previous row.
            if (position == selectedPosition)
                ((StickerViewHolder) holder).selectFrame.setBackgroundResource(R.drawable.effect_item_selected_bg);
            else
                ((StickerViewHolder) holder).selectFrame.setBackgroundResource(0);
            // The click handler is attached only if a listener was set before this row was bound.
            // Rows bound earlier get no handler until they are rebound.
            if (itemClickListener != null) {
                (holder.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // For example, with row 2 selected, tapping row 5 sets selectedPosition to
                        // 5, rebinds every row and calls onStickerSelected(5). Tapping row 5 again
                        // calls onSelectedStickerTapped.
                        if (position != StickerListAdapter.this.selectedPosition) {
                            StickerListAdapter.this.selectedPosition = position;
                            StickerListAdapter.this.notifyDataSetChanged();
                            if (StickerListAdapter.this.itemClickListener != null) {
                                StickerListAdapter.this.itemClickListener.onStickerSelected(position);
                            }
                        } else if (StickerListAdapter.this.itemClickListener != null) {
                            StickerListAdapter.this.itemClickListener.onSelectedStickerTapped();
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {
        if (useAssets) {
            return this.assetPaths.size();
        }
        return remoteUrls.size();
    }

    public final void setOnItemClickListener(OnStickerSelectListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebinding all rows removes the highlight everywhere. The listener is not notified.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        StickerListAdapter.this.notifyDataSetChanged();
    }

    public interface OnStickerSelectListener {
        void onStickerSelected(int i);

        void onSelectedStickerTapped();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        FrameLayout selectFrame;

        StickerViewHolder(View itemview) {
            super(itemview);
            this.thumbView = itemview.findViewById(R.id.sticker_thumb_image);
            this.selectFrame = itemview.findViewById(R.id.sticker_select_rect);
        }
    }
}
