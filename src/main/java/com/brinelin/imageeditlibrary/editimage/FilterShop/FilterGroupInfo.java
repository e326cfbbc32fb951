package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import java.util.ArrayList;

/**
 * One filter group of the shop, with its download state.
 */
public final class FilterGroupInfo {
    /**
     * The group's id. It is the preference key that marks the group downloaded (value 1), the
     * folder its files go to and the name the editor's filter page opens ("apply_filter").
     */
    public String filterId;
    public String groupClass;
    public String groupName;
    /**
     * Download size in megabytes followed by "M", e.g. "1.5M".
     */
    public String size;
    /**
     * Address of the folder on the resource server the group's files are fetched from: url + "/" +
     * each file's name.
     */
    public String url;
    public String iconUrl;
    /**
     * Folder under the app's files directory the group is saved in (see FilterShop).
     */
    public String folderName;
    public ArrayList<JsonFilterData> filters = new ArrayList<>();
    public boolean isDownloaded;
    public boolean isDownloading;
    /**
     * Set once the user agreed to download, on mobile data after the prompt.
     */
    public boolean userConfirmed;

    @Override
    public String toString() {
        return "FilterGroupInfo{filterId=" + filterId + ", groupName=" + groupName + ", size=" + size
                + ", filters=" + filters.size() + ", isDownloaded=" + isDownloaded + "}";
    }
}
