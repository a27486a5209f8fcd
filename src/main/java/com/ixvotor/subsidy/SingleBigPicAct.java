/*
 * Shows a single image full screen, loaded from the path in the "path" extra, and closes when the
 * image is tapped. The activity registers itself with the application's activity group on create
 * and removes itself on destroy. On destroy it also clears Glide's memory cache, since the
 * random-signature loads can never be served from it again.
 */
package com.ixvotor.subsidy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.photoutils.photoview.PhotoView;
import com.alvetia.mylibrary.photoutils.photoview.PhotoViewAttacher;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;

import java.util.UUID;

public class SingleBigPicAct extends Activity {

    private PhotoView mImageView = null;
    private String picPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_bigview);
        CustomApplication.getInstance().addGroupActivity(this);

        initView();
    }

    private void initView() {
        try {
            // getStringExtra returns null when the extra is missing, so picPath may end up null
            // rather than keeping its empty default.
            picPath = getIntent().getStringExtra("path");
        } catch (NullPointerException e) {
        }

        // mImageView must be found before the Glide load and the tap listener, which both use it.
        mImageView = (PhotoView) findViewById(R.id.big_view);
        LogTools.e("======> pic = " + picPath);

        // 加载图片，随机签名且不使用磁盘缓存，每次都重新加载
        Glide.with(this).load(picPath).crossFade()
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.default_chaxu_pic).into(mImageView);

        // A tap anywhere on the photo view closes the screen.
        mImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each load used a fresh random signature, so its cached entry can never be reused.
        // Clearing Glide's whole memory cache releases it, along with anything else held there.
        Glide.get(this).clearMemory();
        // Pairs with addGroupActivity in onCreate.
        CustomApplication.getInstance().remove(this);
    }
}
