/* Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): initialize(Context) must run before a
 * MapView is inflated. There is no native map engine to start here, so it only checks its argument. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
	}
}
