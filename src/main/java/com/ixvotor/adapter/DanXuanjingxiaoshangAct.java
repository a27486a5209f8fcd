/*
 * Lets the user pick one manufacturer, distributor or model from a server list and search it by
 * text. The jiju_type extra ("shengchanshang", "jingxiaoshang" or "xinghao") picks the title, the
 * query keys sent to the category_url path, and the response list that success copies into
 * category1. Typing posts eChanged, which rebuilds mData from the matching rows and shows it
 * instead of category1. onItemClick reads the tapped row from mData when it holds rows, else from
 * category1, and returns that row's fields as the result.
 */
package com.ixvotor.adapter;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 生产商、经销商界面
 */
public class DanXuanjingxiaoshangAct extends BaseActivity implements RequestData.MyCallBack,AdapterView.OnItemClickListener {
	private PreferenceService mPreference = null;
	private ListView mListView = null;
	private RequestData mRequestData = null;
	private Intent intent = null;
	private String url = "";
	private String jiju_type = "";
	private int title_int = 0;
	private jinfxiaoshang_bean beans = null;
	private DanXuanjingxiaoAdapter mAdapter3=null;
	private String manufacturer_id = "";
	private ArrayList<jinfxiaoshang_bean.Distributors> category1 = null;//记录全部的数据
	/**
	 * The filtered rows. The list is empty until the first search and is replaced by a new list on
	 * each search.
	 */
	private ArrayList<jinfxiaoshang_bean.Distributors> mData = null;
	private boolean isModel = false;//判断是不是型号

	private RequestParams params = null;
	private ImageView iv_ifgone = null;
	private TextView tv_gone = null;
	private ClearEditText edit_seach =null;
	/**
	 * Created with the activity on the main thread, so posted filter runs happen there after the
	 * current text event.
	 */
	private Handler myhandler = new Handler();
	private String category_id;//品目id

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			intent = getIntent();
			// Missing extras come back as null from getStringExtra.
			url = intent.getStringExtra("category_url");
			jiju_type = intent.getStringExtra("jiju_type");
			category_id = intent.getStringExtra("category_id");
			manufacturer_id = intent.getStringExtra("manufacturer_id");
		}catch(Exception e){}
		if("jingxiaoshang".equals(jiju_type)){
			title_int = R.string.title_jingxiaoshang;
		}
		if("shengchanshang".equals(jiju_type)){
			title_int = R.string.title_shengchanshang;
		}
		if("xinghao".equals(jiju_type)){
			title_int = R.string.title_xinghao;
		}
		setContentView(R.layout.activity_choice_seach, title_int);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
		RequstData();
	}

	@SuppressWarnings("deprecation")
	private void RequstData(){
		if (mRequestData == null) {
			mRequestData = new RequestData(this);
		}
		Map<String,String> map = new HashMap<String,String>();
		try {
			// Example: shengchanshang sends pmbh=category_id, jingxiaoshang sends
			// factory_id=manufacturer_id, and xinghao sends both pinmu and factory_id. A null
			// extra becomes the text "null" through ""+, which is not empty, so it is still sent.
			if("shengchanshang".equals(jiju_type)){
				if(!("".equals(""+category_id))){
					map.put("pmbh", ""+category_id);
				}
			}
			if("jingxiaoshang".equals(jiju_type)){
				if(!("".equals(""+manufacturer_id))){
					map.put("factory_id", ""+manufacturer_id);
				}
			}
			if("xinghao".equals(jiju_type)){
				if(!("".equals(""+category_id))){
					map.put("pinmu", ""+category_id);
				}
				if(!("".equals(""+manufacturer_id))){
					map.put("factory_id", ""+manufacturer_id);
				}
			}

			// If signing throws IOException, no request is sent and the screen stays as set up.
			params = UrlSignTools_Sel.getSignature(map);
			LogTools.e("===>yyy = "+params);
			mRequestData.getData(Constant.baseUrl + url,params);
		} catch (IOException e) {
		}
	}

	@Override
	public void success(String json) {
		beans = FastJsonTools.getBean(json, jinfxiaoshang_bean.class);
		if (beans != null) {
			// The code is turned into text and parsed, so it must be made of digits; only 100000
			// and 111111 change the screen.
			switch (Integer.parseInt(""+beans.getCode())) {
			case 100000:
				visible();
				Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 111111:
				if("jingxiaoshang".equals(jiju_type)){
					// Distributors, factories and models all arrive as the same Distributors type,
					// so the adapter, filter and click code serve all three.
					category1 =  beans.getDistributors();
				}
				if("shengchanshang".equals(jiju_type)){
					category1 = beans.getFactories();
				}
				// Model lists set isModel, which switches the adapter, filter and click handling over
				// to the model field.
				if("xinghao".equals(jiju_type)){
					category1 = beans.getModels();
					isModel =true;
					if(category1!=null){
						if(category1.size()==0){
							visible();
						}else{
							gone();
							mAdapter3 = new DanXuanjingxiaoAdapter(this,mListView,isModel);
							mAdapter3.setList(category1);
							mListView.setAdapter(mAdapter3);
						}
					}
					break;
				}
				// If the response has no list, category1 becomes null, nothing is bound, and the
				// text watcher's guard then blocks searching.
				if(category1!=null){
					if(category1.size()==0){
						visible();
					}else{
						gone();
						mAdapter3 = new DanXuanjingxiaoAdapter(this,mListView,isModel);
						mAdapter3.setList(category1);
						mListView.setAdapter(mAdapter3);
					}
				}

				break;
			}
		}
	}

	private void gone(){
		iv_ifgone.setVisibility(View.GONE);
		tv_gone.setVisibility(View.GONE);
	}
	private void visible(){
		iv_ifgone.setVisibility(View.VISIBLE);
		tv_gone.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setUpView() {
		// Start as empty lists, so the search guard and the click fallback do not meet null before
		// data arrives.
		category1 = new ArrayList<jinfxiaoshang_bean.Distributors>();
		mData = new ArrayList<jinfxiaoshang_bean.Distributors>();
		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		edit_seach = (ClearEditText) findViewById(R.id.edit_seach);
		iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);

		edit_seach.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {

				// No filtering until a non-empty list has loaded, which also means mAdapter3 has
				// been created.
				if(category1==null||category1.size()==0){
					return;
				}
				myhandler.post(eChanged); 

			}  
			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  

			}  
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		}); 
	}

	Runnable   eChanged   =   new   Runnable()  
	{  
		public   void   run()  
		{  
			// Each run reads the whole current text, so a quick run of edits only filters by the
			// latest text.
			String ment   =   edit_seach.getText().toString();
			if(mData!=null){
				mData.clear();
			}

			getmDataSub(ment);
			if(mData!=null){
				if(mData.size()!=0){
					gone();
				}else{
					visible();
				}
			}
			// From here on the adapter shows mData, so while mData has rows the positions in
			// onItemClick index mData.
			mAdapter3.setList(mData);
			mAdapter3.notifyDataSetChanged();

		}  
	};  

	private void getmDataSub(String s){
		// Builds a new list every time; filter results only keep the fields copied here. Name rows
		// keep just name and id.
		mData  = new ArrayList<jinfxiaoshang_bean.Distributors>();
		if(isModel){
			if(category1==null||category1.size()==0){
				return ;
			}
			int length=category1.size();
			for(int i=0;i<length;i++){
				// A case-sensitive substring match, and empty text matches every row. Example:
				// "A1" matches "XA12" but not "xa12".
				if(category1.get(i).getModel().contains(s)){

					// Copies the model, the id and the four fields that onItemClick returns for a
					// model pick.
					jinfxiaoshang_bean.Distributors danwei = new jinfxiaoshang_bean.Distributors();
					danwei.setModel(category1.get(i).getModel());
					danwei.setId(category1.get(i).getId());
					danwei.setFenDBH(category1.get(i).getFenDBH());
					danwei.setFenDMC(category1.get(i).getFenDMC());
					danwei.setGuoJBT(category1.get(i).getGuoJBT());
					danwei.setShengBT(category1.get(i).getShengBT());
					mData.add(danwei);
				}
			}
		}else{
			if(category1==null||category1.size()==0){
				return ;
			}
			int length=category1.size();
			for(int i=0;i<length;i++){
				if(category1.get(i).getName().contains(s)){
					
					jinfxiaoshang_bean.Distributors danwei = new jinfxiaoshang_bean.Distributors();
					danwei.setName(category1.get(i).getName());
					danwei.setId(category1.get(i).getId());
					

					mData.add(danwei);
				}
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		intent = new Intent();
		// A model pick returns bean (the model), bean_id and the four fenDBH, fenDMC, guoJBT and
		// shengBT values; a name pick returns only bean and bean_id.
		if(isModel){
			if(mData!=null&&mData.size()!=0){

				intent.putExtra("bean", mData.get(position).getModel());
				intent.putExtra("bean_id", mData.get(position).getId());
				
				intent.putExtra("fenDBH", mData.get(position).getFenDBH());
				intent.putExtra("fenDMC", mData.get(position).getFenDMC());
				intent.putExtra("guoJBT", mData.get(position).getGuoJBT());
				intent.putExtra("shengBT", mData.get(position).getShengBT());
				
				
				
			}else{
				intent.putExtra("bean", category1.get(position).getModel());
				intent.putExtra("bean_id", category1.get(position).getId());
				
				intent.putExtra("fenDBH", category1.get(position).getFenDBH());
				intent.putExtra("fenDMC", category1.get(position).getFenDMC());
				intent.putExtra("guoJBT", category1.get(position).getGuoJBT());
				intent.putExtra("shengBT", category1.get(position).getShengBT());
				
			}
		}else{
			if(mData!=null&&mData.size()!=0){

				intent.putExtra("bean", mData.get(position).getName());
				intent.putExtra("bean_id", mData.get(position).getId());
			}else{
				intent.putExtra("bean", category1.get(position).getName());
				intent.putExtra("bean_id", category1.get(position).getId());
			}
		}
			
		// Hidden before finish so the soft keyboard from the search box does not stay up on the
		// returning screen.
		hideKeyboard();
		setResult(RESULT_OK, intent);
		finish();
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0) ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed only from the group list, the one list this activity joins in onCreate.
		CustomApplication.getInstance().remove(this);
	}
}
