/*
 * Carries the status code and message returned after an address change.
 */
package com.ixvotor.subsidy.address;

/**
 * 修改地址的返回（member/api/detail）：status 111111 成功，100000 失败
 */
public class WeiXiuBangRegisterContentBean {
	/**
	 * Kept as an int so it can be compared numerically with the success and failure codes.
	 */
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
