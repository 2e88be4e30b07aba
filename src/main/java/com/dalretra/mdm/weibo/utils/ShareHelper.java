/*
 * Starts a share to one of two weibo services. It saves the text and a type code to the default
 * SharedPreferences: "2" for the Tencent path and "1" for the Sina path. It then opens
 * ShareActivity if the account is bound, or otherwise posts a message to MessageHandler asking for
 * the account to be bound. The Sina path also needs the token saved by AccessTokenKeeper2 to
 * report a valid session.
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

public final class ShareHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public ShareHelper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is reused for every share made through this instance.
		this.editor = this.prefs.edit();
		this.context = context;
	}

	private void toShareMainActivity() {
		Intent intent = new Intent(this.context, ShareActivity.class);
		this.context.startActivity(intent);
	}

	public final void tecentShare(String shareContent) {
		this.editor.putString("shareContent", shareContent);
		this.editor.putString("shareType", "2");
		// Committed before the activity starts, so ShareActivity can read shareContent and
		// shareType.
		this.editor.commit();

		if (this.prefs.getBoolean("isTecentBinded", false)) {
			toShareMainActivity();
		} else {
			MessageHandler.getInstance().sendEmptyMessage(Constants.LOAD_QQWEIBO_SHARE);
		}
	}

	public final void xinlangShare(String shareContent) {
		this.editor.putString("shareContent", shareContent);
		this.editor.putString("shareType", "1");
		this.editor.commit();

		Oauth2AccessToken accessToken = AccessTokenKeeper2
				.readAccessToken(this.context);

		// readAccessToken never returns null, so the binding flag and the session check decide. A
		// token that was never saved comes back with expiry 0.
		if ((this.prefs.getBoolean("isXinlangBinded", false))
				&& (accessToken != null) && (accessToken.isSessionValid())) {
			toShareMainActivity();
		} else
			MessageHandler.getInstance().sendEmptyMessage(Constants.LOAD_WEIBO_SHARE);
	}
}
