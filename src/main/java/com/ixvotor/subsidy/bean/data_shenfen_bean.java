/*
 * Holds a list of items on top of ResultBean, each a display name paired with a separate value
 * string.
 */
package com.ixvotor.subsidy.bean;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.List;

/**
 * 身份类型列表
 */
public class data_shenfen_bean extends ResultBean {
    /**
     * Typed as List rather than ArrayList like the other beans, and null when absent.
     */
    private List<Dataitem> dataitem;

    public List<Dataitem> getDataitem() {
        return dataitem;
    }

    public void setDataitem(List<Dataitem> dataitem) {
        this.dataitem = dataitem;
    }

    /**
     * name and value are set independently, and nothing here maps one to the other.
     */
    public static class Dataitem {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
