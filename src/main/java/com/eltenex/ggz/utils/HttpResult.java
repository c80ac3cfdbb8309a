/*
 * Holds the reply fields that every endpoint shares. Both spellings of the code field are kept, so
 * callers must read the getter that matches the endpoint they called.
 */
package com.eltenex.ggz.utils;

/**
 * 服务端返回结果的公共部分：/ggz5 接口用 retCode，/Home/App 接口用 retcode
 */
public class HttpResult {
	private String retCode;
	private String retcode;
	private String msg;

	public String getRetCode() {
		return retCode;
	}

	public String getRetcode() {
		return retcode;
	}

	public String getMsg() {
		return msg;
	}
}
