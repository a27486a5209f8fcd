/*
 * Builds unique output file paths for captured or edited images in a fixed folder on external
 * storage, creating that folder when it is missing.
 */
package com.alvetia.mylibrary.cropimageview.utils;

import android.os.Environment;

import java.io.File;

/**
 * 编辑图片用的文件
 */
public class FileUtils {
    private static final String FOLDER_NAME = "mylibrary/edit";
    /** 同一毫秒内多次调用时区分文件名 */
    private static int sCount = 0;

    /** 新的输出文件（拍照、编辑结果），目录建不起来时为 null */
    public static synchronized File genEditFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // Only the path is built here; the file itself is not created.
        return new File(folder, "edit" + System.currentTimeMillis() + "_" + (++sCount) + ".jpg");
    }
}
