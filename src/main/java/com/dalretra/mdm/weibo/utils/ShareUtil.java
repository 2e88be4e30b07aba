/*
 * Saves share text and a type code to the default SharedPreferences, then either opens
 * ShareActivity or asks through MessageHandler for the account to be bound first. tecentShare
 * stores type "2" and checks only the isTecentBinded flag. xinlangShare stores type "1" and also
 * needs the token saved by AccessTokenKeeper2 to report a valid session.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

public final class ShareUtil {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public ShareUtil(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		this.context = context;
		
	}

	public void tecentShare(String shareContent) {
		editor.putString("shareContent", shareContent);
		editor.putString("shareType", "2");
		// commit runs before the branch, so the content is stored even when binding is needed and
		// no activity starts.
		editor.commit();
		if (prefs.getBoolean("isTecentBinded", false)) {
			toShareMainActivity();
		} else {
			// 发送消息给Activity提示需要绑定微博
			MessageHandler.getInstance().sendEmptyMessage(Constants.LOAD_QQWEIBO_SHARE);
		}
	}

	public void xinlangShare(String shareContent) {
		editor.putString("shareContent", shareContent);
		editor.putString("shareType", "1");
		editor.commit();
		Oauth2AccessToken accessToken = AccessTokenKeeper2.readAccessToken(context);
		if (prefs.getBoolean("isXinlangBinded", false)&&accessToken!=null&&accessToken.isSessionValid()) {
			toShareMainActivity();
		} else {
			// 发送消息给Activity提示需要绑定微博
			MessageHandler.getInstance().sendEmptyMessage(Constants.LOAD_WEIBO_SHARE);
		}
	}
	
	private void toShareMainActivity(){
		// Passes no extras, so ShareActivity gets the content only through the preferences written
		// above.
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}
	
}
