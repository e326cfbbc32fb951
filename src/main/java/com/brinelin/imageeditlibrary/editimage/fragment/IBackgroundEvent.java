package com.brinelin.imageeditlibrary.editimage.fragment;

/**
 * What the background lists report to the background page. Position 0 of every list stands for
 * the plain white fill.
 */
public interface IBackgroundEvent {

    /**
     * An image fill was picked; sourceFile is its path.
     */
    void onFillImageSelected(int position, String sourceFile);

    /**
     * A colour fill was picked; colorCode is six hex digits without '#'.
     */
    void onFillColorSelected(int position, String colorCode);
}
