/* Stand-in for a type of JPush's shaded gson (com.google.gson.jpush.a.a.h, its reader over a parsed JSON tree),
 * reduced to o(): turn the name the reader is at into a string value, or fail when it is not at a name. */
package com.google.gson.jpush.a.a;

public class h extends com.google.gson.jpush.c.a {

	public h() {
	}

	public void o() {
		if (i >= 12 && i <= 14) {
			i = i - 4;
			return;
		}
		throw new IllegalStateException("Expected NAME but was " + f() + " at path " + q());
	}
}
