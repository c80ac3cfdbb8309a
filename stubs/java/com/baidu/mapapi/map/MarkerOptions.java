/* Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): position, icon and extra info of a
 * marker to add with BaiduMap.addOverlay. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private Bundle extraInfo;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (position == null) {
			throw new IllegalArgumentException("a marker needs a position");
		}
		if (icon == null) {
			throw new IllegalArgumentException("a marker needs an icon");
		}
		return new Marker(position, extraInfo);
	}
}
