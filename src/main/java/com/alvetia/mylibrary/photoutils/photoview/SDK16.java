/*
 * Static helper that posts a Runnable to run on the given view's next animation frame.
 */
package com.alvetia.mylibrary.photoutils.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
