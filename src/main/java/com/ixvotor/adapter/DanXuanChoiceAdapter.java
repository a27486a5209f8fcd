/*
 * Single-choice list of top-level Categories, where each row shows the item's name through
 * DanXuanBaseAdapter.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.widget.ListView;

import com.ixvotor.subsidy.bean.data_category_bean;

import java.util.ArrayList;

/**
 * 机具大类单选列表，每行显示名称
 */
public class DanXuanChoiceAdapter extends DanXuanBaseAdapter<data_category_bean.Categories> {

	public DanXuanChoiceAdapter(Context context, ArrayList<data_category_bean.Categories> list, ListView listView){
		super(context, list);
	}

	@Override
	protected String getName(data_category_bean.Categories item) {
		// The name goes to the row text unchanged, with no null check here.
		return item.getName();
	}
}
