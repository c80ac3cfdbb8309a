/* Stand-in for xUtils' ViewUtils (com.lidroid.xutils): inject(handler, view) binds annotated fields and
 * listeners. This project declares no injection annotations (its classes look their views up with
 * findViewById), so there is nothing to bind and inject does nothing. */
package com.lidroid.xutils;

import android.view.View;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Object handler, View view) {
		// no annotated members exist in this project: nothing to bind
	}
}
