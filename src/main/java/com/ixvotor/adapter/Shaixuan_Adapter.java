/*
 * Shows one level of a three-level category tree as a single-choice list. settype picks the level:
 * "big_type" lists the top entries, "smile_type" lists the children of the entry at
 * CustomApplication's bigid, and "pinmu" lists the children of the child at smileid under that
 * entry. Any other type, including the initial "", gives no rows. getCount saves the chosen
 * indices, and getView names the rows from them.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.mylibrary.application.CustomApplication;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.data_category_bean;

import java.util.ArrayList;

public class Shaixuan_Adapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ListView mListView = null;
	// 大类、小类、品牌、品目的type
	private String jiju_type = "";
	/**
	 * The whole tree; the adapter only reads from it and keeps the caller's list.
	 */
	private ArrayList<data_category_bean.Categories> category1 = null;
	/**
	 * Indices saved by getCount and read by getView, so rows are named from the entries chosen
	 * when the count was last taken.
	 */
	private int one_num = 0;
	private int two_num = 0;

	public Shaixuan_Adapter(Context context,
			ArrayList<data_category_bean.Categories> category2) {
		mInflater = LayoutInflater.from(context);
		mcontext = context;
		this.category1 = category2;
	}

	@Override
	public int getCount() {
		int size = 0;
		if ("big_type".equals(jiju_type)) {
			size = category1.size();
		} else if ("smile_type".equals(jiju_type)) {// 所选大类下的小类数量
			one_num = CustomApplication.getInstance().bigid;
			// Example: with bigid 2 the rows are the children of category1.get(2).
			size = category1.get(one_num).getChildren().size();
		} else if ("pinmu".equals(jiju_type)) {// 所选小类下的品目数量
			one_num = CustomApplication.getInstance().bigid;
			two_num = CustomApplication.getInstance().smileid;
			size = category1.get(one_num).getChildren().get(two_num)
					.getChildren().size();
		}

		return size;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is given, so callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	Context mcontext;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		mInflater = LayoutInflater.from(mcontext);
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.danxuan_item, parent,
					false);
			holder.bandNameText = (TextView) convertView
					.findViewById(R.id.tv_names);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bandName = "";
		// For an unknown type none of these branches runs, and the row shows "".
		if ("big_type".equals(jiju_type)) {
			bandName = category1.get(position).getName();
		}
		if ("smile_type".equals(jiju_type)) {
			bandName = category1.get(one_num).getChildren().get(position)
					.getName();
		}
		if ("pinmu".equals(jiju_type)) {
			bandName = category1.get(one_num).getChildren().get(two_num)
					.getChildren().get(position).getName();
		}
		holder.bandNameText.setText(bandName);
		return convertView;

	}

	// 设置type
	public void settype(String str) {
		// The list shows the new level only after notifyDataSetChanged, because getCount is not
		// read again before that.
		this.jiju_type = str;
	}

	public class ViewHolder {
		TextView bandNameText;
	}
}
