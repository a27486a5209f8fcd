/*
 * Sends text fields and files to a URL as one multipart/form-data POST, blocking the calling
 * thread until the reply is read. The body is written by hand: each text entry, then each
 * FormFile, becomes a part opened by "--" and a random boundary, and a "--boundary--" line closes
 * the request. A non-200 status or any exception is logged through LogTools and returned as an
 * empty string, the same value an empty reply gives.
 */
package com.alvetia.mylibrary.photoutils;

import com.alvetia.mylibrary.tools.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 同步的 multipart/form-data POST（在调用者的线程上执行）
 */
public class PostPicData {
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * @return 服务器返回的内容，失败时为 ""
     */
    public static String post(String url, Map<String, String> textParams, FormFile[] files) {
        // Dashes are removed from a fresh UUID, giving "----" and 32 hex digits, a marker very
        // unlikely to appear inside file bytes, where it would cut a part short.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Opening the output stream starts sending, so every request header must be set above.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (textParams != null) {
                for (Map.Entry<String, String> entry : textParams.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=utf-8").append(LINE_END);
                    sb.append(LINE_END);
                    // A null value is sent as an empty field.
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("utf-8"));
                }
            }
            if (files != null) {
                for (FormFile file : files) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(file.getFormName())
                            .append("\"; filename=\"").append(file.getFileName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: ").append(file.getContentType()).append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("utf-8"));
                    // Null data still sends the part headers with an empty body.
                    if (file.getData() != null) {
                        out.write(file.getData());
                    }
                    // This CRLF ends the data so the next boundary starts on its own line.
                    out.write(LINE_END.getBytes());
                }
            }
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
            out.flush();
            out.close();
            // getResponseCode waits for the server; any other code, even another 2xx, counts as
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTools.e("===>PostPicData: " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("utf-8");
        } catch (Exception e) {
            LogTools.e("===>PostPicData: " + e);
            return "";
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
