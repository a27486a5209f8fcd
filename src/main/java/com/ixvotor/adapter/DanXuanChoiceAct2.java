/*
 * Runs a three-step category picker over one tree fetched from the server. Each step is a fresh
 * instance of this activity, told its level by the jiju_type extra: "big_type", then "smile_type",
 * then "pinmu". The positions tapped in the first two steps are kept in CustomApplication's bigid
 * and smileid, and each new instance reads them into one_num and two_num in setUpView. The last
 * step walks category1[one_num].children[two_num].children[position], stores the chosen item and
 * its parents in CustomApplication fields, resets both indexes to 0 and returns the choice as its
 * result.
 */
package com.ixvotor.adapter;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.data_category_bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DanXuanChoiceAct2 extends BaseActivity implements RequestData.MyCallBack,AdapterView.OnItemClickListener {
	private ListView mListView = null;
	
	private RequestData mRequestData = null;
	private Intent intent = null;
	/**
	 * Overwritten in onCreate by the extra; if the extra is absent this becomes null, so no title
	 * branch and no click branch matches.
	 */
	private String jiju_type = "big_type";
	private int title_int = 0;
	private data_category_bean beans = null;
	private ArrayList<data_category_bean.Categories> category1 = null;
	private int one_num = 0;//大类选项的位置
	private int two_num = 0;//小类选项的位置
	private PreferenceService mPreferences = null;
	private ImageView iv_ifgone = null;
	private TextView tv_gone = null;
	private Shaixuan_Adapter shaixuan_adapter = null;
	/**
	 * "type" selects the category titles and pinmu/list.do; any other value, null included,
	 * selects the baofei title and pinmu/baof_list.do. It is passed on to each next step, so the
	 * whole chain reads the same list.
	 */
	private String typea = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in both application lists here and removed from both in onDestroy.
		CustomApplication.getInstance().addGroupActivity(this);
		CustomApplication.getInstance().addLsActivity(this);
		intent = getIntent();
		jiju_type = intent.getStringExtra("jiju_type");//区分是选择按钟还是选择对象
		typea = intent.getStringExtra("type");
		if("type".equals(typea)){
			if("big_type".equals(jiju_type)){//选择大类
				title_int = R.string.title_big;
			}
			if("smile_type".equals(jiju_type)){//选择小类
				title_int = R.string.title_smile;
			}
			if("pinmu".equals(jiju_type)){//选择品目
				title_int = R.string.title_type;
			}
		}else{
			title_int = R.string.title_baofeitype;
		}
		setContentView(R.layout.activity_choice, title_int);
		setUpView();
		RequstData();
	}

	@Override
	protected void setUpView() {
		mPreferences = new PreferenceService(this);
		mPreferences.open("login_message");
		iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		// Read once at creation, so they hold the taps made in earlier steps; at the first step
		// they hold 0 after a completed chain.
		one_num = CustomApplication.getInstance().bigid;
		two_num = CustomApplication.getInstance().smileid;
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void RequstData(){
		if (mRequestData == null) {
			mRequestData = new RequestData(this);
		}
		mRequestData.setFlag(true, false);
		Map<String,String> map = new HashMap<String,String>();
		try {
			RequestParams params = UrlSignTools_Sel.getSignature(map);
			String url ; 
			if("type".equals(typea)){
				url = "pinmu/list.do";
			}else{
				url = "pinmu/baof_list.do";
			}
			mRequestData.getData(Constant.baseUrl + url,params);
		} catch (IOException e) {
		}
	}
	
	@Override
	public void success(String json) {
		// Code 100000 shows the server message and the empty-state views. Code 111111 with a
		// non-empty list hides them and binds the list. Any other code, or JSON that yields no
		// bean, leaves the screen unchanged.
		beans = FastJsonTools.getBean(json, data_category_bean.class);
		if (beans != null) {
			switch (beans.getCode()) {
			case 100000:
				visible();
				Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 111111:
				category1 = beans.getCategories();
				if(category1==null||category1.size()==0){
					visible();
				}else{
					gone();
					shaixuan_adapter = new Shaixuan_Adapter(this, category1);
					// The adapter gets the whole tree plus the current level, so each tapped
					// position must be the index of a row at that level.
					shaixuan_adapter.settype(jiju_type);
					mListView.setAdapter(shaixuan_adapter);
				}
				
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if("big_type".equals(jiju_type)){//选择大类
        	CustomApplication.getInstance().bigid = position;
        	Intent intent = new Intent(this,DanXuanChoiceAct2.class);
        	intent.putExtra("type", typea);
    		intent.putExtra("jiju_type", "smile_type");
    		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    		startActivity(intent);
    		// finish() before the next step opens keeps one picker on the back stack, and
    		// FLAG_ACTIVITY_FORWARD_RESULT sends the final setResult back to whoever started the chain.
    		finish();
        }
        if("smile_type".equals(jiju_type)){//选择小类
        	CustomApplication.getInstance().smileid = position;
        	Intent intent = new Intent(this,DanXuanChoiceAct2.class);
        	intent.putExtra("type", typea);
    		intent.putExtra("jiju_type", "pinmu");
    		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    		startActivity(intent);
    		finish();
        }
        if("pinmu".equals(jiju_type)){//选择品目
        	// This intent is the one that started the activity, reused to carry the result extras.
        	intent.putExtra("type", typea);
        	intent.putExtra("if_intent", "ok");
        	// Example: taps at 2, then 1, then 4 read
        	// category1.get(2).getChildren().get(1).getChildren().get(4). The ""+ turns a null
        	// name or code into "null".
        	intent.putExtra("bean",""+category1.get(one_num).getChildren().get(two_num).getChildren().get(position).getName());
        	intent.putExtra("bean_id", ""+category1.get(one_num).getChildren().get(two_num).getChildren().get(position).getCode());
        	// Reset so the next chain's first steps start from index 0.
        	CustomApplication.getInstance().bigid=0;
        	CustomApplication.getInstance().smileid=0;
        	CustomApplication.getInstance().type_butie=category1.get(one_num).getChildren().get(two_num).getChildren().get(position).getButie();
        	CustomApplication.getInstance().pinmu_id = ""+category1.get(one_num).getChildren().get(two_num).getChildren().get(position).getCode();
        	CustomApplication.getInstance().pinmu_name = ""+category1.get(one_num).getChildren().get(two_num).getChildren().get(position).getName();
        	CustomApplication.getInstance().big_id =category1.get(one_num).getCode();
        	CustomApplication.getInstance().big_name = category1.get(one_num).getName();
        	CustomApplication.getInstance().small_id = category1.get(one_num).getChildren().get(two_num).getCode();
        	CustomApplication.getInstance().small_name = category1.get(one_num).getChildren().get(two_num).getName();
			setResult(RESULT_OK, intent);
			finish();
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
	protected void onDestroy() {
		super.onDestroy();
		CustomApplication.getInstance().remove(this);
		CustomApplication.getInstance().removeLsActivity(this);
	}
}
