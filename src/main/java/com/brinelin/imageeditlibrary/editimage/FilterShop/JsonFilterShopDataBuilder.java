package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Builds the shop data from the asset DATA_FILE:
 * <pre>
 * {"groups": [{"id": "portrait_b", "class": "Portrait", "name": "Portrait B", "size": "0.1M",
 *              "icon": "icon.png", "filters": [{"name": "B1", "file": "b1.png"}, ...]}, ...]}
 * </pre>
 * Each "file" (and "icon") is a path under the resource server's filter_shop/ folder; the shop saves
 * a group's files into the group's own folder on the device (see FilterShop). The groups are listed
 * in the shop's order, which the shop's pictures follow: outside_r, blackwhite, life, portrait_b,
 * portrait_m, seaside_a, foodie_a, stilllife_c, architecture_m, outside_v, season.
 */
public final class JsonFilterShopDataBuilder {
    public static final String DATA_FILE = "filter_shop/filter_shop.json";

    /**
     * The model read from the asset. A missing or unreadable file gives an empty model.
     */
    public static FilterShopModel getFilterGroups(Context context) {
        FilterShopModel model = new FilterShopModel();
        try {
            String base = ResourceDownloadHelper.getServerUrl(context) + "/filter_shop";
            JSONArray groups = new JSONObject(readAsset(context, DATA_FILE)).getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                FilterGroupInfo info = new FilterGroupInfo();
                info.filterId = group.getString("id");
                info.groupClass = group.optString("class");
                info.groupName = group.optString("name", info.filterId);
                info.size = group.optString("size", "0M");
                info.folderName = info.filterId;
                info.url = base;
                if (group.has("icon")) {
                    info.iconUrl = info.url + "/" + group.getString("icon");
                }
                JSONArray filters = group.getJSONArray("filters");
                for (int j = 0; j < filters.length(); j++) {
                    JSONObject filter = filters.getJSONObject(j);
                    JsonFilterData data = new JsonFilterData();
                    data.groupId = info.filterId;
                    data.file = filter.getString("file");
                    data.name = filter.optString("name", data.file);
                    info.filters.add(data);
                    model.jsonFilterDatas.add(data);
                }
                model.groupInfos.add(info);
            }
        } catch (Exception e) {
            model.jsonFilterDatas.clear();
            model.groupInfos.clear();
        }
        model.modelCount = model.jsonFilterDatas.size();
        model.groupCount = model.groupInfos.size();
        return model;
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
