/*
 * Holds a list of MonitorDataProtocolsBean in the field data, read and replaced through its getter
 * and setter.
 */
package com.ixvotor.home.bean;

import java.util.List;

public class MonitorDataProtocolsResult {
    private List<MonitorDataProtocolsBean> data;

    public List<MonitorDataProtocolsBean> getData() {
        return data;
    }

    public void setData(List<MonitorDataProtocolsBean> data) {
        this.data = data;
    }
}
