/*
 * Deletes a directory tree named by a shared static field and reads whole files into memory.
 * deleteDir takes its target from fileName, so callers assign that field first, and the value
 * stays for later calls.
 */
package com.alvetia.mylibrary.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileTools {
    /** deleteDir() 要删除的目录 */
    public static String fileName = "";

    /** 删除 fileName 目录（含其中的文件） */
    public static void deleteDir() {
        if (fileName == null || "".equals(fileName)) {
            return;
        }
        delete(new File(fileName));
    }

    /**
     * Depth first: children go before their folder, since a folder must be empty to be deleted;
     * failed deletes are not reported.
     */
    private static void delete(File file) {
        if (!file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so files skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 读取文件的全部字节，失败时返回空数组 */
    public static byte[] readFile(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogTools.e("===>FileTools.readFile: " + e);
            // An empty array also results from an empty file, so callers can't tell the two apart.
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
