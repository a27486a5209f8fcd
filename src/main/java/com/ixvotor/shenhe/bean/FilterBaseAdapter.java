/*
 * Filter lists built on the single-choice row layout, with one highlighted position. getView lets
 * the base build and bind the row, then colors the name text according to selectedPosition.
 */
package com.ixvotor.shenhe.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanBaseAdapter;

import java.util.List;

/**
 * 筛选列表的共用部分：每行显示名称，选中行用主题色
 */
public abstract class FilterBaseAdapter<T> extends DanXuanBaseAdapter<T> {
    /**
     * -1 means no row is highlighted, because list positions start at 0.
     */
    private int selectedPosition = -1;

    public FilterBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Only stores the index; the list must be refreshed, for example with notifyDataSetChanged,
     * before the new color appears.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is built and bound first, and then only its text color changes.
        convertView = super.getView(position, convertView, parent);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_names);
        if (position == selectedPosition) {
            nameText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        } else {
            // Both branches set a color, so a reused view that was highlighted goes back to the
            // plain color.
            nameText.setTextColor(0xff333333);
        }
        return convertView;
    }
}
