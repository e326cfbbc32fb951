package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoCamSelfie15ActivityTest {
    private File photo;
    private File output;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run their background part at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out/IMG_1.jpg");
    }

    private EditPhotoCamSelfie15Activity open() {
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        EditPhotoCamSelfie15Activity.start(review, photo.getPath(), output.getPath(), "single_image_to_edit");
        Intent intent = TestSupport.nextStarted(review);
        EditPhotoCamSelfie15Activity editor = Robolectric.buildActivity(EditPhotoCamSelfie15Activity.class, intent).setup().get();
        TestSupport.idle(1);
        return editor;
    }

    @Test
    public void opensOnThePhoto() throws Exception {
        EditPhotoCamSelfie15Activity editor = open();
        TestSupport.screenshot(editor, "editor");
        assertNotNull(editor.mainBitmap);
        assertEquals(300, editor.mainBitmap.getWidth());
    }
}
