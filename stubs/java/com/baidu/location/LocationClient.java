/* Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): there is no location device, so
 * start() reports one fix, posted to the main thread, to each registered listener. The position is a setting:
 * the Java system properties "baidu.location.lat", "baidu.location.lng" and "baidu.location.city" (defaults
 * 39.9151, 116.4039 and 北京市 when unset or unreadable). stop() drops a fix not yet delivered. The options
 * are accepted and change nothing. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String PROP_LAT = "baidu.location.lat";
	public static final String PROP_LNG = "baidu.location.lng";
	public static final String PROP_CITY = "baidu.location.city";
	private static final float RADIUS_M = 30f;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		final BDLocation fix = new BDLocation(
				readDouble(PROP_LAT, 39.9151),
				readDouble(PROP_LNG, 116.4039),
				RADIUS_M,
				System.getProperty(PROP_CITY, "北京市"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
	}

	private static double readDouble(String name, double fallback) {
		String value = System.getProperty(name);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
