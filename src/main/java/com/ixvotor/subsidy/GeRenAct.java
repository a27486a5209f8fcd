/*
 * First step of editing an application, read-only. It parses the saved application detail JSON
 * from the Constant.ON_UP preferences into a Three_Progress_bean, switches the labels between
 * person and organization by personflag, and fills the text views, showing null values as empty
 * text. Next opens JiJuAct with the same apply_id. The activity joins two application-level
 * activity groups in onCreate and leaves both in onDestroy.
 */
package com.ixvotor.subsidy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.Three_Progress_bean;

/**
 * 修改申请第一步：申请人信息（取 on_up 中保存的申请详情），下一步进入机具信息修改
 */
public class GeRenAct extends BaseActivity implements View.OnClickListener {
    private TextView tv_name_title, tv_name, tv_sex, tv_idcard_title, tv_idcard, tv_phone, tv_area, tv_idaddress;
    private View ll_sex;
    private Button bt_next;
    /**
     * Opened on Constant.ON_UP in initData; the JSON read from it is the one this screen shows.
     */
    private PreferenceService mPreferences = null;
    private Three_Progress_bean mBean = null;
    /**
     * The "" default is replaced in onCreate by getStringExtra, which gives null if the intent
     * lacks apply_id.
     */
    private String apply_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren, R.string.title_geren);
        CustomApplication.getInstance().addGroupActivity(this);
        // The second group registration is undone by removeLsActivity in onDestroy.
        CustomApplication.getInstance().addLsActivity(this);
        apply_id = getIntent().getStringExtra("apply_id");
        // Views must be looked up before initData, which writes into them.
        setUpView();
        initData();
    }

    @Override
    protected void setUpView() {
        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_sex = findViewById(R.id.ll_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_idcard_title = (TextView) findViewById(R.id.tv_idcard_title);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_idaddress = (TextView) findViewById(R.id.tv_idaddress);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
    }

    private void initData() {
        mPreferences = new PreferenceService(this);
        mPreferences.open(Constant.ON_UP);
        // Empty when nothing is saved under json.
        String json = mPreferences.getString("json", "");
        LogTools.e("===>GeRenAct json = " + json);
        mBean = FastJsonTools.getBean(json, Three_Progress_bean.class);
        // If parsing yields null, the views keep the texts from the layout.
        if (mBean != null) {
            // Only the exact string 0 selects the person labels and shows the sex row; any other
            // value, including null, switches to the organization labels and hides it.
            if ("0".equals(mBean.getPersonflag())) {
                tv_name_title.setText("姓    名");
                tv_idcard_title.setText("身份证号");
                ll_sex.setVisibility(View.VISIBLE);
            } else {
                tv_name_title.setText("组织机构名称");
                tv_idcard_title.setText("组织机构代码");
                ll_sex.setVisibility(View.GONE);
            }
            tv_name.setText(str(mBean.getName()));
            tv_sex.setText(str(mBean.getSex()));
            tv_idcard.setText(str(mBean.getIdcard()));
            tv_phone.setText(str(mBean.getPhone()));
            // Example: sheng A, shi B and a null xian give AB plus the remaining parts, because
            // str turns each null into an empty string.
            tv_area.setText(str(mBean.getSheng()) + str(mBean.getShi()) + str(mBean.getXian())
                    + str(mBean.getXiangz()) + str(mBean.getCun()));
            tv_idaddress.setText(str(mBean.getIdaddressdetail()));
        }
    }

    /**
     * Keeps the text null from showing when fields are concatenated, as in the area line.
     */
    private String str(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity first, before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_next:
                Intent intent = new Intent(this, JiJuAct.class);
                // The apply_id is passed on unchanged, so it is null in JiJuAct as well if it was
                // missing here.
                intent.putExtra("apply_id", apply_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomApplication.getInstance().remove(this);
        CustomApplication.getInstance().removeLsActivity(this);
    }
}
