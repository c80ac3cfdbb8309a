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
		return new MapStatusUpdate(status, null, 0f, null);
	}

	/** Moves the centre, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		if (target == null) {
			return null;
		}
		return new MapStatusUpdate(null, target, 0f, null);
	}

	/** Changes the zoom by the amount (limited to the map's zoom range), keeping the centre. */
	public static MapStatusUpdate zoomBy(float amount) {
		return new MapStatusUpdate(null, null, amount, null);
	}

	/** Sets the zoom, keeping the centre. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(new MapStatus(null, zoom), null, 0f, null);
	}

	/** Centres on the bounds and zooms so that they fit. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		if (bounds == null) {
			return null;
		}
		return new MapStatusUpdate(null, null, 0f, bounds);
	}
}
