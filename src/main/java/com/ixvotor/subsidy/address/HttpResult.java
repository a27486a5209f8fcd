/*
 * Pairs a response status code with its body stream, which the reader consumes and closes.
 */
package com.ixvotor.subsidy.address;

import java.io.InputStream;

/**
 * httpclient返回结果集
 * 包含请求返回的状态码和返回流
 *
 */
public class HttpResult
{
	public int statusCode;
	public InputStream ins = null;
}
