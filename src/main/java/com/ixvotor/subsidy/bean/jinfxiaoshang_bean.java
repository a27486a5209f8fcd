/*
 * Holds several kinds of list response in one class: four lists of the same item type plus a code
 * and message. Each response fills its own list and leaves the others null, so a reader has to
 * pick the list that matches its request. Unlike most of the list beans here, it does not extend
 * ResultBean and keeps its code as a String.
 */
package com.ixvotor.subsidy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 生产企业、经销商、机具型号、出厂编号列表
 * （factory/list.do、business/list.do、machine/model.do、machine/factorysn.do 的返回）
 */
public class jinfxiaoshang_bean {
    /**
     * A String, unlike the int code in BuTieEbean, so compare it with equals rather than ==.
     */
    private String code;
    private String msg;
    /**
     * factories, distributors, models and factorysns all use Distributors, and a caller reading
     * the wrong one gets null.
     */
    private ArrayList<Distributors> factories;
    private ArrayList<Distributors> distributors;
    private ArrayList<Distributors> models;
    private ArrayList<Distributors> factorysns;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Distributors> getFactories() {
        return factories;
    }

    public void setFactories(ArrayList<Distributors> factories) {
        this.factories = factories;
    }

    public ArrayList<Distributors> getDistributors() {
        return distributors;
    }

    public void setDistributors(ArrayList<Distributors> distributors) {
        this.distributors = distributors;
    }

    public ArrayList<Distributors> getModels() {
        return models;
    }

    public void setModels(ArrayList<Distributors> models) {
        this.models = models;
    }

    public ArrayList<Distributors> getFactorysns() {
        return factorysns;
    }

    public void setFactorysns(ArrayList<Distributors> factorysns) {
        this.factorysns = factorysns;
    }

    public static class Distributors implements Serializable {
        /**
         * Distributors is Serializable, so single entries can go through ACache.put, while the
         * outer class is not. Only the fields a given response carries are set, and the rest stay
         * null.
         */
        private String id;
        private String name;
        private String model;
        /**
         * fenDBH and fenDMC differ in case from fendbh and fendmc in Three_Progress_bean and
         * BuTieEbean, so copying between them needs explicit getter and setter calls.
         */
        private String fenDBH;
        private String fenDMC;
        /**
         * guoJBT and shengBT are amounts kept as text and must be parsed before any arithmetic.
         */
        private String guoJBT;
        private String shengBT;
        private String productid;
        /**
         * chucbh, fadjh and mingptp are plain strings with no checks.
         */
        private String chucbh;
        private String fadjh;
        private String mingptp;
        /**
         * An int that reads 0 until set, kept apart from the String id.
         */
        private int ids;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getFenDBH() {
            return fenDBH;
        }

        public void setFenDBH(String fenDBH) {
            this.fenDBH = fenDBH;
        }

        public String getFenDMC() {
            return fenDMC;
        }

        public void setFenDMC(String fenDMC) {
            this.fenDMC = fenDMC;
        }

        public String getGuoJBT() {
            return guoJBT;
        }

        public void setGuoJBT(String guoJBT) {
            this.guoJBT = guoJBT;
        }

        public String getShengBT() {
            return shengBT;
        }

        public void setShengBT(String shengBT) {
            this.shengBT = shengBT;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getChucbh() {
            return chucbh;
        }

        public void setChucbh(String chucbh) {
            this.chucbh = chucbh;
        }

        public String getFadjh() {
            return fadjh;
        }

        public void setFadjh(String fadjh) {
            this.fadjh = fadjh;
        }

        public String getMingptp() {
            return mingptp;
        }

        public void setMingptp(String mingptp) {
            this.mingptp = mingptp;
        }

        public int getIds() {
            return ids;
        }

        public void setIds(int ids) {
            this.ids = ids;
        }
    }
}
