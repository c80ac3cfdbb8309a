/*
 * Request subclass whose only job is to set the inherited funcName to "AdsQuery".
 */
package com.eltenex.ggz.http;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpGetAds extends HttpRequest {
	public HttpGetAds() {
		funcName = "AdsQuery";
	}
}
