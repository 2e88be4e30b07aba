/*
 * Stand-in for the Sina Weibo Android SDK 2.x statuses API: update posts a status as a form to
 * <xinlang_api_url>/statuses/update.json (setting) with the access token, on a background thread,
 * and hands the answer to the listener there.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds a URL-encoded form from the token and status, adding lat and long unencoded only when
 * both are given, then POSTs it on a new thread to the xinlang_api_url setting plus
 * /statuses/update.json, with 10-second timeouts. Only HTTP 200 reaches onComplete; any other code
 * passes the body to onError. A failed connection, or a missing setting (which makes the address
 * "null/statuses/update.json"), goes to onIOException.
 */
public class StatusesAPI {

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** lat, lon: position of the status, or null. */
    public void update(String content, String lat, String lon, final RequestListener listener) {
        StringBuilder form = new StringBuilder();
        try {
            form.append("access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"))
                    .append("&status=").append(URLEncoder.encode(content, "UTF-8"));
            if (lat != null && lon != null) {
                form.append("&lat=").append(lat).append("&long=").append(lon);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final byte[] body = form.toString().getBytes();
        final String url = Weibo.setting("xinlang_api_url") + "/statuses/update.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = conn.getResponseCode();
                    String answer = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    if (code == HttpURLConnection.HTTP_OK) {
                        listener.onComplete(answer);
                    } else {
                        listener.onError(new WeiboException(answer));
                    }
                } catch (IOException e) {
                    listener.onIOException(e);
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toString("UTF-8");
    }
}
