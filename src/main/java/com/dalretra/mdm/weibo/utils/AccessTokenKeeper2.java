/*
 * Saves a Weibo SDK OAuth2 access token in a named SharedPreferences file and rebuilds it from
 * there. keepAccessToken writes the token string and its expiry time under the keys "token" and
 * "expiresTime", and readAccessToken reads the same two keys back, so the key names in both
 * methods must match.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 从SharedPreferences读取、保存accessToken信息
 * 
 */
public final class AccessTokenKeeper2 {
    /**
     * 保存在SharedPreferences里的文件名
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    
    /**
     * 从SharedPreferences读取accessToken信息
     * @param context
     * @return Oauth2AccessToken
     */
    public static Oauth2AccessToken readAccessToken(Context context)
    {
        // A new token object is always returned, never null. If nothing was saved, the token
        // string is empty and the expiry is 0.
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        accessToken.setToken(pref.getString("token", ""));
        accessToken.setExpiresTime(pref.getLong("expiresTime", 0));
        return accessToken;
    }

    /**
     * 保存accessToken到SharedPreferences
     * @param context
     * @param token Oauth2AccessToken
     */
    public static void keepAccessToken(Context context, Oauth2AccessToken token)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        // commit writes synchronously, so a readAccessToken call made right after this one sees
        // the new values.
        editor.commit();
    }
}
