package com.veldara.singleselector.entry;

import java.util.Comparator;

/**
 * One media-store picture or video, or (itemType 0) a date header of the gallery grid. As a
 * Comparator it orders by time, oldest first; two Images are equal when their paths are.
 */
public class Image implements Comparator<Image> {
    public String path;
    public String name;
    /**
     * date_added of the media-store row, in seconds.
     */
    public long time;
    /**
     * Video length in milliseconds; 0 for pictures.
     */
    public long duration;
    /**
     * 0 for a date header, 1 for a picture or video cell.
     */
    public int itemType;
    /**
     * Text of a date header, e.g. "Mar 05 2024".
     */
    public String timeLabel;

    public Image() {
    }

    public Image(String path, long time, String name, long duration) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        this.itemType = 1;
    }

    @Override
    public int compare(Image image1, Image image2) {
        return Long.compare(image1.time, image2.time);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Image)) {
            return false;
        }
        Image other = (Image) obj;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
