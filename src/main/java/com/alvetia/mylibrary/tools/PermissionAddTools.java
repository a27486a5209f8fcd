/*
 * Requests runtime permissions in groups: each public method passes its permissions and own
 * request code to request, which asks for the whole group once any one is missing.
 */
package com.alvetia.mylibrary.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 6.0 以上动态申请权限
 */
public class PermissionAddTools {
    private static final int REQUEST_STORAGE = 101;
    private static final int REQUEST_READ_PHONE_STATE = 102;

    /** 读写存储 */
    public static void addStoragePer(Context context) {
        request(context, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 读取手机状态 */
    public static void addReadPhoneStatePer(Context context) {
        request(context, REQUEST_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    private static void request(Context context, int requestCode, String... permissions) {
        // Before API 23 permissions come with installation, and requestPermissions needs an
        // Activity to show the dialog and get the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The full array goes in one request, so the result comes back in one
                // onRequestPermissionsResult call with this code.
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                return;
            }
        }
    }
}
