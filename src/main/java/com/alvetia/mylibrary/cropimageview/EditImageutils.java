/*
 * Starts image picking for a host Activity or Fragment, either through the in-app
 * SelectPictureActivity or through the system camera. On API 23 and above it first checks runtime
 * permissions. If a permission is missing it only sends the request, and the host must call again
 * after the grant. The host's onActivityResult then passes the returned Intent to the matching
 * handle method to get a file path. handleTakePhoto depends on the photoURI stored by doTakePhoto
 * on the same instance.
 */
package com.alvetia.mylibrary.cropimageview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alvetia.mylibrary.cropimageview.utils.FileUtils;

import java.io.File;

/**
 * 选择和编辑图片的Util
 *
 */
public class EditImageutils {

    /**
     * Request codes the host compares against in onActivityResult (1 and 2) and
     * onRequestPermissionsResult (3 and 4).
     */
    private static final int SELECT_GALLERY_IMAGE_CODE = 1;
    private static final int TAKE_PHOTO_CODE = 2;
    private static final int REQUEST_PERMISSON_SORAGE = 3;
    private static final int REQUEST_PERMISSON_CAMERA = 4;
    private boolean isFragment = false;
    private Fragment mFragment = null;
    private Activity context = null;
    private Uri photoURI = null;
    private String path = "";

    public EditImageutils(Activity context) {
        super();
        this.context = context;
        isFragment = false;
    }

    public EditImageutils(Activity context, Fragment fragment) {
        super();
        this.context = context;
        mFragment = fragment;
        isFragment = true;
    }

    public void fromAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAblumWithPermissionsCheck();
        } else {
            openAblum();
        }

    }

    public void takePhotoClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestTakePhotoPermissions();
        } else {
            doTakePhoto();
        }
    }


    /**
     * Only the camera grant is checked here; when it is missing, camera and storage permissions
     * are requested together under code 4.
     */
    private void requestTakePhotoPermissions() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_CAMERA);
        } else {
            doTakePhoto();
        }
    }

    /**
     * Does nothing if no app can handle the capture Intent or if FileUtils.genEditFile returns
     * null.
     */
    public void doTakePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = FileUtils.genEditFile();
            if (photoFile != null) {
                // Uri.fromFile yields a file: scheme URI, and its path is what handleTakePhoto
                // later returns.
                photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Routing through the Fragment makes the result arrive in the Fragment's own
                // onActivityResult.
                if (isFragment) {
                    mFragment.startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
                } else {
                    context.startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
                }
            }
        }
    }

    public  void openAblumWithPermissionsCheck() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_SORAGE);
        } else {
            openAblum();
        }
    }

    /**
     * Always starts from the Activity, even when built with a Fragment, so this result goes to the
     * Activity.
     */
    public void openAblum() {
        Intent photoIntent = new Intent(context, SelectPictureActivity.class);
        context.startActivityForResult(photoIntent, SELECT_GALLERY_IMAGE_CODE);
    }

    /**
     * If no photo was started, this returns the previous path, which is "" on a fresh instance.
     */
    public String handleTakePhoto() {
        if (photoURI != null) {
            path = photoURI.getPath();
        }
        return path;
    }

    /**
     * Reads the "imgPath" extra; data must be non-null, and a missing extra makes the result null.
     */
    public String handleSelectFromAblum(Intent data) {
        path = data.getStringExtra("imgPath");

        return path;
    }

    public String handleEditorImage(Intent data) {
        //图片路径
        String newFilePath = data.getStringExtra("extra_output");
        //是否是编辑过的图片
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        // When the editor reports no edit, the path falls back to the "file_path" extra.
        if (!isImageEdit) {
            newFilePath = data.getStringExtra("file_path");
        }
        return newFilePath;
    }


}
