/*
 * Holds hard-coded catalogues of effect and beauty items that are built in code rather than read
 * from storage. Each item records an id, an asset zip path, an integer type, a key and a category.
 * For effect and beauty items the zip path is derived from the id; for sticker items the caller
 * passes it in. effectList and beautyList stay null until their init method runs, and each call
 * replaces the whole list. stickerList starts empty and nothing here adds to it.
 */
package com.brivolor.library.code.p187e.p190c;

import java.util.ArrayList;
import java.util.List;

public final class HardCodeData {

    /**
     * Null until initEffectList runs; a later call installs a new list, so callers that kept the
     * old reference still see the old contents.
     */
    public static List<EffectItem> effectList;
    public static List<BeautyItem> beautyList;
    /**
     * Created when the class loads, unlike the other two lists.
     */
    public static List<StickerItem2> stickerList = new ArrayList();

    /**
     * Describes one effect package stored under "effects/res/".
     */
    public static class EffectItem {
        public String id;
        public String zipPath;
        public String category;
        public int type;
        public String key;

        public EffectItem(String id, int type, String key, String category) {
            this.id = id;
            // Example: id "blur" gives "effects/res/blur.zip".
            this.zipPath = "effects/res/" + id + ".zip";
            this.type = type;
            this.key = key;
            this.category = category;
        }
    }

    public static class StickerItem2 {
        public String id;
        public String zipPath;
        public String key;
        public String category;
        /**
         * Every sticker starts with type 3 no matter which constructor arguments are passed.
         */
        public int type = 3;

        /**
         * zipPath is stored exactly as given; no folder prefix or ".zip" suffix is added.
         */
        public StickerItem2(String id, String zipPath, String key, String category) {
            this.id = id;
            this.zipPath = zipPath;
            this.key = key;
            this.category = category;
        }
    }

    /**
     * Describes one beauty package stored under "beauty/res/".
     */
    public static class BeautyItem {
        public String id;
        public String zipPath;
        public int type;
        public String key;
        public String category;

        public BeautyItem(String id, int type, String key, String category) {
            this.id = id;
            // Example: id "eyes2face4" gives "beauty/res/eyes2face4.zip".
            this.zipPath = "beauty/res/" + id + ".zip";
            this.type = type;
            this.key = key;
            this.category = category;
        }
    }

    /**
     * Builds 15 entries in a fixed order, so list positions stay stable from call to call; in
     * every entry the key equals the id.
     */
    public static void initEffectList() {
        ArrayList effectItems = new ArrayList();
        // The field points at the new list before filling starts, so the first add goes through
        // the local variable and the rest through the field, all into the same list.
        effectList = effectItems;
        effectItems.add(new EffectItem("blur", 3, "blur", "blur"));
        effectList.add(new EffectItem("10012_2", 0, "10012_2", "rainbow"));
        effectList.add(new EffectItem("50109_2", 3, "50109_2", "weisuo / xieyan"));
        effectList.add(new EffectItem("170009_2", 2, "170009_2", "slim face"));
        effectList.add(new EffectItem("170010_1", 2, "170010_1", "mirrorface"));
        effectList.add(new EffectItem("50109_11", 3, "50109_11", "mojing"));
        effectList.add(new EffectItem("50109_3", 3, "50109_3", "mojing"));
        effectList.add(new EffectItem("50109_8", 3, "50109_8", "mojing"));
        effectList.add(new EffectItem("50109_9", 3, "50109_9", "mojing"));
        effectList.add(new EffectItem("50109_5", 3, "50109_5", "mojing"));
        effectList.add(new EffectItem("50109_4", 3, "50109_4", "mojing"));
        effectList.add(new EffectItem("900317_1_tiger", 3, "900317_1_tiger", "tiger"));
        effectList.add(new EffectItem("50109_6", 3, "50109_6", "mojing"));
        effectList.add(new EffectItem("50109_10", 3, "50109_10", "mojing"));
        effectList.add(new EffectItem("20088_1_b", 3, "20088_1_b", "animal_catfoot_b"));
    }

    /**
     * Builds 37 entries: one "none" entry at index 0, followed by a six-by-six grid of "bigeyes"
     * entries.
     */
    public static void initBeautyList() {
        ArrayList beautyItems = new ArrayList();
        beautyList = beautyItems;
        // The only entry with type -1 and category "passthrough"; it always sits at index 0.
        beautyItems.add(new BeautyItem("none", -1, "none", "passthrough"));
        // The grid is ordered by eyes index and then by face index, so the position is 1 + 6 *
        // eyes + face; for example, eyes1face0 is at index 7.
        beautyList.add(new BeautyItem("eyes0face0", 3, "eyes0face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes0face1", 3, "eyes0face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes0face2", 3, "eyes0face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes0face3", 3, "eyes0face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes0face4", 3, "eyes0face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes0face5", 3, "eyes0face5", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face0", 3, "eyes1face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face1", 3, "eyes1face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face2", 3, "eyes1face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face3", 3, "eyes1face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face4", 3, "eyes1face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes1face5", 3, "eyes1face5", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face0", 3, "eyes2face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face1", 3, "eyes2face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face2", 3, "eyes2face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face3", 3, "eyes2face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face4", 3, "eyes2face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes2face5", 3, "eyes2face5", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face0", 3, "eyes3face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face1", 3, "eyes3face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face2", 3, "eyes3face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face3", 3, "eyes3face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face4", 3, "eyes3face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes3face5", 3, "eyes3face5", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face0", 3, "eyes4face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face1", 3, "eyes4face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face2", 3, "eyes4face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face3", 3, "eyes4face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face4", 3, "eyes4face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes4face5", 3, "eyes4face5", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face0", 3, "eyes5face0", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face1", 3, "eyes5face1", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face2", 3, "eyes5face2", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face3", 3, "eyes5face3", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face4", 3, "eyes5face4", "bigeyes"));
        beautyList.add(new BeautyItem("eyes5face5", 3, "eyes5face5", "bigeyes"));
    }
}
