/* Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something put on a BaiduMap by addOverlay;
 * it carries an optional Bundle of extra info and can remove itself. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	private BaiduMap map;
	private Bundle extraInfo;

	Overlay(BaiduMap map, Bundle extraInfo) {
		this.map = map;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** Takes this overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}

	void detach() {
		map = null;
	}
}
