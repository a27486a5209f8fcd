package com.alvetia.mylibrary.view.wheelview;

/**
 *  WheelView item click listener interface
 *
 */
public interface OnWheelClickedListener {

    /**
     * Called when the item at itemIndex on the wheel is clicked.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
