/*
 * Carries one request's URL, its request timestamp, the returned JSON string and a status, with no
 * parsing of its own.
 */
package com.ixsario.api.pojo;

public class XCRequestData {
	public int status;
	public long request_time;/* 返回标签的请求时间戳 */
	public String response;/* 返回的字符串结果json结果字符串 */
	public String request; /* 请求的url */

	public XCRequestData() {
	}

	public XCRequestData(long time, String request) {
		this.request_time = time;
		this.request = request;
	}
}
