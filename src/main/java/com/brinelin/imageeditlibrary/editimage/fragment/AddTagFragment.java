/*
 * Runs the tag-sticker editing mode of the image editor. The user picks a tag background from a
 * horizontal list, and text typed into the input box is mirrored into the selected tag on the
 * activity's shared tag layer. Pop-up lists set the tag's text colour and font. onActivityCreated
 * wires the views once. onShow enters mode 7, lifts the tags 25dp and registers the text watcher.
 * backToMain drops empty tags and resets the panels, and restoreImageLayout then sets the mode
 * back to 0, moves the tags back down and unregisters the watcher. StickerRenderTask draws every
 * tag onto a canvas through a caller-supplied matrix and hands the result to the activity.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.helper.RecyclerViewHelper;
import com.dravotix.common.helper.SpeedLinearLayoutManager;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.p064a.ColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p070d.TagStickerAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerTask;
import com.brinelin.imageeditlibrary.editimage.utils.BitmapUtils;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.resource.download.IResourceDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;
import com.brinelin.imageeditlibrary.editimage.util.resource.TagResourceUtils;
import com.brinelin.imageeditlibrary.editimage.resource.download.TypefaceResourceUtils;
import com.brinelin.imageeditlibrary.editimage.view.CurrentColorView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.util.ArrayList;

public final class AddTagFragment extends BaseCommonFragment implements
        TextWatcher, DoodleColorListAdapter.ColorSelectListener,
        FontListAdapter.FontSelectListener, ITagEvent {
    /**
     * Written by onColorSelected with the last picked colour. Because it is static, the value
     * outlives this fragment instance for the rest of the process.
     */
    public static int defaultTextColor = Color.BLACK;
    private final String tagName = getClass().getSimpleName();
    public EditText tagInputText;
    public ViewFlipper viewFlipper;
    public TagStickerView tagStickerView;
    private View backToMainView;
    private RecyclerView stickersRecyclerView;
    private TagStickerAdapter tagStickerAdapter;
    private View backToSelectTagView;
    private CheckBox autoNewlineCheckBox;
    private RecyclerView paintColorRecyclerView;
    private RecyclerView paintFontRecyclerView;
    private LinearLayout colorListLayout;
    private LinearLayout fontListLayout;
    private ImageView dismissColorListView;
    private ImageView dismissFontListView;
    private CurrentColorView currentColorView;
    private InputMethodManager inputMethodManager;
    private ColorListAdapter colorListAdapter;
    private FontListAdapter fontListAdapter;
    private View rootView;
    /**
     * Backgrounds for the built-in list positions 0 to 3. onTagStickerSelected indexes this array
     * directly, so only those positions may reach it. onDestroy sets it to null.
     */
    private int[] tagResourceIds = new int[]{R.drawable.tag1, R.drawable.tag2, R.drawable.tag4, R.drawable.tag6};
    private ImageView textColorView;
    private ImageView textFontView;
    private ImageView textClearView;
    private Paint tagPaint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Within this class it is only cancelled and released, in onDestroy.
     */
    private StickerRenderTask stickerRenderTask;

    //标记是否是第一次执行
    private boolean firstCreate = true;

    public static AddTagFragment newInstance() {
        return new AddTagFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The input method manager is looked up once and reused by hideSoftInput.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Inflated only on the first call; later calls return the same view tree, so the views
        // found in onActivityCreated stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_tag_sticker_type, null);
        }
        // The paint and draw filter are rebuilt on each onCreateView and read by
        // StickerRenderTask. The filter clears no flags and adds anti-aliasing and bitmap
        // filtering, so scaled tag bitmaps are smoothed.
        tagPaint = new Paint();
        tagPaint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstCreate) {
            // This is the activity's own tag layer, not a copy. Everything this fragment does to
            // it is visible to the activity and to onDestroy's cleanup.
            tagStickerView = editActivity.tagStickerPanel;

            // onInputToggle moves the flipper forward. The back button and the Enter key move it
            // back.
            viewFlipper = rootView.findViewById(R.id.flipper);
            viewFlipper.setInAnimation(getContext(), R.anim.in_bottom_to_top);
            viewFlipper.setOutAnimation(getContext(), R.anim.out_bottom_to_top);

            backToMainView = rootView.findViewById(R.id.back_to_main);
            backToMainView.setOnClickListener(new BackToMainClickListener());

            stickersRecyclerView = rootView.findViewById(R.id.stickers_list);
            SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);
            stickersRecyclerView.setLayoutManager(layoutManager);
            // The adapter receives this fragment as its listener, which is where
            // onTagStickerSelected and onTagStickerItemClick arrive.
            tagStickerAdapter = new TagStickerAdapter(getContext().getApplicationContext(), this);
            stickersRecyclerView.setAdapter(tagStickerAdapter);

            backToSelectTagView = rootView.findViewById(R.id.back_to_select_tag);
            tagInputText = rootView.findViewById(R.id.text_input);
            textColorView = rootView.findViewById(R.id.text_color);
            autoNewlineCheckBox = rootView.findViewById(R.id.check_auto_newline);

            textColorView.setOnClickListener(new TextColorClickListener());
            tagInputText.addTextChangedListener(this);
            tagInputText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The key action is not checked, so both the down and up events of Enter are
                    // consumed. Either one hides the keyboard, drops focus and hands the box back
                    // to the layer. It flips back only while the layer reports the input page as
                    // shown.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String text = tagInputText.getText().toString().trim();
                        hideSoftInput();
                        tagInputText.clearFocus();
                        tagStickerView.setEditText(tagInputText);
                        if (tagStickerView.showInputText) {
                            viewFlipper.showPrevious();
                            tagStickerView.setShowInputText(false);
                        }
                        return true;
                    }
                    return false;
                }
            });
            tagInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus with no tag selected, the topmost tag is selected and
                    // bordered so that typed text has a target. The cursor then goes to the end,
                    // for example position 3 for "abc".
                    if (hasFocus) {
                        LogUtil.d();
                        if (tagStickerView.getCurrentTag() == null) {
                            Tag topTag = tagStickerView.getTopTag();
                            LogUtil.d();
                            if (topTag != null) {
                                tagStickerView.setCurrentTag(topTag);
                                tagStickerView.getCurrentTag().setNeedDrawBorder(true);
                                tagStickerView.invalidate();
                            }
                        }
                        tagInputText.setSelection(tagInputText.getText().toString().length());
                    } else {
                        LogUtil.d();
                    }
                }
            });

            // Gives the layer a reference to the input box. onDestroy clears it again.
            tagStickerView.setEditText(tagInputText);

            colorListLayout = rootView.findViewById(R.id.colorlist_layout);
            fontListLayout = rootView.findViewById(R.id.fontlist_layout);
            dismissColorListView = rootView.findViewById(R.id.dismiss_colorlist);
            dismissColorListView.setOnClickListener(new DismissColorListClickListener());
            dismissFontListView = rootView.findViewById(R.id.dismiss_fontlist);
            dismissFontListView.setOnClickListener(new DismissFontListClickListener());
            currentColorView = rootView.findViewById(R.id.current_color);
            textFontView = rootView.findViewById(R.id.text_font);
            textFontView.setOnClickListener(new TextFontClickListener());

            paintColorRecyclerView = rootView.findViewById(R.id.paint_color_list);
            paintFontRecyclerView = rootView.findViewById(R.id.paint_font_list);

            backToSelectTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the Enter key path, this back button does not clear the input box's
                    // focus.
                    hideSoftInput();
                    viewFlipper.showPrevious();
                    tagStickerView.setShowInputText(false);
                }
            });

            paintColorRecyclerView.setHasFixedSize(false);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
            layoutManager1.setOrientation(LinearLayout.HORIZONTAL);
            paintColorRecyclerView.setLayoutManager(layoutManager1);
            // Both adapters are created only when missing. The font adapter takes the activity as
            // its context when attached, else the fragment's context.
            if (colorListAdapter == null) {
                colorListAdapter = new ColorListAdapter(getContext(), this);
            }
            paintColorRecyclerView.setAdapter(colorListAdapter);

            paintFontRecyclerView.setHasFixedSize(false);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
            layoutManager2.setOrientation(LinearLayout.HORIZONTAL);
            paintFontRecyclerView.setLayoutManager(layoutManager2);
            if (fontListAdapter == null) {
                if (getActivity() != null) {
                    fontListAdapter = new FontListAdapter(getActivity(), this);
                } else {
                    fontListAdapter = new FontListAdapter(getContext(), this);
                }
            }
            paintFontRecyclerView.setAdapter(fontListAdapter);

            textClearView = rootView.findViewById(R.id.text_clear);
            textClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the box fires afterTextChanged with "", which blanks the current
                    // tag's text; hiding the button here is repeated there while the watcher is
                    // registered.
                    if (tagInputText != null) {
                        tagInputText.setText("");
                        textClearView.setVisibility(View.GONE);
                    }
                }
            });
            colorListLayout.setClickable(false);
            // Returning true consumes every touch on the colour panel, so taps that miss the list
            // do not reach the image underneath.
            colorListLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            firstCreate = false;
        }
    }

    @Override
    public void onFontDownloaded(int selectedPosition) {
        applyTagTypeface(selectedPosition);
    }

    /**
     * Looks up the typeface for a font list position and applies it to the layer. It does nothing
     * once onDestroy has released the layer.
     */
    private void applyTagTypeface(int selectedPosition) {
        if (tagStickerView != null) {
            tagStickerView.setTextTypeface(TypefaceResourceUtils.getTypeface(getContext().getApplicationContext(), selectedPosition));
        }
    }

    @Override
    public void onColorCancel() {

    }

    @Override
    public void onColorSelected(int currentColor) {
        currentColorView.setCurrentColor(currentColor);
        currentColorView.postInvalidate();
        tagStickerView.setTagTextColor(currentColor);
        defaultTextColor = currentColor;
    }

    @Override
    public void onTagStickerSelected(int position) {
        RecyclerViewHelper.centerItem(stickersRecyclerView, position);
        try {
            if (position >= 4) {
                String tagPath = TagResourceUtils.getTagPath(getContext().getApplicationContext(), position);
                addTagSticker(tagPath, position);
            } else if (position >= 0) {
                TagStickerView stickerView = tagStickerView;
                int tagResId = tagResourceIds[position];
                // The count is raised before the tag exists, and the layer is made visible once it
                // holds a tag. backToMain lowers the count by the number of tags it removes.
                stickerView.tagCount++;
                if (stickerView.tagCount > 0 && stickerView.getVisibility() == View.GONE) {
                    stickerView.setVisibility(View.VISIBLE);
                }
                Tag tag = new Tag(stickerView.getContext());
                // One touch listener is created per layer and shared by every tag added later.
                if (stickerView.touchListener == null) {
                    stickerView.touchListener = new TagStickerView.TagStickerListener(stickerView);
                }
                tag.setOnTagTouchListener(stickerView.touchListener);
                if (stickerView.tagWidth == 0 || stickerView.tagHeight == 0) {
                    // measure the built-in tag background once, plus a 10dp margin
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(stickerView.getResources(), tagResId, options);
                    // Only the first built-in background measured sets the cached size; later tags
                    // reuse it. For example, a 300x120 px image at a density where 10dp is 30 px
                    // caches 330x150.
                    stickerView.tagWidth = options.outWidth;
                    stickerView.tagHeight = options.outHeight;
                    stickerView.tagWidth = (int) (stickerView.tagWidth + DensityUtils.dpToPx(stickerView.context, 10.0F));
                    stickerView.tagHeight = (int) (stickerView.tagHeight + DensityUtils.dpToPx(stickerView.context, 10.0F));
                    LogUtil.d();
                }
                // center the new tag in the tag layer
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Shifting right by one halves the gap. A 1080 px wide layer and a 330 px tag give
                // a left margin of 375. If the tag is wider than the layer, the margin goes
                // negative, for example (1000-1080)>>1 = -40.
                params.leftMargin = (stickerView.getWidth() - stickerView.tagWidth) >> 1;
                params.topMargin = (stickerView.getHeight() - stickerView.tagHeight) >> 1;
                tag.setLayoutParams(params);
                stickerView.addView(tag);
                // The new tag is selected before the input is emptied. The emptying fires
                // afterTextChanged, which then writes "" into this new tag.
                stickerView.selectTag(tag);
                tag.textView.setBackgroundResource(tagResId);
                tag.textView.setHint(R.string.input_hint);
                stickerView.editText.setText("");
                // Adding a tag makes the commit and compare buttons available.
                editActivity.commitButton.setVisibility(View.VISIBLE);
                editActivity.compareButton.setVisibility(View.VISIBLE);
                onTagAdded(position);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTagStickerItemClick(final TagStickerAdapter.TagViewHolder holder, final int position) {
        // Scrolls the picked item to the middle of the list before the download path below.
        RecyclerViewHelper.centerItem(stickersRecyclerView, position);
        final Context appContext = getContext().getApplicationContext();
        // With no network, only a toast is shown and no download starts.
        if (!ConfigUtils.isNetworkAvailable(appContext)) {
            if (getActivity() != null) {
                try {
                    ToastCompat.makeText(getActivity(), "No network").show();
                } catch (Exception e) {

                }
            }
            return;
        }
        // The file comes from the URL for this position and is saved into the tag download folder,
        // with the position's file name passed for the last two name arguments.
        ResourceDownloadHelper.download(appContext,
                TagResourceUtils.tagUrls[position],
                TagResourceUtils.getTagDownloadDir(appContext),
                TagResourceUtils.tagFileNames[position],
                TagResourceUtils.tagFileNames[position],
                new IResourceDownloadCallback() {
                    @Override
                    public void onStart() {
                        // While loading, the download icon is hidden and the item's spinner runs.
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.loadingView.startLoading();
                    }

                    @Override
                    public void onSuccess() {
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.loadingView.stopLoading();
                        // The tag is added only if the fragment is still visible. Otherwise the
                        // file is downloaded but no tag appears until it is picked again.
                        if (isVisible()) {
                            tagStickerAdapter.setSelectedPosition(position);
                            addTagSticker(TagResourceUtils.getTagPath(appContext, position), position);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getActivity() != null) {
                            try {
                                ToastCompat.makeText(getActivity(), "error!").show();
                            } catch (Exception e) {

                            }
                        }
                        // On failure the download icon comes back so the item can be tapped again.
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.loadingView.stopLoading();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is trimmed first, so whitespace such as "  " counts as empty. Non-empty text is
        // written into the tag and shows the clear, commit and compare buttons. Empty text blanks
        // the tag and hides only the clear button.
        String text = s.toString().trim();
        LogUtil.d();
        if (text != null && text.length() > 0) {
            tagStickerView.setTagText(text);
            textClearView.setVisibility(View.VISIBLE);
            editActivity.commitButton.setVisibility(View.VISIBLE);
            editActivity.compareButton.setVisibility(View.VISIBLE);
        }
        if (text != null && text.length() == 0) {
            tagStickerView.setTagText("");
            textClearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSoftInput() {
        if (editActivity != null) {
            if (editActivity.getCurrentFocus() != null) {
                if (inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(editActivity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tagStickerAdapter != null) {
            tagStickerAdapter = null;
        }
        // tagStickerView is the activity's tagStickerPanel, so this clears the shared layer itself and
        // detaches its tags, not a copy.
        if (tagStickerView != null) {
            // release the references held by the tag layer and its tags
            tagStickerView.context = null;
            tagStickerView.currentTag = null;
            tagStickerView.controller = null;
            tagStickerView.editText = null;
            // Each tag's own children are removed before the layer itself is emptied and released.
            int childCount = tagStickerView.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    // This cast assumes every child of the layer is a Tag. The same assumption
                    // appears in backToMain, restoreImageLayout, onShow and drawSticker.
                    Tag tag = (Tag) tagStickerView.getChildAt(i);
                    if (tag != null) {
                        tag.removeAllViews();
                    }
                }
            }
            tagStickerView.removeAllViews();
            tagStickerView = null;
        }

        if (stickerRenderTask != null) {
            // Cancels the render with interruption allowed before dropping it.
            stickerRenderTask.cancel(true);
            stickerRenderTask = null;
        }

        // After these fields are released, the null-guarded paths (applyTagTypeface,
        // onTagSelected) return early.
        colorListAdapter = null;
        fontListAdapter = null;
        currentColorView = null;
        tagResourceIds = null;
        tagPaint = null;
        drawFilter = null;
    }

    /**
     * Used for downloaded tags, both when a fetched tag is picked again and right after a download
     * succeeds. Unlike the built-in branch, it does not empty the input box.
     */
    public void addTagSticker(String tagPath, int position) {
        tagStickerView.addTagImage(tagPath);
        editActivity.commitButton.setVisibility(View.VISIBLE);
        editActivity.compareButton.setVisibility(View.VISIBLE);
        onTagAdded(position);
    }

    private void onTagAdded(int position) {
        getContext();
    }

    public void backToMain() {
        hideSoftInput();
        // Selection is cleared before the input is emptied. The emptying fires afterTextChanged,
        // which passes "" to setTagText.
        tagStickerView.clearSelection();
        tagInputText.setText("");
        tagStickerView.clearEmptyTagHints();
        // drop the tags that were never given any text
        TagStickerView stickerView = tagStickerView;
        ArrayList<Tag> emptyTags = new ArrayList<>();
        int childCount = stickerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Tag tag = (Tag) stickerView.getChildAt(i);
            if (TextUtils.isEmpty(tag.getText())) {
                emptyTags.add(tag);
            }
        }
        // Tags are collected first and removed in a second pass, because removing while indexing
        // would shift later children and skip them. For example, with [empty, empty, "hi"] both
        // empty tags go and tagCount drops by 2.
        for (int i = 0; i < emptyTags.size(); i++) {
            stickerView.removeView(emptyTags.get(i));
        }
        stickerView.tagCount -= emptyTags.size();
        editActivity.bottomButtonLayout.setVisibility(View.GONE);
        editActivity.currentEditName.setText("");
        colorListLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        editActivity.commitButton.setVisibility(View.GONE);
        // Clears the font and tag list selections (-1 means none) and returns the bottom gallery
        // to its first item.
        fontListAdapter.clearSelection();
        tagStickerAdapter.setSelectedPosition(-1);
        editActivity.bottomGallery.setCurrentItem(0);
        // This must run exactly once for each onShow call. Each call shifts tags down 25dp
        // to undo the 25dp lift done on entry; unmatched calls make the tags drift.
        restoreImageLayout();
        editActivity.compareButton.setVisibility(View.GONE);
    }

    /**
     * Re-enables zooming on the unedited main bitmap. It moves each tag's top margin down by 25dp,
     * which is 75 px at a density of 3.
     */
    private void restoreImageLayout() {
        // onShow sets 7 and this sets 0. shouldShowAddTagFragment tests for 0.
        editActivity.currentMode = 0;
        editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
        editActivity.mainImage.setScaleEnabled(true);

        float density = DensityUtils.dpToPx(getActivity().getApplicationContext(), 25.0F);
        int childCount = tagStickerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                Tag tag = (Tag) tagStickerView.getChildAt(i);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tag.getLayoutParams();
                lp.topMargin = (int) (lp.topMargin + density);
            }
        }
        tagStickerView.requestLayout();
        tagStickerView.invalidate();

        // Unregistering the watcher stops typing outside this mode from changing tags. onShow
        // registers it again.
        if (tagInputText != null) {
            tagInputText.removeTextChangedListener(this);
        }
    }

    @Override
    public void onTagSelected() {
        final Tag tag = tagStickerView != null ? tagStickerView.getCurrentTag() : null;
        if (tag == null) {
            return;
        }
        String textContent = tag.getText();
        int textColor = tag.getTextColor();
        String textFont = tag.getTextFont();
        LogUtil.d();

        if (tagInputText != null && textContent != null) {
            // setText fires afterTextChanged, which writes the trimmed text back into the tag. The
            // cursor lands at the trimmed length, so "hi  " places it at 2.
            tagInputText.setText(textContent);
            tagInputText.setSelection(textContent.trim().length());
        }

        // The colour list marks the tag's colour and scrolls to its position.
        colorListAdapter.setSelectedColor(textColor);
        paintColorRecyclerView.getLayoutManager().scrollToPosition(colorListAdapter.getSelectedPosition());

        currentColorView.setCurrentColor(textColor);
        currentColorView.postInvalidate();
        if (textFont != null) {
            fontSelection:
            {
                // First the bundled font paths are matched exactly. Then each downloadable
                // position's typeface lookup is compared with the stored font. The labelled break
                // skips the remaining search, including the -1 fallback that marks no font.
                for (int i = 0; i < fontListAdapter.fontPaths.length; i++) {
                    if (textFont.equals(fontListAdapter.fontPaths[i])) {
                        fontListAdapter.selectedPosition = i;
                        fontListAdapter.notifyDataSetChanged();
                        break fontSelection;
                    }
                }
                // downloaded fonts occupy positions 2 to 11
                for (int i = 2; i < 12; i++) {
                    if (TypefaceResourceUtils.getTypeface(fontListAdapter.context.getApplicationContext(), i).equals(textFont)) {
                        fontListAdapter.selectedPosition = i;
                        fontListAdapter.notifyDataSetChanged();
                        break fontSelection;
                    }
                }
                fontListAdapter.selectedPosition = -1;
                fontListAdapter.notifyDataSetChanged();
            }
        }
        // When the tag has no stored font, the selection is left as it was, but the list still
        // scrolls to it.
        paintFontRecyclerView.getLayoutManager().scrollToPosition(fontListAdapter.selectedPosition);
    }

    @Override
    public void onInputToggle() {
        if (viewFlipper != null) {
            viewFlipper.showNext();
        }
    }

    @Override
    public boolean shouldShowAddTagFragment() {
        // True only when the activity is attached, this fragment is not visible and no edit mode
        // is active.
        return editActivity != null && !(isVisible()) && editActivity.currentMode == 0;
    }

    public void onShow() {
        // The tag resource cache is cleared each time the mode is entered.
        if (CameraApplication.getInstance() != null) {
            TagResourceUtils.clearCache(CameraApplication.getInstance());
        }

        textClearView.setVisibility(View.GONE);
        // Removing the watcher before adding it leaves exactly one registration, whether or not
        // restoreImageLayout removed it earlier.
        tagInputText.removeTextChangedListener(this);
        tagInputText.addTextChangedListener(this);
        editActivity.commitButton.setVisibility(View.GONE);
        // Mode 7 makes shouldShowAddTagFragment return false until restoreImageLayout resets it.
        editActivity.currentMode = 7;
        editActivity.tagStickerPanel.setVisibility(View.VISIBLE);
        editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
        editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.mainImage.setScaleEnabled(true);

        // Lifts every tag by 25dp, the exact amount restoreImageLayout adds back. It relayouts
        // only when there are tags.
        int childCount = tagStickerView.getChildCount();
        if (childCount != 0) {
            float density = DensityUtils.dpToPx(getActivity().getApplicationContext(), 25.0F);
            for (int i = 0; i < childCount; i++) {
                Tag tag = (Tag) tagStickerView.getChildAt(i);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tag.getLayoutParams();
                lp.topMargin = (int) (lp.topMargin - density);
            }
            tagStickerView.requestLayout();
            tagStickerView.invalidate();
        }
        editActivity.compareButton.setVisibility(View.GONE);
    }

    @Override
    public void onFontSelected(int position, String path) {
        if (position >= 2) {
            applyTagTypeface(position);
        } else {
            tagStickerView.setTagFont(path);
        }
    }

    private final class BackToMainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            backToMain();
        }
    }

    /**
     * The colour and font pop-ups are only shown and hidden, so their adapters keep their
     * selection between openings.
     */
    final class DismissColorListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.GONE);
        }
    }

    final class TextColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.VISIBLE);
        }
    }

    final class TextFontClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.VISIBLE);
        }
    }

    final class DismissFontListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Renders the tags onto the edited image and reports the outcome back to the fragment.
     */
    final class StickerRenderTask extends StickerTask {
        AddTagFragment fragment;

        @Override
        public void drawSticker(Canvas canvas, Matrix matrix) {
            // One matrix is reused for every tag; set replaces its contents each time.
            Matrix mMatrix = new Matrix();
            Bitmap tagBitmap;
            int childCount = fragment.tagStickerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Tag tag = (Tag) fragment.tagStickerView.getChildAt(i);
                if (tag != null) {
                    mMatrix.reset();
                    // Transforms compose in order: the tag's own view transform, then its offset
                    // inside the layer, then the caller's matrix from layer to bitmap space. For
                    // example, an untransformed tag at (100, 200) under a caller scale of 2 draws
                    // at (200, 400), twice as large.
                    mMatrix.set(tag.getMatrix());
                    mMatrix.postTranslate(tag.getLeft(), tag.getTop());
                    mMatrix.postConcat(matrix);
                    // Each tag is snapshotted to a bitmap. Tags whose snapshot is null are
                    // skipped.
                    tagBitmap = BitmapUtils.createBitmap(tag);
                    if (tagBitmap != null) {
                        canvas.setDrawFilter(fragment.drawFilter);
                        canvas.drawBitmap(tagBitmap, mMatrix, fragment.tagPaint);
                    }
                }
            }
        }

        @Override
        public void onStickerResult(Bitmap result) {
            // Both outcomes end in backToMain. A null result puts the original bitmap back and
            // shows a toast.
            if (result != null) {
                // On success the selection and input are cleared before the edited bitmap replaces
                // the activity's image.
                fragment.tagStickerView.clearSelection();
                fragment.tagInputText.setText("");
                fragment.editActivity.setEditedBitmap(result);
                LogUtil.d();
                fragment.backToMain();
            } else {
                fragment.editActivity.setEditedBitmap(fragment.editActivity.mainBitmap);
                fragment.backToMain();
                if (fragment.getActivity() != null) {
                    try {
                        ToastCompat.makeText(fragment.getActivity(), "Edit error").show();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
