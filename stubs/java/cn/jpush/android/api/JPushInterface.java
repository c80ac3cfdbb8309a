/* Stand-in for JPush's JPushInterface (cn.jpush.android.api): init(Context) gives this install a registration
 * id, made at random once and kept in the app's SharedPreferences file "jpush" under "registration_id";
 * getRegistrationID returns it ("" before init). No push service is contacted. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush";
	private static final String KEY_ID = "registration_id";

	private static volatile boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, "");
		if (id.length() == 0) {
			// Made at once here; JPush gets it later from its server.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).commit();
		}
		if (debugMode) {
			Log.d("JPush", "registration id: " + id);
		}
	}

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
	}
}
