/*
 * Holds one API response: the HTTP status, the parsed body (which callers may replace through
 * setData), and the body's total and info values.
 */
package com.obdera.chinaacc.bbs.entity;

public class ApiResult {
	private int code;
	private Object data;
	private long total;
	private String message;

	public ApiResult(int code, Object data, long total, String message) {
		this.code = code;
		this.data = data;
		this.total = total;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public long getTotal() {
		return total;
	}

	public String getMessage() {
		return message;
	}
}
