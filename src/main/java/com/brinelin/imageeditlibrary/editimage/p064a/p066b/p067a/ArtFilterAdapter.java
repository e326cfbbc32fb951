/*
 * Lists "art" filters, each one an image file laid semi-transparently over the source picture. The
 * constructor reads the files from the art-filters directory, sorts them and shifts them by one,
 * so filterFiles[i] belongs to the label filterNames[i] and slot 0 stands for the untouched
 * source. Each bind draws a fresh preview with the filter at alpha 90. A tap builds a two-layer
 * LayerDrawable, shows the overlay views, and calls onFilterClick and then onArtSelected. The row
 * count comes from the fixed label array, not from the number of files, and release recycles the
 * source bitmap that the caller passed in.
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

public final class ArtFilterAdapter extends RecyclerView.Adapter<ArtFilterAdapter.ArtFilterViewHolder> implements IFilterAdapter {
    public ImageView overlayView;
    public FrameLayout overlayLayout;
    /**
     * Thirteen labels; their count sets the number of rows, and each index matches the same index
     * in filterFiles.
     */
    String[] filterNames = new String[]{"Original", "Autumn", "Layering", "Pattern", "Contrast", "Violet", "Pattern2", "RockPattern", "Angsa", "Pasir", "Smooth", "Relief", "AquaBlue"};
    /**
     * -1 means no row is selected and every mask is hidden; clearSelection sets it back to this
     * value.
     */
    public int selectedPosition = -1;
    Context context;
    Resources resources;
    LayerDrawable layerDrawable;
    Bitmap sourceBitmap;
    IFilterEvent filterListener;
    String[] filterFiles;
    /**
     * inSampleSize used only when decoding filter images for the small previews; the tap path
     * decodes at full size.
     */
    private int sampleSize;

    public ArtFilterAdapter(Context context, Bitmap sourceBitmap, IFilterEvent filterListener) {
        this.context = context;
        this.resources = context.getResources();
        this.sourceBitmap = sourceBitmap;
        this.filterListener = filterListener;
        String filtersDirectory = FiltersResourceUtils.getArtFiltersDir(context.getApplicationContext());
        // If the filters are not ready, filterFiles stays null and onBindViewHolder sets no image,
        // label or click listener on any row.
        if (FiltersResourceUtils.isArtFiltersReady(context)) {
            String[] fileList = (new File(filtersDirectory)).list();
            if (fileList != null && fileList.length > 0) {
                // The file names are shifted up by one so that an index matches the adapter
                // position. Slot 0 has no file because position 0 shows the source itself.
                // File.list() guarantees no order, so the names are sorted before they are placed.
                Arrays.sort(fileList);
                filterFiles = new String[fileList.length + 1];
                System.arraycopy(fileList, 0, filterFiles, 1, fileList.length);
                filterFiles[0] = "";
            }
        }

        DisplayMetrics metrics = this.resources.getDisplayMetrics();
        float dimension = 46.0F;
        TypedValue.applyDimension(1, dimension, metrics);
        dimension = 60.0F;
        // Example: 60 dp at density 2.0 is 120 px, and 320 / 120 truncates to 2. BitmapFactory
        // treats an inSampleSize of 1 or less as no subsampling.
        int size = (int) TypedValue.applyDimension(1, dimension, metrics);
        size = (int) (320.0F / (float) size);
        this.sampleSize = size;
    }

    @Override
    public final void onBindViewHolder(ArtFilterViewHolder viewHolder, final int position) {
        // Both branches set the visibility because holders are reused between positions.
        if (this.selectedPosition == position) {
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskView.setVisibility(View.GONE);
        }
        // Both arrays must exist, so after release or with no filter files the rows stay blank.
        if (this.filterNames != null && this.filterFiles != null) {
            if (position != 0) {
                // The preview is decoded and drawn again on every bind with nothing cached, so
                // scrolling repeats the file read.
                viewHolder.thumbnail.setImageBitmap(this.createPreview(position));
            } else {
                //if sourceBitmap not null, set filter thumb 1st with source image
                if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                    viewHolder.thumbnail.setImageBitmap(sourceBitmap);
                }
            }
            viewHolder.label.setText(this.filterNames[position]);
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Storing the position and rebinding moves the mask to the tapped row before
                    // the drawable is built.
                    ArtFilterAdapter.this.selectedPosition = position;
                    ArtFilterAdapter.this.notifyDataSetChanged();

                    try {
                        if (ArtFilterAdapter.this.overlayView != null) {
                            ArtFilterAdapter.this.overlayView.setVisibility(View.VISIBLE);
                        }

                        if (ArtFilterAdapter.this.overlayLayout != null) {
                            ArtFilterAdapter.this.overlayLayout.setVisibility(View.VISIBLE);
                        }

                        //layer the filter image over the source image
                        int filterPosition = position;
                        // LayerDrawable draws the array in order, so layer 0, the source, sits
                        // underneath and layer 1, the filter, is drawn on top.
                        Drawable[] drawables = new Drawable[2];
                        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            BitmapDrawable sourceDrawable = new BitmapDrawable(resources, sourceBitmap);
                            drawables[0] = sourceDrawable;
                        }

                        if (filterPosition != 0) {
                            // Decoded with no options, so the file is read at full resolution,
                            // unlike the sampled decode in createPreview.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, BitmapFactory.decodeFile(FiltersResourceUtils.getArtFiltersDir(context.getApplicationContext()) + File.separator + filterFiles[filterPosition]));
                            drawables[1] = bitmapDrawable;
                        } else if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, sourceBitmap);
                            drawables[1] = bitmapDrawable;
                        }

                        // An alpha of 90 out of 255 draws the top layer at about 35% opacity, the
                        // same value createPreview uses.
                        drawables[1].setAlpha(90);
                        layerDrawable = new LayerDrawable(drawables);

                        // If anything above throws, the selection and overlay visibility have
                        // already changed but the listener is not called.
                        if (filterListener != null && layerDrawable != null) {
                            // onFilterClick is always called before onArtSelected.
                            filterListener.onFilterClick();
                            filterListener.onArtSelected(layerDrawable, position, filterNames[position]);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }

    }

    @Override
    public final int getItemCount() {
        return this.filterNames != null ? this.filterNames.length : 0;
    }

    //draws the filter image semi-transparently over a copy of the source image
    private Bitmap createPreview(int position) {
        try {
            Bitmap bitmap = null;

            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                bitmap = Bitmap.createBitmap(sourceBitmap);
            }

            Canvas canvas = new Canvas(bitmap);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Example: with sampleSize 2, a 640x640 filter file decodes to 320x320 before it is
            // stretched.
            options.inSampleSize = sampleSize;
            Bitmap bitmap1 = BitmapFactory.decodeFile(FiltersResourceUtils.getArtFiltersDir(context.getApplicationContext()) + File.separator + filterFiles[position], options);

            Paint paint = new Paint();
            paint.setAlpha(90);

            Rect rect = new Rect();

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                // The destination rect is the source's full size, so the filter image is scaled to
                // cover the whole picture whatever its own size.
                rect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                canvas.drawBitmap(sourceBitmap, 0, 0, null);

            }

            if (bitmap1 != null && !bitmap1.isRecycled()) {
                // A null source rect draws the whole decoded filter into rect, blended by the
                // paint's alpha.
                canvas.drawBitmap(bitmap1, null, rect, paint);
            }
            return bitmap;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returning early when nothing is selected avoids a rebind of every row.
     */
    public final void clearSelection() {
        if (this.selectedPosition == -1) {
            return;
        }
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public final void release() {
        this.filterFiles = null;
        if (this.filterNames != null) {
            this.filterNames = null;
        }
        try {
            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception e) {
        }
        this.layerDrawable = null;
        this.context = null;
        this.resources = null;
        this.filterListener = null;
        this.overlayView = null;
        this.overlayLayout = null;
    }

    @Override
    public final ArtFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filters_with_mask, parent, false);
        return new ArtFilterViewHolder(view);
    }

    public class ArtFilterViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;
        public ImageView thumbnail;
        public TextView label;
        public ImageView maskView;

        public ArtFilterViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.layout);
            this.thumbnail = view.findViewById(R.id.icon);
            this.label = view.findViewById(R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }
}
