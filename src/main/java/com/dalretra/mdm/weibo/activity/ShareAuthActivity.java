/*
 * Opens a WebView with JavaScript on and scroll bars hidden, and loads the URL given in the
 * weibo_login_url extra.
 */
package com.dalretra.mdm.weibo.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalretra.mdm.activity.BaseActivity;
import com.dalretra.mdm.util.ResourcesUtil;

public class ShareAuthActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutResIndentifier("share_webview"));
        webView = (WebView) findViewById(ResourcesUtil.getIDResIndentifier("share_webview"));
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // If the extra is absent, getStringExtra returns null, and that null is passed straight to
        // loadUrl.
        webView.loadUrl(getIntent().getStringExtra("weibo_login_url"));
    }

}
