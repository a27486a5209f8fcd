package com.ixvotor.subsidy.bean;

import java.util.List;

/**
 * 身份类型列表
 */
public class data_shenfen_bean {
    private int code;
    private String msg;
    private List<Dataitem> dataitem;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Dataitem> getDataitem() {
        return dataitem;
    }

    public void setDataitem(List<Dataitem> dataitem) {
        this.dataitem = dataitem;
    }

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
