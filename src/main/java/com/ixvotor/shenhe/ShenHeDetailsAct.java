/*
 * Shows one application's details, fetched by apply_id, as read-only rows and lets the user act on
 * it. onCreate binds views, prepares every row in setUpView, starts OCR token setup and reads
 * apply_id and user_key. Each onResume then sends a request through UrlSignTools_Sel, and success
 * parses the reply into Three_Progress_bean for initData to fill the rows, with personflag
 * choosing the individual or organization layout. The reject button sets ifcancel, so the same
 * parameters go to checkreject.do and a successful reply returns to ShenHe_ListAct. Image taps
 * open full-size viewers, and the check button photographs an ID card front whose OCR fields
 * recIDCard compares with the shown ones, opening IdCheckAct on a mismatch.
 */
package com.ixvotor.shenhe;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.recyclerview.NoScrollRecyclerView;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.idvard.util.FileUtil;
import com.ixvotor.shenhe.adapter.BaoFei_Adapter;
import com.ixvotor.shenhe.adapter.BianhaoAdapter;
import com.ixvotor.shenhe.adapter.ImageAdapter;
import com.ixvotor.subsidy.GeRenAct;
import com.ixvotor.subsidy.IdCheckAct;
import com.ixvotor.subsidy.SingleBigPicAct;
import com.ixvotor.subsidy.bean.Baifei_bean;
import com.ixvotor.subsidy.bean.BuyMachineact_bean;
import com.ixvotor.subsidy.bean.Three_Progress_bean;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 补贴申请进度查询 ---详情
 */
public class ShenHeDetailsAct extends BaseActivity implements View.OnClickListener, RequestData.MyCallBack {


    /**
     * These fields are filled by ButterKnife.bind in onCreate through the companion ViewBinder,
     * and stay null until then and again after unbind. setUpView attaches listeners to them, so it
     * must run after binding.
     */
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.titleText4)
    TextView titleText4;
    @Bind(R.id.rl_zuzhi)
    RelativeLayout rl_zuzhi;
    @Bind(R.id.rl_geren)
    RelativeLayout rl_geren;
    @Bind(R.id.bt_tuihui_sh)
    Button bt_tuihui_sh;
    @Bind(R.id.bt_back_sh)
    Button bt_back_sh;
    @Bind(R.id.bt_next_sh)
    Button bt_next_sh;

    /**
     * Created on the first requestData call with this activity as its callback, then reused for
     * every later detail or reject request.
     */
    private RequestData mRequestData = null;
    /**
     * Copied from the response's personflag in initData: "0" selects the individual layout and any
     * other value selects the organization one. recIDCard parses it with Integer.parseInt, so it
     * must hold a decimal number when an OCR result arrives.
     */
    private String subsidy_type = "0";
    private LinearLayout il_name;
    private TextView name_Text;
    private EditText name_edit;
    private ImageView iv_photo = null;
    private LinearLayout il_zuzhi_address;
    private EditText ID_edit, IDaddress_edit;
    private TextView IDaddress_text, xiangzhen_text, cunzu_text, xiangzhen_text_hint, cunzu_edit;
    private LinearLayout il_IDaddress, il_xiangzhen, il_cunzu, il_jiju_gonglv;
    private EditText shenfen_text_zuzhi = null;
    private TextView ID_Text;
    private LinearLayout il_ID;
    private LinearLayout il_ICname = null;
    private TextView ICname_text = null;
    private EditText ICname_edit, il_phone_edit;
    private LinearLayout il_sheng_price, il_price, il_jiju_big, il_jiju_model;
    private TextView shenfen_text, jiju_text, jiju_text_hint, ishenfen_text_hint;
    private LinearLayout il_shenfen, il_jiju_qiye, il_jingxiaoshang, il_cengter, il_nowcenterprice;
    private TextView qiye_text, jingxiaoshang_text, jingxiaoshang_text_hint, qiye_text_hint;
    private TextView jiju_model_hint, jiju_model_text;
    private LinearLayout il_buyprice, il_num, il_baofeiprice, il_butieprice, il_zidong;
    private TextView cengter_hint, cengter_text, jiju_bianhao_hint, jiju_bianhao_text;
    private TextView zidong_text = null;
    private EditText buyprice_edit, baofeiprice_edit, butieprice_edit, nowcenterprice_edit, heng_price_edit;
    private EditText price_edit;
    private RecyclerView fapiao_gridView;
    private RecyclerView baofei_gridView = null;
    private NoScrollRecyclerView recyclerview = null;
    private BaoFei_Adapter mbaofeiAdapter = null;
    private ImageAdapter mDmAdapter = null;
    private ImageView mManImageView;
    private ImageView mWomanImageView;
    private ImageView iv_ID;
    private ImageView iv_ID2;
    private BianhaoAdapter mAdapter_mingpai = null;
    /**
     * Parsed from getChucbhjson in initData. The nameplate click handler reads it again to build
     * the photo list, so it must stay in step with the adapter's data.
     */
    private ArrayList<jinfxiaoshang_bean.Distributors> mResultRepairTypeList = null;//出厂编号
    private ArrayList<Baifei_bean> baifei_list = null;
    private ArrayList<BuyMachineact_bean.Fapjson> fapjson = null;
    private RelativeLayout sexLayout = null;
    /**
     * Filled from getSheng, getShi, getXian and getXiangz and joined with no separator into one
     * line. Which view receives that line depends on personflag.
     */
    private String region_name2 = "", region_name3 = "", region_name4 = "", region_name5 = "";
    /**
     * apply_id comes from the "application_id" extra and user_key from the "login_message"
     * preferences. requestData adds each to the request only when it is non-empty.
     */
    private String apply_id = "", user_key = "";
    /**
     * Image URL from getPicidcard, opened by both iv_ID and iv_ID2. It stays empty until initData
     * runs, which is why taps before the first response do nothing.
     */
    private String str_geren = "";
    /**
     * Image URL from getPicperson; it is loaded into iv_photo and opened full size when that view
     * is tapped.
     */
    private String str_twoes = "";
    private PreferenceService mPreferences = null;
    /**
     * Shared by onClick and the invoice and nameplate click handlers. Each of them overwrites it
     * before starting an activity.
     */
    private Intent intent = null;
    private EditText num_edit;//购机数量
    /**
     * Raw body of the last response handed to success. bt_back_sh saves it under "json" in the
     * Constant.ON_UP preferences before leaving.
     */
    private String jsons = "";
    /**
     * Decides both the endpoint in requestData and the branch taken in success. It is true only
     * between a tap on bt_tuihui_sh and the next onResume, which resets it.
     */
    private boolean ifcancel = false;
    private RelativeLayout rl_baofei = null;
    private TextView tv_baofei = null;
    //证件验证
    private Button btn_check;
    /**
     * Created once and reused across OCR results, so keys written by an earlier comparison remain
     * in it unless overwritten.
     */
    private Bundle mBundle = null;
    /**
     * Gender text from the response. It is matched against "男" and "女" to pick an icon, and
     * against the OCR gender in recIDCard. It stays empty in the organization layout.
     */
    private String Sex2 = "";
    /**
     * Ties the camera launch in onClick to the handling in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;



    /**
     * Order matters here: bind must come before setUpView, which uses the bound buttons. apply_id
     * and user_key are read here, not in requestData; since onResume always follows onCreate, both
     * are set before the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressdetail, R.string.title_progress_details);
        ButterKnife.bind(this);
        CustomApplication.getInstance().addGroupActivity(this);//添加到activity管理器中统一关闭
        setUpView();
        // Starts the OCR token request when the screen is created, ahead of any tap on the check
        // button.
        initAccessToken();
        apply_id = getIntent().getStringExtra("application_id");
        // Two separate preference stores are used. This one holds login data and supplies
        // user_key; the ON_UP store opened next receives the saved response body.
        mPreference = new PreferenceService(this);
        mPreference.open("login_message");
        mPreferences = new PreferenceService(this);
        mPreferences.open(Constant.ON_UP);
        user_key = mPreference.getString("user_key", "");

    }

    /**
     * Runs on the first show and on every return from a screen opened here, so the details are
     * fetched again each time. Resetting ifcancel first makes this always the detail request,
     * never a repeat of a reject.
     */
    @Override
    public void onResume() {
        super.onResume();
        ifcancel = false;
        requestData();
    }

    /**
     * Declared among the methods but assigned in onCreate; it is used only to read user_key.
     */
    private PreferenceService mPreference;

    /**
     * Builds the parameter map, converts it to RequestParams with UrlSignTools_Sel.getSignature
     * and sends it through mRequestData, whose reply arrives in success. Example: with apply_id
     * "12" and an empty user_key, only apply_id goes into the map.
     */
    private void requestData() {
        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        //上传的参数
        if (!"".equals("" + apply_id)) {
            map.put("apply_id", "" + apply_id);
        }
        if (!"".equals("" + user_key)) {
            map.put("user_key", "" + user_key);
        }
        // If getSignature throws IOException, the error is only logged, no request is sent and the
        // screen keeps its current contents.
        try {
            //加密签名
            RequestParams params = UrlSignTools_Sel.getSignature(map);
            //访问加密后的地址
            String url;
            // The same parameters go to either endpoint; only ifcancel decides which one.
            if (ifcancel) {
                url = Constant.baseUrl + "apply/checkreject.do";
            } else {
                url = Constant.baseUrl + "apply/checkdetail.do";
            }
            LogTools.e("===>apply/checkdetail.do");
            mRequestData.getData(url, params);
        } catch (IOException e) {
            LogTools.e("===>apply/checkdetail.do = " + e);
        }
    }


    /**
     * Wires click listeners and caches each row's views. Most rows are included layouts that share
     * child ids (titleText, rightResultText, rightResultText11, arrowImage, starText, tv_Company,
     * driver). Each child is therefore looked up inside its own row container; a lookup on the
     * activity would return the first match anywhere on the screen.
     */
    @Override
    protected void setUpView() {
        bt_tuihui_sh.setOnClickListener(this);
        bt_next_sh.setOnClickListener(this);
        bt_back_sh.setOnClickListener(this);
        // The button with id titleText1 is the ID card check; its click starts the camera flow
        // that onActivityResult finishes.
        btn_check = (Button) findViewById(R.id.titleText1);
        btn_check.setOnClickListener(this);
        iv_ID = (ImageView) findViewById(R.id.iv_ID);
        iv_ID.setOnClickListener(this);
        il_name = (LinearLayout) findViewById(R.id.il_name);//姓名
        name_Text = (TextView) il_name.findViewById(R.id.titleText);
        name_edit = (EditText) il_name.findViewById(R.id.rightResultText);
        // The edit fields throughout setUpView are disabled, so their values can be read but not
        // typed over.
        name_edit.setEnabled(false);
        sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
        mManImageView = (ImageView) findViewById(R.id.manImage);
        mWomanImageView = (ImageView) findViewById(R.id.womanlImage);
        //注册编号
        il_ID = (LinearLayout) findViewById(R.id.il_ID);
        ID_Text = (TextView) il_ID.findViewById(R.id.titleText);
        ID_edit = (EditText) il_ID.findViewById(R.id.rightResultText);
        ID_edit.setEnabled(false);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        //注册地址
        il_IDaddress = (LinearLayout) findViewById(R.id.il_IDaddress);
        IDaddress_text = (TextView) il_IDaddress.findViewById(R.id.titleText);
        IDaddress_edit = (EditText) il_IDaddress.findViewById(R.id.rightResultText);
        il_IDaddress.findViewById(R.id.driver).setVisibility(View.GONE);
        IDaddress_edit.setEnabled(false);
        // 注册地所在乡镇
        il_xiangzhen = (LinearLayout) findViewById(R.id.il_xiangzhen);
        xiangzhen_text_hint = (TextView) il_xiangzhen.findViewById(R.id.titleText);
        xiangzhen_text_hint.setText("乡    镇");
        xiangzhen_text = (TextView) il_xiangzhen.findViewById(R.id.rightResultText11);
        // The arrows are made INVISIBLE, which hides them but keeps their space in the row. The
        // divider lines elsewhere are set to GONE, which removes their space too.
        il_xiangzhen.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 注册地所在村组
        il_cunzu = (LinearLayout) findViewById(R.id.il_cunzu);
        cunzu_text = (TextView) il_cunzu.findViewById(R.id.titleText);
        cunzu_text.setText("村    组");
        cunzu_edit = (EditText) il_cunzu.findViewById(R.id.rightResultText);
        cunzu_edit.setEnabled(false);
        // 身份
        il_shenfen = (LinearLayout) findViewById(R.id.il_shenfen);
        ishenfen_text_hint = (TextView) il_shenfen.findViewById(R.id.titleText);
        ishenfen_text_hint.setText("购机者身份");
        shenfen_text = (TextView) il_shenfen.findViewById(R.id.rightResultText11);
        il_shenfen.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        TextView il_shenfen_starText = (TextView) il_shenfen.findViewById(R.id.starText);
        il_shenfen_starText.setVisibility(View.INVISIBLE);

        // IC卡
        il_ICname = (LinearLayout) findViewById(R.id.il_ICname);
        il_ICname.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        ICname_text = (TextView) il_ICname.findViewById(R.id.titleText);
        ICname_text.setText("户口标识码");
        ICname_edit = (EditText) il_ICname.findViewById(R.id.rightResultText);
        ICname_edit.setEnabled(false);
        //手机号
        LinearLayout il_phone = (LinearLayout) findViewById(R.id.il_phone);
        // ICname_text is reassigned here, so from this line on it refers to the phone row's title
        // rather than the IC row's.
        ICname_text = (TextView) il_phone.findViewById(R.id.titleText);
        ICname_text.setText("手机号");
        il_phone_edit = (EditText) il_phone.findViewById(R.id.rightResultText);
        il_phone_edit.setHint("请填写手机号码");
        il_phone_edit.setEnabled(false);
        //上传身份证信息
        iv_ID2 = (ImageView) findViewById(R.id.iv_ID2);
        iv_ID2.setOnClickListener(this);
        //组织地址,企业注册地址
        il_zuzhi_address = (LinearLayout) findViewById(R.id.il_zuzhi_address);
        TextView zuzhi_text = (TextView) il_zuzhi_address.findViewById(R.id.titleText);
        zuzhi_text.setText("身份证地址");
        // This edit field is not disabled like the others. It shows the detail address in the
        // organization layout, and recIDCard reads its text for the comparison.
        shenfen_text_zuzhi = (EditText) il_zuzhi_address.findViewById(R.id.rightResultText);

        // 机具大类
        il_jiju_big = (LinearLayout) findViewById(R.id.il_jiju_big);
        jiju_text_hint = (TextView) il_jiju_big.findViewById(R.id.titleText);
        jiju_text_hint.setText("机具类别");
        jiju_text = (TextView) il_jiju_big.findViewById(R.id.rightResultText11);
        il_jiju_big.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 生产企业
        il_jiju_qiye = (LinearLayout) findViewById(R.id.il_jiju_qiye);
        qiye_text_hint = (TextView) il_jiju_qiye.findViewById(R.id.titleText);
        qiye_text_hint.setText("生产企业");
        qiye_text = (TextView) il_jiju_qiye.findViewById(R.id.rightResultText11);
        il_jiju_qiye.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 经销商
        il_jingxiaoshang = (LinearLayout) findViewById(R.id.il_jingxiaoshang);
        jingxiaoshang_text_hint = (TextView) il_jingxiaoshang.findViewById(R.id.titleText);
        jingxiaoshang_text_hint.setText("经销商");
        jingxiaoshang_text = (TextView) il_jingxiaoshang.findViewById(R.id.rightResultText11);
        il_jingxiaoshang.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        //机具型号
        il_jiju_model = (LinearLayout) findViewById(R.id.il_jiju_model);
        jiju_model_hint = (TextView) il_jiju_model.findViewById(R.id.titleText);
        jiju_model_hint.setText("机具型号");
        jiju_model_text = (TextView) il_jiju_model.findViewById(R.id.rightResultText11);
        il_jiju_model.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 出厂编号
        il_jiju_gonglv = (LinearLayout) findViewById(R.id.il_jiju_gonglv);
        // Horizontal list of nameplate images. Its adapter is attached only in initData, and only
        // once the response has entries.
        recyclerview = (NoScrollRecyclerView) il_jiju_gonglv.findViewById(R.id.recyclerview);
        recyclerview.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        jiju_bianhao_hint = (TextView) il_jiju_gonglv.findViewById(R.id.titleText);
        jiju_bianhao_hint.setText("出厂编号/发动机号");
        jiju_bianhao_text = (TextView) il_jiju_gonglv.findViewById(R.id.rightResultText11);
        il_jiju_gonglv.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 购机日期
        il_cengter = (LinearLayout) findViewById(R.id.il_cengter);
        cengter_hint = (TextView) il_cengter.findViewById(R.id.titleText);
        cengter_hint.setText("购机日期");
        cengter_text = (TextView) il_cengter.findViewById(R.id.rightResultText11);
        il_cengter.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        // 销售总价
        il_price = (LinearLayout) findViewById(R.id.il_price);
        TextView il_price_titleText = (TextView) il_price.findViewById(R.id.titleText);
        il_price_titleText.setText("销售总价");
        price_edit = (EditText) il_price.findViewById(R.id.rightResultText);
        price_edit.setEnabled(false);
        TextView il_price_tv_Company = (TextView) il_price.findViewById(R.id.tv_Company);
        il_price_tv_Company.setText("  元");
        il_price.findViewById(R.id.driver).setVisibility(View.GONE);
        // 机具发票
        fapiao_gridView = (RecyclerView) findViewById(R.id.fapiao_gridView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        fapiao_gridView.setLayoutManager(linearLayoutManager2);
        // rl_baofei and tv_baofei are shown or hidden together in initData, depending on whether
        // the response has scrap entries.
        rl_baofei = (RelativeLayout) findViewById(R.id.rl_baofei);
        tv_baofei = (TextView) findViewById(R.id.tv_baofei);
        baofei_gridView = (RecyclerView) findViewById(R.id.baofei_gridView);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        baofei_gridView.setLayoutManager(linearLayoutManager3);

        //自动分档
        il_zidong = (LinearLayout) findViewById(R.id.il_zidong);
        TextView il_zidong_titleText = (TextView) il_zidong.findViewById(R.id.titleText);
        il_zidong.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        il_zidong_titleText.setText("机具分档");
        zidong_text = (TextView) il_zidong.findViewById(R.id.rightResultText11);
        il_zidong.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
        //购机数量
        il_num = (LinearLayout) findViewById(R.id.il_num);
        TextView il_num_titleText = (TextView) il_num.findViewById(R.id.titleText);
        il_num_titleText.setText("购机数量");
        il_num.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        num_edit = (EditText) il_num.findViewById(R.id.rightResultText);
        num_edit.setEnabled(false);
        TextView il_num_tv_Company = (TextView) il_num.findViewById(R.id.tv_Company);
        il_num_tv_Company.setText("  台");

        //国家补贴基数
        il_buyprice = (LinearLayout) findViewById(R.id.il_centerprice);
        il_buyprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_buyprice_titleText = (TextView) il_buyprice.findViewById(R.id.titleText);
        il_buyprice_titleText.setText("中央补贴（单台）");
        buyprice_edit = (EditText) il_buyprice.findViewById(R.id.rightResultText);
        buyprice_edit.setEnabled(false);
        TextView il_buyprice_tv_Company = (TextView) il_buyprice.findViewById(R.id.tv_Company);
        il_buyprice_tv_Company.setText("  元");
        //实际国家补贴
        il_nowcenterprice = (LinearLayout) findViewById(R.id.il_nowcenterprice);
        il_nowcenterprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_nowcenterprice_titleText = (TextView) il_nowcenterprice.findViewById(R.id.titleText);
        il_nowcenterprice_titleText.setText("实际中央补贴额（定额比例）");
        nowcenterprice_edit = (EditText) il_nowcenterprice.findViewById(R.id.rightResultText);
        nowcenterprice_edit.setEnabled(false);
        TextView il_nowcenterprice_tv_Company = (TextView) il_nowcenterprice.findViewById(R.id.tv_Company);
        il_nowcenterprice_tv_Company.setText("  元");

        //省补贴额
        il_sheng_price = (LinearLayout) findViewById(R.id.il_shengprice);
        il_sheng_price.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_sheng_price_titleText = (TextView) il_sheng_price.findViewById(R.id.titleText);
        il_sheng_price_titleText.setText("省补贴额（单台）");
        heng_price_edit = (EditText) il_sheng_price.findViewById(R.id.rightResultText);
        heng_price_edit.setEnabled(false);

        TextView il_sheng_price_tv_Company = (TextView) il_sheng_price.findViewById(R.id.tv_Company);
        il_sheng_price_tv_Company.setText("  元");
        //报废补贴（总计）
        il_baofeiprice = (LinearLayout) findViewById(R.id.il_baofeiprice);
        il_baofeiprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_baofeiprice_titleText = (TextView) il_baofeiprice.findViewById(R.id.titleText);
        il_baofeiprice_titleText.setText("报废补贴(总计)");
        baofeiprice_edit = (EditText) il_baofeiprice.findViewById(R.id.rightResultText);
        baofeiprice_edit.setEnabled(false);
        TextView il_baofeiprice_tv_Company = (TextView) il_baofeiprice.findViewById(R.id.tv_Company);
        il_baofeiprice_tv_Company.setText("  元");
        //补贴总计
        il_butieprice = (LinearLayout) findViewById(R.id.il_butieprice);
        il_butieprice.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_butieprice_titleText = (TextView) il_butieprice.findViewById(R.id.titleText);
        il_butieprice_titleText.setText("补贴总计");
        butieprice_edit = (EditText) il_butieprice.findViewById(R.id.rightResultText);
        butieprice_edit.setEnabled(false);
        TextView il_butieprice_tv_Company = (TextView) il_butieprice.findViewById(R.id.tv_Company);
        il_butieprice_tv_Company.setText("  元");
    }


    /**
     * Passes the click to BaseActivity's onClick first, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_tuihui_sh:
                // The reject reuses requestData. success sees ifcancel and leaves this screen
                // instead of rendering the reply.
                ifcancel = true;
                requestData();
                break;
            case R.id.bt_back_sh:

                // commit is called before startActivity, so the stored "json" is already written
                // when GeRenAct starts.
                mPreferences.putString("json", jsons);
                mPreferences.commit();
                intent = new Intent(this, GeRenAct.class);
                intent.putExtra("apply_id", apply_id);
                startActivity(intent);

                break;
            case R.id.bt_next_sh:
                intent = new Intent(this, UpLoadFaPiaoAct.class);
                intent.putExtra("apply_id", apply_id);
                startActivity(intent);
                break;

            // iv_ID and iv_ID2 open the same str_geren URL. initData loads the image into only one
            // of them, depending on personflag, and nothing opens while the URL is still empty.
            case R.id.iv_ID:
                if (!"".equals(str_geren)) {
                    intent = new Intent();
                    intent.putExtra("path", str_geren);
                    intent.setClass(this, SingleBigPicAct.class);
                    startActivity(intent);
                }

                break;
            case R.id.iv_ID2:
                if (!"".equals(str_geren)) {
                    intent = new Intent();
                    intent.putExtra("path", str_geren);
                    intent.setClass(this, SingleBigPicAct.class);
                    startActivity(intent);
                }

                break;
            case R.id.iv_photo:

                if (!"".equals(str_twoes)) {
                    intent = new Intent();
                    intent.putExtra("path", str_twoes);
                    intent.setClass(this, SingleBigPicAct.class);
                    startActivity(intent);
                }

                break;
            // Asks the camera screen for the front side of an ID card, saved at the path
            // FileUtil.getSaveFile gives. onActivityResult later reads the image from that same
            // path.
            case R.id.titleText1:
                Intent mIntent = new Intent();
                mIntent.setClass(this, CameraActivity.class);
                mIntent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(this).getAbsolutePath());
                mIntent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
                break;

        }
    }

    /**
     * Callback for RequestData. Code 100000 shows the server message; 111111 either completes a
     * reject or renders the details. Any other code, or a null bean from FastJsonTools, leaves the
     * screen unchanged.
     */
    @Override
    public void success(String json) {
        // Stored before parsing, so bt_back_sh saves the latest body whatever its code.
        jsons = json;
        Log.e("success====", "" + json.toString());
        Three_Progress_bean regionsResult = FastJsonTools.getBean(json, Three_Progress_bean.class);
        if (regionsResult != null) {
            switch (regionsResult.getCode()) {
                case 100000:

                    ShowMessage.showToast(this, regionsResult.getMsg());
                    break;
                case 111111: //成功
                    if (regionsResult != null) {
                        if (ifcancel) {
                            Intent new_itnet = new Intent(this, ShenHe_ListAct.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing ShenHe_ListAct to the
                            // front and closes the screens above it; finish also removes this one.
                            new_itnet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(new_itnet);
                            finish();
                            ShowMessage.showToast(this, regionsResult.getMsg());
                        } else {
                            initData(regionsResult);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取申请详情状态不可更改
     */
    private void initData(Three_Progress_bean purchase_informationact_bean) {
        // personflag "0" gives the individual layout: personal rows, gender icons, the region line
        // in the town row and the detail address in IDaddress_edit. Any other value, including
        // null, gives the organization layout, where the region line goes into IDaddress_edit and
        // the detail address into shenfen_text_zuzhi.
        subsidy_type = purchase_informationact_bean.getPersonflag();
        if ("0".equals(subsidy_type)) {
            rl_geren.setVisibility(View.VISIBLE);
            name_Text.setText("姓    名");
            sexLayout.setVisibility(View.VISIBLE);
            ID_Text.setText("身份证号");
            rl_zuzhi.setVisibility(View.GONE);
            IDaddress_text.setText("身份证住址");
            //组织机构
            titleText4.setVisibility(View.GONE);
            il_zuzhi_address.setVisibility(View.GONE);
            il_xiangzhen.setVisibility(View.VISIBLE);
            str_geren = purchase_informationact_bean.getPicidcard();
            // Each load gets a fresh random signature, and with DiskCacheStrategy.NONE this keeps
            // Glide from reusing a cached image. A photo replaced at the same URL therefore shows
            // its new content after each refresh. The default picture appears if loading fails.
            Glide.with(this).load(str_geren).crossFade().signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.default_chaxu_pic).into(iv_ID);
            Sex2 = purchase_informationact_bean.getSex();
            // Any gender text other than these two leaves both icons as they were.
            if ("男".equals(Sex2)) {
                mManImageView.setVisibility(View.VISIBLE);
                mWomanImageView.setVisibility(View.INVISIBLE);
            } else if ("女".equals(Sex2)) {
                mManImageView.setVisibility(View.INVISIBLE);
                mWomanImageView.setVisibility(View.VISIBLE);
            }
            region_name2 = purchase_informationact_bean.getSheng();
            region_name3 = purchase_informationact_bean.getShi();
            region_name4 = purchase_informationact_bean.getXian();
            region_name5 = purchase_informationact_bean.getXiangz();
            // The four parts are joined with no separator, so "A", "B", "C" and "D" show as
            // "ABCD".
            xiangzhen_text.setText(region_name2 + region_name3 + region_name4 + region_name5);
            IDaddress_edit.setText("" + purchase_informationact_bean.getIdaddressdetail());
        } else {
            rl_geren.setVisibility(View.GONE);
            name_Text.setText("组织机构名称");
            sexLayout.setVisibility(View.GONE);
            ID_Text.setText("组织机构代码");
            rl_zuzhi.setVisibility(View.VISIBLE);
            IDaddress_text.setText("工商注册地址");
            //组织机构
            titleText4.setVisibility(View.VISIBLE);
            il_zuzhi_address.setVisibility(View.VISIBLE);
            il_xiangzhen.setVisibility(View.GONE);
            str_geren = purchase_informationact_bean.getPicidcard();
            Glide.with(this).load(str_geren).crossFade().signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.default_chaxu_pic).into(iv_ID2);

            region_name2 = purchase_informationact_bean.getSheng();
            region_name3 = purchase_informationact_bean.getShi();
            region_name4 = purchase_informationact_bean.getXian();
            region_name5 = purchase_informationact_bean.getXiangz();
            IDaddress_edit.setText(region_name2 + region_name3 + region_name4 + region_name5);
            shenfen_text_zuzhi.setText("" + purchase_informationact_bean.getIdaddressdetail());
        }

        //名字
        name_edit.setText("" + purchase_informationact_bean.getName());
        //身份证
        ID_edit.setText("" + purchase_informationact_bean.getIdcard());
        //村组
        cunzu_edit.setText("" + purchase_informationact_bean.getCun());
        //购机者身份
        String Nonghzl = purchase_informationact_bean.getNonghzl();
        // A null or empty value shows "无" instead. "".equals(null) is false, so the null check
        // after it still catches null.
        if ("".equals(Nonghzl) || Nonghzl == null) {
            shenfen_text.setText("无");
        } else {
            shenfen_text.setText("" + Nonghzl);
        }
        //户口标识码
        String hukbs = purchase_informationact_bean.getHukbs();
        if ("".equals(hukbs) || hukbs == null) {
            ICname_edit.setText("无");
        } else {
            ICname_edit.setText("" + hukbs);
        }
        //手机号
        String phone = purchase_informationact_bean.getPhone();
        il_phone_edit.setText("" + phone);
        //个人身份展现
        str_twoes = purchase_informationact_bean.getPicperson();
        Glide.with(this).load(str_twoes).crossFade().signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.default_chaxu_pic).into(iv_photo);
        String big_name = purchase_informationact_bean.getName_jijdl();
        String small_name = purchase_informationact_bean.getName_jijxl();
        String type_name = purchase_informationact_bean.getName_jijpm();
        // The three category names are joined with a dash, so "A", "B" and "C" show as "A—B—C".
        jiju_text.setText(big_name + "—" + small_name + "—" + type_name);
        //生产企业
        String factoryname = purchase_informationact_bean.getName_factory();
        // The factory name is written only when it is non-null and non-empty; otherwise the view
        // keeps whatever text it already had.
        if (!"".equals(factoryname) && factoryname != null) {
            qiye_text.setText("" + factoryname);
        }

        String jingxsstr = purchase_informationact_bean.getName_business();
        jingxiaoshang_text.setText("" + jingxsstr);

        String modelstr = purchase_informationact_bean.getJijxh();
        jiju_model_text.setText("" + modelstr);

        String goujrq = purchase_informationact_bean.getGoujrq();
        cengter_text.setText(goujrq + "");

        String chuchang_str = purchase_informationact_bean.getChucbhjson();
        // Nameplate entries arrive as a JSON array string parsed with fastjson. The adapter and
        // its click handler are set only when the list has at least one entry, so an empty list
        // leaves any earlier adapter in place.
        if (!"".equals(chuchang_str)) {
            mResultRepairTypeList = (ArrayList<jinfxiaoshang_bean.Distributors>) JSONArray.parseArray(chuchang_str, jinfxiaoshang_bean.Distributors.class);
            if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
                mAdapter_mingpai = new BianhaoAdapter(this, mResultRepairTypeList);
                recyclerview.setAdapter(mAdapter_mingpai);
                ininViewChuChang();
            }
        }
        //销售总价
        price_edit.setText("" + purchase_informationact_bean.getZuizjg());
        //发票json
        String fapjson_str = purchase_informationact_bean.getFapjson();
        // Unlike the nameplate list, the invoice adapter is attached whenever the string is
        // non-empty. It receives entries only when parsing gives a non-empty list, and the click
        // handler rechecks fapjson itself.
        if (!"".equals(fapjson_str)) {
            fapjson = (ArrayList<BuyMachineact_bean.Fapjson>) JSONArray.parseArray(fapjson_str, BuyMachineact_bean.Fapjson.class);
            mDmAdapter = new ImageAdapter(this);
            if (fapjson != null && fapjson.size() != 0) {
                mDmAdapter.setfapjson(fapjson);
            }
            fapiao_gridView.setAdapter(mDmAdapter);
            initfapiao_View();
        }


        String baifei_list_str = purchase_informationact_bean.getBaofjson();

        // The scrap section is visible only when the string is non-empty and parses to at least
        // one entry. Both other outcomes hide rl_baofei and tv_baofei.
        if (!"".equals(baifei_list_str)) {
            baifei_list = (ArrayList<Baifei_bean>) JSONArray.parseArray(baifei_list_str, Baifei_bean.class);
            mbaofeiAdapter = new BaoFei_Adapter(this);
            if (baifei_list != null && baifei_list.size() != 0) {
                rl_baofei.setVisibility(View.VISIBLE);
                tv_baofei.setVisibility(View.VISIBLE);
                mbaofeiAdapter.pid_list(baifei_list);
                baofei_gridView.setAdapter(mbaofeiAdapter);
                initbaofei_View();
            } else {
                rl_baofei.setVisibility(View.GONE);
                tv_baofei.setVisibility(View.GONE);
            }
        } else {
            rl_baofei.setVisibility(View.GONE);
            tv_baofei.setVisibility(View.GONE);
        }
        //分档名称
        String fendang = purchase_informationact_bean.getFendmc();
        zidong_text.setText("" + fendang);
        //数量
        String shul = "" + purchase_informationact_bean.getShul();
        num_edit.setText("" + shul);

        //国家补贴基数
        String machineinfo_guojbte = purchase_informationact_bean.getMachineinfo_guojbte();
        buyprice_edit.setText("" + machineinfo_guojbte);
        //实际国家补贴
        String guojbte_now = "" + purchase_informationact_bean.getGuojbte();
        nowcenterprice_edit.setText("" + guojbte_now);

        //省补贴额
        String shengBT = purchase_informationact_bean.getShengbte();
        heng_price_edit.setText(shengBT);
        //报废补贴总额
        baofeiprice_edit.setText("" + purchase_informationact_bean.getBaofbtzj());
        //补贴总计
        String butie_zong = purchase_informationact_bean.getButzj();
        butieprice_edit.setText(butie_zong);

    }

    /**
     * 发票
     * */
    private void initfapiao_View() {
        // Any invoice tap opens BigPhotoAct with all invoice images, with the tapped index as the
        // starting position. Example: with three invoices, tapping the second sends a three-item
        // list and position 1.
        mDmAdapter.setOnItemClickLitener(new ImageAdapter.OnItemClickLisener() {
            @Override
            public void onItemClick(View view, int position) {
                if (fapjson != null && fapjson.size() != 0) {
                    List<PhotoContentBean> picList = new ArrayList<PhotoContentBean>();
                    for (int j = 0; j < fapjson.size(); j++) {
                        PhotoContentBean bean = new PhotoContentBean();
                        bean.setCompressPath(fapjson.get(j).getFaptp());
                        picList.add(bean);
                        LogTools.e("===>PhotoContentBean= " + fapjson.get(j).getFaptp());
                    }
                    intent = new Intent(ShenHeDetailsAct.this, BigPhotoAct.class);
                    intent.putExtra("list", (Serializable) picList);
                    intent.putExtra("position", position);
                    intent.putExtra("canEdit", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 报废点击大图
     */

    private void initbaofei_View() {
        // Sends the whole scrap list, plus the tapped index as "poi", to HuishouAct2, which
        // receives every entry rather than just the tapped one.
        mbaofeiAdapter.setOnItemClickLitener(new BaoFei_Adapter.OnItemClickLisener() {
            @Override
            public void onItemClick(View view, int position) {
                if (baifei_list != null && baifei_list.size() != 0) {
                    Intent intent = new Intent(ShenHeDetailsAct.this, HuishouAct2.class);
                    intent.putExtra("poi", position);
                    intent.putExtra("list", baifei_list);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 出厂编号点击大图
     */
    private void ininViewChuChang() {
        // Builds the viewer list from each entry's getMingptp. The viewer opens only when the
        // first entry's path is non-empty, so with paths "" and "x" a tap on either item does
        // nothing.
        mAdapter_mingpai.setOnItemClick(new BianhaoAdapter.OnItemClickLisener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mResultRepairTypeList != null && mResultRepairTypeList.size() != 0) {
                    List<PhotoContentBean> picList = new ArrayList<PhotoContentBean>();
                    for (int j = 0; j < mResultRepairTypeList.size(); j++) {
                        PhotoContentBean bean = new PhotoContentBean();
                        bean.setCompressPath(mResultRepairTypeList.get(j).getMingptp());
                        picList.add(bean);
                    }
                    if (picList != null && picList.size() != 0 && !"".equals(picList.get(0).getCompressPath())) {
                        intent = new Intent(ShenHeDetailsAct.this, BigPhotoAct.class);
                        intent.putExtra("list", (Serializable) picList);
                        intent.putExtra("position", position);
                        intent.putExtra("canEdit", 1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 证件验证
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_CODE_CAMERA is handled; cancelled captures and
        // other request codes are ignored. The image path is recomputed with FileUtil.getSaveFile
        // instead of being read from the result, so it must resolve to the path given at launch.
        // Both card sides are dispatched, but recIDCard acts only on the front.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends the saved image to the OCR SDK with direction detection on. The comparison with the
     * screen's values runs in the listener once the SDK answers.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                // Back-side results and null results are ignored.
                if (result != null && idCardSide.equals(IDCardParams.ID_CARD_SIDE_FRONT)) {
                    String name = result.getName().toString();//姓名
                    String id_number = result.getIdNumber().toString();//身份证号
                    String address = result.getAddress().toString();//地址
                    String gender = result.getGender().toString();
                    if (mBundle == null) {
                        mBundle = new Bundle();
                    }
                    // flag carries the layout choice to IdCheckAct; parseInt throws if
                    // subsidy_type is not a number.
                    mBundle.putInt("flag", Integer.parseInt(subsidy_type));
                    mBundle.putString("true_name", name);//姓名
                    mBundle.putString("true_id_number", id_number);//身份证号
                    mBundle.putString("true_gender", gender);
                    mBundle.putString("true_address", address);//地址
                    if (Integer.parseInt(subsidy_type) == 0) {
                        String b_name = name_edit.getText().toString();
                        String b_id_number = ID_edit.getText().toString();
                        String b_address = IDaddress_edit.getText().toString();
                        //信息 传 intent;
                        mBundle.putString("name", b_name);//姓名
                        mBundle.putString("id_number", b_id_number);
                        mBundle.putString("gender", Sex2);
                        mBundle.putString("address", b_address);//地址
                        // All four fields must match exactly, including gender against Sex2 from
                        // the response. A single difference, even in spacing ("A" against "A "),
                        // opens IdCheckAct with both the recognized "true_" values and the shown
                        // values.
                        if (b_name.equals(name) && b_id_number.equals(id_number) && gender.equals(Sex2) && address.equals(b_address)) {
                            ShowMessage.showToast(ShenHeDetailsAct.this, "填写正确");
                        } else {
                            IntentTools.getInstance().openActivity(ShenHeDetailsAct.this, IdCheckAct.class, mBundle);
                        }

                    } else {
                        // In the organization layout only the address is compared, against
                        // shenfen_text_zuzhi. "address" is put into the bundle only when they
                        // differ.
                        String b_address = shenfen_text_zuzhi.getText().toString();
                        //信息 传 intent;
                        if (!address.equals(b_address)) {
                            mBundle.putString("address", b_address);//地址
                            IntentTools.getInstance().openActivity(ShenHeDetailsAct.this, IdCheckAct.class, mBundle);
                        } else {
                            ShowMessage.showToast(ShenHeDetailsAct.this, "填写正确");
                        }

                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // A recognition failure only shows a toast and logs the message; the form is not
                // changed.
                ShowMessage.showToast(ShenHeDetailsAct.this, "识别失败");
                LogTools.e("=====>error " + error.getMessage());
            }
        });
    }

    /**
     * 以license文件方式初始化
     */
    public void initAccessToken() {
        // On success, the returned token is passed to initWithToken with this activity as context.
        // A failure is only logged, with no message to the user.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                OCR.getInstance().initWithToken(ShenHeDetailsAct.this, token);
            }

            @Override
            public void onError(OCRError error) {
                LogTools.e("====>error " + error.getMessage());
                error.printStackTrace();
            }
        }, this);
    }
}
