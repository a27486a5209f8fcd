/*
 * Shows toasts centred on screen and shifted 200 pixels down. The short variant first moves onto
 * the main thread. The long variant shows on whichever thread calls it.
 */
package com.alvetia.mylibrary.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ShowMessage{
    public static void showToast(final Context context,final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        Toast mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 200);
                        mToast.show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // On an Activity, runOnUiThread runs the toast at once if already on its UI thread and
        // queues it otherwise. Any other Context, including null, is queued on the main looper,
        // where the null check inside run skips it.
        if (context instanceof Activity) ((Activity) context).runOnUiThread(show);
        else new Handler(Looper.getMainLooper()).post(show);



    }


    /**
     * There is no thread switch here, so the caller must be on a thread with a Looper, normally
     * the main thread.
     */
    public static void showLongToast(Context context, String message) {
        if (context != null) {
            try {
                Toast mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 200);
                mToast.show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


}
