/*
 * Shows a splash screen, waits three seconds and then routes by the user_key stored in the
 * login_message preferences. A saved key is bound as the JPush alias and MainAct opens; an empty
 * key starts LoginAct for a result. onActivityResult rereads the key after login: a "back" tag
 * finishes the splash, and otherwise a saved key opens MainAct. If LoginAct closes without
 * RESULT_OK, the stored key alone decides whether MainAct opens, and the splash finishes in both
 * cases.
 */
package com.ixvotor.login_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.home.MainAct;

import java.util.Set;

public class GuideActivity extends Activity{
	private PreferenceService mPreference = null;
	private String user_key="";
	private boolean isJump = false;
	/**
	 * Request code that onActivityResult matches to recognise the return from LoginAct.
	 */
	private final int REQUEST_LOGIN_CODE = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// JPush lifecycle hook, paired with the call in onPause.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Registers this activity with the application's group; onDestroy removes it again.
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
	}
	
	private void setUpView() {
		mPreference = new PreferenceService(this);
		mPreference.open("login_message");
		// The key is read only once here and jump uses this value; a login made later is seen only
		// when onActivityResult rereads it.
		user_key= mPreference.getString("user_key", "");
		//3秒延迟
		Handler handler = new Handler();
		// The Handler is created on the main thread, so jump runs on the UI thread after 3000 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isJump){
					jump();
				}
				
			}
			
		}, 3000);
		
	}

	/**
	 * 跳转处理
	 */
	private void jump() {
		if (user_key!=null&&!"".equals(user_key)) {
			// A saved key becomes the JPush alias, and mAliasCallback logs the outcome.
			JPushInterface.setAlias(this,user_key, mAliasCallback);
			LogTools.e("绑定成功2");
		}
		if(!"".equals(user_key)){
			IntentTools.getInstance().openActivity(MainAct.class, this);
		}else{
			
			// Started for a result so that onActivityResult can choose between MainAct and
			// finishing once LoginAct closes.
			startActivityForResult(new Intent().setClass(this, LoginAct.class), REQUEST_LOGIN_CODE);
		}
		
		
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case REQUEST_LOGIN_CODE:
				if(data!=null){
					
					mPreference.open("login_message");
					// LoginAct puts the tag "ok" on a successful login.
					String tag = data.getStringExtra("tag");
					// A new PreferenceService is opened to reread the user_key that LoginAct
					// committed before it finished.
					mPreference = new PreferenceService(this);
					mPreference.open("login_message");
					user_key=mPreference.getString("user_key", "");
					// With a tag other than "back" and no saved key, neither branch finishes, so
					// the splash stays open.
					if(tag.equals("back")){
						finish();
					}else{
						Log.e("====>","error1");
						if(!"".equals(user_key)){
							Log.e("====>","error2");
							IntentTools.getInstance().openActivity(MainAct.class, this);
							finish();
							return;
						}
					}
					
				}
				break;
			default:
				break;
			}
		}else if(requestCode == REQUEST_LOGIN_CODE){
			//注册后登录页被关闭（没有结果）：已保存user_key则进入主界面
			mPreference.open("login_message");
			// Only the stored key decides here; the splash finishes whether or not MainAct was
			// opened.
			if(!"".equals(mPreference.getString("user_key", ""))){
				IntentTools.getInstance().openActivity(MainAct.class, this);
			}
			finish();
		}
	}

	/**
	 * Only logs the alias result: 0 with the key, 6002 as a timeout, and any other code with its
	 * value; nothing is retried here.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				Log.e("====>","绑定成功"+user_key);
				break;
			case 6002:
				Log.e("====>","超时");
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e("====>","error"+code);

			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the group it joined in onCreate.
		CustomApplication.getInstance().remove(this);
	}

	
}
