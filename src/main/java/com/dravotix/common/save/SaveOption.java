package com.dravotix.common.save;

import com.dravotix.common.model.SaveResolution;

/**
 * What a save writes: the size, and the format as the file extension (".jpg" or ".png").
 */
public class SaveOption {
    public SaveResolution resolution;
    public String format;

    public SaveOption() {
    }

    public SaveOption(SaveResolution resolution, String format) {
        this.resolution = resolution;
        this.format = format;
    }
}
