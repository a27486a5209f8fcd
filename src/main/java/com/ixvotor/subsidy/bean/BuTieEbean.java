/*
 * Holds a response with an int code and several amounts, all kept as text.
 */
package com.ixvotor.subsidy.bean;

/**
 * 实际补贴额（machine/shijibte.do 的返回）
 */
public class BuTieEbean {
    /**
     * An int here, unlike the String code in jinfxiaoshang_bean.
     */
    private int code;
    private String fendbh;
    /**
     * guojbte, shengbte, shibte and xianbte share their names with fields of Three_Progress_bean,
     * so each can be copied across directly. As Strings, they must be parsed before they are
     * summed.
     */
    private String guojbte;
    private String shengbte;
    private String shibte;
    private String xianbte;
    /**
     * Set on its own, and nothing here checks that it equals the sum of the four amounts above.
     */
    private String butzj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFendbh() {
        return fendbh;
    }

    public void setFendbh(String fendbh) {
        this.fendbh = fendbh;
    }

    public String getGuojbte() {
        return guojbte;
    }

    public void setGuojbte(String guojbte) {
        this.guojbte = guojbte;
    }

    public String getShengbte() {
        return shengbte;
    }

    public void setShengbte(String shengbte) {
        this.shengbte = shengbte;
    }

    public String getShibte() {
        return shibte;
    }

    public void setShibte(String shibte) {
        this.shibte = shibte;
    }

    public String getXianbte() {
        return xianbte;
    }

    public void setXianbte(String xianbte) {
        this.xianbte = xianbte;
    }

    public String getButzj() {
        return butzj;
    }

    public void setButzj(String butzj) {
        this.butzj = butzj;
    }
}
