/*
 * Shows and edits a user's profile: avatar, real name, read-only phone, role and region. The
 * profile can then be submitted to the server. Starting values come from the launching intent's
 * extras, and the stored login key comes from preferences. A new avatar goes from the album or
 * camera, through the image editor, to an upload; the handler then stores the string returned by
 * the server. Role and region are picked in child activities and come back through
 * onActivityResult. Submit checks the form, then sends a signed request whose reply is handled in
 * success().
 */
package com.ixvotor.register;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.bean.AddressContentBean;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.EditImageutils;
import com.alvetia.mylibrary.cropimageview.utils.FileUtils;
import com.alvetia.mylibrary.custom.CircleImageView;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.custom.ShowUserPop;
import com.alvetia.mylibrary.network.PostImage;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.ixvotor.R;
import com.ixvotor.setting.bean.Date_bean;
import com.ixvotor.subsidy.DiDianActivity;
import com.ixvotor.subsidy.bean.ACache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener, the picture-source callback for the popup (takePic/fromAlbum), the
 * request callback (success) and the upload progress listener, so all of these results land in
 * this one activity.
 */
public class zhuce_GeRenAct extends BaseActivity implements View.OnClickListener,
        ShowUserPop.PicOnClickListener, RequestData.MyCallBack, PostImage.OnUploadProcessListener {
    /** 拍照 */
    private static final int REQUEST_CODE_TAKEPIC = 2;
    /** 结束编辑了图片 */
    private static final int ACTION_REQUEST_EDITIMAGE = 10;
    /** 相册选取 */
    private static final int RESULT_FROMALBUM = 1;
    /** 动态申请读取SD卡权限 */
    private static final int REQUEST_PERMISSON_SORAGE = 3;
    /** 拍照 */
    private static final int REQUEST_PERMISSON_CAMERA = 4;
    /**
     * Both storage permissions are requested together when the avatar row is tapped on API 23 and
     * above.
     */
    private static String[] PERMISSIONS_STORAGE = {//获取读写的SD卡的权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /** 头像 */
    private LinearLayout il_change_image = null;
    /**
     * Title label of the phone row; the row's value field is disabled in setUpView, so the phone
     * is display-only.
     */
    private TextView il_phone_titleText = null;
    private EditText il_phone_rightResultText = null;
    /** 个人头像显示 */
    private CircleImageView iv_change = null;
    /** pop */
    private ShowUserPop showUserPop = null;
    /** 地址ID回传 */
    private final int REQUEST_REGION_CODE = 4, REQUEST_REGION_NOW = 3 ;
    /**
     * Read in locaAddress under the key "submit_address" after the region picker returns
     * RESULT_OK.
     */
    private ACache mCache = null;
    private AddressContentBean mAddressContentBean = null;
    /**
     * The province, city and county names plus region_id4 are copied from the cached address bean
     * and then into now_sheng, now_shi, now_xian and areacode, which are the values actually
     * submitted.
     */
    private String region_name2 = "" ;//省
    private String region_name3 = "" ;//市
    private String region_name4 = "" ;//县
    private String region_id4 = "" ;
    /** 购机者区分 */
    private final int GOUJIZHE = 5 ,JUESE = 11;
    /** 姓名 */
    private LinearLayout il_name;
    private TextView il_name_titleText;
    /**
     * Filled only by a CODE_NAME result and mirrored into the name field.
     */
    private String str_name_detail = "";
    /** 身份证选择回传 */
    private String str_shenfen = "";
    /** 照片地址 */
    private String path = "";
    private PreferenceService mPreference = null ;
    private RequestData mRequestData = null ;//接口
    /** 结果 */
    private Date_bean regionsResult = null;
    /** 手机号 */
    private LinearLayout il_phone;
    /** 姓名请求 */
    private final int CODE_NAME = 666;
    private EditText il_name_rightResultText = null;
    /** 角色 */
    private LinearLayout il_IDaddress;
    private TextView IDaddress_rightResultText;
    /** 地区 */
    private LinearLayout il_nowaddress;
    private TextView il_nowaddress_rightResultText;
    /**
     * These hold the values sent on submit. Avatar starts as the extra passed in and is replaced
     * by the server's string after an upload; role_id/role_name come from the extras or the role
     * picker.
     */
    private String Avatar = "" , Name = "" ,now_sheng = "" ,now_shi = "" ,now_xian = "" ,now_xiangz = "" , id_str = "" ,role_id = "" ,role_name = "";
    private String nowone_address = "" ;
    private String user_key = "" ;
    private String url = "";
    private String areacode = "" ;
    private Bundle mBundle = null ;
    /**
     * auth_status picks the screen mode in setUpView. For example, 20 gives a read-only form
     * showing "认证中"; 0, 10 or 24 give an editable form; any other value hides the submit button.
     */
    private int type = 0 , auth_status = 0;
    private String phone = "" ;
    /** handler */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Failure: closes the loading dialog and nulls it so onDestroy does not dismiss it
                // again, then toasts the message.
                case 99:
                        /* 图片上传失败 */
                    if (mLoading != null) {
                        mLoading.dismiss();
                        mLoading = null;
                    }
                    String message = (String) msg.obj;
                    ShowMessage.showToast(zhuce_GeRenAct.this, message);
                    break;

                // Success: Avatar now holds the server's value rather than the local path. This is
                // what the submit check and the request map use.
                case 100:
                        /* 图片上传成功 */
                    if (mLoading != null) {
                        mLoading.dismiss();
                        mLoading = null;
                    }
                    String str = (String) msg.obj;
                    Avatar = str ;
                    ShowMessage.showToast(zhuce_GeRenAct.this, "图片上传成功！");
                    LogTools.e("图片返回 = " + str);
                    // Glide.with throws on a destroyed activity, so the preview is skipped when
                    // the upload finishes after the page has closed.
                    if (!isDestroyed()) {// 上传完成前已离开本页时不再显示
                        Glide.with(zhuce_GeRenAct.this).load(path).dontAnimate().fitCenter().into(iv_change);
                    }
                    break;

            }
        }
    };
    /**
     * Created by showDialog just before an upload. It is dismissed and nulled by the handler or by
     * onDestroy, whichever comes first.
     */
    private Dialog mLoading = null ;// loading

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata2, R.string.title_persondata);
        // Registers this screen with the application's activity group; onDestroy removes it again.
        CustomApplication.getInstance().addGroupActivity(this);
        setUpView();
    }

    @Override
    protected void setUpView() {
        // If the intent has no extras, mBundle is null and the first getInt throws. The catch then
        // leaves every field at its "" or 0 default, so auth_status 0 opens the editable form. The
        // "" + getString(key, "") pattern guards against a null stored value, but phone, role_id
        // and role_name can stay null when their keys are absent.
        try {
            mBundle = getIntent().getExtras() ;
            type = mBundle.getInt("type") ;
            Avatar = "" + mBundle.getString("Avatar", "") ;
            Name = "" + mBundle.getString("Name", "") ;
            areacode = "" + mBundle.getString("now_xian_area_code", "") ;
            id_str = "" + mBundle.getString("id_str", "") ;
            now_sheng = "" + mBundle.getString("id_province", "") ;
            now_shi = "" + mBundle.getString("id_city", "") ;
            now_xian = "" + mBundle.getString("id_county", "") ;
            now_xiangz= "" + mBundle.getString("id_township", "") ;
            auth_status = mBundle.getInt("auth_status") ;
            phone = mBundle.getString("phone") ;
            role_id = mBundle.getString("role_id") ;
            role_name = mBundle.getString("role_name") ;
        }catch(NullPointerException e){
        }
        mPreference = new PreferenceService(this) ;
        mPreference.open("login_message") ;
        // The login key saved in the "login_message" preferences; it is added to the submit map
        // when non-empty.
        user_key = mPreference.getString("user_key","") ;
        LogTools.e("===>user/profile.do");
        mCache = ACache.get(this);


        /** 点击头像 */
        il_change_image = (LinearLayout) findViewById(R.id.il_change_image) ;
        ((TextView)il_change_image.findViewById(R.id.resultText)).setText("用户头像");
        iv_change = (CircleImageView) il_change_image.findViewById(R.id.iv_change);

        /** 姓名 */
        il_name = (LinearLayout) findViewById(R.id.il_name);
        il_name_titleText = (TextView) il_name.findViewById(R.id.titleText);
        il_name_titleText.setText("真实姓名");
        il_name_rightResultText = (EditText) il_name.findViewById(R.id.rightResultText);
        il_name_rightResultText.setHint("请输入真实姓名");

        /** 手机号 */
        il_phone = (LinearLayout) findViewById(R.id.il_phone);
        il_phone_titleText = (TextView) il_phone.findViewById(R.id.titleText);
        il_phone_titleText.setText("手机号码");
        il_phone_rightResultText = (EditText) il_phone.findViewById(R.id.rightResultText);
        il_phone_rightResultText.setHint("请填写联系电话");
        // The phone number cannot be edited here; it only shows the value passed in.
        il_phone_rightResultText.setEnabled(false);


        /** 角色类型 */
        il_IDaddress = (LinearLayout) findViewById(R.id.il_IDaddress);
        ((TextView)il_IDaddress.findViewById(R.id.titleText)).setText("角色");
        IDaddress_rightResultText = (TextView) il_IDaddress.findViewById(R.id.rightResultText11);
        IDaddress_rightResultText.setHint("请选择角色");

        /** 地区 */
        il_nowaddress = (LinearLayout) findViewById(R.id.il_nowaddress);
        ((TextView)il_nowaddress.findViewById(R.id.titleText)).setText("地区");
        il_nowaddress_rightResultText = (TextView) il_nowaddress.findViewById(R.id.rightResultText11);
        il_nowaddress_rightResultText.setHint("请选择地区");
        il_nowaddress.findViewById(R.id.driver).setVisibility(View.GONE);

        /** submit */
        Button bt_submit = (Button) findViewById(R.id.bt_submit);
        // Status 20 hides the arrows and the avatar edit icon and locks the name field. No click
        // listener is attached, so the button only displays text.
        if(20==auth_status){
            bt_submit.setText("认证中");
            bt_submit.setVisibility(View.VISIBLE);
            il_change_image.findViewById(R.id.iv_image).setVisibility(View.INVISIBLE);
            il_IDaddress.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
            il_nowaddress.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
            il_name_rightResultText.setEnabled(false);
        }else if(10==auth_status || 24 == auth_status || auth_status==0){
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit.setText("提交");
            bt_submit.setOnClickListener(this);
            il_change_image.findViewById(R.id.iv_image).setBackgroundResource(R.mipmap.bt_jump);
            il_IDaddress.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
            il_nowaddress.findViewById(R.id.arrowImage).setBackgroundResource(R.mipmap.bt_jump);
            il_change_image.setOnClickListener(this);
            il_name_rightResultText.setEnabled(true);
            il_IDaddress.setOnClickListener(this);
            il_nowaddress.setOnClickListener(this);
        }else {
            bt_submit.setVisibility(View.GONE);
            il_change_image.findViewById(R.id.iv_image).setVisibility(View.INVISIBLE);
            il_IDaddress.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
            il_nowaddress.findViewById(R.id.arrowImage).setVisibility(View.INVISIBLE);
            il_name_rightResultText.setEnabled(false);
        }

        // Runs after all views are bound because it writes into them.
        setdata();
    }

    /**
     * 设置data
     */
    private void setdata(){
        /** 头像 */
        if (!TextUtils.isEmpty(Avatar)) {
            Glide.with(this).load(Avatar).dontAnimate().fitCenter().into(iv_change);
        }
        /** 姓名 */
        if (!TextUtils.isEmpty(Name)) {
            il_name_rightResultText.setText("" + Name);
        }
        /** 地址 */
        if (!TextUtils.isEmpty(id_str)) {
            il_nowaddress_rightResultText.setText("" + id_str);
        }
        /** 手机 */
        if (!TextUtils.isEmpty(phone)) {
            il_phone_rightResultText.setText("" + phone);
        }
        /** 角色 */
        if (!TextUtils.isEmpty(role_name)) {
            IDaddress_rightResultText.setText("" + role_name);
        }
    }

    /**
     * 请求数据
     */
    private void RequestData(){
        // Created on first submit and reused afterwards; its replies arrive in success().
        if(mRequestData == null){
            mRequestData = new RequestData(this) ;
        }

        // Only non-empty values are put in the map, so the server never sees empty keys. For
        // example, when no township was picked, now_xiangz is "" and "xiangz" is omitted.
        Map<String, String> map = new HashMap<>();
        if(!"".equals("" + user_key)){
            map.put("user_key",""+user_key);
        }
        if(!"".equals("" + Avatar)){
            map.put("avatar", "" + Avatar);
        }
        if(!"".equals("" + Name)){
            map.put("name","" + Name);
        }
        if(!"".equals("" + now_sheng)){
            map.put("sheng", "" + now_sheng);
        }
        if(!"".equals("" + now_shi)){
            map.put("shi", "" + now_shi);
        }
        if(!"".equals("" + now_xian)){
            map.put("xian", "" + now_xian);
        }
        if(!"".equals("" + now_xiangz)){
            map.put("xiangz", "" + now_xiangz);
        }
        if(!"".equals("" + areacode)){
            map.put("areacode", "" + areacode);
        }
        if(!"".equals("" + role_id)){
            map.put("role_id", "" + role_id);
        }
        if(!"".equals("" + role_name)){
            map.put("role_name", "" + role_name);
        }
        LogTools.e("===区域码 = " + areacode );
        try {
            // The map is turned into signed parameters. If signing throws IOException, the error
            // is logged and no request is sent.
            RequestParams rp = UrlSignTools.getSignature(map);
            url = "auditor/modify.do" ;
            LogTools.e("===> " + url);
            mRequestData.getData(Constant.baseUrl + url, rp);
        } catch (IOException e) {
            LogTools.e("===>auditor/modify.do= " + e);
        }
    }

    /**
     * 接口返回
     */
    @Override
    public void success(String json){
        // A null parse result is ignored. Only codes 100000 and 111111 are acted on; any other
        // code gets no feedback.
        regionsResult = FastJsonTools.getBean(json,Date_bean.class) ;
        if(regionsResult != null){
            switch (regionsResult.getCode()){

                case 100000://成功
                    ShowMessage.showToast(this,regionsResult.getMsg());
                    break ;
                case 111111 ://重新登录
                    ShowMessage.showToast(this,regionsResult.getMsg());
                    // On the re-login code the activity group is told to exit and this screen
                    // closes itself.
                    CustomApplication.getInstance().exitLsActivity();
                    finish();
                    break ;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null ;
        switch (v.getId()){
            case R.id.bt_submit://提交

                    // Checks run in a fixed order: avatar, then name, then role, then region. Only
                    // the first missing item is reported. Role and region are judged by the text
                    // shown in their rows, not by the stored ids.
                    if ("".equals(Avatar)) {
                        ShowMessage.showToast(this, "请上传用户头像");
                    } else {
                        // The edited name is copied into Name here, so the request uses what the
                        // user typed rather than the value from the extras.
                        Name = il_name_rightResultText.getText().toString();
                        if ("".equals(Name)) {
                            ShowMessage.showToast(this, "请输入真实姓名");
                        } else if ("".equals(IDaddress_rightResultText.getText().toString().trim())) {
                            ShowMessage.showToast(this, "请选择角色");
                        } else if ("".equals(il_nowaddress_rightResultText.getText().toString().trim())) {
                            ShowMessage.showToast(this, "请选择地区");
                        } else {
                            RequestData();
                        }
                    }

                break ;
            case R.id.il_IDaddress ://选择角色
                intent = new Intent(this, ChoiceActGuanLiAct.class);
                startActivityForResult(intent, JUESE);
                break ;

            case R.id.il_change_image ://修改头像
                // The permission request does not block: the popup is shown straight away whether
                // or not access is granted.
                if(Build.VERSION.SDK_INT >= 23){//android 6.0及以上需动态申请读写SD卡权限
                    int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // 没有写的权限，去申请写的权限，会弹出对话框
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 11);
                    }
                }
                showUserPop = new ShowUserPop(this) ;
                showUserPop.initPhotoView() ;
                showUserPop.initListener() ;
                showUserPop.showUserPhotoPopupWindow();
                break ;
            case R.id.il_nowaddress :
                Constant.flag = 0 ;
                // The result comes back under REQUEST_REGION_NOW, where locaAddress reads the
                // cached selection.
                startActivityForResult(new Intent().putExtra("if_edit","false").setClass(this, DiDianActivity.class), REQUEST_REGION_NOW);
                break ;
            default:
                break ;
        }
    }

    /**
     * 添加图片回调
     */
    private EditImageutils editImageutils = null ;

    @Override
    public void takePic() {
        // Each entry point creates the helper lazily, because any of these callbacks can be the
        // first to need it.
        if(editImageutils == null){
            editImageutils = new EditImageutils(this) ;
        }
        editImageutils.takePhotoClick();
    }

    @Override
    public void fromAlbum() {
        if(editImageutils == null){
            editImageutils = new EditImageutils(this) ;
        }
        editImageutils.fromAlbum();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Code 3 opens the album and code 4 starts the
        // camera once access is granted.
        if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(editImageutils == null){
                editImageutils = new EditImageutils(this) ;
            }
            editImageutils.openAblum();
        }else if(requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(editImageutils == null){
                editImageutils = new EditImageutils(this) ;
            }
            editImageutils.doTakePhoto();
        }
    }
    /**
     * 跳转到编辑拍照的图片
     *
     * @param imagePath
     */
    private void imageChange(String imagePath) {
        // Opens the editor with a newly generated output file; its result returns as
        // ACTION_REQUEST_EDITIMAGE.
        File f = FileUtils.genEditFile();
        EditImageActivity.start(this, imagePath, f.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomApplication.getInstance().remove(this);
        // Dismissing here keeps the loading dialog from outliving its window when the page closes
        // mid-upload.
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    private void showDialog(){
        mLoading = CustomDialog.createLoadingDialog(this);
        mLoading.show();
    }

    /**
     * thumb is the file to send under the form field "photo"; pic5 is sent as "type", and the edit
     * flow passes "2". Progress callbacks are empty, so the handler's messages are the only
     * result.
     */
    public void toUploadFile(String thumb, String pic5) {

        showDialog() ;

        Map<String, String> params = new HashMap<>();
        params.put("type",pic5 ) ;

        String fileKey = "photo";

        PostImage uploadUtil = PostImage.getInstance();
        uploadUtil.setOnUploadProcessListener(this); //设置监听器监听上传状态

        uploadUtil.uploadFiles(this,
                handler, // 接收上传结果
                thumb, // 要上传的图片路径
                fileKey,// 相当于 file
                Constant.baseUrl + "uploadutil/upload.do",
                params);
    }

    /**
     * 结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调成功后
        if (resultCode == RESULT_OK) {
            if (showUserPop != null) { // 隐藏pop
                showUserPop.disPop();
            }
            switch (requestCode) {

                // Avatar flow, traced: the album gives path A, and imageChange opens the editor
                // writing to a new file B. On ACTION_REQUEST_EDITIMAGE path becomes B, B is
                // uploaded, and on what 100 Avatar takes the server's string while the view shows
                // B.
                case RESULT_FROMALBUM://1选择图片

                    if(editImageutils == null){
                        editImageutils = new EditImageutils(this) ;
                    }

                    path = editImageutils.handleSelectFromAblum(data) ;// 获取相册图片地址
                    imageChange(path);
                    break;

                case REQUEST_CODE_TAKEPIC://2拍照
                    // 通过调取照相机拍出的图片存放的地址
                    if(editImageutils == null){
                        editImageutils = new EditImageutils(this) ;
                    }
                    path = editImageutils.handleTakePhoto();
                    imageChange(path) ;
                    break;
                case REQUEST_REGION_NOW://3获得地址
                    locaAddress(il_nowaddress_rightResultText,2);
                    break ;
                // Stores the returned "bean" value in str_shenfen only; nothing on screen changes.
                case GOUJIZHE ://5购机者回传
                    Bundle goujizhe_bundle = null ;
                    if(data != null){
                        goujizhe_bundle = data.getExtras();
                        str_shenfen = goujizhe_bundle.getString("bean");
                    }
                    break ;

                case ACTION_REQUEST_EDITIMAGE://10编辑完图片返回

                    LogTools.e("===>编辑完图片返回 = ===" + path);
                    if(editImageutils == null){
                        editImageutils = new EditImageutils(this) ;
                    }
                    path = editImageutils.handleEditorImage(data) ;// 获取编辑后的图片地址
                    try {
                        // Uploads only when the editor returned a non-empty path; an
                        // IllegalArgumentException during the upload call is swallowed.
                        if (path != null && !"".equals(path)) {
                            toUploadFile(path, "2");  //上传图片
                        }
                    } catch(IllegalArgumentException e){
                    }
                    break;

                case JUESE://11 角色

                    // Reads the extras without a null check, so the role picker is expected to
                    // always return data with RESULT_OK.
                    Bundle juese_bundle = data.getExtras(); //data为B中回传的Intent
                    role_name = juese_bundle.getString("bean");//str即为回传的值
                    role_id = juese_bundle.getString("bean_id");//id
                    IDaddress_rightResultText.setText("" + role_name);
                    break ;

                case CODE_NAME :// 666

                    str_name_detail = data.getExtras().getString("str");
                    il_name_rightResultText.setText("" + str_name_detail);

                    break ;

            }

        }
    }
    /**
     * 地址回传
     */
    private void locaAddress(TextView textView , int i){

        // If nothing is cached under "submit_address", the previous region values and row text
        // stay as they were.
        mAddressContentBean = (AddressContentBean)mCache.getAsObject("submit_address");
        if(mAddressContentBean != null){
            region_id4 = mAddressContentBean.getRegion_id4() ;
            region_name2 = mAddressContentBean.getRegion_name2() ;
            region_name3 = mAddressContentBean.getRegion_name3() ;
            region_name4 = mAddressContentBean.getRegion_name4() ;
            now_sheng = region_name2 ;
            now_shi = region_name3 ;
            now_xian = region_name4 ;
            areacode = region_id4 ;
            // The township may be absent and falls back to "". It is submitted but not shown: the
            // row shows only province + city + county, e.g. names P, C and X display as "PCX".
            now_xiangz = mAddressContentBean.getRegion_name5() == null ? "" : mAddressContentBean.getRegion_name5() ;
            textView.setText(region_name2 + region_name3 + region_name4);
        }
    }

    /**
     * 当activity 不在手机前面时
     */
    @Override
    public void onPause() {
        super.onPause();
        // Closes the photo popup whenever the screen leaves the foreground.
        if(showUserPop != null){
            showUserPop.disPop();
        }
    }

    /**
     * Upload completion is reported through the handler instead, so these progress callbacks are
     * left empty.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }
}
