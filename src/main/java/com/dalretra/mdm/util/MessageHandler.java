/*
 * Routes UI work onto one thread through a single shared Handler. Callers get the singleton with
 * getInstance, call setContext with the current activity, then send messages whose what code
 * handleMessage dispatches to a private action. The actions show or dismiss a custom dialog, a
 * progress dialog and alert dialogs, show toasts, and finish the activity. Others report a player
 * exit back to the page through WebViewUtil.executeJS, or start Tencent or Sina Weibo
 * authorization. Every action reads mContext, so setContext has to run before the first message is
 * handled.
 */
package com.dalretra.mdm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.view.MDMDialog;
import com.dalretra.mdm.weibo.WeiboAuthCallback;
import com.dalretra.mdm.weibo.activity.OAuthManager;
import com.dalretra.mdm.weibo.activity.OAuthV2WebViewActivity;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.dalretra.mdm.weibo.sso.TecentAuthListener;
import com.dalretra.mdm.weibo.sso.TecentAuthResult;
import com.dalretra.mdm.weibo.sso.TecentSsoAuth;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public class MessageHandler extends Handler {

	private static MessageHandler instance;
	
	/**
	 * 显示自定义对话框
	 */
	private MDMDialog mDialog;
	
	/**
	 * 进度对话框
	 */
	private ProgressDialog mProgressDialog;

	
	/**
	 * 主窗口上下文对象
	 */
	Context mContext;

	
	/**
	 * Private, so instances come only from getInstance. The implicit no-argument Handler
	 * constructor binds to the calling thread's Looper, so the first getInstance call fixes the
	 * thread that runs handleMessage.
	 */
	private MessageHandler() {
	}
	
	
	/**
	 * 关闭自定义对话框
	 */
	private void dismissDialog() {
		// Exceptions from isShowing or dismiss are printed and swallowed, so a failed dismissal
		// never escapes handleMessage.
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取单例
	 */
	public static synchronized MessageHandler getInstance() {
		if( instance == null ) {
			instance = new MessageHandler();
		}
		return instance;
	}
	
	/**
	 * Player退出封装当前播放地址和时间
	 * 
	 * @param msg
	 */
	private void playerExit(Message msg) {
		Bundle bundle = msg.getData();
		String playUrl = bundle.getString("player_url");
		String currentTime = bundle.getString("current_time");
		int videoPercent = bundle.getInt("video_percent");
		// The URL and time are escaped so that quotes or backslashes in them cannot break the
		// generated JS string. A null value is appended by generateJSON as the text null.
		String videoInfo = StringUtil.generateJSON(new String[] { "playUrl", "currentTime",
				"videoPercent" }, new String[] { escapeValue(playUrl), escapeValue(currentTime), videoPercent + "" });

		// For videoPercent 42 the call becomes Player.cbExit(0, 1,
		// '{"playUrl":"...","currentTime":"...","videoPercent":"42"}'), because generateJSON wraps
		// the object in single quotes as one JS string argument.
		String javaCallBack = "Player.cbExit(" + 0 + ", " + 1 + ", " + videoInfo + ")";
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + javaCallBack);
	}
	
	/**
	 * 转义拼接到JS语句中的字符串值
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeValue(String value) {
		// checkJsonStr returns null for empty input, so empty or null values are returned as they
		// are, which keeps an empty string empty.
		return TextUtils.isEmpty(value) ? value : StringUtil.checkJsonStr(value);
	}
	
	public static void sendCloseDialogMsg(){
		// Obtains and sends through the singleton, so the dismissal runs on the handler's thread
		// whatever thread calls this.
		Message msg = getInstance().obtainMessage();
		msg.what = Constants.CLOSE_DIALOG_MESSAGE;
		getInstance().sendMessage(msg);	
} 
	
	/**
	 * 消息处理机制
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case Constants.CLOSE_MDM_MESSAGE:
			((Activity) mContext).finish();
			break;
		case Constants.TOAST_INFO:
			ToastUtil.promptShortTime(mContext, (String) msg.obj);
			break;
		case Constants.OPEN_DIALOG_MESSAGE:
			showMDMDialog(msg);
			break;
		case Constants.CLOSE_DIALOG_MESSAGE:
			dismissDialog();
			break;
		case Constants.ALERT_DIALOG_MEESAGE:
			showAlertDialog(msg);
			break;
		case Constants.PLAYER_BACK_KEY_PROGRESSED:
			playerExit(msg);
			break;
		case Constants.LOAD_WEIBO_SHARE:
		// The share code and the bind code reach the same method, which branches on the passed
		// code once authorization finishes.
		case Constants.BIND_XINLANG:
			xinlangWeiboShare(msg.what);
			break;
		case Constants.LOAD_QQWEIBO_SHARE:
		case Constants.BIND_TECENT:
			tecentWeiboShare(msg.what);
			break;
		case Constants.SHOW_PAY_DIALOG:
			showProgressDialog();
			break;
		case Constants.DISMISS_PAY_DIALOG:
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * 显示MDM对话框
	 * 
	 * @param msg
	 */
	private void showMDMDialog(Message msg) {

		Bundle bundle = msg.getData();
		String type = bundle.getString("type");
		String message = bundle.getString("message");
		int duration = bundle.getInt("duration");

		try {
			// At most one custom dialog is kept: any dialog still showing is dismissed before the
			// new one replaces it in mDialog. A missing duration key reads as 0.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = new MDMDialog(mContext, type, message, duration);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示警告对话框
	 * 
	 * @param msg
	 */
	private void showAlertDialog(Message msg) {

		Bundle bundle = msg.getData();
		String title = bundle.getString("alert_title");
		String message = bundle.getString("alert_message");
		String buttonName = bundle.getString("alert_button");

		// The builder's dialog is not stored, so each alert message opens a separate dialog that
		// only its own button closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title).setMessage(message).setNegativeButton(buttonName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).show();
	}
	
	/**
	 * 显示进度对话框
	 */
	private void showProgressDialog() {
		// Built once per context and then reused. setContext clears it when the context changes,
		// so the next call builds one on the new context; a dialog already showing is left as it
		// is.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	/**
	 * 腾讯微博登录
	 */
	private void tecentWeiboShare(final int type) {

		String oauthVerifi = "";
		String consumerKey = PropertiesUtil.readValue("tecent_consumer_key");
		String consumerSecret = PropertiesUtil.readValue("tecent_consumer_secret");

		// The listener is registered before authorize is called, since the listener is what
		// receives the result. The consumer key from the properties file is parsed as a long.
		TecentSsoAuth.register(mContext, Long.valueOf(consumerKey).longValue(), consumerSecret, new TecentAuthListener() {
			@Override
			public void onAuthPassed(String name, TecentAuthResult mAuthResult) {
				OAuthManager.saveTokens(mContext, mAuthResult.accessToken, String.valueOf(mAuthResult.expiresIn), mAuthResult.openId);

				String result = OAuthManager.buildResponseData(mAuthResult.accessToken, String.valueOf(mAuthResult.expiresIn),
						mAuthResult.openId);

				// On a successful parse, LOAD_QQWEIBO_SHARE opens the share screen. Any other
				// code, as with BIND_TECENT, records isTecentBinded in the default shared
				// preferences and toasts a confirmation.
				if (OAuthManager.getInstance().parseResponse(result)) {
					if (Constants.LOAD_QQWEIBO_SHARE == type) {
						Intent intent = new Intent(mContext, ShareActivity.class);
						mContext.startActivity(intent);
					} else {
						PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isTecentBinded", true).commit();
						ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("tecent_account_binded"));
					}
				} else {
					ToastUtil.promptShortTime(mContext, ResourcesUtil.getStringResIndentifier("authentication_failure"));
				}
			}

			@Override
			public void onAuthFail(int result, String err) {
			}

			@Override
			public void onWeiBoNotInstalled() {
				// When the Weibo app is absent, authorization goes to the web view activity, which
				// receives the original code as tecentOprType.
				Intent intent = new Intent(mContext, OAuthV2WebViewActivity.class);
				intent.putExtra("tecentOprType", type);
				mContext.startActivity(intent);
			}

			@Override
			public void onWeiboVersionMisMatch() {
			}
		});

		TecentSsoAuth.authorize(mContext, oauthVerifi);
		
	}
	
	/**
	 * 新浪微博登录
	 */
	private void xinlangWeiboShare(final int type) {

		Weibo mWeibo = Weibo.getInstance(Constants.XINLANG_CONSUMER_KEY, Constants.XINLANG_REDIRECT_URL);
		MDMActivity activity =(MDMActivity)mContext;
		// The SsoHandler is stored on the activity rather than in a local, so it stays reachable
		// after this method returns. mContext must be an MDMActivity.
		activity.ssoHandler = new SsoHandler(activity, mWeibo);
		activity.ssoHandler.authorize(new WeiboAuthCallback(mContext, type));
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	public void setContext(Context context) {
		// Only the progress dialog is reset on a context change. mDialog keeps its old reference
		// until it is next replaced or dismissed.
		if (context != mContext) {
			mProgressDialog = null;
		}
		this.mContext = context;
	}
}
