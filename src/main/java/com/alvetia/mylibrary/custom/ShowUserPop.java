/*
 * Shows a bottom popup for choosing a user photo from the album or the camera, and dims the host
 * activity while it is open. The owning Activity or Fragment must implement PicOnClickListener,
 * whose fromAlbum and takePic callbacks receive the button taps. makePic launches the camera and
 * returns the path the photo is to be written to. initPhotoView and then initListener must run
 * before showUserPhotoPopupWindow, since they set up the views and buttons used there.
 */
package com.alvetia.mylibrary.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.photoutils.ImageFileCache;
import com.alvetia.mylibrary.tools.PermissionAddTools;

import java.io.File;

public class ShowUserPop {
    /**
     * Request code passed to startActivityForResult for the camera; the result returns to
     * whichever Activity or Fragment started it.
     */
    private static final int REQUEST_CODE_TAKEPIC = 2;
    private Context mContext = null;
    private PopupWindow mWindow = null;
    private Fragment mFragment = null;
    private View mParentView = null;
    private View mPopView = null;
    private Button mAlbumButton = null;
    private Button mTakePictureButton = null;
    private Button mResetButton = null;
    private PicOnClickListener mCallBack = null;
    private ImageFileCache mFileCache = null;
    private boolean isFragment = false;

    public ShowUserPop(Context context) {
        mContext = context;
        // The cast throws ClassCastException unless the Activity implements PicOnClickListener.
        mCallBack = (PicOnClickListener) context;
        mFileCache = new ImageFileCache();
        this.isFragment = false;
    }

    public ShowUserPop(Context context, Fragment fragment) {
        mFragment = fragment;
        mContext = context;
        // Here the Fragment, not the context, must implement PicOnClickListener, and it also
        // receives the camera result.
        mCallBack = (PicOnClickListener) fragment;
        mFileCache = new ImageFileCache();
        this.isFragment = true;
    }

    public void initPhotoView() {
        // mContext must be an Activity, because the layout inflater comes from it. The second
        // inflated layout serves only as the anchor view for showAtLocation.
        mPopView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.select_photo_path, null);
        mParentView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.activity_bigphoto, null);
        mAlbumButton = (Button) mPopView.findViewById(R.id.galleryButton);
        mTakePictureButton = (Button) mPopView.findViewById(R.id.makePictrueButton);
        mResetButton = (Button) mPopView.findViewById(R.id.passButton);
    }

    public void showUserPhotoPopupWindow() {
        PermissionAddTools.addStoragePer(mContext);
        showPop();
    }

    private void showPop() {
        try {
            // A new PopupWindow is built on each call, reusing the same content view.
            mWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setFocusable(true);
            // Focusable plus outside-touchable, together with a background drawable, lets a tap
            // outside or the back key dismiss the popup.
            mWindow.setOutsideTouchable(true);
            mWindow.setBackgroundDrawable(new BitmapDrawable());
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the activity to 0.4 alpha; popupDismissListener restores it to 1.0 when the
            // popup closes.
            backgroundAlpha(0.4f);
            mWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
            mWindow.setOnDismissListener(new popupDismissListener());
        } catch (IllegalStateException e) {
            // An IllegalStateException while showing is only logged.
            e.printStackTrace();
        }
    }

    public void disPop() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void initListener() {
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disPop();
            }
        });
        mAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.fromAlbum();
            }
        });
        mTakePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.takePic();
            }
        });
    }

    /**
     * 打开照相
     */
    public String makePic() {
        // Failures while creating the cache directory are ignored, and the camera is launched
        // anyway.
        String path = "";
        try {
            path = mFileCache.getDirectory();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }

        Intent openCamerItent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file is named after the current time in milliseconds, as in <millis>.jpg, inside the
        // cache directory.
        File f = new File(mFileCache.getDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        path = f.getPath();
        Uri imageUri = Uri.fromFile(f);
        openCamerItent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (isFragment) {
            mFragment.startActivityForResult(openCamerItent, REQUEST_CODE_TAKEPIC);
        } else {
            ((Activity) mContext).startActivityForResult(openCamerItent, REQUEST_CODE_TAKEPIC);
        }

        // Returns the full path the camera is asked to write to, so the caller can read the photo
        // once the result with request code 2 comes back.
        return path;
    }

    public interface PicOnClickListener {
        public void fromAlbum();
        public void takePic();
    }

    public class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }

    }
}
