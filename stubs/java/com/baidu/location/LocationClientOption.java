/* Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the options the app sets.
 * The LocationClient stand-in has one fixed position, so they change nothing. */
package com.baidu.location;

public class LocationClientOption {
	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
