/*
 * Keeps a stack of full-screen WebView pages inside MDMActivity.rootLayout and serves the page
 * scripts' requests for header and footer views, popovers, pull-to-refresh settings, animations,
 * key reporting and dialogs. Window names live in the static webViewStack, and each name maps in
 * webViewMap to a WindowModel holding that page's layout and WebView. The stack top is the current
 * page: getCurrentWebPage, getCurrentPageLayout and getCurrentWebView read it, and generateUrlPath
 * resolves relative URLs against it. open pushes a page and attaches its layout, while reLoad and
 * goBack pop pages and re-attach the one left on top. Popover, script and dialog requests become
 * Message objects sent to WindowMsgHandler or MessageHandler instead of being carried out here.
 */
package com.dalretra.mdm.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.model.PopoverScriptVO;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowModel;
import com.dalretra.mdm.model.WindowScriptVO;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.view.PullToRefreshWebView;

import java.io.File;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class TmbWindow {
	private static final String TAG = TmbWindow.class.getSimpleName();

	// 存储url参数
	public static String currentUrl = null;
	// 以窗口名为键创建或销毁的基于Html的View将存于WebViewMap中
	public static Map<String, WindowModel> webViewMap = new HashMap<String, WindowModel>();
	// 存于该堆栈中的string对象为窗口名，而不是window对应WebView中的url。
	public static Stack<String> webViewStack = new Stack<String>();
	/**
	 * Set by open to the window being opened; openSlibing compares it with the stack top before
	 * attaching a header or footer.
	 */
	public static String currentWindowName = "root";

	/**
	 * The WebView this instance was created for: the Onload/Onshow callbacks run in it, and the
	 * popover, bounce and animation methods act on its parent only when that parent is a
	 * PullToRefreshWebView.
	 */
	WebView currentWebView = null;
	Context context = null;

	/**
	 * Layout that was on top when open started; it is removed from rootLayout once the new page
	 * shows, and when it is null (first page) the welcome layout is removed instead.
	 */
	private RelativeLayout oldPageLayout = null; // 老的页面布局

	// 用于保存aclient:/header对应的HtmlView
	private WebView headerWebView = null;
	// 用于保存aclient:/footer对应的HtmlView
	private WebView footerWebView = null;
	
	/**
	 * Created by beginAnimition, filled by makeTranslation and makeScale, started by
	 * commitAnimition; most of those methods dereference it, so beginAnimition must be called
	 * first.
	 */
	private AnimationSet animationSet = null;

	public TmbWindow(Context context) {
		this.context = context;
	}
	public TmbWindow(Context context, WebView currentWebView) {
		this.context = context;
		this.currentWebView = currentWebView;
	}

	/**
	 * Static, so the one-second open throttle applies across all instances.
	 */
	private static long lastOpenTime = 0;
	/**
	 * Builds a WindowModel for the new page, resolves its URL, creates and configures a WebView
	 * inside a new RelativeLayout, adds it to rootLayout and pushes the name, so the new page
	 * becomes what getCurrentWebPage returns.
	 */
	public void open(final String inWndName, int inDataType, final String wwwUrl,
			final String inAniID, final int inWidth, final int inHeight, int inFlag, final int duration) {

		long now = System.currentTimeMillis();

		// Calls less than 1000 ms after the previous call are ignored, e.g. calls at 0 ms and 600
		// ms open only the first window.
		if (now - lastOpenTime > 1000L) {

			if (TextUtils.isEmpty(wwwUrl)) {
				return;
			}
			// 打开的窗口已经位于栈顶，则直接返回。
			if (!webViewStack.isEmpty()
					&& inWndName.equals(webViewStack.peek())) {
				LogUtil.d(TAG, "\u6253\u5f00\u7684\u7a97\u53e3\u5df2\u7ecf\u4f4d\u4e8e\u6808\u9876\uff0c\u5219\u76f4\u63a5xu\u8fd4\u56de");
				return;
			}
			// Dismisses any open toast or dialog before the page changes.
			MessageHandler.sendCloseDialogMsg();

			currentWindowName = inWndName;

			// inAniID must be numeric text; it is parsed here and again in onPageFinished.
			final WindowModel webPage = new WindowModel(inWndName,
					wwwUrl, Integer.parseInt(inAniID), inWidth, inHeight,duration);
			// Clears any back/menu key reporting set by setReportKey for the page being covered.
			Constants.KEY_FLAG = 0;

			boolean isHttp = StringUtil.isHttpUrl(wwwUrl);
			// http URLs are used as given; anything else is resolved by generateUrlPath against
			// the page still on top, so this must run before the new name is pushed.
			String url = isHttp ? wwwUrl : generateUrlPath(wwwUrl);

			url = StringUtil.handleParamString(url);
			webPage.setAbsoluteUrl(url);
			LogUtil.d(TAG, "Window Name: [" + inWndName + "] Window Absolute URL："+ "[" + url + "]");

			// Read before the push, so this is the page being covered, or null when the stack is
			// empty.
			oldPageLayout = getCurrentPageLayout();
			if (null != oldPageLayout) {
				// The covered page's scripts stay off until reLoad brings it back to the top and
				// turns them on again.
				getCurrentWebView().getSettings().setJavaScriptEnabled(false);
				
				// The name is somewhere below the top, since the top case returned earlier; e.g.
				// stack [root, a, b] and open("a"): handleExistence pops b and a, leaving [root],
				// and the push below gives [root, a], so the name is never listed twice.
				if (TmbWindow.isWebViewExists(currentWindowName)) {
					handleExistence();
				}
			}

			WebView webView = new WebView(context);
			// Local pages stay hidden until onPageFinished reveals and animates them; http pages
			// show at once.
			webView.setVisibility(isHttp ? View.VISIBLE : View.GONE);
			// 加载动画时是否播放进入动画，默认不需要进入动画
			String indexNeedsAni = PropertiesUtil.readValue("load_index_needs_animation");
			// http pages get the plain client; local pages get a subclass that reveals the view,
			// plays the entry animation and removes the covered layout.
			WebViewUtil.propertySetting(webView,isHttp ? new DefaultWebViewClient(context) : new DefaultWebViewClient(context){
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							LogUtil.d(TmbWindow.TAG, "url:" + url + "\t\u4e3b\u7a97\u53e3\u52a0\u8f7d\u5b8c\u6210");
							view.setVisibility(View.VISIBLE);
							
							int animationId = Integer.parseInt(inAniID);
							
							Animation animation = AnimationUtils.loadAnimation(TmbWindow.this.context, ResourcesUtil.getAnimResIndentifier(TmbWindow.getAniByID(animationId)));
							animation.setFillAfter(true);
							// A duration of 0 falls back to 250 ms.
							animation.setDuration(duration == 0 ? 250L : duration);
							animation.setDetachWallpaper(true);
				            animation.setAnimationListener(new Animation.AnimationListener() {
				                @Override
				                public void onAnimationStart(Animation animation) {
				                }
				                @Override
				                public void onAnimationRepeat(Animation animation) {
				                }
				                @Override
				                public void onAnimationEnd(Animation animation) {
				                	// Runs after the entry animation, so the covered page stays
				                	// visible beneath the sliding page until it finishes.
				                	MDMActivity.rootLayout.removeView(TmbWindow.this.oldPageLayout == null ? MDMActivity.welcomeLayout : TmbWindow.this.oldPageLayout);
				                }
				            });

							// When the first page loads and the property is not "true", the
							// welcome layout is dropped at once with no animation.
							if (null == TmbWindow.this.oldPageLayout  && !"true".equals(indexNeedsAni)) {   // 启动首页时顶置一个layout
								MDMActivity.rootLayout.removeView(MDMActivity.welcomeLayout);
							} else {
								view.setAnimation(animation);
							}
						}
			});
			

			{
				WebViewUtil.addJavascriptInterface(webView, context);

				webView.loadUrl(url);
				
				if (null != webView && null != webView.getParent()) {
					((RelativeLayout) webView.getParent()).removeView(webView);
				}
				RelativeLayout pageLayout = new RelativeLayout(context);
				pageLayout.addView(webView, Constants.RELATIVE_FULL_SCREEN_PARAMS);

				webPage.setWebView(webView);
				webPage.setLayout(pageLayout);

				// http pages never reach the animated onPageFinished above, so the covered layout
				// is removed here instead.
				if (isHttp) {
					MDMActivity.rootLayout.removeView(null == oldPageLayout ? MDMActivity.welcomeLayout : oldPageLayout);
				}
				MDMActivity.rootLayout.addView(pageLayout, Constants.LINEAR_FULL_SCREEN_PARAMS);
				// Map entry and push together make this page the stack top for every getCurrent*
				// method.
				TmbWindow.webViewMap.put(currentWindowName, webPage);
				webViewStack.push(currentWindowName);

				LogUtil.d(TAG, "Current Window Stack:" + webViewStack);
			}

		}
		// Updated on every call, rejected ones included, so repeated calls less than a second
		// apart keep being ignored.
		lastOpenTime = now;

	}
	
	/**
	 * Maps the Constants animation IDs to anim resource names; any unknown ID gets the
	 * right-to-left slide.
	 */
	public static String getAniByID(int aniID) {
		String aniRes = null;
		switch (aniID) {
		case Constants.ANI_LEFT_TO_RIGHT_MOVEIN:// 从左侧边缘盖住当前视图
			aniRes = "translate_left_to_right_movein";
			break;
		case Constants.ANI_RIGHT_TO_LEFT_MOVEIN:// 从右侧边缘盖住当前视图
			aniRes = "translate_right_to_left_movein";
			break;
		case Constants.ANI_TOP_TO_BOTTOM_MOVEIN:// 从顶部边缘盖住当前视图
			aniRes = "translate_top_to_bottom_movein";
			break;
		case Constants.ANI_BOTTOM_TO_TOP_MOVEIN:// 从底部边缘盖住当前视图
			aniRes = "translate_bottom_to_top_movein";
			break;
		default:// 从右侧边缘盖住当前视图
			aniRes = "translate_right_to_left_movein";
			break;
		}
		return aniRes;
	}

	/**
	 * Pops names from the top down, dropping each from webViewMap, and stops after popping the
	 * entry equal to currentWindowName, so that entry and everything above it are gone.
	 */
	private void handleExistence() {
		int indexOfWebViewStack = webViewStack.size() - 1;
		for (int i = indexOfWebViewStack; i >= 0; i--) {
			if (currentWindowName.equals(webViewStack.get(i))) {
				webViewMap.remove(webViewStack.peek());
				webViewStack.pop();
				break;
			} else {
				webViewMap.remove(webViewStack.get(i));
				webViewStack.pop();
			}
		}
	}

	/**
	 * inType "1" creates a header aligned to the top of the current page layout and "2" a footer
	 * aligned to the bottom, each inHeight pixels tall; their HTML is the file at inUrl followed
	 * by inData, and when loading finishes window.<prefix>Onload(inType) runs in currentWebView.
	 */
	public void openSlibing(final String inType, String inDataType,final String inUrl, String inData, int inWidth, int inHeight) {

		if (null != getCurrentWebPage()) { // 不应该从INDEX直接调用aClient:OpenSlibling()
			if ("1".equals(inType)) {
				headerWebView = new WebView(this.context);
				headerWebView.setBackgroundColor(Color.TRANSPARENT);
			} else if ("2".equals(inType)) {
				footerWebView = new WebView(this.context);
				footerWebView.setBackgroundColor(Color.TRANSPARENT);
			}

			WebViewUtil.propertySetting("1".equals(inType) ? headerWebView : footerWebView, new DefaultWebViewClient(this.context){

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							String onloadJS = "javascript:window." + Constants.OBJECT_PREFIX + "Onload(" + inType + ")";
							WebViewUtil.executeJS(onloadJS, TmbWindow.this.currentWebView);
						}
			});
			WebViewUtil.addJavascriptInterface("1".equals(inType) ? headerWebView: footerWebView, this.context);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, inHeight);
			layoutParams.addRule(
					"1".equals(inType) ? RelativeLayout.ALIGN_PARENT_TOP
							: RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);

			// Resolved against the current stack top, the same way open resolves local URLs.
			String actualAbsoluteUrl = generateUrlPath(inUrl);
			String html = generateHtmlContent( inData, actualAbsoluteUrl);

			// Attaches the view only when the stack top is the window most recently opened through
			// open.
			if (currentWindowName.equals(getCurrentWebPage().getName())) {
				if ("1".equals(inType)) {
					headerWebView.loadDataWithBaseURL(actualAbsoluteUrl.substring(0, actualAbsoluteUrl.lastIndexOf("/") + 1), html, "text/html", "UTF-8", null);
					getCurrentPageLayout().addView(headerWebView, layoutParams);
					getCurrentWebPage().setFirstWebView(headerWebView);
				} else if ("2".equals(inType)) {
					footerWebView.loadDataWithBaseURL(actualAbsoluteUrl.substring(0, actualAbsoluteUrl.lastIndexOf("/") + 1), html, "text/html", "UTF-8", null);
					getCurrentPageLayout().addView(footerWebView, layoutParams);
					getCurrentWebPage().setSecondWebView(footerWebView);
				}
				// Stores the updated WindowModel back under the stack-top name.
				TmbWindow.webViewMap.put(webViewStack.lastElement(), this.getCurrentWebPage());
			}

		}

	}

	private String generateHtmlContent(String inData, String actualAbsoluteUrl) {

		String html = null;
		String wwwAbsoluteUrl = actualAbsoluteUrl.substring(("file://" + Constants.WWW_DIRECTORY).length());

		String readResult = null;
		if (Constants.WWW_DIRECTORY.equals("/android_asset/")) {
			readResult = FileUtils.getFromAssets(wwwAbsoluteUrl, this.context);
		} else {
			readResult = FileUtils.getFromSDcard(Constants.WWW_DIRECTORY + wwwAbsoluteUrl);
		}
		html = readResult + inData + "</body></html>";

		return html;
	}

	/**
	 * The matching view must already exist from openSlibing; afterwards
	 * window.<prefix>Onshow(inType) runs in currentWebView.
	 */
	public void showSlibing(String inType) {
		if ("1".equals(inType)) {
			headerWebView.setVisibility(View.VISIBLE);
		}
		if ("2".equals(inType)) {
			footerWebView.setVisibility(View.VISIBLE);
		}
		String windowOnShowScript = "javascript:window." + Constants.OBJECT_PREFIX + "Onshow(" + inType + ")";
		WebViewUtil.executeJS(windowOnShowScript, currentWebView);

	}

    /**
     * Sends message 2 carrying a PopoverVO under "popoverData"; WindowMsgHandler creates the
     * popover.
     */
    public void openPopover(String inPopName, String inDataType, String url,String data, int x, int y, int width, int height, int opaque, String fixedOn) {
    	
        Message openPopoverMsg = WindowMsgHandler.getInstance().obtainMessage();
    	openPopoverMsg.what = 2;
    	Bundle popoverData = new Bundle();
    	PopoverVO popoverVO = new PopoverVO(inPopName, inDataType, url, data, x, y, width, height, opaque, fixedOn);
    	popoverData.putSerializable("popoverData", popoverVO);
    	openPopoverMsg.setData(popoverData);
		WindowMsgHandler.getInstance().sendMessage(openPopoverMsg);

    }
    
    /**
     * Sends message 4 with the popover name in obj.
     */
    public void closePopover(String inPopName) {
		Message closePopoverMsg = WindowMsgHandler.getInstance().obtainMessage();
		closePopoverMsg.what = 4;
		closePopoverMsg.obj = inPopName;
		WindowMsgHandler.getInstance().sendMessage(closePopoverMsg);
	}

	public static String generateUrlPath(final String url) {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("Url\u53c2\u6570\u4e0d\u5408\u6cd5:" + url);
		}
		String actualAbsoluteUrl = "";
		if (url.startsWith(SDCardUtil.getSDCardDir())) {// SDCARD
			actualAbsoluteUrl = "file://" + url;
		} else {   // ANDROID_ASSETS
			WindowModel currentWebPage = getCurrentWebPage();
			// With no page on the stack the index page is returned whatever url says.
			if (null == currentWebPage) {//index
				actualAbsoluteUrl = "file://" + Constants.WWW_DIRECTORY + "www/index.html";
			} else { 
				String curUrl = currentWebPage.getAbsoluteUrl();
				if(-1 == url.indexOf("../")){
					if (url.startsWith(File.separator)) { // openwindow(/xxx/yyy/xxx.html)
						actualAbsoluteUrl = "file://" + Constants.WWW_DIRECTORY + "www" + url;
					} else {  //OPENWINDOW(XXX/YYY/XXX.HTML)
						// Otherwise it is taken from the current page's directory, e.g. current
						// .../www/x/y.html and z.html give .../www/x/z.html.
						String curDir = curUrl.substring(0, curUrl.lastIndexOf(File.separator));
						actualAbsoluteUrl = curDir + File.separator+url;
					}
				}else{
					curUrl = curUrl.substring(curUrl.indexOf("www"));
					String[] urlDirs = url.split("\\.\\./");
					String[] curUrlDirs = curUrl.split(File.separator);
				 
					int actualDirs = urlDirs.length - 1; //实际需要切换到多少层级
					StringBuffer actualDirectory = new StringBuffer();
					for(int i=0; i< curUrlDirs.length-1-actualDirs; i++){
						actualDirectory.append(curUrlDirs[i]).append(File.separator);
					}
					actualDirectory.append(urlDirs[urlDirs.length-1]);
					actualAbsoluteUrl = "file://" + Constants.WWW_DIRECTORY + actualDirectory.toString();
				}
			}
		}
		return actualAbsoluteUrl;
	}

	/**
	 * True for a name anywhere in the stack, not only on top.
	 */
	public static boolean isWebViewExists(String windowName) {
		return webViewStack.indexOf(windowName) != -1;
	}

	public static WindowModel getWebPageByName(String windowName) {
		return webViewMap.get(windowName);
	}

	public void close() {
		this.goBack();
	}

	/**
	 * An empty name asks the user whether to exit; any other name goes to reLoad.
	 */
	public void goBackTo(String windowName) {

		LogUtil.d(TAG, "Before Back:" + webViewStack);

		if (TextUtils.isEmpty(windowName)) { // 窗口名为空时弹框提示退出应用
			exitAppWithDialog();
		} else {
			LogUtil.d(TAG, "windowName:" + windowName);
			this.reLoad(windowName);
		}

	}

	/**
	 * Closes the app at once, with no confirmation dialog.
	 */
	public void exitApp() {
		MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
	}

	public void exitAppWithDialog() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this.context).setTitle(this.context.getString(ResourcesUtil.getStringResIndentifier("exit_dialog")));

		exitDialog.setPositiveButton(this.context.getString(ResourcesUtil.getStringResIndentifier("exit_dialog_ok")), new ExitConfirmListener(this))
				.setNegativeButton(this.context.getString(ResourcesUtil.getStringResIndentifier("exit_dialog_cancel")), new ExitCancelListener(this));
		exitDialog.show();
	}

	/**
	 * Sends message 4 to MessageHandler with a Boolean in obj that is true when more than one page
	 * is stacked.
	 */
	public static void sendBackMessage() {
		Message backMessage = MessageHandler.getInstance().obtainMessage();
		backMessage.what = 4;
		backMessage.obj = webViewStack.size() > 1;
		MessageHandler.getInstance().sendMessage(backMessage);
	}

	/**
	 * Does nothing when the name is empty, when it is "root" and root is the only page, or when
	 * the name is not stacked; otherwise it removes the current layout, pops every page above
	 * windowName, and re-attaches the new top with its scripts re-enabled.
	 */
	public void reLoad(String windowName) {
		if (!(TextUtils.isEmpty(windowName)
				|| ("root".equals(windowName) && 1 == webViewStack.size())
				|| !isWebViewExists(windowName))) {

			LogUtil.d(TAG, "Pop of the stack：" + windowName);

			RelativeLayout pageLayout = this.getCurrentPageLayout();
			MDMActivity.rootLayout.removeView(pageLayout);

			int forTimes;
			try {
				int index = webViewStack.indexOf(windowName);
				forTimes = webViewStack.size() - index - 1;
				// Naming the top window itself pops that one page: with stack [root, a, b],
				// reLoad("a") pops b (3-1-1 = 1) and reLoad("b") also pops b (0 becomes 1), both
				// leaving [root, a].
				forTimes = forTimes == 0 ? 1 : forTimes;
			} catch (Exception e) {
				LogUtil.e(TAG, "reload window name:" + windowName + "occurs exceptions:" + e.toString());
				return;
			}
			for (int i = 0; i < forTimes; i++) {
				webViewMap.remove(webViewStack.pop());
			}

			LogUtil.d(TAG, "After Pop, stack window:" + webViewStack);

			pageLayout = this.getCurrentPageLayout();
			this.getCurrentWebView().getSettings().setJavaScriptEnabled(true);
			// The resumed page starts with no key reporting, as after open.
			Constants.KEY_FLAG = 0;

			WebViewUtil.executeJS("javascript:onResume()");
			// The resumed layout may still be attached under the popped one; detaching it first
			// lets addView put it on top without an already-has-parent error.
			if (null != pageLayout && null != pageLayout.getParent()) {
				((RelativeLayout) pageLayout.getParent()).removeView(pageLayout);
			}
			MDMActivity.rootLayout.addView(pageLayout);
		}
	}

	/**
	 * With one page or none the app is closed; otherwise the top page is popped through reLoad.
	 */
	public void goBack() {
		LogUtil.d(TAG,"Current Window stack: " + webViewStack);
		if (webViewStack.size() <= 1) {
			MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
		} else {
			this.reLoad(webViewStack.lastElement());
		}
	}

	/**
	 * With pages to pop this goes back; on the last page an empty loadUrl shows the exit dialog
	 * and a non-empty one closes the app directly.
	 */
	public void keyBack(String loadUrl) {
		if (TmbWindow.webViewStack.size() > 1) {
			this.goBack();
		} else { // android标准返回键，首页OnekeyBack回调不为空则调用。否则弹框提示
			if (TextUtils.isEmpty(loadUrl)) {
				this.exitAppWithDialog();
			} else {
				MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
			}
		}
	}

	public void goForward() {
		if (webViewStack.size() < 1) {
			return;
		}
	}

	/**
	 * (0,1) sets KEY_FLAG 1 and returns KEYCODE_BACK, (1,1) sets 2 and returns KEYCODE_MENU, and
	 * any inEnable of 0 sets 0; every case except the first two returns -1, and other values leave
	 * KEY_FLAG unchanged.
	 */
	public int setReportKey(int inKeyCode, int inEnable) {

		LogUtil.d(TAG, "Page set report key, keyCode:" + inKeyCode);

		int prevKeyCode = -1;

		if (0 == inKeyCode && 1 == inEnable) { // Back
			Constants.KEY_FLAG = 1;
			prevKeyCode = KeyEvent.KEYCODE_BACK;
		} else if (1 == inKeyCode && 1 == inEnable) { // Menu
			Constants.KEY_FLAG = 2;
			prevKeyCode = KeyEvent.KEYCODE_MENU;
		} else {
			if (0 == inEnable) {
				Constants.KEY_FLAG = 0;
			}
		}
		return prevKeyCode;
	}

	// /////////////////////////////////tmbwindow.popover//////////////////////////
	public void bringToFront() {
		// Only popovers sit inside a PullToRefreshWebView; page windows sit in a RelativeLayout,
		// so for them nothing happens.
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			popover.bringToFront();
		}
	}

	public void beginAnimition() {
		
		// Replaces any earlier set; children share the set's interpolator, with 250 ms and no
		// repeat as defaults.
		animationSet = new AnimationSet(true);
		animationSet.setDuration(250);
		animationSet.setRepeatCount(0);
	}

	public void setAnimitionDelay(long inDelay) {
		animationSet.setStartOffset(inDelay);
	}

	public void setAnimitionDuration(long inDuration) {
		// Negative durations are ignored and the previous value stays.
		if (inDuration >= 0) {
			animationSet.setDuration(inDuration);
		}
	}

	public void setAnimitionRepeatCount(int inCount) {
		animationSet.setRepeatCount(inCount);
	}

	public void setAnimitionAutoReverse(int inReverse) {
		// Has an effect only after a repeat count above 0 has been set: 1 keeps the start state,
		// any other value keeps the end state.
		if (animationSet.getRepeatCount() > 0) {
			if (1 == inReverse) {
				animationSet.setFillBefore(true);
			} else {
				animationSet.setFillAfter(true);
			}
		}
	}
	
	public void makeTranslation(int inToX, int inToY, int inToZ) {
	
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView && null != animationSet) {
			// Deltas are absolute pixels from the view's current position.
			Animation translateAnimation = new TranslateAnimation(
					0, inToX,
					0, inToY);
			animationSet.addAnimation(translateAnimation);
		}
	}

	public void makeScale(float inToX, float inToY, float inToZ) {
		// Scales from full size to inToX/inToY about the view's top-left corner.
		Animation scaleAnimation = new ScaleAnimation(1.0f, inToX, 1.0f, inToY);
		animationSet.addAnimation(scaleAnimation);
	}

	public void makeRotate(int inDegrees, int inX, int inY, int inZ) {
		// 未实现
	}

	public void makeAlpha(float inAlpha) {
		// 未实现
	}

	public void commitAnimition() {

		ViewParent viewParent = currentWebView.getParent();
		// Starts the accumulated set on the popover container, not on the WebView itself.
		if (viewParent instanceof PullToRefreshWebView && null != animationSet) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			popover.startAnimation(animationSet);
		}
	}
	
	/**
	 * Sends message 6 with the new frame in a PopoverVO under "popoverData".
	 */
	public void setPopoverFrame(String inPopName, int inX, int inY, int inWidth,
			int inHeight) {
		Message popoverFrameMsg = WindowMsgHandler.getInstance()
				.obtainMessage();
		popoverFrameMsg.what = 6;
		Bundle popoverData = new Bundle();
		PopoverVO popoverVO = new PopoverVO(inPopName, inX, inY, inWidth, inHeight);
		popoverData.putSerializable("popoverData", popoverVO);
		popoverFrameMsg.setData(popoverData);
		WindowMsgHandler.getInstance().sendMessage(popoverFrameMsg);
	}

	public void historyBack(String windowName, String popName) {
		// An empty windowName means the current page; an empty popName or an unknown windowName
		// throws IllegalArgumentException from getPopoverByWebPage, while an unknown popName just
		// does nothing.
		WebView popover = getPopover(windowName, popName);
		if (null != popover && popover.canGoBack()) {
			popover.goBack();
		}
	}

	public void historyForward(String windowName, String popName) {
		WebView popover = getPopover(windowName, popName);
		if (null != popover && popover.canGoForward()) {
			popover.goForward();
		}
	}

	public void setBounce(String opId) {
		// Only "1" enables pulling; other values leave the current setting unchanged.
		if("1".equals(opId)){
			ViewParent viewParent = currentWebView.getParent();
			if (viewParent instanceof PullToRefreshWebView) {
				PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
				popover.isAllowForPull=true;
			}
		}
	}
	// ////////////////tmbwindow.bounceview/////////////////////
	/**
	 * @param inType	（number）回弹动作类型 0：下拉回弹； 1：上拉回弹
	 * @param inColor	（string）安卓颜色值，只设置9位全部没有透明度的颜色   inColor:"#ff000000"
	 * @param inFlag	（number）当前页面被打开时是否触发该事件 0：不触发 1：触发 
	 */
	public void showBounceView(String inType, String inColor,String inFlag) {
		// Acts only for a popover container; inType values other than "0" and "1" change nothing.
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			if("0".equals(inType)){
				popover.isAllowForPullDown=true;
				popover.setHeaderBackColor(inColor);
			}else if("1".equals(inType)){
				popover.isAllowForPullUp=true;
				popover.setFooterBackColor(inColor);
			}
		}
	}
	/**
	 * 通知窗口使用者用户的拉动操作已进入回弹视图并触发事件。当回弹事件处理完成后需要手动调用resetBounceView()重置回弹视图。
	 * @param inType:	0：下拉回弹；1：上拉回弹
	 * @param inStatus:	是否为通知事件（有通知事件为true） 0：否 1：是
	 */
	public void notifyBounceEvent(String inType,String inStatus) {
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			// A status other than "1" leaves the notify flags as they were; it does not clear
			// them.
			if("0".equals(inType) && "1".equals(inStatus)){
				popover.isAllowNotifyDown=true;
				popover.isAllowNotify=true;
			}else if("1".equals(inType) && "1".equals(inStatus)){
				popover.isAllowNotifyUp=true;
				popover.isAllowNotify=true;
			}
		}
	}
	/**
	 * 在该回弹动作事件处理完成之后必须调用该函数对回弹视图的进行重置
	 * @param inType	0：下拉回弹；1：上拉回弹
	 */
	public void resetBounceView(String inType) {
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			// PullToRefreshWebView.onComplete receives the type string unchanged.
			popover.onComplete(inType);
		}
	}
	/**
	 * 当不需要回弹操作时可以对操作进行隐藏，即拉动的时候不会有动画的提示
	 * @param inType	0：下拉回弹；1：上拉回弹
	 */
	public void hiddenBounceView(String inType) {
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			if("0".equals(inType)){
				popover.isAllowForPullDown=false;
			}else if("1".equals(inType)){
				popover.isAllowForPullUp=false;
			}
		}
	}
	/**
	 * 设置文字颜色及提示文字
	 * json字段：textColor、levelText、pullToReloadText、releaseToReloadText、loadingText
	 * @param inType	0：头部回弹；1：底部回弹
	 * @param inJson
	 */
	public void setBounceParams(String inType,String inJson) {
		ViewParent viewParent = currentWebView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView popover = (PullToRefreshWebView) viewParent;
			JSONObject jsonObject;
			try {
				// All five keys are required; every value is read before any label is assigned, so
				// a missing key raises JSONException and leaves both header and footer labels
				// untouched.
				jsonObject = new JSONObject(inJson);
				String textColor = jsonObject.getString("textColor");
				String levelText = jsonObject.getString("levelText");
				String pullToReloadText = jsonObject.getString("pullToReloadText");
				String releaseToReloadText = jsonObject.getString("releaseToReloadText");
				String loadingText = jsonObject.getString("loadingText");
				if("0".equals(inType)){
					popover.headerLayout.levelLabel = levelText;
					popover.headerLayout.pullLabel = pullToReloadText;
					popover.headerLayout.releaseLabel = releaseToReloadText;
					popover.headerLayout.refreshingLabel = loadingText;
					popover.setHeaderLabelColor(textColor);
				}else if("1".equals(inType)){
					popover.footerLayout.levelLabel = levelText;
					popover.footerLayout.pullLabel = pullToReloadText;
					popover.footerLayout.releaseLabel = releaseToReloadText;
					popover.footerLayout.refreshingLabel = loadingText;
					popover.setFooterLabelColor(textColor);
				}
			} catch (JSONException e) {
				LogUtil.e(TAG,"setBounceParams occurs errors:"+e.toString());
			}
		}
	}

	// ////////////////////////////tmbwindow.util///////////////////////////////////////
	public void toast(final String inType, final int inLocation,final String inMsg, final int inDuration) {
		// Sends message 1 with type, message and duration in the Bundle.
		Message openDialogMessage = MessageHandler.getInstance().obtainMessage();
		openDialogMessage.what = 1;
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("type", inType);
		dialogBundle.putString("message", inMsg);
		dialogBundle.putInt("duration", inDuration);
		openDialogMessage.setData(dialogBundle);
		MessageHandler.getInstance().sendMessage(openDialogMessage);
	}

	public void closeToast() {
		MessageHandler.sendCloseDialogMsg();
	}

	public void alert(String inTitle, String inMessage, String inButtonLable) {
		Message alertMessage = MessageHandler.getInstance().obtainMessage();
		// Message 7 goes to MessageHandler, since sendToTarget uses the handler that supplied the
		// message.
		alertMessage.what = 7;
		Bundle bundle = new Bundle();
		bundle.putString("alert_title", inTitle);
		bundle.putString("alert_message", inMessage);
		bundle.putString("alert_button", inButtonLable);
		alertMessage.setData(bundle);
		alertMessage.sendToTarget();
	}

	public void actionSheet(final String url, final String inCancel, final String[] inButtonLables) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		// Item clicks go to ActionSheetItemListener together with url.
		dialog.setItems(inButtonLables, new ActionSheetItemListener(this, url))
		.setNegativeButton(inCancel, new ActionSheetCancelListener(this))
		.create().show();
	}

	public void confirm(String inTitle, String inMessage, final String[] inButtonLables) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		dialog.setTitle(inTitle).setMessage(inMessage);

		// null shows no dialog; one label gives only a positive button; two or more use the first
		// two and ignore the rest; an empty array throws ArrayIndexOutOfBoundsException.
		if (null != inButtonLables) {
			dialog.setPositiveButton(inButtonLables[0], new ConfirmPositiveListener(this));

			if (1 == inButtonLables.length) {
				dialog.show();
			} else {
				dialog.setNegativeButton(inButtonLables[1], new ConfirmNegativeListener(this)).create().show();
			}
		}
	}

	public void evaluateScript(String inWindowName, String inType,String inScript) {

		Message executeJSMsg = WindowMsgHandler.getInstance().obtainMessage();
		Bundle bundle = new Bundle();
		// The script gets a "javascript:" prefix and is sent as message 3 for WindowMsgHandler to
		// run in the named window.
		WindowScriptVO windowScriptVO = new WindowScriptVO(inWindowName, inType,"javascript:" + inScript);
		bundle.putSerializable("windowScript", windowScriptVO);
		executeJSMsg.what = 3;
		executeJSMsg.setData(bundle);
		WindowMsgHandler.getInstance().sendMessage(executeJSMsg);

	}

	public void evaluatePopoverScript(String inWndName, String inPopName,String inScript) {
		Message popoverScriptMsg = WindowMsgHandler.getInstance().obtainMessage();
		Bundle bundle = new Bundle();
		// Sent as message 5 with the "javascript:" prefix added.
		PopoverScriptVO popoverScriptVO = new PopoverScriptVO(inWndName,inPopName, "javascript:" + inScript);
		bundle.putSerializable("popoverScript", popoverScriptVO);
		popoverScriptMsg.what = 5;
		popoverScriptMsg.setData(bundle);
		WindowMsgHandler.getInstance().sendMessage(popoverScriptMsg);

	}

	// \index.html?uid=12345&name=bb&nickname=aa#anchor
	public String getUrlQuery() {
		// Returns everything after the first "?", fragment included, e.g.
		// "index.html?uid=12345&name=bb#anchor" gives "uid=12345&name=bb#anchor"; below Honeycomb
		// it returns "".
		if (!TextUtils.isEmpty(currentUrl)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				return currentUrl.indexOf("?") != -1 ? currentUrl.substring(currentUrl.indexOf("?") + 1) : "";
			}
		}
		return "";
	}

	public static WindowModel getCurrentWebPage() {
		WindowModel webPage = null;
		try {
			// peek throws EmptyStackException on an empty stack, which is caught, so null is
			// returned both then and for a name with no map entry.
			String topElement = TmbWindow.webViewStack.peek();
			if (null != topElement) {
				webPage = webViewMap.get(topElement);
			}
		} catch (EmptyStackException e) {
			LogUtil.e(TAG, "TmbWindow.webViewStack is null");
		}
		return webPage;
	}

	/**
	 * Linear search by name; the match's list position is written into vo.index before it is
	 * returned, and null comes back when nothing matches.
	 */
	public static PopoverVO getPopoverByWebPage(final String popoverName,final WindowModel webPage) {

		if (TextUtils.isEmpty(popoverName) || webPage == null) {
			throw new IllegalArgumentException("popover name is null or webpage is null");
		}

		List<PopoverVO> popoverVOList = webPage.getPopovers();
		if (popoverVOList != null) {
			for (int i = 0; i < popoverVOList.size(); i++) {
				PopoverVO vo = popoverVOList.get(i);
				if (popoverName.equals(vo.name)) {
					vo.index = i;
					return vo;
				}
			}
		}
		return null;
	}

	/**
	 * null when no page is stacked.
	 */
	public static RelativeLayout getCurrentPageLayout() {
		RelativeLayout relativeLayout = null;
		WindowModel webPageVO = TmbWindow.getCurrentWebPage();
		if (null != webPageVO) {
			relativeLayout = webPageVO.getLayout();
		}
		return relativeLayout;
	}

	/**
	 * null when no page is stacked.
	 */
	public static WebView getCurrentWebView() {
		WebView webView = null;
		WindowModel webPageVO = TmbWindow.getCurrentWebPage();
		if (null != webPageVO) {
			webView = webPageVO.getWebView();
		}
		return webView;
	}

	public static WebView getPopover(String windowName, String popoverName) {
		// An empty windowName means the current page; otherwise the page is looked up by name.
		WindowModel webPageVO = TextUtils.isEmpty(windowName) ? TmbWindow.getCurrentWebPage() : TmbWindow.webViewMap.get(windowName);
		PopoverVO popoverVO = TmbWindow.getPopoverByWebPage(popoverName, webPageVO);
		// 未找到对应的popover时返回null
		return popoverVO == null ? null : popoverVO.webView;
	}

}
