/*
 * Lets the user type text, pick its color and font, and place it as a sticker over the image being
 * edited, then bakes that text into the bitmap. onActivityCreated wires the layout's views to
 * handlers and connects the EditText to the shared TextStickerView owned by the host activity.
 * Each keystroke flows through afterTextChanged into the sticker view and toggles the action
 * buttons. Confirming starts a RenderTask that draws the sticker onto the main bitmap using the
 * image view's current matrix. The result goes back to the activity, and backToMain resets the
 * editor's shared widgets.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.ColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerTask;
import com.brinelin.imageeditlibrary.editimage.resource.download.TypefaceResourceUtils;
import com.brinelin.imageeditlibrary.editimage.view.CurrentColorView;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;

public class AddTextFragment extends BaseEditFragment implements TextWatcher, DoodleColorListAdapter.ColorSelectListener,
        FontListAdapter.FontSelectListener {
    /**
     * Tag string under which this fragment can be registered and looked up.
     */
    public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.b";

    private InputMethodManager inputMethodManager;

    public TextStickerView textStickerView;

    private RenderTask renderTask;

    private LinearLayout colorListLayout;
    private LinearLayout fontListLayout;
    private RecyclerView colorListView;
    private RecyclerView fontListView;

    private ImageView dismissColorListButton;
    private ImageView dismissFontListButton;
    private CurrentColorView currentColorView;

    private ImageView textColorButton;
    private ImageView textFontButton;
    private ImageView confirmButton;

    private ColorListAdapter colorAdapter;
    private FontListAdapter fontAdapter;

    /**
     * Last color chosen from the color list; starts as white until onColorSelected replaces it.
     */
    private int selectedColor = Color.WHITE;

    private View rootView;
    public EditPhotoCamSelfie15Activity activity;
    EditText editText;

    ImageView clearButton;

    private View backButton;

    public static AddTextFragment newInstance() {
        AddTextFragment fragment = new AddTextFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The input service is fetched once and kept, because hideKeyboard relies on it being set
        // here before it runs.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The inflated view is cached and returned again on later calls, so the same view tree and
        // its listeners survive view re-creation. It is inflated without a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All wiring depends on the public activity field having been assigned before this
        // callback. If it is null, the fragment shows its layout with no handlers attached.
        if (activity != null) {

            textStickerView = activity.textStickerPanel;
            backButton = rootView.findViewById(R.id.back_to_main);
            editText = rootView.findViewById(R.id.text_input);
            textColorButton = rootView.findViewById(R.id.text_color);

            backButton.setOnClickListener(new BackToMenuClick());
            textColorButton.setOnClickListener(new ShowColorList());
            // This text watcher is removed in backToMain and added again only here.
            editText.addTextChangedListener(this);
            // Gives the sticker view a reference to the same EditText the watcher listens to.
            textStickerView.setEditText(editText);

            colorListLayout = rootView.findViewById(R.id.colorlist_layout);
            fontListLayout = rootView.findViewById(R.id.fontlist_layout);
            dismissColorListButton = rootView.findViewById(R.id.dismiss_colorlist);
            dismissColorListButton.setOnClickListener(new DismissColorListListener());
            dismissFontListButton = rootView.findViewById(R.id.dismiss_fontlist);
            dismissFontListButton.setOnClickListener(new DismissFontListListener());
            currentColorView = rootView.findViewById(R.id.current_color);
            textFontButton = rootView.findViewById(R.id.text_font);
            textFontButton.setOnClickListener(new ShowFontList());

            colorListView = rootView.findViewById(R.id.paint_color_list);
            fontListView = rootView.findViewById(R.id.paint_font_list);
            colorListView.setHasFixedSize(false);
            LinearLayoutManager ms = new LinearLayoutManager(getContext());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorListView.setLayoutManager(ms);
            // Adapters are created only on the first pass and reused afterwards, so their state,
            // such as the font selection, is kept between passes.
            if (colorAdapter == null) {
                colorAdapter = new ColorListAdapter(getContext(), this);
            }
            colorListView.setAdapter(colorAdapter);
            fontListView.setHasFixedSize(false);
            LinearLayoutManager mSf = new LinearLayoutManager(getContext());
            mSf.setOrientation(LinearLayoutManager.HORIZONTAL);
            fontListView.setLayoutManager(mSf);
            // The host activity is preferred as the adapter's context, with the fragment context
            // as a fallback when no activity is attached.
            if (fontAdapter == null) {
                if (getActivity() != null) {
                    fontAdapter = new FontListAdapter(getActivity(), this);
                } else {
                    fontAdapter = new FontListAdapter(getContext(), this);

                }
            }
            fontListView.setAdapter(fontAdapter);

            clearButton = rootView.findViewById(R.id.text_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editText != null) {
                        editText.setText("");
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });
            // The layout is marked not clickable, but the touch listener below still consumes
            // every touch.
            colorListLayout.setClickable(false);
            // swallow touches so they do not reach the views below the color list
            colorListLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            confirmButton = rootView.findViewById(R.id.text_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The render is started first. It finishes later through
                        // RenderTask.onStickerResult, which then calls backToMain.
                        applyText();

                        activity.saveButton.setVisibility(View.VISIBLE);
                        ConfigUtils.isAdEnabled = false;
                        // The prime layout is shown only when both stored flags are false, and
                        // each flag counts as false when it has never been saved.
                        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_prime_month", false)) {
                            if (activity.primeLayout != null) {
                                activity.primeLayout.setVisibility(View.VISIBLE);


                            }
                        }
                        // The coin layout is shown only when the package name passes the
                        // lite-package check.
                        if (JudgePackNameUtils.isLitePackage(getContext().getPackageName())) {
                            if (activity.coinLayout != null) {
                                activity.coinLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit. The text is trimmed first, so input of only spaces counts as empty
     * and hides the buttons again. Non-empty text shows the compare, clear, confirm and commit
     * buttons and lets the sticker be touched; empty text reverses all of that.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        textStickerView.setText(text);
        if (text != null && text.length() > 0) {
            activity.compareButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            activity.commitButton.setVisibility(View.VISIBLE);
            textStickerView.setIsCanTouch(true);
        }
        if (text != null && text.length() == 0) {
            activity.compareButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            activity.commitButton.setVisibility(View.GONE);
            textStickerView.setIsCanTouch(false);
        }
    }

    /**
     * Needs a focused view in the activity, because the keyboard is closed through that view's
     * window token. The call is skipped when nothing has focus or the input method is not active.
     */
    public final void hideKeyboard() {
        if (activity != null && activity.getCurrentFocus() != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns the editor to its main state. The keyboard is hidden first, while the EditText may
     * still hold focus. Mode 0 and gallery page 0 are restored, the plain main bitmap is shown
     * again with the sticker view hidden, and both pickers and the font selection are cleared.
     */
    public final void backToMain() {

        hideKeyboard();

        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setImageBitmap(activity.mainBitmap);
        activity.mainImage.setVisibility(View.VISIBLE);
        textStickerView.setVisibility(View.GONE);

        activity.bottomButtonLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
        colorListLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        activity.compareButton.setVisibility(View.GONE);
        fontAdapter.clearSelection();
        activity.commitButton.setVisibility(View.GONE);
        // Detaching the watcher stops later edits to the shared EditText from changing the sticker
        // view while another mode is active.
        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
    }

    /**
     * Any earlier render is cancelled, so only the most recent request is expected to deliver a
     * result. The image view matrix is captured at call time and reused inside drawSticker to map
     * view coordinates onto the bitmap.
     */
    public final void applyText() {

        if (renderTask != null) {
            renderTask.cancel(true);
        }
        renderTask = new RenderTask();
        renderTask.imageMatrix = activity.mainImage.getImageViewMatrix();

        renderTask.execute(activity.mainBitmap);
    }

    /**
     * The swatch is redrawn through postInvalidate, and the new color is stored and then pushed to
     * the sticker text.
     */
    @Override
    public final void onColorSelected(int color) {
        currentColorView.setCurrentColor(color);
        currentColorView.postInvalidate();
        this.selectedColor = color;
        textStickerView.setTextColor(this.selectedColor);
    }

    @Override
    public final void onColorCancel() {
    }

    /**
     * Once a font finishes downloading, it is applied by the same index path used for selected
     * fonts.
     */
    @Override
    public final void onFontDownloaded(int index) {
        applyTypeface(index);
    }

    private void applyTypeface(int index) {
        if (textStickerView != null) {
            // The typeface is resolved from the index with the application context.
            textStickerView.setTextTypeface(TypefaceResourceUtils.getTypeface(getContext().getApplicationContext(), index));
        }
    }

    final class BackToMenuClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            backToMain();
        }
    }

    final class ShowColorList implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.VISIBLE);

        }
    }

    final class DismissColorListListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            colorListLayout.setVisibility(View.GONE);
        }
    }

    final class DismissFontListListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            fontListLayout.setVisibility(View.GONE);
        }
    }

    final class ShowFontList implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            fontListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a render that is still pending when the fragment is destroyed.
        if (renderTask != null && !renderTask.isCancelled()) {
            renderTask.cancel(true);
        }
    }

    /**
     * Indexes 0 and 1 are applied by font name through setTextFont. Index 2 and above are loaded
     * as a typeface by index; for example, index 3 goes to applyTypeface(3) and textFont is
     * ignored.
     */
    @Override
    public final void onFontSelected(int index, String textFont) {
        if (index >= 2) {
            applyTypeface(index);
        } else {
            textStickerView.setTextFont(textFont);
        }
    }

    /**
     * Render job that draws the current text sticker onto a bitmap and hands the result back to
     * the activity.
     */
    public final class RenderTask extends StickerTask {

        /**
         * Reads the image view matrix as nine values. The translation in f[2] and f[5] is cut to
         * whole pixels, while the scale is kept as a float. For example, a translation of 12.7 and
         * 40.2 with scale 0.5 becomes translate(12, 40) followed by scale(0.5, 0.5).
         */
        @Override
        public final void drawSticker(Canvas canvas, Matrix matrix) {


            float[] f = new float[9];
            matrix.getValues(f);

            float scaleX = f[Matrix.MSCALE_X];
            float scaleY = f[Matrix.MSCALE_Y];

            // Saving and later restoring the canvas keeps this translation and scale from
            // affecting anything drawn on the canvas afterwards.
            canvas.save();
            canvas.translate(((int) f[2]), ((int) f[5]));
            canvas.scale(scaleX, scaleY);

            // The sticker is drawn with its own offset and size, inside the coordinate space set
            // up above.
            textStickerView.drawContent(canvas, textStickerView.offsetX, textStickerView.offsetY, textStickerView.width, textStickerView.height);

            canvas.restore();

        }

        /**
         * A non-null bitmap becomes the edited image, after the sticker's edit state and selection
         * are cleared. A null bitmap falls back to the unchanged main bitmap and shows an error
         * toast when the fragment is still attached. Both paths end in backToMain.
         */
        @Override
        public final void onStickerResult(Bitmap bitmap) {
            if (bitmap != null) {
                textStickerView.clearEditState();
                textStickerView.deselectSticker();
                activity.setEditedBitmap(bitmap);

                backToMain();
            } else {
                activity.setEditedBitmap(activity.mainBitmap);
                backToMain();
                if (getActivity() != null) {
                    try {
                        ToastCompat.makeText(getActivity(), "Edit error").show();

                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
