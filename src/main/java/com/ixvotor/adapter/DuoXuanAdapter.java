/*
 * Draws the rows for DuoXuanAct's multi-choice list, with one text line and one mark image per
 * row. setList keeps the given list itself, so after switching or changing it the activity calls
 * notifyDataSetChanged. The checked look comes from the ListView's own checked state, not from the
 * activity's position list.
 */
package com.ixvotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.util.ArrayList;

public class DuoXuanAdapter extends BaseAdapter {

	private Context mContext  = null;
	private ArrayList<jinfxiaoshang_bean.Distributors> mList = null;
	private LayoutInflater mInflater = null;
	private ListView mListView = null;
	
	public DuoXuanAdapter(Context context,ListView listView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mListView = listView;
	}
	
	public void setList(ArrayList<jinfxiaoshang_bean.Distributors> mcategory_lists){
			this.mList = mcategory_lists;
	}

	
	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public int getCount() {
		// With no list the count is 0, so getView is not asked for any row.
		return (mList==null)?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList==null)?null:mList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fenxiaoshang_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.titleText);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Padding and the mark image lookup run on every call, including for recycled rows.
			holder.textView.setPadding(20, 0, 0, 0);
			// The "" + prefix turns a null serial number into the text "null"; a null or empty fadjh
			// shows the number alone.
			String name = "" + mList.get(position).getChucbh();
			String fadjh = mList.get(position).getFadjh();
			if("".equals(fadjh) || fadjh == null){
    		holder.textView.setText(name);
			}else{
		    holder.textView.setText(name + "/" + fadjh);
			}

               holder.choicedImage = (ImageView) convertView.findViewById(R.id.arrowImage); 
               // Recycled views are redrawn here each time, so a row does not keep the checked
               // look of the item it showed before.
               updateBackground(position, convertView,holder.choicedImage,holder.textView);
               return convertView;
		}
  
		@SuppressLint("NewApi")
		public void updateBackground(int position,View view,ImageView v,TextView textView) {  
			    // Checked rows get text colour 0xff01ae66 and the bt_agree image; other rows get
			    // 0xff666666 and bt_disagree.
			    if (mListView.isItemChecked(position)) {  
			        textView.setTextColor(0xff01ae66);
			        v.setBackgroundResource(R.mipmap.bt_agree);
			    } else { 
			    	textView.setTextColor(0xff666666);
			        v.setBackgroundResource(R.mipmap.bt_disagree);  
			    }  
			}  
	class ViewHolder{
		TextView textView;
		public ImageView choicedImage;
	}

}
