/*
 * Holds one application's details as flat String fields on top of ResultBean, covering the
 * applicant, the address, the machine selection, the purchase, the attachments and the subsidy
 * amounts. Three fields carry JSON array text that has to be parsed separately. No method here
 * validates, converts or links fields, so keeping related values consistent is up to whoever fills
 * them.
 */
package com.ixvotor.subsidy.bean;

import com.alvetia.mylibrary.bean.ResultBean;

/**
 * 补贴申请详情（apply/checkdetail.do 的返回，也存在 on_up 的 json 里）
 * chucbhjson、fapjson、baofjson 是 JSON 数组文本
 */
public class Three_Progress_bean extends ResultBean {
    /**
     * personflag, sex, nonghzl and hukbs are raw strings, and nothing here limits them to a fixed
     * set of values.
     */
    private String personflag;
    private String name;
    private String sex;
    /**
     * idcard and phone are text, so leading zeros and exact formatting are kept.
     */
    private String idcard;
    private String nonghzl;
    private String hukbs;
    private String phone;
    /**
     * sheng, shi, xian, xiangz and cun are independent strings next to areacode, so changing one
     * level here does not clear the levels below it.
     */
    private String sheng;
    private String shi;
    private String xian;
    private String xiangz;
    private String cun;
    private String idaddressdetail;
    private String areacode;
    /**
     * picidcard and picperson are plain strings, and nothing here checks their form.
     */
    private String picidcard;
    private String picperson;
    /**
     * Each selection is stored twice, as jijdl, jijxl and jijpm alongside name_jijdl, name_jijxl
     * and name_jijpm. factoryid with name_factory and businessid with name_business follow the
     * same pattern. The two halves are set separately, so a change of selection must update both
     * to keep them in step.
     */
    private String jijdl;
    private String name_jijdl;
    private String jijxl;
    private String name_jijxl;
    private String jijpm;
    private String name_jijpm;
    private String factoryid;
    private String name_factory;
    private String businessid;
    private String name_business;
    private String jijxh;
    private String machineinfoid;
    /**
     * fendbh and fendmc are lower case here but fenDBH and fenDMC in
     * jinfxiaoshang_bean.Distributors, so values move between them only by explicit getter and
     * setter calls.
     */
    private String fendbh;
    private String fendmc;
    /**
     * Holds JSON array text, not a list, and is read and written as one string. A null or empty
     * value has to be handled before parsing.
     */
    private String chucbhjson;
    /**
     * shul and zuizjg are numbers kept as text and must be parsed before multiplying or comparing.
     */
    private String shul;
    /**
     * goujrq is text, so ordering or range checks need parsing.
     */
    private String goujrq;
    private String zuizjg;
    /**
     * fapjson and baofjson are also array text. BaifeiList_bean has a field named baofjson typed
     * as a list of Baifei_bean, whereas here it is a single string.
     */
    private String fapjson;
    private String baofjson;
    /**
     * machineinfo_guojbte and guojbte are separate fields, and nothing here makes one follow the
     * other.
     */
    private String machineinfo_guojbte;
    /**
     * guojbte, shengbte, shibte, xianbte and butzj have the same names as the fields of
     * BuTieEbean, so that response can be copied over field by field.
     */
    private String guojbte;
    private String shengbte;
    private String shibte;
    private String xianbte;
    /**
     * baofbtzj is stored on its own, and this class never computes butzj from it or from the four
     * amounts above.
     */
    private String baofbtzj;
    private String butzj;

    public String getPersonflag() {
        return personflag;
    }

    public void setPersonflag(String personflag) {
        this.personflag = personflag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getNonghzl() {
        return nonghzl;
    }

    public void setNonghzl(String nonghzl) {
        this.nonghzl = nonghzl;
    }

    public String getHukbs() {
        return hukbs;
    }

    public void setHukbs(String hukbs) {
        this.hukbs = hukbs;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getCun() {
        return cun;
    }

    public void setCun(String cun) {
        this.cun = cun;
    }

    public String getIdaddressdetail() {
        return idaddressdetail;
    }

    public void setIdaddressdetail(String idaddressdetail) {
        this.idaddressdetail = idaddressdetail;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getPicidcard() {
        return picidcard;
    }

    public void setPicidcard(String picidcard) {
        this.picidcard = picidcard;
    }

    public String getPicperson() {
        return picperson;
    }

    public void setPicperson(String picperson) {
        this.picperson = picperson;
    }

    public String getJijdl() {
        return jijdl;
    }

    public void setJijdl(String jijdl) {
        this.jijdl = jijdl;
    }

    public String getName_jijdl() {
        return name_jijdl;
    }

    public void setName_jijdl(String name_jijdl) {
        this.name_jijdl = name_jijdl;
    }

    public String getJijxl() {
        return jijxl;
    }

    public void setJijxl(String jijxl) {
        this.jijxl = jijxl;
    }

    public String getName_jijxl() {
        return name_jijxl;
    }

    public void setName_jijxl(String name_jijxl) {
        this.name_jijxl = name_jijxl;
    }

    public String getJijpm() {
        return jijpm;
    }

    public void setJijpm(String jijpm) {
        this.jijpm = jijpm;
    }

    public String getName_jijpm() {
        return name_jijpm;
    }

    public void setName_jijpm(String name_jijpm) {
        this.name_jijpm = name_jijpm;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getName_factory() {
        return name_factory;
    }

    public void setName_factory(String name_factory) {
        this.name_factory = name_factory;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getName_business() {
        return name_business;
    }

    public void setName_business(String name_business) {
        this.name_business = name_business;
    }

    public String getJijxh() {
        return jijxh;
    }

    public void setJijxh(String jijxh) {
        this.jijxh = jijxh;
    }

    public String getMachineinfoid() {
        return machineinfoid;
    }

    public void setMachineinfoid(String machineinfoid) {
        this.machineinfoid = machineinfoid;
    }

    public String getFendbh() {
        return fendbh;
    }

    public void setFendbh(String fendbh) {
        this.fendbh = fendbh;
    }

    public String getFendmc() {
        return fendmc;
    }

    public void setFendmc(String fendmc) {
        this.fendmc = fendmc;
    }

    public String getChucbhjson() {
        return chucbhjson;
    }

    public void setChucbhjson(String chucbhjson) {
        this.chucbhjson = chucbhjson;
    }

    public String getShul() {
        return shul;
    }

    public void setShul(String shul) {
        this.shul = shul;
    }

    public String getGoujrq() {
        return goujrq;
    }

    public void setGoujrq(String goujrq) {
        this.goujrq = goujrq;
    }

    public String getZuizjg() {
        return zuizjg;
    }

    public void setZuizjg(String zuizjg) {
        this.zuizjg = zuizjg;
    }

    public String getFapjson() {
        return fapjson;
    }

    public void setFapjson(String fapjson) {
        this.fapjson = fapjson;
    }

    public String getBaofjson() {
        return baofjson;
    }

    public void setBaofjson(String baofjson) {
        this.baofjson = baofjson;
    }

    public String getMachineinfo_guojbte() {
        return machineinfo_guojbte;
    }

    public void setMachineinfo_guojbte(String machineinfo_guojbte) {
        this.machineinfo_guojbte = machineinfo_guojbte;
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

    public String getBaofbtzj() {
        return baofbtzj;
    }

    public void setBaofbtzj(String baofbtzj) {
        this.baofbtzj = baofbtzj;
    }

    public String getButzj() {
        return butzj;
    }

    public void setButzj(String butzj) {
        this.butzj = butzj;
    }
}
