package com.alvetia.mylibrary.cropimageview.utils;

/**
 * 作用: 用于常量类
 */

public class Constants {
    /**
     * Const value
     */
    public static final int STICKER_BTN_HALF_SIZE = 30;
}
