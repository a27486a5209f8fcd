/*
 * Reads the app's own package info and turns strings into SHA-1 hex digests.
 */
package com.alvetia.mylibrary.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用信息
 */
public class AppTools {

    /** 当前应用的版本信息，取不到时为 null */
    public static PackageInfo getVersion(Context context) {
        try {
            // Flag 0 asks only for basic package info, which includes the version name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 字符串的 SHA-1（小写十六进制） */
    public String sha1(String text, Context context) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] bytes;
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below does not
            // normally run.
            bytes = md.digest(text.getBytes("utf-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = md.digest(text.getBytes());
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff gives 0 to 255 and %02x pads to two digits, e.g. byte -1 prints "ff" and 10
            // prints "0a", so the 20-byte digest becomes 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
