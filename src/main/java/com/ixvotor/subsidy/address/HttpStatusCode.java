/*
 * Named integer constants for standard HTTP status codes, in two groups: informational, success
 * and redirection codes, then client and server error codes. HTTP_ERROR is -1, so it cannot clash
 * with a real status, and the request service reports it when sending or reading fails. The detail
 * activity treats both 400 and HTTP_ERROR as failure.
 */
package com.ixvotor.subsidy.address;

/**
 * Http消息码
 *
 */
public class HttpStatusCode
{
	
	/****************************** 消息正确范围 *****************************************/
	public static final int HTTP_SSTATUS_CODE_100 = 100;// 继续
	public static final int HTTP_SSTATUS_CODE_101 = 101;// 切换协议
	public static final int HTTP_SSTATUS_CODE_102 = 102;// 处理中
	/**
	 * The request service reads a body only for this code; every other status reaches the listener
	 * with null data.
	 */
	public static final int HTTP_SSTATUS_CODE_200 = 200;// 成功
	public static final int HTTP_SSTATUS_CODE_201 = 201;// 已创建
	public static final int HTTP_SSTATUS_CODE_202 = 202;// 已接受
	public static final int HTTP_SSTATUS_CODE_203 = 203;// 非授权信息
	public static final int HTTP_SSTATUS_CODE_204 = 204;// 无内容
	public static final int HTTP_SSTATUS_CODE_205 = 205;// 重置内容
	public static final int HTTP_SSTATUS_CODE_206 = 206;// 部分内容
	public static final int HTTP_SSTATUS_CODE_300 = 300;// 多种选择
	public static final int HTTP_SSTATUS_CODE_301 = 301;// 永久移动
	public static final int HTTP_SSTATUS_CODE_302 = 302;// 临时移动
	public static final int HTTP_SSTATUS_CODE_303 = 303;// 查看其它位置
	public static final int HTTP_SSTATUS_CODE_304 = 304;// 未修改
	public static final int HTTP_SSTATUS_CODE_305 = 305;// 使用代理
	/**
	 * 306 is not listed, since HTTP leaves it unused.
	 */
	public static final int HTTP_SSTATUS_CODE_307 = 307;// 临时重定向
	
	/****************************** 错误消息范围 *****************************************/
	public static final int HTTP_SSTATUS_CODE_400 = 400;//错误请求
	public static final int HTTP_SSTATUS_CODE_401 = 401;//未授权
	public static final int HTTP_SSTATUS_CODE_403 = 403;//禁止
	public static final int HTTP_SSTATUS_CODE_404 = 404;//未找到
	/**
	 * This status comes from a server. A timeout in the client request instead surfaces as an
	 * exception, and so as HTTP_ERROR.
	 */
	public static final int HTTP_SSTATUS_CODE_405 = 405;//方法禁用
	public static final int HTTP_SSTATUS_CODE_406 = 406;//不接受
	public static final int HTTP_SSTATUS_CODE_407 = 407;//需要代理授权
	public static final int HTTP_SSTATUS_CODE_408 = 408;//请求超时
	public static final int HTTP_SSTATUS_CODE_409 = 409;//冲突
	public static final int HTTP_SSTATUS_CODE_410 = 410;//已删除
	public static final int HTTP_SSTATUS_CODE_411 = 411;//需要有效长度
	public static final int HTTP_SSTATUS_CODE_412 = 412;//先决条件未满足
	public static final int HTTP_SSTATUS_CODE_413 = 413;//请求实体太大
	public static final int HTTP_SSTATUS_CODE_414 = 414;//请求Url太长
	public static final int HTTP_SSTATUS_CODE_415 = 415;//不支持的媒体类型
	public static final int HTTP_SSTATUS_CODE_416 = 416;//请求范围不符合要求
	public static final int HTTP_SSTATUS_CODE_417 = 417;//未满足期望值
	/**
	 * The detail activity sends no message to its handler for this or any other 5xx status.
	 */
	public static final int HTTP_SSTATUS_CODE_500 = 500;//内部服务器错误
	public static final int HTTP_SSTATUS_CODE_501 = 501;//未实现
	public static final int HTTP_SSTATUS_CODE_502 = 502;//错误网关
	public static final int HTTP_SSTATUS_CODE_503 = 503;//服务不可用
	public static final int HTTP_SSTATUS_CODE_504 = 504;//网关超时
	public static final int HTTP_SSTATUS_CODE_505 = 505;//HTTP 版本不支持
	
	/****************************** HTTP_ERROR *****************************************/
	public static final int HTTP_ERROR = -1;//请求错误
	
}
