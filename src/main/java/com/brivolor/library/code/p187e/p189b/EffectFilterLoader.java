/*
 * Reads an effect package's config.json and builds one filter group from it. The triangle net
 * filter is added first, then the makeup filter, then one sticker filter for each sticker entry,
 * in array order. The two load methods only differ in where the directory comes from: a built-in
 * effect is unpacked from the assets on demand, and a downloaded one is read where it lies. Both
 * turn IOException and JSONException from fromDirectory into a logged null.
 */
package com.brivolor.library.code.p187e.p189b;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterGroupBase;
import com.brivolor.library.code.p187e.p191d.p194c.p198d.DstickerDataBean;
import com.brivolor.library.code.p187e.p191d.p194c.p198d.DynamicStickerBase;
import com.brivolor.library.code.p187e.p191d.p194c.p200f.MakeUpFilter;
import com.brivolor.library.code.p187e.p191d.p194c.p200f.MakeupData;
import com.brivolor.library.code.p187e.p191d.p194c.p201g.DrawMultiTriangleNet;
import com.brivolor.library.code.p187e.p191d.p194c.p201g.MultiTriangleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Turns an effect package into the filter group the renderer draws. A package is a directory (a
 * built-in one ships zipped in the assets and is unpacked under the local effect directory on
 * first use) holding config.json, the images it names, and for each animated sticker its frames,
 * packed as name.mres + name.mres.idx (see MResFileReaderBase) or as name_000.png, name_001.png ...
 * A sticker whose frames sit in a subdirectory named after it reads them from there.
 * <p>
 * config.json: {"stickers": [{"name", "mediaFile", "looping", "frameCount", "animationFrames",
 * "frameDuration", "playMode", "playWhenIdle", "restartMedia"}],
 * "makeup": {"mode", "regionCount", "regions": [{"fileName", "enabled", "indices": [..],
 * "points": [[x, y], ..], "anchors": [{"target", "start", "end", "startWeight", "endWeight"}]}]},
 * "triangles": {"groups": [{"fileName", "indices", "landmarkIndices", "landmarkPoints",
 * "distanceIndices", "transformIndices", "offsets"}]}}; every part may be left out.
 */
public final class EffectFilterLoader {
    private static final String TAG = "EffectFilterLoader";
    static final String CONFIG_FILE = "config.json";
    /**
     * The same pass-through pair is given to every sticker: the vertex stage copies the position
     * and the xy of the texture coordinate, and the fragment stage samples inputImageTexture at
     * that coordinate.
     */
    static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying highp vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private EffectFilterLoader() {
    }

    /**
     * A built-in effect: its zip in the assets is unpacked to the local effect directory unless
     * already there. Null when the package cannot be read.
     */
    public static GPUImageFilterGroupBase load(Context context, HardCodeData.EffectItem item) {
        File dir = new File(DemoConstants.getLocalEffectDir(), item.id);
        try {
            // The test is on config.json rather than on the directory, so a directory that exists
            // without its config is unpacked again into the same place.
            if (!new File(dir, CONFIG_FILE).isFile()) {
                // The asset is first copied to item.id.zip beside the target directory, unpacked
                // into dir, then deleted. An IOException from the copy or the unzip skips the
                // delete, and the method returns null.
                File zip = new File(DemoConstants.getLocalEffectDir(), item.id + ".zip");
                FileIOUtils.writeFileFromIS(zip, context.getAssets().open(item.zipPath));
                ZipUtils.unzipFile(zip, dir);
                zip.delete();
            }
            return fromDirectory(dir);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot load effect " + item.id, e);
            return null;
        }
    }

    /**
     * A downloaded effect: zipPath is its directory. Null when the package cannot be read.
     */
    public static GPUImageFilterGroupBase load(HardCodeData.StickerItem2 item) {
        try {
            // zipPath is taken as an already unpacked directory; nothing is extracted here.
            return fromDirectory(new File(item.zipPath));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot load effect " + item.id, e);
            return null;
        }
    }

    public static GPUImageFilterGroupBase fromDirectory(File dir) throws IOException, JSONException {
        File configFile = new File(dir, CONFIG_FILE);
        // A package without its config fails as an IOException instead of giving an empty group,
        // so both load methods return null for it.
        if (!configFile.isFile()) {
            throw new IOException("no " + configFile);
        }
        JSONObject config = new JSONObject(FileIOUtils.readFile2String(configFile));
        GPUImageFilterGroupBase group = new GPUImageFilterGroupBase();
        // optJSONObject gives null when the key is missing or is not an object, so each of the
        // three parts is simply skipped when absent.
        JSONObject triangles = config.optJSONObject("triangles");
        if (triangles != null) {
            group.addFilter(new DrawMultiTriangleNet(dir.getPath(), readTriangles(triangles)));
        }
        JSONObject makeup = config.optJSONObject("makeup");
        if (makeup != null) {
            group.addFilter(new MakeUpFilter(dir.getPath(), readMakeup(makeup)));
        }
        JSONArray stickers = config.optJSONArray("stickers");
        // The null test inside the loop condition lets a missing stickers array mean no sticker
        // filters.
        for (int i = 0; stickers != null && i < stickers.length(); i++) {
            DstickerDataBean bean = readSticker(stickers.getJSONObject(i));
            File stickerDir = new File(dir, bean.name);
            String source = "file://" + (stickerDir.isDirectory() ? stickerDir : dir).getPath();
            group.addFilter(new DynamicStickerBase(bean, source, VERTEX_SHADER, FRAGMENT_SHADER));
        }
        return group;
    }

    static DstickerDataBean readSticker(JSONObject json) throws JSONException {
        DstickerDataBean bean = new DstickerDataBean();
        // name and frameCount are required: a missing one throws JSONException and fails the whole
        // package. All other keys fall back to defaults.
        bean.name = json.getString("name");
        bean.mediaFile = json.optString("mediaFile", "");
        bean.looping = json.optBoolean("looping", true);
        bean.frameCount = json.getInt("frameCount");
        // animationFrames defaults to frameCount.
        bean.animationFrames = json.optInt("animationFrames", bean.frameCount);
        // frameDuration is at least 1: a missing key gives 40, while 0 or -5 give 1.
        bean.frameDuration = Math.max(1, json.optInt("frameDuration", 40));
        bean.playMode = json.optInt("playMode", 0);
        bean.playWhenIdle = json.optBoolean("playWhenIdle", false);
        bean.restartMedia = json.optBoolean("restartMedia", false);
        return bean;
    }

    static MakeupData readMakeup(JSONObject json) throws JSONException {
        MakeupData data = new MakeupData();
        data.mode = json.optInt("mode", 0);
        // Once a makeup object exists, its regions array is required. Each region also needs
        // fileName, indices and points, while anchors may be left out.
        JSONArray regions = json.getJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) {
            JSONObject item = regions.getJSONObject(i);
            MakeupData.Region region = new MakeupData.Region();
            region.fileName = item.getString("fileName");
            region.enabled = item.optBoolean("enabled", true);
            region.indices = readInts(item.getJSONArray("indices"));
            region.points = readPoints(item.getJSONArray("points"));
            JSONArray anchors = item.optJSONArray("anchors");
            for (int j = 0; anchors != null && j < anchors.length(); j++) {
                JSONObject a = anchors.getJSONObject(j);
                MakeupData.Anchor anchor = new MakeupData.Anchor();
                anchor.targetIndex = a.getInt("target");
                anchor.startIndex = a.getInt("start");
                anchor.endIndex = a.getInt("end");
                anchor.startWeight = (float) a.getDouble("startWeight");
                anchor.endWeight = (float) a.getDouble("endWeight");
                region.anchors.add(anchor);
            }
            data.regions.add(region);
        }
        // regionCount defaults to the number of regions parsed, so three regions and no key give
        // 3. An explicit value is kept even when it differs from that number.
        data.regionCount = json.optInt("regionCount", data.regions.size());
        return data;
    }

    static MultiTriangleInfo readTriangles(JSONObject json) throws JSONException {
        MultiTriangleInfo info = new MultiTriangleInfo();
        // Every group must have all six arrays plus fileName; any one missing throws and fails the
        // package.
        JSONArray groups = json.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject item = groups.getJSONObject(i);
            MultiTriangleInfo.TriangleGroup group = new MultiTriangleInfo.TriangleGroup();
            group.fileName = item.getString("fileName");
            group.indices = readInts(item.getJSONArray("indices"));
            group.landmarkIndices = readInts(item.getJSONArray("landmarkIndices"));
            group.landmarkPoints = readPoints(item.getJSONArray("landmarkPoints"));
            group.distanceIndices = readInts(item.getJSONArray("distanceIndices"));
            group.transformIndices = readInts(item.getJSONArray("transformIndices"));
            group.offsets = readPoints(item.getJSONArray("offsets"));
            info.groups.add(group);
        }
        return info;
    }

    /**
     * Each element must be a number or a numeric string, or getInt throws. Fractions are cut
     * toward zero, so 2.9 gives 2.
     */
    private static int[] readInts(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }

    private static PointF[] readPoints(JSONArray array) throws JSONException {
        PointF[] points = new PointF[array.length()];
        for (int i = 0; i < points.length; i++) {
            JSONArray xy = array.getJSONArray(i);
            // Each point is an array of at least two numbers, [x, y], and extra elements are
            // ignored. A shorter array throws JSONException. For example, [[0.5, 1]] gives one
            // PointF(0.5, 1.0).
            points[i] = new PointF((float) xy.getDouble(0), (float) xy.getDouble(1));
        }
        return points;
    }
}
