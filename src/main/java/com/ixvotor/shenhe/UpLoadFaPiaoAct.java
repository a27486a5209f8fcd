/*
 * Lets the user add invoice photos by camera or album, passes each one through an image editor,
 * uploads it, and finally submits the uploaded results for one application. A photo moves through
 * showpicture, the takePic or fromAlbum callback, onActivityResult, imageChange, onActivityResult
 * again with the edited file, and toUploadFile. The upload's outcome is handled in mHandler.
 * mHandler keeps two parallel lists: submitList for the values sent to the server and
 * drr_otherrenji for the grid. It rebuilds the comma-joined renjhytp after every add or delete.
 * Pressing bt_back runs postdata, and success reacts to the server's response code.
 */
package com.ixvotor.shenhe;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.constants.Constant;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.EditImageutils;
import com.alvetia.mylibrary.cropimageview.utils.FileUtils;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.custom.ShowUserPop;
import com.alvetia.mylibrary.network.PostImage;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.photoutils.activity.BigPhotoAct;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.PermissionAddTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.shenhe.adapter.HorizontalImageAdapter_addrenji;
import com.ixvotor.subsidy.bean.Three_Progress_bean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 材料审核——材料添加
 */
public class UpLoadFaPiaoAct extends BaseActivity implements View.OnClickListener, RequestData.MyCallBack, ShowUserPop.PicOnClickListener, PostImage.OnUploadProcessListener {
    @Bind(R.id.bt_back)
    Button bt_back;
    /**
     * Handed to both the upload call and the grid adapter. Per its comments, what 100 carries an
     * upload result string in obj, 99 an upload failure, 6 a refresh and 8 a delete of the index
     * in arg1. Every case runs on the main thread, so the lists and views can be touched directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                int arg1 = msg.arg1;
                switch (what) {
                    case 100:

                        //发票图片返回
                        if (mLoading != null) {
                            mLoading.dismiss();
                            mLoading = null;
                        }
                        // The returned string always goes into submitList, but the grid list stops
                        // growing at five entries. After more than five uploads, the two lists
                        // differ in length.
                        String s1 = (String) msg.obj;
                        submitList.add(s1);
                        if (drr_otherrenji.size() < 5) {
                            drr_otherrenji.add(s1);
                        }
                        //上传
                        submit_path = "";
                        renjhytp = "";
                        for (int k = 0; k < submitList.size(); k++) {
                            submit_path = submit_path + submitList.get(k) + ",";
                        }
                        if (!"".equals(submit_path)) {
                            renjhytp = submit_path.substring(0, submit_path.length() - 1);
                        }
                        // The adapter is refreshed, given the list and handler again, and
                        // reattached, so the grid redraws with the new image and its add tile.
                        mAdapter_fapiaoadd.update();
                        mAdapter_fapiaoadd.setList(drr_otherrenji);
                        mAdapter_fapiaoadd.setHandler(mHandler);
                        renji_gridView.setAdapter(mAdapter_fapiaoadd);

                        ShowMessage.showToast(UpLoadFaPiaoAct.this, "图片上传成功！");
                        Log.e("图片返回 = ", s1);
                        break;
                    case 99:

                        //发票图片上传失败
                        if (mLoading != null) {
                            mLoading.dismiss();
                            mLoading = null;
                        }
                        ShowMessage.showToast(UpLoadFaPiaoAct.this, "请重新上传！");
                        break;
                    case 6://刷新
                        try {
                            mAdapter_fapiaoadd.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8://删除图片
                        try {
                            // The same index is removed from both lists, each only if it is in
                            // range. Index 2 with only two display entries therefore removes
                            // nothing from drr_otherrenji but may still remove from a longer
                            // submitList.
                            int postion = msg.arg1;
                            if (drr_otherrenji.size() > postion) {
                                drr_otherrenji.remove(postion);
                            }
                            if (submitList.size() > postion) {
                                submitList.remove(postion);
                            }

                            //上传
                            submit_path = "";
                            renjhytp = "";
                            for (int k = 0; k < submitList.size(); k++) {
                                submit_path = submit_path + submitList.get(k) + ",";
                            }
                            if (!"".equals(submit_path)) {
                                renjhytp = submit_path.substring(0, submit_path.length() - 1);
                            }
                            mAdapter_fapiaoadd.update();
                            mAdapter_fapiaoadd.setList(drr_otherrenji);
                            mAdapter_fapiaoadd.setHandler(mHandler);
                            renji_gridView.setAdapter(mAdapter_fapiaoadd);
                            LogTools.e("图片刷新l = ");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Filled from the launching intent's "apply_id" extra in onCreate. It may become null if the
     * extra is absent.
     */
    private String apply_id = "";
    private RecyclerView renji_gridView = null;
    private HorizontalImageAdapter_addrenji mAdapter_fapiaoadd = null;
    /**
     * Set by jindu before each upload and cleared by mHandler when the upload result or failure
     * arrives.
     */
    private Dialog mLoading = null;//加载框
    private String path = "";
    private ShowUserPop showUserPop = null;
    private RequestData mRequestData = null;
    //提交
    private ArrayList<Object> submitList = null;
    //提交path
    private String submit_path = "";
    public String renjhytp = ""; //提交的图片路径，逗号分隔
    private List<String> drr_otherrenji = new ArrayList<String>();//显示的图片路径

    private EditImageutils editImageutils = null;

    /**
     * Request codes matched in onActivityResult (1, 2, 10) and onRequestPermissionsResult (3, 4).
     * All five values are distinct, so each result maps to exactly one case.
     */
    private static final int RESULT_FROMALBUM = 0x1;
    private static final int REQUEST_CODE_TAKEPIC = 0x2;
    private static final int REQUEST_PERMISSON_SORAGE = 0x3;
    private static final int REQUEST_PERMISSON_CAMERA = 0x4;
    //编辑图片请求结果
    private static final int ACTION_REQUEST_EDITIMAGE = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapiao, R.string.title_heying);
        // Binding must come before setUpView, which puts a click listener on bt_back.
        ButterKnife.bind(this);
        CustomApplication.getInstance().addGroupActivity(this);
        // Constant.max_other is the grid position that acts as the add-picture tile. It is reset
        // to 0 here, after a successful submit and in onDestroy.
        Constant.max_other = 0;//上传图片默认值
        setUpView();
        apply_id = getIntent().getStringExtra("apply_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back://提交
                postdata();
                break;
        }
    }

    /**
     * Builds the submit request from the saved user_key, apply_id and the joined photo list. Each
     * key is left out when its text is empty. Prepending "" turns a null value into the text
     * "null", which is not empty and is therefore sent. The RequestData instance is created once
     * and reused; its answer arrives in success.
     */
    private void postdata() {
        PreferenceService mPreference = new PreferenceService(this);
        mPreference.open("login_message");
        String user_key = mPreference.getString("user_key", "");

        if (mRequestData == null) {
            mRequestData = new RequestData(this);
        }
        Map<String, String> map = new HashMap<>();
        if (!"".equals("" + user_key)) {
            map.put("user_key", "" + user_key);
        }
        if (!"".equals("" + apply_id)) {
            map.put("apply_id", "" + apply_id);
        }
        if (!"".equals("" + renjhytp)) {
            map.put("renjtps", "" + renjhytp);
        }

        // If signing throws IOException, nothing is sent and the error is only logged.
        try {
            RequestParams params = UrlSignTools_Sel.getSignature(map);
            String url = Constant.baseUrl + "apply/checksubmit.do";
            mRequestData.getData(url, params);
        } catch (IOException e) {
            LogTools.e("===>apply/checksubmit.do= " + e);
        }
    }

    /**
     * A response that cannot be parsed to a bean is ignored, as is any code other than the two
     * handled here.
     */
    @Override
    public void success(String json) {
        Three_Progress_bean regionsResult = FastJsonTools.getBean(json, Three_Progress_bean.class);
        if (regionsResult != null) {
            switch (regionsResult.getCode()) {
                // Code 100000 only shows the server's message, and the user stays on this screen.
                case 100000:
                    ShowMessage.showToast(UpLoadFaPiaoAct.this, regionsResult.getMsg());
                    break;
                case 111111:
                    // Code 111111 closes the grouped activities, resets the add-tile position and
                    // reopens ShenHe_ListAct. FLAG_ACTIVITY_CLEAR_TOP removes any activities above
                    // an existing instance of that list.
                    CustomApplication.getInstance().exitLsActivity();
                    Constant.max_other = 0;//上传图片默认值
                    Intent intent = new Intent(this, ShenHe_ListAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    ShowMessage.showToast(UpLoadFaPiaoAct.this, "提交成功");
                    break;
            }
        }
    }


    /**
     * Called from onCreate after binding. It creates submitList before any handler message can use
     * it, sets up a two-column grid, then wires the adapter.
     */
    @Override
    protected void setUpView() {

        bt_back.setOnClickListener(this);//设置提交按钮
        submitList = new ArrayList<>();
        renji_gridView = (RecyclerView) findViewById(R.id.fapiao_gridView);
        //2列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mAdapter_fapiaoadd = new HorizontalImageAdapter_addrenji(this);
        renji_gridView.setLayoutManager(gridLayoutManager);
        initfapiao_View();
    }

    /**
     * 发票图片
     */
    private void initfapiao_View() {
        mAdapter_fapiaoadd.setList(drr_otherrenji);
        mAdapter_fapiaoadd.setHandler(mHandler);
        mAdapter_fapiaoadd.update();
        renji_gridView.setAdapter(mAdapter_fapiaoadd);
        // A click on the position equal to Constant.max_other opens the picture chooser. Any other
        // position opens the full-screen viewer at that index.
        mAdapter_fapiaoadd.setOnItemClickLitener(new HorizontalImageAdapter_addrenji.OnItemClickLisener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == Constant.max_other) {//添加图片
                    showpicture();
                } else {//查看大图

                    if (drr_otherrenji != null) {
                        if (drr_otherrenji.size() != 0) {
                            // Every displayed path is wrapped as a PhotoContentBean's compress
                            // path. The list is passed as a Serializable extra together with the
                            // clicked position and canEdit 1. With no photos shown, nothing opens.
                            List<PhotoContentBean> list = new ArrayList<>();
                            for (int i = 0; i < drr_otherrenji.size(); i++) {
                                PhotoContentBean bean = new PhotoContentBean();
                                bean.setCompressPath(drr_otherrenji.get(i));
                                list.add(bean);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("list", (Serializable) list);
                            intent.putExtra("position", position);
                            intent.putExtra("canEdit", 1);
                            intent.setClass(UpLoadFaPiaoAct.this, BigPhotoAct.class);
                            startActivity(intent);
                        }
                    }

                }
            }
        });
    }


    /**
     * Each call creates a new loading dialog and replaces the reference kept in mLoading.
     */
    private void jindu() {
        mLoading = CustomDialog.createLoadingDialog(this);
        mLoading.show();
    }

    /**
     * Shows the loading dialog, then uploads the file under the form key "photo" with the given
     * type. The result is delivered to mHandler, and this activity is registered as the progress
     * listener.
     */
    public void toUploadFile(String fileuri, String tp) {
        jindu();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", tp);
        String fileKey = "photo";
        //参数初始化
        PostImage uploadUtil = PostImage.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        uploadUtil.uploadFiles(this, mHandler, fileuri, fileKey,
                // 上传路径
                Constant.baseUrl + "uploadutil/upload.do", params);
    }

    /**
     * takePic and fromAlbum implement ShowUserPop.PicOnClickListener. They create the
     * EditImageutils helper lazily, as every other caller here does.
     */
    @Override
    public void takePic(){
        if (editImageutils == null){
            editImageutils = new EditImageutils(this);
        }
        editImageutils.takePhotoClick();
    }

    @Override
    public void fromAlbum(){
        if (editImageutils == null){
            editImageutils = new EditImageutils(this);
        }
        editImageutils.fromAlbum();
    }

    /**
     * Only the first grant result is checked. When storage or camera permission is granted, the
     * album or the camera is reopened. A denial, or any other request code, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (editImageutils == null){
                editImageutils = new EditImageutils(this);
            }
            editImageutils.openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (editImageutils == null){
                editImageutils = new EditImageutils(this);
            }
            editImageutils.doTakePhoto();
        }
    }

    /**
     * Starts the editor on the picked image with a freshly generated output file. The edited image
     * comes back in onActivityResult under ACTION_REQUEST_EDITIMAGE.
     */
    private void imageChange(String imgPath){
        File outFile = FileUtils.genEditFile();
        EditImageActivity.start(this, imgPath,
                outFile.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }

    /*****************
     * 图片获取选择框
     *****************/
    private void showpicture() {

        //authority申请
        PermissionAddTools.addStoragePer(this);
        //authority申请
        PermissionAddTools.addReadPhoneStatePer(this);

        showUserPop = new ShowUserPop(UpLoadFaPiaoAct.this);
        showUserPop.initPhotoView();
        showUserPop.initListener();
        showUserPop.showUserPhotoPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. On success the chooser popup is closed before
        // the request code is handled.
        if (RESULT_OK == resultCode) {
            if (showUserPop != null) {
                showUserPop.disPop();
            }
            switch (requestCode) {
                case REQUEST_CODE_TAKEPIC://拍照
                    if (editImageutils == null){
                        editImageutils = new EditImageutils(this);
                    }
                    // Camera and album results both resolve a local path and send it to the
                    // editor. Nothing is uploaded until the editor returns.
                    path = editImageutils.handleTakePhoto();
                    imageChange(path);
                    break;
                case RESULT_FROMALBUM://相册
                    if (editImageutils == null){
                        editImageutils = new EditImageutils(this);
                    }
                    path = editImageutils.handleSelectFromAblum(data);
                    imageChange(path);
                    break;
                case ACTION_REQUEST_EDITIMAGE: // 编辑返回图片
                    LogTools.e("===>编辑完图片返回 = ===" + path);
                    if (editImageutils == null){
                        editImageutils = new EditImageutils(this);
                    }
                    // The editor's output path replaces path and is uploaded with type "3". The
                    // loading dialog then stays up until mHandler receives 100 or 99.
                    path = editImageutils.handleEditorImage(data);
                    //图片上传
                    toUploadFile(path, "3");
                    break;
            }
        }
    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadDone(int responseCode, String message) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    /**
     * Clears the displayed photo list and resets the shared add-tile position, so a later screen
     * does not start with this one's state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.max_other = 0;//上传图片默认值
        drr_otherrenji.clear();
    }
}
