/*
 * Stand-in for the Sina Weibo Android SDK 2.x error of the same name.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

    public WeiboDialogError(String message) {
        super(message);
    }
}
