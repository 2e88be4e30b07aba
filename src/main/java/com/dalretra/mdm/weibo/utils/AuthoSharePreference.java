/*
 * Stores the parts of a Weibo authorization as strings in the private preferences file
 * "AuthoSharePreference": token, expiry, user id, open id and open key. Each field has a put
 * method that writes one key and returns the result of commit, and a get method that reads the key
 * back, giving an empty string when it is absent. clearAll overwrites every field with an empty
 * string instead of removing the keys, so after it runs each getter returns the same value as for
 * a field that was never saved.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: AuthoSharePreference
 * @Description: 存取微博授权过程中各个token
 */
public class AuthoSharePreference {
	/**
	 * Name of the private preferences file used by every method in this class.
	 */
	private final static String SHAREPREFERENCE_NAME = "AuthoSharePreference";
	private final static String KEY_TOKEN = "token";
	private final static String KEY_UID = "uid";
	/**
	 * The expiry is kept as the raw string passed to putExpires, and nothing here parses it.
	 */
	private final static String KEY_EXPIRES = "expires_in";
	private final static String KEY_OPENKEY = "open_key";
	private final static String KEY_OPENID = "open_id";

	/**
	 * Returns true only if commit reports that the write was persisted.
	 */
	public static boolean putToken(Context context, String token) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_TOKEN, token);
		return editor.commit();
	}

	public static String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when no token has been saved, and also after clearAll.
		return preferences.getString(KEY_TOKEN, "");
	}

	public static boolean putExpires(Context context, String expires) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_EXPIRES, expires);
		return editor.commit();
	}

	public static String getExpires(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_EXPIRES, "");
	}

	public static boolean putUid(Context context, String uid) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_UID, uid);
		return editor.commit();
	}

	public static String getUid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_UID, "");
	}

	public static boolean putOpenID(Context context, String openid) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_OPENID, openid);
		return editor.commit();
	}

	public static String getOpenID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_OPENID, "");
	}

	public static boolean putOpenKey(Context context, String openkey) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_OPENKEY, openkey);
		return editor.commit();
	}

	public static String getOpenKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_OPENKEY, "");
	}

	/**
	 * Each put call commits its own key, so this performs five separate writes in turn, and their
	 * boolean results are not used.
	 */
	public static void clearAll(Context context) {
		putToken(context, "");
		putExpires(context, "");
		putOpenID(context, "");
		putOpenKey(context, "");
		putUid(context, "");
	}

}
