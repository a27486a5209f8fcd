package com.ixvotor.subsidy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.subsidy.bean.data_category_beanaddress;

import java.util.ArrayList;

/**
 * 乡镇单选列表，每行显示名称
 */
public class Address4Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<data_category_beanaddress.Areas.Children.Childrenes.Childrensses> mList;
	private ListView mListView = null;

	public Address4Adapter(Context context, ArrayList<data_category_beanaddress.Areas.Children.Childrenes.Childrensses> list, ListView listView){
		mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.mListView = listView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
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
		viewHolder.bandNameText.setText(mList.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		TextView bandNameText;
	}
}
