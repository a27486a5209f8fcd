/*
 * Sends Umeng custom events for register and login, and builds a small JSON object carrying the
 * device's Android ID for integration testing.
 */
package com.alvetia.mylibrary.yangumengapp;

import android.content.Context;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 友盟统计的自定义事件：注册、登录；以及集成测试用的设备信息。
 */
public class MobclickAgent_work {

    /** 注册事件 */
    public void regairs(Context context) {
        // Each call records one occurrence of the event with ID register, with no extra
        // attributes.
        MobclickAgent.onEvent(context, "register");
    }

    /** 登录事件 */
    public void login(Context context) {
        MobclickAgent.onEvent(context, "login");
    }

    /** 设备信息（json：device_id），取不到时为 null */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, after the stack trace is printed.
        return null;
    }
}
