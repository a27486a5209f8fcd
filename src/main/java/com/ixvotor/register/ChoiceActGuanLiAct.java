/*
 * Shows a fixed list of two county roles and returns the one the user taps to the activity that
 * started it. setUpView builds the list in memory, pairing each display name with a role code ("7"
 * and "8"). intodate then binds that list to the ListView. onItemClick reads the same list by
 * position, puts the chosen entry into the result intent and finishes the activity. In onCreate
 * the activity registers itself in two activity groups kept by CustomApplication, and in onDestroy
 * it removes itself from both.
 */
package com.ixvotor.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.data_shenfen_bean;

import java.util.ArrayList;
import java.util.List;

public class ChoiceActGuanLiAct extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView = null;
	private Intent intent = null;
	/**
	 * This list is the only data source, shared by the adapter and the click handler; both index
	 * it by the ListView position.
	 */
	private List<data_shenfen_bean.Dataitem> mList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_choice, R.string.title_juese);
		CustomApplication.getInstance().addGroupActivity(this);
		CustomApplication.getInstance().addLsActivity(this);
		setUpView();
	}

	@Override
	protected void setUpView() {
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<>();

		data_shenfen_bean.Dataitem mDataitem1 = new data_shenfen_bean.Dataitem();
		mDataitem1.setName("县管理员");
		mDataitem1.setValue("7");
		data_shenfen_bean.Dataitem mDataitem2 = new data_shenfen_bean.Dataitem();
		mDataitem2.setName("县操作员");
		mDataitem2.setValue("8");
		mList.add(mDataitem1);
		mList.add(mDataitem2);
		// The list has to be filled before the adapter is attached, because getCount reads its
		// size.
		intodate();
	}

	private void intodate(){
		mListView.setAdapter(new BaseAdapter() {
			private LayoutInflater mInflater = null;

			@Override
			public int getCount() {
				return mList.size();
			}

			// getItem and getItemId are placeholders; row data is always looked up directly in
			// mList by position.
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewgroup) {
				mInflater = LayoutInflater.from(ChoiceActGuanLiAct.this);
				ViewHolder mViewHolder = null;
				// A recycled row already carries its ViewHolder as its tag, so the view is only
				// inflated and looked up on first use.
				if (view == null) {
					mViewHolder = new ViewHolder();
					view = mInflater.inflate(R.layout.danxuan_item, viewgroup, false);
					mViewHolder.bandNameText = (TextView) view.findViewById(R.id.tv_names);
					view.setTag(mViewHolder);
				} else {
					mViewHolder = (ViewHolder) view.getTag();
				}
				mViewHolder.bandNameText.setText(mList.get(i).getName());
				return view;
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent();
		// Appending "" means the extra is stored as a String even when the name is null.
		intent.putExtra("bean", mList.get(position).getName() + "");
		intent.putExtra("bean_id", mList.get(position).getValue());
		// The caller reads "bean" (role name) and "bean_id" (role code).
		setResult(RESULT_OK, intent);
		LogTools.e( mList.get(position).getValue() + "");
		ChoiceActGuanLiAct.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplication.getInstance().remove(this);
		CustomApplication.getInstance().removeLsActivity(this);
	}

	public class ViewHolder {
		TextView bandNameText;
	}
}
