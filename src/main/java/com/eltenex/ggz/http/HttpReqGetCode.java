/*
 * Request for the function named SmsSend, holding the mobile number as a private field.
 */
package com.eltenex.ggz.http;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpReqGetCode extends HttpRequest {
	private String mobile;

	{
		this.funcName = "SmsSend";
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
