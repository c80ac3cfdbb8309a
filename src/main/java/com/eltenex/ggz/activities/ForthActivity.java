/*
 * Shows a map screen for a list of stores passed in as a JSON extra. onCreate parses the stores
 * and takes a search centre from the first of the first three stores that have coordinates. It
 * also starts device location updates and, two seconds later through the timer and handler, runs a
 * nearby place search for the first store's name. The location listener keeps userLocation
 * current, and the search falls back to it when no store gives a centre. Search results are drawn
 * by MyPoiOverlay, whose tap handler shows an info window and opens StoreInfoActivity for the
 * store whose name matches the tapped place; onDestroy releases the location client, searches and
 * timer.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.eltenex.ggz.bean.RecProductsbean;
import com.eltenex.ggz.utils.HttpResult;
import com.eltenex.ggz.utils.PoiOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class  ForthActivity extends BaseActivity {
    private  EditText editText;
    private ListView search_list;
    MapView mMapView;
    private  TextView searchButton;
    private  TextView hospital_btn;
    private  TextView shop_btn;
    private  InfoWindow mInfoWindow;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate; it is built at field initialisation so it already
     * exists when registration happens.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    /**
     * Stores parsed from the json extra; it starts as an empty list so the size checks in
     * onCreate, the click handler and the handler hold when parsing yields nothing.
     */
    private List<RecProductsbean.Data> data = new ArrayList<RecProductsbean.Data>();
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    Button requestLocButton;
    boolean isFirstLoc = true; // 是否首次定位
    // 百度地图
    BaiduMap mBaiduMap;
    /**
     * Latest device position, replaced on every location callback; it stays null until the first
     * fix arrives.
     */
    LatLng userLocation;
    /**
     * Centre for the nearby search: set from a store's lat_lon in onCreate and replaced by
     * updateMapWithIndex. It stays null when none of the first three stores has coordinates.
     */
    public LatLng searchLatLng;
    List<SuggestionResult.SuggestionInfo> suggestionInfo;
    PoiSearch mPoiSearch;
    SuggestionSearch mSuggestionSearch;
    /**
     * Places from the latest search result; MyPoiOverlay looks up a tapped place by its position
     * in this list, so it must come from the same result the overlay was given.
     */
    List<PoiInfo> poiInfos;

    /**
     * Read from the intent; it decides which type extra is sent to StoreInfoActivity.
     */
    public  String cate_id;

    /**
     * Static and assigned at the end of onCreate; the timer task reads it only when it fires two
     * seconds later, by which time it is set.
     */
    private static Handler handler=null;
    private Timer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised before setContentView because the layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forth);
        SetTtile("地图模式");
        SetOnbackListener();
        String json = getIntent().getStringExtra("json");
        cate_id = getIntent().getStringExtra("cate_id");
        System.out.println("tempjson:"+json);
        Gson gson=new Gson();
        HttpResult result = gson.fromJson(json, HttpResult.class);
        // retCode arrives as a string and is parsed to an int; 2000 is the only code treated as
        // success, and any other code shows msg as a toast.
        int code =Integer.parseInt(result.getRetCode());
        String msg = result.getMsg();
        if (code ==2000) {
            // The same JSON is parsed a second time, this time for the store array.
            RecProductsbean re=gson.fromJson(json, RecProductsbean.class);
            if(re.data !=null){
                data = re.data;
            }
        }else {
            showToast(msg);
        }
        // data stays empty when the code is not 2000 or the body has no data array.
        if(data.size()>0 && data.get(0).lat_lon.length()>0){
            // lat_lon holds longitude first, then latitude: for "116.40,39.91", tempArr[0]=116.40
            // becomes the longitude and tempArr[1]=39.91 the latitude.
            String [] tempArr = data.get(0).lat_lon.split(",");
            searchLatLng=new LatLng(Double.valueOf(tempArr[1]), Double.valueOf(tempArr[0]));
        }
        // The search looks for the first store's name, so a later store's coordinates serve only
        // when the stores before it have none.
        if(searchLatLng==null && data.size()>1 && data.get(1).lat_lon.length()>0){
            String [] tempArr = data.get(1).lat_lon.split(",");
            searchLatLng=new LatLng(Double.valueOf(tempArr[1]), Double.valueOf(tempArr[0]));
        }
        // This is the last fallback; stores past index 2 are never used for the centre.
        if(searchLatLng==null && data.size()>2 && data.get(2).lat_lon.length()>0){
            String [] tempArr = data.get(2).lat_lon.split(",");
            searchLatLng=new LatLng(Double.valueOf(tempArr[1]), Double.valueOf(tempArr[0]));
        }
        // 地图初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Requests fixes as bd09ll latitude and longitude, the coordinate type the map layer is
        // given in onReceiveLocation.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, so onReceiveLocation keeps running until mLocClient is
        // stopped in onDestroy.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                if (res == null || res.getAllSuggestions() == null) {
                    search_list.setVisibility(View.GONE);
                    return;
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        //延迟2秒后发送消息
        timer = new Timer();
        TimerTask tast = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread. Sending the message hands the search to the
                // handler, which was created on the main thread in onCreate, so the map calls run
                // there; handleMessage does not read the message value.
                handler.sendEmptyMessage(100002);
            }
        };
        // A one-shot delay, so the automatic nearby search for the first store's name runs once
        // per onCreate; onDestroy cancels it.
        timer.schedule(tast,2000);
        //搜索第一家店铺附近的地点
        TextView map_icon_1 = (TextView) findViewById(R.id.map_icon1);
        map_icon_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a store there is no name to search for. Each click replaces the
                // earlier search, which is destroyed first.
                if (data.size() == 0)
                    return;
                if (mPoiSearch != null)
                    mPoiSearch.destroy();
                mPoiSearch = PoiSearch.newInstance();
                OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
                    public void onGetPoiResult(PoiResult result) {
                        // Kept for MyPoiOverlay.onPoiClick, which indexes this list with the
                        // tapped position.
                        poiInfos = result.getAllPoi();
                        // Clearing first removes markers and any info window from an earlier
                        // search. The new overlay then becomes the marker click listener, adds its
                        // markers and zooms to fit them all.
                        mBaiduMap.clear();
                        PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData(result);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                    }
                };
                mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
                String address = data.get(0).store_name;
                // Coordinates count as usable only when latitude and longitude are both positive.
                // Otherwise the search falls back to userLocation, and without a location fix yet
                // there is no centre to search around.
                if (searchLatLng != null && searchLatLng.latitude > 0 && searchLatLng.longitude > 0) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(searchLatLng).keyword(address).radius(20000).pageNum(0));
                } else if (userLocation != null) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(userLocation.latitude, userLocation.longitude)).keyword(address).radius(20000).pageNum(0));
                }
            }
        });
        // Runs the same search as the map_icon1 click, triggered once by the timer message instead
        // of by a tap.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (data.size() == 0)
                    return;
                if (mPoiSearch != null)
                    mPoiSearch.destroy();
                mPoiSearch = PoiSearch.newInstance();
                OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
                    public void onGetPoiResult(PoiResult result) {
                        poiInfos = result.getAllPoi();
                        mBaiduMap.clear();
                        PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData(result);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                    }
                };
                mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
                String address = data.get(0).store_name;
                if (searchLatLng != null && searchLatLng.latitude > 0 && searchLatLng.longitude > 0) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(searchLatLng).keyword(address).radius(20000).pageNum(0));
                } else if (userLocation != null) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(userLocation.latitude, userLocation.longitude)).keyword(address).radius(20000).pageNum(0));
                }
            }
        };

    }

    public  void getAll(){

    }

    @Override
    protected void onPause() {
        // Each lifecycle call is forwarded to the MapView, which needs onPause, onResume and
        // onDestroy to manage its rendering.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        // Keeps the map drawn above its sibling views in the layout.
        mMapView.bringToFront();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed; mMapView is then set to null, and
        // onReceiveLocation checks for that so any late callback returns early.
        if (mLocClient != null)
            mLocClient.stop();
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null)
            mMapView.onDestroy();
        mMapView = null;
        if (mSuggestionSearch != null)
            mSuggestionSearch.destroy();
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        // Cancels the delayed search if the screen closes within two seconds, so the handler does
        // not search on a destroyed map.
        timer.cancel();
        super.onDestroy();
    }

    public void updateMapWithIndex(int index) {
        // Marks the chosen suggestion with the icon_marka marker, zooms and centres on it. It also
        // makes it the new searchLatLng so later nearby searches use it; index must be within
        // suggestionInfo.
        search_list.setVisibility(View.GONE);
        SuggestionResult.SuggestionInfo suggInfo = suggestionInfo.get(index);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marka);
        OverlayOptions option = new MarkerOptions().position(suggInfo.pt).icon(
                bitmap);
        mBaiduMap.addOverlay(option);
        // Zooms to level 15; the animation that follows re-centres on the chosen point.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        LatLng ll = new LatLng(suggInfo.pt.latitude, suggInfo.pt.longitude);
        // The search buttons check that latitude and longitude are both positive before using this
        // point.
        searchLatLng = ll;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    };


    // 将地图移动到用户当前位置
    public void resetUserLocation() {
        // Needs a location fix first, since userLocation is null until onReceiveLocation has run
        // once.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        LatLng ll = new LatLng(userLocation.latitude, userLocation.longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    // 百度定位
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or a callback after onDestroy has cleared mMapView, is ignored.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // Updated on every fix so the fallback search centre follows the device.
            userLocation = ll;
            // Only the first fix moves the camera; later fixes move the location dot but leave the
            // view where the user put it.
            if (isFirstLoc) {
                isFirstLoc = false;

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Marker overlay for nearby search results; it turns a tap on a result marker into an info
     * window tied to the matching store.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(final int poi) {
            super.onPoiClick(poi);
                // poi is the place's position in the search result; the store opened is the one of
                // the same name in data (index -1: the place is none of these stores).
                final  PoiInfo info = poiInfos.get(poi);
                int found = -1;
                // The loop does not stop at a match, so duplicates resolve to the last one: if
                // stores 0 and 3 share the tapped name, index is 3.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).store_name.equals(info.name))
                        found = i;
                }
                final int index = found;
            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            layout.setBackgroundResource(R.drawable.popup);
            // Fixed 300 by 130 pixel popup; the name and address rows below are placed inside it
            // by margins.
            RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(300, 130);
            layout.setLayoutParams(laParams);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < 0)
                        return;
                    Intent intent =new Intent(ForthActivity.this, StoreInfoActivity.class);
                    // Maps cate_id to the type extra: "141" gives "1", "70" or "140" gives "2",
                    // and anything else gives "3". cate_id must not be null here.
                    if(cate_id.equals("141")){
                        intent.putExtra("type", "1");
                    }else if(cate_id.equals("70") ||cate_id.equals("140")){
                        intent.putExtra("type", "2");
                    }else{
                        intent.putExtra("type", "3");
                    }
                    // Each store field is copied from data at the matched index, so
                    // StoreInfoActivity gets the store whose name matched the tapped place.
                    intent.putExtra("cate_id", data.get(index).cate_id);
                    intent.putExtra("sid", data.get(index).sid);
                    intent.putExtra("goods_id", data.get(index).goods_id);
                    intent.putExtra("introduction", data.get(index).introduction);
                    intent.putExtra("store_photo", data.get(index).store_photo);
                    intent.putExtra("store_name", data.get(index).store_name);
                    intent.putExtra("intro", data.get(index).intro);
                    intent.putExtra("pac_fee", data.get(index).pac_fee);
                    intent.putExtra("mobile", data.get(index).mobile);
                    intent.putExtra("address", data.get(index).address);
                    startActivity(intent);
                }
            });
            // 30 by 30 button pinned to the top right with 5 pixel margins; its click opens the
            // same store page as the popup's.
            Button cha=new Button(getApplicationContext());
            cha.setBackgroundResource(R.drawable.cha);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(30,30);
            layoutParams.rightMargin= 5;
            layoutParams.topMargin=5;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cha.setLayoutParams(layoutParams);
            cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < 0)
                        return;
                    Intent intent =new Intent(ForthActivity.this, StoreInfoActivity.class);
                    if(cate_id.equals("141")){
                        intent.putExtra("type", "1");
                    }else if(cate_id.equals("70") ||cate_id.equals("140")){
                        intent.putExtra("type", "2");
                    }else{
                        intent.putExtra("type", "3");
                    }
                    intent.putExtra("cate_id", data.get(index).cate_id);
                    intent.putExtra("sid", data.get(index).sid);
                    intent.putExtra("goods_id", data.get(index).goods_id);
                    intent.putExtra("introduction", data.get(index).introduction);
                    intent.putExtra("store_photo", data.get(index).store_photo);
                    intent.putExtra("store_name", data.get(index).store_name);
                    intent.putExtra("intro", data.get(index).intro);
                    intent.putExtra("pac_fee", data.get(index).pac_fee);
                    intent.putExtra("mobile", data.get(index).mobile);
                    intent.putExtra("address", data.get(index).address);
                    startActivity(intent);
                }
            });
            layout.addView(cha);
            TextView name=new TextView(getApplicationContext());
            // Name and phone share one line. The right padding of 35 keeps the text clear of the
            // 30-pixel button and its 5-pixel margin.
            name.setText(info.name + " " + info.phoneNum);
            name.setTextSize(14);
            name.setTextColor(Color.parseColor("#d47146"));
            name.setSingleLine(true);
            name.setPadding(0, 0, 35, 0);
            RelativeLayout.LayoutParams namelayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            namelayoutParams.leftMargin =5;
            namelayoutParams.topMargin=15;
            name.setLayoutParams(namelayoutParams);
            layout.addView(name);
            TextView add=new TextView(getApplicationContext());
            add.setText(info.address);
            add.setTextSize(13);
            add.setTextColor(Color.parseColor("#000000"));
            add.setSingleLine(true);
            add.setPadding(0, 0, 35, 0);
            RelativeLayout.LayoutParams addlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            addlayoutParams.leftMargin =5;
            // The address row starts 50 pixels down, below the name row that starts at 15.
            addlayoutParams.topMargin=50;
            add.setLayoutParams(addlayoutParams);
            layout.addView(add);
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    if (index < 0)
                        return;
                    Intent intent =new Intent(ForthActivity.this, StoreInfoActivity.class);
                    if(cate_id.equals("141")){
                        intent.putExtra("type", "1");
                    }else if(cate_id.equals("70") ||cate_id.equals("140")){
                        intent.putExtra("type", "2");
                    }else{
                        intent.putExtra("type", "3");
                    }
                    intent.putExtra("cate_id", data.get(index).cate_id);
                    intent.putExtra("sid", data.get(index).sid);
                    intent.putExtra("goods_id", data.get(index).goods_id);
                    intent.putExtra("introduction", data.get(index).introduction);
                    intent.putExtra("store_photo", data.get(index).store_photo);
                    intent.putExtra("store_name", data.get(index).store_name);
                    intent.putExtra("intro", data.get(index).intro);
                    intent.putExtra("pac_fee", data.get(index).pac_fee);
                    intent.putExtra("mobile", data.get(index).mobile);
                    intent.putExtra("address", data.get(index).address);

                    startActivity(intent);
                }
            };
            LatLng ll = info.location;
            // The popup is rendered into a bitmap and placed at the tapped place's position,
            // shifted by -47 on the y axis; taps on the window go to listener.
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(layout), ll, -47, listener);
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Returning true reports the marker click as handled.
            return true;
        }
    }
}
