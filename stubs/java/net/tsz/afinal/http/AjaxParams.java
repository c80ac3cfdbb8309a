/* Stand-in for afinal's AjaxParams (net.tsz.afinal.http): the request parameters FinalHttp sends,
 * form-urlencoded in UTF-8. The app's HttpRequest extends it and calls put for its fields. */
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	/**
	 * Insertion order kept here; afinal's ConcurrentHashMap gives no fixed order.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public AjaxParams() {
	}

	/** Adds a parameter; a null key or value is skipped, as callers pass values that may be unset. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			synchronized (urlParams) {
				urlParams.put(key, value);
			}
		}
	}

	/** The parameters as key=value pairs joined by '&', each part URL-encoded in UTF-8. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		synchronized (urlParams) {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
