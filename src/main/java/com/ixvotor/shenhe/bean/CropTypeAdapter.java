package com.ixvotor.shenhe.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvotor.R;

import java.util.List;

/**
 * 两级筛选列表：每行显示 CropTypeBean 的名称，选中行用主题色
 */
public class CropTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private List<CropTypeBean> mList = null;
    private int selectedPosition = -1;

    public CropTypeAdapter(Context context, List<CropTypeBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.danxuan_item, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_names);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(mList.get(position).getName());
        if (position == selectedPosition) {
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        } else {
            viewHolder.nameText.setTextColor(0xff333333);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }
}
