/*
 * Shows hospitals within 5 km of the stored position, both as markers on a Baidu map and as a
 * list. onCreate reads the city and coordinates from SharedPreferencesUtils and starts a nearby
 * POI search. poiListener later draws the markers and fills the list from the result. The shared
 * allAddr list lets a list tap recentre the map on that POI and report its distance from the
 * stored position. The search object and the map view are released in onDestroy.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eltenex.ggz.adapter.PoiSearchAdapter;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.PoiOverlay;

import java.util.List;

public class CircumMedicalActivity extends BaseActivity {
	// 地图相关
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private ListView listView;
	private PoiSearch mPoiSearch;
	/**
	 * Both come as strings from read_JING, with index 0 the longitude and index 1 the latitude.
	 * They are parsed with Double.valueOf each time they are used, so they must hold numeric text.
	 */
	private String lonnnn,lannnn;
	private PoiSearchAdapter adapter;
	/**
	 * Set only by poiListener. List positions index straight into it, so it must stay the same
	 * list the adapter was built from.
	 */
	private List<PoiInfo> allAddr ;
	private String city;
	private ImageView img_cir_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		city = SharedPreferencesUtils.Read_City(CircumMedicalActivity.this);
		String[] list_jing = SharedPreferencesUtils.read_JING(this);
		lonnnn = list_jing[0];
		lannnn = list_jing[1];
		Log.e("lonnnn", lonnnn);
		Log.e("lannnn", lannnn);

		System.out.println("我的城市"+city);
		// The Baidu SDK must be initialised before setContentView inflates the MapView from the
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_circum_medical);
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
	    mPoiSearch = PoiSearch.newInstance();
		// The listener is registered before the search starts, so the asynchronous result has
		// somewhere to go.
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// With no stored city, no search runs and the list stays empty. Otherwise the search asks
		// for the first page of hospitals within a 5000 metre radius.
		if (city!=null){
			// 查周边的
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
									.location(new LatLng(Double.valueOf(lannnn), Double.valueOf(lonnnn)))
									.keyword("医院").pageNum(0).radius(5000));
		}
		viewInit();
	}
	public void viewInit() {
		img_cir_back = (ImageView) findViewById(R.id.img_cir_back);
		img_cir_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position lines up with allAddr because the adapter was built from that same
				// list.
				Double lon= allAddr.get(position).location.longitude;
				Double lat= allAddr.get(position).location.latitude;
				LatLng cenpt = new LatLng(lat,lon);
				// Zoom 18 centres closely on the chosen POI.
				MapStatus mMapStatus = new MapStatus.Builder(). target(cenpt).zoom(18f).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory .newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				LatLng p1LL = new LatLng(Double.valueOf(lannnn),Double.valueOf(lonnnn));
				LatLng p2LL = new LatLng(Double.valueOf(lat),Double.valueOf(lon));
				// DistanceUtil returns metres, and the int cast truncates, so 1234.9 is shown as
				// 1234.
				double distance = DistanceUtil.getDistance(p1LL, p2LL);
				showToast("距离您" + (int)distance + "米");
			}		
		});
	}
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				// A null result or no match leaves the previous markers and list untouched.
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Old markers are cleared before the new overlay is added. The overlay also
				// becomes the marker click listener, then zoomToSpan fits the camera to all of its
				// POIs.
				mBaiduMap.clear();
				PoiOverlay overlay = new PoiOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		    allAddr = result.getAllPoi();


			if (allAddr != null && allAddr.size() > 0) {
				for (PoiInfo p : allAddr) {
					Log.e("---------", "p.name--->" + p.name + "p.phoneNum" + p.phoneNum + " -->p.address:" + p.address + "p.location" + p.location);
				}
				adapter = new PoiSearchAdapter(CircumMedicalActivity.this,allAddr);

				listView.setAdapter(adapter);
			}else {
				Log.e("失败", "shibai ");
			}
		}
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// 获取Place详情页检索结果
			Log.e("详情页检索结果", "详情页检索结果");

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the POI search and the MapView together with the activity.
		mPoiSearch.destroy();
		mapView.onDestroy();
	}
}
