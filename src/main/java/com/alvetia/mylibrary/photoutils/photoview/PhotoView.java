/*
 * ImageView that shows its image fitted and centered and hands tap listening to a
 * PhotoViewAttacher made in the constructor.
 */
package com.alvetia.mylibrary.photoutils.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView（按比例显示在中间），单击回调 OnViewTapListener。
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        // The attacher installs its touch and click listeners on this view only when this is
        // called.
        mAttacher.setOnViewTapListener(listener);
    }
}
