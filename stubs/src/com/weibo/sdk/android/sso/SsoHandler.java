/*
 * Stand-in for the Sina Weibo Android SDK 2.x single sign-on handler.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {

    private final Activity activity;

    private final Weibo weibo;

    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        listener.onWeiboException(new WeiboException("Weibo client not installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
