/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): the map status changes the
 * app and its PoiOverlay ask for. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** Sets centre and zoom. */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		if (status == null) {
			return null;
		}
		return new MapStatusUpdate(status, null, null);
	}

	/** Moves the centre, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		if (target == null) {
			return null;
		}
		return new MapStatusUpdate(null, target, null);
	}

	/** Sets the zoom, keeping the centre. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(new MapStatus(null, zoom), null, null);
	}

	/** Centres on the bounds and zooms so that they fit. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		if (bounds == null) {
			return null;
		}
		return new MapStatusUpdate(null, null, bounds);
	}
}
