/*
 * A bare View subclass with only the XML inflation constructor; it adds no drawing, state or event
 * handling.
 */
package com.alvetia.mylibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件（OnWheelChangedListener / OnWheelClickedListener / OnWheelScrollListener 的回调对象）
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
