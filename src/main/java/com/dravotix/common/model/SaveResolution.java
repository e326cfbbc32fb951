package com.dravotix.common.model;

/**
 * One save size offered for an edited picture: the quality label shown to the user ("Original",
 * "High", "Middle" or "Normal") and the pixel size the picture is scaled to.
 */
public class SaveResolution {
    public String quality;
    public int width;
    public int height;

    public SaveResolution(String quality, int width, int height) {
        this.quality = quality;
        this.width = width;
        this.height = height;
    }
}
