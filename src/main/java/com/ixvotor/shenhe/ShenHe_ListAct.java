/*
 * Shows a paged, pull-to-refresh list of applications under review, fetched from the
 * apply/checkquery.do endpoint with keyword, type (pinmu), sort order, page and limit filters.
 * Resume, pull refresh, load more, a sort choice and the search and type screens each reset or
 * advance the paging fields and then call RequestData. The response arrives in success, which
 * hands the rows to PublicityAdapter_Edit through initListData. A Handler message with what 2
 * starts the check/print.do request in RequestData2 instead; the shared if_dabiao flag tells
 * success which request answered, and a successful print reloads the list from page one. The type
 * filter is passed back and forth through the pinmu_id and pinmu_name fields of CustomApplication,
 * which onDestroy clears.
 */
package com.ixvotor.shenhe;

import com.alvetia.mylibrary.constants.Constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.alvetia.mylibrary.recyclerview.PullLoadMoreRecyclerView;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.shenhe.adapter.PublicityAdapter_Edit;
import com.ixvotor.shenhe.bean.Filter;
import com.ixvotor.shenhe.bean.check_Querylisr_bean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请列表界面
 *
 */
public class ShenHe_ListAct extends Activity implements MyItemClickListener,RequestData.MyCallBack,
		PullLoadMoreRecyclerView.PullLoadMoreListener,View.OnClickListener,Filter.setOnFilterItemClick {
	/**
	 * Opened on the "login_message" store in setUpView, only to read user_key.
	 */
	private PreferenceService mPreference = null;
	/**
	 * 排序筛选
	 */
	private RelativeLayout mFilterZn;
	/**
	 * 排序筛选 -图片
	 */
	private ImageView iv_filter_zn = null;
	/**
	 * 排序筛选 -标题
	 */
	private TextView tv_filter_zn = null;

	private final int oneLinear = 3;
	/**
	 * 请求数据接口
	 */
	private RequestData mRequestData = null;
	/**
	 * Holds the endpoint of the latest request and is rewritten before each send.
	 */
	private String url = "";
	/**
	 * Read once in setUpView; when empty it is left out of every request map.
	 */
	private String user_key = "";
	/**
	 * 请求数据传递的参数
	 */
	private int page = 1;
	/**
	 * Each fresh load resets this to 5.
	 */
	private int limit = 5;
	private check_Querylisr_bean regionsResult = null;

	private List<check_Querylisr_bean.Applications> mList = null;
	private PublicityAdapter_Edit mAdapter = null;
	private ImageView iv_ifgone=null;
	private TextView tv_gone=null;
	/**
	 * 是更多
	 */
	private boolean isMore = false;
	RelativeLayout iv_back;
	private ImageView iv_serch;
	private TextView tv_queryEdit;
	/**
	 * Set from the obj of a what-2 Handler message and sent by RequestData2.
	 */
	public String apply_id="";
	/**
	 * RequestData sets this to 0 and RequestData2 sets it to 1, so success reads whichever request
	 * was started last, because both share one mRequestData.
	 */
	private int if_dabiao=0;



	/**
	 * With what 2 the message obj must be the application id String; it is stored and the print
	 * request is sent. With what 4 the plain title and search icon are hidden and the editable
	 * title and query button are shown. This Handler is given to every adapter built here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					apply_id=(String)msg.obj;
					RequestData2();
					break;
				case 4:
					toolbar_title.setVisibility(View.INVISIBLE);
					iv_serch.setVisibility(View.INVISIBLE);
					toolbar_title2.setVisibility(View.VISIBLE);
					tv_queryEdit.setVisibility(View.VISIBLE);
					break;
			}
		}
	};



	private TextView toolbar_title;
	private TextView toolbar_title2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicity_list2_edit);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
	}

	@Override
	public void onResume() {
		// When "if_intent" is "ok", the "bean" extra becomes the type label and "bean_id" becomes
		// pinmu; the "" + prefix turns a missing bean_id into the text "null".
		Intent intent = getIntent();
		String if_intent = intent.getStringExtra("if_intent");
		if("ok".equals(if_intent)){
			String str_object =intent.getStringExtra("bean");
			typeText.setText(str_object);
			pinmu = "" + intent.getStringExtra("bean_id");
		}
		// Each resume reloads from page 1, so the list is fetched again after returning from the
		// detail, search or type screens.
		page = 1;
		isMore = false;
		limit = 5;
		RequestData();
		//友盟
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);

	}

	/**
	 * Signs user_key and apply_id and sends them to check/print.do; setFlag is not called here, so
	 * the flags left by the last RequestData still apply.
	 */
	private void RequestData2() {
		if_dabiao=1;
		if (mRequestData == null)
			mRequestData = new RequestData(this);
		Map<String, String> map = new HashMap<String, String>();
		// Because of "" +, a null value becomes "null" and is sent; only an empty string is
		// dropped.
		if (!"".equals("" + user_key)) map.put("user_key", "" + user_key);
		if (!"".equals("" + apply_id)) map.put("apply_id", "" + apply_id);
		try {
			RequestParams params = UrlSignTools_Sel.getSignature(map);
			url = Constant.baseUrl + "check/print.do";
			mRequestData.getData(url, params);
		} catch (IOException e) {
			LogTools.e("===>check/print.do = " + e);
		}
	}

	private void RequestData() {
		if_dabiao=0;
		if (mRequestData == null)
			mRequestData = new RequestData(this);
		mRequestData.setFlag(false, false);
		Map<String, String> map = new HashMap<String, String>();
		// The areaCode is a fixed value sent with every list request.
		map.put("areaCode", "980201000000");
		if (!"".equals("" + user_key)) map.put("user_key", "" + user_key);
		if (!"".equals("" + keyword)) map.put("keyword", "" + keyword);
		if (!"".equals("" + pinmu)) map.put("pinmu", "" + pinmu);
		if (!"".equals("" + orderby)) map.put("orderby", "" + orderby);
		// An int never renders as an empty string, so page and limit are always sent.
		if (!"".equals("" + page)) map.put("page", "" + page);
		if (!"".equals("" + limit)) map.put("limit", "" + limit);
		try {
			RequestParams params = UrlSignTools_Sel.getSignature(map);
			url = Constant.baseUrl + "apply/checkquery.do";
			LogTools.e("===>apply/checkquery.do = keyword====" + keyword + "-----pinmu=====" + pinmu + "-----orderby=====" + orderby);

			mRequestData.getData(url, params);
		} catch (IOException e) {
			LogTools.e("===>apply/checkquery.do = " + e);
		}
	}

	/**
	 * 请求完成
	 */
	private void complete() {
		rv_RecyclerView.setPullLoadMoreCompleted();
	}

	@Override
	public void success(String json) {
		// The pull indicator is stopped first, so it also stops when the response cannot be
		// parsed.
		complete();
		regionsResult = FastJsonTools.getBean(json, check_Querylisr_bean.class);
		// JSON that does not map to check_Querylisr_bean is ignored without a message.
		if (regionsResult == null) {
			return;
		}
		switch (regionsResult.getCode()) {
			// For code 100000 on a load-more request, the page++ from onLoadMore is undone: a
			// failed page 3 goes back to 2, and the next onLoadMore asks for page 3 again. On a
			// first page the empty placeholder is shown. Both requests toast the server message.
			case 100000:
				if(if_dabiao==0){
					if (isMore) {//加载更多
						page--;
					} else {
						iv_ifgone.setVisibility(View.VISIBLE);
						tv_gone.setVisibility(View.VISIBLE);
					}
				}
				ShowMessage.showToast(ShenHe_ListAct.this,regionsResult.getMsg());
				break;
			case 111111:
				if(if_dabiao==0){
					// A null applications list during load more is taken as the end of the data
					// and shown as a toast.
					if (regionsResult.getApplications() == null) {
						if (isMore) {//加载更多
							ShowMessage.showToast(ShenHe_ListAct.this, "数据加载完毕");
						} else {
							// On a first page, an adapter is built over this result with the edit
							// flags and the empty placeholder is shown.
							mList = regionsResult.getApplications();
							try {
								if (mList != null && mList.size() != 0 && (!"".equals(mList))) {
									initListData();
									mAdapter.setOnItemClick(ShenHe_ListAct.this);
									iv_ifgone.setVisibility(View.VISIBLE);
									tv_gone.setVisibility(View.VISIBLE);
								} else {
									mAdapter = new PublicityAdapter_Edit(ShenHe_ListAct.this, mList, handler);
									rv_RecyclerView.setAdapter(mAdapter);
									mAdapter.if_Dabiao("1");
									mAdapter.if_Shenhe("yes");
									iv_ifgone.setVisibility(View.VISIBLE);
									tv_gone.setVisibility(View.VISIBLE);
								}
							} catch (NullPointerException e) {
							}
						}
					} else {
						mList = regionsResult.getApplications();
						try {
							// For a non-empty page the placeholder is hidden only on a fresh load,
							// then initListData replaces or extends the adapter rows.
							if (mList.size() != 0) {
								if (!isMore) {
									iv_ifgone.setVisibility(View.GONE);
									tv_gone.setVisibility(View.GONE);
								}
								initListData();
								mAdapter.setOnItemClick(ShenHe_ListAct.this);
							} else {
								// An empty first page builds a new adapter over the empty list so
								// the old rows disappear. An empty load-more page leaves the
								// current list unchanged.
								if (!isMore) {
									iv_ifgone.setVisibility(View.VISIBLE);
									tv_gone.setVisibility(View.VISIBLE);
									mAdapter = new PublicityAdapter_Edit(ShenHe_ListAct.this, mList, handler);
									rv_RecyclerView.setAdapter(mAdapter);
									mAdapter.if_Dabiao("1");

									mAdapter.if_Shenhe("yes");
								}
							}
						} catch (NullPointerException e) {
						}
					}
				}
				// After a print answer with code 111111, the message is shown and the list reloads
				// from page 1 with the current filters.
				if (if_dabiao==1||if_dabiao==2){
					ShowMessage.showToast(ShenHe_ListAct.this,regionsResult.getMsg());
					page = 1;
					isMore = false;
					limit = 5;
					RequestData();
				}
				break;
		}
	}

	/**
	 * The adapter is created lazily on the first non-null list, with flags "1" and "yes" and this
	 * activity as click listener. Later, a fresh load passes the rows through setListData and a
	 * load more passes them through setModeData. The NullPointerException is caught by success.
	 */
	private void initListData() throws NullPointerException {
		//初始化列表控件
		if (!isMore) {
			LogTools.e("===>message/list = 666");
			if (mAdapter == null) {
				if (mList != null) {
					mAdapter = new PublicityAdapter_Edit(ShenHe_ListAct.this, mList, handler);
					rv_RecyclerView.setAdapter(mAdapter);
					mAdapter.if_Dabiao("1");
					mAdapter.if_Shenhe("yes");
					mAdapter.setOnItemClick(ShenHe_ListAct.this);
				}
			} else {
				mAdapter.setListData(mList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			LogTools.e("===>message/list = 999");
			if (mAdapter == null) {
				LogTools.e("===>message/list.do = no通过");
				if (mList != null) {
					mAdapter = new PublicityAdapter_Edit(ShenHe_ListAct.this, mList, handler);
					rv_RecyclerView.setAdapter(mAdapter);
					mAdapter.if_Dabiao("1");
					mAdapter.if_Shenhe("yes");
					mAdapter.setOnItemClick(ShenHe_ListAct.this);
				}
			} else {
				LogTools.e("===>message/list.do = 通过");
				mAdapter.setModeData(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Filter state read by RequestData; orderby starts as "desc", which matches sort option 20.
	 */
	private String pinmu = "";
	private String keyword = "";
	private String orderby = "desc";
	private List<Map<String, Object>> mZnList = null;
	private Map<String, Object> mZnMap = null;
	private RelativeLayout mFilterType;
	private ImageView iv_filter_type;
	private TextView typeText;


	protected void setUpView() {

		// The two sort options carry ids 10 and 20, which onFilterItemClick turns into "asc" and
		// "desc".
		mZnList = new ArrayList<Map<String, Object>>();
		mZnMap = new HashMap<String, Object>();
		mZnMap.put("id", 10);
		mZnMap.put("name", "申请时间正序");
		mZnList.add(mZnMap);


		mZnMap = new HashMap<String, Object>();
		mZnMap.put("id", 20);
		mZnMap.put("name", "申请时间倒序");
		mZnList.add(mZnMap);

		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		user_key = mPreference.getString("user_key", "");

		rv_RecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
		// The refresh indicator shows before the first load that onResume starts.
		rv_RecyclerView.setRefreshing(true);
		rv_RecyclerView.setPullRefreshEnable(true);
		rv_RecyclerView.setFooterViewBackgroundColor(R.color.transparent);
		rv_RecyclerView.setLinearLayout();
		rv_RecyclerView.setOnPullLoadMoreListener(ShenHe_ListAct.this);
		rv_RecyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_layout,null));
		iv_ifgone =(ImageView) findViewById(R.id.iv_ifgone);
		tv_gone =(TextView) findViewById(R.id.tv_gone);
		/**
		 * 排序筛选
		 */
		iv_filter_zn = (ImageView) findViewById(R.id.znImage);
		tv_filter_zn = (TextView) findViewById(R.id.znText);
		iv_back=(RelativeLayout) findViewById(R.id.iv_back);
		iv_serch=(ImageView) findViewById(R.id.iv_serch);
		toolbar_title=(TextView)findViewById(R.id.toolbar_title);
		// The view is cast to ClearEditText but kept through the TextView field.
		toolbar_title2=(ClearEditText) findViewById(R.id.toolbar_title2);
		tv_queryEdit=(TextView) findViewById(R.id.tv_queryEdit);



		typeText=(TextView) findViewById(R.id.typeText);



		mFilterZn = (RelativeLayout) findViewById(R.id.ll_zn);
		mFilterType = (RelativeLayout) findViewById(R.id.ll_type);
		iv_filter_type = (ImageView) findViewById(R.id.typeImage);
		iv_back.setOnClickListener(this);
		iv_serch.setOnClickListener(this);
		tv_queryEdit.setOnClickListener(this);
		mFilterZn.setOnClickListener(this);
		iv_filter_type.setOnClickListener(this);
		mFilterType.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				CustomApplication.getInstance().remove(this);
				finish();
				break;
			case R.id.iv_serch:
				// Request code 2; the chosen keyword is read in onActivityResult.
				intent = new Intent(this, Serch_listActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.ll_zn:
				// The popup is anchored on mFilterZn and the choice comes back through
				// onFilterItemClick; the arrow image is swapped while it is open.
				Filter.getInstance().getSingleFilter(this,mZnList,true, iv_filter_zn, tv_filter_zn);
				Filter.getInstance().showSinglePop(mFilterZn);
				setHeadImage(iv_filter_zn,R.mipmap.dd_xxk_xzxl);
				break;
			case R.id.ll_type:
				// Request code 3; the choice comes back through CustomApplication, not through the
				// result Intent.
				intent = new Intent(this,DanXuanChoiceAct2.class);
				intent.putExtra("jiju_type","big_type");
				intent.putExtra("type","type");
				startActivityForResult(intent, 3);
				break;
		}
	}

	private final int fourLinear = 2;
	private Intent intent= null;
	private PullLoadMoreRecyclerView rv_RecyclerView = null;
	/**
	 * 设置图片
	 *
	 * @param imageView
	 * @param image
	 */
	private void setHeadImage(ImageView imageView, int image) {
		imageView.setBackgroundResource(image);
	}

	@Override
	public void onFilterItemClick(String name, int id, int flag) {
		// Ids other than 10 and 20 are ignored; both known ids restart paging at page 1 with the
		// new order.
		switch (id) {
			case 10:
				orderby="asc";
				page = 1;
				isMore = false;
				limit = 5;
				RequestData();
				break;
			case 20:
				page = 1;
				isMore = false;
				limit = 5;
				orderby="desc";
				RequestData();
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplication.getInstance().remove(this);
		// Clears the shared type choice so the next screen that reads it starts with no type.
		CustomApplication.getInstance().pinmu_id="";
		CustomApplication.getInstance().pinmu_name="";
	}

	@Override
	public void onPause() { //统计时长
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * 关闭软件盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled type choice leaves the filter as it was; other request codes go on even when
		// the result is not OK.
		if (requestCode == 3 && resultCode != RESULT_OK) { // 机具类型没有选择
			return;
		}
		// 业务数据处理
		pinmu = CustomApplication.getInstance().pinmu_id;
		String str_object =CustomApplication.getInstance().pinmu_name;
		if ("".equals(str_object)||str_object==null){
			typeText.setText("机具类型");
			typeText.setTextColor(0xff333333);
		}else {
			typeText.setText(str_object);
			typeText.setTextColor(0xff01ae66);
			page = 1;
			isMore = false;
			limit = 5;
			RequestData();
		}
		//requestCode标示请求的标示   resultCode表示有数据
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 2:
					if (data != null) {
						try {
							Bundle b2 = data.getExtras(); //data为B中回传的Intent
							// The search screen returns the keyword in the "bean" extra; it
							// replaces the old keyword and the list reloads from page 1.
							keyword = b2.getString("bean");
							LogTools.e("===>RESULT_OK = " + b2.getString("bean"));
							page = 1;
							isMore = false;
							limit = 5;
							RequestData();
						} catch (Exception e) {
							ShowMessage.showToast(getApplication(), "程序异常");
						}
					}
					break;

				default:
					break;
			}

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key unregisters the activity from CustomApplication and finishes it; default
		// handling still runs after that.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			CustomApplication.getInstance().remove(this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onItemClick(View view, int postion) {
		Bundle bundle = new Bundle();
		// The position indexes the adapter's own list, and its application_id is passed as a
		// String to ShenHeDetailsAct.
		bundle.putString("application_id", "" + mAdapter.getMessagelist_Item().get(postion).getApplication_id());
		IntentTools.getInstance().openActivity(ShenHe_ListAct.this, ShenHeDetailsAct.class, bundle);
	}
	@Override
	public void onRefresh() {
		// A pull refresh resets only page and isMore and keeps the current limit.
		page = 1;
		isMore = false;
		RequestData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and success undoes this when the answer has
		// code 100000.
		isMore = true;
		page++;
		RequestData();
	}
}
