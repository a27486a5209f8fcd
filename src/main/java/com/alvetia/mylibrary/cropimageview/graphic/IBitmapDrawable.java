/*
 * Lets sticker code get the Bitmap that an implementing object holds.
 */
package com.alvetia.mylibrary.cropimageview.graphic;

import android.graphics.Bitmap;

/**
 * 作用: 用于贴纸接口
 */
public interface IBitmapDrawable {
    Bitmap getBitmap();
}
