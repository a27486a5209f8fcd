/*
 * Uploads one file as multipart form data, on a new thread for each call, through a shared
 * singleton. The worker checks the file, reads it fully into a FormFile, sends it with PostPicData
 * and then parses the JSON reply. Listener callbacks and the final result message both go through
 * the caller's handler.
 */
package com.alvetia.mylibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvetia.mylibrary.photoutils.FormFile;
import com.alvetia.mylibrary.photoutils.PostPicData;
import com.alvetia.mylibrary.tools.FileTools;
import com.alvetia.mylibrary.tools.LogTools;

import java.io.File;
import java.util.Map;

/**
 * 图片上传（multipart/form-data POST，在子线程中进行）。
 * 服务器返回 {"code":111111,"url":"图片地址"} 或 {"code":100000,"msg":"原因"}；
 * 结果发给 handler：what = 100，obj = 图片地址；what = 99，obj = 错误信息。
 */
public class PostImage {
    /** 上传成功 */
    private static final int UPLOAD_SUCCESS_CODE = 100;
    /** 上传失败 */
    private static final int UPLOAD_FAILURE_CODE = 99;

    private static PostImage uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    private PostImage() {
    }

    public static synchronized PostImage getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new PostImage();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * @param filePath   要上传的文件
     * @param fileKey    文件的表单名
     * @param requestURL 上传地址
     * @param params     其它表单参数
     */
    public void uploadFiles(Context ctx, final Handler handler, final String filePath, final String fileKey,
                            final String requestURL, final Map<String, String> params) {
        // The listener is captured now, so setting a different one later does not redirect an
        // upload that has already started.
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(handler, listener, filePath, fileKey, requestURL, params);
            }
        }).start();
    }

    private void upload(Handler handler, final OnUploadProcessListener listener, String filePath, String fileKey,
                        String requestURL, Map<String, String> params) {
        File file = filePath == null ? null : new File(filePath);
        // A null path or a missing file fails at once, and initUpload is not called.
        if (file == null || !file.exists()) {
            sendMessage(handler, UPLOAD_FAILURE_CODE, "文件不存在");
            return;
        }
        final int fileSize = (int) file.length();
        // Listener calls are posted to the handler so they run on its thread; with a null handler,
        // neither they nor the result message are delivered.
        post(handler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.initUpload(fileSize);
                }
            }
        });
        FormFile formFile = new FormFile(file.getName(), FileTools.readFile(filePath), fileKey, "application/octet-stream");
        // Blocks this worker thread until the request returns, with the whole file held in memory
        // in the FormFile.
        final String result = PostPicData.post(requestURL, params, new FormFile[]{formFile});
        LogTools.e("===>uploadutil/upload.do = " + result);
        post(handler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // onUploadProcess gets the full size once, after the request has finished; an
                    // empty response counts as 99 and anything else as 100, before the JSON is
                    // checked. Both calls are queued ahead of the result message, so they run
                    // first.
                    listener.onUploadProcess(fileSize);
                    listener.onUploadDone("".equals(result) ? UPLOAD_FAILURE_CODE : UPLOAD_SUCCESS_CODE, result);
                }
            }
        });
        JSONObject json = null;
        try {
            json = JSON.parseObject(result);
        } catch (Exception e) {
            LogTools.e("===>PostImage: " + e);
        }
        // A reply that cannot be parsed sends 上传失败; code 111111 with a non-empty url sends the url
        // with 100; anything else sends its msg with 99, or 上传失败 when msg is missing or empty.
        if (json == null) {
            sendMessage(handler, UPLOAD_FAILURE_CODE, "上传失败");
        } else if (json.getIntValue("code") == 111111 && json.getString("url") != null
                && !"".equals(json.getString("url"))) {
            sendMessage(handler, UPLOAD_SUCCESS_CODE, json.getString("url"));
        } else {
            String msg = json.getString("msg");
            sendMessage(handler, UPLOAD_FAILURE_CODE, msg == null || "".equals(msg) ? "上传失败" : msg);
        }
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private static void sendMessage(Handler handler, int what, String obj) {
        if (handler == null) {
            return;
        }
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /** 上传过程的监听 */
    public interface OnUploadProcessListener {
        /** 上传结束（100 收到服务器的返回内容，99 没有收到） */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 准备上传，文件大小 */
        void initUpload(int fileSize);
    }
}
