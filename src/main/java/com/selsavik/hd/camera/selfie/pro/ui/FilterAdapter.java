/*
 * Supplies the rows of a RecyclerView filter strip and reacts to taps and long presses on them.
 * loadFilters builds the filters list from the caller's base filters followed by each downloaded
 * category whose preference flag is 1, records where each category starts, and collects
 * filter-file and thumbnail paths in parallel lists. onBindViewHolder draws either the store tile
 * or a filter tile whose prime badge, favourite badge, thumbnail and name colour come from default
 * SharedPreferences, the static favourite lists and selectedPosition. A tap may stop at a prime
 * broadcast or a rate dialog; otherwise it moves the selection and notifies the listener. A long
 * press toggles a favourite copy at index 2, and getFilePath subtracts the favourite count to undo
 * that shift.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brivolor.library.code.filter.helper.FilterResourceHelper;
import com.brivolor.library.code.filter.helper.FilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-instance state is the row list, the selection and the category offsets; favourite state is
 * static and shared by every instance.
 */
public final class FilterAdapter
        extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>
{
    /**
     * Row list in display order, filled by loadFilters and changed in place by long presses, which
     * insert or remove favourite copies at index 2.
     */
    public List<FilterType> filters;

    /**
     * Row drawn in the highlight colour. It starts at 1, and a tap never sets it to 0 because taps
     * on position 0 skip the update.
     */
    int selectedPosition = 1;
    /**
     * Set to true whenever a favourite is added; nothing in this class sets it back to false.
     */
    public boolean showFirstItemLayout;
    /**
     * Receives both callbacks on each tap that gets past the prime and rate-dialog checks; it may
     * be null, in which case taps only move the selection.
     */
    private OnFilterChangeListener listener;

    /**
     * Used for inflation, preferences, the files directory, the rate dialog and local broadcasts,
     * and held for the adapter's lifetime.
     */
    private Context context;

    /**
     * Display names of favourited filters, static so all adapters share them. Their size is
     * subtracted from row positions in getFilePath and in the downloaded-thumbnail lookup.
     */
    public static ArrayList<String> favoriteNames = new ArrayList<String>();
    /**
     * toString() values of the favourited FilterType constants, added and removed together with
     * favoriteNames so the two lists stay paired.
     */
    public static ArrayList<String> favoriteTypeNames = new ArrayList<String>();
    /**
     * Moved up and down together with the two favourite lists on each add and remove.
     */
    public static int favoriteCount = 0;

    /**
     * Index in filters of each downloaded category's first row, set by loadFilters and returned by
     * getCategoryOffset. A category that isn't loaded keeps its previous value, which is 0 on a
     * new adapter.
     */
    private int outsideROffset;
    private int blackWhiteOffset;
    private int lifeOffset;
    private int portraitBOffset;
    private int portraitMOffset;
    private int seasideAOffset;
    private int foodieAOffset;
    private int stillLifeCOffset;
    private int architectureMOffset;
    private int outsideVOffset;
    private int seasonOffset;

    /**
     * Caller-supplied filters that loadFilters copies to the head of filters on every run.
     */
    private List<FilterType> baseFilters;
    /**
     * Downloaded filter file paths in the same category order as the downloaded rows in filters;
     * getFilePath reads from it.
     */
    private List<String> fileNames;
    /**
     * Thumbnail paths gathered in step with fileNames, category by category; onBindViewHolder
     * decodes one for each downloaded filter row.
     */
    private ArrayList<String> thumbnailPaths;


    /**
     * Caches the five child views of one row. findViewById returns null for an id the layout
     * lacks, which is why every use of these fields is null-checked.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbView;
        TextView nameView;
        FrameLayout rootView;
        ImageView primeIcon;
        ImageView favoriteIcon;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * context and baseFilters have to be assigned before loadFilters runs, because it reads both.
     */
    public FilterAdapter(
            Context context,
            List<FilterType> baseFilters)
    {
        this.baseFilters = baseFilters;
        this.context = context;

        // Rows are built here, so the adapter already has its full list when the constructor
        // returns.
        loadFilters();
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.filter_item_layout, parent, false);

        // Views are looked up once per holder here, so binds don't search the view tree again.
        FilterViewHolder h = new FilterViewHolder(view);
        h.thumbView = view.findViewById(R.id.filter_thumb_image);
        h.nameView = view.findViewById(R.id.filter_thumb_name);
        h.rootView = view.findViewById(R.id.filter_root);
        h.primeIcon = view.findViewById(R.id.prime_icon);
        h.favoriteIcon = view.findViewById(R.id.favorite_icon);
        return h;
    }

    /**
     * The STORE tile gets only an image; any other filter gets its prime and favourite badges,
     * thumbnail, name and highlight colour. Both kinds then get click and long-click listeners
     * that capture this bind's position and filterType, so every rebind replaces the listeners.
     */
    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position)
    {
        final FilterType filterType = filters.get(position);

        //store
        if (filterType == FilterType.STORE)
        {
            // The store image depends on paid status and the prime-view flag, checked in that
            // order.
            if(holder.thumbView != null)
            {
                // Either of these two flags marks a paid user, and paid users always get the plain
                // store image.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false))
                {
                    holder.thumbView.setImageResource(R.drawable.filter_store);
                }
                else
                {
                    // For unpaid users, is_the_user_show_prime_view selects the prime store image;
                    // without it the plain image is used.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false))
                    {
                        holder.thumbView.setImageResource(R.drawable.ic_filter_store_prime);
                    }
                    else
                    {
                        holder.thumbView.setImageResource(R.drawable.filter_store);
                    }
                }
            }

            if(holder.nameView != null)
            {
                // INVISIBLE, unlike GONE, keeps the name's space in the layout while hiding the
                // text.
                holder.nameView.setVisibility(View.INVISIBLE);
            }

            if(holder.primeIcon != null)
            {
                holder.primeIcon.setVisibility(View.GONE);
            }

            if(holder.favoriteIcon != null)
            {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
        }
        //filter
        else
        {
            // The prime badge shows only for an unpaid user with is_the_user_show_prime_view set
            // and a filter whose display name is one of the ten listed below.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false))
            {
                if(holder.primeIcon != null)
                {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false))
                {
                    // Preferences are read again on every bind, so a changed flag shows up the
                    // next time the row is bound.
                    String currentFilterName = FilterResourceHelper.getFilterName(filterType);

                    // The same ten names are checked again in the click listener. Adding or
                    // removing a name means changing both lists, or the badge and the tap
                    // behaviour disagree.
                    if (currentFilterName.equals("Nostalgia") || currentFilterName.equals("Pink")
                            || currentFilterName.equals("Oslo") || currentFilterName.equals("Rococo")
                            || currentFilterName.equals("Rise") || currentFilterName.equals("Rosy")
                            || currentFilterName.equals("Romance") || currentFilterName.equals("Skin Whiten")
                            || currentFilterName.equals("Sweets") || currentFilterName.equals("Sakura"))
                    {
                        if(holder.primeIcon != null)
                        {
                            holder.primeIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if(holder.primeIcon != null)
                        {
                            holder.primeIcon.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    if(holder.primeIcon != null)
                    {
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The favourite badge is matched by display name, so the favourite copy near the top
            // and the row it came from both show it.
            if (favoriteNames.size() > 0)
            {
                if (favoriteNames.contains(FilterResourceHelper.getFilterName(filterType)))
                {
                    if(holder.favoriteIcon != null)
                    {
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if(holder.favoriteIcon != null)
                    {
                        holder.favoriteIcon.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                if(holder.favoriteIcon != null)
                {
                    holder.favoriteIcon.setVisibility(View.GONE);
                }
            }

            // Any exception while loading the thumbnail is caught and ignored, leaving the view's
            // previous image in place.
            try
            {
                if(holder.thumbView != null)
                {
                    // Downloaded filters take their thumbnail from a file path; built-in filters
                    // get a bitmap from FilterResourceHelper.
                    if (FilterResourceHelper.isDownloadedFilter(filterType))
                    {
                        // lastIndexOf finds the later, appended row rather than a favourite copy
                        // near the top, then 95 and the favourite count are subtracted to reach
                        // the thumbnailPaths slot. Example: with two favourites and the row at
                        // index 110, this decodes thumbnailPaths.get(13). An index outside the
                        // list throws and is caught below.
                        Bitmap src = BitmapFactory.decodeFile(thumbnailPaths.get(filters.lastIndexOf(filterType) - 95 - favoriteNames.size()));
                        holder.thumbView.setImageBitmap(src);
                    }
                    else
                    {
                        holder.thumbView.setImageBitmap(FilterResourceHelper.getFilterThumbnail(context, filterType));
                    }
                }
            }
            catch (Exception e)
            {
            }

            // The name is made visible again because a recycled holder may last have shown the
            // store tile, which hides it.
            if(holder.nameView != null)
            {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(FilterResourceHelper.getFilterName(filterType));
            }


            // Only the row at selectedPosition gets the primary colour, and every other row is
            // reset, because a recycled holder keeps the colour from its last bind.
            if (position == selectedPosition)
            {
                if(holder.nameView != null)
                {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.primary_color));
                }
            }
            else
            {
                if(holder.nameView != null)
                {
                    // Opaque white in ARGB.
                    holder.nameView.setTextColor(0xffffffff);
                }
            }
        }

        // Listeners are attached for both tile kinds, so the store tile also reaches the click and
        // long-press handling below.
        if(holder.rootView != null)
        {
            // Unpaid users may be stopped by a prime broadcast or a rate dialog; a tap that
            // returns early never moves the selection or reaches the listener.
            holder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Paid users skip every check and go straight to the selection update.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false))
                    {

                    }
                    else
                    {
                        // With the prime-view flag set, the listed filters are gated first, and
                        // the rate-dialog steps follow for the rest.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false))
                        {
                            String currentFilterName = FilterResourceHelper.getFilterName(filterType);
                            // A listed prime filter sends the show_prime_view local broadcast, and
                            // the tap ends there.
                            if (currentFilterName.equals("Nostalgia") || currentFilterName.equals("Pink")
                                    || currentFilterName.equals("Oslo") || currentFilterName.equals("Rococo")
                                    || currentFilterName.equals("Rise") || currentFilterName.equals("Rosy")
                                    || currentFilterName.equals("Romance") || currentFilterName.equals("Skin Whiten")
                                    || currentFilterName.equals("Sweets") || currentFilterName.equals("Sakura"))
                            {
                                Intent intent = new Intent("show_prime_view");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                return;
                            }
                            else if (!currentFilterName.equals("Store"))
                            {
                                // Store and Original never count toward or trigger the rate
                                // dialog.
                                if (!currentFilterName.equals("Original"))
                                {
                                    // prime_is_need_to_show_rate_dialog defaults to true, so the
                                    // dialog steps run unless false has been stored.
                                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true))
                                    {
                                        // The first qualifying tap shows the dialog, records that
                                        // it did and stores the current time, then ends the tap
                                        // without selecting the filter.
                                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false))
                                        {
                                            com.dravotix.common.p063d.CameraDialogUtils.showPrimeRateDialog(context);
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                            return;
                                        }
                                        else
                                        {
                                            // Later taps count up in the static
                                            // CameraDialogUtils.dialogCount. On the fifth, the
                                            // dialog shows only if more than 600 seconds have
                                            // passed since the stored time, and the count returns
                                            // to 0 either way. Example: a fifth tap 700 s after
                                            // the last dialog shows it; at 300 s the count is just
                                            // reset, so five more taps are needed.
                                            if((++CameraDialogUtils.dialogCount) == 5)
                                            {
                                                long showPrimeRateTimeDifference = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);

                                                // Integer division truncates to whole seconds, so a
                                                // gap of 600.9 s reads as 600 and does not pass.
                                                if (showPrimeRateTimeDifference / 1000 > 600)
                                                {
                                                    CameraDialogUtils.dialogCount = 0;

                                                    com.dravotix.common.p063d.CameraDialogUtils.showPrimeRateDialog(context);

                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                                    return;
                                                }
                                                else
                                                {
                                                    CameraDialogUtils.dialogCount = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Without the prime-view flag there is no prime gate. The rate-dialog
                            // steps below repeat the ones above, so a change to the counting rules
                            // belongs in both places.
                            String currentFilterName = FilterResourceHelper.getFilterName(filterType);
                            if (!currentFilterName.equals("Store"))
                            {
                                if (!currentFilterName.equals("Original"))
                                {
                                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true))
                                    {
                                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false))
                                        {
                                            com.dravotix.common.p063d.CameraDialogUtils.showPrimeRateDialog(context);
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                            return;
                                        }
                                        else
                                        {
                                            // This increments the same static counter as the
                                            // branch above, so taps from both branches and from
                                            // every adapter instance add to one count.
                                            if((++CameraDialogUtils.dialogCount) == 5)
                                            {
                                                long showPrimeRateTimeDifference = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);

                                                if (showPrimeRateTimeDifference / 1000 > 600)
                                                {
                                                    CameraDialogUtils.dialogCount = 0;

                                                    com.dravotix.common.p063d.CameraDialogUtils.showPrimeRateDialog(context);

                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                                    return;
                                                }
                                                else
                                                {
                                                    CameraDialogUtils.dialogCount = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // Position 0 is never selected, but the listener still hears about the tap.
                    // notifyDataSetChanged rebinds every row so the old highlight clears.
                    if (position != 0)
                    {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }

                    // onFilterSelected is called before onFilterPositionChanged, with the filter
                    // read from filters at the time of the tap.
                    if (listener != null)
                    {
                        listener.onFilterSelected(position, filters.get(position));

                        listener.onFilterPositionChanged(position);
                    }
                }
            });

            // Toggles the pressed filter's favourite state by display name. Returning true
            // consumes the long press, so the click listener doesn't also fire.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    String currentFilterName = FilterResourceHelper.getFilterName(filterType);

                    // With no favourites, the contains check is skipped and the add steps run
                    // directly; that add branch matches the one further down.
                    if (favoriteNames.size() > 0)
                    {
                        if (favoriteNames.contains(currentFilterName))
                        {
                            // Removes the first entry with this name from index 2 onward, which is
                            // the favourite copy. Favourite copies sit from index 2, ahead of the
                            // rest of the list.
                            int removedIndex = filters.size();
                            for (int i = 2; i < filters.size(); i++)
                            {
                                String tempFilterName = FilterResourceHelper.getFilterName(filters.get(i));
                                if (tempFilterName.equals(currentFilterName))
                                {
                                    removedIndex = i;
                                    filters.remove(i);
                                    break;
                                }
                            }

                            // remove(Object) drops only the first equal entry from each static
                            // list, keeping names and type strings paired one for one.
                            FilterAdapter.favoriteNames.remove(currentFilterName);
                            FilterAdapter.favoriteTypeNames.remove(filterType.toString());

                            // Mirrors the insert: rows after the removed copy move up by one, so
                            // the selection follows.
                            if (selectedPosition > removedIndex)
                                selectedPosition--;

                            FilterAdapter.favoriteCount--;

                            if(holder.favoriteIcon != null)
                            {
                                holder.favoriteIcon.setVisibility(View.GONE);
                            }

                            // Every long press rebinds the list after this holder's icon is
                            // changed directly.
                            notifyDataSetChanged();
                        }
                        else
                        {
                            // The copy goes in at index 2, so rows 0 and 1 keep their place and
                            // every later row moves down one. Example: a selection at 5 becomes 6
                            // and still marks the same filter, while a selection at 0 or 1 stays
                            // put.
                            filters.add(2, filterType);
                            FilterAdapter.favoriteNames.add(currentFilterName);
                            FilterAdapter.favoriteTypeNames.add(filterType.toString());

                            if (selectedPosition > 1)
                                selectedPosition++;

                            FilterAdapter.favoriteCount++;

                            if(holder.favoriteIcon != null)
                            {
                                holder.favoriteIcon.setVisibility(View.VISIBLE);
                            }

                            // Sends show_goto_filter_first_item_layout as a local broadcast, so
                            // only receivers registered with LocalBroadcastManager in this process
                            // get it.
                            showFirstItemLayout = true;

                            final Intent intent = new Intent("show_goto_filter_first_item_layout");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            // A full rebind is needed because every row from index 2 on has
                            // changed position.
                            notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // Same steps as the add branch above, reached when there are no favourites
                        // yet.
                        filters.add(2, filterType);
                        FilterAdapter.favoriteNames.add(currentFilterName);
                        FilterAdapter.favoriteTypeNames.add(filterType.toString());

                        if (selectedPosition > 1)
                            selectedPosition++;

                        FilterAdapter.favoriteCount++;

                        if(holder.favoriteIcon != null)
                        {
                            holder.favoriteIcon.setVisibility(View.VISIBLE);
                        }

                        showFirstItemLayout = true;

                        final Intent intent = new Intent("show_goto_filter_first_item_layout");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        notifyDataSetChanged();
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return filters == null ? 0 : filters.size();
    }

    public void setOnFilterChangeListener(
            final OnFilterChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Unlike a tap, this accepts any value, including 0. A value past the last row leaves no row
     * highlighted, and the whole list is redrawn.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds filters in place: base filters first, then up to eleven downloaded categories in a
     * fixed order, each added only when its preference int is 1. It then fills fileNames and
     * thumbnailPaths from the app files directory for the same categories in the same order. Any
     * exception is swallowed and stops the build where it is, leaving the lists partly filled. The
     * static favourite lists are left untouched.
     */
    public void loadFilters()
    {
        try
        {
            // Clearing instead of replacing keeps the same list object, so any holder of the
            // public reference sees the new rows.
            if (filters == null)
            {
                filters = new ArrayList<FilterType>();
            }
            else
            {
                filters.clear();
            }

            // The base filters are copied in, so later changes to the caller's list show up only
            // after the next loadFilters call.
            filters.addAll(baseFilters);


            int outsideR;
            int blackWhite;
            int life;
            int portraitB;
            int portraitM;
            int seasideA;
            int foodieA;
            int stillLifeC;
            int architectureM;
            int outsideV;
            int season;

            //各个品牌对应的滤镜

            List<FilterType> outsideRFilters = null;
            List<FilterType> blackWhiteFilters = null;
            List<FilterType> lifeFilters = null;
            List<FilterType> portraitBFilters = null;
            List<FilterType> portraitMFilters = null;
            List<FilterType> seasideAFilters = null;
            List<FilterType> foodieAFilters = null;
            List<FilterType> stillLifeCFilters = null;
            List<FilterType> architectureMFilters = null;
            List<FilterType> outsideVFilters = null;
            List<FilterType> seasonFilters = null;


            //是否存在某品牌滤镜
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            // Only the value 1 enables a category; 0, a missing key or any other number leaves it
            // out.
            outsideR = shared.getInt("outside_r", 0);
            blackWhite = shared.getInt("blackwhite", 0);
            life = shared.getInt("life", 0);
            portraitB = shared.getInt("portrait_b", 0);
            portraitM = shared.getInt("portrait_m", 0);
            seasideA = shared.getInt("seaside_a", 0);
            foodieA = shared.getInt("foodie_a", 0);
            stillLifeC = shared.getInt("stilllife_c", 0);
            architectureM = shared.getInt("architecture_m", 0);
            outsideV = shared.getInt("outside_v", 0);
            season = shared.getInt("season", 0);

            //根据是否存在的品牌 找到其滤镜列表
            if (outsideR == 1)
            {
                // A null list from the helper is skipped below, just like a disabled category.
                outsideRFilters = FilterResourceHelper.getCategoryFilters("outside_r");
            }
            if (blackWhite == 1)
            {
                blackWhiteFilters = FilterResourceHelper.getCategoryFilters("blackwhite");
            }
            if (life == 1)
            {
                lifeFilters = FilterResourceHelper.getCategoryFilters("life");
            }
            if (portraitB == 1)
            {
                portraitBFilters = FilterResourceHelper.getCategoryFilters("portrait_b");
            }
            if (portraitM == 1)
            {
                portraitMFilters = FilterResourceHelper.getCategoryFilters("portrait_m");
            }
            if (seasideA == 1)
            {
                seasideAFilters = FilterResourceHelper.getCategoryFilters("seaside_a");
            }
            if (foodieA == 1)
            {
                foodieAFilters = FilterResourceHelper.getCategoryFilters("foodie_a");
            }
            if (stillLifeC == 1)
            {
                stillLifeCFilters = FilterResourceHelper.getCategoryFilters("stilllife_c");
            }
            if (architectureM == 1)
            {
                architectureMFilters = FilterResourceHelper.getCategoryFilters("architecture_m");
            }
            if (outsideV == 1)
            {
                outsideVFilters = FilterResourceHelper.getCategoryFilters("outside_v");
            }
            if (season == 1)
            {
                seasonFilters = FilterResourceHelper.getCategoryFilters("season");
            }

            //记录各个品牌的位置
            if (outsideRFilters != null)
            {
                // Each offset is the list size just before that category is appended, which is the
                // index of its first row. Example: with 40 base filters and outside_r holding 8,
                // blackWhiteOffset is 48. Favourite copies inserted later at index 2 push rows
                // down but don't change these values.
                outsideROffset = filters.size();
                filters.addAll(outsideRFilters);
            }
            if (blackWhiteFilters != null)
            {
                blackWhiteOffset = filters.size();
                filters.addAll(blackWhiteFilters);
            }
            if (lifeFilters != null)
            {
                lifeOffset = filters.size();
                filters.addAll(lifeFilters);
            }
            if (portraitBFilters != null)
            {
                portraitBOffset = filters.size();
                filters.addAll(portraitBFilters);
            }
            if (portraitMFilters != null)
            {
                portraitMOffset = filters.size();
                filters.addAll(portraitMFilters);
            }
            if (seasideAFilters != null)
            {
                seasideAOffset = filters.size();
                filters.addAll(seasideAFilters);
            }
            if (foodieAFilters != null)
            {
                foodieAOffset = filters.size();
                filters.addAll(foodieAFilters);
            }
            if (stillLifeCFilters != null)
            {
                stillLifeCOffset = filters.size();
                filters.addAll(stillLifeCFilters);
            }
            if (architectureMFilters != null)
            {
                architectureMOffset = filters.size();
                filters.addAll(architectureMFilters);
            }
            if (outsideVFilters != null)
            {
                outsideVOffset = filters.size();
                filters.addAll(outsideVFilters);
            }
            if (seasonFilters != null)
            {
                seasonOffset = filters.size();
                filters.addAll(seasonFilters);
            }

            // New lists are created on each call, so paths from an earlier load are dropped rather
            // than appended to.
            fileNames = new ArrayList<String>();
            thumbnailPaths = new ArrayList<String>();

            // Both path lists come from the app's private files directory, passed to FilterShop as
            // an absolute path.
            File filesDir = context.getFilesDir();

            String[] fileNamesOutsideR = null;
            String[] fileNamesBlackWhite = null;
            String[] fileNamesLife = null;
            String[] fileNamesPortraitB = null;
            String[] fileNamesPortraitM = null;
            String[] fileNamesSeasideA = null;
            String[] fileNamesFoodieA = null;
            String[] fileNamesStillLifeC = null;
            String[] fileNamesArchitectureM = null;
            String[] fileNamesOutsideV = null;
            String[] fileNamesSeason = null;

            String[] outsideRThumbnailPaths = null;
            String[] blackWhiteThumbnailPaths = null;
            String[] lifeThumbnailPaths = null;
            String[] portraitBThumbnailPaths = null;
            String[] portraitMThumbnailPaths = null;
            String[] seasideAThumbnailPaths = null;
            String[] foodieAThumbnailPaths = null;
            String[] stillLifeCThumbnailPaths = null;
            String[] architectureMThumbnailPaths = null;
            String[] outsideVThumbnailPaths = null;
            String[] seasonThumbnailPaths = null;

            // Files and thumbnails are fetched under the same flags and category keys as the
            // filter lists, so fileNames follows the same category order as the downloaded rows in
            // filters.
            if (outsideR == 1)
            {
                fileNamesOutsideR = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "outside_r");
                outsideRThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "outside_r");
            }
            if (blackWhite == 1)
            {
                fileNamesBlackWhite = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "blackwhite");
                blackWhiteThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "blackwhite");
            }
            if (life == 1)
            {
                fileNamesLife = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "life");
                lifeThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "life");
            }
            if (portraitB == 1)
            {
                fileNamesPortraitB = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "portrait_b");
                portraitBThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "portrait_b");
            }
            if (portraitM == 1)
            {
                fileNamesPortraitM = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "portrait_m");
                portraitMThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "portrait_m");
            }
            if (seasideA == 1)
            {
                fileNamesSeasideA = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "seaside_a");
                seasideAThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "seaside_a");
            }
            if (foodieA == 1)
            {
                fileNamesFoodieA = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "foodie_a");
                foodieAThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "foodie_a");
            }
            if (stillLifeC == 1)
            {
                fileNamesStillLifeC = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "stilllife_c");
                stillLifeCThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "stilllife_c");
            }
            if (architectureM == 1)
            {
                fileNamesArchitectureM = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "architecture_m");
                architectureMThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "architecture_m");
            }
            if (outsideV == 1)
            {
                fileNamesOutsideV = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "outside_v");
                outsideVThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "outside_v");
            }
            if (season == 1)
            {
                fileNamesSeason = FilterShop.getFilterFiles(filesDir.getAbsolutePath(), "season");
                seasonThumbnailPaths = FilterShop.getThumbnailFiles(filesDir.getAbsolutePath(), "season");
            }

            if (fileNamesOutsideR != null)
            {
                // Each category adds its file and thumbnail arrays in one step, so the two path
                // lists grow category by category in matching order.
                Collections.addAll(fileNames, fileNamesOutsideR);
                Collections.addAll(thumbnailPaths, outsideRThumbnailPaths);
            }

            if (fileNamesBlackWhite != null)
            {
                Collections.addAll(fileNames, fileNamesBlackWhite);
                Collections.addAll(thumbnailPaths, blackWhiteThumbnailPaths);
            }

            if (fileNamesLife != null)
            {
                Collections.addAll(fileNames, fileNamesLife);
                Collections.addAll(thumbnailPaths, lifeThumbnailPaths);
            }

            if (fileNamesPortraitB != null)
            {
                Collections.addAll(fileNames, fileNamesPortraitB);
                Collections.addAll(thumbnailPaths, portraitBThumbnailPaths);
            }

            if (fileNamesPortraitM != null)
            {
                Collections.addAll(fileNames, fileNamesPortraitM);
                Collections.addAll(thumbnailPaths, portraitMThumbnailPaths);
            }

            if (fileNamesSeasideA != null)
            {
                Collections.addAll(fileNames, fileNamesSeasideA);
                Collections.addAll(thumbnailPaths, seasideAThumbnailPaths);
            }

            if (fileNamesFoodieA != null)
            {
                Collections.addAll(fileNames, fileNamesFoodieA);
                Collections.addAll(thumbnailPaths, foodieAThumbnailPaths);
            }

            if (fileNamesStillLifeC != null)
            {
                Collections.addAll(fileNames, fileNamesStillLifeC);
                Collections.addAll(thumbnailPaths, stillLifeCThumbnailPaths);
            }

            if (fileNamesArchitectureM != null)
            {
                Collections.addAll(fileNames, fileNamesArchitectureM);
                Collections.addAll(thumbnailPaths, architectureMThumbnailPaths);
            }

            if (fileNamesOutsideV != null)
            {
                Collections.addAll(fileNames, fileNamesOutsideV);
                Collections.addAll(thumbnailPaths, outsideVThumbnailPaths);
            }

            if (fileNamesSeason != null)
            {
                Collections.addAll(fileNames, fileNamesSeason);
                Collections.addAll(thumbnailPaths, seasonThumbnailPaths);
            }
        }
        catch (Exception err)
        {
        }
    }

    /**
     * Maps a category key, the same strings used as preference keys, to the first row index
     * recorded by loadFilters. An unknown key, or null, returns 0, which is also the value for a
     * category never loaded on this instance.
     */
    public int getCategoryOffset(String name)
    {
        if ("outside_r".equals(name))
        {
            return outsideROffset;
        }
        else if ("blackwhite".equals(name))
        {
            return blackWhiteOffset;
        }
        else if ("life".equals(name))
        {
            return lifeOffset;
        }
        else if ("portrait_b".equals(name))
        {
            return portraitBOffset;
        }
        else if ("portrait_m".equals(name))
        {
            return portraitMOffset;
        }
        else if ("seaside_a".equals(name))
        {
            return seasideAOffset;
        }
        else if ("foodie_a".equals(name))
        {
            return foodieAOffset;
        }
        else if ("stilllife_c".equals(name))
        {
            return stillLifeCOffset;
        }
        else if ("architecture_m".equals(name))
        {
            return architectureMOffset;
        }
        else if ("outside_v".equals(name))
        {
            return outsideVOffset;
        }
        else if ("season".equals(name))
        {
            return seasonOffset;
        }

        return 0;
    }

    /**
     * Subtracts the number of favourite names from the row position, since each favourite copy at
     * index 2 pushes later rows down one. Example: with 3 favourites, position 50 reads
     * fileNames.get(47). On any exception, including a negative or too-large index, it returns the
     * first path, or an empty string when none were loaded.
     */
    public String getFilePath(final int position)
    {
        try
        {
            return fileNames.get(position - favoriteNames.size());
        }
        catch (Exception e)
        {
            return fileNames.size() > 0 ? fileNames.get(0) : "";
        }

    }


    /**
     * Reads filters directly with no favourite adjustment, so the position must be a valid row
     * index, and favourite copies count as rows.
     */
    public FilterType getFilterType(final int position)
    {
        return filters.get(position);
    }

    /**
     * Both methods are called together on each tap that gets through, in the order declared here,
     * with the tapped row position.
     */
    public interface OnFilterChangeListener
    {
        void onFilterSelected(int position, FilterType filterType);

        void onFilterPositionChanged(int position);
    }
}
