package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

/**
 * One filter of the shop data: the LUT file a group holds.
 */
public final class JsonFilterData {
    /**
     * Id of the group the filter belongs to, e.g. "portrait_b".
     */
    public String groupId;
    public String name;
    /**
     * File name of the LUT image, e.g. "b1.png". Its thumbnail is the same name with "_thumb"
     * before the extension.
     */
    public String file;

    @Override
    public String toString() {
        return "JsonFilterData{groupId=" + groupId + ", name=" + name + ", file=" + file + "}";
    }
}
