/*
 * Runs the login screen, where the phone and password fields enable the login button only when the
 * phone has exactly 11 characters and the password has at least 6. A tap signs the trimmed fields
 * and sends them to auditor/signin.do through RequestData, which calls success with the reply. On
 * code 111111, success stores state, user_key, sheng and shi in the login_message preferences,
 * sets the JPush alias and returns RESULT_OK with tag "ok". Codes 100000 and 10004 show the server
 * message in a toast. The register and forgot-password links both open RegisterAct with different
 * flags. Back must be pressed twice within 2 seconds to leave the application group.
 */
package com.ixvotor.login_register;

import com.alvetia.mylibrary.constants.Constant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.custom.SoftKeyBoardListener;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.Tools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.alvetia.mylibrary.yangumengapp.MobclickAgent_work;
import com.ixvotor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginAct extends Activity implements RequestData.MyCallBack,View.OnClickListener{
	/** LOGO图片 */
	private ImageView mLogoImage = null;
	/** 手机号码编辑框 */
	private ClearEditText mTelEdit = null;
	/** 密码编辑框 */
	private ClearEditText mPassEdit = null;
	/** 登录按钮 */
	private Button mLoginBtn = null;
	/** 显示密码的复选框 */
	private CheckBox mSeeBox = null;
	/** 注册按钮的文本 */
	private TextView mRegisterText = null;
	/** 忘记密码文本 */
	private TextView mForgetText = null;
	/** 获取手机号码 */
	private String mTel = ""; 
	/**密码*/
	private String mPassword = "";
	/** 配置服务 */
	private PreferenceService mPreference = null;
	/**
	 * Only password starts as ""; mobile stays null until setUpView reads the "tel" extra, which
	 * can itself be null.
	 */
	private String mobile,password = "";
	private RequestData mRequestData = null;
	/**
	 * A single Bundle and Intent are reused; the bundle's "flag" is overwritten on each link tap.
	 */
	private Bundle bundle = null;
	private Intent intent=null;

	private String user_key;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		TextView title = (TextView) findViewById(R.id.toolbar_title);// 显示标题
		title.setText("登录");
		CustomApplication.getInstance().addGroupActivity(this);
		CustomApplication.getInstance().addLsActivity(this);
		setUpView();
		initListener();

	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 网络请求
	 */
	private void RequstData(){
		if(mRequestData == null){
			// Created once and reused, with this activity as the callback, so every reply arrives
			// in success.
			mRequestData = new RequestData(this);
		}
		Map<String, String> map = new HashMap<String, String>();
		// Empty values are left out of the map, so the signature covers only the parameters that
		// are actually sent.
		if (!"".equals(mobile)) {
			map.put("mobile", mobile);
		}
		if (!"".equals(""+password)) {
			map.put("password", ""+password);
		}
		try {
			// If signing throws an IOException, no request is sent and the error is only logged.
			RequestParams params = UrlSignTools.getSignature(map);
			LogTools.e("===>login");
			mRequestData.getData(Constant.baseUrl + "auditor/signin.do", params);
		} catch (IOException e) {
			LogTools.e("===>login = " + e);
		}
	}
	
	@Override
	public void success(String json) {
		LoginBean beans=FastJsonTools.getBean(json,LoginBean.class);
		if(beans!=null){
			// Replies that parse to null, or that carry any code other than the three listed, are
			// ignored without feedback.
			switch (beans.getCode()){
				case 111111:
					int state=beans.getAuth_status();
					String sheng=beans.getSheng();
					String shi=beans.getShi();
					user_key=beans.getUser_key();
					mPreference.putInt("state",state);
					// String concatenation turns a null value into the text "null", so these keys
					// are never stored as null.
					mPreference.putString("user_key",user_key+"");
					mPreference.putString("sheng",sheng+"");
					mPreference.putString("shi",shi+"");
					// Committed before finish, so GuideActivity sees the new user_key when it
					// rereads login_message in onActivityResult.
					mPreference.commit();
				//极光推送的别名
					setJPushAlias();
					// The tag "ok" is the value GuideActivity checks to tell a login apart from
					// "back".
					setResult(RESULT_OK, intent.putExtra("tag", "ok"));
					finish();
					break;
				case 100000:
					ShowMessage.showToast(this, beans.getMsg());
					break;
				case 10004:
					ShowMessage.showToast(this, beans.getMsg());
					break;

			}

		}

	}

	protected void setUpView() {
		try{
			// getStringExtra returns null when "tel" is absent, so mobile can be null after this
			// line.
			mobile=getIntent().getStringExtra("tel");
		}catch (NullPointerException e){

		}

		intent = new Intent();
		bundle = new Bundle();
		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		mLogoImage = (ImageView) findViewById(R.id.logoImage);
		mTelEdit = (ClearEditText)findViewById(R.id.telEdit);
		mPassEdit = (ClearEditText)findViewById(R.id.passEdit);
		mLoginBtn = (Button)findViewById(R.id.loginBtn);
		mSeeBox = (CheckBox)findViewById(R.id.seeCheck);
		mRegisterText = (TextView)findViewById(R.id.registerText);
		mForgetText = (TextView)findViewById(R.id.forgetText);
		if (!"".equals(mobile)) {
			mTelEdit.setText(mobile);
		}
	}
	private void initListener() {
		mLoginBtn.setOnClickListener(this);
		mRegisterText.setOnClickListener(this);
		mForgetText.setOnClickListener(this);
		
		SoftKeyBoardListener.setListener(LoginAct.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				
				// Hiding the logo while the soft keyboard is shown leaves the fields room; it
				// returns when the keyboard hides.
				mLogoImage.setVisibility(View.GONE);
			}
			
			@Override
			public void keyBoardHide(int height) {
				mLogoImage.setVisibility(View.VISIBLE);
				
			}
		});
		
		mSeeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mPassEdit.setInputType(InputType.TYPE_CLASS_TEXT  |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mPassEdit.getText();
					// Changing the input type can move the cursor, so the caret is put back after
					// the last character in both branches.
					Selection.setSelection(etable, etable.length());
				}else {
					mPassEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = mPassEdit.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});

		mTelEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mPassword = mPassEdit.getText().toString();
				// Each watcher checks its own field's newest text, taken in onTextChanged, against
				// the other field read directly. For example, phone "12345678901" (11 characters)
				// with password "abc123" (6) enables the button, while "abc12" disables it.
				if (temp.length() == 11 && mPassword.length()>=6) {
					mLoginBtn.setEnabled(true);
					mLoginBtn.setBackgroundResource(R.drawable.circle_corner_button);
				}else{
					mLoginBtn.setEnabled(false);
					mLoginBtn.setBackgroundResource(R.drawable.circle_corner_notouch_button);
				}
			}
		});
		
		mPassEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mTel = mTelEdit.getText().toString();
				// Mirrors the phone watcher so the button stays correct whichever field is edited
				// last.
				if (mTel.length() == 11 && temp.length()>=6) {
					mLoginBtn.setEnabled(true);
					mLoginBtn.setBackgroundResource(R.drawable.circle_corner_button);
				}else{
					mLoginBtn.setEnabled(false);
					mLoginBtn.setBackgroundResource(R.drawable.circle_corner_notouch_button);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loginBtn) {
			// Values are trimmed before sending, while the enable checks counted untrimmed
			// lengths.
			mobile=mTelEdit.getText().toString().trim();
			password=mPassEdit.getText().toString().trim();
			RequstData();
			MobclickAgent_work work=new MobclickAgent_work();
			work.login(this);
		} else if (v.getId() == R.id.registerText) {
			// The same RegisterAct handles both links; "reg" and "find" in the flag tell them
			// apart.
			bundle.putString("flag", "reg");
			IntentTools.getInstance().openActivity(this, RegisterAct.class, bundle);
		} else if (v.getId() == R.id.forgetText) {
			bundle.putString("flag", "find");
			IntentTools.getInstance().openActivity(this, RegisterAct.class, bundle);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplication.getInstance().remove(this);
		// Undoes both registrations made in onCreate.
		CustomApplication.getInstance().removeLsActivity(this);
	}

	private static final int MSG_SET_ALIAS = 1001;
	private void setJPushAlias() {
		if (user_key!=null&&!"".equals(user_key)) {
			// Passing a null callback means no result is reported for this call.
			JPushInterface.setAlias(this,user_key, null);
			LogTools.e("绑定成功！");
		}
		
	}
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				LogTools.e("Set alias in handler");
				// Retries with both alias and tags, and reuses mAliasCallback, so another timeout
				// schedules a further attempt.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogTools.e(logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogTools.e(logs);
				if (Tools.isConnected(getApplicationContext())) {
					// On a 6002 reply, and only while a network is connected, MSG_SET_ALIAS
					// carrying user_key is posted after 60000 ms to mHandler.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, user_key), 1000 * 60);
				} else {
					LogTools.e("no network");
				}
				break;
			case 6003:
				LogTools.e("lias 字符串不合法");
				break;
			default:
				logs = "Failed with errorCode = " + code;
				LogTools.e(logs);
			}

		}
	};
	/** 两次退出的时间差 */
	private long exitTime = 0;

	/**
	 * 重写返回键时间
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. For example,
			// presses at t and t+1500 ms exit, while a second press at t+2500 ms only shows the
			// toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ShowMessage.showToast(this, "再按一次返回键退出应用");
				exitTime = System.currentTimeMillis();
			} else {
				MobclickAgent.onKillProcess(this);
				// exitGroup is used instead of finishing only this screen, so the other activities
				// in the group close as well.
				CustomApplication.getInstance().exitGroup();
				finish();
			}
			// The back event is consumed either way; other keys return false without calling the
			// superclass handler.
			return true;
		}
		return false;
	}
}
