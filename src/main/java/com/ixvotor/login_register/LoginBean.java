/*
 * Holds the shared response of the sign-in, sign-up, password and verification-code calls: the
 * ResultBean fields plus auth_status, sheng, shi and user_key.
 */
package com.ixvotor.login_register;

import com.alvetia.mylibrary.bean.ResultBean;

/**
 * 登录、注册、找回/修改密码、发送验证码接口的返回
 * (auditor/signin.do, signup.do, modifypwd.do, sendvcode.do)
 */
public class LoginBean extends ResultBean {
    /** 工作人员认证状态 */
    private int auth_status;
    /**
     * sheng and shi have the same names as the preference keys that MainAct clears on logout.
     */
    private String sheng;
    private String shi;
    private String user_key;

    /**
     * Any field that is never set stays at its default: 0 for auth_status and null for the
     * strings.
     */
    public LoginBean() {
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }
}
