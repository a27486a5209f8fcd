/*
 * Collects one invoice photo and an invoice number and hands both back to the screen that started
 * it. Tapping the image hides the keyboard and opens a ShowUserPop. That popup's camera and album
 * callbacks go through a lazily made EditImageutils. Their results arrive in onActivityResult and
 * are sent on to the image editor, and only the editor's result sets path and is drawn into iv_ID
 * by Glide. Submitting checks path and then the number, and on success returns them as the extras
 * url and bianhao with RESULT_OK and finishes. The activity joins the application's activity group
 * in onCreate and leaves it in onDestroy.
 */
package com.ixvotor.subsidy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvetia.mylibrary.application.BaseActivity;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.cropimageview.EditImageActivity;
import com.alvetia.mylibrary.cropimageview.EditImageutils;
import com.alvetia.mylibrary.cropimageview.utils.FileUtils;
import com.alvetia.mylibrary.custom.ShowUserPop;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.PermissionAddTools;
import com.ixvotor.R;

import java.io.File;

/**
 * 类主要用途：上传发票联界面
 */

public class Upload_fapaio_Act extends BaseActivity implements View.OnClickListener,ShowUserPop.PicOnClickListener {

    private EditText et_fapiaohao=null;
    private ImageView iv_ID = null;
    private Button bt_submit = null;
    /**
     * Made anew on each image tap; onActivityResult dismisses whichever one is current whenever a
     * result comes back OK.
     */
    private ShowUserPop showUserPop = null;

    /**
     * onActivityResult reads request code 2 as a camera shot, 1 as an album pick and 10 as the
     * editor's return; of these, only 10 is passed out by this class, in imageChange.
     */
    private final static int REQUEST_CODE_TAKEPIC = 2;
    private static final int ACTION_REQUEST_EDITIMAGE = 10;
    private static final int RESULT_FROMALBUM = 1;
    /**
     * Checked in onRequestPermissionsResult: a grant for 3 opens the album and a grant for 4 takes
     * a photo.
     */
    private static final int REQUEST_PERMISSON_SORAGE = 3;
    private static final int REQUEST_PERMISSON_CAMERA = 4;
    /**
     * Empty until the editor returns an image; submit refuses while it is empty, and its value is
     * what goes back as url.
     */
    private String path = "";

    /**
     * Created on first use by whichever callback runs first, so every user checks for null before
     * calling it.
     */
    private EditImageutils editImageutils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_fapiao_pic, R.string.title_Upload_fapiao);
        // Paired with remove in onDestroy.
        CustomApplication.getInstance().addGroupActivity(this);
        // Must follow setContentView, because setUpView looks its views up in that layout.
        setUpView();
    }

    @Override
    protected void setUpView() {
        et_fapiaohao =  (EditText)findViewById(R.id.et_fapiaohao);
        iv_ID = (ImageView)findViewById(R.id.iv_ID);
        bt_submit = (Button)findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        iv_ID.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_ID: {
                // Hidden first so the keyboard opened by the number field does not stay up over
                // the photo popup.
                hideKeyboard();
                showpicture();
                break;
            }
            case R.id.bt_submit: {
                //1.判断是否选择图片
                //2.判断是否填写发票号
                //3.把数据返回
                if("".equals(path)){
                    ShowMessage.showToast(getApplication(),"请上传发票照片");
                    break;
                }
                // The text is compared as typed, so a number made only of spaces passes this
                // check.
                if("".equals(et_fapiaohao.getText().toString())){
                    ShowMessage.showToast(getApplication(),"请填写发票号");
                    break;
                }
                Intent intent = new Intent();
                // Both extras are plain strings; on this path path is not empty and the number has
                // at least one character.
                intent.putExtra("url", ""+path);
                intent.putExtra("bianhao", ""+et_fapiaohao.getText().toString());
                Upload_fapaio_Act.this.setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }
    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view in the window holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * 上传图片
     */
    private void showpicture(){
        // The popup is built and shown in this same call, without waiting for the answer to these
        // permission requests.
        PermissionAddTools.addStoragePer(this);
        PermissionAddTools.addReadPhoneStatePer(this);
        showUserPop = new ShowUserPop(this);
        showUserPop.initPhotoView();
        showUserPop.initListener();
        showUserPop.showUserPhotoPopupWindow();
    }

    @Override
    public void takePic() {
        // Reached through PicOnClickListener when the popup's camera choice is picked; fromAlbum
        // below is the album choice.
        if (editImageutils == null) {
            editImageutils = new EditImageutils(this);
        }
        editImageutils.takePhotoClick();
    }

    @Override
    public void fromAlbum() {
        if (editImageutils == null) {
            editImageutils = new EditImageutils(this);
        }
        editImageutils.fromAlbum();
    }

    /**
     * Only the first grant result is checked; a denial or any other request code leads to nothing
     * further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        //判断权限结果
        if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (editImageutils == null) {
                editImageutils = new EditImageutils(this);
            }
            editImageutils.openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (editImageutils == null) {
                editImageutils = new EditImageutils(this);
            }
            editImageutils.doTakePhoto();
        }
    }

    /**
     * 编辑图片
     */
    private void imageChange(String paths){
        // The editor is given the picked image and the path of a fresh output file, and its result
        // comes back under ACTION_REQUEST_EDITIMAGE.
        File outputFile = FileUtils.genEditFile();
        EditImageActivity.start(this, paths, outputFile.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely, so path keeps its value and the popup is not
        // dismissed here.
        if (RESULT_OK == resultCode) {
            if (showUserPop != null) {
                showUserPop.disPop();
            }
            switch (requestCode) {
                case RESULT_FROMALBUM: {
                    if (editImageutils == null) {
                        editImageutils = new EditImageutils(this);
                    }
                    // An album pick or photo is not kept as final: the raw image is passed straight
                    // to the editor, and path changes only when the editor returns.
                    imageChange(editImageutils.handleSelectFromAblum(data));
                    break;
                }
                case REQUEST_CODE_TAKEPIC: {
                    if (editImageutils == null) {
                        editImageutils = new EditImageutils(this);
                    }
                    imageChange(editImageutils.handleTakePhoto());
                    break;
                }
                case ACTION_REQUEST_EDITIMAGE:
                    // Logged before the assignment below, so this prints the previous path.
                    LogTools.e("===>编辑完图片返回 = ===" + path);
                    if (editImageutils == null) {
                        editImageutils = new EditImageutils(this);
                    }
                    // If the editor hands back an empty string, path becomes empty: iv_ID keeps
                    // showing the earlier picture, but submit asks for a photo again.
                    path = editImageutils.handleEditorImage(data);
                    if (!"".equals(path)) {
                        Glide.with(this).load(path)
                                .dontAnimate().fitCenter().into(iv_ID);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the activity group joined in onCreate.
        CustomApplication.getInstance().remove(this);
    }
}
