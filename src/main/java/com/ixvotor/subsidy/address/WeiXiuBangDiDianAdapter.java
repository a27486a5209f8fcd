package com.ixvotor.subsidy.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvotor.R;

import java.util.List;

/**
 * 地点列表，每行显示地点名称
 */
public class WeiXiuBangDiDianAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<WeiXiuBangDiDianContentBean> mList = null;

	public WeiXiuBangDiDianAdapter(List<WeiXiuBangDiDianContentBean> list, Context context) {
		mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public void setModeData(List<WeiXiuBangDiDianContentBean> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.danxuan_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_names);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(mList.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		TextView nameText;
	}
}
