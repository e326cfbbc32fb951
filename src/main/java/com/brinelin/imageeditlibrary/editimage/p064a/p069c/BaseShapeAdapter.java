/*
 * Shows a row of shape thumbnails for FrameFragment and reports taps back to it. Subclasses supply
 * the item count, a drawable id per position, and a file path for positions that have no drawable.
 * Binding loads the thumbnail with Glide, highlights the row at selectedIndex, and installs a
 * click handler that moves the selection and calls FrameFragment.applyFrameIndex.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p069c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;

public abstract class BaseShapeAdapter extends RecyclerView.Adapter<BaseShapeAdapter.ShapeViewHolder> {

    /**
     * Receives the application context and a two-digit, one-based number string such as "01"; it
     * must return a path Glide can load.
     */
    protected abstract String buildThumbPath(Context context, String str);

    /**
     * Drives getItemCount, so every position from 0 to getCount() - 1 is passed to
     * getThumbResource.
     */
    protected abstract int getCount();

    /**
     * Returns a drawable id for the position, or -1 to make onBindViewHolder load the thumbnail
     * from buildThumbPath instead.
     */
    protected abstract int getThumbResource(int i);

    public FrameFragment frameFragment;

    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    public int selectedIndex = 0;

    public BaseShapeAdapter(FrameFragment fragment) {
        frameFragment = fragment;
    }

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout itemLayout;

        public ShapeViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.icon);
            itemLayout = view.findViewById(R.id.frame_item_layout);
        }
    }

    @Override
    public final void onBindViewHolder(ShapeViewHolder holder, final int position) {
        int resId = getThumbResource(position);
        if (resId != -1) {
            Glide.with(frameFragment.getContext()).load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
        } else {
            // 无内置资源时，按两位序号从文件加载缩略图
            int index = position + 1;
            // Positions are zero-based and file numbers one-based, padded to two digits: position
            // 0 gives "01" and position 11 gives "12".
            String indexStr;
            if (index < 10) {
                indexStr = "0" + index;
            } else {
                indexStr = "" + index;
            }
            // thumbnail(0.2f) shows a 20%-size version of the file while the full image loads.
            Glide.with(frameFragment.getContext()).load(buildThumbPath(frameFragment.getContext().getApplicationContext(), indexStr))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(0.2f).into(holder.image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // Rebinds every row so the old highlight is cleared and the new one drawn.
                notifyDataSetChanged();
                if (null != frameFragment) {
                    frameFragment.applyFrameIndex(position);
                }
            }
        });
        if (selectedIndex == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    @Override
    public final int getItemCount() {
        return getCount();
    }

    @Override
    public final ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        return new ShapeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_shape_item, viewGroup, false));
    }
}
