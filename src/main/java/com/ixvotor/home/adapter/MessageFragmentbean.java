/*
 * Holds the response for the staff review list, and the same shape is used for review actions such
 * as pass, reject, disable, enable and delete, on top of the common ResultBean fields. Each
 * Auditors entry describes one staff member: avatar, name, mobile, role name, the shi and xian
 * area fields, an int auth status and that person's user_key.
 */
package com.ixvotor.home.adapter;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.ArrayList;

/**
 * 人员审核列表 (auditor/list.do) 以及审核操作
 * (reject/pass/disable/enable/delete.do) 的返回
 */
public class MessageFragmentbean extends ResultBean {
    /**
     * Stays null until set, for example by action responses that carry no list, so readers should
     * check it before iterating.
     */
    private ArrayList<Auditors> auditors;

    public MessageFragmentbean() {
    }

    public ArrayList<Auditors> getAuditors() {
        return auditors;
    }

    public void setAuditors(ArrayList<Auditors> auditors) {
        this.auditors = auditors;
    }

    /**
     * 工作人员
     */
    public static class Auditors {
        private String avatar;
        private String name;
        private String mobile;
        private String role_name;
        private String shi;
        private String xian;
        /** 认证状态 */
        private int auth_status;
        /**
         * The user_key of the listed staff member, not the key of the person using the app.
         */
        private String user_key;

        /**
         * The no-arg constructor and setters let a parser fill the bean; auth_status stays 0 if it
         * is never set.
         */
        public Auditors() {
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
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

        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }

        public String getUser_key() {
            return user_key;
        }

        public void setUser_key(String user_key) {
            this.user_key = user_key;
        }
    }
}
