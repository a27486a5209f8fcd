/*
 * Holds one record of fifteen String fields with plain getters and setters and no checks or
 * conversion. It is Serializable, so a record can go through ACache.put. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing a field makes
 * copies written earlier unreadable.
 */
package com.ixvotor.subsidy.bean;

import java.io.Serializable;

/**
 * 报废回收信息（一条）
 */
public class Baifei_bean implements Serializable {
    /**
     * Each field is null until set, so compare values with equals after a null check.
     */
    private String pingzbh;
    private String pingztp;
    /**
     * baofpmbh and baofpm are stored separately, and setting one leaves the other unchanged, so a
     * change of selection has to set both.
     */
    private String baofpmbh;
    private String baofpm;
    private String baofbute;
    private String baofjijxh;
    private String baofdengjirq;
    private String baofchucbh;
    private String baofadjh;
    private String baofdiph;
    private String baofpaizh;
    /**
     * Every value, including baofchucrq, baofhuisrq and baofdengjirq, is plain text, so ordering
     * or arithmetic needs parsing first.
     */
    private String baofchucrq;
    private String baofhuisrq;
    private String baofhuisdw;
    private String baofjingbr;

    public String getPingzbh() {
        return pingzbh;
    }

    public void setPingzbh(String pingzbh) {
        this.pingzbh = pingzbh;
    }

    public String getPingztp() {
        return pingztp;
    }

    public void setPingztp(String pingztp) {
        this.pingztp = pingztp;
    }

    public String getBaofpmbh() {
        return baofpmbh;
    }

    public void setBaofpmbh(String baofpmbh) {
        this.baofpmbh = baofpmbh;
    }

    public String getBaofpm() {
        return baofpm;
    }

    public void setBaofpm(String baofpm) {
        this.baofpm = baofpm;
    }

    public String getBaofbute() {
        return baofbute;
    }

    public void setBaofbute(String baofbute) {
        this.baofbute = baofbute;
    }

    public String getBaofjijxh() {
        return baofjijxh;
    }

    public void setBaofjijxh(String baofjijxh) {
        this.baofjijxh = baofjijxh;
    }

    public String getBaofdengjirq() {
        return baofdengjirq;
    }

    public void setBaofdengjirq(String baofdengjirq) {
        this.baofdengjirq = baofdengjirq;
    }

    public String getBaofchucbh() {
        return baofchucbh;
    }

    public void setBaofchucbh(String baofchucbh) {
        this.baofchucbh = baofchucbh;
    }

    public String getBaofadjh() {
        return baofadjh;
    }

    public void setBaofadjh(String baofadjh) {
        this.baofadjh = baofadjh;
    }

    public String getBaofdiph() {
        return baofdiph;
    }

    public void setBaofdiph(String baofdiph) {
        this.baofdiph = baofdiph;
    }

    public String getBaofpaizh() {
        return baofpaizh;
    }

    public void setBaofpaizh(String baofpaizh) {
        this.baofpaizh = baofpaizh;
    }

    public String getBaofchucrq() {
        return baofchucrq;
    }

    public void setBaofchucrq(String baofchucrq) {
        this.baofchucrq = baofchucrq;
    }

    public String getBaofhuisrq() {
        return baofhuisrq;
    }

    public void setBaofhuisrq(String baofhuisrq) {
        this.baofhuisrq = baofhuisrq;
    }

    public String getBaofhuisdw() {
        return baofhuisdw;
    }

    public void setBaofhuisdw(String baofhuisdw) {
        this.baofhuisdw = baofhuisdw;
    }

    public String getBaofjingbr() {
        return baofjingbr;
    }

    public void setBaofjingbr(String baofjingbr) {
        this.baofjingbr = baofjingbr;
    }
}
