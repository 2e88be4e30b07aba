package com.dalretra.mdm.weibo.sso;

import android.content.Context;

/**
 * 腾讯微博SSO授权（通过腾讯微博客户端）
 * Stands in for the single sign-on through the Tencent Weibo client, which can't be had here:
 * authorize answers as it does when the client is not installed (onWeiBoNotInstalled), and the
 * caller then signs in through the web authorize page (OAuthV2WebViewActivity).
 */
public final class TecentSsoAuth {

	private static TecentAuthListener listener;

	/**
	 * 注册应用信息和授权回调（应用信息只有客户端用得到）
	 */
	public static void register(Context context, long appKey, String appSecret, TecentAuthListener authListener) {
		listener = authListener;
	}

	/**
	 * 开始授权，结果交给register的回调
	 */
	public static void authorize(Context context, String verifier) {
		listener.onWeiBoNotInstalled();
	}
}
