package com.dalretra.mdm.util;

import android.content.SharedPreferences;

/**
* <p>类名：MDMPreference.class</p>
* <p>说明：SharedPreferences读写</p>
*/
public final class MDMPreference {

	public static void storeStringKey(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static String getStringKey(SharedPreferences sp, String key) {
		return sp.getString(key, null);
	}
}
