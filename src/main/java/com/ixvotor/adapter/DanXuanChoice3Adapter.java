package com.ixvotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.subsidy.bean.data_category_bean;

import java.util.ArrayList;

/**
 * 机具品目单选列表，每行显示名称
 */
public class DanXuanChoice3Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<data_category_bean.Categories.Childrenes.Children> mcategory_list;
	private ListView mListView = null;

	public DanXuanChoice3Adapter(Context context, ArrayList<data_category_bean.Categories.Childrenes.Children> list, ListView listView){
		mInflater = LayoutInflater.from(context);
		this.mcategory_list = list;
		this.mListView = listView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mcategory_list==null?0:mcategory_list.size();
	}

	@Override
	public Object getItem(int index) {
		return mcategory_list.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.danxuan_item, viewGroup, false);
			viewHolder.bandNameText = (TextView) convertView.findViewById(R.id.tv_names);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.bandNameText.setText(mcategory_list.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		TextView bandNameText;
	}
}
