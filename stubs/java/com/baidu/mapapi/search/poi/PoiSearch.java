/* Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi): searchNearby asks the place
 * server with an HTTP GET through the FinalHttp stand-in (so the answer comes later, on the main thread):
 *   http://api.map.baidu.com/place/v2/search?query=<keyword, URL-encoded UTF-8>&location=<lat>,<lng>
 *       &radius=<metres>&page_num=<page>&output=json
 * and reads a JSON reply of the shape
 *   {"status":0,"results":[{"name":"","address":"","telephone":"","uid":"","city":"",
 *                           "location":{"lat":0.0,"lng":0.0}}]}      ("city" may be left out)
 * into a PoiResult: NO_ERROR with the places, RESULT_NOT_FOUND when "results" is empty or missing, and
 * NETWORK_ERROR when the request fails, the status is not 0 or the reply is not such JSON. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	static final String SEARCH_URL = "http://api.map.baidu.com/place/v2/search";

	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Starts the search; false when the option lacks a point or a keyword, or this search was destroyed. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null || option.keyword == null) {
			return false;
		}
		String url;
		try {
			url = SEARCH_URL + "?query=" + URLEncoder.encode(option.keyword, "UTF-8")
					+ "&location=" + option.location.latitude + "," + option.location.longitude
					+ "&radius=" + option.radius
					+ "&page_num=" + option.pageNum
					+ "&output=json";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		new FinalHttp().get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				deliver(parse((String) t));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				deliver(new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null));
			}
		});
		return true;
	}

	/** Stops answering: results that arrive later are dropped. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private void deliver(PoiResult result) {
		if (!destroyed && listener != null) {
			listener.onGetPoiResult(result);
		}
	}

	static PoiResult parse(String body) {
		Reply reply;
		try {
			reply = new Gson().fromJson(body, Reply.class);
		} catch (JsonParseException e) {
			reply = null;
		}
		if (reply == null || reply.status != 0) {
			return new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
		}
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		if (reply.results != null) {
			for (Place p : reply.results) {
				if (p == null) {
					continue;
				}
				PoiInfo info = new PoiInfo();
				info.name = p.name;
				info.address = p.address;
				info.phoneNum = p.telephone;
				info.uid = p.uid;
				info.city = p.city;
				if (p.location != null) {
					info.location = new LatLng(p.location.lat, p.location.lng);
				}
				pois.add(info);
			}
		}
		if (pois.isEmpty()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois);
	}

	private static class Reply {
		int status = -1;
		List<Place> results;
	}

	private static class Place {
		String name;
		String address;
		String telephone;
		String uid;
		String city;
		Point location;
	}

	private static class Point {
		double lat;
		double lng;
	}
}
