/*
 * Handles the Sina Weibo login result like MDMWeiboAuthListener, but writes the token itself
 * instead of delegating. On a valid session it stores the token and expiry in the SDK's preference
 * file. Type 5 then shows a success toast and opens ShareActivity, and other types set
 * isXinlangBinded in default preferences. Dialog errors and Weibo exceptions both show the failure
 * toast, and a cancel is silent.
 */
package com.dalretra.mdm.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public final class WeiboAuthCallback implements WeiboAuthListener {

    private int authType;
    private Context context;

    private SharedPreferences preferences;

    public WeiboAuthCallback(Context context, int type) {
        this.context = context;
        this.authType = type;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public final void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        // Throws ClassCastException unless the constructor received an MDMActivity.
        MDMActivity activity = (MDMActivity) this.context;
        activity.mAccessToken = new Oauth2AccessToken(token, expiresIn);
        if (activity.mAccessToken.isSessionValid()) {
            Oauth2AccessToken accessToken = activity.mAccessToken;
            // Token data lives in the com_weibo_sdk_android file, separate from the default
            // preferences that hold the binding flag, so anything reading both must look in two
            // places.
            SharedPreferences sharedpreferences = activity
                    .getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("token", accessToken.getToken());
            // The expiry is stored as the long returned by the token, not as the expires_in string
            // taken from the bundle.
            editor.putLong("expiresTime", accessToken.getExpiresTime());
            editor.commit();
            // Any value other than 5 takes the binding branch.
            if (5 == this.authType) {
                ToastUtil.promptShortTime(context,
                        ResourcesUtil.getStringResIndentifier("authentication_success"));
                this.context.startActivity(new Intent(context, ShareActivity.class));
            } else {
                SharedPreferences.Editor editor2 = this.preferences.edit().putBoolean("isXinlangBinded",
                        true);
                editor2.commit();
                ToastUtil.promptShortTime(context,
                        ResourcesUtil.getStringResIndentifier("xinlang_account_binded"));
            }
        }
    }

    @Override
    public final void onError(WeiboDialogError e) {
        ToastUtil.promptShortTime(context,
                ResourcesUtil.getStringResIndentifier("authentication_failure"));
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onWeiboException(WeiboException e) {
        ToastUtil.promptShortTime(context,
                ResourcesUtil.getStringResIndentifier("authentication_failure"));
    }
}
