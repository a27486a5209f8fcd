package com.alvetia.mylibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvetia.mylibrary.tools.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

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

    private static final String BOUNDARY = "----" + UUID.randomUUID().toString().replace("-", "");
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final int TIME_OUT = 20 * 1000;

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
        if (file == null || !file.exists()) {
            sendMessage(handler, UPLOAD_FAILURE_CODE, "文件不存在");
            return;
        }
        HttpURLConnection conn = null;
        try {
            final int fileSize = (int) file.length();
            post(handler, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.initUpload(fileSize);
                    }
                }
            });
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=utf-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    dos.write(sb.toString().getBytes("utf-8"));
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes("utf-8"));

            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[4096];
            int len;
            int curLen = 0;
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
                curLen += len;
                final int uploadSize = curLen;
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUploadProcess(uploadSize);
                        }
                    }
                });
            }
            is.close();
            dos.write(LINE_END.getBytes());
            dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            dos.flush();
            dos.close();

            final int responseCode = conn.getResponseCode();
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            final String result = in == null ? "" : read(in);
            LogTools.e("===>uploadutil/upload.do = " + responseCode + " " + result);
            post(handler, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUploadDone(responseCode, result);
                    }
                }
            });
            JSONObject json = null;
            try {
                json = JSON.parseObject(result);
            } catch (Exception e) {
                LogTools.e("===>PostImage: " + e);
            }
            if (json == null) {
                sendMessage(handler, UPLOAD_FAILURE_CODE, "上传失败");
            } else if (json.getIntValue("code") == 111111 && json.getString("url") != null
                    && !"".equals(json.getString("url"))) {
                sendMessage(handler, UPLOAD_SUCCESS_CODE, json.getString("url"));
            } else {
                String msg = json.getString("msg");
                sendMessage(handler, UPLOAD_FAILURE_CODE, msg == null || "".equals(msg) ? "上传失败" : msg);
            }
        } catch (IOException e) {
            LogTools.e("===>PostImage: " + e);
            sendMessage(handler, UPLOAD_FAILURE_CODE, "上传失败：" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("utf-8");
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
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /** 上传过程的监听 */
    public interface OnUploadProcessListener {
        /** 上传结束（服务器的响应码和返回内容） */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 准备上传，文件大小 */
        void initUpload(int fileSize);
    }
}
