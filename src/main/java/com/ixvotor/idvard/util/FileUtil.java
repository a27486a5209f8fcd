/*
 * Gives one fixed file, pic.jpg in the app's private files directory, so each capture overwrites
 * the last.
 */
package com.ixvotor.idvard.util;

import android.content.Context;

import java.io.File;

/**
 * 证件识别拍照的保存文件
 */
public class FileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
