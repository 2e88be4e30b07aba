/*
 * Completes a Sina Weibo OAuth login. The SDK calls onComplete with the token bundle, which
 * becomes an Oauth2AccessToken stored on the hosting MDMActivity and persisted through
 * AccessTokenKeeper2. The type given at construction decides what follows a valid token: type 5
 * opens ShareActivity, and any other type marks the account as bound in default preferences.
 * Dialog errors and SDK exceptions both show a failure toast, while a cancel does nothing.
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
import com.dalretra.mdm.weibo.utils.AccessTokenKeeper2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class MDMWeiboAuthListener implements WeiboAuthListener {

    private int mType;
    private Context mContext;

    private SharedPreferences mSharedPreferences;

    /**
     * The context must be an MDMActivity, because onComplete casts it to one to store the token.
     */
    public MDMWeiboAuthListener(Context context, int type) {
        mContext = context;
        mType = type;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        MDMActivity activity = (MDMActivity) mContext;
        activity.mAccessToken = new Oauth2AccessToken(token, expiresIn);
        // A token that fails isSessionValid is still left on the activity, but it is neither saved
        // nor reported, so the user sees no toast at all.
        if (activity.mAccessToken.isSessionValid()) {
            AccessTokenKeeper2.keepAccessToken(activity, activity.mAccessToken);
            if (5 == mType) {
                ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("authentication_success"));
                mContext.startActivity(new Intent(mContext, ShareActivity.class));
            } else {
                // commit writes synchronously, so the isXinlangBinded flag is stored before the
                // toast appears.
                SharedPreferences.Editor editor = mSharedPreferences.edit().putBoolean("isXinlangBinded", true);
                editor.commit();
                ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("xinlang_account_binded"));
            }
        }
    }

    @Override
    public void onError(WeiboDialogError e) {
        ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("authentication_failure"));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("authentication_failure"));
    }

}
