/* Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): the overlay that MarkerOptions make. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;

	Marker(LatLng position, Bundle extraInfo) {
		super(extraInfo);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
