package com.alvetia.mylibrary.recyclerview;

import android.view.View;

/**
 * One abstract method, so a lambda can implement it.
 */
public interface MyItemClickListener {

    /**
     * 实现RecyclerView子项的点击事件
     * @param view
     * @param position
     */
    public void onItemClick(View view,int position);
}
