/*
 * Checks the reader of packed frame files, where an index file lists one frame per line as a file
 * name, a start offset and a byte length into the data file. The first test writes two PNGs back
 * to back, pairs them with an index that mixes good and bad lines, and checks which frame numbers
 * load. The second loads a shipped effect's filter group and its two sticker frames, and checks
 * that a folder without a config gives no group. getResFileNames finds the index and data names in
 * a folder, and buildIndex runs before any loadBitmap.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Pair;

import com.brivolor.library.code.p187e.p189b.EffectFilterLoader;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.p187e.p191d.p194c.p198d.DynamicStickerBase;
import com.brivolor.library.code.p187e.p191d.p194c.p200f.MakeUpFilter;
import com.brivolor.library.code.p187e.p191d.p194c.p201g.DrawMultiTriangleNet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading an effect's packed frames: name.mres holds the images, name.mres.idx where each lies. */
@RunWith(RobolectricTestRunner.class)
public class MResFileIndexReaderTest {
    /**
     * A 2x3 PNG in a single colour. PNG is lossless, so any pixel read back equals the colour
     * exactly.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void framesAreFoundByTheNumberInTheirNameAndBadEntriesAreLeftOut() throws Exception {
        File dir = Files.createTempDirectory("mres").toFile();
        byte[] red = png(0xFFFF0000);
        byte[] blue = png(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "heart.mres"))) {
            out.write(red);
            out.write(blue);
        }
        // The data file's total length, at which the heart_005 line places its start.
        int end = red.length + blue.length;
        // Frames are numbered by the digits in their names, so heart_000 is frame 0 and heart_002
        // is frame 2, with no frame 1. Frame 3 is red.length + blue.length + 1 bytes long in
        // total, one byte past the data.
        String index = "heart_000.png 0 " + red.length + "\n"
                + "heart_002.png " + red.length + " " + blue.length + "\n"
                + "heart_003.png " + red.length + " " + (blue.length + 1) + "\n" // reaches past the data
                + "heart_004.png x 12\n"                                          // does not parse
                + "heart_005.png " + end + "\n";                                  // two fields only
        Files.write(new File(dir, "heart.mres.idx").toPath(), index.getBytes(StandardCharsets.UTF_8));
        // A file that matches neither name, to show that getResFileNames picks the .mres pair out
        // from other files.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[] {1});

        // names.first is the index file and names.second the data file; a folder that does not
        // exist gives null.
        Pair<String, String> names = MResFileReaderBase.getResFileNames(dir.getPath());
        assertEquals("heart.mres.idx", names.first);
        assertEquals("heart.mres", names.second);
        assertNull(MResFileReaderBase.getResFileNames(new File(dir, "missing").getPath()));

        // The reader takes full paths, the index file first and then the data file.
        MResFileIndexReader reader = new MResFileIndexReader(dir + "/" + names.first, dir + "/" + names.second);
        reader.buildIndex();
        // Pixel (1, 2) is the bottom-right corner of the 2x3 picture.
        assertEquals(0xFFFF0000, reader.loadBitmap(0).getPixel(1, 2));
        assertNull(reader.loadBitmap(1));          // no frame 1 in the index
        assertEquals(0xFF0000FF, reader.loadBitmap(2).getPixel(0, 0));
        assertNull(reader.loadBitmap(3));          // dropped: past the end of the data
        assertNull(reader.loadBitmap(4));
        // Negative and out-of-range frame numbers give null rather than an exception.
        assertNull(reader.loadBitmap(-1));
        assertNull(reader.loadBitmap(99));

        // A package whose data file is gone reads as empty rather than failing.
        MResFileIndexReader missing = new MResFileIndexReader(dir + "/heart.mres.idx", dir + "/gone.mres");
        missing.buildIndex();
        assertNull(missing.loadBitmap(0));
    }

    @Test
    public void theShippedEffectPackageBuildsItsFiltersAndABrokenOneNone() throws Exception {
        // initEffectList must run before effectList is read; entry 2 is the effect whose package
        // is checked here.
        HardCodeData.initEffectList();
        HardCodeData.EffectItem item = HardCodeData.effectList.get(2);
        // The group's filters come back in order: the triangle mesh, then make-up, then the
        // dynamic sticker.
        GPUImageFilterGroupBase group = EffectFilterLoader.load(RuntimeEnvironment.getApplication(), item);
        assertEquals(3, group.filters.size());
        assertTrue(group.filters.get(0) instanceof DrawMultiTriangleNet);
        assertTrue(group.filters.get(1) instanceof MakeUpFilter);
        assertTrue(group.filters.get(2) instanceof DynamicStickerBase);
        File dir = new File(DemoConstants.getLocalEffectDir(), item.id);
        // The shipped sticker package holds exactly two frames, 0 and 1.
        MResFileIndexReader frames = new MResFileIndexReader(dir + "/sticker.mres.idx", dir + "/sticker.mres");
        frames.buildIndex();
        assertNotNull(frames.loadBitmap(0));
        assertNotNull(frames.loadBitmap(1));
        assertNull(frames.loadBitmap(2));

        // A downloaded effect folder without its config is not applied.
        File broken = new File(DemoConstants.getOnlineEffectDir(), "frame_3");
        // mkdirs must create the folder, so it cannot be left over from an earlier run. It stays
        // empty, with no config in it.
        assertTrue(broken.mkdirs());
        assertNull(EffectFilterLoader.load(new HardCodeData.StickerItem2("frame_3", broken.getPath(), "frame_3", "effect")));
    }
}
