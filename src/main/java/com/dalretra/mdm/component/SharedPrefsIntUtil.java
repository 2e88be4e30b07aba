package com.dalretra.mdm.component;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * Shared Integer Preference Util
 */
public final class SharedPrefsIntUtil {

    /**
     * @param sp
     *            SharedPreferences
     * @param key
     * @return Integer
     */
    public static int getPrefInt(SharedPreferences sp, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return sp.getInt(key, 0);
    }

    /**
     * @param sp
     *            SharedPreferences
     * @param key
     * @param value
     */
    public static void setPrefInt(SharedPreferences sp, String key, int value) {
        // String.valueOf of an int is never empty, so only a null or empty key skips the write.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(String.valueOf(value))) {
            return;
        }
        Editor ed = sp.edit();
        ed.putInt(key, value);
        ed.commit();
    }
}
