/*
 * Shows the logged-in auditor's avatar, nickname, phone and verification status, the app version,
 * and entries for staff verification, password change and login or logout. On every resume it
 * reads user_key from the login_message preferences and fetches auditor/profile.do. A successful
 * reply copies profile fields into this fragment, stores role_id and state in the preferences and
 * updates the views. The verification and password entries send a user who is not logged in to
 * LoginAct for a result, and onActivityResult continues to the requested screen once a user_key
 * exists. After a login, verification waits through the static if_renzheng flag for the next
 * profile reply, so the bundle carries the new account's data.
 */
package com.ixvotor.home;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvetia.mylibrary.custom.CircleImageView;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.AppTools;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.ixvotor.R;
import com.ixvotor.login_register.LoginAct;
import com.ixvotor.login_register.RegisterAct;
import com.ixvotor.register.zhuce_GeRenAct;
import com.ixvotor.setting.bean.PersonalFragment_bean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PersonalFragment extends Fragment implements View.OnClickListener, RequestData.MyCallBack {

    private View view = null;
    private LinearLayout il_wangji = null;
    private LinearLayout il_butiejindu = null;
    private TextView il_butiejindu_phoneText = null;
    private TextView il_butiejindu_titleText = null;
    private TextView il_butiejindu_right = null;
    private LinearLayout il_version = null;
    private TextView il_version_titleText = null;
    private TextView il_wangji_titleText = null;
    private RelativeLayout topLayout = null;
    private CircleImageView imageHead = null;
    private TextView nameText = null;

    /**
     * Shared by every screen this fragment opens, so keys put for one (such as flag) remain when
     * another is opened.
     */
    private Bundle bundle = null;

    private PreferenceService mPreference = null;

    private RequestData mRequestData = null;
    private RequestParams mParams = null;

    private PersonalFragment_bean mResult = null;

    /**
     * Region ids filled from the profile; intentMessage joins them into id_str.
     */
    private String id_province = "";//当前省份
    private String id_city = "";//当前市级
    private String id_county = "";//当前县级
    /**
     * Starts as null, unlike the others, so until a profile arrives, string concatenation renders
     * it as the text null.
     */
    private String id_township;//当前乡级
    private String areacode = "";//区域码
    private String role_id = "";
    private String role_name = "";

    private String Name = "";//昵称
    private String Avatar = "";//头像路径
    private String user_key = "";//用户验证码
    private String mobile = "";//手机号

    private Button mButton = null;

    /**
     * Request codes for the two login launches; onActivityResult uses them to pick the next
     * screen: 0 for verification, 2 for password change.
     */
    private final int REQUEST_MESSAGE_CODE = 0;
    private final int REQUES_CHANGE_CODE = 2;
    /**
     * One Intent is reused for both login launches; setClass sets its target each time.
     */
    private Intent intent = null;

    /**
     * Status from the profile, labelled in success: 0 or 10 unverified, 20 in progress, 24
     * rejected, 30 enabled, 40 disabled.
     */
    private int auth_status = 0;
    /** 登录后等新账号的资料到达再进入认证（登录后主界面会重建各页面，所以不随页面保存） */
    private static boolean if_renzheng = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();//初始化部件
        // onResume follows and requests again, so the first display sends two profile requests.
        request();//请求
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
        //获取本地user_key
        mPreference.open("login_message");
        user_key = mPreference.getString("user_key", ""); // 用户验证码
        if ("".equals(user_key)) {
            nameText.setText("未登录");
            mButton.setText("登录");
        } else {
            mButton.setText("退出登录");
        }
        // Sent even when logged out; the map is then empty because the key is omitted.
        request();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personcenter, container, false);
        return view;
    }

    /**
     * 请求服务器
     */
    private void request() {

        if (mRequestData == null) {
            mRequestData = new RequestData(getActivity(), this);
        }
        mRequestData.setFlag(false, false);

        Map<String, String> map = new HashMap<String, String>();
        // An empty key is left out rather than sent as an empty value.
        if (!"".equals(user_key)) {
            map.put("user_key", user_key);
        }


        try {
            mParams = UrlSignTools.getSignature(map);
            String url = Constant.baseUrl + "auditor/profile.do";

            mRequestData.getData(url, mParams);
            LogTools.e("===>auditor/profile.do= " + mParams);
        } catch (IOException e) {
            LogTools.e("===>auditor/profile.do= " + e);
        }

    }

    @Override
    public void success(String json) {
        // Only code 111111 is acted on; other codes are ignored without a message, and a reply
        // that fails to parse shows a toast.
        mResult = FastJsonTools.getBean(json, PersonalFragment_bean.class);
        if (mResult != null) {
            switch (mResult.getCode()) {
                // 成功---------------------------------------------------------------
                case 111111:
                    Name = mResult.getName();//昵称
                    Avatar = mResult.getAvatar();//头像路径
                    id_province = mResult.getSheng();//当前省份
                    id_city = mResult.getShi();//当前市级
                    id_county = mResult.getXian();//当前县级
                    id_township = mResult.getXiangz();//当前乡级
                    mobile = mResult.getMobile();//手机号
                    areacode = mResult.getAreacode();//区域码
                    // Appending "" turns the role values into text; for example, role id 3 becomes
                    // "3".
                    role_id = mResult.getRole_id() + "";//当前等级 ID
                    role_name = mResult.getRole_name() + "";//当前等级名字

                    // role_id and state are written to login_message and saved together by the
                    // commit below.
                    mPreference.putString("role_id", role_id);
                    //保存用户工作人员状态
                    auth_status = mResult.getAuth_status();


                    mPreference.putInt("state", auth_status);
                    mPreference.commit();

                    // The avatar loads only for a non-empty path; otherwise the image keeps what
                    // it showed before.
                    if (Avatar != null && !"".equals(Avatar)) {
                        conver(Avatar, imageHead);
                    }

                    if ("".equals(Name)) {
                        nameText.setText("暂无昵称");
                    } else {
                        nameText.setText(Name);
                    }

                    il_butiejindu_phoneText.setText(mobile);

                    // Opaque grey in ARGB.
                    il_butiejindu_right.setTextColor(0xff999999);

                    //未认证
                    if (10 == auth_status || auth_status == 0) {
                        il_butiejindu_right.setText("未认证");
                    }
                    //认证中
                    else if (20 == auth_status) {
                        il_butiejindu_right.setText("认证中");
                    }
                    //认证不通过
                    else if (24 == auth_status) {
                        il_butiejindu_right.setText("认证未通过");
                    }
                    //已启用
                    else if (30 == auth_status) {
                        il_butiejindu_right.setText("已认证已启用");
                    }
                    //已停用
                    else if (40 == auth_status) {
                        il_butiejindu_right.setText("已认证已停用");
                    }
                    // After a login for verification, the first successful profile opens the
                    // verification screen once. The flag is cleared first, so later replies do not
                    // reopen it.
                    if (if_renzheng) {
                        if_renzheng = false;
                        intentMessage();
                    }
                    break;
            }
        } else {
            ShowMessage.showToast(getActivity(), "抱歉未找到您所需要的数据");
        }

    }

    // 用Glide加载头像
    private void conver(String path, CircleImageView imageView) {
        // An IllegalArgumentException when starting the load is dropped, leaving the image
        // unchanged.
        try {
            //dontAnimate()不使用动画
            Glide.with(getActivity())
                    .load(path)
                    .dontAnimate()
                    .fitCenter()
                    .into(imageView);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Must run before onResume, which uses mPreference, nameText and mButton.
        intent = new Intent();
        mPreference = new PreferenceService(getActivity());
        mPreference.open("login_message");
        user_key = mPreference.getString("user_key", ""); // 用户验证码
        bundle = new Bundle();
        topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);

        imageHead = (CircleImageView) topLayout.findViewById(R.id.imageHead);
        nameText = (TextView) topLayout.findViewById(R.id.nameText);
        il_butiejindu = (LinearLayout) view.findViewById(R.id.il_butiejindu);

        // The rows share one item layout: its star is hidden, the title is set and the arrow is
        // restyled per row.
        il_butiejindu.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        il_butiejindu_phoneText = (TextView) view.findViewById(R.id.phoneText);
        il_butiejindu_titleText = (TextView) il_butiejindu.findViewById(R.id.titleText);
        il_butiejindu_titleText.setText("工作人员认证");
        il_butiejindu_right = (TextView) il_butiejindu.findViewById(R.id.rightResultText11);
        il_butiejindu.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_butiejindu.setOnClickListener(this);
        il_version = (LinearLayout) view.findViewById(R.id.il_version);

        il_version.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        il_version_titleText = (TextView) il_version.findViewById(R.id.titleText);
        il_version_titleText.setText("当前版本");

        TextView rightResultText11 = (TextView) il_version.findViewById(R.id.rightResultText11);
        //设置版本号显示
        PackageInfo mInfo = AppTools.getVersion(getActivity());
        // When no package info is returned, the version text stays as the layout has it.
        if (mInfo != null) {
            String local_version_name = mInfo.versionName;
            rightResultText11.setText("V" + local_version_name);
        }
        il_version.findViewById(R.id.driver).setVisibility(View.GONE);
        il_version.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);

        il_wangji = (LinearLayout) view.findViewById(R.id.il_wangji);
        il_wangji.findViewById(R.id.starText).setVisibility(View.INVISIBLE);

        il_wangji_titleText = (TextView) il_wangji.findViewById(R.id.titleText);
        il_wangji_titleText.setText("更改密码");
        il_wangji.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_wangji.setOnClickListener(this);
        il_wangji.findViewById(R.id.driver).setVisibility(View.GONE);
        mButton = (Button) view.findViewById(R.id.bt_next);
        mButton.setOnClickListener(this);
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录or注销
            case R.id.bt_next:

                // 获取本地user_key
                mPreference.open("login_message");
                // The key is reread at click time instead of using the cached value.
                user_key = mPreference.getString("user_key", "");

                // 如果没有登录则去登录
                if (user_key.equals("")) {

                    // Opened without a result, unlike the other two rows, so returning from this
                    // login triggers nothing in onActivityResult.
                    IntentTools.getInstance().openActivity(LoginAct.class, getActivity());
                } else {
                    // Asks for confirmation before logging out; the dialog carries the choice from
                    // here.
                    CustomDialog.showNoticeDialog("确定要退出吗?", "确定", "取消", getActivity());
                }
                break;

            //工作人员认证
            case R.id.il_butiejindu:

                // 获取本地user_key
                mPreference.open("login_message");
                user_key = mPreference.getString("user_key", "");

                // 如果没有登录则去登录
                if (user_key.equals("")) {
                    intent.setClass(getActivity(), LoginAct.class);
                    // Code 0 makes onActivityResult set if_renzheng after a successful login.
                    startActivityForResult(intent, REQUEST_MESSAGE_CODE);
                } else {
                    intentMessage();
                }

                break;

            //修改密码
            case R.id.il_wangji:

                // 获取本地user_key
                mPreference.open("login_message");
                user_key = mPreference.getString("user_key", "");

                // 如果没有登录则去登录
                if (user_key.equals("")) {

                    intent.setClass(getActivity(), LoginAct.class);
                    startActivityForResult(intent, REQUES_CHANGE_CODE);
                } else {

                    // Opens RegisterAct with flag find_two, the same bundle onActivityResult sends
                    // after a login for this row.
                    bundle.putString("flag", "find_two");
                    IntentTools.getInstance().openActivity(getActivity(), RegisterAct.class, bundle);
                }

                break;
        }
    }

    // -------------------------------------------------------
    private void intentMessage() {

        // Joins the region ids with no separator; for example, "11", "01", "02" and "003" give
        // "110102003".
        String id_str = id_province + id_city + id_county + id_township;

        // Appending "" turns any null field into the text null rather than leaving the key null.
        bundle.putString("Avatar", Avatar + "");
        bundle.putString("Name", Name + "");
        bundle.putString("id_str", id_str + "");
        bundle.putString("id_province", id_province + "");
        bundle.putString("id_city", id_city + "");
        bundle.putString("id_county", id_county + "");
        bundle.putString("id_township", id_township + "");
        bundle.putString("now_xian_area_code", areacode + "");

        bundle.putString("role_id", role_id + "");
        bundle.putString("role_name", role_name + "");
        bundle.putInt("auth_status", auth_status);
        bundle.putString("phone", mobile + "");

        IntentTools.getInstance().openActivity(getActivity(), zhuce_GeRenAct.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        FragmentActivity mActivity = getActivity();

        // Only successful results continue; cancelled logins do nothing.
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MESSAGE_CODE:

                    mPreference.open("login_message");
                    user_key = mPreference.getString("user_key", "");
                    if (!user_key.equals("")) {
                        // Verification is not opened here. onActivityResult runs before onResume,
                        // so the request made on resume returns the new account's profile, and
                        // success then opens verification.
                        if_renzheng = true;
                    }
                    break;

                case REQUES_CHANGE_CODE:

                    mPreference.open("login_message");
                    user_key = mPreference.getString("user_key", "");
                    if (!user_key.equals("")) {

                        // Password change needs no profile data, so it opens right away.
                        bundle.putString("flag", "find_two");
                        IntentTools.getInstance().openActivity(getActivity(), RegisterAct.class, bundle);
                    }
                    break;
            }
        }
    }
}
