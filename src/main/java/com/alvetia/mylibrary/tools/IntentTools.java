/*
 * Lazily created singleton with helpers that start an Activity by class. One helper adds two int
 * extras and FLAG_ACTIVITY_NEW_TASK; the other adds an optional Bundle of extras.
 */
package com.alvetia.mylibrary.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 工具类：用于封装获取Intent实例和跳转公共方法
 */
public class IntentTools {

    private static IntentTools instance = null;

    private IntentTools() {
    }

    public static IntentTools getInstance() {
        if (instance == null) {
            instance = new IntentTools() ;
        }
        return instance;
    }
     public <T> void startAimActivity(Context context, Class<T> pActClassName, int newsId, int replayId) {
        Intent _Intent = new Intent() ;
        _Intent.putExtra("newsId", newsId) ;
        _Intent.putExtra("replayId", replayId) ;
        _Intent.setClass(context, pActClassName) ;
        // NEW_TASK lets this start from a Context that is not an Activity, such as an application
        // or service context.
        _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        context.startActivity(_Intent);
    }

    //直接打开相应Activity。
    public void openActivity(Class<?> pClass, Context context) {
        // Passes a null Bundle, so the intent carries no extras.
        openActivity(context,pClass,null);
    }

    public void openActivity(Context context, Class<?> pClass,  Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        context.startActivity(intent);
    }

}
