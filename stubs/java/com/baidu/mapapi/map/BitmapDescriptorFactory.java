/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map): makes BitmapDescriptors
 * from a drawable resource or from a view. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		if (view == null) {
			return null;
		}
		return new BitmapDescriptor();
	}
}
