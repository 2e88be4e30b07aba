/*
 * Bridges web page requests to microblog account binding and text sharing. Binding state has two
 * parts: a boolean flag in the default shared preferences and a stored access token, and each
 * account's status check needs both before it reports bound. The bind methods post a message to
 * the shared message handler only when the account is not already bound. The status getters report
 * back by running a callback script in the current web view, with 1 or 0 as the result. Unbinding
 * clears the flag and shows a toast, and sharing is gated on a configured key and dispatched by
 * share type.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.weibo.utils.AccessTokenKeeper2;
import com.dalretra.mdm.weibo.utils.ShareHelper;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 微博的callback
 *
 */
public class WeiboCallback extends BaseCallback {

	/**
	 * Created once in the constructor and used by weiboShare for the two microblog share paths.
	 */
	private ShareHelper shareUtil;
	/**
	 * Default shared preferences holding the isTecentBinded and isXinlangBinded flags, which the
	 * status checks read and the unbind methods clear.
	 */
	private SharedPreferences prefs;

	/**
	 * 构造
	 */
	public WeiboCallback(Context context, WebView view) {
		super(context, view);
		shareUtil = new ShareHelper(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 短信分享 通过系统sms ui发送
	 * 
	 * @param content
	 */
	private void smsShare(String content) {
		// Hands the text to the system messaging UI through ACTION_VIEW with the sms_body extra
		// rather than sending it directly.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);
	}

	/**
	 * 绑定腾讯微博
	 */
	public void bindTecent() {
		// Posts BIND_TECENT only when not already bound, so repeated calls while bound do nothing.
		if(!getTecentStatus())
			MessageHandler.getInstance().sendEmptyMessage(Constants.BIND_TECENT);
	}

	/**
	 * 绑定新浪微博
	 */
	public void bindXinlang() {
		if(!getXinlangStatus())
			MessageHandler.getInstance().sendEmptyMessage(Constants.BIND_XINLANG);
	}

	/**
	 * 获取腾讯微博的绑定状态
	 */
	public void getTecentBindStatus() {
		boolean status = getTecentStatus();
		StringBuilder sb = new StringBuilder();

		// Produces a call such as prefix + "Weibo.cbTecentStatus(0, 2, 1)" when bound, ending in 0
		// when not; the first two arguments are fixed.
		sb.append(Constants.JS_OBJECT_PREFIX).append("Weibo.cbTecentStatus(")
				.append(0).append(", ").append(2).append(", ")
				.append(status ? 1 : 0).append(")");
		WebViewUtil.executeJS(sb.toString(), currentWebView);
	}

	/**
	 * 检查腾讯accesstoken是否有效
	 * 
	 * @return
	 */
	public boolean getTecentStatus() {
		String accessToken = com.tencent.weibo.sdk.android.api.util.Util
				.getSharePersistent(context, "ACCESS_TOKEN");

		// The flag defaults to false, so a stored token without the flag still counts as unbound.
		boolean bindTecent = prefs.getBoolean("isTecentBinded", false);

		// Only the token's presence is checked here, not its session validity.
		return bindTecent && accessToken != null;
	}

	/**
	 * 获取新浪微博的绑定状态
	 */
	public void getXinlangBindStatus() {
		boolean status = getXinlangStatus();

		StringBuilder sb = new StringBuilder();
		sb.append(Constants.JS_OBJECT_PREFIX).append("Weibo.cbXinlangStatus(")
				.append(0).append(", ").append(2).append(", ")
				.append(status ? 1 : 0).append(")");
		WebViewUtil.executeJS(sb.toString(), currentWebView);
	}

	/**
	 * 检查新浪accesstoken是否有效
	 * 
	 * @return
	 */
	public boolean getXinlangStatus() {
		Oauth2AccessToken accessToken = AccessTokenKeeper2
				.readAccessToken(context);

		boolean bindXinlang = prefs.getBoolean("isXinlangBinded", false);

		// Needs the flag, a readable token and isSessionValid, so an expired token reports unbound
		// even while the flag is set.
		return bindXinlang && accessToken != null
				&& accessToken.isSessionValid();
	}

	/**
	 * 取消绑定已经绑定的腾讯微博 已经绑定的
	 */
	public void unbindTecent() {
		// When nothing is bound, no preference is changed and no toast appears.
		if (getTecentStatus()) {
			// Only the flag is cleared and the stored token stays, but getTecentStatus then
			// returns false, so a later bindTecent posts the bind message again.
			prefs.edit().putBoolean("isTecentBinded", false).commit();
			ToastUtil.promptShortTime(context, ResourcesUtil
					.getStringResIndentifier("tecent_account_unbinded"));
		}
	}

	/**
	 * 取消绑定已经绑定的新浪微博 已经绑定的
	 */
	public void unbindXinlang() {
		if (getXinlangStatus()) {
			// Wipes every entry of the com_weibo_sdk_android preferences file before the flag is
			// cleared.
			SharedPreferences.Editor ed = context.getSharedPreferences("com_weibo_sdk_android",
					Context.MODE_APPEND).edit();
			ed.clear();
			ed.commit();

			prefs.edit().putBoolean("isXinlangBinded", false).commit();

			ToastUtil.promptShortTime(context, ResourcesUtil
					.getStringResIndentifier("xinlang_account_unbinded"));
		}
	}

	/**
	 * 微博分享
	 * 
	 * @param shareType
	 * @param text
	 */
	public void weiboShare(int shareType, String text) {
		// 判断是否有key配置
		String shareKey = PropertiesUtil.readValue("module_weibo_share_key");
		// A null or empty key disables all three share types, including SMS, which does not use
		// the key itself.
		if (!TextUtils.isEmpty(shareKey)) {
			// Share types matching no case are ignored silently.
			switch (shareType) {
			case Constants.XINLANG_SHARE:
				shareUtil.xinlangShare(text);
				break;
			case Constants.TECENT_SHARE:
                shareUtil.tecentShare(text);
				break;
			case Constants.SMS_SHARE:
				smsShare(text);
				break;
			}
		}
	}
}
