/*
 * Stand-in for the Tencent Weibo Android SDK class of the same name (an outside SDK that can't be
 * had here): only the persistent key/value store the app calls, kept in one preferences file.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

    private static final String PREFERENCES_NAME = "tencent_weibo_sdk";

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** null when nothing was saved under the key. */
    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
