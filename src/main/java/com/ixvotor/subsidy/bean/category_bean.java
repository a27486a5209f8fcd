package com.ixvotor.subsidy.bean;

/**
 * 修改提交的返回（apply/checkmodify.do）
 */
public class category_bean {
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
