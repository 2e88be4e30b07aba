/*
 * Stand-in for the Sina Weibo Android SDK 2.x entry class: keeps the app key and redirect URL.
 * The SDK's server addresses are read from the app's settings (assets/config.properties):
 * xinlang_authorize_url, xinlang_api_url.
 */
package com.weibo.sdk.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Weibo {

    private static Weibo instance;

    private static Properties settings;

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

    /** A server address from assets/config.properties, or null. */
    public static synchronized String setting(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = Weibo.class.getResourceAsStream("/assets/config.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            } catch (IOException e) {
                // no settings: every address reads as null
            }
        }
        return settings.getProperty(key);
    }
}
