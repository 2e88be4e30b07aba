/*
 * Keeps navigation inside one WebView: a mailto: link is handed to an email app through a send
 * intent, and any other URL is loaded into the same view. After each page finishes, it calls a
 * JavaScript onload hook.
 */
package com.dalretra.mdm.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
	private Context mContext;

	public DefaultWebViewClient() {
		super();
	}

	public DefaultWebViewClient(Context context) {
		this();
		this.mContext = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// After the default handling, it loads javascript:window.pOnload(0), where p is
		// Constants.OBJECT_PREFIX.
		super.onPageFinished(view, url);
		// 执行系统OnLoad事件
		view.loadUrl("javascript:window." + Constants.OBJECT_PREFIX
				+ "Onload(0)");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Needs the Context constructor, because mContext is set only there. A link mailto:x
		// yields the address x in a one-element EXTRA_EMAIL array.
		if (url.startsWith("mailto:")) {
			String email = url.replaceFirst("mailto:", "");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.promptShortTime(
						mContext,
						ResourcesUtil
								.getStringResIndentifier("email_client_not_found"));
			}
		} else {
			view.loadUrl(url);
		}

		// Returning true tells the WebView this method handled the URL, so every other URL is
		// loaded by the explicit loadUrl call.
		return true;
	}

}
