/*
 * Checks the save-size lists the helper builds, either from a width and height or from a file's
 * decoded size and its EXIF orientation. describe flattens each option into "quality WxH; " text,
 * so a whole list, in order, compares as one string.
 */
package com.dravotix.common.p063d;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.dravotix.common.model.SaveResolution;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The save sizes the editor offers for a picture. */
@RunWith(RobolectricTestRunner.class)
public class SaveResolutionHelperTest {

    private static String describe(List<SaveResolution> options) {
        StringBuilder text = new StringBuilder();
        for (SaveResolution option : options) {
            text.append(option.quality).append(' ').append(option.width).append('x').append(option.height).append("; ");
        }
        return text.toString();
    }

    @Test
    public void theOfferedSizesDependOnTheWidth() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Wide pictures offer 1080 as Middle, narrower ones as High; below 720 wide, 720 is Middle.
        assertEquals("Original 3000x4000; Middle 1080x1440; Normal 720x960; ",
                describe(SaveResolutionHelper.buildResolutionOptions(res, 3000, 4000)));
        // A picture exactly 1080 wide still offers 1080 as Middle, repeating 1080x1920 after
        // Original.
        assertEquals("Original 1080x1920; Middle 1080x1920; Normal 720x1280; ",
                describe(SaveResolutionHelper.buildResolutionOptions(res, 1080, 1920)));
        // 800x600 is scaled up to 1080x810 and 720x540, keeping the 4:3 ratio.
        assertEquals("Original 800x600; High 1080x810; Normal 720x540; ",
                describe(SaveResolutionHelper.buildResolutionOptions(res, 800, 600)));
        // At 719 wide, 720x720 takes the Middle slot and no Normal is offered; the square stays
        // square at 1080x1080.
        assertEquals("Original 719x719; High 1080x1080; Middle 720x720; ",
                describe(SaveResolutionHelper.buildResolutionOptions(res, 719, 719)));
    }

    @Test
    public void aFileTurnedByExifIsMeasuredAsShown() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // With no orientation tag, the 1600x1200 JPEG is measured as stored.
        assertEquals("Original 1600x1200; Middle 1080x810; Normal 720x540; ",
                describe(SaveResolutionHelper.getSaveResolutionsForFile(res, file.getPath())));
        ExifInterface exif = new ExifInterface(file.getPath());
        // ROTATE_90 makes the same pixels measure 1200x1600, so every option below switches to
        // portrait.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals("Original 1200x1600; Middle 1080x1440; Normal 720x960; ",
                describe(SaveResolutionHelper.getSaveResolutionsForFile(res, file.getPath())));
    }
}
