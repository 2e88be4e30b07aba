/*
 * A single Handler that applies window and popover changes sent as Message objects: what 2 opens
 * or re-shows a popover, 3 runs script in a window's main, header or footer WebView, 4 closes a
 * popover, 5 runs script in a popover, and 6 moves or resizes one. Data comes as serializables in
 * the message bundle, or as msg.obj for closing. Every case works on the current page's popover
 * list and layout taken from TmbWindow. setContext must be called before a new popover is opened,
 * since its WebView is built with that context.
 */
package com.dalretra.mdm.component;

import android.content.Context;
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
 * WebView Handler，处理WebView各种消息
 */
public class WindowMsgHandler extends Handler {

    private static final String TAG = WindowMsgHandler.class.getSimpleName();
    private static WindowMsgHandler instance = null;
    private Context context;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first calls
     * getInstance, so that thread must have one.
     */
    private WindowMsgHandler() {
    }

    public static synchronized WindowMsgHandler getInstance() {
        if (instance == null) {
            instance = new WindowMsgHandler();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 2 : {
                handleOpenPopover(msg);
                break;
            }
            case 3:
                executeWindowJS(msg);
                break;
                
            case 4:
                closePopover(msg);
                break;
                
            case 5:{
                executePopoverJS(msg);
                break;
            }
            
            case 6:{
                updatePopoverPosition(msg);
                break;
            }
        }
    }

    /**
     * 打开Popover webView
     */
    private void handleOpenPopover(Message msg) {
        PopoverVO popoverVO = (PopoverVO)msg.getData().getSerializable("popoverData");
        //获取浮动容器名称
        String popoverName = popoverVO.name;
        //获取当前页面的浮动容器列表
        List<PopoverVO> popoverList = TmbWindow.getCurrentWebPage().getPopovers();

        PopoverVO existingPopoverVO = null;
        PullToRefreshWebView existingWebView = null;
        // Removes every popover view on the page from the layout. The one whose name matches keeps
        // JavaScript on and all others have it turned off; with duplicate names the last match
        // wins, and an empty name matches none, so a new popover is made.
        for (PopoverVO popVO : popoverList) {
            if (!TextUtils.isEmpty(popoverName) && popoverName.equals(popVO.name)) {
                existingWebView = popVO.pullToRefreshWebView;
                existingPopoverVO = popVO;
                existingWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
            } else {
                popVO.pullToRefreshWebView.getRefreshableView().getSettings().setJavaScriptEnabled(false);
            }
            TmbWindow.getCurrentPageLayout().removeView(popVO.pullToRefreshWebView);
        }

        RelativeLayout.LayoutParams mPopLayoutParams = null;
        // Popovers that did not match stay in the list but are no longer in the layout.
        if (existingPopoverVO == null) {
            PullToRefreshWebView pullToRefreshWebView = new PullToRefreshWebView(context, PullToRefreshWebView.MODE_BOTH);
            WebView popWebView = pullToRefreshWebView.getRefreshableView();
            // 处理参数列表和页面地址
            String popUrl = popoverVO.url;
            // Non-http URLs are first resolved through TmbWindow.generateUrlPath, and both kinds
            // then go through handleParamString.
            popUrl = StringUtil.handleParamString(StringUtil.isHttpUrl(popUrl) ? popoverVO.url : TmbWindow.generateUrlPath(popoverVO.url));
            LogUtil.d(TAG, "Current Window:" + TmbWindow.getCurrentWebPage().getName() + " open popover url " + popUrl + "]");
            LogUtil.d(TAG, "popover width=" + popoverVO.width + "\t popover height=" + popoverVO.height + "\t popover x=" + popoverVO.x
                    + "\t popover y=" + popoverVO.y);

            WebViewUtil.addJavascriptInterface(popWebView, context);
            WebViewUtil.propertySetting(popWebView, new DefaultWebViewClient(context));
            popWebView.loadUrl(popUrl);

            // 设置popver大小&位置
            mPopLayoutParams = new RelativeLayout.LayoutParams(popoverVO.width, popoverVO.height);
            mPopLayoutParams.topMargin = popoverVO.y;
            mPopLayoutParams.leftMargin = popoverVO.x;

            // 重新设置popover页面内容
            popoverVO.webView = popWebView;
            popoverVO.pullToRefreshWebView = pullToRefreshWebView;
            pullToRefreshWebView.popoverVO = popoverVO;
            // Appended to the end of the list and added to the layout last, so it is drawn on top.
            TmbWindow.getCurrentWebPage().getPopovers().add(popoverVO);
            TmbWindow.getCurrentPageLayout().addView(pullToRefreshWebView, mPopLayoutParams);
        } else {
            // Re-shows the existing popover with its stored geometry, which updatePopoverPosition
            // keeps current.
            mPopLayoutParams = new RelativeLayout.LayoutParams(existingPopoverVO.width, existingPopoverVO.height);
            mPopLayoutParams.topMargin = existingPopoverVO.y;
            mPopLayoutParams.leftMargin = existingPopoverVO.x;

            // Remove then add moves it to the end of the list, keeping list order in step with the
            // order it was added to the layout.
            TmbWindow.getCurrentWebPage().getPopovers().remove(existingPopoverVO);
            TmbWindow.getCurrentWebPage().getPopovers().add(existingPopoverVO);
            TmbWindow.getCurrentPageLayout().addView(existingWebView, mPopLayoutParams);
        }
    }

    /**
     * 执行WindowWebView Javascript代码，有三种情况：1、正常页面Body元素的内容，2、Header部分，3、Footer部分
     * 
     * @param msg
     */
    private void executeWindowJS(Message msg) {
        if (msg == null) {
            throw new IllegalArgumentException("Message can not be null");
        }
        WindowScriptVO windowScriptVO = (WindowScriptVO)msg.getData().getSerializable("windowScript");
        String windowName = windowScriptVO.windowName;
        String jsScriptStr = windowScriptVO.script;
        String inType = windowScriptVO.frame;
        WindowModel webPage = null;
        // 当inWindowName为空的时候，获取当前webView
        if (TextUtils.isEmpty(windowName)) {
            // An empty window name targets the current page; a name not in webViewMap leaves
            // nothing to run.
            webPage = TmbWindow.getCurrentWebPage();
        } else {
            webPage = TmbWindow.webViewMap.get(windowName);
        }
        if (webPage != null) {
            // Frame "0" is the main WebView, "1" the header and "2" the footer; any other value
            // runs nothing, and the script string goes to loadUrl unchanged.
            if ("0".equals(inType)) {
                webPage.getWebView().loadUrl(jsScriptStr);
            } else if ("1".equals(inType)) {
                if (webPage != null && webPage.getUpFrameWebView() != null) {
                    webPage.getUpFrameWebView().loadUrl(jsScriptStr);
                }
            } else if ("2".equals(inType)) {
                if (webPage != null && webPage.getDownFrameWebView() != null) {
                    webPage.getDownFrameWebView().loadUrl(jsScriptStr);
                }
            }
        }
    }

    public void executePopoverJS(Message msg) {
        if (msg == null) {
            throw new IllegalArgumentException("Popover Script Message Can not be null");
        }
        PopoverScriptVO popoverScriptVO = (PopoverScriptVO)msg.getData().getSerializable("popoverScript");
        String windowName = popoverScriptVO.windowName;
        String popoverName = popoverScriptVO.popoverName;
        String script = popoverScriptVO.script;
        // Finds the WebView by window and popover name; if none is found the script is dropped.
        WebView popWebView = TmbWindow.getPopover(windowName, popoverName);
        if (null != popWebView) {
            popWebView.loadUrl(script);
        }
    }

    public void closePopover(Message msg) {
        // The popover name comes from msg.obj, not the bundle; an unknown name returns without
        // change.
        String popoverName = (String)msg.obj;
        PopoverVO popoverVO = TmbWindow.getPopoverByWebPage(popoverName, TmbWindow.getCurrentWebPage());
        if (popoverVO == null) {
            return;
        }
        TmbWindow.getCurrentPageLayout().removeView(popoverVO.pullToRefreshWebView);
        TmbWindow.getCurrentWebPage().getPopovers().remove(popoverVO);
    }

    /**
     * 动态更新PopoverWebView大小属性
     * 
     * @param msg
     */
    private void updatePopoverPosition(Message msg) {
        // The incoming VO supplies only the name and new geometry; changes go onto the stored VO
        // so a later re-open uses them.
        PopoverVO popoverVOData = (PopoverVO)msg.getData().getSerializable("popoverData");
        PopoverVO popoverVO = TmbWindow.getPopoverByWebPage(popoverVOData.name, TmbWindow.getCurrentWebPage());
        if (popoverVO != null) {
            PullToRefreshWebView pullToRefreshWebView = popoverVO.pullToRefreshWebView;
            RelativeLayout.LayoutParams mPopLayoutParams = new RelativeLayout.LayoutParams(popoverVOData.width, popoverVOData.height);
            mPopLayoutParams.topMargin = popoverVOData.y;
            mPopLayoutParams.leftMargin = popoverVOData.x;
            popoverVO.x = popoverVOData.x;
            popoverVO.y = popoverVOData.y;
            popoverVO.width = popoverVOData.width;
            popoverVO.height = popoverVOData.height;
            
            // Writes the updated object back at its recorded index in the popover list.
            TmbWindow.getCurrentWebPage().getPopovers().set(popoverVO.index , popoverVO);
            
            // Applies the new size and margins to the view already in the layout without removing
            // it.
            TmbWindow.getCurrentPageLayout().updateViewLayout(pullToRefreshWebView, mPopLayoutParams);
        }
    }
}
