package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import java.util.ArrayList;

/**
 * The shop data: every filter (jsonFilterDatas) and the groups they form (groupInfos), in the
 * order the shop lists them.
 */
public final class FilterShopModel {
    public ArrayList<JsonFilterData> jsonFilterDatas = new ArrayList<>();
    public ArrayList<FilterGroupInfo> groupInfos = new ArrayList<>();
    /**
     * Number of filters, the size of jsonFilterDatas.
     */
    public int modelCount;
    /**
     * Number of groups, the size of groupInfos.
     */
    public int groupCount;

    @Override
    public String toString() {
        return "FilterShopModel{modelCount=" + modelCount + ", groupCount=" + groupCount + ", groupInfos=" + groupInfos + "}";
    }
}
