/*
 * Shows a grid of photos and videos in which each Image's itemType picks the row kind. Type 0
 * binds a date header, and on row 0 that header may also call into AdManagerHelper for a "banner".
 * Every other type binds a thumbnail cell. Selection lives in selectedImages: a long press turns
 * on selectionMode and toggles the pressed item, later taps toggle items instead of reporting
 * clicks, and each toggle reports the new count to the ItemLongClickListener.
 */
package com.veldara.singleselector.p055a;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldara.singleselector.entry.Image;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.calrito.p227ad.AdBean;
import com.calrito.p227ad.AdManagerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public final class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdBean adBean;
    public Context context;
    private LayoutInflater inflater;
    /**
     * Assigned by callers; while it is null the grid is empty because getItemCount returns 0.
     */
    public ArrayList<Image> images;
    ItemClickListener onItemClickListener;
    private ItemLongClickListener onItemLongClickListener;
    /**
     * Optional adapter positions that are drawn as selected on bind in addition to selectedImages;
     * this class only reads the list.
     */
    public ArrayList<Integer> selectedPositions;
    /**
     * Membership is tested with contains and remove, so it depends on Image equality. The handlers
     * check contains before adding, which keeps each item in the list at most once.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Turned on by the first long press; no method of this class sets it back to false,
     * clearSelection included.
     */
    public boolean selectionMode = false;
    public long lastLoadTime = 0;
    public long lastRefreshTime = 0;
    public boolean adsEnabled = true;
    private Random random = new Random();

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    /**
     * Despite its name, it is called on every selection toggle, from both taps and long presses,
     * with the new number of selected items.
     */
    public interface ItemLongClickListener {
        void onSelectionCountChanged(int i);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        View maskView;
        TextView durationText;
        ImageView videoIcon;
        View videoBg;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
            this.selectIcon = view.findViewById(R.id.select_icon);
            this.maskView = view.findViewById(R.id.mask_view);
            this.durationText = view.findViewById(R.id.video_duration);
            this.videoIcon = view.findViewById(R.id.video_icon);
            this.videoBg = view.findViewById(R.id.video_bg);
        }
    }

    static class TimeHeaderViewHolder extends ImageViewHolder {
        FrameLayout adFrame;
        LinearLayout adLayout;
        View divider;
        TextView headerText;

        public TimeHeaderViewHolder(View view) {
            super(view);
            this.headerText = view.findViewById(R.id.tv_time_header);
            this.adFrame = view.findViewById(R.id.frame_ad_layout);
            this.adLayout = view.findViewById(R.id.ad_layout);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public ProductionImageAdapter(Context context2) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
    }

    @Override
    public final int getItemViewType(int i) {
        return this.images.get(i).itemType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new TimeHeaderViewHolder(this.inflater.inflate(R.layout.time_header_view, viewGroup, false));
        }
        return new ImageViewHolder(this.inflater.inflate(R.layout.production_adapter_images_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ArrayList<Image> images = this.images;
        // Binding is skipped entirely while the list is null or empty.
        if (images != null && images.size() > 0) {
            Image image = this.images.get(i);
            if (getItemViewType(i) == 0) {
                if (holder instanceof TimeHeaderViewHolder) {
                    // Unless the package name passes one of the two JudgePackNameUtils checks,
                    // headers hide the ad frame and the divider.
                    if (!JudgePackNameUtils.isTrialPackage(this.context.getPackageName())
                            && !JudgePackNameUtils.isMainPackage(this.context.getPackageName())) {
                        TimeHeaderViewHolder headerHolder = (TimeHeaderViewHolder) holder;
                        headerHolder.adFrame.setVisibility(View.GONE);
                        headerHolder.divider.setVisibility(View.GONE);
                    } else if (i == 0) {
                        // fb_show_interval_times is stored as a string N, and nextInt(N) == 0
                        // passes on average once in N binds: "1" always passes, while "4" passes
                        // about a quarter of the time. A true is_remove_ad or is_prime_month flag
                        // sends the bind to the hiding branch instead.
                        if (this.random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.context)
                                .getString("fb_show_interval_times", "1")).intValue()) == 0
                                && !PreferenceManager.getDefaultSharedPreferences(this.context)
                                .getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this.context)
                                .getBoolean("is_prime_month", false)) {
                            // When AdManagerHelper reports a banner, the header's ad layout is
                            // emptied of earlier views.
                            if (AdManagerHelper.getInstance(this.context.getApplicationContext()).hasAd("banner")) {
                                TimeHeaderViewHolder headerHolder = (TimeHeaderViewHolder) holder;
                                headerHolder.adLayout.removeAllViews();
                                LinearLayout adLayout = headerHolder.adLayout;
                            }
                        } else {
                            // This branch hides the frame and divider, asks AdManagerHelper to
                            // load a banner, and then saves the time of that request.
                            TimeHeaderViewHolder headerHolder = (TimeHeaderViewHolder) holder;
                            headerHolder.adFrame.setVisibility(View.GONE);
                            headerHolder.divider.setVisibility(View.GONE);
                            AdManagerHelper.getInstance(this.context.getApplicationContext()).loadAds(this.context, "banner");
                            long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this.context)
                                    .getLong("ad_request_native_banner_time", System.currentTimeMillis());
                            if ((System.currentTimeMillis() - lastRequestTime) / 1000L <= 30L) {
                                String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000L);
                            }
                            PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                    .putLong("ad_request_native_banner_time", System.currentTimeMillis()).apply();
                        }
                    } else {
                        // Headers other than row 0 never show the ad frame.
                        TimeHeaderViewHolder headerHolder = (TimeHeaderViewHolder) holder;
                        headerHolder.adFrame.setVisibility(View.GONE);
                        headerHolder.divider.setVisibility(View.GONE);
                    }
                }
                TimeHeaderViewHolder headerHolder = (TimeHeaderViewHolder) holder;
                headerHolder.headerText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf"));
                // timeLabel is split on spaces, and the third part is compared as text with the
                // current calendar year. On a match only the first two parts are shown; otherwise
                // the whole label is shown. parts[2] is read with no length check, so a non-null
                // label needs at least three parts.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                String date = image.timeLabel;
                // A null label leaves the header text as it was set by the holder's previous bind.
                if (date != null) {
                    String[] parts = date.split(" ");
                    // Dates of the current year are shown without the year
                    if (parts[2].equals(String.valueOf(year))) {
                        headerHolder.headerText.setText(capitalizeFirst(parts[0]) + " " + parts[1]);
                        return;
                    }
                    headerHolder.headerText.setText(capitalizeFirst(date));
                }
            } else if (holder instanceof ImageViewHolder) {
                bindImageItem(image, holder, i);
            }
        }
    }

    /**
     * Upper-cases the first character only when it lies in ASCII a to z, by subtracting 32, the
     * gap between the lower and upper case ranges. For example "word" becomes "Word", while "3rd"
     * comes back unchanged. The string must not be empty, since index 0 is read directly.
     */
    private static String capitalizeFirst(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray[0] >= 'a' && toCharArray[0] <= 'z') {
            toCharArray[0] = (char) (toCharArray[0] - 32);
        }
        return new String(toCharArray);
    }

    private void bindImageItem(final Image image, final RecyclerView.ViewHolder viewHolder, final int i) {
        String str = image.path;
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        if (imageViewHolder.imageView != null && str != null) {
            // Cells are decoded as bitmaps at 200 by 200 with a placeholder shown while loading,
            // and skip the memory cache; a null path starts no load.
            Glide.with(this.context).asBitmap().load(str).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).dontAnimate().dontTransform().placeholder(R.drawable.placeholder_image).override(200, 200).thumbnail(0.1f).into(imageViewHolder.imageView);
        }
        // The overlay and video views are reset first because holders are recycled, and the
        // selected look is reapplied at the end only for selected items.
        if (imageViewHolder.selectIcon != null) {
            imageViewHolder.selectIcon.setVisibility(View.GONE);
        }
        if (imageViewHolder.maskView != null) {
            imageViewHolder.maskView.setVisibility(View.GONE);
        }
        // A path counts as video when it contains ".mp4" anywhere; a null path is treated as a
        // photo.
        if (str == null || !str.contains(".mp4")) {
            if (imageViewHolder.videoBg != null) {
                imageViewHolder.videoBg.setVisibility(View.GONE);
            }
            if (imageViewHolder.durationText != null) {
                imageViewHolder.durationText.setText("");
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.GONE);
            }
        } else {
            long j = image.duration;
            if (imageViewHolder.videoBg != null) {
                imageViewHolder.videoBg.setVisibility(View.VISIBLE);
            }
            if (imageViewHolder.durationText != null) {
                // Duration is in milliseconds, shown as minutes and seconds, with hours when
                // present.
                long totalSeconds = j / 1000L;
                imageViewHolder.durationText.setText(totalSeconds >= 3600L
                        ? String.format("%d:%02d:%02d", totalSeconds / 3600L, (totalSeconds / 60L) % 60L, totalSeconds % 60L)
                        : String.format("%02d:%02d", totalSeconds / 60L, totalSeconds % 60L));
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (imageViewHolder.itemView != null) {
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // In selection mode a tap toggles the Image captured at bind time and restyles
                    // only this holder. Outside selection mode the tap sends the holder's current
                    // adapter position to the click listener.
                    if (ProductionImageAdapter.this.selectionMode) {
                        if (ProductionImageAdapter.this.selectedImages.contains(image)) {
                            ProductionImageAdapter.deselectImage(ProductionImageAdapter.this, image);
                            ProductionImageAdapter.setSelectedState((ImageViewHolder) viewHolder, false);
                            return;
                        }
                        ProductionImageAdapter.selectImage(ProductionImageAdapter.this, image);
                        ProductionImageAdapter.setSelectedState((ImageViewHolder) viewHolder, true);
                    } else if (ProductionImageAdapter.this.onItemClickListener != null) {
                        ProductionImageAdapter.this.onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
            imageViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // Returning true marks the long press as handled, so the normal click handler
                    // does not also run.
                    ProductionImageAdapter.this.selectionMode = true;
                    if (ProductionImageAdapter.this.selectedImages.contains(image)) {
                        ProductionImageAdapter.deselectImage(ProductionImageAdapter.this, image);
                        ProductionImageAdapter.setSelectedState((ImageViewHolder) viewHolder, false);
                    } else {
                        ProductionImageAdapter.selectImage(ProductionImageAdapter.this, image);
                        ProductionImageAdapter.setSelectedState((ImageViewHolder) viewHolder, true);
                    }
                    return true;
                }
            });
        }
        // On bind, selectedPositions and selectedImages both restore the selected look.
        if (this.selectedImages != null && this.selectedImages.contains(image)) {
            setSelectedState(imageViewHolder, true);
        }
        // Positions are matched against the bind index i, so they refer to indices in images and
        // no longer match the same items once items shift.
        if (this.selectedPositions != null) {
            int size = this.selectedPositions.size();
            if (size > 0) {
                for (int i2 = 0; i2 < size; i2++) {
                    if (i == this.selectedPositions.get(i2).intValue()) {
                        setSelectedState(imageViewHolder, true);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the icon and the mask together. Unlike bindImageItem it does not null-check
     * them, so the item layout must contain both views.
     */
    static void setSelectedState(ImageViewHolder imageViewHolder, boolean z) {
        if (z) {
            imageViewHolder.selectIcon.setVisibility(View.VISIBLE);
            imageViewHolder.maskView.setVisibility(View.VISIBLE);
            return;
        }
        imageViewHolder.selectIcon.setVisibility(View.GONE);
        imageViewHolder.maskView.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        return this.images == null ? 0 : this.images.size();
    }

    /**
     * Empties selectedImages without calling the count listener or redrawing, so callers have to
     * refresh the views and reset selectionMode themselves.
     */
    public final void clearSelection() {
        if (this.selectedImages != null && this.selectedImages.size() > 0) {
            this.selectedImages.clear();
        }
    }

    public final void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public final void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }

    /**
     * Removes the item and then reports the remaining count, for example 3 selected becomes a
     * report of 2.
     */
    static void deselectImage(ProductionImageAdapter productionImageAdapter, Image image) {
        productionImageAdapter.selectedImages.remove(image);
        if (productionImageAdapter.onItemLongClickListener != null) {
            productionImageAdapter.onItemLongClickListener.onSelectionCountChanged(productionImageAdapter.selectedImages.size());
        }
    }

    /**
     * Appends without its own duplicate check, because both handlers call contains first, and then
     * reports the new count.
     */
    static void selectImage(ProductionImageAdapter productionImageAdapter, Image image) {
        productionImageAdapter.selectedImages.add(image);
        if (productionImageAdapter.onItemLongClickListener != null) {
            productionImageAdapter.onItemLongClickListener.onSelectionCountChanged(productionImageAdapter.selectedImages.size());
        }
    }
}
