/*
 * Data for one queued request: the service sends a GET or POST from url, requestType and params,
 * then passes tag to the listener.
 */
package com.ixvotor.subsidy.address;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * httpclient事务参照
 * 保存请求相关信息
 *
 */
public class HttpRequestTask {
	
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	public String url;
	public List<NameValuePair> params;
	public OnRequestListener listener;
	public int requestType;
	public String tag;
}
