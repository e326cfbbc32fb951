/*
 * Lists the vintage filters named in a string-array resource, and each row's thumbnail is the
 * source run through PhotoProcessing.filterPhoto with that row's position as the filter index. The
 * thumbnail is computed on an AsyncTask the first time the row binds and is then cached in
 * thumbnails, while slot 0 is preset to the unfiltered source. A tap sets selectedIndex, rebinds
 * every row, makes the indicator and preview views visible if they are set, and reports the
 * position and label through onVintageSelected. release() recycles the cached thumbnails and the
 * source, cancels the newest task and drops references.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;

public final class VintageFilterAdapter extends RecyclerView.Adapter<VintageFilterAdapter.VintageFilterViewHolder> implements IFilterAdapter {

    public ImageView indicatorView;

    public FrameLayout previewLayout;

    private Context context;
    Bitmap sourceBitmap;
    IFilterEvent listener;
    String[] labels;
    /**
     * Cache parallel to labels; a null slot means not yet computed or a failed computation.
     */
    Bitmap[] thumbnails;

    /**
     * Holds only the most recently started task, so release() can cancel only that one.
     */
    private ThumbnailTask thumbnailTask;

    public int selectedIndex = -1;

    public VintageFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        this.context = context;
        this.sourceBitmap = bitmap;
        this.listener = iFilterEvent;
        this.labels = context.getResources().getStringArray(R.array.vintage_filters);
        this.thumbnails = new Bitmap[this.labels.length];
        this.thumbnails[0] = this.sourceBitmap;
    }

    @Override
    public final void onBindViewHolder(VintageFilterViewHolder viewHolder, final int i) {
        if (this.selectedIndex == i) {
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskView.setVisibility(View.GONE);
        }
        if (!(this.thumbnails == null || this.labels == null)) {
            // A failed result leaves the slot null, so the next bind of this row starts another
            // task.
            if (this.thumbnails[i] == null) {
                // Show the source until the filtered thumbnail is ready
                viewHolder.thumbView.setImageBitmap(this.sourceBitmap);
                this.thumbnailTask = new ThumbnailTask(viewHolder, i);
                // execute queues on AsyncTask's serial executor, so thumbnails are filtered one at
                // a time in bind order.
                this.thumbnailTask.execute(new Integer[]{Integer.valueOf(i)});
            } else {
                viewHolder.thumbView.setImageBitmap(this.thumbnails[i]);
            }
            viewHolder.nameView.setText(this.labels[i]);
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // i is the position captured at bind time, and it is used for both the
                    // selection and the label.
                    VintageFilterAdapter.this.selectedIndex = i;
                    VintageFilterAdapter.this.notifyDataSetChanged();
                    // Unlike the halo adapter, both views are optional here.
                    if (VintageFilterAdapter.this.indicatorView != null) {
                        VintageFilterAdapter.this.indicatorView.setVisibility(View.VISIBLE);
                    }
                    if (VintageFilterAdapter.this.previewLayout != null) {
                        VintageFilterAdapter.this.previewLayout.setVisibility(View.VISIBLE);
                    }
                    if (VintageFilterAdapter.this.listener != null) {
                        VintageFilterAdapter.this.listener.onFilterClick();
                        // The listener receives only the filter index and label, not a drawable,
                        // so the filter itself must be applied by the caller.
                        VintageFilterAdapter.this.listener.onVintageSelected(i, VintageFilterAdapter.this.labels[i]);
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
     * Rebinds only when something was selected.
     */
    public final void clearSelection() {
        if (this.selectedIndex != -1) {
            this.selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * thumbnails[0] is the source itself, so the loop already recycles it; the bitmap passed to
     * the constructor must not be drawn after this.
     */
    @Override
    public final void release() {
        try {
            if (this.thumbnails != null) {
                for (Bitmap bitmap : this.thumbnails) {
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        bitmap.recycle();
                    }
                }
                this.thumbnails = null;
            }
        } catch (Exception unused) {
        }
        if (this.labels != null) {
            this.labels = null;
        }
        try {
            if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception unused2) {
        }
        if (this.thumbnailTask != null) {
            // cancel(true) routes any finished result to onCancelled instead of onPostExecute, and
            // onCancelled recycles it.
            this.thumbnailTask.cancel(true);
        }
        this.context = null;
        this.listener = null;
        this.indicatorView = null;
        this.previewLayout = null;
    }

    @Override
    public final VintageFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VintageFilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters_with_mask, viewGroup, false));
    }

    public class VintageFilterViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;

        public ImageView thumbView;

        public TextView nameView;

        public ImageView maskView;

        public VintageFilterViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.layout);
            this.thumbView = view.findViewById(R.id.icon);
            this.nameView = view.findViewById(R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }

    /**
     * Binds one holder and position at start; the holder may be showing a different row by the
     * time the result arrives.
     */
    class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
        private VintageFilterViewHolder holder;
        private int position;

        public ThumbnailTask(VintageFilterViewHolder viewHolder, int i) {
            this.holder = viewHolder;
            this.position = i;
        }

        @Override
        public Bitmap doInBackground(Integer... numArr) {
            Bitmap bitmap;
            // Once the source has been recycled by release(), no filtering is attempted.
            if (VintageFilterAdapter.this.sourceBitmap == null || VintageFilterAdapter.this.sourceBitmap.isRecycled()) {
                return null;
            }
            try {
                int intValue = numArr[0].intValue();
                // An OutOfMemoryError from a large source is caught along with exceptions and
                // yields null instead of crashing.
                bitmap = PhotoProcessing.filterPhoto(Bitmap.createBitmap(VintageFilterAdapter.this.sourceBitmap), intValue);
            } catch (Exception | OutOfMemoryError unused) {
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            // thumbnails is null after release(), so a result that arrives late is recycled.
            if (!(bitmap == null || VintageFilterAdapter.this.thumbnails == null)) {
                VintageFilterAdapter.this.thumbnails[this.position] = bitmap;
                // getAdapterPosition changes when the holder is rebound, so the image is set only
                // if the holder still shows this row; the cache is filled either way.
                if (this.holder.getAdapterPosition() == this.position) {
                    this.holder.thumbView.setImageBitmap(bitmap);
                }
            } else if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        @Override
        protected final void onCancelled(Bitmap bitmap) {
            // Runs after cancel(true) and recycles a result that will never be shown.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
