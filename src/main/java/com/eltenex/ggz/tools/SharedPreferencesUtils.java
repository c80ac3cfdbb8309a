/*
 * Keeps the signed-in user's session and profile values as strings in one SharedPreferences file,
 * named by NAME, so any screen with a Context can reach them. Most settings have a Save and a Read
 * method that share one key. Save opens the file, puts one string and commits. Read returns the
 * stored string, or a fallback when the key was never written: null for most keys, "" for
 * ReadIfLogin and for each coordinate of read_JING. Key names do not always match method names.
 * Callers must pair each Save with the Read that uses the same key, or they will read the
 * fallback.
 */
package com.eltenex.ggz.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * @Description    :sharedPreferences统一管理
 *
 */

public class SharedPreferencesUtils {

	/**
	 * Every method opens the file by this name, so values written by any Save method can be seen
	 * by every Read method. Renaming it leaves values already stored under the old name
	 * unreachable.
	 */
	public static final String NAME = "com.eltenex.ggz.activities";

	/**req_token*/
	public static void Save_req_token(Context context, String req_token) {

		// The preferences object is fetched on each call, not cached in a field, so the methods
		// keep no state of their own beyond the file.
		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The key is "re_token", and Read_req_token reads the same key. It is separate from the
		// "r_token" key used by Save_r_token and Read_r_token.
		editor.putString("re_token", req_token);
		// commit() writes the change before it returns, so a Read straight after this Save sees
		// the new value. The boolean it returns is not checked here.
		editor.commit();
	}
	
	public static String Read_req_token(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_req_token has been called at least once.
		return pref.getString("re_token", null);
	}
	
	
	/** 用户ID */
	public static void SaveUserid(Context context, String userid) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// This "userid" entry is independent of the "myuid" entry written by Save_uid; writing one
		// leaves the other unchanged.
		editor.putString("userid", userid);
		editor.commit();
	}

	public static String ReadUserid(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		return pref.getString("userid", null);
	}
	
	/** 是否登录 */
	public static void SaveIfLogin(Context context, String iflogin) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The login flag is stored as a string, not a boolean, so callers must agree on the exact
		// text they compare against.
		editor.putString("iflogin", iflogin);
		editor.commit();
	}

	public static String ReadIfLogin(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Unlike most readers here, this one falls back to "" rather than null, so calling equals
		// on the result works even before any login was saved.
		return pref.getString("iflogin", "");
	}
	
	/**rec_noti*/
	public static void Save_rec_noti(Context context, String rec_noti) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("rec_noti", rec_noti);
		editor.commit();
	}
	
	public static String Read_rec_noti(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null when no rec_noti value was ever saved.
		return pref.getString("rec_noti", null);
	}
	
	/** 用户联系方式 */
	public static void Save_mobile(Context context, String mobile) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}
	
	public static String Read_mobile(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_mobile has stored a value.
		return pref.getString("mobile", null);
	}

	/** 用户头像 */
	public static void Save_head_pic(Context context, String head_pic) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("head_pic", head_pic);
		editor.commit();
	}
	
	public static String Read_head_pic(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null when no head_pic value was ever saved.
		return pref.getString("head_pic", null);
	}
	
	/** 注册时间 */
	public static void Save_reg_time(Context context, String reg_time) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("reg_time", reg_time);
		editor.commit();
	}
	
	public static String Read_reg_time(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		return pref.getString("reg_time", null);
	}
	
	/** myuid */

	public static void Save_uid(Context context, String uid) {
		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Stored under "myuid", which Read_uid reads back; it does not touch "userid".
		editor.putString("myuid", uid);
		editor.commit();

	}

	public static String Read_uid(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		return pref.getString("myuid", null);
	}
	
	/** 用户性别 */
	public static void Save_sex(Context context, String sex) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("sex", sex);
		editor.commit();
	}

	public static String Read_sex(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_sex has stored a value.
		return pref.getString("sex", null);
	}
	
	/** user_name */

	public static void Save_user_name(Context context, String user_name) {
		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("user_name", user_name);
		editor.commit();

	}

	public static String Read_user_name(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null when no user_name was saved.
		return pref.getString("user_name", null);
	}
	
	/** 用户标签 */
	public static void Save_tag(Context context, String tag) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("tag", tag);
		editor.commit();
	}

	public static String Read_tag(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_tag has run.
		return pref.getString("tag", null);
	}
	
	/** sign */
	public static void Save_sign(Context context, String sign) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("sign", sign);
		editor.commit();
	}

	public static String Read_sign(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null when no sign value was saved.
		return pref.getString("sign", null);
	}
	
	/** 用户工作 */
	public static void Save_job(Context context, String job) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("job", job);
		editor.commit();
	}

	public static String Read_job(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_job has stored a value.
		return pref.getString("job", null);
	}
	
	/** 用户小区 */
	public static void Save_plot(Context context, String plot) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("plot", plot);
		editor.commit();
	}

	public static String Read_plot(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null when no plot value was saved.
		return pref.getString("plot", null);
	}
	
	/** 用户城市 */
	public static void Save_City(Context context, String city) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Written under "city". Its reader is Read_City further down, not the r_token method that
		// follows.
		editor.putString("city", city);
		editor.commit();
	}

	/** r_token*/
	public static String Read_r_token(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Reads "r_token", a separate entry from the "re_token" key used by the req_token pair.
		return pref.getString("r_token", null);
	}
	
	public static void Save_r_token(Context context, String city) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The second argument is stored as the r_token value.
		editor.putString("r_token", city);
		editor.commit();
	}
	
	/** 用户类型*/
	public static String Read_user_type(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Returns null until Save_user_type has stored a value.
		return pref.getString("user_type", null);
	}
	
	public static void Save_user_type(Context context, String user_type) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("user_type", user_type);
		editor.commit();
	}

	
	public static String Read_City(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Reads the "city" entry written by Save_City.
		return pref.getString("city", null);
	}

	/** 读取城市定位坐标 */

	public static String[] read_JING(Context context) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		// Index 0 holds longitude ("LON") and index 1 holds latitude ("LAT"). Each falls back to
		// "", so neither element is null. Example: after Save_JING(ctx, "116.4", "39.9") this
		// returns {"116.4", "39.9"}.
		String[] pos = { pref.getString("LON", ""),pref.getString("LAT", "") };

		return pos;
	}

	/** 写入城市定位坐标 */

	public static void Save_JING(Context context, String longtitude, String latitude) {

		SharedPreferences pref = context.getSharedPreferences(NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Both coordinates go through one editor and one commit, so they are stored together
		// rather than in two separate writes.
		editor.putString("LON", longtitude);
		editor.putString("LAT", latitude);
		editor.commit();
	}

}
