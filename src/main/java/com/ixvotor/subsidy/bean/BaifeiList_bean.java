/*
 * Wraps a baofjson list of Baifei_bean records in one object.
 */
package com.ixvotor.subsidy.bean;

import java.util.ArrayList;

/**
 * 报废回收信息列表（存在 huishou 里）
 */
public class BaifeiList_bean {
    /**
     * Null when absent. Its entries are Serializable even though this wrapper is not.
     */
    private ArrayList<Baifei_bean> baofjson;

    public ArrayList<Baifei_bean> getBaofjson() {
        return baofjson;
    }

    public void setBaofjson(ArrayList<Baifei_bean> baofjson) {
        this.baofjson = baofjson;
    }
}
