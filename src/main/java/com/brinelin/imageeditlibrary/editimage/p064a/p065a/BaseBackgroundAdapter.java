/*
 * Lists background thumbnails in a RecyclerView, with a subclass supplying the name list and the
 * path for each position. The constructor calls loadNames once, so a subclass's loadNames runs
 * before that subclass's own field initializers and must not rely on them. Position 0 shows a
 * fixed drawable and other positions load their path through Glide. A tap records
 * selectedPosition, rebinds every row so the highlight moves, and reports the position and path to
 * the IBackgroundEvent. After release the row count is 0 and the listener is gone.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p065a;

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
import com.brinelin.imageeditlibrary.editimage.fragment.IBackgroundEvent;

public abstract class BaseBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the highlighted row; it starts at 0, the placeholder, so that row is highlighted
     * before any tap.
     */
    public int selectedPosition = 0;
    Context context;
    IBackgroundEvent eventListener;
    private String[] backgroundNames;

    public BaseBackgroundAdapter(Context context, IBackgroundEvent eventListener) {
        // Keeps the application context rather than the one passed in, so the adapter does not
        // hold a shorter-lived context.
        this.context = context.getApplicationContext();
        this.eventListener = eventListener;
        backgroundNames = loadNames(context);
    }

    protected abstract String[] loadNames(Context context);

    public abstract String getItemPath(Context context, int position);

    @Override
    public final int getItemCount() {
        // After release the names are null, so the list shows no rows.
        return backgroundNames != null ? backgroundNames.length : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fill_item, parent, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) viewHolder;
        if (backgroundNames != null && position < backgroundNames.length) {
            // The first item is the plain placeholder background
            if (position == 0) {
                backgroundViewHolder.thumbnail.setImageResource(R.drawable.shape_border_background_collage);
            } else {
                // thumbnail(0.1F) first shows a request at a tenth of the size while the full
                // image loads, and DiskCacheStrategy.ALL keeps both the source and the resized
                // result on disk.
                Glide.with(context).load(getItemPath(context, position)).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1F).into(backgroundViewHolder.thumbnail);
            }

            backgroundViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Uses the position captured at bind time.
                    selectedPosition = position;
                    // Every row is rebound so the old highlight is cleared along with the new one
                    // being set.
                    notifyDataSetChanged();
                    if (eventListener != null) {
                        eventListener.onFillImageSelected(position, getItemPath(context, position));
                    }

                }
            });
            // Both branches set the background because views are reused, and a reused view could
            // still carry another row's highlight.
            if (selectedPosition == position) {
                backgroundViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
            } else {
                backgroundViewHolder.itemLayout.setBackgroundResource(0);
            }

        }
    }

    /**
     * Moves the highlight back to the placeholder without telling the listener.
     */
    public final void clearSelection() {
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public final void release() {
        clearSelection();
        context = null;
        eventListener = null;
        backgroundNames = null;
    }

    /**
     * Selects position 1, the first real background, and notifies the listener as a tap would, so
     * at least two names are needed, and it must run before release because getItemPath then gets
     * a null context.
     */
    public final void refresh() {
        selectedPosition = 1;
        notifyDataSetChanged();
        if (eventListener != null) {
            eventListener.onFillImageSelected(1, getItemPath(context, 1));
        }
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView thumbnail;

        public BackgroundViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.frame_item_layout);
            thumbnail = view.findViewById(R.id.icon);
        }
    }
}
