/*
 * Runs one screen in three modes picked by the intent's "flag" extra: "reg" signs up, while "find"
 * and "find_two" reset a password. The user enters a phone number, an SMS code and a password, and
 * text watchers enable the submit button only while all three fit the length rules. The code
 * request and the final submit go through one RequestData, and both answers arrive in success();
 * the isSendCode field records which request went out last so the callback knows how to handle the
 * reply.
 */
package com.ixvotor.login_register;

import com.alvetia.mylibrary.constants.Constant;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.CountDownTimerUtils;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.RegexTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.alvetia.mylibrary.yangumengapp.MobclickAgent_work;
import com.ixvotor.R;
import com.ixvotor.home.MainAct;
import com.ixvotor.register.zhuce_GeRenAct;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <dl>
 * <dd>描述:注册页面</dd>
 * </dl>
 */
public class RegisterAct extends BaseActivity implements RequestData.MyCallBack {
    /**
     * The phone, code and password fields feed the three text watchers below, which compare their
     * lengths and toggle mNextBtn.
     */
    private ClearEditText mTelEdit = null;
    private ClearEditText mCodeEdit = null;
    private TextView mGetCodeText = null;
    private Button mNextBtn = null;
    private CountDownTimerUtils mUtils = null;
    /**
     * Refreshed from the phone field on every click and by the code and password watchers, then
     * sent as "mobile" by postRegiser().
     */
    private String mPhone = ""; //用户输入的手机号
    private String mCode = "";
    private Bundle mBundle = null;
    private ClearEditText mPassEdit = null;
    private CheckBox mSeeBox = null;
    private String mPassWord = "";
    private PreferenceService mPreference = null;
    private String user_key = "";
    private RequestData mRequestData = null;
    /**
     * The trimmed phone number captured when the code is requested; getDataCode() sends this one
     * rather than mPhone.
     */
    private String mobile = "";
    private String is_register = "";  //"yes" 注册  "no" 找回密码
    private String flag = "";
    /**
     * True after a code request and false after a submit, so success() can tell which endpoint
     * produced the reply.
     */
    private boolean isSendCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the intent has no extras, getExtras() returns null and the caught exception leaves
        // flag as the empty string.
        super.onCreate(savedInstanceState);
        try {
            mBundle = getIntent().getExtras();
            flag = mBundle.getString("flag");
        } catch (NullPointerException e) {

        }
        // Each mode reuses the same layout and changes only the title resource passed to
        // BaseActivity.
        if ("reg".equals(flag)) {
            setContentView(R.layout.activity_register, R.string.register);
        }
        if ("find".equals(flag)) {
            setContentView(R.layout.activity_register, R.string.find);
        }
        if ("find_two".equals(flag)) {
            setContentView(R.layout.activity_register, R.string.find_two);
        }
        // Matched by remove(this) in onDestroy(); exitLsActivity() in success() acts on this same
        // group.
        CustomApplication.getInstance().addGroupActivity(this);
        setUpView();
        initListener();
    }

    @Override
    protected void setUpView() {
        mPreference = new PreferenceService(this);
        mPreference.open("login_message");

        mSeeBox = (CheckBox) findViewById(R.id.seeCheck);
        mPassEdit = (ClearEditText) findViewById(R.id.passEdit);

        mTelEdit = (ClearEditText) findViewById(R.id.telEdit);
        //设置文本改变事件监听器
        mTelEdit.addTextChangedListener(watcher);

        mCodeEdit = (ClearEditText) findViewById(R.id.codeEdit);
        mGetCodeText = (TextView) findViewById(R.id.getCodeText);
        // The get-code link starts disabled and grey, and the phone watcher turns it on only once
        // the number is exactly 11 characters long.
        mGetCodeText.setEnabled(false);
        mGetCodeText.setTextColor(getResources().getColor(R.color.ce0e0e0));
        mNextBtn = (Button) findViewById(R.id.nextBtn);
        // Order matters: "find_two" first gets the generic reset label from this branch and is
        // then overridden by the next check.
        if (!"reg".equals(flag)) {
            mNextBtn.setText("找回密码");
        }
        if ("find_two".equals(flag)) {
            mNextBtn.setText("更改密码");
        }
        if ("reg".equals(flag)) {
            mNextBtn.setText("注册");
        }
        mGetCodeText.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }


    /**
     * Asks the server to send an SMS code, and tells it through is_register whether the number is
     * meant to be new ("yes") or already registered ("no").
     */
    private void getDataCode() {
        isSendCode = true;
        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Empty values are left out of the map, so the signed parameters only carry fields the
        // user actually supplied.
        if (!"".equals(mobile)) {
            map.put("mobile", mobile);
        }
        if ("reg".equals(flag)) {
            is_register = "yes";
        }
        if ("find".equals(flag) || "find_two".equals(flag)) {
            is_register = "no";
        }
        if (!"".equals("" + is_register)) {
            map.put("is_register", "" + is_register);
        }

        try {
            // The map is signed into RequestParams before sending; a signing IOException is only
            // logged, so no request goes out and no message is shown.
            RequestParams params = UrlSignTools.getSignature(map);
            LogTools.e("===>getSecurityCode = is_register:" + is_register);
            mRequestData.getData(Constant.baseUrl + "auditor/sendvcode.do", params);

        } catch (IOException e) {
            LogTools.e("===>login = " + e);
        }
    }

    /**
     * Submits phone, password and code to signup.do for "reg", or to modifypwd.do for either reset
     * mode, with the same signing and empty-value skipping as getDataCode().
     */
    private void postRegiser() {
        isSendCode = false;
        String str = "";
        if ("reg".equals(flag)) {
            str = "auditor/signup.do";
        }
        if ("find".equals(flag) || "find_two".equals(flag)) {
            str = "auditor/modifypwd.do";
        }
        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        if (!"".equals(mPhone)) {
            map.put("mobile", mPhone);
        }
        if (!"".equals("" + mPassWord)) {
            map.put("password", "" + mPassWord);
        }
        if (!"".equals(mCode)) {
            map.put("security_code", mCode);
        }
        try {
            RequestParams params = UrlSignTools.getSignature(map);
            LogTools.e("===>register = " + str);
            mRequestData.getData(Constant.baseUrl + str, params);
        } catch (IOException e) {
            LogTools.e("===>register = " + e);
        }
    }

    @Override
    public void success(String json) {
        // The reply is parsed into LoginBean; if parsing yields null, nothing happens and the user
        // sees no feedback.
        LoginBean beans = FastJsonTools.getBean(json, LoginBean.class);
        if (beans != null) {
            switch (beans.getCode()) {
                // 111111 marks success; which branch runs depends on isSendCode, which was set by
                // whichever request was sent last.
                case 111111:
                    if (true == isSendCode) {
                        Toast.makeText(getApplication(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        mPreference.open("login_message");
                        if (!"reg".equals(flag)) {
                            // Reset flow: the grouped activities are closed, and the new user_key
                            // and auth status are stored in the "login_message" preferences before
                            // navigating.
                            CustomApplication.getInstance().exitLsActivity();
                            user_key = beans.getUser_key();
                            LogTools.e("=====> user_key received");
                            mPreference.putInt("state", beans.getAuth_status());
                            mPreference.putString("user_key", user_key);
                            mPreference.commit();
                            // "find_two" just closes this screen and returns to its caller, while
                            // "find" opens the main screen.
                            if (flag.equals("find_two")) {
                                finish();
                            } else {
                                IntentTools.getInstance().openActivity(MainAct.class, this);
                            }
                            ShowMessage.showToast(this, "设置密码成功");
                        } else {
                            // Sign-up flow: the same key and status are saved, then the profile
                            // screen gets the phone number plus empty Avatar, Name, id_str and
                            // role_name entries through the bundle.
                            user_key = beans.getUser_key();
                            LogTools.e("=====> user_key received");
                            mPreference.putInt("state", beans.getAuth_status());
                            mPreference.putString("user_key", user_key);
                            mPreference.commit();

                            if (mBundle == null) {
                                mBundle = new Bundle();
                            }
                            mBundle.putString("phone", mPhone);
                            mBundle.putString("Avatar", "");
                            mBundle.putString("Name", "");
                            mBundle.putString("id_str", "");
                            mBundle.putString("role_name", "");
                            IntentTools.getInstance().openActivity(this, zhuce_GeRenAct.class, mBundle);
                            CustomApplication.getInstance().exitLsActivity();
                            finish();
                            Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                // The 100000 and 10003 replies only show the server's message; any other code is
                // ignored.
                case 100000:
                    Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 10003:
                    Toast.makeText(getApplication(), beans.getMsg(), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }


    private void initListener() {
        // Toggling the checkbox switches the password field between visible and hidden input, then
        // puts the cursor back at the end, because changing the input type would otherwise move
        // it.
        mSeeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    mPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //设置光标位置
                    Editable etable = mPassEdit.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    //设置EditText文本为隐藏的
                    mPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //设置光标位置
                    Editable etable = mPassEdit.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        // Code watcher: the button is enabled only when the phone has 11 characters, the code has
        // exactly 4 and the password has 6 to 16; for example 11, 4 and 5 keeps it disabled.
        mCodeEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reads the other two fields itself, so the button state stays right
                // no matter which field the user edits last.
                mPhone = mTelEdit.getText().toString();
                mPassWord = mPassEdit.getText().toString();

                if (mPhone.length() == 11 && s.length() == 4
                        && mPassWord.length() >= 6 && mPassWord.length() <= 16) {
                    mNextBtn.setEnabled(true);
                    mNextBtn.setBackgroundResource(R.drawable.circle_corner_button);
                } else {
                    mNextBtn.setEnabled(false);
                    mNextBtn.setBackgroundResource(R.drawable.circle_corner_notouch_button);
                }
            }
        });


        // Password watcher: same rule, but the password length comes from temp, which
        // onTextChanged always sets before afterTextChanged runs.
        mPassEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhone = mTelEdit.getText().toString();
                mCode = mCodeEdit.getText().toString();

                if (mPhone.length() == 11 && mCode.length() == 4
                        && temp.length() >= 6 && temp.length() <= 16) {
                    mNextBtn.setEnabled(true);
                    mNextBtn.setBackgroundResource(R.drawable.circle_corner_button);
                } else {
                    mNextBtn.setEnabled(false);
                    mNextBtn.setBackgroundResource(R.drawable.circle_corner_notouch_button);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first, and then the phone format check guards both buttons,
        // so a bad number blocks code requests and submits alike.
        super.onClick(v);
        mPhone = mTelEdit.getText().toString();
        if (!RegexTools.isPhoneNumberValid(mPhone)) {
            ShowMessage.showToast(this, "请输入正确格式的手机号");
        } else {
            if (v.getId() == R.id.getCodeText) {//获取验证码

                mobile = mTelEdit.getText().toString().trim();
                getDataCode();
                // A new timer is built on every accepted tap and is given the phone field, the
                // get-code link, 30000 and 1000, and two color resources.
                mUtils = new CountDownTimerUtils(mTelEdit, mGetCodeText, 30000, 1000, R.color.c78ba00, R.color.ce0e0e0);
                mUtils.start();
            } else if (v.getId() == R.id.nextBtn) {
                // The code is only checked for being non-empty here; the 4-character rule is
                // enforced solely through the button's enabled state.
                mCode = mCodeEdit.getText().toString();
                if ("".equals(mCode)) {
                    ShowMessage.showToast(this, "请输入验证码");
                } else {
                    mPassWord = mPassEdit.getText().toString();
                    // The analytics sign-up event is recorded as soon as the request is sent,
                    // before any server reply, and it fires in both reset modes too.
                    if (checkPassword(mPassWord)) {
                        postRegiser();
                        //友盟注册统计
                        MobclickAgent_work regedit = new MobclickAgent_work();
                        regedit.regairs(this);
                    }
                }
            }
        }
    }

    /**
     * An empty or null password gets a toast, and a password that fails the RegexTools check gets
     * a failure dialog; only a password that passes both returns true.
     */
    private boolean checkPassword(String password) {
        boolean isCanUse = false;
        if (password == null || password.equals("")) {
            ShowMessage.showToast(this, "请输入密码");
        } else if (!RegexTools.isPasswordValid(password)) {
            CustomDialog.failDialog(this, "密码由6-16位数字或英文字母或下划线组成，不能输入其它特殊字符");
        } else {
            isCanUse = true;
        }
        return isCanUse;
    }

    //设置文本改变事件监听器
    TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

            mCode = mCodeEdit.getText().toString();
            mPassWord = mPassEdit.getText().toString();

            // The comparison is for equality, so a 12-character entry disables the link just as a
            // 10-character one does.
            if (temp.length() == 11) {//字符串长度是不是等于11,是改变按钮的显示颜色和属性，否则颜色属性不变
                mGetCodeText.setEnabled(true);
                mGetCodeText.setTextColor(getResources().getColor(R.color.app_main_color));
            } else {
                mGetCodeText.setEnabled(false);
                mGetCodeText.setTextColor(getResources().getColor(R.color.ce0e0e0));
            }
            if (temp.length() == 11 && mCode.length() == 4
                    && mPassWord.length() >= 6 && mPassWord.length() <= 16) {
                mNextBtn.setEnabled(true);
                mNextBtn.setBackgroundResource(R.drawable.circle_corner_button);
            } else {
                mNextBtn.setEnabled(false);
                mNextBtn.setBackgroundResource(R.drawable.circle_corner_notouch_button);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity out of the application's activity group that onCreate() joined it
        // to.
        CustomApplication.getInstance().remove(this);
    }


}
