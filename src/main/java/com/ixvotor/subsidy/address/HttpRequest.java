/*
 * Gives callers static entry points. GetRequestData queues a GET on the shared request service and
 * returns at once, and the listener is called later on a worker thread. getItemPic instead fetches
 * and decodes an image on the calling thread. md5 turns a string into its lowercase hexadecimal
 * MD5 digest.
 */
package com.ixvotor.subsidy.address;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * 给调用方提供网络接口的访问请求
 *
 */
public class HttpRequest
{
	public static File sd_path = null;
	
	/**
	 * 把GET请求加入请求队列，结果通过listener返回
	 */
	public static void GetRequestData (String url, OnRequestListener listener){
		HttpClientService httpClientService = HttpClientService.getInstance();
		// tag and params are left null, so the listener gets a null tag.
		HttpRequestTask task = new HttpRequestTask();
		task.requestType = HttpRequestTask.REQUEST_TYPE_GET;
		task.url = url;
		task.listener = listener;
		httpClientService.addRequestTask(task);
	}
	
	/**
	 * 从网络地址加载图片，失败时返回null
	 */
	public static Bitmap getItemPic(String picUrl)
	{
		URL url = null;
		URLConnection conn = null;
		InputStream in = null;
		Bitmap itemBitmap = null;
		try
		{
			url = new URL(picUrl);
			conn = url.openConnection();
			// Only the connect timeout is set, at 6 seconds; no read timeout is set here.
			conn.setConnectTimeout(6000);
			conn.connect();
			in = conn.getInputStream();
			
			// decodeStream returns null for bytes it cannot decode as an image, and that null is
			// returned to the caller.
			itemBitmap = BitmapFactory.decodeStream(in);
			
			// The finally block still closes the stream after this return.
			return itemBitmap;
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (null != in)
					in.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Reached only after a caught exception, when itemBitmap is still null.
		return itemBitmap;
	}
	

	/** 
	 * 计算字符串的MD5值(32位小写)  
	 *  
	 * @param str 传入的字符串  
	 * @return MD5值，出错时返回null  
	 */  
    public final static String md5(String str) {  
        char md5String[] = null;  
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
        try {  
            // Uses the platform default charset, and the digest is taken over those bytes.
            byte[] btInput = str.getBytes();  
            MessageDigest mdInst = MessageDigest.getInstance("MD5");// 获得MD5摘要算法的 MessageDigest 对象  
            mdInst.update(btInput);// 使用指定的字节更新摘要  
            byte[] md = mdInst.digest();
            // MD5 yields 16 bytes, so the result has 32 hex characters.
            int j = md.length;  
            char strs[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) { // 每个字节转换为两位十六进制字符  
                byte byte0 = md[i];  
                // For byte 0xA7 (-89) the high nibble A gives 'a' and the low nibble 7 gives '7';
                // the & 0xf drops the sign bits that the shift carries in.
                strs[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                strs[k++] = hexDigits[byte0 & 0xf];  
            }
            md5String = new String(strs).toCharArray();  
        } catch (Exception e) {  
            // A null str also ends here, because getBytes throws NullPointerException inside the
            // try.
            return null;  
        }  
        return new String(md5String); 
    }  
}
