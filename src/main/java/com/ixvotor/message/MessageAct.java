/*
 * Shows the signed-in user's messages in a pull-to-refresh, load-more list, fetched five at a time
 * from auditor/msglist.do. requestServiceData sends a signed request for the current page. success
 * either replaces or appends to the adapter's list, depending on isMore. Refreshing, or coming
 * back from the detail screen, restarts at page 1. Loading more moves to the next page and steps
 * back if that page fails. Tapping a row opens MessageDetails_act for a result.
 */
package com.ixvotor.message;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.alvetia.mylibrary.recyclerview.PullLoadMoreRecyclerView;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.ixvotor.R;
import com.ixvotor.message.bean.MessageResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MessageAct extends BaseActivity implements View.OnClickListener,
		MyItemClickListener, RequestData.MyCallBack,
		PullLoadMoreRecyclerView.PullLoadMoreListener {

	private PreferenceService mPreference = null;
	private PullLoadMoreRecyclerView recyclerview = null;
	private RequestData mRequestData = null;
	private RequestParams mParams = null;
	private String user_key = "";
	/**
	 * 1-based page number sent to the server; onRefresh and onActivityResult reset it to 1, and
	 * onLoadMore increments it before requesting.
	 */
	private int page = 1;
	private int limit = 5;
	/**
	 * True while the pending request is a load-more: success then appends instead of replacing,
	 * and on failure it rolls page back instead of showing the empty placeholder.
	 */
	private boolean isMore = false;
	private MessageResult mResult = null;

	private List<MessageResult.MessageBean> mList = null;
	private MessageAdapter mAdapter = null;

	private ImageView iv_ifgone = null;
	private TextView tv_gone = null;

	/**
	 * Set by the first request and never cleared here; success ignores callbacks until it is true.
	 */
	boolean if_request = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_list,
				R.string.title_xiaoxi);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
		requestServiceData();
	}

	@Override
	protected void setUpView() {
		iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);

		mList = new ArrayList<>();
		((Toolbar) findViewById(R.id.toolbar)).setTitle("");
		((TextView) findViewById(R.id.toolbar_title)).setText("消息");

		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		// Stored login key; when empty it is left out of the request rather than sent blank.
		user_key = mPreference.getString("user_key", "");
		recyclerview = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
		// 首次下拉进度条展示
		recyclerview.setRefreshing(true);
		// 是否可以下拉刷新
		recyclerview.setPullRefreshEnable(true);
		recyclerview.setFooterViewBackgroundColor(R.color.transparent);
		recyclerview.setLinearLayout();
		recyclerview.setOnPullLoadMoreListener(this);
		recyclerview.setEmptyView(LayoutInflater.from(MessageAct.this)
				.inflate(R.layout.empty_layout, null));
	}

	private void requestServiceData() {
		if_request = true;
		if (mRequestData == null) {
			mRequestData = new RequestData(this);
		}
		mRequestData.setFlag(false, false);
		Map<String, String> map = new HashMap<>();
		if (!"".equals(user_key)) {
			map.put("user_key", user_key);
		}
		// The string form of an int is never empty, so page and limit are always added.
		if (!"".equals("" + page)) {
			map.put("page", "" + page);
		}
		if (!"".equals("" + limit)) {
			map.put("limit", "" + limit);
		}
		try {
			// Signing can throw IOException; then no request is sent and the error is only logged.
			mParams = UrlSignTools.getSignature(map);
			String url = Constant.baseUrl + "auditor/msglist.do";
			mRequestData.getData(url, mParams);
			LogTools.e("===>auditor/msglist.do = " + mParams);
		} catch (IOException e) {
			LogTools.e("===>auditor/msglist.do = " + e);
		}
	}

	@Override
	public void success(String json) {
		if (true == if_request) {
			// Stops the refresh or load-more indicator before the response is examined, so it
			// stops whatever code comes back.
			complete();
			mResult = FastJsonTools.getBean(json, MessageResult.class);
			if (mResult != null) {
				switch (mResult.getCode()) {
				// Failure code: a failed load-more undoes its page increment, so the next
				// load-more asks for that page again (page 3 fails, page drops to 2, the next
				// load-more requests 3). A failed first page shows the empty placeholder instead.
				case 100000:// 数据检索失败
					if (isMore) {
						page--;
					} else {
						iv_ifgone.setVisibility(View.VISIBLE);
						tv_gone.setVisibility(View.VISIBLE);
					}
					ShowMessage.showToast(MessageAct.this, mResult.getMsg());
					break;
				case 111111:// 检索成功
					// A success with no message list means the end was reached on load-more, or an
					// empty inbox on the first page.
					if (mResult.getMessages() == null) {
						if (isMore) {
							ShowMessage.showToast(MessageAct.this, "数据加载完毕");
						} else {
							mList = new ArrayList<>();
							iv_ifgone.setVisibility(View.VISIBLE);
							tv_gone.setVisibility(View.VISIBLE);
						}
					} else {
						// The page's messages replace mList; initListData then decides whether the
						// adapter switches to this list or appends it to its own.
						mList = mResult.getMessages();
						try {
							if (mList.size() != 0) {
								if (!isMore) {
									iv_ifgone.setVisibility(View.GONE);
									tv_gone.setVisibility(View.GONE);
								}
								initListData();
								mAdapter.setOnItemClick(MessageAct.this);
							} else {
								if (!isMore) {
									iv_ifgone.setVisibility(View.VISIBLE);
									tv_gone.setVisibility(View.VISIBLE);
								}
							}
						} catch (NullPointerException e) {
						}
					}
					break;
				default:
					break;
				}
			} else {
				// An unparsable response gets the same page rollback on load-more; a first-page
				// failure only shows a toast.
				if (isMore) {
					page--;
				} else {
					ShowMessage.showToast(MessageAct.this, "抱歉未找到您所需要的数据");
				}
			}
		}

	}

	/**
	 * 从详情页返回后重新加载第一页
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code and always reloads from page 1, replacing the
		// shown list.
		page = 1;
		isMore = false;
		requestServiceData();
	}

	/**
	 * 刷新结束时调用执行
	 */
	private void complete() {
		recyclerview.setPullLoadMoreCompleted();
	}

	/**
	 * The first result creates the adapter around mList. Later first-page loads swap the adapter's
	 * list reference, and load-more results are appended to the adapter's current list.
	 */
	private void initListData() throws NullPointerException {
		if (!isMore) {
			// ===========初次加载===========
			LogTools.e("===>message/list = " + 666);
			if (mAdapter == null) {
				if (mList != null) {
					mAdapter = new MessageAdapter(this, mList);
					recyclerview.setAdapter(mAdapter);
					mAdapter.setOnItemClick(this);
				}
			} else {
				mAdapter.setListData(mList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// ===========加载更多===========
			LogTools.e("===>message/list = " + 999);
			if (mAdapter == null) {
				LogTools.e("===>message/list.do = " + "no通过");
				if (mList != null) {
					mAdapter = new MessageAdapter(this, mList);
					recyclerview.setAdapter(mAdapter);
					mAdapter.setOnItemClick(this);
				}
			} else {
				LogTools.e("===>message/list.do = " + "通过");
				mAdapter.setModeData(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		page = 1;
		isMore = false;
		requestServiceData();
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		page++;
		requestServiceData();
	}

	@Override
	public void onItemClick(View view, int postion) {
		// 跳转详情页面
		Intent mIntent = new Intent(this, MessageDetails_act.class);
		// Fields come from the adapter's current list at the tapped position and are passed as
		// strings; the id travels as application_id.
		mIntent.putExtra("if_read", ""
				+ mAdapter.getMessagelist_Item().get(postion).getHave_read());
		mIntent.putExtra("title", ""
				+ mAdapter.getMessagelist_Item().get(postion).getTitle());
		mIntent.putExtra("time", ""
				+ mAdapter.getMessagelist_Item().get(postion).getPush_time());
		mIntent.putExtra("application_id", ""
				+ mAdapter.getMessagelist_Item().get(postion).getId());
		startActivityForResult(mIntent, 0);
	}

}
