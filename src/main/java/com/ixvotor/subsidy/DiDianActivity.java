/*
 * Lets the user pick a city, a county and, unless the launching intent passes if_edit "false", a
 * township under a fixed province, then stores that address. Each row opens DanXuanChoiceAct for a
 * result, with a jiju_type extra and its own request code. onActivityResult copies back the chosen
 * name and ids, and onResume repaints the rows from the selection fields held on
 * CustomApplication. The confirm button checks those shared fields, copies them into an
 * AddressContentBean cached in ACache under CustomApplication.shareLocation, clears them and
 * finishes. When flagId is 2 the address is also posted to the server, and a success reply saves
 * it to the login_message preferences.
 */
package com.ixvotor.subsidy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.bean.AddressContentBean;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.network.NetWork;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanChoiceAct;
import com.ixvotor.subsidy.address.WeiXiuBangRegisterContentBean;
import com.ixvotor.subsidy.bean.ACache;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 地点
 */
public class DiDianActivity extends BaseActivity {
	//省份布局
	private RelativeLayout mShengLayout = null;
	//市布局
	private RelativeLayout mShiLayout = null;
	//县布局
	private RelativeLayout mXianLayout = null;
	//镇(乡)布局
	private RelativeLayout mZhenLayout = null;
	//省份文本
	private TextView mShengTextView = null;
	// 市文本
	private TextView mShiTextView = null;
	// 镇文本
	private TextView mZhenTextView = null;
	// 县文本
	private TextView mXianTextView = null;
	//村文本
	private TextView mCunTextView = null;
	//确定按钮
	private Button mSureButton = null;
	
	//网络请求对象
	private AsyncHttpClient mClient = null;
	//http请求参数
	private RequestParams mParams = null;
	// 标记
	private int flagId = 0;
	/**
	 * Disk cache holding the AddressContentBean under the key in CustomApplication.shareLocation;
	 * initControl reads it and saveAddress writes it.
	 */
	private ACache mCache = null;
	// 地点
	private AddressContentBean mAddressContentBean = null;
	
	// 请求参数
	private String timestamp = "";
	private String token = "";
	private String bn = "";
	private String address = "";
	/**
	 * These become the region_id1 to region_id6 form fields of the change request. saveAddress
	 * sets region_id1 to 1 and copies ids 2 to 5 from the bean; region_id6 is sent with its
	 * initial value.
	 */
	private int region_id1 = 0;
	private String region_id2 = "";
	private String region_id3 = "";
	private String region_id4 = "";
	private String region_id5 = "";
	private String region_id6 = "";
	/**
	 * Opened on the login_message preferences file in initControl. It receives the ids picked in
	 * onActivityResult and, after a successful submit, the saved address.
	 */
	private PreferenceService mPreferenceService = null;
	private String mUser_key = "";
	//注册实体类
	private WeiXiuBangRegisterContentBean mRegisterContentBean = null;
	//启动跳转的意图
	private Intent intent = null;
	//省份列表点击之标识
	private final int oneLinear = 1;
	//市列表点击之标识
	private final int twoLinear = 4;
	//镇列表点击之标识
	private final int fourLinear = 6;
	//县列表点击之标识
	private final int CODE_XIAN = 7;
	//传递参数
	private String str_object = "";
	//传递id参数  省id
	private String str_id1 ="";
	//传递id参数  市id
	private String str_id2 = "";
	//传递id参数  县id
	private String str_id7 ="";
	//传递id参数  镇id
	private String str_id8 = "";
	// 传递id筛选
	private int str_id7s = 0;
	//县id
	private int xian_id = 0;
	//市id
	private int shi_id = 0;
	//是否显示乡镇
	private String if_edit = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity overload that also takes the title resource. It must run before
		// initControl, because those findViewById calls need the inflated layout.
		setContentView(R.layout.activity_didian,R.string.title_address);
		// Registers this activity in both application activity lists; onDestroy removes it from
		// each.
		CustomApplication.getInstance().addGroupActivity(this);
		CustomApplication.getInstance().addLsActivity(this);
		initControl();
	}

	@Override
	protected void setUpView() {
		
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each address row starts DanXuanChoiceAct with its own request code (province 1, city 4,
		// township 6, county 7), so onActivityResult can tell which row the returned name belongs
		// to.
		switch (v.getId()) {
		// 省份
		case R.id.shengfenLayout:
			intent = new Intent(this,DanXuanChoiceAct.class);
			intent.putExtra("jiju_type", "address_sheng");
			startActivityForResult(intent, oneLinear);
			break;
		// 市
		case R.id.shiLayout:
			// A row is unlocked by comparing the text shown above it with the placeholder strings
			// that onResume writes, so a level opens only once the levels above show a real name.
			if (mShengTextView.getText().equals("请选择省份")) {
				ShowMessage.showToast(this, "请先选省份");
				return ;
			} 
			intent = new Intent(this,DanXuanChoiceAct.class);
			intent.putExtra("jiju_type", "address_shi");
			startActivityForResult(intent, twoLinear);
			break;
		// 县
		case R.id.xianLayout:
			if (mShengTextView.getText().equals("请选择省份")||mShiTextView.getText().equals("请选择市")) {
				ShowMessage.showToast(this, "请先选择省市");
				return ;
			}
			intent = new Intent(this,DanXuanChoiceAct.class);
			intent.putExtra("jiju_type", "address_xian");
			startActivityForResult(intent, CODE_XIAN);
			break; 
		// 镇(乡)
		case R.id.zhenLayout:
			if (mShengTextView.getText().equals("请选择省份")||mShiTextView.getText().equals("请选择市")||mXianTextView.getText().equals("请选择县")) {
				ShowMessage.showToast(this, "请先选择省市县");
				return ;
			}
			intent = new Intent(this,DanXuanChoiceAct.class);
			intent.putExtra("jiju_type", "address_xiang");
			// Forwards the county's bean_ids value from onActivityResult so the township list can
			// be narrowed to that county; until a county comes back it is 0.
			intent.putExtra("str_id7s", str_id7s);
			startActivityForResult(intent, fourLinear);
			break;
		
		// 确定
		case R.id.sureButton:
			// These checks read the shared CustomApplication fields, not the TextViews. A township
			// is demanded only when its row is in use (if_edit not "false") and if_zhen is 2.
			if (CustomApplication.getInstance().citys.equals("")) {
				ShowMessage.showToast(this, "请您选择市");
			}else if (CustomApplication.getInstance().countys.equals("")) {
				ShowMessage.showToast(this, "请您选择县");
			}else if (!"false".equals(if_edit)&&CustomApplication.getInstance().if_zhen == 2&&CustomApplication.getInstance().townships.equals("")) {
				ShowMessage.showToast(this, "请您选择乡镇");
			}else {
				if (CustomApplication.getInstance().provinces.equals("") && 
						CustomApplication.getInstance().citys.equals("") &&
						CustomApplication.getInstance().countys.equals("") ) {
				
				//未选择地址，直接返回
				CustomApplication.getInstance().provincesid = "";
				CustomApplication.getInstance().provinces = "";
				CustomApplication.getInstance().cityid = "";
				CustomApplication.getInstance().citys = "";
				CustomApplication.getInstance().countyid = "";
				CustomApplication.getInstance().countys = "";
				if (!"false".equals(if_edit)) {
					CustomApplication.getInstance().townshipid = "";
					CustomApplication.getInstance().townships = "";
				}
				finish();
				} else {
					// shareLocation is set first because saveAddress uses it as the ACache key, so
					// on this path the bean is stored under submit_address.
					CustomApplication.getInstance().shareLocation = "submit_address";
					// Must run before the fields below are cleared, since saveAddress reads the
					// selection straight from CustomApplication.
					saveAddress();
					//清空数据
					CustomApplication.getInstance().provincesid = "";
					CustomApplication.getInstance().provinces = "";
					CustomApplication.getInstance().cityid = "";
					CustomApplication.getInstance().citys = "";
					CustomApplication.getInstance().countyid = "";
					CustomApplication.getInstance().countys = "";
					// Township fields are cleared only when the township row is in use; with
					// if_edit "false" they keep their values.
					if (!"false".equals(if_edit)) {
						CustomApplication.getInstance().townshipid = "";
						CustomApplication.getInstance().townships = "";
					}
					// RESULT_OK tells the caller that an address was stored.
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 接收返回回来的值
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves its row unchanged. Because onActivityResult runs before
		// onResume, the city, county and township texts set here are then rewritten in onResume
		// from CustomApplication, or to the placeholder when that value is empty.
		if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case oneLinear:
					if (data!=null) {
						Bundle b1 = data.getExtras();
						str_object = b1.getString("bean");
						str_id1 = ""+b1.getString("bean_id");
						shi_id = b1.getInt("shi_id");
						mPreferenceService.putInt("", shi_id);
						mPreferenceService.commit();
						mShengTextView.setHint("");
						mShengTextView.setText(str_object);
					}
					break;
				case twoLinear://对应  市值
					if (data!=null) {
						Bundle b2 = data.getExtras();
						str_object = b2.getString("bean");
						str_id2 = ""+b2.getString("bean_id");
						xian_id = b2.getInt("xian_id");
						mPreferenceService.putInt("", xian_id);
						mPreferenceService.commit();
						mShiTextView.setHint("");
						mShiTextView.setText(str_object);
					}
					break;
				case fourLinear://对应镇
					Bundle b8 = data.getExtras();
					str_object = b8.getString("bean");
					str_id8 = ""+b8.getString("bean_id");
					mZhenTextView.setHint("");
					mZhenTextView.setText(str_object);
					break;
				case CODE_XIAN:
					Bundle b7 = data.getExtras();
					str_object = b7.getString("bean");
					str_id7 = ""+b7.getString("bean_id");
					// bean_ids is the numeric county id kept in str_id7s for the township picker
					// request; it is also committed to the preferences and logged.
					str_id7s = b7.getInt("bean_ids");
					mPreferenceService.putInt("", str_id7s);
					mPreferenceService.commit();
					LogTools.e("===>Ming = str_id7s--"+str_id7s);
					mXianTextView.setHint("");
					mXianTextView.setText(str_object);
					break;
				default:
					break;
				}
		}
	}

	/**
	 * 保存数据
	 */
	private void saveAddress() {
		// Values come from CustomApplication, not from the str_id fields that onActivityResult
		// fills.
		mAddressContentBean.setRegion_id2(CustomApplication.getInstance().provincesid);
		// The province name is fixed and matches the text initControl puts in the province row;
		// the province id still comes from provincesid.
		mAddressContentBean.setRegion_name2("山东省");
		mAddressContentBean.setRegion_id3(CustomApplication.getInstance().cityid);
		mAddressContentBean.setRegion_name3(CustomApplication.getInstance().citys);
		mAddressContentBean.setRegion_id4(CustomApplication.getInstance().countyid);
		mAddressContentBean.setRegion_name4(CustomApplication.getInstance().countys);
		if (!"false".equals(if_edit)) {
			mAddressContentBean.setRegion_id5(CustomApplication.getInstance().townshipid);
			mAddressContentBean.setRegion_name5(CustomApplication.getInstance().townships);
		}
		mAddressContentBean.setDingwei(20);
		// Only a flagId of 2 sends the address to the server. In that case the bean is cached with
		// no expiry; otherwise it is cached for one day (86400 s).
		if (flagId==2) {
			region_id1 = 1;
			region_id2 = mAddressContentBean.getRegion_id2();
			region_id3 = mAddressContentBean.getRegion_id3();
			region_id4 = mAddressContentBean.getRegion_id4();
			region_id5 = mAddressContentBean.getRegion_id5();
			// The address sent to the server is the bean's toString text, trimmed of surrounding
			// whitespace.
			address = mAddressContentBean.toString().trim();
			//提交地址
			submitAddress(Constant.change_registerUrl);
			mCache.put(CustomApplication.getInstance().shareLocation, mAddressContentBean);
		}else {
			// 将数据放入ACache缓存中 1天  市，县，乡，村
			mCache.put(CustomApplication.getInstance().shareLocation, mAddressContentBean, 86400);
		}
	}
	
	private void submitAddress(String url) {
		//网络检测
		if (!NetWork.checkNetwork(this)) {
			ShowMessage.showToast(this, "请检查网络连接");
		}else {//网络连接正常
			try {
				// The client is created once and reused. RequestParams is rebuilt on every call,
				// so no field from an earlier request carries over.
				if (mClient == null) {
					mClient = new AsyncHttpClient();
				}
				mParams = new RequestParams();
				LogTools.e("-------->address ="+address);
				mParams.put("address", address);
				LogTools.e("region_id2 ="+region_id2+" region_id3 = "+region_id3);
				mParams.put("region_id1", ""+region_id1);
				mParams.put("region_id2", ""+region_id2);
				mParams.put("region_id3", ""+region_id3);
				mParams.put("region_id4", ""+region_id4);
				mParams.put("region_id5", ""+region_id5);
				mParams.put("region_id6", ""+region_id6);
				mParams.put("bn", bn);
				mParams.put("timestamp", timestamp);
				mParams.put("token", token);
				mParams.put("user_key", mUser_key);
				// The handler runs when the reply arrives, after onClick has already cleared the
				// shared fields and called finish.
				mClient.post(url, mParams, new JsonHttpResponseHandler(){
					// fastjson解析
					private String mResult;
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// A null response leads to the failure toast; otherwise the JSON text is
						// parsed into the register bean.
						if (response != null && !"".equals(response)) {
							mResult = response.toString();
							// 对数据进行处理
							if (mResult!=null&&!mResult.equals("")) {
								// 开始解析---fastJSON解析
								try {
									mRegisterContentBean = FastJsonTools.getBean(mResult, WeiXiuBangRegisterContentBean.class);
								} catch (NullPointerException e) {
									e.printStackTrace();
									ShowMessage.showToast(DiDianActivity.this, "修改失败");
								}
								if (mRegisterContentBean!=null) {
									int status = 0;
									String message = "";
									try {
										status = mRegisterContentBean.getStatus();
										message = mRegisterContentBean.getMessage();
									} catch (NullPointerException e) {
										e.printStackTrace();
									}
									//修改成功
									if (status == 111111) {
										ShowMessage.showToast(DiDianActivity.this, "修改成功");
										//存地址
										mPreferenceService.open("login_message");
										mPreferenceService.putString(Constant.DETAILS_ADDRESS, address);
										mPreferenceService.commit();
										finish();
									}else if (status == 100000) {
										ShowMessage.showToast(DiDianActivity.this, message);
									}
								}
							}
						}else {
							ShowMessage.showToast(DiDianActivity.this, "修改失败");
						}
					}
					// Any failed request shows only a generic failure toast; nothing is retried.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// 网络异常
						ShowMessage.showToast(DiDianActivity.this, "修改失败");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the city, county and township rows from CustomApplication whenever the activity
		// returns to the foreground, including after a picker. An empty value gets the placeholder
		// that onClick compares against.
		if (CustomApplication.getInstance().citys.equals("")) {
			mShiTextView.setText("请选择市");
		}else {
			mShiTextView.setText(CustomApplication.getInstance().citys);
		}
		if (CustomApplication.getInstance().countys.equals("")) {
			mXianTextView.setText("请选择县");
		}else {
			mXianTextView.setText(CustomApplication.getInstance().countys);
		}
		// The township text is left unchanged while its row is hidden.
		if (!"false".equals(if_edit)) {
			if (CustomApplication.getInstance().townships.equals("")) {
				mZhenTextView.setText("请选择镇(乡)");
			}else {
				mZhenTextView.setText(CustomApplication.getInstance().townships);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in onCreate.
		CustomApplication.getInstance().remove(this);
		CustomApplication.getInstance().removeLsActivity(this);
	}
	
	protected void initControl() {
		try {
			// getStringExtra returns null when the extra is absent. A null if_edit is treated like
			// any value other than "false", so the township row stays visible and in use.
			if_edit = getIntent().getStringExtra("if_edit");
		} catch (NullPointerException e) {
		}
		mShengLayout = (RelativeLayout) findViewById(R.id.shengfenLayout);
		// 市
		mShiLayout = (RelativeLayout) findViewById(R.id.shiLayout);
		mShiLayout.setOnClickListener(this);
		// 县
		mXianLayout = (RelativeLayout) findViewById(R.id.xianLayout);
		mXianLayout.setOnClickListener(this);
		// 镇（乡）
		mZhenLayout = (RelativeLayout) findViewById(R.id.zhenLayout);
		// With if_edit "false" the township row is hidden and gets no listener.
		if (!"false".equals(if_edit)) {
			mZhenLayout.setOnClickListener(this);
		}else {
			mZhenLayout.setVisibility(View.GONE);
		}
		
		// 省份
		mShengTextView = (TextView) findViewById(R.id.shengfenText);
		// 市
		mShiTextView = (TextView) findViewById(R.id.shiText);
		// The province row gets a fixed name at start, so the province placeholder check in
		// onClick does not block the other rows.
		mShengTextView.setText("山东省");
		// 镇（乡）
		mZhenTextView = (TextView) findViewById(R.id.zhenText);
		// 县
		mXianTextView = (TextView) findViewById(R.id.xianText);
		// 村
		mCunTextView = (TextView) findViewById(R.id.cunText);
		// 确定按钮
		mSureButton = (Button) findViewById(R.id.sureButton);
		mSureButton.setOnClickListener(this);
		mCache = ACache.get(this);
		// Restores a bean saved earlier under the current shareLocation key; the cast expects that
		// entry to be an AddressContentBean.
		mAddressContentBean = (AddressContentBean) mCache.getAsObject(CustomApplication.getInstance().shareLocation);
		//装载地点详细信息的sp文件
		mPreferenceService = new PreferenceService(this);
		mPreferenceService.open("login_message");
		// When nothing is cached a fresh bean is used, so saveAddress always has an object to
		// fill.
		if (mAddressContentBean==null) {
			mAddressContentBean = new AddressContentBean();
		}
	}
	
}
