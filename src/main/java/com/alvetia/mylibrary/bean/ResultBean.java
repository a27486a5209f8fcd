/*
 * Carries the shared status part of a server reply, a numeric code and a message, with plain
 * getters and setters.
 */
package com.alvetia.mylibrary.bean;

/**
 * 接口返回的公共部分：code 111111 成功，100000 失败（msg为原因）
 */
public class ResultBean {
    private int code;
    private String msg;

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
