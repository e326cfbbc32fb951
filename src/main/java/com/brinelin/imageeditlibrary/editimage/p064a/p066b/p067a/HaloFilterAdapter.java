/*
 * Builds a row of halo overlay choices from the image files in the halo filters directory, where
 * each thumbnail is a copy of the source bitmap with one overlay drawn over it at alpha 90.
 * Position 0 shows the source by itself. A tap stores selectedIndex and rebinds every row so that
 * only the chosen row shows its mask. It also makes indicatorView and previewLayout visible and
 * passes the listener a two-layer LayerDrawable, source below and overlay above, with the position
 * and label. release() clears the shared fields and recycles the source, after which the list has
 * no rows.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.util.resource.FiltersResourceUtils;

import java.io.File;
import java.util.Arrays;

public final class HaloFilterAdapter extends RecyclerView.Adapter<HaloFilterAdapter.HaloFilterViewHolder> implements IFilterAdapter {

    /**
     * Public so code outside the adapter can supply it; every tap makes it visible.
     */
    public ImageView indicatorView;

    public FrameLayout previewLayout;

    private Context context;
    /**
     * Sorted overlay file names indexed by adapter position, with an empty name at 0; stays null
     * when the directory is not ready or holds no files.
     */
    String[] fileNames;
    LayerDrawable layerDrawable;
    /**
     * Row text by position; its length, not the number of files, sets the item count.
     */
    String[] labels = {"Original", "H1", "H2", "H3", "H4", "H5", "H6", "H7", "H8", "H9", "H10", "H11", "H12"};
    IFilterEvent listener;

    /**
     * -1 means no selection; the row at this position shows its mask.
     */
    public int selectedIndex = -1;
    Resources resources;

    /**
     * inSampleSize used only for thumbnail decoding, so the full-size overlay is decoded only on a
     * tap.
     */
    private int sampleSize;
    Bitmap sourceBitmap;


    public HaloFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        this.context = context;
        this.resources = context.getResources();
        this.listener = iFilterEvent;
        this.sourceBitmap = bitmap;
        String str = FiltersResourceUtils.getHaloFiltersDir(this.context.getApplicationContext());
        if (FiltersResourceUtils.isHaloFiltersReady(context)) {
            String[] list = new File(str).list();
            if (list != null && list.length > 0) {
                // File.list() guarantees no order, so the names are sorted before they are placed.
                Arrays.sort(list);
                // One extra slot shifts each file up by one, so sorted file k sits at position k +
                // 1.
                this.fileNames = new String[(list.length + 1)];
                System.arraycopy(list, 0, this.fileNames, 1, list.length);
                // Slot 0 stands for the original image
                this.fileNames[0] = "";
            }
        }
        DisplayMetrics displayMetrics = this.resources.getDisplayMetrics();
        TypedValue.applyDimension(1, 46.0f, displayMetrics);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 60dp converted to pixels for the
        // screen density.
        int applyDimension = (int) TypedValue.applyDimension(1, 60.0f, displayMetrics);
        // Example: 60dp at density 2.0 is 120px, and 800 / 120 = 6.67 truncates to 6; inSampleSize
        // values below 1 decode at full size.
        this.sampleSize = (int) (800.0f / ((float) applyDimension));
    }


    @Override
    public final void onBindViewHolder(HaloFilterViewHolder haloFilterViewHolder, final int i) {
        // Rows are recycled, so the mask must be hidden explicitly on every row that is not
        // selected.
        if (this.selectedIndex == i) {
            haloFilterViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            haloFilterViewHolder.maskView.setVisibility(View.GONE);
        }
        // Without both arrays, as after release() or with no overlay files, the row gets no image,
        // text or click handler.
        if (!(this.labels == null || this.fileNames == null)) {
            if (i != 0) {
                // The blended thumbnail is built again on every bind, because nothing caches it.
                haloFilterViewHolder.thumbView.setImageBitmap(createBlendedThumbnail(i));
            } else if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                haloFilterViewHolder.thumbView.setImageBitmap(this.sourceBitmap);
            }
            haloFilterViewHolder.nameView.setText(this.labels[i]);
            // The handler captures i, the position at bind time, and uses it for both the overlay
            // file and the label.
            haloFilterViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        HaloFilterAdapter.this.selectedIndex = i;
                        // A full rebind hides the old row's mask and shows the new one.
                        HaloFilterAdapter.this.notifyDataSetChanged();
                        HaloFilterAdapter.this.indicatorView.setVisibility(View.VISIBLE);
                        if (HaloFilterAdapter.this.previewLayout != null) {
                            HaloFilterAdapter.this.previewLayout.setVisibility(View.VISIBLE);
                        }
                        HaloFilterAdapter haloFilterAdapter = HaloFilterAdapter.this;
                        int position = i;
                        // Index 0 is the bottom layer (source) and index 1 is the top layer
                        // (overlay), which is decoded here at full size with no sampling options.
                        Drawable[] drawableArr = new Drawable[2];
                        if (!(haloFilterAdapter.sourceBitmap == null || haloFilterAdapter.sourceBitmap.isRecycled())) {
                            drawableArr[0] = new BitmapDrawable(haloFilterAdapter.resources, haloFilterAdapter.sourceBitmap);
                        }
                        if (position != 0) {
                            drawableArr[1] = new BitmapDrawable(haloFilterAdapter.resources, BitmapFactory.decodeFile(FiltersResourceUtils.getHaloFiltersDir(haloFilterAdapter.context.getApplicationContext()) + File.separator + haloFilterAdapter.fileNames[position]));
                        }
                        else if (!(haloFilterAdapter.sourceBitmap == null || haloFilterAdapter.sourceBitmap.isRecycled())) {
                            drawableArr[1] = new BitmapDrawable(haloFilterAdapter.resources, haloFilterAdapter.sourceBitmap);
                        }
                        // 90 out of 255 is about 35% opacity, the same alpha the thumbnail paint
                        // uses, so the preview matches the thumbnail.
                        drawableArr[1].setAlpha(90);
                        haloFilterAdapter.layerDrawable = new LayerDrawable(drawableArr);
                        if (!(HaloFilterAdapter.this.listener == null || HaloFilterAdapter.this.layerDrawable == null)) {
                            HaloFilterAdapter.this.listener.onFilterClick();
                            // onFilterClick is called before onLayerFilterSelected, and both run
                            // only when a listener is set.
                            HaloFilterAdapter.this.listener.onLayerFilterSelected(HaloFilterAdapter.this.layerDrawable, i, HaloFilterAdapter.this.labels[i]);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        if (this.labels != null) {
            return this.labels.length;
        }
        return 0;
    }

    /**
     * Draws the source onto a bitmap copied from the full source area, then draws the sampled
     * overlay stretched to the source's bounds at alpha 90; any exception makes it return null,
     * which clears the thumbnail.
     */
    private Bitmap createBlendedThumbnail(int i) {
        Bitmap bitmap = null;
        try {
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                bitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), null, true);
            }
            Canvas canvas = new Canvas(bitmap);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = this.sampleSize;
            // BitmapFactory rounds inSampleSize down to a power of two, so a sampleSize of 6
            // decodes the overlay at a quarter of each side.
            Bitmap decodeFile = BitmapFactory.decodeFile(FiltersResourceUtils.getHaloFiltersDir(this.context.getApplicationContext()) + File.separator + this.fileNames[i], options);
            Paint paint = new Paint();
            paint.setAlpha(90);
            // Stays empty when the source is missing, so the overlay would have no area to fill.
            Rect rect = new Rect();
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                rect.set(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
                canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            }
            if (!(decodeFile == null || decodeFile.isRecycled())) {
                // A null source rect takes the whole overlay and scales it into the source's
                // bounds.
                canvas.drawBitmap(decodeFile, null, rect, paint);
            }
            return bitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Rebinds only when a row is actually selected, so calling it again with nothing selected
     * costs nothing.
     */
    public final void clearSelection() {
        if (this.selectedIndex != -1) {
            this.selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Recycles the bitmap passed to the constructor, so the caller must not draw it afterwards;
     * once labels is null, getItemCount returns 0.
     */
    @Override
    public final void release() {
        this.fileNames = null;
        if (this.labels != null) {
            this.labels = null;
        }
        try {
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception unused) {
        }
        this.layerDrawable = null;
        this.context = null;
        this.resources = null;
        this.listener = null;
        this.indicatorView = null;
        this.previewLayout = null;
    }

    @Override
    public final HaloFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new HaloFilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters_with_mask, viewGroup, false));
    }

    /**
     * Looks up the row's four views once so binding does no findViewById calls.
     */
    public class HaloFilterViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;

        public ImageView thumbView;

        public TextView nameView;

        public ImageView maskView;

        public HaloFilterViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.layout);
            this.thumbView = view.findViewById(R.id.icon);
            this.nameView = view.findViewById(R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }
}
