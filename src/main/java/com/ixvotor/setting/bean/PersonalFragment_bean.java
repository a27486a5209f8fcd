/*
 * Holds the personal-center profile. Unlike the other response beans it does not extend
 * ResultBean; it declares its own int code next to name, avatar, mobile, areacode, the sheng, shi,
 * xian and xiangz area strings, role_id, role_name and an int auth status.
 */
package com.ixvotor.setting.bean;

/**
 * 个人中心资料 (auditor/profile.do)
 */
public class PersonalFragment_bean {
    /**
     * This class's own response code, kept apart from ResultBean; it stays 0 if the response never
     * sets it.
     */
    private int code;
    private String name;
    private String avatar;
    /**
     * The four area strings are separate fields, so joining them for display is left to the
     * caller.
     */
    private String sheng;
    private String shi;
    private String xian;
    private String xiangz;
    private String mobile;
    /** 区域码 */
    private String areacode;
    /**
     * Stored as a string, the same type as the role_id preference that MainAct resets to an empty
     * string on logout.
     */
    private String role_id;
    private String role_name;
    /** 认证状态 */
    private int auth_status;

    /**
     * The no-arg constructor and setters let a parser fill the bean; unset strings stay null and
     * unset ints stay 0.
     */
    public PersonalFragment_bean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getXiangz() {
        return xiangz;
    }

    public void setXiangz(String xiangz) {
        this.xiangz = xiangz;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }
}
