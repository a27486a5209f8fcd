/*
 * Holds process-wide state: a static instance set when the application starts, two activity lists
 * that can each be finished as a whole, and public fields through which pages pass address and
 * category choices to one another. Pages register with the add methods and leave through the
 * remove methods; exitLsActivity and exitGroup finish whatever is still listed and then empty that
 * list.
 */
package com.alvetia.mylibrary.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局单例、两组Activity列表（整体退出用的group和流程用的Ls），以及各页面之间共享的选择结果。
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;
    /** 全部页面，退出程序时一起关闭 */
    private List<Activity> mGroupList = new ArrayList<Activity>();
    /** 一次流程中的页面，流程完成后一起关闭 */
    private List<Activity> mLsList = new ArrayList<Activity>();

    /** 选择的省市县乡 */
    public String provinces = "", provincesid = "", citys = "", cityid = "", countys = "", countyid = "", townships = "", townshipid = "";
    /** 省市县列表中选择的位置 */
    public int shiid, xianid, xiangid;
    /** 2 = 所选县有乡镇，1 = 没有 */
    public int if_zhen;
    /** 保存地址的缓存key */
    public String shareLocation = "submit_address";
    /** 品目列表中选择的位置 */
    public int bigid, smileid;
    /** 选择的品目 */
    public String type_butie = "", pinmu_id = "", pinmu_name = "", big_id = "", big_name = "", small_id = "", small_name = "";

    /**
     * Returns null until onCreate has run.
     */
    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
    }

    /**
     * The contains check keeps an activity from being listed twice, so a single remove call is
     * enough to drop it.
     */
    public void addGroupActivity(Activity activity) {
        if (!mGroupList.contains(activity)) {
            mGroupList.add(activity);
        }
    }

    public void remove(Activity activity) {
        mGroupList.remove(activity);
    }

    public void addLsActivity(Activity activity) {
        if (!mLsList.contains(activity)) {
            mLsList.add(activity);
        }
    }

    public void removeLsActivity(Activity activity) {
        mLsList.remove(activity);
    }

    /** 关闭流程中的全部页面 */
    public void exitLsActivity() {
        // Iterates a copy so removals made while activities finish cannot disturb the loop;
        // entries that are null or already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(mLsList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mLsList.clear();
    }

    /** 关闭全部页面（退出程序） */
    public void exitGroup() {
        for (Activity activity : new ArrayList<Activity>(mGroupList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mGroupList.clear();
    }
}
