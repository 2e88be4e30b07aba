/*
 * Applies messages to the popovers and web views tracked by WebWindowManager: showing or
 * re-showing a named popover, closing one, running script in a window frame or a popover, and
 * moving or resizing a popover. A popover lives in two places, the current window's popover list
 * and the current layout's child views, and each branch updates both. The singleton is built with
 * the no-argument Handler constructor, so it runs on the looper of the thread that first calls
 * getInstance. setContext must be called before a new popover is shown, because its view is
 * created from that context.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalretra.mdm.model.PopoverScriptVO;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowModel;
import com.dalretra.mdm.model.WindowScriptVO;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.view.PullToRefreshWebView;

import java.util.List;

/**
 * 
 * webView消息处理handler
 * 
 */
public class WebViewMessageHandler extends Handler {
	private static final String TAG = WebViewMessageHandler.class
			.getSimpleName();
	/**
	 * Created lazily by getInstance. The method is synchronized so that two threads cannot each
	 * build an instance.
	 */
	private static WebViewMessageHandler instance = null;
	private Context context;

	private WebViewMessageHandler() {
		super();
	}

	/**
	 * 单例模式
	 * 
	 * 
	 * @return
	 */
	public synchronized static WebViewMessageHandler getInstance() {
		if (instance == null) {
			instance = new WebViewMessageHandler();
		}

		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 显示popover
		case 2: {
			Bundle bundle = msg.getData();
			PopoverVO popoverVO = (PopoverVO) bundle
					.getSerializable("popoverData");

			final String popoverName = popoverVO.name;

			PopoverVO existPopoverVO = null;
			PullToRefreshWebView pullToRefreshWebView = null;
			List<PopoverVO> popoverVOs = WebWindowManager.getCurrentWindow()
					.getPopovers();

			// Every popover of the current window is detached from the layout here. JavaScript
			// stays enabled only on the one whose name matches. An empty name matches none, so all
			// are disabled and a new popover is built.
			for (PopoverVO popVO : popoverVOs) {
				if ( !TextUtils.isEmpty(popoverName) && popoverName.equals(popVO.name)) {
					existPopoverVO = popVO;
					pullToRefreshWebView = existPopoverVO.pullToRefreshWebView;
					// 只有目标popover启用javascript
					pullToRefreshWebView.getRefreshableView()
							.getSettings().setJavaScriptEnabled(true);
				} else {
					popVO.pullToRefreshWebView.getRefreshableView().getSettings()
							.setJavaScriptEnabled(false);
				}
				WebWindowManager.getCurrentLayout().removeView(
						popVO.pullToRefreshWebView);
			}

			if(existPopoverVO==null){
				pullToRefreshWebView = new PullToRefreshWebView(
						context, PullToRefreshWebView.MODE_BOTH);
				WebView mWebView = pullToRefreshWebView
						.getRefreshableView();

				String url = popoverVO.url;
				// A URL that is not HTTP is resolved through WebWindowManager before its parameter
				// string is processed.
				url = StringUtil.isHttpUrl(url) ? url : WebWindowManager
						.resolveUrl(url);
				url = StringUtil.handleParamString(url);
				
				
				LogUtil.d(TAG, "Current Window:"+WebWindowManager.getCurrentWindow().getName()+" open popover url " + url + "]");
				LogUtil.d(TAG,
						"popover width=" + popoverVO.width + "\t popover height="
								+ popoverVO.height + "\t popover x=" + popoverVO.x
								+ "\t popover y=" + popoverVO.y);

				WebViewUtil.addJavascriptInterface(mWebView, context);
				WebViewUtil.propertySetting(mWebView, new DefaultWebViewClient(
						context));

				final int width = popoverVO.width, height = popoverVO.height;
				final int x = popoverVO.x;
				final int y = popoverVO.y;

				mWebView.loadUrl(url);

				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
						width, height);

				rp.topMargin = y;
				rp.leftMargin = x;
				// Links the value object and its view in both directions. Lookups by name can then
				// reach the view, and the view can reach its data.
				popoverVO.webView = mWebView;
				popoverVO.pullToRefreshWebView = pullToRefreshWebView;
				pullToRefreshWebView.popoverVO = popoverVO;
				WebWindowManager.getCurrentWindow().getPopovers()
						.add(popoverVO);

				WebWindowManager.getCurrentLayout().addView(
						pullToRefreshWebView, rp);
			}else{
				// A popover that already exists keeps its stored size and position. The geometry
				// in the incoming message is not used in this branch.
				final int width = existPopoverVO.width, height = existPopoverVO.height;
				final int x = existPopoverVO.x;
				final int y = existPopoverVO.y;
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
						width, height);

				rp.topMargin = y;
				rp.leftMargin = x;
				
				// Removing and then adding moves the popover to the end of the window's list. Only
				// its view is added back to the layout, so the other popovers stay in the list but
				// are no longer shown.
				WebWindowManager.getCurrentWindow().getPopovers().remove(existPopoverVO);
				WebWindowManager.getCurrentWindow().getPopovers().add(existPopoverVO);
				
				WebWindowManager.getCurrentLayout().addView(
						pullToRefreshWebView, rp);
			}

			break;
		}

		// 关闭popover
		case 4: {
			// A name that is not found in the current window leaves everything unchanged.
			final String popoverName = (String) msg.obj;
			final WindowModel windowModel = WebWindowManager.getCurrentWindow();
			PopoverVO popover = WebWindowManager
					.findPopover(popoverName, windowModel);
			if (popover == null) {
				break;
			}
			WebWindowManager.getCurrentLayout().removeView(popover.pullToRefreshWebView);
			WebWindowManager.getCurrentWindow().getPopovers()
					.remove(popover);
			break;
		}

		// 在窗口中执行脚本
		case 3: {
			if (msg == null) {
				throw new IllegalArgumentException("Message can not be null");
			}
			Bundle bundle = msg.getData();
			final WindowScriptVO windowScriptVO = (WindowScriptVO) bundle
					.getSerializable("windowScript");
			final String wname = windowScriptVO.windowName;
			final String js = windowScriptVO.script;
			final String frame = windowScriptVO.frame;

			WindowModel windowModel = null;
			// An empty window name targets the current window. Otherwise the name is looked up in
			// windowMap, and an unknown name runs nothing.
			if (TextUtils.isEmpty(wname)) {
				windowModel =WebWindowManager.getCurrentWindow();
			} else {
				windowModel = (WindowModel) WebWindowManager.windowMap.get(wname);
			}

			if (windowModel != null) {
				// Frame "0" goes to getMainWebView, "1" to getUpFrameWebView and "2" to
				// getDownFrameWebView. Any other value runs nothing. The script string is passed
				// to loadUrl unchanged.
				if ("0".equals(frame)) {
					windowModel.getMainWebView().loadUrl(js);
				} else if ("1".equals(frame)) {
					if (windowModel != null && windowModel.getUpFrameWebView() != null) {
						windowModel.getUpFrameWebView().loadUrl(js);
					}
				} else if ("2".equals(frame)) {
					if (windowModel != null && windowModel.getDownFrameWebView() != null) {
						windowModel.getDownFrameWebView().loadUrl(js);
					}
				}
			}
			break;
		}
		// 在popover中执行脚本
		case 5: {
			if (msg == null) {
				throw new IllegalArgumentException(
						"Popover Script Message Can not be null");
			}
			Bundle bundle = msg.getData();
			final PopoverScriptVO popoverScriptVO = (PopoverScriptVO) bundle
					.getSerializable("popoverScript");
			final String pname = popoverScriptVO.popoverName;
			final String wname = popoverScriptVO.windowName;
			final String js = popoverScriptVO.script;

			// The web view is resolved from the window and popover names. If none is found, the
			// script is dropped.
			WebView webView = WebWindowManager.getWebView(wname, pname);
			if (webView != null) {
				webView.loadUrl(js);
			}
			break;
		}

		// 更新popover的位置和大小
		case 6: {
			Bundle bundle = msg.getData();
			final PopoverVO popoverVOData = (PopoverVO) bundle
					.getSerializable("popoverData");
			PopoverVO popoverVO = WebWindowManager.findPopover(
					popoverVOData.name, WebWindowManager.getCurrentWindow());

			if (popoverVO != null) {
				PullToRefreshWebView ptrWebView = popoverVO.pullToRefreshWebView;
				final int width = popoverVOData.width;
				final int height = popoverVOData.height;
				final int x = popoverVOData.x;
				final int y = popoverVOData.y;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						height);
				params.topMargin = y;
				params.leftMargin = x;

				// Copies the new geometry into the stored popover, so a later re-show through
				// message 2 places it with these values.
				popoverVO.x = popoverVOData.x;
				popoverVO.y = popoverVOData.y;
				popoverVO.width = popoverVOData.width;
				popoverVO.height = popoverVOData.height;

				// The popover's stored index is used as the list position that this entry is
				// written back to.
				WebWindowManager.getCurrentWindow().getPopovers()
						.set(popoverVO.index, popoverVO);
				WebWindowManager.getCurrentLayout().updateViewLayout(
						ptrWebView, params);
			}
			break;
		}

		default:
			break;
		}
	}
}
