/*
 * Shows each colour of DoodleColorListAdapter.COLORS as a swatch and passes the tapped colour to
 * the ColorSelectListener given at construction. This adapter only ever calls onColorSelected,
 * never onColorCancel. setSelectedColor maps a colour back to its index in the shared palette and
 * getSelectedPosition reads that index back.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;

/**
 * The text colour list of the text and tag tools. A tap reports the colour to the listener.
 */
public final class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {
    private final Context context;
    private final DoodleColorListAdapter.ColorSelectListener listener;

    public ColorListAdapter(Context context, DoodleColorListAdapter.ColorSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return DoodleColorListAdapter.COLORS.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // Positions index COLORS directly; there is no extra leading row.
        final int color = DoodleColorListAdapter.COLORS[position];
        holder.colorView.setBackgroundColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns taps into no-ops.
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
    }

    /** Position of the picked colour in DoodleColorListAdapter.COLORS, -1 when it is not listed. */
    private int selectedPosition = -1;

    public void setSelectedColor(int color) {
        // Resetting first makes an unlisted colour give -1: 0xFFF44336 gives 2, while 0xFF123456
        // gives -1.
        selectedPosition = -1;
        for (int i = 0; i < DoodleColorListAdapter.COLORS.length; i++) {
            if (DoodleColorListAdapter.COLORS[i] == color) {
                selectedPosition = i;
                // The first match wins, so the result is a single index into COLORS.
                break;
            }
        }
        // Rebinds all rows after the index changes.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static final class ColorViewHolder extends RecyclerView.ViewHolder {
        final View colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_panel_view);
        }
    }
}
