/*
 * Shows a fixed list of colour swatches in a RecyclerView, keeps one selected row and passes taps
 * on to an IBackgroundEvent. onCreateViewHolder inflates view_fill_item, and ColorViewHolder finds
 * its frame and icon views. onBindViewHolder draws the swatch, wires the tap and sets the
 * highlight. selectedPosition is shared by the tap handler, binding and clearSelection. A tap
 * redraws every row, so the old highlight goes away.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p065a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.IBackgroundEvent;

/**
 * Colour fills of the background page. Position 0 is the plain white fill; a tap reports the
 * colour as six hex digits without '#'.
 */
public final class BgTypeTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public IBackgroundEvent listener;
    /**
     * There are 24 RGB values as six hex digits. Entry 0, "FFFFFF", is drawn with a bordered shape
     * rather than a swatch, but a tap on it still reports "FFFFFF".
     */
    public String[] colors = {
            "FFFFFF", "000000", "9E9E9E", "F44336", "E91E63", "9C27B0", "673AB7", "3F51B5",
            "2196F3", "03A9F4", "00BCD4", "009688", "4CAF50", "8BC34A", "CDDC39", "FFEB3B",
            "FFC107", "FF9800", "FF5722", "795548", "F8BBD0", "B3E5FC", "C8E6C9", "FFF9C4"
    };
    /**
     * This is the one row drawn highlighted. It starts at 0, the white fill.
     */
    public int selectedPosition = 0;

    public BgTypeTwoAdapter(Context context, IBackgroundEvent listener) {
        // Keeps the application context, so the adapter holds no reference to the context that was
        // passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list rather than a crash.
        return colors != null ? colors.length : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fill_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        // A position past the array leaves the recycled holder as it was.
        if (colors == null || position >= colors.length) {
            return;
        }
        if (position == 0) {
            holder.thumbnail.setImageResource(R.drawable.shape_border_background_collage);
        } else {
            // Adding '#' lets Color.parseColor read the value as opaque. For example, "F44336"
            // becomes 0xFFF44336.
            holder.thumbnail.setImageDrawable(new ColorDrawable(Color.parseColor("#" + colors[position])));
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored first and every row is then rebound, so the rebinding
                // moves the highlight before the listener hears of the tap.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null && colors != null) {
                    listener.onFillColorSelected(position, colors[position]);
                }
            }
        });
        // Recycled holders may still carry another row's highlight, so the non-selected case must
        // clear it with resource 0.
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    /**
     * This moves the highlight back to white without telling the listener.
     */
    public void clearSelection() {
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView thumbnail;

        ColorViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.frame_item_layout);
            thumbnail = view.findViewById(R.id.icon);
        }
    }
}
