/* Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): draws nothing, but keeps what is put on
 * the map (overlays, map status, the shown info window) so the app and tests can read it. The my-location
 * layer is accepted and shows nothing.
 * performMarkerClick(Marker) is for tests only: it is what a user's tap on that marker would do. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/** Adds an overlay made from the options and returns it (a Marker for MarkerOptions). */
	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			throw new IllegalArgumentException("options must not be null");
		}
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** What is on the map now, in the order it was added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** For tests only: taps the marker as a user would; returns what the listener returned (false if none). */
	public boolean performMarkerClick(Marker marker) {
		if (marker == null || !overlays.contains(marker)) {
			throw new IllegalArgumentException("marker is not on this map");
		}
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			mapStatus = update.applyTo(mapStatus);
		}
	}

	/** Same end state as setMapStatus: there is no animation to show. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/** Shows the window, replacing the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		this.infoWindow = window;
	}

	/** The info window shown now, or null. */
	public InfoWindow getShownInfoWindow() {
		return infoWindow;
	}
}
