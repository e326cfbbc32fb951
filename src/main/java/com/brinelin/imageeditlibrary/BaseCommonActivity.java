package com.brinelin.imageeditlibrary;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

/**
 * The editor host that every tool fragment works on. The editor activity looks these views up
 * from its layout and keeps the edited picture here; each fragment reaches them under these names
 * only.
 */
public abstract class BaseCommonActivity extends BaseActivity {
    /**
     * The zoomable image showing mainBitmap.
     */
    public ImageViewTouch mainImage;
    /**
     * The unedited picture shown over the edit while the compare button is held.
     */
    public ImageViewTouch compareImage;
    /**
     * The picture being edited. Every commit replaces it through setEditedBitmap.
     */
    public Bitmap mainBitmap;
    /**
     * The picture scaled to the chosen save size.
     */
    public Bitmap resultBitmap;
    /**
     * The open tool, numbered as the pages of bottomGallery: 0 is the main menu, 1 stickers, 2
     * filter, 3 crop, 4 rotate, 5 text, 6 doodle, 7 tag, 8 frame, 9 adjust, 10 tilt shift, 11
     * vignette, 12 background, 13 border.
     */
    public int currentMode;
    /**
     * The drawing area holding the image and every tool panel.
     */
    public FrameLayout workSpace;
    public TextView saveButton;
    public TagStickerView tagStickerPanel;
    public BackgroundView backgroundPanel;
    /**
     * The pager holding the main menu and one page per tool.
     */
    public CustomViewPager bottomGallery;
    /**
     * The bar with exit, the tool's name, compare and commit, shown while a tool is open.
     */
    public RelativeLayout bottomButtonLayout;
    public ImageView exitButton;
    public ImageView commitButton;
    /**
     * Holding it shows the picture before the tool's edit.
     */
    public FrameLayout compareButton;
    public ImageView compareIcon;
    /**
     * The name of the open tool in bottomButtonLayout.
     */
    public TextView currentEditName;
    public LinearLayout primeLayout;
    public LinearLayout coinLayout;
    public TextView coinText;
    /**
     * The filter strength bar.
     */
    public LinearLayout filterSeekbarLayout;
    public FrameLayout filterAlphaTouchLayout;
    public TextView filterAlphaText;
    public SeekBar filterAlphaSeekbar;

    /**
     * Makes bitmap the edited picture and shows it.
     */
    public abstract void setEditedBitmap(Bitmap bitmap);
}
