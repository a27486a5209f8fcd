/*
 * Shows an auditor's subsidy review progress on the home screen. The layout is inflated in
 * onCreateView, and initView binds the views and reads the stored login key and role. Each
 * onResume sends a signed stats request, and success fills in the counts, the progress ring, the
 * percentage and the message icon. Taps on the message icon or the submit button open the message
 * list or the review list.
 */
package com.ixvotor.home;

import com.alvetia.mylibrary.constants.Constant;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.alvetia.mylibrary.view.RingView;
import com.alvetia.mylibrary.yangumengapp.MobclickAgent_work;
import com.ixvotor.R;
import com.ixvotor.home.bean.HomeBean;
import com.ixvotor.message.MessageAct;
import com.ixvotor.shenhe.ShenHe_ListAct;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener, RequestData.MyCallBack {
    private TextView tv_top, tv_second, tv_yushenqing,tv_yishenhe,tv_tongguo,tv_yishenhe2;
    /**
     * Root view inflated in onCreateView. initView finds every child through it, so it must be set
     * before initView runs.
     */
    private View mView = null;
    private ImageView rightBimage = null;
    private Button bt_submit = null;
    /**
     * Created on first request and reused on later resumes. This fragment is passed as the
     * callback, so responses arrive in success.
     */
    private RequestData mRequestData = null;
    private PreferenceService mPreference = null;
    /**
     * Read from the "login_message" preferences in initView. When it is empty it is left out of
     * the request map.
     */
    private String user_key = "";
    private TextView tv_num = null;
    private RingView view = null;
    private String role_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists and before onResume calls request, so the views that success
        // writes to are already bound.
        initView();
    }

    private void initView() {
        // The deadline text uses the device's current time when the view is set up, not a value
        // from the server.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mPreference = new PreferenceService(getActivity());
        mPreference.open("login_message");//打开配置文件
        tv_top = (TextView) mView.findViewById(R.id.tv_top);
        tv_second = (TextView) mView.findViewById(R.id.tv_second);
        tv_yushenqing = (TextView) mView.findViewById(R.id.tv_yushenqing);
        tv_yishenhe = (TextView) mView.findViewById(R.id.tv_yishenhe);
        tv_tongguo = (TextView) mView.findViewById(R.id.tv_tongguo);
        tv_yishenhe2 = (TextView) mView.findViewById(R.id.tv_yishenhe2);

        tv_num = (TextView) mView.findViewById(R.id.tv_num);
        user_key = mPreference.getString("user_key", "");
        role_id = mPreference.getString("role_id", "");


        ((TextView) mView.findViewById(R.id.toolbar_title)).setText("农机补贴审核");
        rightBimage = (ImageView) mView.findViewById(R.id.rightBtn);
        rightBimage.setOnClickListener(this);

        MobclickAgent_work.getDeviceInfo(getActivity());//获取设备信息

        view = (RingView) mView.findViewById(R.id.ringView);


        tv_second.setText("截止日期：" + df.format(new Date()));

        bt_submit = (Button) mView.findViewById(R.id.bt_submit);
        // Role "1" hides the submit button and registers no listener on it. Every other role
        // value, including an empty one, shows the button and makes it clickable.
        if ("1".equals(role_id)) {
            bt_submit.setVisibility(View.GONE);
        } else {
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit.setOnClickListener(this);
        }

    }

    private void request() {
        if (mRequestData == null) {
            mRequestData = new RequestData(getActivity(), this);
        }
        mRequestData.setFlag(false, false);

        RequestParams mParams;
        Map<String, String> map = new HashMap<>();
        // If there is no key, the signature is computed over an empty map.
        if (!"".equals(user_key)) {
            map.put("user_key", user_key);
        }
        try {
            // The signed params come from the map. On IOException the error is logged and no
            // request is sent.
            mParams = UrlSignTools.getSignature(map);
            String url = Constant.baseUrl + "auditor/homestats.do";
            mRequestData.getData(url, mParams);
            LogTools.e("===>auditor/homestats.do= " + mParams);
        } catch (IOException e) {
            LogTools.e("===>auditor/homestats.do= " + e);
        }

    }

    @Override
    public void success(String json) {
        Log.e("json===", "" + json);
        //首先处理主界面的接口
        HomeBean mResult = FastJsonTools.getBean(json, HomeBean.class);
        if (mResult != null) {
            // Code 100000 shows the server message as a toast, and 111111 fills in the stats. Any
            // other code is ignored, so the views keep their earlier values.
            switch (mResult.getCode()) {
                case 100000:
                    ShowMessage.showToast(getActivity(), mResult.getMsg());
                    break;

                case 111111:
                    tv_top.setText(mResult.getAreaname()+"补贴预申请审核进度");
                    //------1.饼图的数据----
                    int total = mResult.getTotal();//预申请
                    int audited = mResult.getAudited();//已审核
                    int passed = mResult.getPassed();//通过
                    int rejected = mResult.getRejected();//拒绝

                    tv_yushenqing.setText("预申请："+total );
                    tv_yishenhe.setText("已审核："+audited );
                    tv_tongguo.setText("    通过："+passed);
                    tv_yishenhe2.setText("    拒绝："+rejected);

                    // The cast to float avoids integer division. For example, 30 audited of 120
                    // total gives 0.25.
                    float ratio=audited/(float)total;
                    // Formatting with Locale.US keeps '.' as the decimal separator, which
                    // parseFloat needs. A comma from some default locales would make it throw. The
                    // value is rounded to two places, so 0.30833 becomes 0.31.
                    float rounded =Float.parseFloat(String.format(Locale.US, "%.2f", ratio));
                    view.setAngle(rounded);
                    // The rounded ratio is scaled to a whole percentage, so 0.25 is shown as
                    // "25%".
                    int num= (int) (rounded*100);
                    tv_num.setText(num + "%");

                    //------2.是否有消息---
                    int num_msg_count = mResult.getNew_msg_count();
                    // Any count above zero switches the icon to the highlighted image, and zero
                    // restores the plain one.
                    if (num_msg_count > 0) {
                        rightBimage.setBackgroundResource(R.mipmap.messages_on);
                    } else {
                        rightBimage.setBackgroundResource(R.mipmap.messages);
                    }

                    break;
                default:
                    break;
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The stats are requested on every resume, so they refresh after returning from the
        // message or review screens.
        request();
        // This is paired with onPageEnd in onPause, so each visible period is tracked as one page
        // view.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onClick(View view) {
        // Both ids are registered in initView. rightBtn always has a listener, but bt_submit has
        // one only for roles other than "1".
        switch (view.getId()) {
            case R.id.rightBtn://消息
                IntentTools.getInstance().openActivity(MessageAct.class, getActivity());
                break;
            case R.id.bt_submit://点击开始审核
                IntentTools.getInstance().openActivity(ShenHe_ListAct.class, getActivity());
                break;

            default:
                break;
        }

    }


}
