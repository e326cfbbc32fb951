/*
 * Checks where MediaStorage.getOutputFile puts a photo and how MediaFileUtils names it. It covers
 * the default folder and the preference_save_location setting, given first as a folder name and
 * then as an absolute path. The time stamp in the name is bracketed by two times taken just before
 * and after the call.
 */
package com.brivolor.library.code.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where and under which name a photo is saved. */
@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {
    @Test
    public void photosAreNamedByTheSecondInTheSaveFolderSetting() {
        Context context = RuntimeEnvironment.getApplication();
        MediaStorage storage = new MediaStorage(context);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Both bounds use the same yyyyMMdd_HHmmss pattern as the name, so plain string comparison
        // orders them as times.
        String before = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File photo = storage.getOutputFile(MediaFileUtils.getImageFileName());
        String after = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The default folder is DCIM/Camera, made when missing; the name is IMG_<date>_<time>.jpg.
        assertEquals(new File(dcim, "Camera"), photo.getParentFile());
        assertTrue(photo.getParentFile().isDirectory());
        // Characters 4 to 18 follow "IMG_" and hold the 15-character stamp: eight digits, an
        // underscore and six digits.
        String stamp = photo.getName().substring(4, 19);
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(stamp.compareTo(before) >= 0 && stamp.compareTo(after) <= 0);
        // The video name comes with a leading slash, unlike the image name.
        assertTrue(MediaFileUtils.getVideoFileName().matches("/VID_\\d{8}_\\d{6}\\.mp4"));

        // A folder name is taken under DCIM; a path from the root as it is, less a final slash.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_save_location", "Selfies").apply();
        assertEquals(new File(dcim, "Selfies"), storage.getOutputFile(MediaFileUtils.getImageFileName()).getParentFile());
        File own = new File(context.getFilesDir(), "photos");
        // The trailing slash is given on purpose: the result must equal the folder without it, and
        // that folder gets created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_save_location", own.getPath() + "/").apply();
        assertEquals(own, storage.getOutputFile(MediaFileUtils.getImageFileName()).getParentFile());
        assertTrue(own.isDirectory());
    }
}
