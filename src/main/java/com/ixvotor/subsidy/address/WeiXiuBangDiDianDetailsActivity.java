/*
 * Shows one level of locations for the id passed in the launching intent. On create it reads the
 * intent and starts a thread pool. If the network check passes, it then fetches the region list
 * for that id. The result arrives on a request-service worker thread, is parsed there into mBean,
 * and reaches the UI thread as Handler message codes. The handler shows a retry image on failure,
 * fills or refreshes the list on success, and shows a toast for bad data or an empty last level.
 * Tapping a row closes the screen.
 */
package com.ixvotor.subsidy.address;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.network.NetWork;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.ixvotor.R;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeiXiuBangDiDianDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView mListView = null;
	private ExecutorService mExecutorService = null;
	private WeiXiuBangDiDianBean mBean = null;
	private WeiXiuBangDiDianAdapter mAdapter = null;
	private List<WeiXiuBangDiDianContentBean> mDianContentBeansList = null;
	private ImageView mErrorImageView = null;
	
	private int id;
	private int flag = 0;
	private String mJson = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_didian_details, R.string.title_address_deteals);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
		// initControl must run before requestData, because it creates the executor and the views
		// that the request and the handler use.
		initControl();
		requestData();
	}

	@Override
	protected void setUpView() {
		
	}
	
	/**
	 * 用地点数据创建或刷新列表
	 */
	private void initList ( ) {
		// The first call builds the adapter only when regions is non-empty; if it returns early, a
		// later call tries to build the adapter again instead of refreshing.
		if (mAdapter == null) {
			mDianContentBeansList = mBean.getRegions();
			if(mDianContentBeansList == null || mDianContentBeansList.size() == 0){
				return;
			}
			mAdapter = new WeiXiuBangDiDianAdapter(mDianContentBeansList, this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setModeData(mBean.getRegions());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 有网络时在线程池中请求地点数据
	 */
	private void requestData ( ) {
		// Without a network only a toast appears, and the retry image is not set up.
		if (!NetWork.checkNetwork(this)) {
			ShowMessage.showToast(this, "数据加载失败, 请检查网络连接情况");
		} else {
			// The pool thread only queues the GET and returns at once; the network call itself
			// runs on a request-service worker.
			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					getNetData(Constant.bangBasicUrl, id);
				}
			});
		}
	}
	
	/**
	 * 请求指定id下的地点列表，结果通过mHandler通知界面
	 */
	private void getNetData (String basicUrl,int id) {
		StringBuffer sbf = new StringBuffer();
		// With id 12 this gives the base URL followed by engineer/region?id=12.
		sbf.append(basicUrl).append("engineer/region?id=").append(id);
		String requestUrl = sbf.toString();
		if (null != requestUrl && !"".equals(requestUrl)) {
			mHandler.sendEmptyMessage(0);
			HttpRequest.GetRequestData(requestUrl, new OnRequestListener(){
				@Override
				public void onFinish(int httpStatusCode, byte[] data, String tag) {

						try
						{
							// 400 is handled like a transport error and shows the retry image;
							// other non-200 statuses send nothing the handler acts on.
							if ( HttpStatusCode.HTTP_ERROR == httpStatusCode || HttpStatusCode.HTTP_SSTATUS_CODE_400 == httpStatusCode) {
								mHandler.sendEmptyMessage(1);
							} else if (HttpStatusCode.HTTP_SSTATUS_CODE_200 == httpStatusCode) {
								mHandler.sendEmptyMessage(2);
								try {
									try {
										mJson = new String(data, "UTF-8");
										// mBean is written here on the worker thread and read
										// later on the UI thread by the handler and by
										// onItemClick.
										mBean = FastJsonTools.getBean(mJson, WeiXiuBangDiDianBean.class);
									} catch (NullPointerException e) {
										e.printStackTrace();
									}
									
									if (mBean != null){
										// If the parsed bean has a null regions list, the
										// NullPointerException here is caught below and sent as
										// message 4.
										if(mBean.getRegions().size() == 0){
											mHandler.sendEmptyMessage(5);
											return;
										}
										// Message 3 makes the handler build or refresh the list
										// from mBean on the UI thread.
										mHandler.sendEmptyMessage(3);
									}
								} catch (NullPointerException e) {
									mHandler.sendEmptyMessage(4);
								}catch (UnsupportedEncodingException e) {
									return;
								}
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}catch (Exception e) {
						}
				}
			});
		}
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs on the
	 * UI thread.
	 */
	private  Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 and 2, sent when a request starts and when a 200 arrives, have no case here
			// and do nothing.
			switch (msg.what) {
			case 1:
				mErrorImageView.setVisibility(View.VISIBLE);
				// Each failure replaces the click listener, so one tap starts one fresh request.
				mErrorImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						requestData();
					}
				});
				break;
			case 3:
				mErrorImageView.setVisibility(View.INVISIBLE);
				initList();
				break;
			case 4:
				ShowMessage.showToast(WeiXiuBangDiDianDetailsActivity.this, "数据错误");
				break;
			case 5:
				ShowMessage.showToast(WeiXiuBangDiDianDetailsActivity.this,"已经选择了最后一级");
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		// position indexes mBean's regions, the same list the adapter was built from or refreshed
		// with.
		int didianid = mBean.getRegions().get(position).getId();
		String name = mBean.getRegions().get(position).getName();
		String latitude = mBean.getRegions().get(position).getLatitude();
		String longitude = mBean.getRegions().get(position).getLongitude();
		switch (flag) {
		default:
			finish();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void initControl() {
		try {
			Intent intent = getIntent();
			// Missing extras default to id 1 and flag 0.
			id = intent.getIntExtra("newsId", 1);
			flag = intent.getIntExtra("replayId", 0);
		} catch (NullPointerException e) {
		}
		// A new pool is created each time the screen is opened and is shut down in onDestroy.
		mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		mListView = (ListView) findViewById( R.id.didianListView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mErrorImageView = (ImageView) findViewById( R.id.errorImage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets queued runnables finish but accepts no new ones; a GET already queued on
		// the request service still calls this activity's listener.
		mExecutorService.shutdown();
		CustomApplication.getInstance().remove(this);
	}
}
