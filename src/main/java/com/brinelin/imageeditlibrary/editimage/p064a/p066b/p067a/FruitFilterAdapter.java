/*
 * Lists tone-curve filters whose labels come from a string-array resource; the constructor builds
 * six FilterChains, one for each of positions 0 to 5. Thumbnails are computed lazily: a row with
 * no cached bitmap shows the source and starts a FruitFilterLoadTask, which applies that
 * position's chain off the UI thread and stores the result in filteredBitmaps. A tap marks the
 * row, shows the overlay views, and calls onFilterClick and then onFruitSelected with the chain,
 * which is null for position 0. release recycles the cached bitmaps and the source, drops the
 * chains and cancels the latest task. A task that finishes after that recycles its own result
 * instead of storing it.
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
import com.filter.photofilters.curve.CurvePoint;
import com.filter.photofilters.imageprocessors.FilterChain;
import com.filter.photofilters.imageprocessors.subfilter.BrightnessSubFilter;
import com.filter.photofilters.imageprocessors.subfilter.ContrastSubFilter;
import com.filter.photofilters.imageprocessors.subfilter.ToneCurveSubFilter;

import java.util.ArrayList;
import java.util.List;

public final class FruitFilterAdapter extends RecyclerView.Adapter<FruitFilterAdapter.FruitFilterViewHolder> implements IFilterAdapter {

    public ImageView overlayView;
    public FrameLayout overlayLayout;
    /**
     * Index equals adapter position; index 0 holds null for the unfiltered entry.
     */
    List<FilterChain> filterChains = new ArrayList();
    public int selectedPosition = -1;
    private Context context;
    Bitmap sourceBitmap;
    IFilterEvent filterListener;
    /**
     * Each bind that starts a task overwrites this, so it always refers to the most recent task,
     * and release can cancel only that one.
     */
    private FruitFilterLoadTask loadTask;
    String[] filterNames;
    /**
     * Cache of finished thumbnails indexed by position; a null slot means no result yet.
     */
    Bitmap[] filteredBitmaps;

    public FruitFilterAdapter(Context context, Bitmap sourceBitmap, IFilterEvent filterListener) {
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        this.filterListener = filterListener;

        filterNames = context.getResources().getStringArray(R.array.fruit_filters);
        filteredBitmaps = new Bitmap[this.filterNames.length];
        // Pre-filling slot 0 means position 0 never starts a task, and because it is the same
        // object as sourceBitmap, release recycles the source in its cache loop.
        filteredBitmaps[0] = this.sourceBitmap;

        createFilters();
    }

    @Override
    public final void onBindViewHolder(FruitFilterViewHolder viewHolder, final int position) {
        if (selectedPosition == position) {
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskView.setVisibility(View.GONE);
        }

        if (filteredBitmaps != null && filterNames != null) {
            // The source stands in until the task finishes, and a row bound again before then
            // starts another task for the same position because the slot is still null.
            if (filteredBitmaps[position] == null) {
                viewHolder.thumbnail.setImageBitmap(sourceBitmap);

                loadTask = new FruitFilterLoadTask(viewHolder, position);
                // The Integer argument is not read; the task uses the position given to its
                // constructor.
                loadTask.execute(new Integer[]{position});

            } else {
                viewHolder.thumbnail.setImageBitmap(filteredBitmaps[position]);
            }

            viewHolder.label.setText(filterNames[position]);
            // A tap marks the selection and hands the position's chain to onFruitSelected; the
            // listener applies it to the full picture.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (overlayView != null) {
                        overlayView.setVisibility(View.VISIBLE);
                    }

                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }

                    if (filterListener != null) {
                        filterListener.onFilterClick();
                        // get(position) needs the position to be below 6, the number of chains
                        // createFilters builds, and position 0 passes a null chain to mean no
                        // filter.
                        filterListener.onFruitSelected(filterChains.get(position), position, filterNames[position]);
                    }

                }
            });
        }

    }

    // One chain per position; position 0 (none) holds null.
    private void createFilters() {
        // Builds indices 0 to 5, so the list ends as [null, case-1 chain, ..., case-5 chain].
        for (int i = 0; i < 6; ++i) {
            List<FilterChain> chains = this.filterChains;

            FilterChain chain = null;
            // Index 0 and any index outside 1 to 5 leave chain null.
            switch (i) {
                case 0:
                default:
                    break;
                case 1: {
                    CurvePoint[] points = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(34.0F, 6.0F), new CurvePoint(69.0F, 23.0F), new CurvePoint(100.0F, 58.0F), new CurvePoint(150.0F, 154.0F), new CurvePoint(176.0F, 196.0F), new CurvePoint(207.0F, 233.0F), new CurvePoint(255.0F, 255.0F)};
                    (chain = new FilterChain()).addSubFilter(new ToneCurveSubFilter(points, (CurvePoint[]) null, (CurvePoint[]) null, (CurvePoint[]) null));
                    break;
                }
                case 2: {
                    CurvePoint[] points = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(86.0F, 34.0F), new CurvePoint(117.0F, 41.0F), new CurvePoint(146.0F, 80.0F), new CurvePoint(170.0F, 151.0F), new CurvePoint(200.0F, 214.0F), new CurvePoint(225.0F, 242.0F), new CurvePoint(255.0F, 255.0F)};
                    FilterChain toneChain = chain = new FilterChain();
                    // Only the second curve slot is filled here.
                    toneChain.addSubFilter(new ToneCurveSubFilter((CurvePoint[]) null, points, (CurvePoint[]) null, (CurvePoint[]) null));
                    // Brightness and contrast use their no-argument constructors.
                    toneChain.addSubFilter(new BrightnessSubFilter());
                    toneChain.addSubFilter(new ContrastSubFilter());
                    break;
                }
                case 3: {
                    CurvePoint[] firstCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(80.0F, 43.0F), new CurvePoint(149.0F, 102.0F), new CurvePoint(201.0F, 173.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] secondCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(125.0F, 147.0F), new CurvePoint(177.0F, 199.0F), new CurvePoint(213.0F, 228.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] thirdCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(57.0F, 76.0F), new CurvePoint(103.0F, 130.0F), new CurvePoint(167.0F, 192.0F), new CurvePoint(211.0F, 229.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] fourthCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(38.0F, 62.0F), new CurvePoint(75.0F, 112.0F), new CurvePoint(116.0F, 158.0F), new CurvePoint(171.0F, 204.0F), new CurvePoint(212.0F, 233.0F), new CurvePoint(255.0F, 255.0F)};
                    (chain = new FilterChain()).addSubFilter(new ToneCurveSubFilter(firstCurve, secondCurve, thirdCurve, fourthCurve));
                    break;
                }
                case 4: {
                    CurvePoint[] points = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(165.0F, 114.0F), new CurvePoint(255.0F, 255.0F)};
                    (chain = new FilterChain()).addSubFilter(new ToneCurveSubFilter((CurvePoint[]) null, (CurvePoint[]) null, (CurvePoint[]) null, points));
                    break;
                }
                case 5: {
                    CurvePoint[] firstCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(174.0F, 109.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] secondCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(70.0F, 114.0F), new CurvePoint(157.0F, 145.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] thirdCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(109.0F, 138.0F), new CurvePoint(255.0F, 255.0F)};
                    CurvePoint[] fourthCurve = new CurvePoint[]{new CurvePoint(0.0F, 0.0F), new CurvePoint(113.0F, 152.0F), new CurvePoint(255.0F, 255.0F)};
                    chain = new FilterChain();
                    // All four slots are filled, each with one or two interior points.
                    chain.addSubFilter(new ToneCurveSubFilter(firstCurve, secondCurve, thirdCurve, fourthCurve));
                    break;
                }
            }

            // Null chains are added too, so each list index stays aligned with its adapter
            // position.
            chains.add(chain);
        }

    }

    @Override
    public final int getItemCount() {
        return this.filterNames != null ? this.filterNames.length : 0;
    }

    public final void clearSelection() {
        if (this.selectedPosition == -1) {
            return;
        }
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public final void release() {
        int i = 0;
        try {
            // Slot 0 is the source, so it is recycled here; the later isRecycled check then skips
            // recycling it again.
            Bitmap[] bitmaps = this.filteredBitmaps;
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                this.filteredBitmaps = null;
            }
        } catch (Exception e) {
        }

        // With filterChains null, a task still running finds the check in applyFilter false and
        // returns null.
        if (this.filterChains != null) {
            for (; i < this.filterChains.size(); ++i) {
                filterChains.remove(i);
            }

            this.filterChains.clear();
            this.filterChains = null;
        }

        if (this.filterNames != null) {
            this.filterNames = null;
        }

        try {
            Bitmap source = this.sourceBitmap;
            if (source != null && !source.isRecycled()) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
        } catch (Exception e) {
        }

        // cancel(true) reaches only the latest task; results from older tasks arrive in
        // onPostExecute, find filteredBitmaps null and are recycled there.
        FruitFilterLoadTask fruitFilterLoadTask = this.loadTask;
        if (fruitFilterLoadTask != null) {
            fruitFilterLoadTask.cancel(true);
        }

        this.context = null;
        this.filterListener = null;
        this.overlayView = null;
        this.overlayLayout = null;
    }

    @Override
    public final FruitFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filters_with_mask, parent, false);
        return new FruitFilterViewHolder(view);
    }

    public class FruitFilterViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;
        public ImageView thumbnail;
        public TextView label;
        public ImageView maskView;

        public FruitFilterViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.layout);
            this.thumbnail = view.findViewById(R.id.icon);
            this.label = view.findViewById(R.id.text);
            this.maskView = view.findViewById(R.id.mask);
        }
    }

    /**
     * Builds one position's thumbnail in the background and delivers it on the UI thread.
     */
    class FruitFilterLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        private FruitFilterViewHolder holder;
        private int position;

        public FruitFilterLoadTask(FruitFilterViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        protected final Bitmap doInBackground(Integer[] params) {

            return this.applyFilter();
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            // When the cache is gone because release has run, the new bitmap is recycled rather
            // than kept.
            if (bitmap != null && FruitFilterAdapter.this.filteredBitmaps != null) {
                FruitFilterAdapter.this.filteredBitmaps[this.position] = bitmap;
                // The holder may have been rebound to another position by now. Example: a task for
                // position 3 finishes after its holder shows position 7, so the bitmap goes to
                // slot 3 but row 7 keeps its image.
                if (this.holder.getAdapterPosition() == this.position) {
                    this.holder.thumbnail.setImageBitmap(bitmap);
                }
            } else if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

        }

        /**
         * Any exception or OutOfMemoryError gives null, which onPostExecute ignores, so the row
         * keeps the source placeholder and its slot stays null for a later bind to retry.
         */
        private Bitmap applyFilter() {
            if (FruitFilterAdapter.this.filterChains != null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
                try {
                    return FruitFilterAdapter.this.filterChains.get(this.position).apply(Bitmap.createBitmap(sourceBitmap));
                } catch (Exception | OutOfMemoryError e) {
                }
            }

            return null;
        }
    }
}
