/*
 * Single-choice list of the Childrensses items, the deepest area level in
 * data_category_beanaddress, where each row shows the item's name through DanXuanBaseAdapter.
 */
package com.ixvotor.subsidy.adapter;

import android.content.Context;
import android.widget.ListView;

import com.ixvotor.adapter.DanXuanBaseAdapter;
import com.ixvotor.subsidy.bean.data_category_beanaddress;

import java.util.ArrayList;

/**
 * 乡镇单选列表，每行显示名称
 */
public class Address4Adapter extends DanXuanBaseAdapter<data_category_beanaddress.Areas.Children.Childrenes.Childrensses> {

	public Address4Adapter(Context context, ArrayList<data_category_beanaddress.Areas.Children.Childrenes.Childrensses> list, ListView listView){
		super(context, list);
	}

	@Override
	protected String getName(data_category_beanaddress.Areas.Children.Childrenes.Childrensses item) {
		// The name goes to the row text unchanged, with no null check here.
		return item.getName();
	}
}
