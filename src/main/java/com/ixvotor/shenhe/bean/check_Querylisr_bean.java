/*
 * Holds the audit application list returned by the query and print calls, as the ResultBean fields
 * plus a list of Applications. Each entry has an application_id, picperson, name, idcard, jijmc,
 * shul, butzj, apply_time and status_name, and every field is a String.
 */
package com.ixvotor.shenhe.bean;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.List;

/**
 * 审核申请列表（apply/checkquery.do、check/print.do 的返回）
 */
public class check_Querylisr_bean extends ResultBean {
    /**
     * Stays null until set, so callers should check it before iterating or taking its size.
     */
    private List<Applications> applications;

    public List<Applications> getApplications() {
        return applications;
    }

    public void setApplications(List<Applications> applications) {
        this.applications = applications;
    }

    /**
     * One application row; it has no explicit constructor, so the default no-arg one is used with
     * the setters.
     */
    public static class Applications {
        /**
         * Kept as a string ID; the same field name appears in JPushBean.
         */
        private String application_id;
        private String picperson;
        private String name;
        private String idcard;
        private String jijmc;
        /**
         * shul and butzj are strings too, so any arithmetic on them needs parsing first, and a
         * value that does not parse must be handled by the caller.
         */
        private String shul;
        private String butzj;
        /**
         * The time is kept as the text received; this class does no date parsing or formatting.
         */
        private String apply_time;
        /**
         * A ready-made display label, so the list does not have to map status codes itself.
         */
        private String status_name;

        public String getApplication_id() {
            return application_id;
        }

        public void setApplication_id(String application_id) {
            this.application_id = application_id;
        }

        public String getPicperson() {
            return picperson;
        }

        public void setPicperson(String picperson) {
            this.picperson = picperson;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getJijmc() {
            return jijmc;
        }

        public void setJijmc(String jijmc) {
            this.jijmc = jijmc;
        }

        public String getShul() {
            return shul;
        }

        public void setShul(String shul) {
            this.shul = shul;
        }

        public String getButzj() {
            return butzj;
        }

        public void setButzj(String butzj) {
            this.butzj = butzj;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }
}
