/*
 * Callbacks for when a WheelView starts and finishes scrolling.
 */
package com.alvetia.mylibrary.view.wheelview;

/**
 *  Wheel scrolling listener interface
 *
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
