/*
 * Edits one recycling entry (a Baifei_bean) inside a list that either arrives in the launch intent
 * under "list" or is stored as fastjson text under Constant.HUISHOU in one of two preference files
 * chosen by subsidy_type. setUpView picks the list and builds the form rows, and unless can_add is
 * "yes" it copies the entry at index poi into them through ininWeight. A photo goes from
 * showpicture to the takePic or fromAlbum callback, then to onActivityResult, imageChange, the
 * image editor and toUploadFile, and mHandler stores the URL from message 100 in pingztp.
 * Submitting in onClick checks the required fields, appends or replaces the entry, writes the
 * whole list back and returns it with RESULT_OK, while back returns 88.
 */
package com.ixvotor.subsidy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.EditImageutils;
import com.alvetia.mylibrary.cropimageview.utils.FileUtils;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.custom.ShowUserPop;
import com.alvetia.mylibrary.network.PostImage;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.PermissionAddTools;
import com.alvetia.mylibrary.view.ChangeDatePopwindow;
import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.subsidy.bean.BaifeiList_bean;
import com.ixvotor.subsidy.bean.Baifei_bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 报废回收信息
 */
public class HuishouAct extends BaseActivity implements View.OnClickListener, ShowUserPop.PicOnClickListener, PostImage.OnUploadProcessListener {
    /**
     * Bound by HuishouAct$$ViewBinder, so this field has to stay non-private and
     * keep its name.
     */
    @Bind(R.id.bt_submit)
    Button bt_submit;
    /**
     * Created on first use by each photo method below, so it stays null until the user picks,
     * shoots or edits an image.
     */
    private EditImageutils editImageutils;
    /**
     * Each LinearLayout is one included form row holding a titleText, an input and sometimes an
     * arrow; setUpView finds the rows once and keeps their inputs in the fields below.
     */
    private LinearLayout il_chejia=null,il_baofeixinxi,il_jiju_big,il_jiju_model,il_cengter,
            il_chuchang,il_fadongji,il_paizhao,il_chuchang_cengter,il_huishou_cengter,il_danwei,il_jingbanren,il_price;
    /**
     * Inputs the user types; each is the row's rightResultText, an EditText.
     */
    private EditText il_chejia_rightResultText=null,il_baofeixinxi_rightResultText,il_jiju_model_rightResultText,il_jingbanren_rightResultText,
            il_chuchang_rightResultText,il_fadongji_rightResultText,il_danwei_rightResultText,il_paizhao_rightResultText,il_price_rightResultText;
    /**
     * Inputs filled by pickers (the date popup or the category chooser) rather than by typing,
     * taken from the row's rightResultText11 view.
     */
    private TextView il_cengter_rightResultText=null,il_jiju_big_rightResultText,il_chuchang_cengter_rightResultText,il_huishou_cengter_rightResultText;
    /**
     * Request code of the image editor; its result starts the upload.
     */
    private static final int ACTION_REQUEST_EDITIMAGE = 10;
    private final static int REQUEST_CODE_TAKEPIC = 2;// 相机图片
    /**
     * The permission codes are compared only in onRequestPermissionsResult, so
     * REQUEST_PERMISSON_SORAGE sharing the value 3 with RESULT_Type, which is compared only in
     * onActivityResult, causes no clash.
     */
    private static final int REQUEST_PERMISSON_SORAGE = 3;
    private static final int REQUEST_PERMISSON_CAMERA = 4;
    private final int REQUEST_TIME_CODE=9;
    // 定义一些常量
    private static final int RESULT_FROMALBUM = 1;  // 相册
    /**
     * Request code for the category chooser DanXuanChoiceAct2.
     */
    private static final int RESULT_Type = 3;
    /**
     * Picks which date field a REQUEST_TIME_CODE result fills: 1 the first registration date, 2
     * the factory date, 3 the recycling date; any other value fills none.
     */
    private int tag=0;
    private ImageView iv_ID2_baofei,iv_ID2_del_baofei;
    private ShowUserPop showUserPop=null;
    /**
     * pingztp is the uploaded photo URL, and "" means no photo, which blocks submit; path is the
     * local file of the latest picked or edited image; type_id is the category id saved with the
     * entry.
     */
    private String pingztp="",path="",type_id="";
    private PreferenceService mPreferences=null;
    /**
     * Read from the "login_message" preferences: 0 routes reads and writes to mPreference
     * (Constant.ON_UP), 1 to mPreferencess (Constant.ON_UP_two), and any other value to neither.
     */
    private int subsidy_type=0;
    private PreferenceService mPreference=null,mPreferencess=null;
    /**
     * The entry being edited. ininWeight swaps it for the list element at poi, so the setters in
     * onClick change that element in place before it is set back at poi.
     */
    private Baifei_bean baifei_bean=null;
    private ArrayList<Baifei_bean> baifei_list=null;
    /**
     * Wrapper whose list is serialized on save; setUpView parses into a local variable of the same
     * name, so this field stays the empty wrapper until onClick sets its list.
     */
    private BaifeiList_bean baifeiList_bean=null;
    private Intent intent=null;
    /**
     * "yes" sends the save to mPreferences_code instead of the file chosen by subsidy_type.
     */
    private String if_edit="";
    private PreferenceService mPreferences_code=null;
    /**
     * Index of the entry shown and replaced; it is 0 when the extra is absent.
     */
    private int poi=0;
    /**
     * "yes" means a new entry: nothing is loaded into the form and the bean is appended on save.
     */
    private String can_add="";
    /**
     * Only logged.
     */
    private int size=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subsidy_includ3, R.string.title_baofei);
        // Has to run before setUpView, which attaches a click listener to bt_submit; that field is
        // null until bound.
        ButterKnife.bind(this);
        // Joins both CustomApplication activity lists; onDestroy leaves both.
        CustomApplication.getInstance().addGroupActivity(this);
        CustomApplication.getInstance().addLsActivity(this);
        setUpView();
    }

    public HuishouAct() {
    }

    @Override
    protected void setUpView() {
        try {
            // Absent extras come back as null strings or the default ints; the checks below put
            // the constant first ("yes".equals(can_add)), so a null behaves like any other value
            // that does not match.
            intent=getIntent();
            if_edit=intent.getStringExtra("if_edit");
            poi=intent.getIntExtra("poi",0);
            size=intent.getIntExtra("size",0);
            can_add=intent.getStringExtra("can_add");
            edit=intent.getStringExtra("edit");
            LogTools.e("===>size=== = "+size);
        }catch (Exception e){
        }

        baifeiList_bean=new BaifeiList_bean();
        baifei_list=new ArrayList<Baifei_bean>();
        baifei_bean=new Baifei_bean();
        mPreferences=new PreferenceService(this);
        mPreferences.open("login_message");
        subsidy_type=mPreferences.getInt("subsidy_type",0);
        mPreference=new PreferenceService(this);
        mPreference.open(Constant.ON_UP);
        mPreferencess=new PreferenceService(this);
        mPreferencess.open(Constant.ON_UP_two);
        // The list comes from the caller's intent when it sends one (JiJuAct sends its whole list
        // for an add and for an edit). Otherwise it is read from the preference file that matches
        // subsidy_type, unless a new entry is being added.
        if (!"ok".equals(edit)&&intent.getSerializableExtra("list")==null){
            // With can_add "yes" and no list extra, baifei_list stays the empty list created
            // above, and onClick reads storage again before appending.
            if (!"yes".equals(can_add)){
                String arg="";
                if (subsidy_type==0){
                    // Both stores use the key Constant.HUISHOU and differ only by file; any other
                    // subsidy_type leaves arg as "", so the list stays empty.
                    arg=mPreference.getString(Constant.HUISHOU,"");
                }else if (1==subsidy_type){
                    arg=mPreferencess.getString(Constant.HUISHOU,"");
                }
                LogTools.e("===>回收-----= "+arg.toString());
                if (arg!=null&&!"".equals(arg)){
                    try {
                        // A parse error or a null result lands in the catch and leaves baifei_list
                        // as the empty list.
                        BaifeiList_bean baifeiList_bean = FastJsonTools.getBean(arg, BaifeiList_bean.class);
                        baifei_list = baifeiList_bean.getBaofjson();
                        // Serialized only for the log line.
                        String huishou_json = JSON.toJSONString(baifei_list);
                        LogTools.e("===>-----= " + huishou_json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }else {
            // This branch also runs when edit is "ok"; if no list extra was sent the cast yields
            // null, which the check before ininWeight tolerates.
            baifei_list=(ArrayList<Baifei_bean>)intent.getSerializableExtra("list");
        }


        // Every row reuses the same child ids (titleText, rightResultText, starText), so each
        // child is looked up inside its own row; a lookup on the activity could not tell the rows
        // apart.
        il_baofeixinxi = (LinearLayout) findViewById(R.id.il_baofeixinxi);
        TextView il_baofeixinxi_titleText=(TextView) il_baofeixinxi.findViewById(R.id.titleText);
        il_baofeixinxi_titleText.setText("回收证明编号");
        il_baofeixinxi_rightResultText=(EditText) il_baofeixinxi.findViewById(R.id.rightResultText);
        il_baofeixinxi_rightResultText.setHint("请填写回收证明编号");

        il_jiju_big = (LinearLayout) findViewById(R.id.il_jiju_big);
        TextView il_jiju_big_titleText=(TextView) il_jiju_big.findViewById(R.id.titleText);
        il_jiju_big_titleText.setText("机具类别");
        il_jiju_big_rightResultText=(TextView) il_jiju_big.findViewById(R.id.rightResultText11);
        il_jiju_big_rightResultText.setHint("请选择机具类别");
        il_jiju_big.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_jiju_big.setOnClickListener(this);

        il_price = (LinearLayout) findViewById(R.id.il_price);
        // The rows whose starText is made INVISIBLE (price, factory number, engine number, chassis
        // number, plate number, factory date) are exactly the fields onClick does not require;
        // INVISIBLE rather than GONE keeps the star's space in the row.
        il_price.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_price_titleText=(TextView) il_price.findViewById(R.id.titleText);
        il_price_titleText.setText("报废补贴额");
        il_price_rightResultText=(EditText) il_price.findViewById(R.id.rightResultText);
        // The user cannot edit it; it is filled only by the chooser's subsidy value or by a loaded
        // entry.
        il_price_rightResultText.setEnabled(false);
        il_price_rightResultText.setHint("0");
        TextView il_price_tv_Company=(TextView) il_price.findViewById(R.id.tv_Company);
        il_price_tv_Company.setText("元");

        il_jiju_model = (LinearLayout) findViewById(R.id.il_jiju_model);
        TextView il_jiju_model_titleText=(TextView) il_jiju_model.findViewById(R.id.titleText);
        il_jiju_model_titleText.setText("机具型号");
        il_jiju_model_rightResultText=(EditText) il_jiju_model.findViewById(R.id.rightResultText);
        il_jiju_model_rightResultText.setHint("请填写机具型号");

        il_cengter = (LinearLayout) findViewById(R.id.il_cengter_agree);
        TextView il_cengter_titleText=(TextView) il_cengter.findViewById(R.id.titleText);
        il_cengter_titleText.setText("初次登记日期");
        // Date rows show a TextView and open the date popup on click instead of taking typed text.
        il_cengter_rightResultText=(TextView) il_cengter.findViewById(R.id.rightResultText11);
        il_cengter_rightResultText.setHint("请选择初次登记日期");
        il_cengter.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_cengter.findViewById(R.id.driver).setVisibility(View.GONE);
        il_cengter.setOnClickListener(this);

        il_chuchang = (LinearLayout) findViewById(R.id.il_chuchang);
        il_chuchang.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_chuchang_titleText=(TextView) il_chuchang.findViewById(R.id.titleText);
        il_chuchang_titleText.setText("出厂编号");
        il_chuchang_rightResultText=(EditText) il_chuchang.findViewById(R.id.rightResultText);
        il_chuchang_rightResultText.setHint("请填写出厂编号");

        il_fadongji = (LinearLayout) findViewById(R.id.il_fadongji);
        il_fadongji.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_fadongji_titleText=(TextView) il_fadongji.findViewById(R.id.titleText);
        il_fadongji_titleText.setText("发动机号");
        il_fadongji_rightResultText=(EditText) il_fadongji.findViewById(R.id.rightResultText);
        il_fadongji_rightResultText.setHint("请填写发动机号");

        il_chejia = (LinearLayout) findViewById(R.id.il_chejia);
        il_chejia.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_chejia_titleText=(TextView) il_chejia.findViewById(R.id.titleText);
        il_chejia_titleText.setText("底盘(车架)号码");
        il_chejia_rightResultText=(EditText) il_chejia.findViewById(R.id.rightResultText);
        il_chejia_rightResultText.setHint("请填写底盘(车架)号码");

        il_paizhao = (LinearLayout) findViewById(R.id.il_paizhao);
        il_paizhao.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_paizhao_titleText=(TextView) il_paizhao.findViewById(R.id.titleText);
        il_paizhao_titleText.setText("牌照号码");
        il_paizhao_rightResultText=(EditText) il_paizhao.findViewById(R.id.rightResultText);
        il_paizhao_rightResultText.setHint("请填写牌照号码");

        il_chuchang_cengter = (LinearLayout) findViewById(R.id.il_chuchang_cengter);
        il_chuchang_cengter.findViewById(R.id.starText).setVisibility(View.INVISIBLE);
        TextView il_chuchang_cengter_titleText=(TextView) il_chuchang_cengter.findViewById(R.id.titleText);
        il_chuchang_cengter_titleText.setText("机具出厂时间");
        il_chuchang_cengter_rightResultText=(TextView) il_chuchang_cengter.findViewById(R.id.rightResultText11);
        il_chuchang_cengter_rightResultText.setHint("请选择机具出厂时间");
        il_chuchang_cengter.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_chuchang_cengter.findViewById(R.id.driver).setVisibility(View.GONE);
        il_chuchang_cengter.setOnClickListener(this);

        il_huishou_cengter = (LinearLayout) findViewById(R.id.il_huishou_cengter);
        TextView il_huishou_cengter_titleText=(TextView) il_huishou_cengter.findViewById(R.id.titleText);
        il_huishou_cengter_titleText.setText("机具回收时间");
        il_huishou_cengter_rightResultText=(TextView) il_huishou_cengter.findViewById(R.id.rightResultText11);
        il_huishou_cengter_rightResultText.setHint("请选择机具回收时间");
        il_huishou_cengter.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
        il_huishou_cengter.setOnClickListener(this);

        il_danwei = (LinearLayout) findViewById(R.id.il_danwei);
        TextView il_danwei_titleText=(TextView) il_danwei.findViewById(R.id.titleText);
        il_danwei_titleText.setText("回收单位");
        il_danwei_rightResultText=(EditText) il_danwei.findViewById(R.id.rightResultText);
        il_danwei_rightResultText.setHint("请填写回收单位");

        il_jingbanren = (LinearLayout) findViewById(R.id.il_jingbanren);
        TextView il_jingbanren_titleText=(TextView) il_jingbanren.findViewById(R.id.titleText);
        il_jingbanren_titleText.setText("经办人");
        il_jingbanren_rightResultText=(EditText) il_jingbanren.findViewById(R.id.rightResultText);
        il_jingbanren_rightResultText.setHint("请填写经办人");
        il_jingbanren.findViewById(R.id.driver).setVisibility(View.GONE);

        iv_ID2_baofei=(ImageView) findViewById(R.id.iv_ID2_baofei);
        iv_ID2_del_baofei=(ImageView) findViewById(R.id.iv_ID2_del_baofei);
        iv_ID2_baofei.setOnClickListener(this);
        iv_ID2_del_baofei.setOnClickListener(this);

        // bt_submit was bound by ButterKnife in onCreate.
        bt_submit.setOnClickListener(this);
        // The form is filled only when an existing entry is being edited and the list has at least
        // one element.
        if (!"yes".equals(can_add)){
            if (baifei_list!=null&&baifei_list.size()!=0){
                ininWeight();
            }
        }
    }

    /**
     * Copies the entry at poi into the form; poi has to be a valid index of baifei_list because
     * get is not guarded. Each field whose stored value is "" is skipped, so the row keeps its
     * hint, e.g. an entry with engine number "" leaves that row empty while a filled chassis
     * number is shown.
     */
    private void ininWeight() {
        baifei_bean=baifei_list.get(poi);
        if (!"".equals(baifei_bean.getBaofbute())){
            il_price_rightResultText.setText(baifei_bean.getBaofbute());
        }
        if (!"".equals(baifei_bean.getBaofchucbh())){
            il_chuchang_rightResultText.setText(baifei_bean.getBaofchucbh());
        }
        if (!"".equals(baifei_bean.getBaofadjh())){
            il_fadongji_rightResultText.setText(baifei_bean.getBaofadjh());
        }
        if (!"".equals(baifei_bean.getBaofdiph())){
            il_chejia_rightResultText.setText(baifei_bean.getBaofdiph());
        }
        if (!"".equals(baifei_bean.getBaofpaizh())){
            il_paizhao_rightResultText.setText(baifei_bean.getBaofpaizh());
        }

        if (!"".equals(baifei_bean.getBaofchucrq())){
            il_chuchang_cengter_rightResultText.setText(baifei_bean.getBaofchucrq());
        }
        if (!"".equals(baifei_bean.getPingzbh())){
            il_baofeixinxi_rightResultText.setText(baifei_bean.getPingzbh());
        }
        // The category name is shown only when the entry carries a category id, so the name and id
        // travel together.
        if (!"".equals(baifei_bean.getBaofpmbh())){
            il_jiju_big_rightResultText.setText(baifei_bean.getBaofpm());
        }

        if (!"".equals(baifei_bean.getBaofjijxh())){
            il_jiju_model_rightResultText.setText(baifei_bean.getBaofjijxh());
        }
        if (!"".equals(baifei_bean.getBaofdengjirq())){
            il_cengter_rightResultText.setText(baifei_bean.getBaofdengjirq());
        }
        if (!"".equals(baifei_bean.getBaofhuisrq())){
            il_huishou_cengter_rightResultText.setText(baifei_bean.getBaofhuisrq());
        }
        if (!"".equals(baifei_bean.getBaofhuisdw())){
            il_danwei_rightResultText.setText(baifei_bean.getBaofhuisdw());
        }
        if (!"".equals(baifei_bean.getBaofjingbr())){
            il_jingbanren_rightResultText.setText(baifei_bean.getBaofjingbr());
        }
        // Keeping the stored photo URL and category id lets an unchanged entry pass onClick's
        // photo check and keep its id when submitted again.
        pingztp=baifei_bean.getPingztp();
        type_id =baifei_bean.getBaofpmbh();

        if (!"".equals(pingztp)){
            // A new random signature and no disk cache make Glide fetch the image each time
            // instead of reusing a cached bitmap for the same URL.
            Glide.with(this).load(pingztp).crossFade().signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy.NONE)	.error(R.mipmap.default_chaxu_pic).into(iv_ID2_baofei);
            iv_ID2_del_baofei.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a date popup at the bottom, anchored to the given view and preset to today, and writes
     * the confirmed date into that view as the three parts the popup passes, joined by hyphens.
     */
    private void selectDate(final TextView selectDate) {
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(this);

        Calendar calendar1 = Calendar.getInstance();
        String year=""+calendar1.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; the month and day strings are not
        // zero-padded.
        String month=""+(calendar1.get(Calendar.MONTH)+1);
        String day=""+calendar1.get(Calendar.DATE);
        mChangeBirthDialog.setDate(year,month,day);

        mChangeBirthDialog.showAtLocation(selectDate, Gravity.BOTTOM, 0, 0);

        // 下面是日期选择中选择完成后点击确定按钮后的回调
        mChangeBirthDialog
                .setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        selectDate.setText(year + "-" + month + "-" + day);
                    }
                });
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // Submit checks the required fields in this order: certificate number, category, model,
        // first registration date, recycling date, recycling unit, handler, photo. The first empty
        // one shows a toast and stops; fields that already passed were written into baifei_bean,
        // but nothing is stored until every check passes.
        switch (v.getId()){
            case R.id.bt_submit://提交
                // The text is compared with "" as typed, so a value made only of spaces passes.
                if ("".equals(il_baofeixinxi_rightResultText.getText().toString())){
                    ShowMessage.showToast(this,"请填写回收证明编号");
                }else {
                    baifei_bean.setPingzbh(il_baofeixinxi_rightResultText.getText().toString() );
                    if ("".equals(il_jiju_big_rightResultText.getText().toString())){
                        ShowMessage.showToast(this,"请选择机具类别");
                    }else {
                        // type_id comes from the chooser result or from the loaded entry; the
                        // displayed name is saved next to it.
                        baifei_bean.setBaofpmbh( type_id);
                        baifei_bean.setBaofpm( il_jiju_big_rightResultText.getText().toString());
                        if ("".equals(il_jiju_model_rightResultText.getText().toString())){
                            ShowMessage.showToast(this,"请填写机具型号");
                        }else {
                            baifei_bean.setBaofjijxh( il_jiju_model_rightResultText.getText().toString() );
                            if ("".equals(il_cengter_rightResultText.getText().toString())){
                                ShowMessage.showToast(this,"请选择初次登记日期");//首次登记日期
                            }else {
                                baifei_bean.setBaofdengjirq( il_cengter_rightResultText.getText().toString());
                                if ("".equals(il_huishou_cengter_rightResultText.getText().toString())){
                                    ShowMessage.showToast(this,"请选择机具回收时间");
                                }else {
                                    baifei_bean.setBaofhuisrq( il_huishou_cengter_rightResultText.getText().toString() );
                                    if ("".equals(il_danwei_rightResultText.getText().toString())){
                                        ShowMessage.showToast(this,"请填写回收单位");
                                    }else {
                                        baifei_bean.setBaofhuisdw( il_danwei_rightResultText.getText().toString() );
                                        if ("".equals(il_jingbanren_rightResultText.getText().toString())){
                                            ShowMessage.showToast(this,"请填写经办人");
                                        }else {
                                            baifei_bean.setBaofjingbr( il_jingbanren_rightResultText.getText().toString() );

                                            if ("".equals(pingztp)){
                                                ShowMessage.showToast(this,"请上传回收证明照片");
                                            }else {
                                                baifei_bean.setPingztp(""+pingztp);
                                                // Copies the optional fields after the required
                                                // ones.
                                                public_save();
                                                // Any exception while reading, changing or writing
                                                // the list shows the failure toast and keeps the
                                                // form open.
                                                try {
                                                    String arg="";
                                                    // Storage is chosen the same way as in setUpView, so
                                                    // the list is written back where it was read.
                                                    if ("yes".equals(if_edit)) {
                                                        arg=mPreferences_code.getString(Constant.HUISHOU,"");
                                                    } else {
                                                        if (subsidy_type==0){
                                                            arg=mPreference.getString(Constant.HUISHOU,"");
                                                        }else if (1==subsidy_type){
                                                            arg=mPreferencess.getString(Constant.HUISHOU,"");
                                                        }
                                                    }
                                                    LogTools.e("===>回收-----= "+arg.toString());
                                                        // Without a list from the caller, the list is read
                                                        // again from storage just before the change, so
                                                        // writes made elsewhere since onCreate are kept.
                                                        if (arg!=null&&!"".equals(arg)&&getIntent().getSerializableExtra("list")==null){
                                                            try {
                                                                // Only JSONException is handled here; any other
                                                                // exception ends the save through the outer catch.
                                                                BaifeiList_bean baifeiList_bean = FastJsonTools.getBean(arg, BaifeiList_bean.class);
                                                                baifei_list=baifeiList_bean.getBaofjson();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    // When adding, the entry goes to the end of the list.
                                                    if ("yes".equals(can_add)){
                                                        baifei_list.add(baifei_bean);
                                                        LogTools.e("===>一次 = "+size);
                                                    }else {
                                                        // For an edit, the entry at poi is replaced; an
                                                        // empty or null list is saved as it is.
                                                        if (baifei_list!=null&&baifei_list.size()!=0){
                                                            baifei_list.set(poi,baifei_bean);
                                                            LogTools.e("===>修改第"+(poi+1)+"条");
                                                        }
                                                    }

                                                    baifeiList_bean.setBaofjson(baifei_list);
                                                    // The whole wrapper is serialized, so the stored
                                                    // text holds the full list and not only this entry.
                                                    String huishou_json = JSON.toJSONString(baifeiList_bean);
                                                    LogTools.e("===>保存的报废信息 = "+huishou_json);
                                                    if ("yes".equals(if_edit)) {
                                                        mPreferences_code.putString(Constant.HUISHOU,huishou_json);
                                                        mPreferences_code.commit();
                                                    }else {
                                                        if (subsidy_type==0){
                                                            mPreference.putString(Constant.HUISHOU,huishou_json);
                                                            mPreference.commit();
                                                        }else if (1==subsidy_type){
                                                            mPreferencess.putString(Constant.HUISHOU,huishou_json);
                                                            mPreferencess.commit();
                                                        }
                                                    }
                                                    ShowMessage.showToast(this,"报废回收信息保存成功!");
                                                    // The caller receives the saved list under "list"
                                                    // with RESULT_OK; back returns 88 instead.
                                                    Intent intent=new Intent();
                                                    intent.putExtra("list",baifeiList_bean.getBaofjson());
                                                    setResult(Activity.RESULT_OK,intent);
                                                    finish();
                                                } catch (Exception e) {
                                                    ShowMessage.showToast(this,"报废回收信息保存失败!");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.il_cengter_agree://首次登记
                selectDate(il_cengter_rightResultText);
                break;
            case R.id.il_chuchang_cengter:
                selectDate(il_chuchang_cengter_rightResultText);
                break;
            case R.id.il_huishou_cengter:
                selectDate(il_huishou_cengter_rightResultText);
                break;
            case R.id.il_jiju_big:
                // This replaces the launch intent held in the intent field; the save path calls
                // getIntent() for the "list" extra, so that check is unaffected.
                intent=new Intent();
                intent.putExtra("jiju_type","big_type");
                intent.putExtra("type","baofei");
                intent.setClass(this,DanXuanChoiceAct2.class);
                // The chooser's selection is read from CustomApplication fields in
                // onActivityResult, not from the result Intent.
                startActivityForResult(intent,RESULT_Type);
                break;

            case R.id.iv_ID2_baofei://回收证明照片
                // With no photo a tap opens the picker; with one it opens SingleBigPicAct on the
                // URL.
                if (pingztp.equals("")){
                    showpicture();
                }else {
                    intent = new Intent();
                    intent.putExtra("path", pingztp);
                    intent.setClass(HuishouAct.this, SingleBigPicAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_ID2_del_baofei:
                // Shows the placeholder and clears pingztp, so submit needs a new upload and the
                // next tap on the image opens the picker again.
                Glide.with(this).load(R.mipmap.bt_jq1).dontAnimate().fitCenter().error(R.mipmap.default_chaxu_pic).into(iv_ID2_baofei);
                iv_ID2_del_baofei.setVisibility(View.GONE);
                pingztp="";
                iv_ID2_baofei.setEnabled(true);
                break;
        }
    }

    /**
     * Copies the six optional fields into baifei_bean and skips empty ones, so a field the user
     * empties keeps the bean's earlier value.
     */
    private void public_save() {
        if (!"".equals(il_price_rightResultText.getText().toString())){
            baifei_bean.setBaofbute( il_price_rightResultText.getText().toString() );
        }
        if (!"".equals(il_chuchang_rightResultText.getText().toString())){
            baifei_bean.setBaofchucbh( il_chuchang_rightResultText.getText().toString()  );
        }
        if (!"".equals(il_fadongji_rightResultText.getText().toString())){
            baifei_bean.setBaofadjh( il_fadongji_rightResultText.getText().toString()  );
        }
        if (!"".equals(il_chejia_rightResultText.getText().toString())){
            baifei_bean.setBaofdiph( il_chejia_rightResultText.getText().toString() );
        }
        if (!"".equals(il_paizhao_rightResultText.getText().toString())){
            baifei_bean.setBaofpaizh(  il_paizhao_rightResultText.getText().toString() );
        }
        if (!"".equals(il_chuchang_cengter_rightResultText.getText().toString())){
            baifei_bean.setBaofchucrq( il_chuchang_cengter_rightResultText.getText().toString() );
        }
    }

    // 选择图片
    private void showpicture() {
        // Requests storage and phone-state permissions through PermissionAddTools, then shows the
        // photo popup, whose choice comes back in takePic or fromAlbum through PicOnClickListener.
        PermissionAddTools.addStoragePer(this);
        PermissionAddTools.addReadPhoneStatePer(this);
        showUserPop = new ShowUserPop(this);
        showUserPop.initPhotoView();
        showUserPop.initListener();
        showUserPop.showUserPhotoPopupWindow();
    }

    @Override
    public void takePic() {
        if (editImageutils==null){
            editImageutils=new EditImageutils(this);
        }
        editImageutils.takePhotoClick();
    }

    @Override
    public void fromAlbum() {
        if (editImageutils==null){
            editImageutils=new EditImageutils(this);
        }
        editImageutils.fromAlbum();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, and a denial or another code does nothing; a storage
        // grant opens the album and a camera grant takes the photo.
        if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (editImageutils==null){
                editImageutils=new EditImageutils(this);
            }
            editImageutils.openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//相机权限
            if (editImageutils==null){
                editImageutils=new EditImageutils(this);
            }
            editImageutils.doTakePhoto();
        }
    }

    /**
     * Passes the picked image to EditImageActivity with a new output file; the edited result comes
     * back under ACTION_REQUEST_EDITIMAGE.
     */
    private void imageChange(String path) {
        File outputFile = FileUtils.genEditFile();
        EditImageActivity.start(this, path, outputFile.getAbsolutePath(),ACTION_REQUEST_EDITIMAGE);
    }

    /**
     * Static, so one loading-dialog slot is shared by every instance; mHandler dismisses it and
     * resets it to null on either upload message.
     */
    private static Dialog mLoading = null;
    private void jindu() {
        mLoading = CustomDialog.createLoadingDialog(this);
        mLoading.show();
    }
    /**
     * Back ends the form with result code 88, which means nothing was saved.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(88);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Built on the thread that creates the activity, so its messages run on the main thread.
     * toUploadFile hands it to PostImage.uploadFiles; message 99 carries a text shown as a toast
     * and message 100 the uploaded file URL in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    if (mLoading != null) {
                        mLoading.dismiss();
                        mLoading = null;
                    }
                    String message = (String) msg.obj;
                    ShowMessage.showToast(HuishouAct.this,message);
                    break;
                case 100:
                    if (mLoading != null) {
                        mLoading.dismiss();
                        mLoading = null;
                    }
                    String pingztp_url = (String) msg.obj;
                    // Storing the URL lets submit pass its photo check and makes a tap on the
                    // image open the large view.
                    pingztp=pingztp_url;
                    Glide.with(HuishouAct.this).load(pingztp).crossFade().
                            signature(new StringSignature(UUID.randomUUID().toString()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.mipmap.default_chaxu_pic)
                            .into(iv_ID2_baofei);
                    iv_ID2_del_baofei.setVisibility(View.VISIBLE);
                    ShowMessage.showToast(HuishouAct.this,"图片上传成功！");
                    LogTools.e("图片返回 = " + pingztp_url);
                    break;
            }
        };
    };
    /**
     * Compared with "ok" in setUpView to take the list from the intent.
     */
    private String edit="";
    //图片上传
    @Override
    public void initUpload(int fileSize) {

    }
    //图片上传
    @Override
    public void onUploadProcess(int uploadSize) {
    }


    /**
     * Shows the loading dialog, then posts the file at path under the form field "photo", with the
     * given type, to Constant.baseUrl + "uploadutil/upload.do"; this activity is the progress
     * listener and mHandler gets the outcome.
     */
    public void toUploadFile(String path, String type  ) {
        jindu();
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        String fileKey = "photo";
        PostImage uploadUtil = PostImage.getInstance();
        uploadUtil.setOnUploadProcessListener(this);//设置监听器监听上传状态
        uploadUtil.uploadFiles(this, mHandler, path, fileKey, Constant.baseUrl + "uploadutil/upload.do", param);
    }

    //图片上传
    @Override
    public void onUploadDone(int responseCode, String message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here, so path, type_id and the fields keep their
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 如果是直接从相册获取
            case RESULT_FROMALBUM:
                if (editImageutils==null){
                    editImageutils=new EditImageutils(this);
                }
                // Album and camera both end in imageChange, so every picked image passes through
                // the editor before it is uploaded.
                path = editImageutils.handleSelectFromAblum(data);
                imageChange( path);

                break;
            // 如果是调用相机拍照时
            case REQUEST_CODE_TAKEPIC:
                if (editImageutils==null){
                    editImageutils=new EditImageutils(this);
                }
                path = editImageutils.handleTakePhoto();
                imageChange( path);
                break;

            case RESULT_Type:
                // These CustomApplication fields are read as the chooser's selection; type_id is
                // always overwritten, while the name and subsidy fields change only when the new
                // value is not "".
                String type_butie = CustomApplication.getInstance().type_butie;
                type_id = CustomApplication.getInstance().pinmu_id;
                String type_name = CustomApplication.getInstance().pinmu_name;

                if (!"".equals(type_name)) {
                    il_jiju_big_rightResultText.setText(type_name);
                }
                if (!"".equals(type_butie)) {
                    il_price_rightResultText.setText(type_butie);
                }
                LogTools.e("===>onActivityResult =RESULT_Type type_id==" + type_id + "type_name" + type_name + "type_butie    " + type_butie);
                break;

            case REQUEST_TIME_CODE:
                if (data != null) {
                    String expire_date = data.getStringExtra("time");
                    // tag picks the target field.
                    if (1==tag){
                        il_cengter_rightResultText.setText(expire_date);
                    }else if (2==tag){
                        il_chuchang_cengter_rightResultText.setText(expire_date);
                    }else if (3==tag){
                        il_huishou_cengter_rightResultText.setText(expire_date);
                    }
                }
                break;
            case ACTION_REQUEST_EDITIMAGE:
                // Closes the photo popup before the edited image is uploaded.
                if (showUserPop != null) {
                    showUserPop.disPop();
                }
                LogTools.e("===>编辑完图片返回 = ==="+path);
                if (editImageutils==null){
                    editImageutils=new EditImageutils(this);
                }
                path=editImageutils.handleEditorImage(data);
                // 开始上传，保存图
                try {
                    // An empty path means no edited image, so nothing is uploaded; "5" is passed
                    // as the upload type, and an IllegalArgumentException from starting the upload
                    // is ignored, leaving the form as it was.
                    if (!"".equals(path)){
                        toUploadFile(path, "5");
                    }
                } catch (IllegalArgumentException e) {

                }
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves both CustomApplication lists joined in onCreate.
        CustomApplication.getInstance().remove(this);CustomApplication.getInstance().removeLsActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the photo popup when the activity leaves the foreground.
        if (showUserPop != null) {
            showUserPop.disPop();
        }
    }
}
