/*
 * Reports single taps on an ImageView with the finger position: onTouch notes where each press
 * starts, and onClick, fired by the view's own click detection, passes that point to the listener.
 * No listener is installed on the view until setOnViewTapListener runs.
 */
package com.alvetia.mylibrary.photoutils.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上单击回调：单击时调用 OnViewTapListener.onViewTap(view, x, y)。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {
    private final ImageView mImageView;
    private OnViewTapListener mViewTapListener;
    private float mLastX, mLastY;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
        mImageView.setOnTouchListener(this);
        mImageView.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        // Returning false leaves the event to the view, so its click handling still runs and calls
        // onClick.
        return false;
    }

    @Override
    public void onClick(View v) {
        mViewTapListener.onViewTap(v, mLastX, mLastY);
    }

    public interface OnViewTapListener {
        /** 单击图片，x、y 为点击位置 */
        void onViewTap(View view, float x, float y);
    }
}
