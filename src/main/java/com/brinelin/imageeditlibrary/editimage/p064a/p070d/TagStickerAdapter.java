/*
 * Shows 15 tag drawables, each decoded at reduced size on bind, marks the ones that still need
 * downloading, and highlights the selected tag. Every tap goes through one shared
 * TagClickListener, which finds the row from the holder stored as the image's tag. A downloaded
 * tag is then selected and reported through ITagEvent.onTagStickerSelected; otherwise the holder
 * goes to onTagStickerItemClick. Both the click path and setSelectedPosition change
 * selectedPosition, and both redraw the whole list afterwards.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p070d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.fragment.ITagEvent;
import com.brinelin.imageeditlibrary.editimage.util.resource.TagResourceUtils;

/**
 * Tag picker. The drawable numbers skip some values, so a tag is identified by its adapter
 * position and not by its drawable number. For example, position 2 shows iv_tag_4, and 2 is what
 * goes to isTagDownloaded and onTagStickerSelected.
 */
public final class TagStickerAdapter extends RecyclerView.Adapter<TagStickerAdapter.TagViewHolder> {

    ITagEvent listener;
    Context context;
    /**
     * -1 means no tag is selected, so no row is highlighted.
     */
    public int selectedPosition = -1;// 选中的标签位置

    private int[] tagResIds = new int[]{R.drawable.iv_tag_1,
            R.drawable.iv_tag_2, R.drawable.iv_tag_4, R.drawable.iv_tag_6,
            R.drawable.iv_tag_7, R.drawable.iv_tag_9, R.drawable.iv_tag_10,
            R.drawable.iv_tag_11, R.drawable.iv_tag_12, R.drawable.iv_tag_13,
            R.drawable.iv_tag_14, R.drawable.iv_tag_15, R.drawable.iv_tag_16,
            R.drawable.iv_tag_19, R.drawable.iv_tag_20};

    public TagStickerAdapter(Context context, ITagEvent listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(TagViewHolder holder, int position) {
        // Lets the single shared click listener get back to this holder from the clicked view.
        holder.image.setTag(holder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, which is a quarter of the pixels, to keep list
        // bitmaps small.
        options.inSampleSize = 2;
        Bitmap bit = BitmapFactory.decodeResource(context.getResources(), tagResIds[position], options);
        holder.image.setImageBitmap(bit);
        // 图片下载相关
        if (position < 4) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (TagResourceUtils.isTagDownloaded(context.getApplicationContext(), position)) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        holder.image.setOnClickListener(clickListener);
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    @Override
    public final int getItemCount() {
        return tagResIds.length;
    }

    public final void setSelectedPosition(int position) {
        // Accepts -1 to 14 here, where -1 clears the selection; anything outside that range is
        // ignored without effect.
        if (position < -1 || position > tagResIds.length - 1) {
            return;
        } else {
            // Setting the same position again skips the full redraw.
            if (selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_tag_item, viewGroup, false));
    }

    @Override
    public final int getItemViewType(int position) {

        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, downloadIcon;
        public RotateLoading loadingView;
        public FrameLayout itemLayout;

        public TagViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img);
            itemLayout = view.findViewById(R.id.tag_item_layout);
            downloadIcon = view.findViewById(R.id.download);
            loadingView = view.findViewById(R.id.loading_tag);
        }
    }

    final class TagClickListener implements View.OnClickListener {
        private TagClickListener() {
        }

        @Override
        public final void onClick(View view) {
            TagViewHolder tag = (TagViewHolder) view.getTag();
            // Reads the position at click time rather than at bind time, so it follows the
            // holder's current place in the adapter.
            int pos = tag.getAdapterPosition();
            LogUtil.log();
            // Only a tag that TagResourceUtils reports as downloaded becomes the selection.
            if (TagResourceUtils.isTagDownloaded(context.getApplicationContext(), pos)) {
                selectedPosition = pos;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTagStickerSelected(pos);
                }
            } else {
                LogUtil.log();
                if (listener != null) {
                    // The holder is passed along so the listener can reach the row's downloadIcon
                    // and loadingView.
                    listener.onTagStickerItemClick(tag, pos);
                }
            }
        }
    }

    /**
     * One instance serves every row; each row's holder is told apart through the view tag set in
     * onBindViewHolder.
     */
    private TagClickListener clickListener = new TagClickListener();
}
