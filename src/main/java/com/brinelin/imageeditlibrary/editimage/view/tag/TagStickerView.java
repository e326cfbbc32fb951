/*
 * Hosts the image-backed text tags (Tag children) that are stacked over an edited image, and
 * tracks which tag is selected. Tags report press, drag, click and delete through one shared
 * TagStickerListener, which updates the selection, the child order and the tag count. The view's
 * own touch handling clears the selection when the user drags or taps outside a tag. It drives a
 * shared EditText and an ITagEvent controller for keyboard and input mode. setEditText and
 * setController must be called before tags are added or touched, because those paths use both
 * without null checks.
 */
package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.fragment.ITagEvent;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;

public class TagStickerView extends FrameLayout {
    public Context context;
    /**
     * True while the shared edit box is in input mode; only toggleInputText and setShowInputText
     * change it.
     */
    public boolean showInputText = false;
    public EditText editText;
    /**
     * Raised by addTagImage and lowered by onTagDelete; at zero the view is hidden. selectTag uses
     * it as its loop bound and getTopTag uses it as a child index, so it must track the number of
     * Tag children.
     */
    public int tagCount;
    public Paint borderPaint = new Paint();
    public ITagEvent controller;
    public Tag currentTag;
    public TagStickerListener touchListener;
    private int currentState;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Distance in pixels the finger must move from the down point before a move counts as a drag.
     */
    private int touchSlop;
    /**
     * Measured once from the first tag image's bounds plus 10dp on each axis, then reused to
     * centre every later tag.
     */
    public int tagWidth;
    public int tagHeight;
    /**
     * Set when a tag reports a press, so the next ACTION_DOWN on this view is consumed.
     */
    private boolean tagPressed;
    private static int initialState = 0;
    private static int stateOne = 1;
    private static int stateTwo = 2;
    private static int stateThree = 3;
    private static int stateFour = 4;

    public TagStickerView(Context context) {
        super(context);
        initView(context);
    }

    public TagStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        currentState = initialState;
        borderPaint.setColor(Color.RED);
        borderPaint.setAlpha(100);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.debug();

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();

        // Stops the parent from stealing the gesture, so MOVE and UP keep arriving here.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.debug();
                downX = x;
                downY = y;

                if (tagPressed) {
                    consumed = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(!dragging) {
                    // Example: with a slop of 16px, moving from (100,100) to (110,118) passes on y
                    // (18 > 16), so the gesture becomes a drag from then on.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        dragging = true;
                    }
                    if(!dragging){
                        break;
                    }
                }
                // Once dragging, every move drops the selection and returns false.
                LogUtil.debug();
                deselectCurrentTag();
                currentTag = null;
                tagPressed = false;
                consumed = false;
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.debug();
                // A tap on empty space, with no drag, clears a selected tag, hides the keyboard
                // and leaves input mode; with nothing selected the tap is not consumed.
                if(!dragging){
                    if(currentTag != null){
                        deselectCurrentTag();
                        currentTag = null;
                        LogUtil.debug();
                        controller.hideSoftInput();
                        if(showInputText){
                            toggleInputText();
                        }
                        tagPressed = false;
                        consumed = true;
                    }
                }
                // Reset here so the next gesture starts as a tap again.
                dragging = false;
                break;
        }

        return consumed;
    }

    public void toggleInputText(){
        /**
         *  show → touch out of tag
         *  not show → select tag and not editing
         * */
        if(!controller.isVisible()){
            LogUtil.debug();
            return;
        }
        // The controller is told before the flag flips; when it reports not visible, nothing
        // changes.
        controller.onInputToggle();
        if(!showInputText){
            showInputText = true;
            // Entering input mode focuses the edit box; leaving it hides the keyboard and clears
            // focus.
            editText.requestFocus();
        } else {
            showInputText = false;
            controller.hideSoftInput();
            editText.clearFocus();
        }
    }

    /**
     * Removes the border, forgets the tag and leaves input mode if it was on.
     */
    public final void clearSelection(){
        deselectCurrentTag();
        currentTag = null;
        if(showInputText){
            toggleInputText();
        }
    }

    public final void addTagImage(String imagePath){
        // Counted before the visibility check, so the first tag added to a hidden view shows it
        // again.
        tagCount = tagCount + 1;
        if(tagCount > 0 && getVisibility() == GONE){
            setVisibility(VISIBLE);
        }

        Tag tag = new Tag(getContext());
        if(touchListener == null){
            // One listener is created lazily and shared by every tag.
            touchListener = new TagStickerListener(TagStickerView.this);
        }
        tag.setOnTagTouchListener(touchListener);

        if(tagWidth == 0 || tagHeight == 0){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the dimensions are read, not pixels; this runs only
            // while either size is still unknown.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            tagWidth = options.outWidth;
            tagHeight = options.outHeight;
            tagWidth += DensityUtils.dpToPx(context, 10.0F);
            tagHeight += DensityUtils.dpToPx(context, 10.0F);
            LogUtil.debug();
        }
        LayoutParams textParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the tag. Example: width 1080 and tagWidth 300 gives (1080-300)>>1 = 390.
        textParams.leftMargin = (getWidth() - tagWidth) >> 1;
        textParams.topMargin = (getHeight() - tagHeight) >> 1;
        tag.setLayoutParams(textParams);

        addView(tag);
        // The new tag becomes the selection, and the borders on all others are cleared.
        selectTag(tag);

        // The file is decoded in full so its nine-patch chunk can build a stretchable background,
        // with padding parsed by NinePatchChunk.
        Bitmap bitmap=BitmapFactory.decodeFile(imagePath);
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable np_drawable=
                new NinePatchDrawable(getResources(), bitmap, chunk, NinePatchChunk.deserialize(chunk).padding,null);
        tag.textView.setBackground(np_drawable);

        tag.textView.setHint(R.string.input_hint);
        // Clears the shared edit box so the new tag starts empty.
        editText.setText("");
    }

    /**
     * Blanks the hint on tags with no text so they show nothing; every child is cast to Tag.
     */
    public final void clearEmptyTagHints(){
        int numChildren = getChildCount();
        for(int i = 0; i < numChildren; i++){
            Tag tag = (Tag) getChildAt(i);
            if(tag != null && TextUtils.isEmpty(tag.getText())){
                tag.textView.setHint("");
            }
        }
    }

    public void setEditText(EditText editText){
        this.editText = editText;
    }

    /**
     * Clears the border on each of the first tagCount children except the target, then selects the
     * target and borders it; passing null leaves nothing selected.
     */
    public final void selectTag(Tag tag){
        for(int i = 0; i < tagCount; i++){
            Tag child = (Tag) getChildAt(i);
            if(child != tag){
                if(child != null && child.needDrawBorder){
                    child.setNeedDrawBorder(false);
                }
            }
        }
        currentTag = tag;
        if(tag != null && !currentTag.needDrawBorder){
            currentTag.setNeedDrawBorder(true);
        }
    }

    /**
     * Only removes the border; the currentTag reference is kept, so callers null it themselves.
     */
    public final void deselectCurrentTag(){
        if(currentTag != null){
            if(currentTag.needDrawBorder){
                currentTag.setNeedDrawBorder(false);
            }
        }
    }

    public void setTagCount(int count){
        tagCount = count;
        // Negative counts are clamped to zero.
        if(tagCount < 0){
            tagCount = 0;
        }
    }

    public final void lockAllTags(){
        int numChildren = getChildCount();
        for(int i = 0; i < numChildren; i++){
            Tag child = (Tag) getChildAt(i);
            child.touchEnabled = true;
        }
    }

    public void setTagTextColor(int color){
        // The text, colour and font setters do nothing when no tag is selected.
        if(currentTag == null){
            return;
        }
        currentTag.setColor(color);
    }

    public void setTagText(String text){
        if(currentTag == null){
            return;
        }
        currentTag.setText(text);
    }

    public void setTagFont(String fontName){
        if(currentTag == null){
            return;
        }
        currentTag.setFont(fontName);
    }

    public void setTextTypeface(String fontName){
        if(currentTag == null){
            return;
        }
        currentTag.setTypeface(fontName);
    }

    public String getTagText(){
        if(currentTag == null){
            // With no selection the getters return null for text and TRANSPARENT for colour.
            return null;
        }
        return currentTag.getText();
    }

    public int getTagColor(){
        if(currentTag == null){
            return Color.TRANSPARENT;
        }
        return currentTag.getTextColor();
    }

    public void setController(ITagEvent controller) {
        this.controller = controller;
    }

    public void setShowInputText(boolean showInputText){
        this.showInputText = showInputText;
    }

    /**
     * Translates each Tag's touch callbacks into selection, order and count changes on the owning
     * view.
     */
    public static class TagStickerListener implements Tag.OnTagTouchListener {

        TagStickerView tagStickerView;

        public TagStickerListener(TagStickerView tagStickerView){
            this.tagStickerView = tagStickerView;
        }

        @Override
        public final void onTagPress(Tag tag) {
            // Marks the press for the container's next ACTION_DOWN and raises the tag above its
            // siblings.
            tagStickerView.tagPressed = true;
            bringTagToFront(tagStickerView, tag);
        }

        @Override
        public final void onTagDrag(Tag tag) {
            tagStickerView.selectTag(tag);
        }

        @Override
        public final void onTagClick(final Tag tag) {
            LogUtil.debug();
            boolean showingTagFragment = false;
            // When the controller asks for it, the add-tag screen is requested by broadcast, and
            // the selection work waits 150ms instead of running at once.
            if(tagStickerView.controller.shouldShowAddTagFragment()){
                showAddTagFragment(tagStickerView);
                showingTagFragment = true;
            }
            final long delay = showingTagFragment ? 150 : 0;

            tagStickerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switches the selection to the clicked tag if it differs. A first click
                    // borders the tag and opens input only after the 150ms path; a click on an
                    // already bordered tag toggles input mode.
                    if(tagStickerView.currentTag != tag){
                        tagStickerView.deselectCurrentTag();
                        tagStickerView.currentTag = tag;
                        LogUtil.debug();
                    }
                    tagStickerView.controller.onTagSelected();
                    if(!tagStickerView.currentTag.needDrawBorder){
                        LogUtil.debug();
                        tagStickerView.currentTag.setNeedDrawBorder(true);
                        if(delay > 0 && !tagStickerView.showInputText){
                            tagStickerView.toggleInputText();
                        }
                    } else {
                        LogUtil.debug();
                        tagStickerView.toggleInputText();
                    }
                    boolean showTextEdit = tagStickerView.showInputText;
                }
            }, delay);
        }

        @Override
        public final void onTagDelete() {

            // A count of zero after the decrement hides the whole view; input mode is closed too.
            TagStickerView.decrementTagCount(tagStickerView);
            if(tagStickerView.tagCount == 0){
                tagStickerView.setVisibility(GONE);
            }

            if(tagStickerView.showInputText){
                tagStickerView.toggleInputText();
            }
        }
    }

    /**
     * Removing and re-adding moves the tag to the last child slot, which FrameLayout draws on top;
     * its rotation is set again to the same value.
     */
    static void bringTagToFront(TagStickerView tagStickerView, Tag tag){
        final Tag topTag = (Tag) tagStickerView.getChildAt(tagStickerView.getChildCount() - 1);
        if (topTag != tag) {
            tagStickerView.removeView(tag);
            tagStickerView.addView(tag);
            tag.setRotation(tag.getRotation());
        }
    }

    static int decrementTagCount(TagStickerView tagStickerView){
        // Returns the count as it was before the decrement.
        return tagStickerView.tagCount--;
    }

    static void showAddTagFragment(TagStickerView tagStickerView){
        // Sends an in-app LocalBroadcastManager broadcast with this action string.
        LocalBroadcastManager.getInstance(tagStickerView.getContext())
                .sendBroadcast(new Intent("receiver_show_addtagfragment"));
    }

    private void setSelectTag(Tag tag) {
        if(tag == null){
            return;
        }
        currentTag = tag;
    }

    public Tag getTopTag(){
        return (Tag) getChildAt(tagCount - 1);
    }

    public Tag getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(Tag mCurrentTag) {
        if (mCurrentTag != null) {
            this.currentTag = mCurrentTag;
        }
    }

    /**
     * Ends editing by removing the selection border and blanking hints on empty tags.
     */
    public final void finishEditing(){
        deselectCurrentTag();
        clearEmptyTagHints();
    }

}
