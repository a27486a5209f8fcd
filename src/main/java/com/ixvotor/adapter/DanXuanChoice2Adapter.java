/*
 * Single-choice list of Childrenes items under a category, where each row shows the item's name
 * through DanXuanBaseAdapter.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.widget.ListView;

import com.ixvotor.subsidy.bean.data_category_bean;

import java.util.ArrayList;

/**
 * 机具小类单选列表，每行显示名称
 */
public class DanXuanChoice2Adapter extends DanXuanBaseAdapter<data_category_bean.Categories.Childrenes> {

	public DanXuanChoice2Adapter(Context context, ArrayList<data_category_bean.Categories.Childrenes> list, ListView listView){
		super(context, list);
	}

	@Override
	protected String getName(data_category_bean.Categories.Childrenes item) {
		// The name goes to the row text unchanged, with no null check here.
		return item.getName();
	}
}
