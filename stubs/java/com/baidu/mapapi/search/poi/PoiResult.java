/* Stand-in for the Baidu map SDK's PoiResult (com.baidu.mapapi.search.poi): the places a PoiSearch found, with
 * the error code (NO_ERROR, RESULT_NOT_FOUND or NETWORK_ERROR). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	public PoiResult(SearchResult.ERRORNO error, List<PoiInfo> pois) {
		super(error);
		this.pois = pois != null ? pois : new ArrayList<PoiInfo>();
	}

	/** The places found; empty (never null) when there are none. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
