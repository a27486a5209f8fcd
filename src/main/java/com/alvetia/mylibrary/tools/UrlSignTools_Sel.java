/*
 * Request signer with the same scheme as UrlSignTools but its own appid2 and key2. It adds appid
 * and a 32-character rand to the caller's map and builds the RequestParams to send. It then adds
 * key, sorts and URL-encodes the non-empty pairs into key=value& form, and attaches the upper-case
 * MD5 hex of that string as sign.
 */
package com.alvetia.mylibrary.tools;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UrlSignTools_Sel {

    private static String appid2 = "YOUR_APP_ID";
    private static String key2 = "YOUR_APP_KEY";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 返回添加了签名后的网络请求参数 */
    public static RequestParams getSignature(Map<String, String> params) throws IOException {

        //添加appid、rand两个参数
        params.put("appid", appid2);
        params.put("rand", rand(32));

        RequestParams mParams = new RequestParams(params);

        // key is put into the map after mParams is created, yet TreeMap sorting places it among
        // the other keys in the signature string. The caller's map keeps all three added entries.
        params.put("key", key2);

        //将请求参数进行字典排序（例如a=1&b=2&c=3）
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);

        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();

        StringBuilder baseString = new StringBuilder();

        for (Map.Entry<String, String> param : entrys) {
            // Skips null and empty values; every appended pair, including the last, ends with &.
            if (param.getValue() != null && !"".equals(param.getValue())) {
                baseString.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), "utf-8")).append("&");
            }
        }

        /** 使用MD5加密 */
        String str = baseString.toString();

        String sign = stringToMD5(str);
        sign = sign.toUpperCase();//转换为大写

        mParams.put("sign", sign);
        LogTools.e("==>sign:" + sign);
        return mParams;
    }

    /** 生成指定长度的随机字符串 rand */
    public static String rand(int len) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++) {
            // The roll spreads the characters as 5 of 20 digits, 8 of 20 upper-case letters and 7
            // of 20 lower-case letters; adding 48, 65 or 97 maps onto '0', 'A' or 'a'.
            int val = (int) (RANDOM.nextDouble() * 20);
            if (val < 5) {
                sb.append((char) (int) ((RANDOM.nextDouble() * 10) + 48));// 数字
            } else if (val >= 5 && val < 13) {
                sb.append((char) (int) ((RANDOM.nextDouble() * 26) + 65)); //大写
            } else if (val >= 13) {
                sb.append((char) (int) ((RANDOM.nextDouble() * 26) + 97));// 小写
            }
        }

        return sb.toString();
    }

    /** MD5加密 */
    public static String stringToMD5(String string)  {
        String dst=null;
        byte[] hash1;
        try {
            hash1 = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash1.length * 2);
            for (byte b : hash1) {
                // Zero-pads values below 0x10, so a byte of 0x0A becomes "0a" and the 16-byte
                // digest always gives 32 hex characters.
                if ((b & 0xFF) < 0x10)
                    hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }

            dst=hex.toString();

        } catch (NoSuchAlgorithmException e) {
            // On either exception the method prints it and returns null.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return dst;
    }
}
