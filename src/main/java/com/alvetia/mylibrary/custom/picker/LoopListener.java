package com.alvetia.mylibrary.custom.picker;

/**
 * 描述：滚轮监听器
 *
 */
public interface LoopListener {

    /**
     * 条目选中
     * @param item
     */
    void onItemSelect(int item);
}
