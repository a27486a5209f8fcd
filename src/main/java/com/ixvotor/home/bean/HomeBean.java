/*
 * Carries the home-page statistics for one area as plain ints next to the common ResultBean
 * fields. Passed and rejected are stored separately, and nothing here checks that they add up to
 * audited or total.
 */
package com.ixvotor.home.bean;

import com.alvetia.mylibrary.bean.ResultBean;

/**
 * 首页审核进度统计 (auditor/homestats.do)
 */
public class HomeBean extends ResultBean {
    /** 地区名称 */
    private String areaname;
    /** 预申请 */
    private int total;
    /** 已审核 */
    private int audited;
    /** 通过 */
    private int passed;
    /** 拒绝 */
    private int rejected;
    /** 未读消息数 */
    private int new_msg_count;

    /**
     * The no-arg constructor and setters let a parser build the bean; any count that is never set
     * stays 0.
     */
    public HomeBean() {
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAudited() {
        return audited;
    }

    public void setAudited(int audited) {
        this.audited = audited;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getRejected() {
        return rejected;
    }

    public void setRejected(int rejected) {
        this.rejected = rejected;
    }

    public int getNew_msg_count() {
        return new_msg_count;
    }

    public void setNew_msg_count(int new_msg_count) {
        this.new_msg_count = new_msg_count;
    }
}
