/*
 * Stand-in for the Sina Weibo Android SDK 2.x class of the same name (a sign-in service that
 * can't be had here): holds an OAuth2 access token and its expiry time.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

    private String token = "";

    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** expiresIn: seconds from now, as the authorize answer gives it. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
            this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0
                && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
