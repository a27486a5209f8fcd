/*
 * Screen where a reviewer writes a reason for rejecting or returning an application and submits
 * it. setUpView reads application_id from the intent extras and user_key and the tuihui flag from
 * the login_message preferences. That flag picks both the input hint and the endpoint, return.do
 * or refuse.do. onClick checks the reason is not blank, postData signs the fields and sends them,
 * and success reacts to the reply code. A text watcher keeps a live count against a 100 character
 * limit.
 */
package com.ixvotor.Report;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.Three_Progress_bean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReportNotActivity extends BaseActivity implements View.OnClickListener,RequestData.MyCallBack{
	private EditText et_ticps = null;
	private TextView tv_number = null;
	private Button bt_submit = null;
	private RequestData mRequestData = null;

	private String user_key = "";
	private String url = "";
	private String reason = "";

	private PreferenceService mPreference = null;
	private Bundle mBundle = null;
	private String application_id="";
	private String IF_TUIHUI = "";
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report2, R.string.title_report2);
		CustomApplication.getInstance().addGroupActivity(this);
		setUpView();
	}
	
	 @Override 
	protected void setUpView() {
		 // With no extras the NullPointerException is swallowed and application_id stays an empty
		 // string.
		 try{
			 mBundle = getIntent().getExtras();
			 application_id = mBundle.getString("application_id");
		 }catch(NullPointerException e){}
			
		// The preference file must be opened before any getString call reads from it.
		mPreference = new PreferenceService(this);	
		mPreference.open("login_message");
		user_key = mPreference.getString("user_key", "");
		IF_TUIHUI = mPreference.getString("tuihui", "");
		
		hideKeyboard();
		et_ticps = (EditText) findViewById(R.id.et_ticps);
		// Only the exact string true selects return mode; any other value, including empty, means
		// refusal.
		if("true".equals(IF_TUIHUI)){
			et_ticps.setHint("请填写退回的理由");
		}else{
			et_ticps.setHint("请填写审核不通过的理由");
		}
		tv_number = (TextView) findViewById(R.id.tv_number);
		et_ticps.addTextChangedListener(textWatcher);

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	 @Override 
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			hideKeyboard();
			reason = et_ticps.getText().toString().trim();
			// The text is trimmed first, so input of only spaces counts as empty and is not sent.
			if("".equals(reason)){
				ShowMessage.showToast(this, "请填写您的理由");
			}else{
				postData();
			}
			break;
		default:
			break;
		}
	};
	
	private void postData() {
		// user_key is read again at send time, so a value changed after setup is used.
		user_key = mPreference.getString("user_key", "");
		if(mRequestData==null){
			mRequestData = new RequestData(this);
		}
		
		Map<String, String> map = new HashMap<String, String>();
		// The user_key field is left out entirely when it is empty.
		if(!"".equals(""+user_key)){
			map.put("user_key", ""+user_key);
		}
		map.put("advice", reason);
		map.put("apply_id", application_id);

		try {
			// If signing throws IOException the error is only logged and no request is made.
			RequestParams params = UrlSignTools_Sel.getSignature(map);

			if("true".equals(IF_TUIHUI)){
				url = Constant.baseUrl + "check/return.do";
			}else{
				url = Constant.baseUrl + "check/refuse.do";
			}
			LogTools.e("===>url= "+url);
			mRequestData.getData(url,params);
		} catch (IOException e) {
			LogTools.e("===>do = "+e);
		}
	}
	@Override
	public void success(String json) {
		Three_Progress_bean regionsResult = FastJsonTools.getBean(json, Three_Progress_bean.class);
		if(regionsResult!=null){
			// 100000 shows the message and keeps the screen open; 111111 shows it, closes the
			// grouped activities, resets max_other1 to 0 and finishes; any other code is ignored.
			switch (regionsResult.getCode()) {
			case 100000:
				ShowMessage.showToast(this,regionsResult.getMsg());
				break;
			case 111111:
				Bundle mBundle2 = new Bundle();
				mBundle2.putString("flag", "sh");
				CustomApplication.getInstance().exitLsActivity();
				Constant.max_other1 = 0 ;
				ShowMessage.showToast(this,regionsResult.getMsg());
				finish();
				break;
			default:
				break;
			}
		}
	}
	private void hideKeyboard() {
		// Uses the decor view's window token, so it works whichever view holds focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();
		// Unregisters this screen from the application's activity group added in onCreate.
		CustomApplication.getInstance().remove(this);
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int etStart = 0;
		private int etEndtext = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
			// The counter shows the plain length, for example 37 typed characters give 37/100.
			if ("".equals(temp) || temp.length() == 0) {
				tv_number.setText("0/100");
			} else {
				int number = temp.toString().length();
				tv_number.setText(number+"/100");

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			etStart = et_ticps.getSelectionStart();
			etEndtext = et_ticps.getSelectionEnd();
			// over the 100 character limit: drop the last typed character
			if (temp.length() > 100) {
				ShowMessage.showToast(ReportNotActivity.this, "超过字数限制");
				// With the cursor after the 101st character and no selection, etStart is 101, so
				// the range 100 to 101 removes that last typed character.
				s.delete(etStart - 1, etEndtext);
				int tempSelection = etStart;
				et_ticps.setText(s);
				et_ticps.setSelection(tempSelection);
			}
		}
	};

}
