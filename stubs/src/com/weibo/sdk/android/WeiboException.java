/*
 * Stand-in for the Sina Weibo Android SDK 2.x exception of the same name.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
