/*
 * Single-choice picker screen: the launching intent names a list type in "jiju_type" (category
 * levels "big_type", "smile_type" and "pinmu", "shenfen", or one of four "address_*" levels) plus
 * the indices chosen on earlier levels. onCreate reads these extras and picks the title, setUpView
 * binds the views and preferences, and RequstData sends one signed request whose reply arrives in
 * success. success parses the JSON into the matching bean, walks down the tree by those indices to
 * the wanted level and shows it. onItemClick returns the tapped row's name and code with setResult
 * and records address choices in CustomApplication fields, which the next address-level picker
 * reads back in setUpView.
 */
package com.ixvotor.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.subsidy.adapter.Address2Adapter;
import com.ixvotor.subsidy.adapter.Address3Adapter;
import com.ixvotor.subsidy.adapter.Address4Adapter;
import com.ixvotor.subsidy.adapter.AddressAdapter;
import com.ixvotor.subsidy.bean.data_category_bean;
import com.ixvotor.subsidy.bean.data_category_beanaddress;
import com.ixvotor.subsidy.bean.data_shenfen_bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestData.MyCallBack so that the request started in RequstData delivers its
 * response body to success. The item-click listener is registered on mListView in setUpView.
 */
public class DanXuanChoiceAct extends BaseActivity implements RequestData.MyCallBack
, AdapterView.OnItemClickListener{
	//对象
	private ListView mListView = null;
	private DanXuanChoiceAdapter mAdapter = null;
	/**
	 * Created lazily on the first RequstData call and reused afterwards.
	 */
	private RequestData mRequestData = null;
	private Intent intent = null;
	
	/**
	 * url starts as the "category_url" extra and is appended to Constant.baseUrl. For every
	 * address type, RequstData replaces it with "area/list.do".
	 */
	private String url = "",category_id1;
	private String category_id2 = "";
	private String jiju_type ="";
	/**
	 * title_int stays 0 when jiju_type matches none of the known types. two_num is the index into
	 * category2 and is used only by "pinmu".
	 */
	private int title_int = 0,two_num;
	private data_category_bean beans = null;
	private ArrayList<data_category_bean.Categories> category1 = null;
	private ArrayList<data_category_bean.Categories.Childrenes> category2 = null;
	private ArrayList<data_category_bean.Categories.Childrenes.Children> category3 = null;
	
	private DanXuanChoice2Adapter mAdapter2 = null;
	private DanXuanChoice3Adapter mAdapter3 = null;
	/**
	 * Index into category1, parsed from "category_id1", e.g. "2" picks category1.get(2). It stays
	 * 0 when the extra is empty or fails to parse.
	 */
	private int one_num = 0;
	
	
	//地址的块
	private data_category_beanaddress beanes = null;
	private ArrayList<data_category_beanaddress.Areas> list_sheng = null;
	private ArrayList<data_category_beanaddress.Areas.Children> list_shi = null;
	private ArrayList<data_category_beanaddress.Areas.Children.Childrenes> list_xian = null;
	private AddressAdapter mAdapter_1 = null;
	private Address2Adapter mAdapter22 = null;
	private Address3Adapter mAdapter33 = null;
	private ArrayList<data_category_beanaddress.Areas.Children.Childrenes.Childrensses> list_xiang = null;
	private Address4Adapter mAdapter44 = null;
	/**
	 * Index into list_xian, used only by "address_xiang" to reach list_xiang.
	 */
	private int str_id7s = 0;
	/**
	 * The intent supplies these two values first, but setUpView overwrites both with
	 * CustomApplication's shiid and xianid.
	 */
	private int xian_id = 0,shi_id = 0;
	
	private PreferenceService mPreferences = null;
	/**
	 * Unless this equals "china", RequstData adds a fixed "code" parameter. A missing extra makes
	 * getStringExtra return null, which also leads to the parameter being added.
	 */
	private String ids="ch";
	/**
	 * Sent as a request parameter only for "shenfen".
	 */
	private int personflag = 0;
	
	
	//身份列表
	private List<data_shenfen_bean.Dataitem> mList = null;
	//无数据提示
	private ImageView iv_ifgone = null;
	private TextView tv_gone = null;
	
	/**
	 * Holds the serialized category tree that success writes under Constant.PINMU_LIST.
	 */
	private PreferenceService mPreferences_pinmu = null;//品目
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only NumberFormatException is caught. If "category_id1" is absent, the null passes the
		// empty-string test and Integer.parseInt(null) throws, so one_num keeps 0 and the first
		// category is used.
		try{
			intent = getIntent();
			url = intent.getStringExtra("category_url");
			jiju_type = intent.getStringExtra("jiju_type");//选择类型
			ids = intent.getStringExtra("ids");
			personflag = intent.getIntExtra("personflag", 0);
			
			xian_id = intent.getIntExtra("xian_id", 0);
			shi_id = intent.getIntExtra("shi_id", 0);
			str_id7s = intent.getIntExtra("str_id7s", 0);
			
			LogTools.e("===>周 = str_id7s--"+str_id7s);
			
			if("big_type".equals(jiju_type)){//大类
				title_int = R.string.title_big;
			}
			if("smile_type".equals(jiju_type)){//小类
				title_int = R.string.title_smile;
				category_id1 = intent.getStringExtra("category_id1");//品目的大类的id
				if(!"".equals(category_id1)){
					one_num = Integer.parseInt(category_id1);
				}
			}
			if("pinmu".equals(jiju_type)){//品目
				title_int = R.string.title_type;
				category_id1 = intent.getStringExtra("category_id1");//品目的大类的id
				if(!"".equals(category_id1)){
					one_num = Integer.parseInt(category_id1);
				}
				
				category_id2 = intent.getStringExtra("category_id2");//品目的小类的id
				if(!"".equals(category_id2)){
					two_num = Integer.parseInt(category_id2);
				}
			}
			
			LogTools.e("===>大类小类品目 = "+category_id1+"     "+category_id2);
		}catch(NumberFormatException e){
			LogTools.e("===>Exception = "+e);
		}
		if("shenfen".equals(jiju_type)){//身份类型
			title_int = R.string.title_shenfen;
		}
		//地址
		if("address_sheng".equals(jiju_type)||"address_shi".equals(jiju_type)
				||"address_xian".equals(jiju_type)||"address_xiang".equals(jiju_type)){
			title_int = R.string.title_address;
		}
		// The two-argument setContentView comes from BaseActivity and receives the title resource
		// chosen above. It must run before setUpView, which looks up views in this layout.
		setContentView(R.layout.activity_choice, title_int);
		CustomApplication.getInstance().addGroupActivity(this);//把群activity添加管理加到栈方便关闭
		CustomApplication.getInstance().addLsActivity(this);
		setUpView();
		
		// A request is sent only for the known types, so any other jiju_type leaves the list
		// empty.
		if("big_type".equals(jiju_type)||"smile_type".equals(jiju_type)||"pinmu".equals(jiju_type)
				||"address_sheng".equals(jiju_type)||"address_shi".equals(jiju_type)
				||"address_xian".equals(jiju_type)||"address_xiang".equals(jiju_type)){
			RequstData();
		}
		if("shenfen".equals(jiju_type)){
			RequstData();
		}	
		
		
		
	}
	/**
	 * ListView数据
	 * */
	private void intodate(){
		LogTools.e("===>666");
		// Adapter over mList for the "shenfen" list. getItem returns null and getItemId returns 0,
		// so onItemClick reads rows by position directly from mList.
		mListView.setAdapter(new BaseAdapter() {
			private LayoutInflater mInflater = null;
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new inflater is obtained on every getView call. Existing rows are recycled
				// through the ViewHolder tag.
				mInflater = LayoutInflater.from(DanXuanChoiceAct.this);
				ViewHolder holder;
				if(convertView == null){
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.danxuan_item, parent, false);
					holder.bandNameText = (TextView) convertView.findViewById(R.id.tv_names);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.bandNameText.setText(mList.get(position).getName());
				return convertView;
			}
		});
	}
	/**
	 * 请求数据
	 * */
	private void RequstData(){
		if(mRequestData == null){
			mRequestData = new RequestData(this);
		}
		mRequestData.setFlag(true, false);
		Map<String, String> map = new HashMap<String, String>();
		if(!"china".equals(ids)){
			map.put("code", "370000000000");//省代码
		}
		if("shenfen".equals(jiju_type)){
			map.put("personflag", personflag+"");
		}
		try {
			// Builds signed request parameters from map. If this throws IOException, the error is
			// only logged and no request is sent.
			RequestParams login =  UrlSignTools_Sel.getSignature(map);
			LogTools.e("===>login = " + login);
							
				if("address_sheng".equals(jiju_type)||"address_shi".equals(jiju_type)
						||"address_xian".equals(jiju_type)||"address_xiang".equals(jiju_type)){
					url = "area/list.do";
				}
			mRequestData.getData(Constant.baseUrl+url , login);//url不一样，品目大小类
			
		} catch (IOException e2) {
			LogTools.e("===>login = " + e2);
		}
	}
	/**
	 * 设置data
	 * */
	@Override
	public void success(String json) {
		if("address_sheng".equals(jiju_type)||"address_shi".equals(jiju_type)
				||"address_xian".equals(jiju_type)||"address_xiang".equals(jiju_type)){
			
			// The address branch parses the reply as data_category_beanaddress. Any exception in
			// the walk below is caught and shows the no-data placeholder.
			beanes  = FastJsonTools.getBean(json, data_category_beanaddress.class);//fastjson工具类
			
			try {
				if(beanes != null){
				
					int code = beanes.getCode();
					
					// Only 100000 (error, with the server message shown as a toast) and 111111
					// (normal) are handled. Any other code leaves the screen unchanged.
					switch(code){
					case 100000://出错
						visible();
						Toast.makeText(getApplication(), beanes.getMsg(), Toast.LENGTH_LONG).show();
						break;
					case 111111://正常
						list_sheng = beanes.getAreas();
						//判断是否有数据,gone图标
						if(list_sheng.size() != 0 && list_sheng != null){
							gone();//隐藏图标
							if("address_sheng".equals(jiju_type)){//地址
								
								mAdapter_1 = new AddressAdapter(DanXuanChoiceAct.this, list_sheng, mListView);
								mListView.setAdapter(mAdapter_1);
							}
							// The walk always runs through every level up to list_xian, whatever
							// the address type. For example, shi_id 3 and xian_id 1 give
							// list_sheng[3].children[1].children. An index past a list's end
							// throws, and the catch then shows the placeholder even after an
							// earlier adapter was set.
							list_shi = list_sheng.get(shi_id).getChildren();//到市了
							if("address_shi".equals(jiju_type)){//地址
								if(list_shi.size() != 0 && list_shi != null){
									gone();//隐藏图标
									mAdapter22 = new Address2Adapter(DanXuanChoiceAct.this, list_shi, mListView);
									mListView.setAdapter(mAdapter22);
								}else if(list_shi.size() == 0 || list_shi == null){
									visible();//显示图标
								}
								
							}
							list_xian = list_shi.get(xian_id).getChildren();//到县了
							if("address_xian".equals(jiju_type)){//地址
								if(list_xian.size() != 0 && list_xian != null){
									gone();//隐藏图标
									mAdapter33 = new Address3Adapter(DanXuanChoiceAct.this, list_xian, mListView);
									mListView.setAdapter(mAdapter33);
								}else if(list_xian.size() == 0 || list_xian == null){
									visible();//显示图标
								}
							}
							if("address_xiang".equals(jiju_type)){//地址
								// Only "address_xiang" goes one level further, using str_id7s.
								list_xiang = list_xian.get(str_id7s).getChildren();//到乡了
								if(list_xiang.size() != 0 && list_xiang != null){
									gone();//隐藏图标
									mAdapter44 = new Address4Adapter(DanXuanChoiceAct.this, list_xiang, mListView);
									mListView.setAdapter(mAdapter44);
								}else if(list_xiang.size() == 0 || list_xiang == null){
									visible();//显示图标
								}
								
							}
						}else{
							visible();
						}
						break;
					}
				}
			} catch (Exception e) {
				visible();
			}	
			
		}
		//品目
		if("big_type".equals(jiju_type)||"smile_type".equals(jiju_type)||"pinmu".equals(jiju_type)){
			// The category branch parses the reply as data_category_bean. Unlike the address
			// branch, nothing here catches an out-of-range index.
			beans  = FastJsonTools.getBean(json, data_category_bean.class);//fastjson工具类
			if(beans != null){
				switch(beans.getCode()){
				case 100000://出错
					visible();
					Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_LONG).show();
					break;
				case 111111://正常
					category1 = beans.getCategories();
					//判断是否有数据,gone图标
					if(category1.size() != 0){
						gone();//隐藏图标
						if("big_type".equals(jiju_type)){//大类
							
							mAdapter = new DanXuanChoiceAdapter(DanXuanChoiceAct.this, category1, mListView);
							mListView.setAdapter(mAdapter);
						}
					}else{
						// When there are no categories, the break also skips saving to preferences
						// below.
						visible();
						break;
					}
					// category2 is computed for all three category types, including "big_type",
					// using one_num.
					category2 = category1.get(one_num).getChildren();//第2块
					if("smile_type".equals(jiju_type)){//小类
						if(category2.size() != 0){
							
							mAdapter2 = new DanXuanChoice2Adapter(DanXuanChoiceAct.this, category2, mListView);
							mListView.setAdapter(mAdapter2);
						}else{
							visible();
						}
						
					}
					if("pinmu".equals(jiju_type)){//品目
						// For "pinmu", the third level is reached through both indices, e.g.
						// one_num 1 and two_num 2 give category1[1].children[2].children.
						category3 = category2.get(two_num).getChildren();//第3块,two_num是选择的小类
						if(category3.size() != 0){
							
							mAdapter3 = new DanXuanChoice3Adapter(DanXuanChoiceAct.this, category3, mListView);
							mListView.setAdapter(mAdapter3);
						}else{
							visible();
						}
					}
					// Every normal, non-empty reply stores the whole tree as JSON under
					// Constant.PINMU_LIST, whichever category level was displayed.
					beans.setCategories(category1);
					//数据转成json格式存入
					String all_1_2 = JSON.toJSONString(beans);
					LogTools.e("===>本地保存品目： "+all_1_2);
					mPreferences_pinmu.putString(Constant.PINMU_LIST, all_1_2);
					mPreferences_pinmu.commit();
					break;
				}
			}
		}
		//身份
		if("shenfen".equals(jiju_type)){
			data_shenfen_bean bean  = FastJsonTools.getBean(json, data_shenfen_bean.class);//json得到bean
			if(bean != null){
				// mList is assigned before the code is checked, so it holds the error reply's
				// items too.
				mList = bean.getDataitem();
				switch(bean.getCode()){
				case 100000://出错
					visible();
					Toast.makeText(getApplication(), bean.getMsg(), Toast.LENGTH_LONG).show();
					break;
				case 111111:
					try{
						// intodate is only called when the list is non-empty, so the anonymous
						// adapter never starts with zero rows.
						if(mList.size() != 0){
							//隐藏图标
							gone();
							intodate();
						}else{
							visible();
						}
					}catch(Exception e){
					}
					
					break;
				}
			}
		}
	}
	//gone图标
	private void gone(){
		iv_ifgone.setVisibility(View.GONE);
		tv_gone.setVisibility(View.GONE);
	}
	//visible图标
	private void visible(){
		iv_ifgone.setVisibility(View.VISIBLE);
		tv_gone.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化
	 * */
	@Override
	protected void setUpView() {
		//共享创建和打开
		mPreferences_pinmu = new PreferenceService(this);
		// Opens the preference file for the category tree; "login_message" is opened next on a
		// separate instance.
		mPreferences_pinmu.open(Constant.SAVE_PINMU);
		//共享创建和打开
		mPreferences = new PreferenceService(this);
		mPreferences.open("login_message");
		iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		
		 // These shared values replace the ones read from the intent in onCreate, so the indices
		 // used by success come from the last onItemClick of the previous address level.
		 shi_id = CustomApplication.getInstance().shiid;
		xian_id = CustomApplication.getInstance().xianid;
		LogTools.e("===>省市县 = "+shi_id+"     "+xian_id+"     "+str_id7s);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
	}
	//监听事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//传递数据
		intent = new Intent();
		
		
		if("big_type".equals(jiju_type)){
			intent.putExtra("bean", ""+category1.get(position).getName());//名称
			// For "big_type" and "smile_type", "bean_id" is the row position as a string, which a
			// later picker can pass back as "category_id1" or "category_id2" to be parsed into
			// one_num or two_num. For "pinmu", it is the item code instead.
			intent.putExtra("bean_id", ""+(position));//位置
			intent.putExtra("bean_id2", ""+(category1.get(position).getCode()));//品目id
		}
		if("smile_type".equals(jiju_type)){
			intent.putExtra("bean", ""+category2.get(position).getName());//名称
			intent.putExtra("bean_id", ""+(position));//位置
			intent.putExtra("bean_id2", ""+category2.get(position).getCode());//品目
		}
		if("pinmu".equals(jiju_type)){
			intent.putExtra("bean", ""+category3.get(position).getName());//名称
			intent.putExtra("bean_id", ""+category3.get(position).getCode());//品目id
		}
		
		if("shenfen".equals(jiju_type)){//身份
			// "shenfen" returns only the name.
			intent.putExtra("bean", ""+mList.get(position).getName());
		}
		if("address_sheng".equals(jiju_type)){//地址省
			intent.putExtra("bean", ""+list_sheng.get(position).getName());//名称
			intent.putExtra("bean_id", list_sheng.get(position).getCode());//代码
			intent.putExtra("shi_id", position);
			// Stores the tapped position as shiid, which the next picker reads as shi_id. The
			// province fields are set to this row, and all deeper name and id fields are cleared
			// so stale lower-level choices do not survive.
			CustomApplication.getInstance().shiid = position;//把下一步省市县共享信息也设置好
            
			CustomApplication.getInstance().provinces = ""+list_sheng.get(position).getName();
			CustomApplication.getInstance().provincesid = list_sheng.get(position).getCode();
            CustomApplication.getInstance().cityid = "";
            CustomApplication.getInstance().citys = "";
            CustomApplication.getInstance().countyid = "";
            CustomApplication.getInstance().countys = "";
            CustomApplication.getInstance().townshipid = "";
            CustomApplication.getInstance().townships = "";
		}
		if("address_shi".equals(jiju_type)){//地址市
			intent.putExtra("bean", ""+list_shi.get(position).getName());//名称
			intent.putExtra("bean_id", list_shi.get(position).getCode());//代码
			intent.putExtra("xian_id", position);
			// The position becomes xianid for the next level. County and township fields are
			// cleared.
			CustomApplication.getInstance().xianid = position;
			CustomApplication.getInstance().cityid = list_shi.get(position).getCode();
            CustomApplication.getInstance().citys = ""+list_shi.get(position).getName();
            CustomApplication.getInstance().countyid = "";
            CustomApplication.getInstance().countys = "";
            CustomApplication.getInstance().townshipid = "";
            CustomApplication.getInstance().townships = "";
		}
		if("address_xian".equals(jiju_type)){//地址县
			intent.putExtra("bean", ""+list_xian.get(position).getName());//名称
			intent.putExtra("bean_id", list_xian.get(position).getCode());//代码
			intent.putExtra("bean_ids", position);
			
			
			// "bean_ids" carries the position, and xiangid records it. The township fields are
			// cleared.
			CustomApplication.getInstance().xiangid = position;//把下一步省市县共享信息也设置好
			intent.putExtra("bean_ids", position);
			CustomApplication.getInstance().countyid =list_xian.get(position).getCode();
            CustomApplication.getInstance().countys = ""+list_xian.get(position).getName();
            CustomApplication.getInstance().townshipid = "";
            CustomApplication.getInstance().townships = "";
            // Sets if_zhen to 2 when the chosen entry has children and to 1 when it has none or
            // null.
            if(list_xian.get(position).getChildren() != null&&list_xian.get(position).getChildren().size() != 0){
            	CustomApplication.getInstance().if_zhen = 2;
            }else{
            	CustomApplication.getInstance().if_zhen = 1;
            }
            LogTools.e("===>周 if_zhen= "+CustomApplication.getInstance().if_zhen);
		}

		if("address_xiang".equals(jiju_type)){//乡镇
			intent.putExtra("bean", ""+list_xiang.get(position).getName());//名称
			intent.putExtra("bean_id", list_xiang.get(position).getCode());//代码
			// The last level only records its own id and name.
			CustomApplication.getInstance().townshipid = list_xiang.get(position).getCode();
            CustomApplication.getInstance().townships = ""+list_xiang.get(position).getName();
		}

		// The result is returned with RESULT_OK, and the activity finishes immediately after one
		// tap.
		setResult(RESULT_OK, intent);
		finish();
		
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		CustomApplication.getInstance().remove(this);//清除管理
		CustomApplication.getInstance().removeLsActivity(this);//清除管理
	}
	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView bandNameText;
	}
	

	
}
