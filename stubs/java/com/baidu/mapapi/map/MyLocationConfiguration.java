/* Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): the app only names its
 * LocationMode values. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	/**
	 * Private here, so no configuration can be built; the SDK's constructors are public.
	 */
	private MyLocationConfiguration() {
	}
}
