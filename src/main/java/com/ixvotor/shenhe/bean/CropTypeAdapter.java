/*
 * Lists CropTypeBean items by name through FilterBaseAdapter, so the row chosen with
 * setSelectedPosition is drawn in the main color.
 */
package com.ixvotor.shenhe.bean;

import android.content.Context;

import java.util.List;

/**
 * 两级筛选列表：每行显示 CropTypeBean 的名称，选中行用主题色
 */
public class CropTypeAdapter extends FilterBaseAdapter<CropTypeBean> {

    public CropTypeAdapter(Context context, List<CropTypeBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(CropTypeBean item) {
        // The name goes to the row text unchanged.
        return item.getName();
    }
}
