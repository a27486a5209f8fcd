package com.ixvotor.setting.bean;

/**
 * 提交个人资料 (auditor/modify.do) 的返回
 */
public class Date_bean {
    private int code;
    private String msg;

    public Date_bean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
