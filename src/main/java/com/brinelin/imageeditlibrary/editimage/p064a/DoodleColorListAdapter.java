/*
 * Palette with one row more than COLORS: row 0 is the mosaic brush and row n is COLORS[n - 1]. A
 * tap first marks its row selected, rebinding so only that row shows its frame. It then tells the
 * listener either that the mosaic was picked or which colour was. selectColor maps a colour to its
 * row with the same one-row offset. A selectedPosition of -1 means no row is framed.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;

/**
 * The doodle tool's palette: the mosaic brush at position 0, then the brush colours. Only the
 * selected entry shows its frame.
 */
public final class DoodleColorListAdapter extends RecyclerView.Adapter<DoodleColorListAdapter.ColorViewHolder> {
    /**
     * The colours offered by the editor's colour lists.
     */
    public static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63,
            0xFF795548, 0xFF9E9E9E
    };

    /**
     * Picks of a colour list used by the text and tag tools.
     */
    public interface ColorSelectListener {
        void onColorSelected(int color);

        void onColorCancel();
    }

    /**
     * Picks of this palette.
     */
    public interface OnColorChangeListener {
        void onMosaicClick();

        void onColorChanged(int color);
    }

    private final Context context;
    private final OnColorChangeListener listener;
    /** -1 when nothing is selected. */
    private int selectedPosition = -1;

    public DoodleColorListAdapter(Context context, OnColorChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the mosaic brush at position 0.
        return COLORS.length + 1;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doodle_color_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        if (position == 0) {
            holder.colorView.setBackgroundResource(R.drawable.doodle_mosaics);
        } else {
            // Colour rows are shifted by one for the mosaic row: row 1 is COLORS[0], white.
            holder.colorView.setBackgroundColor(COLORS[position - 1]);
        }
        if (holder.selectedFrame != null) {
            // Any row other than selectedPosition hides its frame; with -1 every row does.
            holder.selectedFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves before the null-listener check, so the frame follows taps
                // even with no listener.
                setSelectedPosition(position);
                if (listener == null) {
                    return;
                }
                if (position == 0) {
                    listener.onMosaicClick();
                } else {
                    // Same one-row offset as binding, so the colour sent is the colour shown.
                    listener.onColorChanged(COLORS[position - 1]);
                }
            }
        });
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind clears the frame on the old row and draws it on the new one.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the entry of color; with no such entry nothing stays selected.
     */
    public void selectColor(int color) {
        // Stays -1 when the colour is not in COLORS, so no row is framed and the mosaic row is
        // never chosen here.
        int position = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                // Adds one to skip the mosaic row: black, at COLORS index 1, becomes row 2.
                position = i + 1;
                break;
            }
        }
        setSelectedPosition(position);
    }

    static final class ColorViewHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final View selectedFrame;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_panel_view);
            selectedFrame = itemView.findViewById(R.id.color_selected_frame);
        }
    }
}
