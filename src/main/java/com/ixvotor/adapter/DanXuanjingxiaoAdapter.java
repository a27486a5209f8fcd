/*
 * Binds a list of Distributors rows to single-line danxuan_item views and reuses each row's view
 * through a ViewHolder tag. The list is supplied with setList. The caller must then call
 * notifyDataSetChanged or set the adapter before the change shows.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.util.ArrayList;

/**
 * Single-choice list adapter for distributor rows; mIsModel picks whether the model or the name is
 * shown.
 */
public class DanXuanjingxiaoAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<jinfxiaoshang_bean.Distributors> mcategory_list;
	private ListView mListView = null;
	boolean mIsModel = false;
	
	public DanXuanjingxiaoAdapter(Context context,ListView listView,boolean isModel){
		mInflater = LayoutInflater.from(context);
		this.mListView = listView;
		this.mIsModel = isModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return mcategory_list==null?0:mcategory_list.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	/**
	 * Stores the given reference and does not notify the list view.
	 */
	public void setList(ArrayList<jinfxiaoshang_bean.Distributors> mcategory_lists){
		this.mcategory_list = mcategory_lists;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		
		// A view is inflated only when no recycled one is offered. The tag keeps the found
		// TextView, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.danxuan_item, viewGroup, false);

			viewHolder.bandNameText = (TextView) convertView.findViewById(R.id.tv_names);

			convertView.setTag(viewHolder);
		} 
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// When mIsModel is true the rows show model, otherwise name.
		if(mIsModel){
			viewHolder.bandNameText.setText(mcategory_list.get(position).getModel());
		}else{
			viewHolder.bandNameText.setText(mcategory_list.get(position).getName());
		}
		return convertView;
	}
	public class ViewHolder {
		TextView bandNameText;
	}
}
