package com.ixvotor.subsidy.address;

/**
 * onFinish is called on a request worker thread. Data is non-null only for a 200 response that was
 * read successfully.
 */
public interface OnRequestListener
{
	/**
	 * 
	 * @param httpStatusCode  http消息码
	 * @param data  请求结果集
	 * @param tag  请求标致
	 */
	public void onFinish(int httpStatusCode, byte[] data, String tag);
}
