package com.veldara.singleselector.entry;

import java.util.ArrayList;

/**
 * One album of the gallery: a name and the pictures and videos it lists.
 */
public class Folder {
    public String name;
    public ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }
}
