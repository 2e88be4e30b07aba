/*
 * Sets up the app's WebViews and runs script in them. addJavascriptInterface exposes native
 * callback objects to page script under Constants.OBJECT_PREFIX names. setCommoanProperties and
 * initProperties apply settings, font size, focus handling and the WebViewClient. executeJS runs a
 * script on the UI thread in a given web view or the current one. initMContext sets mContext,
 * which initProperties and executeJS read, and initDensity sets mDensity, which picks the zoom, so
 * both should run before views are configured or scripts run.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.AlarmCallback;
import com.dalretra.mdm.callback.AudioCallback;
import com.dalretra.mdm.callback.BackgroundServiceCallback;
import com.dalretra.mdm.callback.BaiduMapCallback;
import com.dalretra.mdm.callback.CameraCallback;
import com.dalretra.mdm.callback.DeviceCallback;
import com.dalretra.mdm.callback.DownloaderMgrCallback;
import com.dalretra.mdm.callback.EmailCallback;
import com.dalretra.mdm.callback.FileMgrCallback;
import com.dalretra.mdm.callback.GameCallback;
import com.dalretra.mdm.callback.ImageBrowseCallback;
import com.dalretra.mdm.callback.LocationCallback;
import com.dalretra.mdm.callback.NetCallback;
import com.dalretra.mdm.callback.PhoneCallback;
import com.dalretra.mdm.callback.PlayerCallback;
import com.dalretra.mdm.callback.SMSCallback;
import com.dalretra.mdm.callback.ShakeCallback;
import com.dalretra.mdm.callback.ThirdDimensionCallback;
import com.dalretra.mdm.callback.TmbDateTimeCallback;
import com.dalretra.mdm.callback.TmbScannerCallback;
import com.dalretra.mdm.callback.UPPayCallback;
import com.dalretra.mdm.callback.UploaderMgrCallback;
import com.dalretra.mdm.callback.VideoCallback;
import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.callback.WeChatI;
import com.dalretra.mdm.callback.WechatInvocationHandler;
import com.dalretra.mdm.callback.WeiboCallback;
import com.dalretra.mdm.callback.WidgetCallback;
import com.dalretra.mdm.callback.WidgetOneCallback;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.callback.XmlHttpMgrCallback;
import com.dalretra.mdm.component.WebViewCallback;
import com.dalretra.mdm.component.WebWindowManager;

/**
* <p>类名：WebViewUtil.class</p>
* <p>说明：WebView组件相关操作工具类</p>
*/
public final class WebViewUtil {

	/**
	 * Set by initMContext. It supplies the database directory and the way onto the UI thread.
	 */
	private static Context mContext = null;
	
	/**
	 * Chosen from the screen density each time setCommoanProperties runs with a custom font size.
	 */
	private static WebSettings.ZoomDensity zoomDensity;

	private static final String TAG = WebViewUtil.class.getSimpleName();
	
	/**
	 * Screen density from initDensity, in DisplayMetrics density units. It stays 0 until set, and
	 * 0 falls to the default branch of the zoom choice.
	 */
	private static int mDensity;
	
	/**
	 * 加载JavaScript SDK 扩展类
	 * 
	 * @param webView
	 */
	public static void addJavascriptInterface(WebView webView, Context context) {
		
		// 3.0至4.1系统自带的JS对象可被页面反射执行任意代码，移除之
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}

		// An optional extra object configured on MDMActivity is registered first, under the same
		// prefix and its own name.
		if( MDMActivity.extraJsObject != null ) {
			webView.addJavascriptInterface(MDMActivity.extraJsObject, Constants.OBJECT_PREFIX + MDMActivity.extraJsObjectName);
		}
		
		// The Wechat object is a proxy built by WechatInvocationHandler around a WeChatCallback,
		// exposed through the WeChatI interface rather than through the callback class.
		WeChatI weChatI = (WeChatI) new WechatInvocationHandler(new WeChatCallback(context, webView), webView).getProxy();   
		
		// Apart from the Wechat proxy, each name below gets a freshly built callback. Window and
		// Log both get WindowCallback objects, and BaiduLocation and Location both get
		// LocationCallback objects.
		webView.addJavascriptInterface(new WindowCallback(context, webView),    Constants.OBJECT_PREFIX + "Window");
		webView.addJavascriptInterface(new WindowCallback(context, webView),    Constants.OBJECT_PREFIX + "Log");
		webView.addJavascriptInterface(new XmlHttpMgrCallback(context, webView),     Constants.OBJECT_PREFIX + "XmlHttpMgr");
		webView.addJavascriptInterface(new PhoneCallback(context, webView),          Constants.OBJECT_PREFIX + "Call");
		webView.addJavascriptInterface(new CameraCallback(context, webView),         Constants.OBJECT_PREFIX + "Camera");		
		webView.addJavascriptInterface(new DeviceCallback(context, webView),    Constants.OBJECT_PREFIX + "Device");
		webView.addJavascriptInterface(new ImageBrowseCallback(context, webView), Constants.OBJECT_PREFIX + "ImageBrowser");
		webView.addJavascriptInterface(new FileMgrCallback(context, webView),     Constants.OBJECT_PREFIX + "FileMgr");
		webView.addJavascriptInterface(new UploaderMgrCallback(context, webView),     Constants.OBJECT_PREFIX + "UploaderMgr");
		webView.addJavascriptInterface(new WidgetOneCallback(context, webView),     Constants.OBJECT_PREFIX + "WidgetOne");
		webView.addJavascriptInterface(new WidgetCallback(context, webView),     Constants.OBJECT_PREFIX + "Widget");
		webView.addJavascriptInterface(new UPPayCallback(context, webView),   Constants.OBJECT_PREFIX + "Pay");  
		webView.addJavascriptInterface(new WeiboCallback(context, webView),         Constants.OBJECT_PREFIX + "Weibo");
		webView.addJavascriptInterface(weChatI,         Constants.OBJECT_PREFIX + "Wechat");
		webView.addJavascriptInterface(new TmbDateTimeCallback(context, webView),         Constants.OBJECT_PREFIX + "DateTime");
		// Player gets only the context, not the web view.
		webView.addJavascriptInterface(new PlayerCallback(context),  Constants.OBJECT_PREFIX + "Player");
		webView.addJavascriptInterface(new TmbScannerCallback(context, webView),     Constants.OBJECT_PREFIX + "Scanner");
		webView.addJavascriptInterface(new SMSCallback(context, webView),     Constants.OBJECT_PREFIX + "SMS");
		webView.addJavascriptInterface(new NetCallback(context, webView),     Constants.OBJECT_PREFIX + "Net");
		webView.addJavascriptInterface(new BaiduMapCallback(context, webView),     Constants.OBJECT_PREFIX + "BaiduMap");
		webView.addJavascriptInterface(new LocationCallback(context, webView),     Constants.OBJECT_PREFIX + "BaiduLocation");
		webView.addJavascriptInterface(new LocationCallback(context, webView),     Constants.OBJECT_PREFIX + "Location");
		webView.addJavascriptInterface(new BackgroundServiceCallback(context, webView),     Constants.OBJECT_PREFIX + "BackgroundService");
		webView.addJavascriptInterface(new DownloaderMgrCallback(context, webView),     Constants.OBJECT_PREFIX + "DownloaderMgr");
		webView.addJavascriptInterface(new EmailCallback(context, webView),     Constants.OBJECT_PREFIX + "Email");
		webView.addJavascriptInterface(new AudioCallback(context, webView),     Constants.OBJECT_PREFIX + "Audio");
		webView.addJavascriptInterface(new VideoCallback(context, webView),     Constants.OBJECT_PREFIX + "Video");
		webView.addJavascriptInterface(new AlarmCallback(context, webView),     Constants.OBJECT_PREFIX + "Alarm");
		webView.addJavascriptInterface(new ShakeCallback(context, webView),      Constants.OBJECT_PREFIX + "Shake");
		webView.addJavascriptInterface(new ThirdDimensionCallback(context, webView),     Constants.OBJECT_PREFIX + "3D");
		webView.addJavascriptInterface(new GameCallback(context, webView),     Constants.OBJECT_PREFIX + "Game");
		webView.addJavascriptInterface(new WebViewCallback(context, webView),     Constants.OBJECT_PREFIX + "Sqlite");
		// A transparent background lets whatever lies behind the view show through until the page
		// paints.
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 在当前Webview中执行javascript语句
	 * 
	 * @param script
	 */
	public static void executeJS(final String script) {
		try {
			// Targets whichever view WebWindowManager reports as current. Any exception from the
			// lookup or the call is logged and dropped.
			executeJS(script, WebWindowManager.getCurrentWebView());
		} catch (Exception e) {
			LogUtil.e(TAG, "Current Window Executes JS occurs errors:" + e.toString());
		}
	}
	
	/**
	 * 执行JavaScript语句
	 * 在WebView的UI线程中执行javascript语句
	 * 
	 * @param script 待执行的JS语句
	 * @param webView 待执行谁的JS语句
	 */	
	public static void executeJS(final String script, final WebView webView) {
		try {
			// WebView calls belong on the UI thread, so the work is passed to ActivityUtil with
			// mContext, which initMContext must have set.
			ActivityUtil.runOnUIThread(mContext, new Runnable() {
	             public void run() {

	                 // Before KitKat the script runs as a javascript: URL. From KitKat on,
	                 // evaluateJavascript is used with a null callback, so any result is
	                 // discarded.
	                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	                     webView.loadUrl("javascript:" + script);
	                 } else {
	                    webView.evaluateJavascript(script, null);
	                 }     
	             }
	         });
            
		} catch (Exception e) {
			LogUtil.e(TAG, "Current Window Executes JS occurs errors:" + e.toString());
		}
	}
	
	public static void initDensity(int density) {
		mDensity = density;
	}
	
	/**
	 * 初始化Context上下文对象，供Setting使用
	 */
	public static void initMContext(Context context) {
		mContext = context;
	}

	/**
	 * 初始化WebView视图的参数
	 * 
	 * @param webSetting
	 */
	public static void initProperties(WebSettings webSetting) {
		
		// mContext is used below for the private database directory, so initMContext must have run
		// first. The app cache is capped at 1024 * 1024 * 5 = 5,242,880 bytes.
		webSetting.setJavaScriptEnabled(true);

		// 高级特性(为JS、CSS等本地存储提供空间)
		// 添加WebView提供的数据库
		webSetting.setDatabaseEnabled(true);
		
		// 添加DOM Storage
		webSetting.setDomStorageEnabled(true);
		
		// 是否开启插件支持
		webSetting.setPluginState(WebSettings.PluginState.ON);

		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置数据库文件存贮路径
		webSetting.setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());

		// 是否开启Cache机制
		webSetting.setAppCacheEnabled(true);

		// 设置Cache大小
		webSetting.setAppCacheMaxSize(1024 * 1024 * 5);	
	}
	
	public static void propertySetting(WebView webView, WebViewClient webViewClient) {
		// Applies the shared settings first, then the scrollbar and initial-scale setup.
		setCommoanProperties(webView, webViewClient);
		setNoScrollBar(webView);
	}
	
	public static void setCommoanProperties(WebView webView, WebViewClient webViewClient) {
		
		WebSettings webSetting = webView.getSettings();
		initProperties(webSetting);
        
		LogUtil.d(TAG,"Screen Density:" + mDensity);
		
		// 默认字号来自配置文件中的custom_font_size（缺失该值则不调整字号）
		String tmbFontSize = PropertiesUtil.readValue("custom_font_size");
		
		// Font and zoom change only when custom_font_size is present. The value must parse as an
		// integer, or parseInt throws.
		if (!TextUtils.isEmpty(tmbFontSize)) {
			// Only medium density maps to MEDIUM and low density to CLOSE. High, extra-high, TV
			// and any other value, including 0 before initDensity, map to FAR.
			switch (mDensity) {
				case DisplayMetrics.DENSITY_HIGH:
					zoomDensity = WebSettings.ZoomDensity.FAR;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					zoomDensity = WebSettings.ZoomDensity.MEDIUM;
					break;
				case DisplayMetrics.DENSITY_LOW:
					zoomDensity = WebSettings.ZoomDensity.CLOSE;
					break;		
				case DisplayMetrics.DENSITY_XHIGH:
					zoomDensity = WebSettings.ZoomDensity.FAR;
					break;
				case DisplayMetrics.DENSITY_TV:
					zoomDensity = WebSettings.ZoomDensity.FAR;
					break;
				default:
					zoomDensity = WebSettings.ZoomDensity.FAR;
			} 
			
			// For example, custom_font_size 16 on a low-density screen sets a default font size of
			// 16 and picks CLOSE.
			webSetting.setDefaultFontSize(Integer.parseInt(tmbFontSize));
			
			// The zoom default is applied only while the view's current scale differs from 1.0.
			if (1.0 != webView.getScale()) {
				webSetting.setDefaultZoom(zoomDensity);
			}
		}

		webView.requestFocus(View.FOCUS_DOWN);
		webView.requestFocus(View.FOCUS_UP);

		// 触摸时让WebView获取焦点
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!view.hasFocus()) {
						view.requestFocus();
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the WebView still handles the
				// touch as usual.
				return false;
			}
		});

		// 添加客户端支持
		webView.setWebViewClient(webViewClient);
	}
	
	/**
	 * 设置不显示WebView的ScrollBar
	 * 
	 * @param webView
	 */
	public static void setNoScrollBar(WebView webView) {
		// An initial scale of 100 means 100 percent, so the page opens unscaled. Scrollbars are
		// drawn over the content instead of taking layout space.
		webView.setInitialScale(100);
		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollbarOverlay(true);
	}
}
