/*
 * Entry screen: hands itself to the message handlers and WebView helpers, builds a full-screen
 * root layout with a welcome layer, and opens the root web window on index.html. The layouts and
 * extra JS object are static fields shared across the process. The back key goes to the current
 * web view's window manager and activity results go to the Weibo login handler.
 */
package com.dalretra.mdm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dalretra.mdm.component.WebViewMessageHandler;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * 程序入口：显示欢迎界面，然后打开根窗口（www/index.html）
 */
public class MDMActivity extends BaseActivity {

	/**
	 * 程序根布局，各窗口的布局依次加入其中
	 */
	public static RelativeLayout rootLayout;

	/**
	 * 欢迎界面布局，根窗口加载完成后移除
	 */
	public static RelativeLayout welcomeLayout;

	/**
	 * 另行注册到每个WebView上的JS对象及其名称（为空时不注册）
	 */
	public static Object extraJsObject;
	public static String extraJsObjectName;

	/**
	 * 新浪微博授权
	 */
	public Oauth2AccessToken mAccessToken;
	public SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers receive this activity and the screen density before the first window is
		// opened below.
		MessageHandler.getInstance().setContext(this);
		WebViewMessageHandler.getInstance().setContext(this);
		WebViewUtil.initMContext(this);
		WebViewUtil.initDensity(getResources().getDisplayMetrics().densityDpi);

		rootLayout = new RelativeLayout(this);
		welcomeLayout = new RelativeLayout(this);
		welcomeLayout.setBackgroundResource(ResourcesUtil.getDrawResIndentifier("start"));
		// Added first, so layouts added to rootLayout later draw on top of it.
		rootLayout.addView(welcomeLayout, Constants.RELATIVE_FULL_SCREEN_PARAMS);
		setContentView(rootLayout);

		new WebWindowManager(this).openWindow("root", "index.html", "0", 0, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed and passed on, so the default handling never finishes the
			// activity.
			new WebWindowManager(this, WebWindowManager.getCurrentWebView()).handleBackKey(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded only after a Weibo login has created ssoHandler; otherwise results are
		// ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
