/*
 * Edits the machine part of a subsidy application saved earlier as JSON in the Constant.ON_UP
 * preferences, then submits the whole application. onCreate runs setUpView, which wires the
 * labeled rows and the two photo strips, and then initData, which parses the saved JSON and fills
 * the rows through setView. Picker screens answer in onActivityResult, where each new choice
 * clears the rows that depend on it; photo uploads and strip edits report through mHandler by
 * message code. A changed serial list or price sends a recalculation, the submit button sends the
 * full application, and success tells their replies apart.
 */
package com.ixvotor.subsidy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.network.PostImage;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.recyclerview.NoScrollRecyclerView;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.alvetia.mylibrary.view.ChangeDatePopwindow;
import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.adapter.DanXuanjingxiaoshangAct;
import com.ixvotor.adapter.DuoXuanAct;
import com.ixvotor.shenhe.ShenHeDetailsAct;
import com.ixvotor.shenhe.ShenHe_ListAct;
import com.ixvotor.subsidy.adapter.HorizonAdapter_bianhao;
import com.ixvotor.subsidy.adapter.HorizontalImageAdapter;
import com.ixvotor.subsidy.adapter.HorizontalImage_BaoFei_Adapter;
import com.ixvotor.subsidy.bean.Baifei_bean;
import com.ixvotor.subsidy.bean.BuTieEbean;
import com.ixvotor.subsidy.bean.BuyMachineact_bean;
import com.ixvotor.subsidy.bean.Three_Progress_bean;
import com.ixvotor.subsidy.bean.category_bean;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, upload progress, request replies, request failures and
 * dialog buttons, so every callback reads and writes the same fields declared below.
 */
public class JiJuAct extends BaseActivity implements View.OnClickListener, PostImage.OnUploadProcessListener, RequestData.MyCallBack, CustomDialog.MyDialog, RequestData.FailureCallBack {
    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so setUpView, which registers
     * click listeners on them, must run after binding.
     */
    @Bind(R.id.bt_upnext)
    Button bt_upnext;
    @Bind(R.id.bt_submit)
    Button bt_submit;
    /**
     * Request code for the invoice upload screen; the oneLinear case in onActivityResult reads the
     * photo path and invoice number that screen returns.
     */
    private static final int oneLinear = 6;
    private EditText price_edit, num_edit, buyprice_edit, sheng_price_edit, baofeiprice_edit, butieprice_edit;
    private TextView jiju_text, jiju_text_hint, zidong_text, jingxiaoshang_text_hint, cengter_hint, jingxiaoshang_text, jiju_model_hint, jiju_model_text, jiju_bianhao_hint, jiju_bianhao_text, cengter_text, qiye_text, qiye_text_hint;
    private LinearLayout il_jiju_big, il_cengter, il_num, il_zidong, il_price, il_jiju_model, il_jiju_gonglv, il_buyprice, il_sheng_price, il_baofeiprice, il_butieprice, il_jiju_qiye, il_jingxiaoshang;
    private LinearLayout il_nowcenterprice = null;
    private EditText nowcenterprice_edit = null;
    /**
     * Serial-entry strip inside the serial row; the two RecyclerViews below hold the scrap and
     * invoice photos, and setUpView gives each of the three a horizontal LinearLayoutManager.
     */
    private NoScrollRecyclerView recyclerview = null;
    private RecyclerView baofei_gridView = null;
    private HorizontalImageAdapter mDmAdapter = null;
    private RecyclerView fapiao_gridView;
    /**
     * Opened on Constant.ON_UP to read the draft JSON, and reused by success to clear that store
     * after a good submit; mPreference below is a separate handle for login data.
     */
    private PreferenceService mPreferences = null;
    /**
     * Static, so it is shared by every instance of this screen; jindu creates and shows it before
     * an upload, and handler cases 99 and 100 dismiss it and set it back to null so a later
     * message does not dismiss it twice.
     */
    private static Dialog mLoading = null;
    private String user_key = "";
    /**
     * Reused by several click handlers and callbacks to launch screens; each use overwrites it
     * before starting the next screen.
     */
    private Intent intent = null;
    private static final int twoLinear = 10;
    /**
     * Receives upload results and strip edits by message code, with arg1 carrying a list index
     * where one is needed. The no-argument Handler binds to the looper of the thread that builds
     * the activity, the main thread, so the cases may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A NullPointerException in any case, for example from an adapter not yet created, is
            // caught below and printed, so one bad message does not crash the screen.
            try {
                int what = message.what;
                int poi = message.arg1;
                switch (what) {
                    case 99:
                        if (mLoading != null) {
                            mLoading.dismiss();
                            mLoading = null;
                        }
                        ShowMessage.showToast(JiJuAct.this, "请重新上传！");
                        break;
                    case 100://图片返回
                        if (mLoading != null) {
                            mLoading.dismiss();
                            mLoading = null;
                        }
                        String str = (String) message.obj;
                        // Only invoice uploads (swich_num 3, set by the invoice strip's click) add
                        // an entry; a scrap-strip click sets 4 and its uploads only get the toast.
                        // Entries stop at five: with four stored a fifth is added, with five the
                        // new image is dropped but the success toast still shows.
                        if (3 == swich_num) {//发票
                            if (5 > fapjson.size()) {
                                fapjsonbean = new BuyMachineact_bean.Fapjson();
                                fapjsonbean.setFaph(fapiao_bianhao);
                                fapjsonbean.setFaptp(str);
                                fapjson.add(fapjsonbean);
                            }
                            Log.e("===>出厂编号-----= ", mResultRepairTypeList.toString() + "WWW" + mResultRepairTypeList.size());
                            mDmAdapter.setfapjson(fapjson);
                            mDmAdapter.update();
                            mDmAdapter.setHandler(mHandler);
                            fapiao_gridView.setAdapter(mDmAdapter);
                        }
                        ShowMessage.showToast(JiJuAct.this, "图片上传成功！");
                        Log.e("图片返回 = ", str);
                        break;
                    // Removes the serial entry at arg1, sets the quantity to the remaining count
                    // and, when a price is typed and at least one entry remains, asks the server
                    // to recompute the subsidy. Example: three entries, remove index 1, quantity
                    // becomes 2 and a request goes out with shul 2; removing the last entry sends
                    // nothing.
                    case 1:
                        if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
                            mResultRepairTypeList.remove(poi);
                            num_shulaing = mResultRepairTypeList.size();
                            num_edit.setText("" + num_shulaing);
                            Log.e("===>出厂编号-----= ", mResultRepairTypeList.toString() + "WWW" + mResultRepairTypeList.size());
                        }
                        mAdapter_mingpai.setHandler(mHandler);
                        mAdapter_mingpai.notifyDataSetChanged();
                        String price_text = price_edit.getText().toString();
                        if (!"".equals(price_text) && num_shulaing != 0) {
                            RequestData(price_text, "" + num_shulaing, machineinfo_id);
                        }
                        break;
                    // Opens the scrap screen with request 44, the same code the scrap strip uses,
                    // so its result lands in the same onActivityResult case.
                    case 3:
                        intent = new Intent(JiJuAct.this, HuishouAct.class);
                        startActivityForResult(intent, 44);
                        break;
                    // Shows a central subsidy amount passed as a string in message.obj.
                    case 4:
                        String centerprice = (String) message.obj;
                        nowcenterprice_edit.setText(centerprice);
                        break;
                    // Removes the invoice at arg1 and rebinds the strip; with an empty list
                    // nothing is removed but the strip is still rebound.
                    case 5:
                        if (fapjson != null && fapjson.size() != 0) {
                            fapjson.remove(poi);
                        }
                        mDmAdapter.update();
                        mDmAdapter.setHandler(mHandler);
                        mDmAdapter.setfapjson(fapjson);
                        fapiao_gridView.setAdapter(mDmAdapter);
                        Log.e("===>出厂编号-----= ", mResultRepairTypeList.toString() + "WWW" + mResultRepairTypeList.size());
                        break;
                    case 6:
                        try {
                            mbaofeiAdapter.notifyDataSetChanged();
                            Log.e("图片刷新 = ", "");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Removes the scrap entry at arg1 and recomputes the scrap total as the sum of
                    // each remaining entry's getBaofbute, each parsed with Integer.parseInt.
                    // Example: entries 300 and 500, removing index 0 leaves 500; removing the only
                    // entry runs the loop zero times and shows 0.
                    case 7:
                        try {
                            int number = message.arg1;
                            if (baifei_list != null && baifei_list.size() != 0) {
                                baifei_list.remove(number);
                                mbaofeiAdapter.update();
                                mbaofeiAdapter.setHandler(mHandler);
                                mbaofeiAdapter.pid_list(baifei_list);
                                baofei_gridView.setAdapter(mbaofeiAdapter);
                                Baofbute = 0;
                                // Baofbute was reset just above, so the loop sums the remaining
                                // entries from zero rather than adding to the old total.
                                for (int i = 0; i < baifei_list.size(); i++) {
                                    Baofbute = Integer.parseInt("" + baifei_list.get(i).getBaofbute()) + Baofbute;
                                }
                                baofeiprice_edit.setText("" + Baofbute);
                            } else {
                                baofeiprice_edit.setText("0");
                            }
                            Log.e("图片刷新del = ", "");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            mDmAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Posted by HideSoftInput when the keyboard closes with a price typed;
                    // recomputes only when the quantity is above zero.
                    case 11:
                        String price = price_edit.getText().toString();
                        if (!"".equals(price) && num_shulaing != 0) {
                            RequestData(price, "" + num_shulaing, machineinfo_id);
                        }

                        break;
                    default:
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Category ids and names at three levels from the category picker or the saved JSON; type_id,
     * the last level, is sent as category_id to the factory and model pickers.
     */
    private String type_id = "", small_id = "", big_id = "", type_name = "", big_name = "", small_name = "";
    private PreferenceService mPreference;
    /**
     * factory_id, business_id and machineinfo_id are the chosen factory, distributor and model
     * ids; they gate and filter the later pickers and go into the requests.
     */
    private String str_object = "", factory_id = "", business_id = "", fenDMC = "", machineinfo_id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jiju, R.string.title_shenqing);
        // Order matters: binding fills the two buttons that setUpView uses, and setUpView creates
        // the adapters, lists and json string that initData and setView rely on.
        ButterKnife.bind(this);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
        CustomApplication.getInstance().addGroupActivity(this);
        // Identifies the application being edited; it is sent with submit and, on success, handed
        // on as application_id to the details screen.
        apply_id = getIntent().getStringExtra("apply_id");
        // The static positions that the invoice and scrap strips treat as their add slot start at
        // zero for each new screen.
        Constant.max_other = 0;
        Constant.max_other_baofei = 0;
        setUpView();
        initData();

    }

    /**
     * When parsing yields null the form stays empty and the scrap strip has no adapter until a
     * scrap result arrives in case 44; the invoice strip already has one from initfapiao_View.
     */
    private void initData() {
        purchase_informationact_beans = FastJsonTools.getBean(json, Three_Progress_bean.class);
        if (purchase_informationact_beans != null) {
            setView(purchase_informationact_beans);
            fapiao_gridView.setAdapter(mDmAdapter);
            baofei_gridView.setAdapter(mbaofeiAdapter);
        }
    }

    /**
     * Opens two preference stores: login_message for the user_key, which only submit sends, and
     * Constant.ON_UP for the draft JSON. The three lists start empty so handlers and validation
     * have a list even before setView replaces them.
     */
    @Override
    protected void setUpView() {
        bt_upnext.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        mPreference = new PreferenceService(this);
        mPreference.open("login_message");
        user_key = mPreference.getString("user_key", "");
        mPreferences = new PreferenceService(this);
        mPreferences.open(Constant.ON_UP);
        json = mPreferences.getString("json", "");
        Log.e("FastJsonTools", "" + json);
        fapjson = new ArrayList<BuyMachineact_bean.Fapjson>();
        baifei_list = new ArrayList<Baifei_bean>();
        mResultRepairTypeList = new ArrayList<jinfxiaoshang_bean.Distributors>();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives a 1-based month.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Every row is a container whose children reuse the same ids (titleText, rightResultText11
        // or rightResultText, arrowImage, starText, tv_Company), so each lookup goes through its
        // row rather than the activity.
        il_jiju_big = (LinearLayout) findViewById(R.id.il_jiju_big);
        jiju_text_hint = (TextView) il_jiju_big.findViewById(R.id.titleText);
        jiju_text_hint.setText("机具类别");
        jiju_text = (TextView) il_jiju_big.findViewById(R.id.rightResultText11);
        jiju_text.setHint("请选择机具类别");
        il_jiju_big.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jiju_big.setOnClickListener(this);

        il_jiju_qiye = (LinearLayout) findViewById(R.id.il_jiju_qiye);
        qiye_text_hint = (TextView) il_jiju_qiye.findViewById(R.id.titleText);
        qiye_text_hint.setText("生产企业");
        qiye_text = (TextView) il_jiju_qiye.findViewById(R.id.rightResultText11);
        qiye_text.setHint("请选择生产企业");
        il_jiju_qiye.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jiju_qiye.setOnClickListener(this);

        il_jingxiaoshang = (LinearLayout) findViewById(R.id.il_jingxiaoshang);
        jingxiaoshang_text_hint = (TextView) il_jingxiaoshang.findViewById(R.id.titleText);
        jingxiaoshang_text_hint.setText("经销商");
        jingxiaoshang_text = (TextView) il_jingxiaoshang.findViewById(R.id.rightResultText11);
        jingxiaoshang_text.setHint("请选择经销商");
        il_jingxiaoshang.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jingxiaoshang.setOnClickListener(this);

        il_jiju_model = (LinearLayout) findViewById(R.id.il_jiju_model);
        jiju_model_hint = (TextView) il_jiju_model.findViewById(R.id.titleText);
        jiju_model_hint.setText("机具型号");
        jiju_model_text = (TextView) il_jiju_model.findViewById(R.id.rightResultText11);
        jiju_model_text.setHint("请选择机具型号");
        il_jiju_model.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jiju_model.setOnClickListener(this);
        il_jiju_gonglv = (LinearLayout) findViewById(R.id.il_jiju_gonglv);
        // Serial numbers show as a horizontal list inside the serial row; its adapter is attached
        // only once entries exist, in setView, in the serial result or by clearBianhao.
        recyclerview = (NoScrollRecyclerView) il_jiju_gonglv.findViewById(R.id.recyclerview);
        recyclerview.setVisibility(View.VISIBLE);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerview.setLayoutManager(manager2);
        jiju_bianhao_hint = (TextView) il_jiju_gonglv.findViewById(R.id.titleText);
        jiju_bianhao_hint.setText("出厂编号/发动机号");
        jiju_bianhao_text = (TextView) il_jiju_gonglv.findViewById(R.id.rightResultText11);
        jiju_bianhao_text.setHint("请选择");
        il_jiju_gonglv.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jiju_gonglv.setOnClickListener(this);
        il_cengter = (LinearLayout) findViewById(R.id.il_cengter);
        cengter_hint = (TextView) il_cengter.findViewById(R.id.titleText);
        cengter_hint.setText("购机日期");
        cengter_text = (TextView) il_cengter.findViewById(R.id.rightResultText11);
        il_cengter.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_cengter.setOnClickListener(this);
        il_price = (LinearLayout) findViewById(R.id.il_price);
        TextView il_price_titleText = (TextView) il_price.findViewById(R.id.titleText);
        il_price_titleText.setText("销售总价");
        price_edit = (EditText) il_price.findViewById(R.id.rightResultText);
        price_edit.setHint("请填写销售总价");
        TextView il_price_tv_Company = (TextView) il_price.findViewById(R.id.tv_Company);
        il_price_tv_Company.setText("  元");
        il_price.findViewById(R.id.driver).setVisibility(View.GONE);
        price_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        // The invoice strip gets its adapter and click rule in initfapiao_View, which must follow
        // the adapter's creation here; the scrap strip below follows the same order.
        fapiao_gridView = (RecyclerView) findViewById(R.id.fapiao_gridView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        mDmAdapter = new HorizontalImageAdapter(this);
        fapiao_gridView.setLayoutManager(manager);

        initfapiao_View();

        baofei_gridView = (RecyclerView) findViewById(R.id.baofei_gridView);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(OrientationHelper.HORIZONTAL);
        mbaofeiAdapter = new HorizontalImage_BaoFei_Adapter(this);
        baofei_gridView.setLayoutManager(manager1);


        initbaofei_View();

        il_zidong = (LinearLayout) findViewById(R.id.il_zidong);
        TextView il_zidong_titleText = (TextView) il_zidong.findViewById(R.id.titleText);
        // Grading is filled by the model result and the saved data, not by a picker, so its star
        // and arrow are hidden and the row gets no click listener.
        il_zidong.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        il_zidong_titleText.setText("机具分档");
        zidong_text = (TextView) il_zidong.findViewById(R.id.rightResultText11);
        zidong_text.setText("系统自动获取");
        il_zidong.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        il_num = (LinearLayout) findViewById(R.id.il_num);
        TextView il_num_titleText = (TextView) il_num.findViewById(R.id.titleText);
        il_num_titleText.setText("购机数量");
        il_num.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        num_edit = (EditText) il_num.findViewById(R.id.rightResultText);
        num_edit.setHint("0");
        // Quantity cannot be typed; code sets it from the serial-entry count or the saved
        // quantity.
        num_edit.setEnabled(false);
        TextView il_num_tv_Company = (TextView) il_num.findViewById(R.id.tv_Company);
        il_num_tv_Company.setText("  台");
        num_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        il_buyprice = (LinearLayout) findViewById(R.id.il_centerprice);
        il_buyprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_buyprice_titleText = (TextView) il_buyprice.findViewById(R.id.titleText);
        il_buyprice_titleText.setText("中央补贴（单台）");
        buyprice_edit = (EditText) il_buyprice.findViewById(R.id.rightResultText);
        // The amount rows from here down are read-only and show values from the saved JSON, the
        // model result and the recalculation reply.
        buyprice_edit.setEnabled(false);
        buyprice_edit.setHint("0");
        TextView il_buyprice_tv_Company = (TextView) il_buyprice.findViewById(R.id.tv_Company);
        il_buyprice_tv_Company.setText("  元");


        il_nowcenterprice = (LinearLayout) findViewById(R.id.il_nowcenterprice);
        il_nowcenterprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_nowcenterprice_titleText = (TextView) il_nowcenterprice.findViewById(R.id.titleText);
        il_nowcenterprice_titleText.setText("实际中央补贴额（定额比例）");
        nowcenterprice_edit = (EditText) il_nowcenterprice.findViewById(R.id.rightResultText);
        nowcenterprice_edit.setHint("0");
        nowcenterprice_edit.setEnabled(false);
        TextView il_nowcenterprice_tv_Company = (TextView) il_nowcenterprice.findViewById(R.id.tv_Company);
        il_nowcenterprice_tv_Company.setText("  元");


        il_sheng_price = (LinearLayout) findViewById(R.id.il_shengprice);
        il_sheng_price.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_sheng_price_titleText = (TextView) il_sheng_price.findViewById(R.id.titleText);
        il_sheng_price_titleText.setText("省补贴额（单台）");
        sheng_price_edit = (EditText) il_sheng_price.findViewById(R.id.rightResultText);
        sheng_price_edit.setEnabled(false);
        sheng_price_edit.setHint("0");
        TextView il_sheng_pricetv_Company = (TextView) il_sheng_price.findViewById(R.id.tv_Company);
        il_sheng_pricetv_Company.setText("  元");


        il_baofeiprice = (LinearLayout) findViewById(R.id.il_baofeiprice);
        il_baofeiprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_baofeiprice_titleText = (TextView) il_baofeiprice.findViewById(R.id.titleText);
        il_baofeiprice_titleText.setText("报废补贴(总计)");
        baofeiprice_edit = (EditText) il_baofeiprice.findViewById(R.id.rightResultText);
        baofeiprice_edit.setHint("0");
        baofeiprice_edit.setEnabled(false);
        TextView il_baofeiprice_tv_Company = (TextView) il_baofeiprice.findViewById(R.id.tv_Company);
        il_baofeiprice_tv_Company.setText("  元");

        il_butieprice = (LinearLayout) findViewById(R.id.il_butieprice);
        il_butieprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_butieprice_titleText = (TextView) il_butieprice.findViewById(R.id.titleText);
        il_butieprice_titleText.setText("补贴总计");
        butieprice_edit = (EditText) il_butieprice.findViewById(R.id.rightResultText);
        butieprice_edit.setHint("0");
        butieprice_edit.setEnabled(false);
        TextView il_butieprice_tv_Company = (TextView) il_butieprice.findViewById(R.id.tv_Company);
        il_butieprice_tv_Company.setText("  元");


    }

    /**
     * Request codes for the picker screens; together with oneLinear (6), RESULT_Type (3) and 44
     * they must stay distinct, because onActivityResult tells results apart only by code.
     */
    private final int CODE_SHENGCHAN = 7, CODE_JINGXIAOSHANG = 2, CODE_XINGHAO = 5, CODE_BIANHAO = 8, REQUEST_TIME_CODE = 9;
    /**
     * Grade number and the central, province, city and county subsidy amounts from the saved JSON
     * or the last recalculation; submit sends them as they stand.
     */
    private String fenDBH = "", guoJBT = "", shengBT = "", shibt = "", xianbt = "";
    /**
     * Invoice number and local photo path from the upload screen; the number is attached to the
     * entry built when the upload reply reaches handler case 100.
     */
    private String fapiao_bianhao = "", fapiao_path;

    /**
     * Copies the saved application into the rows and lists; empty or null names leave the hint
     * showing, and empty JSON strings leave the lists from setUpView in place.
     */
    private void setView(Three_Progress_bean purchase_informationact_bean) {
        // Read from the field rather than the parameter; initData passes that same object, so the
        // two agree.
        Areacode = purchase_informationact_beans.getAreacode();
        big_name = purchase_informationact_bean.getName_jijdl();
        big_id = purchase_informationact_bean.getJijdl();
        small_name = purchase_informationact_bean.getName_jijxl();
        small_id = purchase_informationact_bean.getJijxl();
        type_name = purchase_informationact_bean.getName_jijpm();
        type_id = purchase_informationact_bean.getJijpm();
        // The big, small and type names joined with dashes; submit only checks that this text is
        // not blank.
        jiju_text.setText(big_name + "—" + small_name + "—" + type_name);
        String factoryname = purchase_informationact_bean.getName_factory();
        if (!"".equals(factoryname) && factoryname != null) {
            qiye_text.setText("" + factoryname);
        }
        factory_id = purchase_informationact_bean.getFactoryid();
        String jingxsstr = purchase_informationact_bean.getName_business();
        business_id = purchase_informationact_bean.getBusinessid();
        if (!"".equals(jingxsstr) && jingxsstr != null) {
            jingxiaoshang_text.setText("" + jingxsstr);
        }
        Log.e("business_id===", "" + business_id);
        modelstr = purchase_informationact_bean.getJijxh();
        machineinfo_id = purchase_informationact_bean.getMachineinfoid();
        if (!"".equals(modelstr) && modelstr != null) {
            jiju_model_text.setText("" + modelstr);
        }
        String chuchang_str = purchase_informationact_bean.getChucbhjson();
        if (!"".equals(chuchang_str)) {
            mResultRepairTypeList = (ArrayList<jinfxiaoshang_bean.Distributors>) JSONArray.parseArray(chuchang_str, jinfxiaoshang_bean.Distributors.class);
        }
        // The serial adapter and its preview clicks are set up only when the saved list has
        // entries; otherwise mAdapter_mingpai stays null until a serial result or clearBianhao
        // creates one.
        if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
            mAdapter_mingpai = new HorizonAdapter_bianhao(this, mResultRepairTypeList);
            mAdapter_mingpai.setHandler(mHandler);
            recyclerview.setAdapter(mAdapter_mingpai);
            ininViewChuChang();
        }
        goujrq = purchase_informationact_bean.getGoujrq();
        cengter_text.setText(goujrq);
        Zuizjg = purchase_informationact_bean.getZuizjg();
        if (!"".equals(Zuizjg) && Zuizjg != null) {
            price_edit.setText("" + Zuizjg);
        }
        String fapjson_str = purchase_informationact_bean.getFapjson();
        if (!"".equals(fapjson_str)) {
            fapjson = (ArrayList<BuyMachineact_bean.Fapjson>) JSONArray.parseArray(fapjson_str, BuyMachineact_bean.Fapjson.class);
        }
        // The adapters receive the parsed lists here, and initData attaches them to their strips
        // afterwards.
        mDmAdapter.setfapjson(fapjson);
        String baifei_list_str = purchase_informationact_bean.getBaofjson();
        if (!"".equals(baifei_list_str)) {
            baifei_list = (ArrayList<Baifei_bean>) JSONArray.parseArray(baifei_list_str, Baifei_bean.class);
        }
        mbaofeiAdapter.pid_list(baifei_list);
        String fendang = purchase_informationact_bean.getFendmc();
        zidong_text.setText("" + fendang);
        // The saved quantity seeds num_shulaing, so a price edit can trigger a recalculation
        // before any serial change.
        shul = "" + purchase_informationact_bean.getShul();
        if (!TextUtils.isEmpty(shul)) {
            num_shulaing = Integer.parseInt(shul);
            num_edit.setText("" + shul);
        }
        fenDBH = purchase_informationact_bean.getFendbh();
        // The model's per-unit central subsidy; guoJBT below holds the actual central amount from
        // calculation.
        machineinfo_guojbte = purchase_informationact_bean.getMachineinfo_guojbte();
        if (!"".equals(machineinfo_guojbte) && machineinfo_guojbte != null) {
            buyprice_edit.setText("" + machineinfo_guojbte);
        }
        guoJBT = "" + purchase_informationact_bean.getGuojbte();
        if (!"".equals(guoJBT) && guoJBT != null) {
            nowcenterprice_edit.setText("" + guoJBT);
        }
        shengBT = purchase_informationact_bean.getShengbte();
        shibt = purchase_informationact_bean.getShibte();
        xianbt = purchase_informationact_bean.getXianbte();
        sheng_price_edit.setText(shengBT);
        String baofzj = purchase_informationact_bean.getBaofbtzj();
        if (!"".equals(baofzj) && baofzj != null) {
            baofeiprice_edit.setText("" + baofzj);
        }
        butie_zong = purchase_informationact_bean.getButzj();
        butieprice_edit.setText(butie_zong);
    }

    private String machineinfo_guojbte = "", butie_zong = "";

    /**
     * Created on first use by either request method, so one instance serves both recalculation and
     * submit.
     */
    private RequestData mRequestData = null;
    /**
     * Running scrap total, zeroed before each summation in handler case 7 and result 44.
     */
    private int Baofbute = 0;
    /**
     * Marks the last request sent: false after a recalculation, true after submit; success reads
     * it to choose the reply type.
     */
    private boolean if_Edit = false;

    /**
     * Asks the server to recompute the subsidy for the chosen model, quantity, final price and
     * area code; the reply reaches success with if_Edit false. If signing throws IOException no
     * request goes out and nothing is shown.
     */
    private void RequestData(String zuiz_price, String str_num, String machineinfo_id) {
        if_Edit = false;
        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        mRequestData.setFlag(false, false);
        mRequestData.initshibutie(JiJuAct.this, true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("machineinfo_id", "" + machineinfo_id);
        map.put("shul", "" + str_num);
        map.put("zuizjg", "" + zuiz_price);
        map.put("areacode", Areacode);
        RequestParams params = null;
        String url = "";
        try {
            params = UrlSignTools.getSignature(map);
            // Both requests share mRequestData and success, so a reply is identified by if_Edit
            // and the butzj key, not by url.
            url = Constant.baseUrl + "machine/shijibte.do";
            mRequestData.getData(url, params);
        } catch (IOException e) {
        }
    }

    /**
     * shul and Zuizjg hold the saved quantity and final price; submit overwrites Zuizjg with the
     * typed price.
     */
    private String modelstr = "", shul = "", Zuizjg = "", goujrq = "";
    /**
     * Parsed in initData; submit copies its applicant fields next to the form's machine fields, so
     * it must be non-null when submit runs.
     */
    private Three_Progress_bean purchase_informationact_beans = null;

    /**
     * Both requests report here. A recalculation reply with code 111111 refreshes the grade and
     * subsidy amounts that submit later sends; a submit reply with 111111 clears the draft, resets
     * the add-slot counters and replaces this screen with the details screen, while 100000 only
     * shows the server message.
     */
    @Override
    public void success(String s) {
        // A recalculation sent as the submit is touched can answer after if_Edit is set; its answer carries butzj.
        if (if_Edit == false || JSON.parseObject(s).containsKey("butzj")) {
            BuTieEbean regionsResult = FastJsonTools.getBean(s, BuTieEbean.class);
            if (regionsResult != null) {
                switch (regionsResult.getCode()) {
                    case 111111:
                        fenDBH = regionsResult.getFendbh();
                        guoJBT = "" + regionsResult.getGuojbte();
                        nowcenterprice_edit.setText(guoJBT);
                        shengBT = "" + regionsResult.getShengbte();
                        sheng_price_edit.setText(shengBT);
                        butie_zong = "" + regionsResult.getButzj();
                        butieprice_edit.setText(butie_zong);
                        shibt = regionsResult.getShibte();
                        xianbt = regionsResult.getXianbte();
                        break;
                }
            }
        } else {
            category_bean regionsResult = FastJsonTools.getBean(s, category_bean.class);
            if (regionsResult != null) {
                switch (regionsResult.getCode()) {
                    case 111111://保存成功 跳转到详情
                        // Clearing the ON_UP store removes the draft JSON that setUpView reads
                        // when this screen opens.
                        mPreferences.open(Constant.ON_UP);
                        mPreferences.clear();
                        mPreferences.commit();
                        Constant.max_other = 0;
                        Constant.max_other_baofei = 0;
                        Intent intent = new Intent(this, ShenHeDetailsAct.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing details
                        // screen in the task instead of stacking another copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("application_id", apply_id);
                        startActivity(intent);
                        finish();
                        ShowMessage.showToast(this, regionsResult.getMsg());
                        break;
                    case 100000:
                        ShowMessage.showToast(this, regionsResult.getMsg());
                        break;
                }
            }
        }
    }

    /*=========================//*=========================//*=========================图片处理========================*///

    private HorizonAdapter_bianhao mAdapter_mingpai = null;
    /**
     * Today's date with a 1-based month, taken in setUpView.
     */
    private int year = 1, month = 1, day = 1;
    /**
     * Chosen serial entries, whose size is the quantity; clearBianhao empties the list in place,
     * while a serial result or setView replaces it with a new list.
     */
    private ArrayList<jinfxiaoshang_bean.Distributors> mResultRepairTypeList = null;
    /**
     * Quantity sent with both requests; zero blocks recalculation.
     */
    private int num_shulaing = 0;

    /**
     * A click on the position equal to Constant.max_other opens the upload screen; any other
     * position opens a full-screen preview of every invoice photo starting at that one. Example:
     * with max_other 2, positions 0 and 1 preview and position 2 uploads. swich_num is set to 3
     * first so the upload reply in handler case 100 is filed as an invoice.
     */
    private void initfapiao_View() {
        mDmAdapter.update();
        mDmAdapter.setHandler(mHandler);
        fapiao_gridView.setAdapter(mDmAdapter);
        mDmAdapter.setOnItemClickLitener(new HorizontalImageAdapter.OnItemClickLisener() {

            @Override
            public void onItemClick(View view, int position) {
                swich_num = 3;
                if (position == Constant.max_other) {
                    Intent intent = new Intent(JiJuAct.this, Upload_fapaio_Act.class);
                    startActivityForResult(intent, oneLinear);
                } else {
                    if (fapjson != null && fapjson.size() != 0) {
                        List<PhotoContentBean> picList = new ArrayList<PhotoContentBean>();
                        for (int j = 0; j < fapjson.size(); j++) {
                            PhotoContentBean bean = new PhotoContentBean();
                            bean.setCompressPath(fapjson.get(j).getFaptp());
                            picList.add(bean);
                        }
                        intent = new Intent(JiJuAct.this, BigPhotoAct.class);
                        intent.putExtra("list", (Serializable) picList);
                        intent.putExtra("position", position);
                        intent.putExtra("canEdit", 1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private HorizontalImage_BaoFei_Adapter mbaofeiAdapter = null;
    /**
     * Passed unchanged to the scrap screen as if_edit.
     */
    private String if_edit = "no";
    private ArrayList<Baifei_bean> baifei_list = null;

    /**
     * Both branches open the scrap screen with the current list and request 44; the add slot at
     * Constant.max_other_baofei passes can_add, any other position passes its index as poi with
     * edit set. swich_num 4 keeps a later upload reply out of the invoice list.
     */
    private void initbaofei_View() {
        mbaofeiAdapter.update();
        mbaofeiAdapter.setHandler(mHandler);
        mbaofeiAdapter.setOnItemClickLitener(new HorizontalImage_BaoFei_Adapter.OnItemClickLisener() {

            @Override
            public void onItemClick(View view, int position) {
                swich_num = 4;
                if (position == Constant.max_other_baofei) {
                    intent = new Intent(JiJuAct.this, HuishouAct.class);
                    intent.putExtra("list", baifei_list);
                    intent.putExtra("if_edit", if_edit);
                    intent.putExtra("can_add", "yes");
                    startActivityForResult(intent, 44);
                } else {
                    intent = new Intent(JiJuAct.this, HuishouAct.class);
                    intent.putExtra("list", baifei_list);
                    intent.putExtra("poi", position);
                    intent.putExtra("if_edit", if_edit);
                    intent.putExtra("edit", "ok");
                    startActivityForResult(intent, 44);
                }

            }
        });
    }

    /**
     * Invoice entries, each a number and an uploaded image string; capped at five in handler case
     * 100 and sent as fapjson on submit.
     */
    private ArrayList<BuyMachineact_bean.Fapjson> fapjson = null;
    private BuyMachineact_bean.Fapjson fapjsonbean = null;
    /**
     * Draft application JSON read from the ON_UP store.
     */
    private String json = "";

    /**
     * Submit checks the rows in screen order and toasts the first empty one; only when all pass
     * and an invoice exists does it call RequestData(), and any exception becomes a failure toast.
     * Row clicks open their picker only when the rows they depend on are filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                try {
                    if ("".equals(jiju_text.getText().toString().trim())) {
                        ShowMessage.showToast(JiJuAct.this, "请选择机具类别");
                    } else if ("".equals(qiye_text.getText().toString().trim())) {
                        ShowMessage.showToast(JiJuAct.this, "请选择生产企业");
                    } else if ("".equals(jingxiaoshang_text.getText().toString().trim())) {
                        ShowMessage.showToast(JiJuAct.this, "请选择经销商");
                    } else if ("".equals(jiju_model_text.getText().toString().trim())) {
                        ShowMessage.showToast(JiJuAct.this, "请选择机具型号");
                    } else if (mResultRepairTypeList == null || mResultRepairTypeList.size() == 0) {
                        ShowMessage.showToast(JiJuAct.this, "请选择出厂编号");
                    } else if ("".equals(cengter_text.getText().toString())) {
                        ShowMessage.showToast(JiJuAct.this, "请选择购机日期");
                    } else if ("".equals(price_edit.getText().toString())) {
                        ShowMessage.showToast(JiJuAct.this, "请填写销售总价");
                    } else {
                        // Both the add-slot counter and the invoice list must be non-zero; an
                        // empty list blocks submit even when the counter is set.
                        if (Constant.max_other == 0 || fapjson.size() == 0) {
                            ShowMessage.showToast(JiJuAct.this, "请上传发票照片");
                        } else {
                            RequestData();
                        }
                    }
                } catch (Exception e) {
                    ShowMessage.showToast(JiJuAct.this, "失败");
                    Log.e("Exception==", "" + e);
                }
                break;
            case R.id.bt_upnext:
                // Only closes the screen; nothing is saved.
                finish();
                break;
            case R.id.il_cengter:
                selectDate(cengter_text);
                break;
            case R.id.il_jiju_big:
                // The category picker hands back its choice through CustomApplication fields, read
                // in the RESULT_Type case.
                intent = new Intent();
                intent.putExtra("jiju_type", "big_type");//大类
                intent.putExtra("type", "type");
                intent.setClass(JiJuAct.this, DanXuanChoiceAct2.class);
                startActivityForResult(intent, RESULT_Type);
                break;
            case R.id.il_jiju_model:
                if ("".equals(jiju_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择机具品目");
                } else if ("".equals(qiye_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择生产企业");
                } else {
                    intent = new Intent(JiJuAct.this, DanXuanjingxiaoshangAct.class);
                    intent.putExtra("jiju_type", "xinghao");
                    intent.putExtra("category_url", "machine/model.do");
                    // Ids are added only when set, so an empty id is left out of the extras
                    // instead of being sent blank.
                    if (type_id != null && !"".equals(type_id)) {
                        intent.putExtra("category_id", type_id);//品目ID
                    }
                    if (factory_id != null && !"".equals(factory_id)) {
                        intent.putExtra("manufacturer_id", factory_id);//生产商
                    }
                    Log.e("===>查机具型号-----品目= 生产商= ", type_id + "WWW" + "----" + factory_id + "WWW");
                    startActivityForResult(intent, CODE_XINGHAO);
                }
                break;

            case R.id.il_jiju_qiye:
                if ("".equals(jiju_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择机具类别");
                } else {
                    intent = new Intent(JiJuAct.this, DanXuanjingxiaoshangAct.class);
                    intent.putExtra("jiju_type", "shengchanshang");
                    intent.putExtra("category_url", "factory/list.do");
                    if (type_id != null && !"".equals(type_id)) {
                        intent.putExtra("category_id", type_id);//品目ID
                    }
                    Log.e("===>查生产商-----品目= ", type_id + "WWW");
                    startActivityForResult(intent, CODE_SHENGCHAN);
                }
                break;
            case R.id.il_jingxiaoshang:
                if ("".equals(qiye_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择生产企业");
                } else {
                    intent = new Intent(JiJuAct.this, DanXuanjingxiaoshangAct.class);
                    intent.putExtra("jiju_type", "jingxiaoshang");
                    intent.putExtra("category_url", "business/list.do");
                    if (factory_id != null && !"".equals(factory_id)) {
                        intent.putExtra("manufacturer_id", factory_id);//生产商
                    }
                    Log.e("===>查生产商-----生产商= ", factory_id);
                    startActivityForResult(intent, CODE_JINGXIAOSHANG);
                }
                break;
            case R.id.il_jiju_gonglv:
                if ("".equals(qiye_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择生产企业");
                } else if ("".equals(jingxiaoshang_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择经销商");
                } else if ("".equals(jiju_model_text.getText().toString().trim())) {
                    ShowMessage.showToast(JiJuAct.this, "请选择机具型号");
                } else {
                    // The serial multi-select is filtered by distributor, model and factory ids;
                    // its list comes back in the CODE_BIANHAO case.
                    intent = new Intent(JiJuAct.this, DuoXuanAct.class);
                    if (business_id != null && !"".equals(business_id)) {
                        intent.putExtra("distributor_id", business_id);
                    }
                    if (machineinfo_id != null && !"".equals(machineinfo_id)) {
                        intent.putExtra("model_id", machineinfo_id);
                    }
                    if (factory_id != null && !"".equals(factory_id)) {
                        intent.putExtra("manufacturer_id", factory_id);
                    }
                    Log.e("经销商= 机具型号=生产商", "" + business_id + "----WWW---" + machineinfo_id + "---WWW---" + factory_id);
                    startActivityForResult(intent, CODE_BIANHAO);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the full application: applicant data from the saved bean, machine choices and amounts
     * from the form and fields, and the three lists serialized with fastjson. Setting if_Edit to
     * true makes success read the reply as a submit result unless it carries butzj. Signing uses
     * UrlSignTools_Sel, a different signer from the one used for recalculation.
     */
    private void RequestData() {
        Zuizjg = price_edit.getText().toString();
        if_Edit = true;
        String  subsidy_type = purchase_informationact_beans.getPersonflag();
        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_key", "" + user_key);
        map.put("apply_id", "" + apply_id);
        map.put("name", "" + purchase_informationact_beans.getName());
        // sex is sent only when personflag is "0"; nonghzl and hukbs below are sent only when
        // non-empty.
        if ("0".equals(subsidy_type)) {
            map.put("sex", "" + purchase_informationact_beans.getSex());
        }
        map.put("idcard", "" + purchase_informationact_beans.getIdcard());
        String nonghzl = purchase_informationact_beans.getNonghzl();
        if (!"".equals(nonghzl) && nonghzl != null) {
            map.put("nonghzl", "" + nonghzl);
        }
        map.put("personflag", "" + purchase_informationact_beans.getPersonflag());

        map.put("sheng", "" + purchase_informationact_beans.getSheng());
        map.put("shi", "" + purchase_informationact_beans.getShi());
        map.put("xian", "" + purchase_informationact_beans.getXian());
        map.put("xiangz", "" + purchase_informationact_beans.getXiangz());
        map.put("cun", "" + purchase_informationact_beans.getCun());

        String hukou = purchase_informationact_beans.getHukbs();
        if (!"".equals(hukou) && hukou != null) {
            map.put("hukbs", "" + purchase_informationact_beans.getHukbs());
        }

        map.put("phone", "" + purchase_informationact_beans.getPhone());
        map.put("idaddressdetail", "" + purchase_informationact_beans.getIdaddressdetail());
        map.put("areacode", "" + purchase_informationact_beans.getAreacode());
        map.put("picidcard", "" + purchase_informationact_beans.getPicidcard());
        map.put("picperson", "" + purchase_informationact_beans.getPicperson());
        map.put("jijdl", "" + big_id);
        map.put("jijxl", "" + small_id);
        map.put("jijpm", "" + type_id);
        map.put("factoryid", "" + factory_id);
        map.put("businessid", "" + business_id);
        // The model goes in as its displayed text, with its id in machineinfoid.
        map.put("jijxh", "" + jiju_model_text.getText());
// 选型号的id
        map.put("machineinfoid", "" + machineinfo_id);
        map.put("fendbh", "" + fenDBH);
        String chucbhjson_tostr = JSON.toJSONString(mResultRepairTypeList);
        map.put("chucbhjson", "" + chucbhjson_tostr);
        LogTools.e("===>上传的出厂编号 = " + mResultRepairTypeList.size());
        map.put("shul", "" + num_shulaing);
        map.put("zuizjg", "" + Zuizjg);
        map.put("guojbte", "" + guoJBT);
        map.put("shengbte", "" + shengBT);
        map.put("shi_bte", "" + shibt);
        map.put("xian_bte", "" + xianbt);
        map.put("goujrq", "" + cengter_text.getText());
// 报废json set到此处
        String baofjson_tostr = JSON.toJSONString(baifei_list);
        // The scrap list is left out when it serializes to the empty array "[]"; the serial and
        // invoice lists are always sent.
        if (baofjson_tostr != null && !"".equals(baofjson_tostr) && !"[]".equals(baofjson_tostr)) {
            map.put("baofjson", "" + baofjson_tostr);
        }
        String fapjson_tostr = JSON.toJSONString(fapjson);
        map.put("fapjson", "" + fapjson_tostr);
        LogTools.e("===>baofjson = " + baofjson_tostr);
        LogTools.e("===>chucbhjson = " + chucbhjson_tostr);
        LogTools.e("===>fapjson = " + fapjson_tostr);
        RequestParams params = null;
        String url = "";
        try {
            params = UrlSignTools_Sel.getSignature(map);
            LogTools.e("===>apply/checkmodify.do");
            url = Constant.baseUrl + "apply/checkmodify.do";
            mRequestData.getData(url, params);
        } catch (IOException e) {
            LogTools.e("===>apply/checkmodify.do = " + e);
        }
    }

    /**
     * Opens a date picker at the bottom of the screen, starting at today; the chosen year, month
     * and day are joined with hyphens as the picker supplies them and written into the given view,
     * whose text submit only checks for emptiness.
     */
    private void selectDate(final TextView mediaControlView) {
        // 获得日历实例
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(JiJuAct.this);
        Calendar calendar = Calendar.getInstance();
        String year = "" + calendar.get(Calendar.YEAR);
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
        mChangeBirthDialog.setDate(year, month, day);
        mChangeBirthDialog.showAtLocation(mediaControlView, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                mediaControlView.setText(year + "-" + month + "-" + day);
            }

        });
    }

    private String Areacode = "", apply_id = "";

    /**
     * On each touch-down outside the focused text field, hides the keyboard and clears focus; the
     * event is still passed on, so the touch reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                // v is non-null here, since isHideInput returns false for null.
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; edges count as outside because the tests are strict. Example: a field at left 100,
     * top 200, 300 wide and 50 high keeps the keyboard for 100 < x < 400 and 200 < y < 250, so a
     * touch at (50, 220) hides it.
     */
    private boolean isHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Besides hiding the keyboard, this is where a finished price edit is noticed: a non-empty
     * price posts message 11, which recalculates when the quantity is above zero. A null token
     * skips both steps.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            LogTools.e("隐藏软键盘");
            if (!TextUtils.isEmpty(price_edit.getText().toString())) {
                mHandler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Each picker result replaces its choice and clears the rows that depend on it: a new category
     * clears the factory, distributor, model, serial and price texts; a new factory or distributor
     * also clears quantity, scrap total and the serial list; a new model sets its grade and
     * central subsidy and clears the rest. Only the category case checks RESULT_OK; the others act
     * on any non-null data.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str;
        switch (requestCode) {
            case RESULT_Type://机具品目
                // The choice is read from application-wide fields and all six ids and names must
                // be non-empty; the dependent rows' texts are cleared below.
                if (resultCode == RESULT_OK && !"".equals(CustomApplication.getInstance().big_id) && !"".equals(CustomApplication.getInstance().big_name)
                        && !"".equals(CustomApplication.getInstance().small_id) && !"".equals(CustomApplication.getInstance().small_name)
                        && !"".equals(CustomApplication.getInstance().pinmu_id) && !"".equals(CustomApplication.getInstance().pinmu_name)) {
                    big_id = CustomApplication.getInstance().big_id;
                    big_name = CustomApplication.getInstance().big_name;
                    small_id = CustomApplication.getInstance().small_id;
                    small_name = CustomApplication.getInstance().small_name;

                    type_id = CustomApplication.getInstance().pinmu_id;
                    type_name = CustomApplication.getInstance().pinmu_name;
                    jiju_text.setText(big_name + "—" + small_name + "—" + type_name);
                    qiye_text.setText("");
                    qiye_text.setHint("请选择生产企业");
                    jingxiaoshang_text.setText("");
                    jiju_model_text.setText("");
                    jiju_bianhao_text.setText("");
                    jingxiaoshang_text.setHint("请选择经销商");
                    jiju_model_text.setHint("请选择机具型号");
                    jiju_bianhao_text.setHint("请选择");
                    price_edit.setText("");
                    price_edit.setHint("请填写销售总价");
                }
                break;

            case oneLinear:
                if (data != null) {
                    try {
                        Bundle b = data.getExtras();
                        fapiao_path = b.getString("url");
                        fapiao_bianhao = "" + b.getString("bianhao");
                        if (!"".equals(fapiao_path)) {
                            // The file goes up with type "4"; the invoice entry is built later in
                            // handler case 100 from the reply and the fapiao_bianhao stored here.
                            toUploadFile(fapiao_path, "4");
                        }
                    } catch (Exception e) {
                        ShowMessage.showToast(this, "程序异常");
                    }
                }
                break;

            case CODE_SHENGCHAN://生产商
                if (data != null) {
                    Bundle b = data.getExtras();
                    str_object = b.getString("bean");
                    factory_id = "" + b.getString("bean_id");
                    qiye_text.setHint("");
                    qiye_text.setText(str_object);
                    jingxiaoshang_text.setText("");
                    jiju_model_text.setText("");
                    jiju_bianhao_text.setText("");
                    jingxiaoshang_text.setHint("请选择经销商");
                    jiju_model_text.setHint("请选择机具型号");
                    jiju_bianhao_text.setHint("请选择");
                    price_edit.setText("");
                    price_edit.setHint("请填写销售总价");
                    num_edit.setText("");
                    num_edit.setHint("0");
                    baofeiprice_edit.setText("");
                    baofeiprice_edit.setHint("0");
                    clearBianhao();
                }
                break;
            case CODE_BIANHAO://查发动机号
                if (data != null) {
                    // The returned list always replaces the old one; when it has entries, quantity
                    // follows its size and the price is cleared, so recalculation waits for a new
                    // price. With an empty or missing list the quantity, adapter and price are
                    // left as they were.
                    mResultRepairTypeList = (ArrayList<jinfxiaoshang_bean.Distributors>) data.getSerializableExtra("list");
                    if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
                        num_shulaing = mResultRepairTypeList.size();
                        num_edit.setText("" + mResultRepairTypeList.size());
                        mAdapter_mingpai = new HorizonAdapter_bianhao(this, mResultRepairTypeList);
                        mAdapter_mingpai.setHandler(mHandler);
                        recyclerview.setAdapter(mAdapter_mingpai);
                        price_edit.setText("");
                        price_edit.setHint("请填写销售总价");
                        ininViewChuChang();
                        Log.e("===>出厂编号-----= ", mResultRepairTypeList.toString() + "WWW" + mResultRepairTypeList.size());
                    }
                }
                break;
            case CODE_JINGXIAOSHANG://经销商
                if (data != null) {
                    Bundle b = data.getExtras();
                    str = b.getString("bean");
                    business_id = "" + b.getString("bean_id");
                    jingxiaoshang_text.setHint("");
                    jingxiaoshang_text.setText(str);
                    jiju_model_text.setText("");
                    jiju_bianhao_text.setText("");
                    jiju_model_text.setHint("请选择机具型号");
                    jiju_bianhao_text.setHint("请选择");
                    price_edit.setText("");
                    price_edit.setHint("请填写销售总价");
                    num_edit.setText("");
                    num_edit.setHint("0");
                    baofeiprice_edit.setText("");
                    baofeiprice_edit.setHint("0");
                    clearBianhao();
                }
                break;
            case CODE_XINGHAO://机具型号
                if (data != null) {
                    Bundle b5 = data.getExtras();
                    str_object = b5.getString("bean");
                    machineinfo_id = "" + b5.getString("bean_id");
                    fenDMC = "" + b5.getString("fenDMC");
                    fenDBH = "" + b5.getString("fenDBH");
                    zidong_text.setText(fenDMC);
                    // The model's per-unit central subsidy goes to machineinfo_guojbte and its own
                    // row; the actual amount in guoJBT changes only with recalculation.
                    machineinfo_guojbte = "" + b5.getString("guoJBT");
                    buyprice_edit.setText("" + machineinfo_guojbte);
                    jiju_model_text.setHint("");
                    jiju_model_text.setText(str_object);
                    jiju_bianhao_text.setText("");
                    jiju_bianhao_text.setHint("请选择");
                    price_edit.setText("");
                    price_edit.setHint("请填写销售总价");
                    num_edit.setText("");
                    num_edit.setHint("0");
                    baofeiprice_edit.setText("");
                    baofeiprice_edit.setHint("0");
                    clearBianhao();
                }
                break;
            case REQUEST_TIME_CODE:
                if (data != null) {
                    String expire_date = data.getStringExtra("time");
                    cengter_text.setText(expire_date);
                }
                break;
            case 44:
                if (data != null) {
                    // The scrap screen returns the whole list, which replaces the old one; the
                    // total is recomputed only for a non-empty list, so an empty result leaves the
                    // previous total text in place.
                    baifei_list = (ArrayList<Baifei_bean>) data.getSerializableExtra("list");
                    mbaofeiAdapter.pid_list(baifei_list);
                    mbaofeiAdapter.update();
                    baofei_gridView.setAdapter(mbaofeiAdapter);
                    if (baifei_list != null && baifei_list.size() != 0) {
                        Baofbute = 0;
                        for (int i = 0; i < baifei_list.size(); i++) {
                            Baofbute = Integer.parseInt("" + baifei_list.get(i).getBaofbute()) + Baofbute;
                        }
                        baofeiprice_edit.setText("" + Baofbute);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Any click on a serial entry previews every entry's nameplate image full screen, starting at
     * that entry; it must run after each new mAdapter_mingpai, since the listener belongs to the
     * adapter.
     */
    private void ininViewChuChang() {
        mAdapter_mingpai.setOnItemClickLitener(new HorizonAdapter_bianhao.OnItemClickLisener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
                    List<PhotoContentBean> picList = new ArrayList<PhotoContentBean>();
                    for (int j = 0; j < mResultRepairTypeList.size(); j++) {
                        PhotoContentBean bean = new PhotoContentBean();
                        bean.setCompressPath(mResultRepairTypeList.get(j).getMingptp());
                        picList.add(bean);
                    }
                    intent = new Intent(JiJuAct.this, BigPhotoAct.class);
                    intent.putExtra("list", (Serializable) picList);
                    intent.putExtra("position", position);
                    intent.putExtra("canEdit", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Request code for the category picker, matched in onActivityResult.
     */
    private static final int RESULT_Type = 3;

    /*=========================//*=========================//*=========================弹出状态显示========================*///
    private void jindu() {
        // Shows the loading dialog for an upload; it stays until handler case 99 or 100 dismisses
        // it.
        mLoading = CustomDialog.createLoadingDialog(this);
        mLoading.show();
    }

    /**
     * Upload progress callbacks do nothing; this screen's upload handling lives in mHandler cases
     * 99 and 100.
     */
    @Override
    public void initUpload(int max_size) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void onUploadDone(int responseCode, String message) {

    }

    /*============提交图片============*/

    private int swich_num = 0;

    /**
     * Shows the loading dialog, then gives the file to the shared PostImage uploader under form
     * key photo with the given type, posting to uploadutil/upload.do along with mHandler; this
     * screen registers itself as the progress listener again on each call.
     */
    public void toUploadFile(String filePath, String s) {
        jindu();
        String fileKey = "photo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", s);
        PostImage uploadUtil = PostImage.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        uploadUtil.uploadFiles(this, mHandler, filePath, fileKey, Constant.baseUrl + "uploadutil/upload.do", params);
    }

    /**
     * Empties the serial list in place and attaches a fresh adapter so the strip shows no entries;
     * the new adapter gets the handler but no preview click, which ininViewChuChang adds once a
     * list is chosen. A null list is handed to the adapter as null.
     */
    private void clearBianhao() {
        if (mResultRepairTypeList != null) {
            mResultRepairTypeList.clear();
        }
        mAdapter_mingpai = new HorizonAdapter_bianhao(this, mResultRepairTypeList);
        mAdapter_mingpai.setHandler(mHandler);
        recyclerview.setAdapter(mAdapter_mingpai);
    }

    /*=========================//*=========================//*=========================dialog========================*///
    @Override
    public void sure() {
        // Reports RESULT_OK to the caller, closes this screen, then calls the application's
        // exitLsActivity.
        setResult(RESULT_OK);
        finish();
        CustomApplication.getInstance().exitLsActivity();
    }

    @Override
    public void cancel() {
        // Returns to the review list screen, clearing the activities above it, and closes this
        // one.
        Intent intent = new Intent(this, ShenHe_ListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Request failures get no handling here, so the form stays as it was.
     */
    @Override
    public void failure(int code, String msg) {

    }
}
