package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.p064a.p070d.TagStickerAdapter;

/**
 * The tag page as seen by the tag layer (TagStickerView) and the tag picker (TagStickerAdapter).
 */
public interface ITagEvent {

    void hideSoftInput();

    /**
     * Whether the tag page is showing.
     */
    boolean isVisible();

    /**
     * The text input is about to open or close.
     */
    void onInputToggle();

    /**
     * True when a tapped tag should first bring the tag page up.
     */
    boolean shouldShowAddTagFragment();

    /**
     * The layer's current tag changed; the page shows its text, colour and font.
     */
    void onTagSelected();

    /**
     * A tag style that is on the device was picked.
     */
    void onTagStickerSelected(int position);

    /**
     * A tag style that still has to be downloaded was picked.
     */
    void onTagStickerItemClick(TagStickerAdapter.TagViewHolder holder, int position);
}
