package com.ixvotor.home.bean;

/**
 * MonitorDataProtocolsResult 的列表项（未被使用）
 */
public class MonitorDataProtocolsBean {
}
