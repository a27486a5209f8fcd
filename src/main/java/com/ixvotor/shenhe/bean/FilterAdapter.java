/*
 * Single-level filter list whose rows are maps; each row shows the map's name entry, and the
 * selected row is colored by FilterBaseAdapter.
 */
package com.ixvotor.shenhe.bean;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 单级筛选列表：每行显示 map 的 "name"，选中行用主题色
 */
public class FilterAdapter extends FilterBaseAdapter<Map<String, Object>> {

    public FilterAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    @Override
    protected String getName(Map<String, Object> item) {
        // Concatenating with an empty string turns a missing or null name into the text null
        // instead of throwing; for a map with no name key the row shows null.
        return item.get("name") + "";
    }
}
