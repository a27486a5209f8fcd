/*
 * Adds no fields, so only the common ResultBean result of the profile submission is read.
 */
package com.ixvotor.setting.bean;

import com.alvetia.mylibrary.bean.ResultBean;

/**
 * 提交个人资料 (auditor/modify.do) 的返回
 */
public class Date_bean extends ResultBean {

    public Date_bean() {
    }
}
