/* Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain view that layouts can hold; it draws
 * no map. getMap() gives its one BaiduMap, which keeps what the app puts on the map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing here; the SDK's MapView resumes drawing the map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops what was on the map. */
	public void onDestroy() {
		map.clear();
		map.setOnMarkerClickListener(null);
	}
}
