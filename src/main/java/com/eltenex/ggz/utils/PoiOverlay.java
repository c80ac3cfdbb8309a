/*
 * Draws a marker for each POI in a search result that has a location, and reports a marker tap by
 * that POI's position in the result list. setData must be called before addToMap. zoomToSpan then
 * fits the camera to the markers added so far. The caller must register onMarkerClick with the
 * map, because this class does not register itself. Subclasses override onPoiClick to handle taps,
 * since the base version ignores them.
 */
package com.eltenex.ggz.utils;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.eltenex.ggz.activities.R;

/**
 * 在地图上标出检索结果，点击标记回调 onPoiClick(序号)
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private PoiResult poiResult;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public void addToMap() {
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			// A skipped POI leaves no marker, but each marker stores its original list index, so a
			// tap still maps back to the right entry. For example, if the second POI has no
			// location, the third marker reports 2.
			if (pois.get(i).location == null) {
				continue;
			}
			Bundle info = new Bundle();
			info.putInt("index", i);
			overlays.add(baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).extraInfo(info)));
		}
	}

	/** 缩放地图使所有标记可见 */
	public void zoomToSpan() {
		if (overlays.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : overlays) {
			// The cast holds because addToMap adds only markers to this list.
			builder.include(((Marker) overlay).getPosition());
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers that other code placed on the same map are passed on, with false, rather than
		// read for an index they do not carry.
		if (!overlays.contains(marker)) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}
}
