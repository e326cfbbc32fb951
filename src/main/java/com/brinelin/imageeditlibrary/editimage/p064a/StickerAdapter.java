/*
 * Lists sticker images and adds a tapped sticker to the fragment's StickerView. The images are
 * either twenty fixed asset files or every file in a directory. loadStickers fills stickerPaths
 * and sets assetMode, which onBindViewHolder reads to choose how Glide loads each image. A tap
 * marks the row selected and builds a new StickerItem centred in the view, with small squares at
 * its corners. It then makes that item the view's one selected item and shows the activity's
 * commit button.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean assetMode;
    private List<String> stickerPaths = new ArrayList();
    /**
     * -1 when nothing is selected, otherwise the position of the last tapped row.
     */
    int selectedPosition = -1;
    StirckerFragment fragment;

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img);
        }
    }

    public StickerAdapter(StirckerFragment fragment) {
        this.fragment = fragment;
    }

    public final int getItemCount() {
        return this.stickerPaths.size();
    }

    public final int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false));
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder sticketViewHolder = (StickerViewHolder) holder;
        String stickerName = (String) this.stickerPaths.get(position);
        // The background is set in both cases because holders are reused and may carry an old
        // highlight.
        if (this.selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            holder.itemView.setBackgroundResource(0);
        }
        // Disk caching is off, so each bind reloads from the asset or file; the placeholder shows
        // until the image arrives.
        if (this.assetMode) {
            Glide.with(this.fragment).load(Uri.parse("file:///android_asset/" + stickerName)).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder((int) R.drawable.sticker_place_holder_icon).into(sticketViewHolder.image);
        } else {
            Glide.with(this.fragment).load(stickerName).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder((int) R.drawable.sticker_place_holder_icon).into(sticketViewHolder.image);
        }
        if (sticketViewHolder.image != null) {
            final String str = stickerName;
            sticketViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        // The selection moves before the sticker is built, so the highlight
                        // changes even if building later throws and the exception is swallowed.
                        StickerAdapter.this.selectedPosition = position;
                        StickerAdapter.this.notifyDataSetChanged();
                        if (StickerAdapter.this.fragment != null) {
                            StirckerFragment stirckerFragment = StickerAdapter.this.fragment;
                            String stickerPath = str;
                            if (stirckerFragment.stickerView != null) {
                                // Adds the sticker centred in the view, at most half the view's width
                                StickerView stickerView = stirckerFragment.stickerView;
                                Bitmap decodeSticker = stirckerFragment.decodeSticker(stickerPath);
                                stickerView.currentItem = new StickerItem(stickerView.getContext());
                                stickerView.currentItem.stickerBitmap = decodeSticker;
                                stickerView.currentItem.sourceRect = new Rect(0, 0, decodeSticker.getWidth(), decodeSticker.getHeight());
                                // The sticker is sized to at most half the view's width, keeping
                                // its aspect ratio, then centred. For a 1080x1920 view and a
                                // 1200x600 bitmap: width min(1200,540)=540, height
                                // 600*540/1200=270, left 540-270=270, top 960-135=825. A 400x200
                                // bitmap keeps its size at left 340, top 860.
                                int tempWidth = Math.min(decodeSticker.getWidth(), stickerView.getWidth() >> 1);
                                int tempHeight = (decodeSticker.getHeight() * tempWidth) / decodeSticker.getWidth();
                                int tempLeft = (stickerView.getWidth() >> 1) - (tempWidth >> 1);
                                int tempHeight2 = (stickerView.getHeight() >> 1) - (tempHeight >> 1);
                                stickerView.currentItem.destRect = new RectF((float) tempLeft, (float) tempHeight2, (float) (tempLeft + tempWidth), (float) (tempHeight2 + tempHeight));
                                stickerView.currentItem.transformMatrix = new Matrix();
                                stickerView.currentItem.transformMatrix.postTranslate(stickerView.currentItem.destRect.left, stickerView.currentItem.destRect.top);
                                // The matrix first moves the bitmap to the top-left corner of
                                // destRect, then scales about that same corner. The corner stays
                                // put while the image shrinks, by 540/1200 = 0.45 in the example
                                // above.
                                stickerView.currentItem.transformMatrix.postScale(((float) tempWidth) / ((float) decodeSticker.getWidth()), ((float) tempHeight) / ((float) decodeSticker.getHeight()), stickerView.currentItem.destRect.left, stickerView.currentItem.destRect.top);
                                stickerView.currentItem.scale = stickerView.currentItem.destRect.width();
                                stickerView.currentItem.selected = true;
                                stickerView.currentItem.borderRect = new RectF(stickerView.currentItem.destRect);
                                stickerView.currentItem.expandBorder();
                                stickerView.currentItem.boundsRect = new Rect(0, 0, StickerItem.deleteIcon.getWidth(), StickerItem.deleteIcon.getHeight());
                                // Two 60-pixel squares are centred on corners of the border:
                                // displayRect on the top-left and tempRect on the bottom-right.
                                // deleteRect copies the bottom-right square and rotateRect the
                                // top-left one.
                                stickerView.currentItem.displayRect = new RectF(stickerView.currentItem.borderRect.left - 30.0f, stickerView.currentItem.borderRect.top - 30.0f, stickerView.currentItem.borderRect.left + 30.0f, stickerView.currentItem.borderRect.top + 30.0f);
                                stickerView.currentItem.tempRect = new RectF(stickerView.currentItem.borderRect.right - 30.0f, stickerView.currentItem.borderRect.bottom - 30.0f, stickerView.currentItem.borderRect.right + 30.0f, stickerView.currentItem.borderRect.bottom + 30.0f);
                                stickerView.currentItem.deleteRect = new RectF(stickerView.currentItem.tempRect);
                                stickerView.currentItem.rotateRect = new RectF(stickerView.currentItem.displayRect);
                                // Only one item stays selected: the previous one is cleared before
                                // the new one takes over.
                                if (stickerView.selectedItem != null) {
                                    stickerView.selectedItem.selected = false;
                                }
                                // Pre-increment makes the keys start at 1 and gives each added
                                // sticker a new key.
                                stickerView.items.put(++stickerView.itemCount, stickerView.currentItem);
                                stickerView.selectedItem = stickerView.currentItem;
                                stickerView.hasSelection = true;
                                stickerView.invalidate();
                            }
                            // This runs even when stickerView is null, so the commit button
                            // appears on any tap that gets this far without throwing.
                            if (stirckerFragment.activity.commitButton != null) {
                                stirckerFragment.activity.commitButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Replaces the list. When where is 0, path is an asset folder and gets the twenty fixed names
     * A01–A10, B01–B05 and C01–C05. Otherwise path is a directory, and each entry is added by
     * absolute path in listFiles order, which java.io.File does not guarantee. A missing path or a
     * non-directory leaves the list empty; a swallowed exception leaves whatever was added before
     * it.
     */
    public final void loadStickers(String path, int where) {
        this.stickerPaths.clear();
        if (where == 0) {
            this.assetMode = true;
            Collections.addAll(this.stickerPaths, new String[]{path + "/A01.png", path + "/A02.png", path + "/A03.png", path + "/A04.png", path + "/A05.png", path + "/A06.png", path + "/A07.png", path + "/A08.png", path + "/A09.png", path + "/A10.png", path + "/B01.png", path + "/B02.png", path + "/B03.png", path + "/B04.png", path + "/B05.png", path + "/C01.png", path + "/C02.png", path + "/C03.png", path + "/C04.png", path + "/C05.png"});
        } else {
            this.assetMode = false;
            try {
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files.length > 0) {
                        for (File f : files) {
                            this.stickerPaths.add(f.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Refreshes in both branches, even when the list ended up empty.
        notifyDataSetChanged();
    }

    /**
     * Unlike the font list, this always rebinds, even when nothing was selected.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }
}
