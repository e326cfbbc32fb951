/*
 * Offers every colour of DoodleColorListAdapter.COLORS as a border fill, one row per colour at the
 * same index. Binding paints each swatch and shows the selection frame only on selectedPosition. A
 * tap updates the selection and rebinds, then edits the fragment's borderView directly
 * (colour-fill mode, then the colour). Only after that does it pass the bare position to the
 * optional listener. The listener never receives the colour itself; it can recover it from COLORS
 * by index.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;

/**
 * The border tool's fill colours. A tap fills the border view's band with that colour and reports
 * the position to the listener.
 */
public final class BorderBackgroundAdapter extends RecyclerView.Adapter<BorderBackgroundAdapter.FillViewHolder> {

    public interface OnColorChangeListener {
        void onColorChange(int position);
    }

    private final BorderFragment fragment;
    private OnColorChangeListener listener;
    /** The selected fill; position 0, white, is the border view's starting fill. */
    public int selectedPosition = 0;

    public BorderBackgroundAdapter(BorderFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared palette, so adding a colour there adds a fill here.
        return DoodleColorListAdapter.COLORS.length;
    }

    @Override
    public FillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_border_bg_fill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FillViewHolder holder, final int position) {
        // Rows index COLORS directly, with no mosaic row and no offset, unlike the doodle palette.
        final int color = DoodleColorListAdapter.COLORS[position];
        holder.colorView.setBackgroundColor(color);
        // The row layout may have no frame view, so the selection mark is optional.
        if (holder.selectedFrame != null) {
            holder.selectedFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding every row hides the frame on the previously selected row, not just the
                // tapped one.
                notifyDataSetChanged();
                // Before the fragment has its border view the tap still moves the selection and
                // reaches the listener; only the fill change is skipped.
                if (fragment.borderView != null) {
                    fragment.borderView.setIsFillColor(true);
                    fragment.borderView.setFillColor(color);
                }
                if (listener != null) {
                    listener.onColorChange(position);
                }
            }
        });
    }

    static final class FillViewHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final View selectedFrame;

        FillViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_panel_view);
            selectedFrame = itemView.findViewById(R.id.color_selected_frame);
        }
    }
}
