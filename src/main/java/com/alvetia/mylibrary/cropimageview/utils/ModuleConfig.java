package com.alvetia.mylibrary.cropimageview.utils;

/**
 * 作用: 用于模块下标配置
 */

public final class ModuleConfig {
    /**
     * Identify index main
     */
    public static final int INDEX_MAIN = 0;
    /**
     * Identify index sticker
     */
    public static final int INDEX_STICKER = 1;
    /**
     * Identify index filter
     */
    public static final int INDEX_FILTER = 2;
    /**
     * Identify index crop
     */
    public static final int INDEX_CROP = 3;
    /**
     * Identify index rotate & flip
     */
    public static final int INDEX_ROTATE = 4;
    /**
     * Identify index add text
     */
    public static final int INDEX_ADDTEXT = 5;
    /**
     * Identify index paint
     */
    public static final int INDEX_PAINT = 6;
    /**
     * Identify index beauty
     */
    public static final int INDEX_BEAUTY = 7;
}
