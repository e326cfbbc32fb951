package com.brinelin.imageeditlibrary.picchooser;

/**
 * One picture of the chooser's grid: its display name, file path, date taken (milliseconds, as
 * the media store gives it) and size in bytes.
 */
class GridItem {
    final String name;
    final String path;
    final String dateTaken;
    final long size;

    GridItem(String name, String path, String dateTaken, long size) {
        this.name = name;
        this.path = path;
        this.dateTaken = dateTaken;
        this.size = size;
    }
}
