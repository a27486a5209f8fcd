package com.alvetia.mylibrary.cropimageview.view;

/**
 * 作用: 用于销毁
 */

public interface IDisposable {
    /**
     * Dispose this object from holding other memory source
     */
    public void dispose();
}
