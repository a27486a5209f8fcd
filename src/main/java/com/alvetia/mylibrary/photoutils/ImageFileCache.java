/*
 * Builds a fixed folder path under external storage and creates the folder tree on first use
 * before returning it.
 */
package com.alvetia.mylibrary.photoutils;

import android.os.Environment;

import java.io.File;

/**
 * 图片缓存目录（拍照、录音等文件放在这里）
 */
public class ImageFileCache {
    private static final String CACHE_DIR = "mylibrary/imgcache";

    /** 缓存目录的路径（不存在时创建） */
    public String getDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        if (!dir.exists()) {
            // The path is returned even if creation fails.
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
