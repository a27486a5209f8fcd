/*
 * Read-only detail screen for one recycling record. The launching Intent supplies a serialized
 * ArrayList<Baifei_bean> under "list" and an index under "poi". setUpView labels each included row
 * layout, sets hints, disables the value fields and hides the submit button. If the list has
 * entries, ininWeight copies the chosen record into the rows. The voucher image is loaded with
 * Glide, and tapping it opens SingleBigPicAct with its path. The activity joins two
 * CustomApplication lists in onCreate and leaves both in onDestroy.
 */
package com.ixvotor.shenhe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ShowUserPop;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.ixvotor.R;
import com.ixvotor.subsidy.SingleBigPicAct;
import com.ixvotor.subsidy.bean.Baifei_bean;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 回收
 */
public class HuishouAct2 extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; setUpView makes it GONE, so the bind has to happen
     * before setUpView runs.
     */
    @Bind(R.id.bt_submit)
    Button bt_submit;
    /**
     * 回收证明编号
     */
    private LinearLayout il_baofeixinxi;
    /**
     * Each row is a container LinearLayout plus the value view found inside it: typed rows use an
     * EditText with id rightResultText, picker-style rows use a TextView with id
     * rightResultText11.
     */
    private EditText il_baofeixinxi_rightResultText;
    /**
     * 机具类别
     */
    private LinearLayout il_jiju_big;
    private TextView il_jiju_big_rightResultText;
    /**
     * 报废补贴额
     */
    private LinearLayout il_price;
    private EditText il_price_rightResultText;
    /**
     * 机具型号
     */
    private LinearLayout il_jiju_model;
    private EditText il_jiju_model_rightResultText;
    /**
     * 初次登记日期
     */
    private LinearLayout il_cengter;
    private TextView il_cengter_rightResultText = null;
    /**
     * 出厂编号
     */
    private LinearLayout il_chuchang;
    private EditText il_chuchang_rightResultText;
    /**
     * 发动机号
     */
    private LinearLayout il_fadongji;
    private EditText il_fadongji_rightResultText;
    /**
     * 底盘(车架)号码
     */
    private LinearLayout il_chejia = null;
    private EditText il_chejia_rightResultText = null;
    /**
     * 牌照号码
     */
    private LinearLayout il_paizhao;
    private EditText il_paizhao_rightResultText;
    /**
     * 回收时间
     */
    private LinearLayout il_huishou_cengter;
    private TextView il_huishou_cengter_rightResultText;
    /**
     * 回收单位
     */
    private LinearLayout il_danwei;
    private EditText il_danwei_rightResultText;
    /**
     * 经办人
     */
    private LinearLayout il_jingbanren;
    private EditText il_jingbanren_rightResultText;
    /**
     * 凭证图片显示
     */
    private ImageView iv_ID2_baofei = null;
    /**
     * 出厂时间
     */
    private LinearLayout il_chuchang_cengter;
    private TextView il_chuchang_cengter_rightResultText;
    /**
     * 弹出窗口
     */
    private ShowUserPop showUserPop = null;
    /**
     * 凭证图片
     */
    private String pingztp = "";
    //SharedPreferences文件
    private PreferenceService mPreferences = null;

    /**
     * The record at index poi in baifei_list, kept after ininWeight fills the rows.
     */
    private Baifei_bean baifei_bean = null;
    private ArrayList<Baifei_bean> baifei_list = null;
    /**
     * First holds the launching Intent; onClick later replaces it with the Intent that opens the
     * picture screen.
     */
    private Intent intent = null;
    /**
     * Defaults to 0 when the Intent has no "poi" extra, so the first record is shown.
     */
    private int poi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subsidy_includ3, R.string.title_baofei);
        // Must follow setContentView so bt_submit can be found in the inflated layout.
        ButterKnife.bind(this);
        CustomApplication.getInstance().addGroupActivity(this);
        // Registered in a second CustomApplication list as well; onDestroy removes it from both.
        CustomApplication.getInstance().addLsActivity(this);
        setUpView();
    }

    @Override
    protected void setUpView() {
        // Starts empty so the list is non-null if reading the extras throws; a missing "list"
        // extra instead sets it to null, which the check near the end of setUpView handles.
        baifei_list = new ArrayList<Baifei_bean>();
        mPreferences = new PreferenceService(this);
        mPreferences.open("login_message");
        // Any exception is swallowed. If the list read fails after getIntExtra succeeded, poi
        // keeps its value and the list stays empty.
        try {
            intent = getIntent();
            poi = intent.getIntExtra("poi", 0);
            baifei_list = (ArrayList<Baifei_bean>) intent.getSerializableExtra("list");
        } catch (Exception e) {
        }
        // Every row follows the same steps: find the container, set its titleText label, take its
        // value view, disable editing and set a hint.
        il_baofeixinxi = (LinearLayout) findViewById(R.id.il_baofeixinxi);
        ((TextView) il_baofeixinxi.findViewById(R.id.titleText)).setText("回收证明编号");
        il_baofeixinxi_rightResultText = (EditText) il_baofeixinxi.findViewById(R.id.rightResultText);
        il_baofeixinxi_rightResultText.setEnabled(false);
        il_baofeixinxi_rightResultText.setHint("请填写回收证明编号");

        il_jiju_big = (LinearLayout) findViewById(R.id.il_jiju_big);
        ((TextView) il_jiju_big.findViewById(R.id.titleText)).setText("机具类别");
        il_jiju_big_rightResultText = (TextView) il_jiju_big.findViewById(R.id.rightResultText11);
        il_jiju_big_rightResultText.setHint("请选择机具类别");
        // The arrow is hidden, and onClick has no case for this row's id, so a tap only reaches
        // BaseActivity's onClick.
        il_jiju_big.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        il_jiju_big.setOnClickListener(this);

        il_price = (LinearLayout) findViewById(R.id.il_price);
        // Hides this row's starText marker; rows such as 回收证明编号 and 机具类别 keep theirs.
        il_price.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_price.findViewById(R.id.titleText)).setText("报废补贴额");
        il_price_rightResultText = (EditText) il_price.findViewById(R.id.rightResultText);
        il_price_rightResultText.setEnabled(false);
        // With the 元 unit label, the hint reads as 0 元 whenever the record's subsidy amount is
        // empty, because ininWeight then leaves the field blank.
        il_price_rightResultText.setHint("0");
        ((TextView) il_price.findViewById(R.id.tv_Company)).setText("元");

        il_jiju_model = (LinearLayout) findViewById(R.id.il_jiju_model);
        ((TextView) il_jiju_model.findViewById(R.id.titleText)).setText("机具型号");
        il_jiju_model_rightResultText = (EditText) il_jiju_model.findViewById(R.id.rightResultText);
        il_jiju_model_rightResultText.setEnabled(false);
        il_jiju_model_rightResultText.setHint("请填写机具型号");

        il_cengter = (LinearLayout) findViewById(R.id.il_cengter_agree);
        ((TextView) il_cengter.findViewById(R.id.titleText)).setText("初次登记日期");
        il_cengter_rightResultText = (TextView) il_cengter.findViewById(R.id.rightResultText11);
        il_cengter_rightResultText.setHint("请选择初次登记日期");
        il_cengter.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // The driver view is hidden on this row, as on the factory-date row and the 经办人 row.
        il_cengter.findViewById(R.id.driver).setVisibility(View.GONE);
        il_cengter.setOnClickListener(this);

        il_chuchang = (LinearLayout) findViewById(R.id.il_chuchang);
        il_chuchang.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_chuchang.findViewById(R.id.titleText)).setText("出厂编号");
        il_chuchang_rightResultText = (EditText) il_chuchang.findViewById(R.id.rightResultText);
        il_chuchang_rightResultText.setEnabled(false);
        il_chuchang_rightResultText.setHint("请填写出厂编号");

        il_fadongji = (LinearLayout) findViewById(R.id.il_fadongji);
        il_fadongji.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_fadongji.findViewById(R.id.titleText)).setText("发动机号");
        il_fadongji_rightResultText = (EditText) il_fadongji.findViewById(R.id.rightResultText);
        il_fadongji_rightResultText.setEnabled(false);
        il_fadongji_rightResultText.setHint("请填写发动机号");

        il_chejia = (LinearLayout) findViewById(R.id.il_chejia);
        il_chejia.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_chejia.findViewById(R.id.titleText)).setText("底盘(车架)号码");
        il_chejia_rightResultText = (EditText) il_chejia.findViewById(R.id.rightResultText);
        il_chejia_rightResultText.setEnabled(false);
        il_chejia_rightResultText.setHint("请填写底盘(车架)号码");

        il_paizhao = (LinearLayout) findViewById(R.id.il_paizhao);
        il_paizhao.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_paizhao.findViewById(R.id.titleText)).setText("牌照号码");
        il_paizhao_rightResultText = (EditText) il_paizhao.findViewById(R.id.rightResultText);
        il_paizhao_rightResultText.setEnabled(false);
        il_paizhao_rightResultText.setHint("请填写牌照号码");

        il_chuchang_cengter = (LinearLayout) findViewById(R.id.il_chuchang_cengter);
        il_chuchang_cengter.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ((TextView) il_chuchang_cengter.findViewById(R.id.titleText)).setText("机具出厂时间");
        il_chuchang_cengter_rightResultText = (TextView) il_chuchang_cengter.findViewById(R.id.rightResultText11);
        il_chuchang_cengter_rightResultText.setHint("请选择机具出厂时间");
        // Unlike the 机具类别 and 初次登记日期 rows, this date value view is also disabled.
        il_chuchang_cengter_rightResultText.setEnabled(false);
        il_chuchang_cengter.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        il_chuchang_cengter.findViewById(R.id.driver).setVisibility(View.GONE);
        il_chuchang_cengter.setOnClickListener(this);

        il_huishou_cengter = (LinearLayout) findViewById(R.id.il_huishou_cengter);
        ((TextView) il_huishou_cengter.findViewById(R.id.titleText)).setText("机具回收时间");
        il_huishou_cengter_rightResultText = (TextView) il_huishou_cengter.findViewById(R.id.rightResultText11);
        il_huishou_cengter_rightResultText.setHint("请选择机具回收时间");
        il_huishou_cengter_rightResultText.setEnabled(false);
        il_huishou_cengter.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        il_huishou_cengter.setOnClickListener(this);

        il_danwei = (LinearLayout) findViewById(R.id.il_danwei);
        ((TextView) il_danwei.findViewById(R.id.titleText)).setText("回收单位");
        il_danwei_rightResultText = (EditText) il_danwei.findViewById(R.id.rightResultText);
        il_danwei_rightResultText.setEnabled(false);
        il_danwei_rightResultText.setHint("请填写回收单位");

        il_jingbanren = (LinearLayout) findViewById(R.id.il_jingbanren);
        ((TextView) il_jingbanren.findViewById(R.id.titleText)).setText("经办人");
        il_jingbanren_rightResultText = (EditText) il_jingbanren.findViewById(R.id.rightResultText);
        il_jingbanren_rightResultText.setHint("请填写经办人");
        il_jingbanren_rightResultText.setEnabled(false);
        il_jingbanren.findViewById(R.id.driver).setVisibility(View.GONE);

        iv_ID2_baofei = (ImageView) findViewById(R.id.iv_ID2_baofei);
        iv_ID2_baofei.setOnClickListener(this);

        // The button stays in the layout but is hidden.
        bt_submit.setVisibility(View.GONE);
        // With no records, the rows keep only their hints and no image is loaded.
        if (baifei_list == null || baifei_list.size() == 0) {
        } else {
            ininWeight();
        }
    }


    /**
     * 用选中的报废记录填充各项
     */
    private void ininWeight() {
        // poi has to be a valid index into the list: for example, poi 3 with a two-record list
        // throws IndexOutOfBoundsException here.
        baifei_bean = baifei_list.get(poi);
        // An empty subsidy amount leaves the field blank under its "0" hint.
        if (!"".equals(baifei_bean.getBaofbute())) {
            il_price_rightResultText.setText(baifei_bean.getBaofbute());
        }
        if (!"".equals(baifei_bean.getBaofchucbh())) {
            il_chuchang_rightResultText.setText(baifei_bean.getBaofchucbh());
        } else {
            // Optional identifiers and the factory date show 无 when empty. The remaining fields
            // leave the row blank so its hint shows.
            il_chuchang_rightResultText.setText("无");
        }
        if (!"".equals(baifei_bean.getBaofadjh())) {
            il_fadongji_rightResultText.setText(baifei_bean.getBaofadjh());
        } else {
            il_fadongji_rightResultText.setText("无");
        }
        if (!"".equals(baifei_bean.getBaofdiph())) {
            il_chejia_rightResultText.setText(baifei_bean.getBaofdiph());
        } else {
            il_chejia_rightResultText.setText("无");
        }
        if (!"".equals(baifei_bean.getBaofpaizh())) {
            il_paizhao_rightResultText.setText(baifei_bean.getBaofpaizh());
        } else {
            il_paizhao_rightResultText.setText("无");
        }
        if (!"".equals(baifei_bean.getBaofchucrq())) {
            il_chuchang_cengter_rightResultText.setText(baifei_bean.getBaofchucrq());
        } else {
            il_chuchang_cengter_rightResultText.setText("无");
        }
        if (!"".equals(baifei_bean.getPingzbh())) {
            il_baofeixinxi_rightResultText.setText(baifei_bean.getPingzbh());//回收证明编号
        }
        // The test checks the category code getBaofpmbh, but the name getBaofpm is what gets
        // shown, so the name appears only when the code is non-empty.
        if (!"".equals(baifei_bean.getBaofpmbh())) {
            il_jiju_big_rightResultText.setText(baifei_bean.getBaofpm());//机具名称
        }
        if (!"".equals(baifei_bean.getBaofjijxh())) {
            il_jiju_model_rightResultText.setText(baifei_bean.getBaofjijxh());//机具型号
        }
        if (!"".equals(baifei_bean.getBaofdengjirq())) {
            il_cengter_rightResultText.setText(baifei_bean.getBaofdengjirq());//初次登记日期
        }
        if (!"".equals(baifei_bean.getBaofhuisrq())) {
            il_huishou_cengter_rightResultText.setText(baifei_bean.getBaofhuisrq());//回收日期
        }
        if (!"".equals(baifei_bean.getBaofhuisdw())) {
            il_danwei_rightResultText.setText(baifei_bean.getBaofhuisdw());//回收单位
        }
        if (!"".equals(baifei_bean.getBaofjingbr())) {
            il_jingbanren_rightResultText.setText(baifei_bean.getBaofjingbr());//经办人
        }
        pingztp = baifei_bean.getPingztp();//凭证
        // An empty path skips loading, leaving the ImageView as the layout defines it.
        if ("".equals(pingztp)) {
        } else {
            // A fresh random signature on every call, plus DiskCacheStrategy.NONE, gives each load
            // a new cache key, so the image is fetched again each time ininWeight runs.
            Glide.with(this)
                    .load(pingztp)
                    .crossFade()
                    .signature(new StringSignature(UUID.randomUUID() + ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_ID2_baofei);
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; then only the voucher image has its own case here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_ID2_baofei:
                // Without a voucher path, tapping the image does nothing.
                if ("".equals(pingztp)) {
                } else {
                    intent = new Intent();
                    // SingleBigPicAct receives the same URL or path that Glide loaded, under the
                    // "path" key.
                    intent.putExtra("path", pingztp);
                    intent.setClass(this, SingleBigPicAct.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup if one exists, so it is not left on screen while the activity is
        // paused.
        if (showUserPop != null) {
            showUserPop.disPop();
        }
    }

    /**
     * 摧毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in onCreate; dropping either removal would leave this
        // activity in that list after it is destroyed.
        CustomApplication.getInstance().remove(this);
        CustomApplication.getInstance().removeLsActivity(this);
    }
}
