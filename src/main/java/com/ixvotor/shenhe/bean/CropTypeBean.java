/*
 * One node of a two-level filter: an int id, a name, and in operations the second-level nodes,
 * which use this same class.
 */
package com.ixvotor.shenhe.bean;

import java.util.List;

/**
 * 两级筛选的一项：一级为作物，operations 为其二级
 */
public class CropTypeBean {
    private int id;
    private String name;
    /**
     * Children are also CropTypeBean, so the type itself allows nesting deeper than two levels,
     * and the list stays null when never set.
     */
    private List<CropTypeBean> operations;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CropTypeBean> getOperations() {
        return operations;
    }

    public void setOperations(List<CropTypeBean> operations) {
        this.operations = operations;
    }
}
