/*
 * Detail screen for one message. setUpView reads the title, time and application_id extras and
 * shows the title and time. postData then sends the stored user key, with the id as message_id, to
 * auditor/msgview.do as a signed request. success receives the response but does nothing with it.
 * The activity registers itself with the application's group on create and removes itself on
 * destroy.
 */
package com.ixvotor.message;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.ixvotor.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 */
public class MessageDetails_act extends BaseActivity implements RequestData.MyCallBack {

	private TextView titleText, timeText = null;

	private Intent mIntent = null;
	private String title = "", time = "", application_id = "";

	private RequestData mRequestData = null;
	private RequestParams mParams = null;
	private String user_key = "";
	private PreferenceService mPreference = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_item,
				R.string.title_xiaoxi);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
		postData();
	}

	@Override
	protected void setUpView() {
		// If reading the extras throws NullPointerException, the fields keep their empty-string
		// defaults.
		try {
			mIntent = getIntent();
			title = mIntent.getStringExtra("title");
			time = mIntent.getStringExtra("time");
			application_id = mIntent.getStringExtra("application_id");
		} catch (NullPointerException e) {
		}

		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		user_key = mPreference.getString("user_key", "");
		titleText = (TextView) findViewById(R.id.titleText);
		timeText = (TextView) findViewById(R.id.timeText);

		// Prefixing with an empty string makes a null title display as the text null instead of
		// throwing.
		titleText.setText("" + title);
		if (!"".equals(time)) {
			timeText.setText(time);
		}

	}

	private void postData() {
		if (mRequestData == null) {
			mRequestData = new RequestData(this);
		}
		mRequestData.setFlag(false, false);
		Map<String, String> map = new HashMap<>();
		if (!"".equals(user_key)) {
			map.put("user_key", user_key);
		}
		// The id from the intent extra is sent under the key message_id.
		if (!"".equals("" + application_id)) {
			map.put("message_id", application_id);
		}
		try {
			mParams = UrlSignTools.getSignature(map);
			String url = Constant.baseUrl + "auditor/msgview.do";
			mRequestData.getData(url, mParams);
			LogTools.e("===>auditor/msgview.do = " + mParams);
		} catch (IOException e) {
			LogTools.e("===>auditor/msgview.do = " + e);
		}
	}

	@Override
	public void success(String json) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addGroupActivity in onCreate, so the application stops tracking this screen
		// once it is destroyed.
		CustomApplication.getInstance().remove(this);
	}
}
