/*
 * Hides an activity's title bar and reads the display size in pixels from the context's resource
 * metrics.
 */
package com.alvetia.mylibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 屏幕相关
 */
public class ScreenTools {

    /** 去掉标题栏，须在 setContentView 之前调用 */
    public static void setScreenNoTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidthPix(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width follows the current orientation, so it swaps with height after rotation.
        return dm.widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeightPix(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
