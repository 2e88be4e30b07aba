/*
 * Stand-in for the Sina Weibo Android SDK 2.x single sign-on handler. The Weibo client is not
 * here, so authorize does what the SDK does without it: the web OAuth2 authorize page
 * (setting xinlang_authorize_url) with response_type=token, whose redirect to the app's redirect
 * URL carries the token. No page is shown: the request is made directly and the redirect read.
 * The answer reaches the listener on the main thread.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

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
        final String url = Uri.parse(Weibo.setting("xinlang_authorize_url")).buildUpon()
                .appendQueryParameter("client_id", weibo.appKey)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", weibo.redirectUrl)
                .appendQueryParameter("display", "mobile").build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String location = null;
                String failure;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    location = conn.getHeaderField("Location");
                    conn.disconnect();
                    failure = "authorize page answered " + code;
                } catch (IOException e) {
                    failure = String.valueOf(e);
                }
                final String redirect = location;
                final String error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(redirect, error);
                    }
                });
            }
        }).start();
    }

    private void answer(String redirect, String failure) {
        if (redirect == null || weibo.redirectUrl == null || !redirect.startsWith(weibo.redirectUrl)) {
            listener.onError(new WeiboDialogError(failure));
            return;
        }
        Bundle values = parseUrl(redirect);
        if (values.containsKey("error")) {
            listener.onWeiboException(new WeiboException(values.getString("error_description", values.getString("error"))));
        } else {
            listener.onComplete(values);
        }
    }

    /** The parameters of the query and of the fragment of a redirect URL. */
    static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        for (String part : new String[] { uri.getEncodedQuery(), uri.getEncodedFragment() }) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return values;
    }

    /** authorize starts no client activity, so no result of it comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
