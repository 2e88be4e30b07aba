/*
 * Stand-in for the Sina Weibo Android SDK 2.x entry class: keeps the app key and redirect URL.
 */
package com.weibo.sdk.android;

public class Weibo {

    private static Weibo instance;

    public String appKey;

    public String redirectUrl;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        return instance;
    }
}
