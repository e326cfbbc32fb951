/*
 * Drives a RecyclerView strip of LUT filters in which each row shows a name, a thumbnail of the
 * source bitmap with that filter applied, and a selection mask. Position 0 is the unfiltered entry
 * backed by a FilterNon. Any position n above 0 builds its filter from the image file at
 * assetsPaths[n-1] and keeps it in filterCache until the row detaches. Thumbnails are rendered by
 * LutThumbnailTask off the main thread and stored per position, and a tap selects the row, shows
 * the preview views and reports the filter through onFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.easylut.Filter;
import com.dravotix.common.easylut.FilterNon;
import com.dravotix.common.easylut.LutFilterFromBitmap;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.IFilterAdapter;

/**
 * LUT滤镜通用适配器基类
 * 提供LUT添加
 *
 */
public abstract class BaseLutFilterAdapter extends RecyclerView.Adapter<BaseLutFilterAdapter.FilterViewHolder> implements IFilterAdapter {
    /**
     * Built filters keyed by adapter position. Entry 0 is set once in the constructor and is never
     * removed on detach, while other entries come and go as rows bind and detach.
     */
    protected ArrayMap<Integer, Filter> filterCache;
    public FrameLayout overlayLayout;
    protected String[] filterNames;
    /**
     * One slot per name; a null slot means no thumbnail has been rendered yet, so binding that row
     * starts a task.
     */
    protected Bitmap[] thumbnails;
    protected Bitmap sourceBitmap;
    protected String[] assetsPaths;
    protected Context context;
    protected Resources resources;
    protected IFilterEvent filterEvent;
    /**
     * -1 means no row shows its mask.
     */
    protected int selectedPosition = -1;
    protected ImageView previewImage;
    /**
     * Only the most recently started task is kept here, so release cancels that one alone.
     */
    protected LutThumbnailTask thumbnailTask;

    /**
     * 子类实现提供滤镜名称
     */
    public abstract String[] getResourceFilterNames(Resources resources);

    public abstract String[] getFileFilterNames(Context context);

    public BaseLutFilterAdapter(Context context, Bitmap bitmap, IFilterEvent filterEvent) {
        this.filterCache = new ArrayMap<>();
        this.context = context;
        this.resources = context.getResources();
        this.sourceBitmap = bitmap;
        this.filterEvent = filterEvent;
        if (this.sourceBitmap != null) {
            this.sourceBitmap.isRecycled();
        }
        // The names array must hold at least one entry, because slot 0 below is written
        // unconditionally.
        this.filterNames = getResourceFilterNames(this.resources);
        this.thumbnails = new Bitmap[this.filterNames.length];
        // Slot 0 reuses the source bitmap itself as the thumbnail of the unfiltered entry.
        this.thumbnails[0] = this.sourceBitmap;
        this.assetsPaths = getFileFilterNames(context);
        if (this.filterCache != null) {
            this.filterCache.put(0, new FilterNon());
        }
    }

    @Override
    public final void onViewDetachedFromWindow(FilterViewHolder filterViewHolder) {
        super.onViewDetachedFromWindow(filterViewHolder);
        // A position of -1 (no position) or 0 is skipped, so the unfiltered FilterNon stays
        // cached. For example, detaching row 4 releases its filter, and the next bind of or tap on
        // row 4 rebuilds it from assetsPaths[3].
        int itemPosition = filterViewHolder.getAdapterPosition();
        if (itemPosition > 0 && this.filterCache != null) {
            LogUtil.debug();
            Filter remove = this.filterCache.remove(Integer.valueOf(itemPosition));
            if (remove != null) {
                remove.release();
            }
        }
    }

    public final void setMaskView(ImageView imageView) {
        this.previewImage = imageView;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
        // Rebinding every row is what moves the mask, since each bind sets its visibility from
        // selectedPosition.
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        // Skips the full rebind when nothing is selected.
        if (this.selectedPosition == -1) {
            return;
        }
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        if (this.filterNames != null) {
            return this.filterNames.length;
        }
        return 0;
    }

    public abstract void onFilterSelected(Filter filter, int position, String name);

    @Override
    public final void onBindViewHolder(final FilterViewHolder filterViewHolder, final int position) {
        // Rows are recycled, so the mask is set on every bind in both directions.
        if (this.selectedPosition == position) {
            filterViewHolder.maskImage.setVisibility(View.VISIBLE);
        } else {
            filterViewHolder.maskImage.setVisibility(View.GONE);
        }
        if (this.thumbnails != null && this.filterNames != null) {
            try {
                // The filter is built here, before the thumbnail task is created, because the task
                // reads its filter from the cache in its constructor.
                if (position > 0 && this.filterCache.get(position) == null) {
                    ArrayMap<Integer, Filter> cache = this.filterCache;
                    Integer key = position;
                    LutFilterFromBitmap.LutFilterBuilder builder = new LutFilterFromBitmap.LutFilterBuilder();
                    builder.bitmap = BitmapFactory.decodeFile(this.assetsPaths[position - 1]);
                    cache.put(key, builder.build());
                }
            } catch (Exception | OutOfMemoryError unused) {
                if (this.context != null) {
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("edit error"));
                    return;
                }
                return;
            }
            Bitmap bitmap = this.thumbnails[position];
            if (bitmap == null) {
                // The source bitmap is shown as a placeholder until the task's result arrives.
                filterViewHolder.thumbnail.setImageBitmap(this.sourceBitmap);
                this.thumbnailTask = new LutThumbnailTask(filterViewHolder, position);
                this.thumbnailTask.execute(Integer.valueOf(position));
            } else {
                filterViewHolder.thumbnail.setImageBitmap(bitmap);
            }
            filterViewHolder.label.setText(this.filterNames[position]);
            filterViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The listener captures the bound position, so a row reused for another
                    // position gets a new listener on its next bind.
                    BaseLutFilterAdapter.this.selectedPosition = position;
                    BaseLutFilterAdapter.this.notifyDataSetChanged();
                    // previewImage and filterEvent are used without a null check, so
                    // setMaskView must have been called and release must not have run.
                    BaseLutFilterAdapter.this.previewImage.setVisibility(View.VISIBLE);
                    if (BaseLutFilterAdapter.this.overlayLayout != null) {
                        BaseLutFilterAdapter.this.overlayLayout.setVisibility(View.VISIBLE);
                    }
                    BaseLutFilterAdapter.this.filterEvent.onFilterClick();
                    // The cached filter may have been released and removed on detach, so it is
                    // rebuilt here if it is missing. For position 0 the cached FilterNon is passed
                    // on.
                    Filter filter = BaseLutFilterAdapter.this.filterCache.get(position);
                    if (position > 0 && filter == null) {
                        LutFilterFromBitmap.LutFilterBuilder builder = new LutFilterFromBitmap.LutFilterBuilder();
                        builder.bitmap = BitmapFactory.decodeFile(BaseLutFilterAdapter.this.assetsPaths[position - 1]);
                        filter = builder.build();
                        BaseLutFilterAdapter.this.filterCache.put(position, filter);
                    }
                    BaseLutFilterAdapter.this.onFilterSelected(filter, position, BaseLutFilterAdapter.this.filterNames[position]);
                }
            });
        }
    }

    /**
     * Renders one thumbnail. The filter is applied to the source bitmap on a background thread,
     * and the result is stored on the main thread.
     */
    class LutThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
        private FilterViewHolder holder;
        private int position;
        private Filter filter;

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && BaseLutFilterAdapter.this.thumbnails != null) {
                BaseLutFilterAdapter.this.thumbnails[this.position] = bitmap;
                // The holder may have been rebound to another position while the task ran, so the
                // image is set only if it still shows this position. The cached slot is filled
                // either way.
                if (this.holder.getAdapterPosition() == this.position) {
                    this.holder.thumbnail.setImageBitmap(bitmap);
                }
            } else if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        public LutThumbnailTask(FilterViewHolder filterViewHolder, int i) {
            this.holder = filterViewHolder;
            this.position = i;
            this.filter = BaseLutFilterAdapter.this.filterCache.get(i);
        }

        @Override
        public Bitmap doInBackground(Integer... integers) {
            // Returns no thumbnail once release has recycled the source or cleared the cache.
            if (BaseLutFilterAdapter.this.sourceBitmap == null || BaseLutFilterAdapter.this.sourceBitmap.isRecycled() || BaseLutFilterAdapter.this.filterCache == null) {
                return null;
            }
            try {
                int intValue = integers[0].intValue();
                // If this position's filter was missing when the task was created, filter is null
                // and the exception is caught, so no thumbnail is produced.
                return this.filter.apply(BaseLutFilterAdapter.this.sourceBitmap);
            } catch (Exception unused) {
                return null;
            }
        }
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.IFilterAdapter
    public final void release() {
        int i = 0;
        try {
            if (this.thumbnails != null) {
                // Slot 0 is the source bitmap, so this loop recycles it; the isRecycled check
                // further down keeps it from being recycled a second time.
                for (Bitmap bitmap : this.thumbnails) {
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        bitmap.recycle();
                    }
                }
                this.thumbnails = null;
            }
        } catch (Exception unused) {
        }
        if (this.filterCache != null) {
            // keys are adapter positions, so walk the stored values rather than the keys 0..size-1
            int size = this.filterCache.size();
            while (i < size) {
                Filter remove = this.filterCache.valueAt(i);
                if (remove != null) {
                    remove.release();
                }
                i++;
            }
            this.filterCache = null;
        }
        if (this.filterNames != null) {
            this.filterNames = null;
        }
        if (this.assetsPaths != null) {
            this.assetsPaths = null;
        }
        try {
            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception unused2) {
        }
        if (this.thumbnailTask != null) {
            // Only the last started task is cancelled. Other running tasks still finish, and their
            // results are recycled in onPostExecute because thumbnails is now null.
            this.thumbnailTask.cancel(true);
        }
        // After this the adapter no longer holds the context, the callback or any views.
        this.context = null;
        this.resources = null;
        this.filterEvent = null;
        this.previewImage = null;
        this.overlayLayout = null;
    }

    @Override
    public final FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters_with_mask, viewGroup, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView maskImage;
        public TextView label;
        public ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            // Each of the row's four views is looked up once here, so binding does not search the
            // layout again.
            this.container = view.findViewById(R.id.layout);
            this.thumbnail = view.findViewById(R.id.icon);
            this.label = view.findViewById(R.id.text);
            this.maskImage = view.findViewById(R.id.mask);
        }
    }
}
