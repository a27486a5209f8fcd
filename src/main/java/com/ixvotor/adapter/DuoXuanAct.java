/*
 * Lets the user pick several factory serial numbers from a server list and hand them back to the
 * calling screen. onCreate reads the ids and any earlier chosen rows from the intent, builds the
 * views, then RequestNetData sends a signed request whose reply arrives in success, which fills
 * mList and calls initListData. Typing in the search box runs eChanged, which switches the adapter
 * to filtered copies in mData and clears the selection. Taps toggle row positions in
 * mPositionList, and back turns those positions into new beans, read from mData if it holds rows
 * and otherwise from mList, and returns them as the "list" extra.
 */
package com.ixvotor.adapter;

import com.alvetia.mylibrary.constants.Constant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean.Distributors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuoXuanAct extends Activity implements RequestData.MyCallBack{
	private Toolbar toolbar;
	private TextView toolbar_title;

	private ListView mListView = null;
	private RequestData mRequestData = null;
	private String url  = "";
	private jinfxiaoshang_bean regionsResult = null;
	private ArrayList<Distributors> mList = null;
	private ArrayList<Distributors> mData = null;
	private String category_id = "";
	private String manufacturer_id = "";
	private String distributor_id = "";
	private String model_id = "";
	/**
	 * Positions tapped in the list now shown, kept in tap order; back reads them and eChanged
	 * empties them.
	 */
	private List<Integer> mPositionList = null;
	private DuoXuanAdapter mAdapter = null;
	/**
	 * Collects the beans that back returns; it is created once, in setUpView.
	 */
	private ArrayList<Distributors> list = null;
	private Distributors bean = null;
	private Button bt_button = null;
	private ImageView iv_ifgone = null;
	private TextView tv_gone = null;
	private ArrayList<Distributors> mResultRepairTypeList = null;
	private ClearEditText edit_seach = null;
	private Handler myhandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			mResultRepairTypeList = new ArrayList<jinfxiaoshang_bean.Distributors>();
			Intent intent = getIntent();
			distributor_id = intent.getStringExtra("distributor_id");
			model_id = intent.getStringExtra("model_id");
			manufacturer_id = intent.getStringExtra("manufacturer_id");
			// Rows chosen earlier; initListData appends them after the fetched rows. This is null
			// if the caller sent no "list" extra.
			mResultRepairTypeList = (ArrayList<Distributors>) intent.getSerializableExtra("list");
			}catch (NullPointerException e) {
		}
	   // The layout must be set before setUpView looks up views, and the views must exist before
	   // the reply to RequestNetData reaches success.
	   setContentView(R.layout.activity_dd_operation_pz);
	   CustomApplication.getInstance().addGroupActivity(this); 
	   setUpView();
	   RequestNetData();
	}
	
	
	private void gone(){
		iv_ifgone.setVisibility(View.GONE);
		tv_gone.setVisibility(View.GONE);
	}

	private void visible(){
		iv_ifgone.setVisibility(View.VISIBLE);
		tv_gone.setVisibility(View.VISIBLE);
	}

	private void RequestNetData(){
		if(mRequestData == null)
			mRequestData  = new RequestData(this);
		
		Map<String, String> map = new HashMap<String, String>();
		// category_id is only ever "", so it is never sent. An absent extra is null, and "" + null
		// gives "null", which is not empty, so that key is sent with the text "null".
		if(!"".equals("" + category_id))
			map.put("category_id", "" + category_id);
		if(!"".equals("" + manufacturer_id))
			map.put("factory_id", "" + manufacturer_id);
		if(!"".equals("" + distributor_id))
			map.put("business_id", "" + distributor_id);
		if(!"".equals("" + model_id))
			map.put("machineinfo_id", "" + model_id);
		try {
			// If signing throws IOException, the catch only logs it and no request is sent, so
			// success is not called.
			RequestParams params = UrlSignTools_Sel.getSignature(map);
			url = "machine/factorysn.do";
			LogTools.e("RequestNetData===" + category_id + "====" + manufacturer_id + "===" + model_id + "=-===" + url);
			LogTools.e("===>factorysn = " + params);
			mRequestData.getData(Constant.baseUrl + url, params);
		} catch (IOException e) {
			LogTools.e("===>factorysn = " + e);
		}
	}
	
	
	@Override
	public void success(String json){
		LogTools.e("json===" + json);
		// Only a reply whose code equals "111111" is read; a null bean or a null factorysns list
		// leaves the screen unchanged.
		regionsResult =  FastJsonTools.getBean(json, jinfxiaoshang_bean.class);
			if(regionsResult != null){
				if(regionsResult.getCode().equals("111111")){
				mList = regionsResult.getFactorysns();
				if(mList != null){
					if(mList.size() != 0){
						// Rows hide the empty marker and build the adapter; an empty list shows
						// the marker and builds no adapter.
						gone();
					initListData();
					}else{
						visible();
				}
				}}
				else{
					visible();
				ShowMessage.showToast(DuoXuanAct.this, regionsResult.getMsg());
		}
				
	   }
	}


	
	protected void setUpView(){
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDivider(null);
		iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		mPositionList = new ArrayList<Integer>();
		
		list = new ArrayList<Distributors>();
		edit_seach = (ClearEditText) findViewById(R.id.edit_seach);
		
		bt_button = (Button) findViewById(R.id.bt_button);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// 去除Toolbar自带的标题，使用自定义的标题文字
		toolbar.setTitle("");
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText("出厂编号");
		toolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					back();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		edit_seach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Filtering runs only once rows exist, which is also when initListData has created
				// mAdapter, so eChanged does not find it null.
				if(mList != null){
				if(mList.size() != 0){
					// Posting queues eChanged on the main thread, so it runs after the edit has
					// finished.
					myhandler.post(eChanged);
			}}
				
			}
		});
		
	}

	Runnable eChanged = new Runnable() {
		@Override
		public void run() {
			String data = edit_seach.getText().toString();
			if(mData != null) mData.clear();
			getmDataSub(data);
			if(mData != null){
				if(mData.size() != 0){
					gone();}
				else{
					visible(); 
			}}
			// The adapter is switched to the filtered copies. From here on, row positions refer to
			// mData, not mList, so the positions chosen in the list shown before are dropped.
			mPositionList.clear();
			mListView.clearChoices();
			mAdapter.setList(mData);
			mAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Builds mData as fresh copies of the rows of mList whose chucbh or fadjh contains the text.
	 * Empty text matches every row, since contains("") is true. Example: text "12" keeps a row
	 * with chucbh "A123" and one with fadjh "X12". Only id, chucbh, fadjh and mingptp are copied.
	 */
	private void getmDataSub(String data){
		mData = new ArrayList<Distributors>();
		if(mList != null){
		if(mList.size()  != 0){
		   int length = mList.size();
		   for(int i = 0;i < length;i++){
			   if(mList.get(i).getChucbh().contains(data) || mList.get(i).getFadjh().contains(data)){
				   Distributors distributors = new Distributors();
				   distributors.setId(mList.get(i).getId());
				   distributors.setChucbh(mList.get(i).getChucbh());
				   distributors.setFadjh(mList.get(i).getFadjh());
				   distributors.setMingptp(mList.get(i).getMingptp());
				   mData.add(distributors);
			   }
		   }}}
		}
	
	private void initListData() {
    // Rows passed in through the intent are appended after the fetched rows, so they appear at the
    // end of the list.
    if(mResultRepairTypeList != null){
	 if(mResultRepairTypeList.size() != 0)
		mList.addAll(mResultRepairTypeList);}
		
		mAdapter = new DuoXuanAdapter(DuoXuanAct.this,mListView);
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		// Multiple choice mode makes the ListView keep each row's checked state, which
		// DuoXuanAdapter.updateBackground reads to draw the row.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Toggles the position. indexOf is needed because remove with an int argument
				// removes by index, not by value. Example: taps on 2, 5, 2 leave [5].
				if(mPositionList.contains(position)){
					mPositionList.remove(mPositionList.indexOf(position));
					
				}else{
					mPositionList.add(position);
				}
				mAdapter.notifyDataSetChanged();
		}});
	}
	
	
	private void back() throws Exception{
		// With nothing chosen the screen closes without setResult, so the caller gets no list.
		if(mPositionList == null || mPositionList.size() == 0){
			finish();
		}else{
       for(int i = 0;i < mPositionList.size();i++){
			  int position = mPositionList.get(i);
			bean = new jinfxiaoshang_bean.Distributors();
 			// setIds stores the row position, while setProductid stores the row's own id.
 			bean.setIds(position);
 			// Positions are stored when clicked and dropped when the filter changes, so they are
 			// read against the list they were chosen in.
 			if(mData != null && mData.size() != 0){
 				bean.setProductid(mData.get(position).getId());
    			bean.setChucbh(mData.get(position).getChucbh());
				bean.setFadjh(mData.get(position).getFadjh());
				bean.setMingptp(mData.get(position).getMingptp());}else{
  			bean.setProductid(mList.get(position).getId());
			bean.setChucbh(mList.get(position).getChucbh());
			bean.setFadjh(mList.get(position).getFadjh());
			bean.setMingptp(mList.get(position).getMingptp());
 			
 			}list.add(bean);}
			 Intent intent = new Intent();
			 // The caller gets the chosen beans with RESULT_OK under "list", the same key this
			 // screen reads earlier choices from.
			 intent.putExtra("list",  list);
			 setResult(Activity.RESULT_OK, intent);
			 finish();
		}
		
   }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addGroupActivity call made in onCreate.
		CustomApplication.getInstance().remove(this);
	}
}
