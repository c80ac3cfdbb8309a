/*
 * Request for the function named UserFindPssd, holding the mobile number and new password as
 * private fields.
 */
package com.eltenex.ggz.http;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpReqFindPssd extends HttpRequest {
	private String mobile;
	private String password;

	{
		// The instance initializer sets funcName inherited from HttpRequest before any constructor
		// body runs.
		this.funcName = "UserFindPssd";
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
