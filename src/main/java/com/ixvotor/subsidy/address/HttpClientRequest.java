/*
 * Sends one HTTP GET or form-encoded POST through the Apache HTTP client and returns the status
 * code and the unread response body stream in an HttpResult. Both methods are synchronized on the
 * instance, so calls on one shared object run one at a time, and they keep the last request and
 * client in fields between calls. A GET builds a new client with 20 second connect and read
 * timeouts on every call. A POST reuses the client left by the last call, and the returned stream
 * is left open for the caller to read and close.
 */
package com.ixvotor.subsidy.address;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * httpclient访问器
 * 负责建立连接和获取返回数据
 *
 */
public class HttpClientRequest
{
	private UrlEncodedFormEntity entity = null;
	private HttpGet httpGet = null;
	private HttpPost httpPost = null;
	/**
	 * Shared by both methods: replaced by every GET, created by a POST only when no client exists
	 * yet, then reused by later POSTs.
	 */
	private DefaultHttpClient client = null;
	
	/**
	 * 发送GET请求，返回状态码和返回流
	 */
	public synchronized HttpResult httpGetRequest ( String url ) throws ClientProtocolException, IOException{
		try {
			// If the URL is rejected, the exception is printed and thrown on, so the earlier URL
			// in httpGet is not fetched again.
			httpGet = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
		}
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时时间
		int timeoutConnection = 20 * 1000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		// 设置请求超时时间
		int timeoutSocket = 20 * 1000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		client = new DefaultHttpClient(httpParams);
		// Blocks until the response headers arrive or a timeout expires; ClientProtocolException
		// and IOException pass straight to the caller.
		HttpResponse httpResponse = client.execute(httpGet);
		HttpResult result = new HttpResult();
		HttpEntity entity = null;
		entity = httpResponse.getEntity();
		result.statusCode = httpResponse.getStatusLine().getStatusCode();
		result.ins = entity.getContent();
		return result;
	}
	
	/**
	 * 发送表单POST请求，返回状态码和返回流
	 */
	public synchronized HttpResult httpPostRequest ( String url, List<NameValuePair> params ) throws ClientProtocolException, IOException{
		httpPost = new HttpPost(url);
		// The header names UTF-8 to match the charset that the form entity on the next line
		// encodes with.
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		// Pairs are joined as name=value with & and percent-encoded in UTF-8, so [id=3, q=a b]
		// becomes id=3&q=a+b.
		HttpEntity	entity = new UrlEncodedFormEntity(params, "UTF-8");
		httpPost.setEntity(entity);
		// POST reuses whichever client exists; one made here gets the GET's 20 second timeouts.
		if (client == null) {
			client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 20 * 1000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
		}
		HttpResponse httpResponse = client.execute(httpPost);
		HttpResult result = new HttpResult();
		entity = httpResponse.getEntity();
		result.statusCode = httpResponse.getStatusLine().getStatusCode();
		result.ins = entity.getContent();
		return result;
	}
	
}
