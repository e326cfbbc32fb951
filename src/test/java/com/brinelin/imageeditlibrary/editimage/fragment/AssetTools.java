package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the asset tools' tests do as the user and as Android: open the editor, tap, wait. */
public final class AssetTools {
    /** The pack folder the local server serves. */
    public static final File SERVER_FILES = new File("stubs/server/files");

    private AssetTools() {
    }

    /** Starts the local server on the app's port; waits while another test run holds the port. */
    public static HttpServer startServer(File folder) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return LocalServer.start(LocalServer.PORT, folder);
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Opens the editor on picture the way the review screen does, and waits for it to load. */
    public static EditPhotoCamSelfie15Activity openEditor(Bitmap picture) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out/IMG_1.png");
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        EditPhotoCamSelfie15Activity.start(review, photo.getPath(), output.getPath(), "single_image_to_edit");
        Intent intent = TestSupport.nextStarted(review);
        final EditPhotoCamSelfie15Activity editor = Robolectric.buildActivity(EditPhotoCamSelfie15Activity.class, intent).setup().get();
        waitFor("the picture is loaded", () -> editor.mainBitmap != null);
        return editor;
    }

    /** Runs the looper (frames included) until the condition holds; downloads run on their own threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Taps the view and lets the app react. */
    public static void tap(View view) {
        assertNotNull(view);
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Scrolls the list to position and taps the view viewId of that item (the item itself for View.NO_ID). */
    public static void tapItem(final RecyclerView list, final int position, int viewId) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor("item " + position + " is shown", () -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        tap(viewId == View.NO_ID ? item : item.findViewById(viewId));
    }

    /** The picture the editor's image view shows. */
    public static Bitmap shown(EditPhotoCamSelfie15Activity editor) {
        return ((FastBitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
    }

    /** A finger put down at (x, y) of view, moved through the given points, and lifted. */
    public static void drag(View view, float x, float y, float... path) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < path.length; i += 2) {
            x = path[i];
            y = path[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * (path.length + 2), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A picture of one colour. */
    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
