/* Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a popup image shown above a point. The
 * map stand-in draws nothing, so it keeps only the listener for taps on it. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.listener = listener;
	}

	/** For tests only: taps the window as a user would. */
	public void performClick() {
		if (listener != null) {
			listener.onInfoWindowClick();
		}
	}
}
