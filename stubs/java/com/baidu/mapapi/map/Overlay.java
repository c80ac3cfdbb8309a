/* Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something put on a BaiduMap by addOverlay;
 * it carries an optional Bundle of extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	private final Bundle extraInfo;

	Overlay(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
