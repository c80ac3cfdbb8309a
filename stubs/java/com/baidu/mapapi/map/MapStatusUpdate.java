/* Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to the map's status, made
 * by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng target;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds) {
		this.status = status;
		this.target = target;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
		}
		if (target != null) {
			return new MapStatus(target, current.zoom);
		}
		if (bounds != null) {
			return new MapStatus(bounds.getCenter(), zoomFor(bounds));
		}
		return current;
	}

	/** Each zoom level halves the degrees shown; level 3 shows about the whole world (~45 degrees a side). */
	private static float zoomFor(LatLngBounds b) {
		double span = Math.max(b.northeast.latitude - b.southwest.latitude,
				b.northeast.longitude - b.southwest.longitude);
		if (span <= 0) {
			return MapStatus.MAX_ZOOM;
		}
		// Ignores the view's size, unlike Baidu; a 0.7-degree span gives zoom 9.
		return (float) Math.floor(MapStatus.MIN_ZOOM + Math.log(45.0 / span) / Math.log(2));
	}
}
