package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.drawable.LayerDrawable;

import com.dravotix.common.easylut.Filter;
import com.filter.photofilters.imageprocessors.FilterChain;

/**
 * What the filter adapters report to the filter page. onFilterClick comes first on every tap; then
 * the call of the adapter's group hands over what to apply. Position 0 of every group is the
 * unfiltered picture.
 */
public interface IFilterEvent {

    void onFilterClick();

    void onVintageSelected(int position, String filterName);

    void onFruitSelected(FilterChain filterChain, int position, String filterName);

    void onArtSelected(LayerDrawable filter, int position, String filterName);

    void onLayerFilterSelected(LayerDrawable filter, int position, String filterName);

    void onOutsideRFilterSelected(Filter filter, int position, String filterName);

    void onBlackWhiteFilterSelected(Filter filter, int position, String filterName);

    void onLifeFilterSelected(Filter filter, int position, String filterName);

    void onPortraitBFilterSelected(Filter filter, int position, String filterName);

    void onPortraitMFilterSelected(Filter filter, int position, String filterName);

    void onFoodieAFilterSelected(Filter filter, int position, String filterName);

    void onSeasideAFilterSelected(Filter filter, int position, String filterName);

    void onStilllifeCFilterSelected(Filter filter, int position, String filterName);

    void onArchitectureMFilterSelected(Filter filter, int position, String filterName);

    void onOutsideVFilterSelected(Filter filter, int position, String filterName);

    void onSeasonFilterSelected(Filter filter, int position, String filterName);
}
