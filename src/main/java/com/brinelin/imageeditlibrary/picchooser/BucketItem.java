package com.brinelin.imageeditlibrary.picchooser;

/**
 * One folder of the chooser: its name, the path of the picture shown for it, its media store
 * bucket id and how many pictures it holds (1 when created, counted up while reading).
 */
class BucketItem extends GridItem {
    final int id;
    int imageCount = 1;

    BucketItem(String name, String path, String dateTaken, int id) {
        super(name, path, dateTaken, 0);
        this.id = id;
    }
}
