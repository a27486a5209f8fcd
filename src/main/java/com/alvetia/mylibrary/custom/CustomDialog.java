/*
 * Static helpers for three kinds of dialog: a loading dialog returned for the caller to show and
 * dismiss, a one-button message, and a two-button confirmation that reports the choice back to its
 * context through MyDialog.
 */
package com.alvetia.mylibrary.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.alvetia.mylibrary.R;

/**
 * 常用对话框：加载中、提示失败、确认/取消
 */
public class CustomDialog {

    /** 加载中对话框（调用者 show / dismiss） */
    public static Dialog createLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The back key can close the loading dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view);
        return loadingDialog;
    }

    /** 显示一条提示信息 */
    public static void failDialog(Context context, String message) {
        // A null listener on the button means pressing it just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /** 确认对话框，按钮回调 context 的 MyDialog.sure() / cancel() */
    public static void showNoticeDialog(String message, String sureText, String cancelText, final Context context) {
        // The context must implement MyDialog because both buttons cast it; setCancelable(false)
        // leaves the two buttons as the only way to close the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MyDialog) context).sure();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MyDialog) context).cancel();
                    }
                })
                .show();
    }

    /**
     * Implemented by the context passed to showNoticeDialog: sure() runs for the positive button
     * and cancel() for the negative one, each after the dialog is dismissed.
     */
    public interface MyDialog {
        void sure();

        void cancel();
    }
}
