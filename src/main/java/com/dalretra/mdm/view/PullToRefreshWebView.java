/*
 * Wraps a WebView in PullToRefreshBase gesture handling so a page can be pulled down at the top or
 * up at the bottom. Each constructor installs a PullToRefreshWebViewRefreshListener, which reports
 * pulls to page script, and a PullToRefreshWebViewChromeClient, which ignores load progress.
 * Public flags decide whether a pull may start and whether the page is told about it. onComplete
 * passes a status back to the base class when the refresh is done.
 */
package com.dalretra.mdm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalretra.mdm.model.PopoverVO;

/**
 * 支持下拉/上拉刷新的WebView容器
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView>{
	
	public PopoverVO popoverVO;
	/**
	 * The boolean flags default to false, so pulling and notifying stay off until a caller sets
	 * them. isAllowForPull is the master switch for both directions.
	 */
	public boolean isAllowForPull;        // 是否允许拉动
	public boolean isAllowForPullUp;      // 是否允许上拉
	public boolean isAllowForPullDown;    // 是否允许下拉
	/**
	 * The notify flags are read by PullToRefreshWebViewRefreshListener, not by this class.
	 */
	public boolean isAllowNotify;         // 是否允许通知
	public boolean isAllowNotifyUp;       // 是否允许上拉事件通知下层
	public boolean isAllowNotifyDown;     // 是否允许下拉事件通知下层
	
	private final OnRefreshListener defaultOnRefreshListener;
	private final WebChromeClient    defaultWebChromeClient;
	// =========================================================================
    // Constructor
    // =========================================================================
	public PullToRefreshWebView(Context context) {
        super(context);
        defaultOnRefreshListener = new PullToRefreshWebViewRefreshListener(this);
        defaultWebChromeClient   = new PullToRefreshWebViewChromeClient(this);
        this.setOnRefreshListener(defaultOnRefreshListener);
        // refreshableView is used only after super returns, so the chrome client is set on the
        // WebView that createRefreshableView built.
        refreshableView.setWebChromeClient(defaultWebChromeClient);
	}
	
	public PullToRefreshWebView(Context context, int mode) {
		super(context, mode);
		defaultOnRefreshListener = new PullToRefreshWebViewRefreshListener(this);
        defaultWebChromeClient   = new PullToRefreshWebViewChromeClient(this);
        this.setOnRefreshListener(defaultOnRefreshListener);
        refreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultOnRefreshListener = new PullToRefreshWebViewRefreshListener(this);
        defaultWebChromeClient   = new PullToRefreshWebViewChromeClient(this);
        this.setOnRefreshListener(defaultOnRefreshListener);
        refreshableView.setWebChromeClient(defaultWebChromeClient);
    }
	
	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}
	
	@Override
    protected boolean isReadyForPullDown() {
        // Both isAllowForPull and isAllowForPullDown must be true, and the page must be at its top
        // (scrollY 0). Otherwise the result is false and the pull is refused.
        return isAllowForPull && isAllowForPullDown ? refreshableView.getScrollY() == 0 : false;
    }
	
	/**
	 * The same master flag and direction flag rule applies here, using isAllowForPullUp.
	 */
	@Override
    protected boolean isReadyForPullUp() {
        // Ready once scrolled to the bottom: content 2000 px (content height times scale), view 800
        // means ready at scrollY 1200 or more; content shorter than the view is always ready.
        return isAllowForPull && isAllowForPullUp ? refreshableView.getScrollY() >= (refreshableView.getContentHeight() * refreshableView.getScale() - refreshableView.getHeight()) : false;
    }
	
	/**
	 * A page or caller ends a refresh here, and status is passed unchanged to onRefreshComplete.
	 */
	public void onComplete(String status) {
		super.onRefreshComplete(status);
    }
	
}
