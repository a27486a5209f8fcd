/*
 * Single-choice list of the Children items nested under Childrenes, where each row shows the
 * item's name through DanXuanBaseAdapter.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.widget.ListView;

import com.ixvotor.subsidy.bean.data_category_bean;

import java.util.ArrayList;

/**
 * 机具品目单选列表，每行显示名称
 */
public class DanXuanChoice3Adapter extends DanXuanBaseAdapter<data_category_bean.Categories.Childrenes.Children> {

	public DanXuanChoice3Adapter(Context context, ArrayList<data_category_bean.Categories.Childrenes.Children> list, ListView listView){
		super(context, list);
	}

	@Override
	protected String getName(data_category_bean.Categories.Childrenes.Children item) {
		// The name goes to the row text unchanged, with no null check here.
		return item.getName();
	}
}
