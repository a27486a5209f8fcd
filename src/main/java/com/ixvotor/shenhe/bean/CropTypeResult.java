/*
 * Top of the two-level filter data: the first-level CropTypeBean nodes, each holding its own
 * second level.
 */
package com.ixvotor.shenhe.bean;

import java.util.List;

/**
 * 两级筛选数据（Filter.getDoubleFilter 的 json）
 */
public class CropTypeResult {
    /**
     * Stays null until set.
     */
    private List<CropTypeBean> crops;

    public List<CropTypeBean> getCrops() {
        return crops;
    }

    public void setCrops(List<CropTypeBean> crops) {
        this.crops = crops;
    }
}
