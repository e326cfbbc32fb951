/*
 * Drives the photo editor end to end on a made-up 300x200 picture with four coloured quadrants.
 * Each test opens the editor as callers do and picks a tool. It then feeds touches to the tool's
 * views, commits, exits or saves, and checks pixels of mainBitmap, the saved file, the started
 * intent or the static CropHolder and RotateHolder records. Every click and touch helper idles the
 * looper once afterwards, so the editor's posted work has finished before the next step. Every
 * editor that is started is tracked and torn down after each test.
 */
package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Color;

import com.brinelin.imageeditlibrary.editimage.utils.CropHolder;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.utils.RotateHolder;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The photo editor as its callers open it: each drawing tool, saving and leaving, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoCamSelfie15ActivityTest {
    /**
     * Source PNG written in setUp; the editor reads it by path, and the shared-picture test reads
     * it as a file Uri.
     */
    private File photo;
    /**
     * Path handed to start() as the editor's output; setUp only builds the path and writes nothing
     * there.
     */
    private File output;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run their background part at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Quadrants of 150x100; the unequal sides let the rotation tests tell width from height.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // four quadrants: red, green / blue, yellow
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row; i = 2 gives left 0, top 100, so blue fills
            // the bottom-left.
            canvas.drawRect(i % 2 * 150, i / 2 * 100, i % 2 * 150 + 150, i / 2 * 100 + 100, paint);
        }
        // PNG is lossless, so pixels near the corners keep their exact colours when the editor
        // loads the file.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out/IMG_1.jpg");
    }

    /**
     * Goes through the editor's public start() from a plain host activity, then builds the editor
     * from the intent that call produced, so the extras are the ones callers really send.
     */
    private EditPhotoCamSelfie15Activity open() {
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        EditPhotoCamSelfie15Activity.start(review, photo.getPath(), output.getPath(), "single_image_to_edit");
        Intent intent = TestSupport.nextStarted(review);
        return start(intent);
    }

    /** Each editor is closed after the test, as Android would, so its crop and rotate state ends with it. */
    private final List<ActivityController<EditPhotoCamSelfie15Activity>> editors = new ArrayList<>();

    /**
     * Runs create, start and resume for the intent, records the controller for teardown and idles
     * once, so work posted during setup has run before any assertion.
     */
    private EditPhotoCamSelfie15Activity start(Intent intent) {
        ActivityController<EditPhotoCamSelfie15Activity> controller = Robolectric.buildActivity(EditPhotoCamSelfie15Activity.class, intent).setup();
        editors.add(controller);
        TestSupport.idle(1);
        return controller.get();
    }

    @After
    public void closeEditors() {
        // Lifecycle order matters here. fixedCropRatiosAndTheSizesTheyRecord also calls this
        // mid-test, and clearing the list keeps the @After call from destroying the same
        // controllers twice.
        for (ActivityController<EditPhotoCamSelfie15Activity> controller : editors) {
            controller.pause().stop().destroy();
        }
        editors.clear();
    }

    /**
     * The idle lets the listener's posted work, and any AsyncTask result routed through the
     * looper, finish before the test reads state.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(1);
    }

    /**
     * Allows up to 19 per channel to absorb compression and filter rounding; alpha is not
     * compared.
     */
    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        assertTrue(String.format("pixel %d,%d is %08x, expected %08x", x, y, c, expected),
                Math.abs(Color.red(c) - Color.red(expected)) < 20 && Math.abs(Color.green(c) - Color.green(expected)) < 20
                        && Math.abs(Color.blue(c) - Color.blue(expected)) < 20);
    }

    // The review screen, the card viewer and the gallery all open the editor through start().
    @Test
    public void opensOnThePhotoFromStart() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        TestSupport.screenshot(editor, "editor");
        assertEquals(300, editor.mainBitmap.getWidth());
        assertEquals(200, editor.mainBitmap.getHeight());
        assertColor(Color.RED, editor.mainBitmap, 5, 5);
        assertColor(Color.YELLOW, editor.mainBitmap, 295, 195);
        // Renders the on-screen view into its own bitmap, so what is displayed is checked, not
        // just mainBitmap.
        Bitmap shown = Bitmap.createBitmap(editor.mainImage.getWidth(), editor.mainImage.getHeight(), Bitmap.Config.ARGB_8888);
        editor.mainImage.draw(new Canvas(shown));
        // The right edge just above mid-height falls in the green top-right quadrant, so the
        // picture reaches the view's right edge.
        assertColor(Color.GREEN, shown, shown.getWidth() - 5, shown.getHeight() / 2 - 5);
        // Mode 0 means no tool is open; later tests expect it again after exit or save.
        assertEquals(0, editor.currentMode);
    }

    @Test
    public void cropToOneToOneKeepsTheCentreSquare() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_crop);
        click(editor, R.id.crop_1_1);
        // While a tool is open, its bottom bar and the commit button must both be visible.
        assertEquals(View.VISIBLE, editor.bottomButtonLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.commitButton.getVisibility());
        TestSupport.screenshot(editor, "editor_crop");
        click(editor, R.id.btn_commit);
        Bitmap result = editor.mainBitmap;
        // A 200 square taken from the centre of 300x200 spans x 50..250, so its top-left corner is
        // still red and its bottom-right still yellow.
        assertEquals(result.getWidth(), result.getHeight());
        assertColor(Color.RED, result, 5, 5);
        assertColor(Color.YELLOW, result, result.getWidth() - 5, result.getHeight() - 5);
    }

    // Cut to its own size, the loaded picture (immutable) would come back as the crop bitmap itself.
    @Test
    public void cropCommittedAsItIsKeepsThePicture() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_crop);
        // Commits with the crop frame left as it opened.
        click(editor, R.id.btn_commit);
        // The bitmap the editor keeps using must not have been recycled along the way.
        assertFalse(editor.mainBitmap.isRecycled());
        assertColor(Color.YELLOW, editor.mainBitmap, 295, 195);
    }

    /** A finger put down on view at the first point, moved through the others and lifted at the last. */
    private static void touch(View view, float... xy) {
        // All events share one down time and come 20 ms apart, as in a real gesture.
        long t = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            // The first point is DOWN, the last UP and the rest MOVE; with only two points there
            // is no MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xy[2 * i], xy[2 * i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        TestSupport.idle(1);
    }

    /** A tap on the seek bar at fraction of its track. */
    private static void slide(View bar, float fraction) {
        // Maps the fraction onto the track inside the padding: 1 hits the track's right end and 0
        // its left end.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down and up at the same spot make a tap.
        touch(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    @Test
    public void rotateAndMirrorTurnThePicture() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_rotate);
        // One clockwise quarter turn.
        click(editor, R.id.rotate_cw);
        TestSupport.screenshot(editor, "editor_rotate");
        click(editor, R.id.btn_commit);
        Bitmap turned = editor.mainBitmap;
        // 300x200 becomes 200x300.
        assertTrue(turned.getHeight() > turned.getWidth());
        // Turning clockwise carries the bottom-left blue to the top-left and the top-left red to
        // the top-right.
        assertColor(Color.BLUE, turned, 5, 5);
        assertColor(Color.RED, turned, turned.getWidth() - 5, 5);

        click(editor, R.id.btn_rotate);
        // Mirroring the turned picture swaps its columns, putting red back at the top-left and
        // blue at the top-right.
        click(editor, R.id.horizontal_mirror);
        click(editor, R.id.btn_commit);
        assertColor(Color.RED, editor.mainBitmap, 5, 5);
        assertColor(Color.BLUE, editor.mainBitmap, editor.mainBitmap.getWidth() - 5, 5);
    }

    @Test
    public void adjustBrightnessBrightensEveryChannel() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_colormatrix);
        click(editor, R.id.adjust_brightness);
        // Brightness slider at its right end.
        slide(editor.findViewById(R.id.adjust_seekbar), 1f);
        TestSupport.screenshot(editor, "editor_adjust");
        // holding compare shows the picture as it was
        View compare = editor.findViewById(R.id.compare_btn);
        // Pressing shows the original in compareImage, and lifting hides it again.
        long t = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, editor.compareImage.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, editor.compareImage.getVisibility());
        click(editor, R.id.btn_commit);
        // Red (255, 0, 0) comes out near (255, 50, 50): full brightness raises each channel by
        // about 50, and 255 stays clipped.
        assertColor(Color.rgb(255, 50, 50), editor.mainBitmap, 5, 5);
        // The bottom-left blue likewise comes out near (50, 50, 255).
        assertColor(Color.rgb(50, 50, 255), editor.mainBitmap, 5, 195);
    }

    @Test
    public void textIsDrawnIntoThePicture() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_text);
        ((EditText) editor.findViewById(R.id.text_input)).setText("Hello");
        TestSupport.idle(1);
        // Text box height before a font is chosen, for comparison afterwards.
        float height = editor.textStickerPanel.height;
        click(editor, R.id.text_font);
        RecyclerView fonts = editor.findViewById(R.id.paint_font_list);
        // Picks the first font in the list.
        fonts.getChildAt(0).findViewById(R.id.font_panel_view).performClick();
        TestSupport.idle(1);
        assertTrue("the bundled font shapes the text box anew", editor.textStickerPanel.height != height);
        click(editor, R.id.dismiss_fontlist);
        TestSupport.screenshot(editor, "editor_text");
        click(editor, R.id.btn_commit);
        // None of the quadrants is white, so more than 20 white samples on the 2 px grid means the
        // text was drawn into the picture.
        assertTrue(countNear(editor.mainBitmap, Color.WHITE) > 20);
    }

    @Test
    public void doodleDrawsAStrokeAndMosaic() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_paint);
        View doodle = editor.findViewById(R.id.custom_paint_view);
        // A horizontal stroke at y 60 in view coordinates.
        touch(doodle, 40, 60, 120, 60, 200, 60);
        TestSupport.screenshot(editor, "editor_doodle");
        click(editor, R.id.btn_commit);
        // The stroke shows as white, a colour the quadrants lack; more than 50 samples means it
        // was burnt into the picture.
        assertTrue(countNear(editor.mainBitmap, Color.WHITE) > 50);

        // Mosaic, the first entry of the colour list, fills 7 px cells with their corner's colour.
        click(editor, R.id.btn_paint);
        RecyclerView colors = editor.findViewById(R.id.paint_color_list);
        colors.getChildAt(0).performClick();
        // The last point is repeated so that the final MOVE and the UP both land at x 220.
        touch(editor.findViewById(R.id.custom_paint_view), 100, 100, 150, 100, 220, 100, 220, 100);
        TestSupport.screenshot(editor, "editor_mosaic");
        click(editor, R.id.btn_commit);
        // the red cell at 154..160 now reaches over the green edge at 160, only along the stroke
        assertColor(Color.RED, editor.mainBitmap, 160, 60);
        assertColor(Color.GREEN, editor.mainBitmap, 160, 20);
    }

    @Test
    public void doodleWithoutAnImageViewSpreadsASmallerPictureOverTheView() {
        // A DoodleView made on its own, with no image view to map its coordinates through.
        DoodleView doodle = new DoodleView(RuntimeEnvironment.getApplication());
        // Laid out by hand at 200x200, since no parent measures it.
        doodle.layout(0, 0, 200, 200);
        Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.RED);
        // its mosaic reads the picture as the view shows it, not past its 100 px edge
        doodle.setBitmap(small);
        Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        doodle.draw(new Canvas(shown));
        // The view's bottom-right is still red, so the 100 px picture is stretched over the whole
        // 200 px view rather than drawn in a corner.
        assertColor(Color.RED, shown, 190, 190);
    }

    // The vignette's oval starts 120 px inside the picture, so it needs a phone-sized screen.
    @Test
    @Config(qualifiers = "xhdpi")
    public void vignetteDarkensTheEdges() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_vignette);
        TestSupport.screenshot(editor, "editor_vignette");
        click(editor, R.id.btn_commit);
        Bitmap result = editor.mainBitmap;
        // The top-left starts at full red 255; a value below 230 shows the corner was darkened.
        assertTrue(Color.red(result.getPixel(1, 1)) < 230);
    }

    @Test
    public void tiltShiftBlursAroundTheFocus() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_tiltshift);
        // The blur runs on its own thread; join waits for it, and the idle then lets any posted
        // result reach the views.
        editor.tiltShiftPanel.blurThread.join();
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "editor_tiltshift");
        click(editor, R.id.btn_commit);
        Bitmap result = editor.mainBitmap;
        // Two pixels left of centre on the top row sits at the red/green seam. Once blurred, red
        // drops below full and green above 25 bleeds in.
        int edge = result.getPixel(result.getWidth() / 2 - 2, 3);
        assertTrue(Integer.toHexString(edge), Color.red(edge) < 230 && Color.green(edge) > 25);
        // 20 px up and left of centre stays plain red near the focus.
        assertColor(Color.RED, result, result.getWidth() / 2 - 20, result.getHeight() / 2 - 20);
    }

    @Test
    public void borderFramesThePicture() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_border);
        // Border slider at half.
        slide(editor.findViewById(R.id.seekbar_border), 0.5f);
        TestSupport.screenshot(editor, "editor_border");
        click(editor, R.id.btn_commit);
        // A white frame lies over the edge at (2, 2).
        assertColor(Color.WHITE, editor.mainBitmap, 2, 2);
        // The picture still shows at (60, 50), so the frame is narrower than that there.
        assertColor(Color.RED, editor.mainBitmap, 60, 50);
    }

    @Test
    public void cancelLeavesThePicture() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        // A separate ARGB copy to compare against, since the editor may replace mainBitmap.
        Bitmap before = editor.mainBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Pairs of tool button and sub-option, where 0 means no sub-option is clicked.
        int[][] tools = {{R.id.btn_crop, R.id.crop_1_1}, {R.id.btn_rotate, R.id.rotate_cw}, {R.id.btn_rotate, R.id.vertical_mirror},
                {R.id.btn_colormatrix, R.id.adjust_saturation}, {R.id.btn_text, 0}, {R.id.btn_paint, 0},
                {R.id.btn_vignette, 0}, {R.id.btn_tiltshift, 0}, {R.id.btn_border, 0}};
        for (int[] tool : tools) {
            click(editor, tool[0]);
            if (tool[1] != 0) {
                click(editor, tool[1]);
            }
            if (tool[0] == R.id.btn_text) {
                ((EditText) editor.findViewById(R.id.text_input)).setText("Hello");
            } else if (tool[0] == R.id.btn_paint) {
                touch(editor.findViewById(R.id.custom_paint_view), 40, 60, 120, 60, 200, 60);
            } else if (tool[0] == R.id.btn_tiltshift) {
                editor.tiltShiftPanel.blurThread.join();
            } else if (tool[0] == R.id.btn_border) {
                slide(editor.findViewById(R.id.seekbar_border), 0.5f);
            } else if (tool[0] == R.id.btn_colormatrix) {
                // Saturation at 0 would strip all colour if it were committed.
                slide(editor.findViewById(R.id.adjust_seekbar), 0f);
            }
            // Exiting instead of committing must drop the change and return to mode 0.
            click(editor, R.id.btn_exit);
            assertEquals(0, editor.currentMode);
            // sameAs compares size, config and pixels, so both sides are copied to ARGB_8888
            // first.
            assertTrue("cancel changed the picture: tool " + tool[0], before.sameAs(editor.mainBitmap.copy(Bitmap.Config.ARGB_8888, false)));
        }
    }

    @Test
    public void saveWritesTheChosenSizeAndFormatThenOpensShare() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_crop);
        click(editor, R.id.crop_1_1);
        click(editor, R.id.btn_commit);
        click(editor, R.id.save_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.save_quality);
        // The size choices open in a popup window, read from the application's shadow.
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // After a 1:1 crop the original size is 200x200.
        assertEquals("Original (200x200)", ((TextView) sizes.findViewById(R.id.original_resolution)).getText().toString());
        // Picks the low resolution.
        sizes.findViewById(R.id.low_resolution).performClick();
        click(dialog, R.id.save_format);
        // Picks PNG.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_png_format).performClick();
        click(dialog, R.id.save_btn);

        // A finished save starts the share screen with the output path.
        Intent share = TestSupport.nextStarted(editor);
        assertEquals("com.dravotix.common.ShowShareFileSelfie15Activity", share.getComponent().getClassName());
        // extra_output holds the written file's path, and its extension follows the chosen format.
        String path = share.getStringExtra("extra_output");
        assertTrue(path.endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size and MIME type without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/png", options.outMimeType);
        // Low resolution gives 720 on a side here, so the 200x200 picture is scaled up.
        assertEquals(720, options.outWidth);
        assertEquals(720, options.outHeight);
        assertColor(Color.RED, BitmapFactory.decodeFile(path), 5, 5);
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_rotate);
        click(editor, R.id.rotate_cw);
        click(editor, R.id.btn_commit);
        // A committed rotate counts as an unsaved edit, so back shows a dialog and the activity
        // stays open.
        click(editor, R.id.back_btn);
        assertFalse(editor.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms leaving.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(17, shadowOf(editor).getResultCode());

        // A fresh editor with no edits leaves on back without asking.
        EditPhotoCamSelfie15Activity unchanged = open();
        click(unchanged, R.id.back_btn);
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void opensAPictureSharedFromAnotherApp() throws Exception {
        // A send of a PNG with a file Uri, as another app would share it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        // The manifest routes such sends to the editor.
        assertEquals(EditPhotoCamSelfie15Activity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        EditPhotoCamSelfie15Activity editor = start(send);
        assertEquals(photo.getPath(), editor.sourcePath);
        assertColor(Color.YELLOW, editor.mainBitmap, 295, 195);
        // The intent names no output, so the editor makes up a path ending in .jpg.
        assertTrue(editor.outputPath.endsWith(".jpg"));

        // A media-store item is looked up by its id to find the file.
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_data", "date_added"});
        // Every query returns both rows, and row 41, which names a missing file, comes first.
        // Reaching the photo shows the editor did not settle for the first row.
        rows.addRow(new Object[] {"41", "/no/such.jpg", 1L});
        rows.addRow(new Object[] {"42", photo.getPath(), 2L});
        ContentProvider media = new MediaRows(rows);
        // Content Uris under the media authority are answered with these rows.
        ShadowContentResolver.registerProviderInternal("media", media);
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/42"));
        // A second editor, started from the same intent now carrying a content Uri.
        editor = start(send);
        assertEquals(photo.getPath(), editor.sourcePath);
        assertColor(Color.RED, editor.mainBitmap, 5, 5);
    }

    @Test
    public void fixedCropRatiosAndTheSizesTheyRecord() throws Exception {
        int[] options = {R.id.crop_4_5, R.id.crop_16_9, R.id.crop_9_16, R.id.crop_3_2, R.id.crop_cover};
        // Expected width over height for each option, in the same order as the options.
        float[] ratios = {0.8f, 16f / 9f, 9f / 16f, 1.5f, 2.66f};
        for (int i = 0; i < options.length; i++) {
            EditPhotoCamSelfie15Activity editor = open();
            click(editor, R.id.btn_crop);
            click(editor, options[i]);
            click(editor, R.id.btn_commit);
            float shown = editor.mainBitmap.getWidth() / (float) editor.mainBitmap.getHeight();
            // CropHolder keeps the last crop's size in static fields, read here without an editor
            // reference.
            float recorded = CropHolder.width / (float) CropHolder.height;
            // A 3% tolerance absorbs rounding to whole pixels; for example, 16:9 from 300x200 is
            // 300 by 168.75.
            assertEquals("picture " + i, ratios[i], shown, ratios[i] * 0.03f);
            assertEquals("recorded size " + i, ratios[i], recorded, ratios[i] * 0.03f);
            // Tears down each round's editor so the next starts fresh; since the list is cleared,
            // the @After pass finds nothing left from this loop.
            closeEditors();
        }

        // A free crop dragged in from its corner records each side on its own.
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_crop);
        click(editor, R.id.crop_custom);
        // The crop frame in view pixels; its width divided by the picture's 300 gives view pixels
        // per picture pixel.
        RectF frame = editor.cropPanel.getCropRect();
        float scale = frame.width() / 300f;
        // Drags the bottom-right corner 40 left and 20 up, in view pixels.
        touch(editor.cropPanel, frame.right, frame.bottom, frame.right - 40, frame.bottom - 20, frame.right - 40, frame.bottom - 20);
        click(editor, R.id.btn_commit);
        // In picture pixels the cut is 40 / scale wide: at scale 2 that is 20, leaving 280.
        assertEquals(300 - 40 / scale, editor.mainBitmap.getWidth(), 2);
        assertEquals(200 - 20 / scale, editor.mainBitmap.getHeight(), 2);
        assertEquals(300 - 40 / scale, CropHolder.width, 2);
        assertEquals(200 - 20 / scale, CropHolder.height, 2);
        assertColor(Color.RED, editor.mainBitmap, 5, 5);
    }

    @Test
    public void quarterTurnsDecideWhichWayTheSavedSizesLie() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_rotate);
        click(editor, R.id.rotate_cw);
        // Two clockwise turns make a half turn, which keeps the sides as they were.
        click(editor, R.id.rotate_cw);
        click(editor, R.id.btn_commit);
        assertFalse(RotateHolder.isRotated());
        click(editor, R.id.btn_rotate);
        // A left turn after the half turn leaves a net quarter turn.
        click(editor, R.id.rotate_ccw);
        click(editor, R.id.btn_commit);
        assertTrue(RotateHolder.isRotated());
        // The half turn carries blue to the top-right, and the left turn brings it to the
        // top-left.
        assertColor(Color.BLUE, editor.mainBitmap, 5, 5);
        click(editor, R.id.save_btn);
        // The save dialog shows the turned size, 200x300, not the file's 300x200.
        assertEquals("Original (200x300)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.save_quality)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A crop of the turned picture records the file's sides swapped.
        click(editor, R.id.btn_crop);
        click(editor, R.id.btn_commit);
        assertEquals(200, CropHolder.width, 2);
        assertEquals(300, CropHolder.height, 2);
        // Turning a cropped picture sideways forgets the crop's size.
        click(editor, R.id.btn_rotate);
        click(editor, R.id.rotate_cw);
        click(editor, R.id.btn_commit);
        assertFalse(CropHolder.isCropped());
    }

    @Test
    public void storedSaveChoiceKeepsTheWidthAndCommitsTheOpenTool() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.save_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.save_quality);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.low_resolution).performClick();
        // The first save through the dialog stores the chosen size.
        click(dialog, R.id.save_btn);
        String path = TestSupport.nextStarted(editor).getStringExtra("extra_output");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Low resolution keeps the width at 720, and 200 * 720 / 300 = 480 keeps the aspect.
        assertEquals(720, saved.getWidth());
        assertEquals(480, saved.getHeight());
        assertTrue(path.endsWith(".jpg"));

        // The next save asks nothing: an open crop is committed first, then saved 720 wide.
        click(editor, R.id.btn_crop);
        click(editor, R.id.crop_1_1);
        click(editor, R.id.save_btn);
        assertEquals(0, editor.currentMode);
        // The same output path is written again.
        assertEquals(path, TestSupport.nextStarted(editor).getStringExtra("extra_output"));
        saved = BitmapFactory.decodeFile(path);
        assertEquals(720, saved.getWidth());
        assertEquals(720, saved.getHeight());
        // In the 720 square scaled from the 200 crop, (20, 20) falls in red and (700, 700) in
        // yellow.
        assertColor(Color.RED, saved, 20, 20);
        assertColor(Color.YELLOW, saved, 700, 700);
    }

    @Test
    public void adjustValuesCombineAndEndWithTheirSession() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        click(editor, R.id.btn_colormatrix);
        click(editor, R.id.adjust_saturation);
        // Saturation at 0 turns the picture grey.
        slide(editor.findViewById(R.id.adjust_seekbar), 0f);
        click(editor, R.id.adjust_brightness);
        // Brightness at 0 darkens it.
        slide(editor.findViewById(R.id.adjust_seekbar), 0f);
        click(editor, R.id.adjust_contrast);
        // Contrast at its maximum.
        slide(editor.findViewById(R.id.adjust_seekbar), 1f);
        click(editor, R.id.btn_commit);
        // grey (0.213 r + 0.715 g + 0.072 b), then 50 darker, then contrast 2 about 128
        assertColor(Color.rgb(0, 0, 0), editor.mainBitmap, 5, 5);
        // Green: 0.715 * 255 = 182, less 50 is 132, then (132 - 128) * 2 + 128 = 136. Red gives
        // 54, then 4, then below 0, so black.
        assertColor(Color.rgb(136, 136, 136), editor.mainBitmap, 295, 5);
        // Yellow: (0.213 + 0.715) * 255 ≈ 237, less 50 ≈ 187, then (187 - 128) * 2 + 128 ≈ 246,
        // within the tolerance of 244.
        assertColor(Color.rgb(244, 244, 244), editor.mainBitmap, 295, 195);

        // A new session starts neutral: tone left at its middle changes nothing.
        click(editor, R.id.btn_colormatrix);
        // Tone is selected but not moved.
        click(editor, R.id.adjust_tone);
        click(editor, R.id.btn_commit);
        // Still 136, so the tone left in place changes nothing and none of the earlier slider
        // values is applied a second time.
        assertColor(Color.rgb(136, 136, 136), editor.mainBitmap, 295, 5);
    }

    /** The system media store, holding the given rows. */
    static final class MediaRows extends TestSupport.ReadOnlyProvider {
        private final Cursor rows;

        MediaRows(Cursor rows) {
            this.rows = rows;
        }

        /**
         * Hands back the same cursor for every query, ignoring the Uri, projection, selection and
         * order.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
    }

    /**
     * The dialog counterpart of click: the view is looked up in the dialog's own window, then the
     * looper idles.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestSupport.idle(1);
    }

    /**
     * Samples every second pixel in each direction, so a count is about a quarter of the matching
     * pixels; the thresholds above are in samples.
     */
    private static int countNear(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) < 20 && Math.abs(Color.green(c) - Color.green(color)) < 20
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 20) {
                    n++;
                }
            }
        }
        return n;
    }

}
