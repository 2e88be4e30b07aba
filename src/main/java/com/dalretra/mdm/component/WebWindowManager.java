/*
 * Keeps the app's windows as a static stack of names with a name-to-WindowModel map, so every
 * instance and static caller shares them; the last name on the stack is the visible window.
 * openWindow builds a WebView in a new RelativeLayout, adds it to MDMActivity.rootLayout, stores
 * the model and pushes the name. popWindow removes layouts and pops names to expose a lower
 * window. Many static methods only queue a Message for WebViewMessageHandler or MessageHandler.
 * Instance methods work on the instance's own webView: dialogs, an AnimationSet that initAnimation
 * must create first, and settings on a PullToRefreshWebView parent.
 */
package com.dalretra.mdm.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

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

public class WebWindowManager {

    /**
     * Log tag, also used by WindowLoadClient.
     */
    static final String TAG = WebWindowManager.class.getSimpleName();

	/**
	 * 当前加载的url，用于获取其中的query string
	 */
	public static String currentUrl = null;

	/**
	 * Raw map from window name to its WindowModel. openWindow adds an entry with each push, and
	 * popWindow and popWindowAndAbove remove the entry for each name they pop, so the names on the
	 * stack and the keys here stay in step.
	 */
	public static Map windowMap = new HashMap();

	/**
	 * Names of open windows, bottom first; peek() or lastElement() gives the visible window. When
	 * a current layout exists, openWindow pops an existing entry of the same name, and everything
	 * above it, before pushing that name again.
	 */
	public static Stack windowStack = new Stack();

	/**
	 * Name passed to the most recent openWindow call, set before that window is pushed.
	 * popWindowAndAbove searches the stack for it, and createWebView attaches frames only while it
	 * still names the top window. Popping does not reset it.
	 */
	public static String currentWindowName = "root";// 当前窗口名称

	Context context;
	WebView webView;
	/**
	 * Layout of the window that was on top when this instance last opened a window, or null if
	 * there was none. WindowLoadClient and WindowAnimationListener remove it, or the welcome
	 * layout when it is null, once the new window is shown.
	 */
	RelativeLayout currentLayout;
	/**
	 * Null until initAnimation runs. The animation setters other than addTranslateAnimation and
	 * startPullAnimation use it without a null check.
	 */
	private AnimationSet animationSet;
	/**
	 * Time of the last openWindow call, shared by all instances. It is updated at the end even
	 * when a call was skipped for coming too soon, so calls keep being skipped while each comes
	 * within 1000 ms of the one before. The early returns for an empty url or an already-top
	 * window leave it unchanged.
	 */
	private static long lastOpenTime;

	/**
	 * 构造窗口
	 * 
	 * @param webView
	 */
	public WebWindowManager(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * @describe 拓展类的调用webview加载
	 */
	public WebWindowManager(Context c) {
		// Leaves webView null. The pull and animation methods read webView, while openWindow
		// creates its own WebView.
		this.context = c;
	}

	/**
	 * 将窗口url解析为实际访问的地址
	 * 
	 * @return 实际访问的地址
	 */
	public static String resolveUrl(String url) {
		// Empty input is rejected with IllegalArgumentException instead of being resolved.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("Url参数不合法:" + url);
		}
		if (url.startsWith(SDCardUtil.getSDCardDir())) {
			return "file://" + url;
		}
		WindowModel windowModel = getCurrentWindow();
		// With no window on the stack there is nothing to resolve against, so the www index page
		// is returned whatever url was given.
		if (windowModel == null) {
			return "file://" + Constants.WWW_DIRECTORY + "www/index.html";
		}
		// Without ../, a url that starts with the separator is taken from the www root. Any other
		// url is joined to the current page's directory: a current page ending www/a/b.html with
		// c.html gives a URL ending www/a/c.html.
		String currentAbsUrl = windowModel.getAbsoluteUrl();
		/**
		 * 不含上级目录的路径
		 */
		if (-1 == url.indexOf("../")) {
			/**
			 * 绝对路径
			 */
			if (url.startsWith(File.separator)) {
				return "file://" + Constants.WWW_DIRECTORY + "www" + url;
			}
			/**
			 * 相对当前页面所在目录访问
			 */
			return currentAbsUrl.substring(0, currentAbsUrl
					.lastIndexOf(File.separator))
					+ File.separator + url;
		}
		// For ../ paths, the current URL is cut at its first "www", so the steps up are counted
		// from the www folder.
		String wwwPath = currentAbsUrl.substring(currentAbsUrl
				.indexOf("www"));
		// Splitting on ../ gives one more piece than there are ../ steps. Only the last piece is
		// kept as the target path, so anything before the first ../ is dropped.
		String[] urlDirs = url.split("\\.\\./");
		String[] curUrlDirs = wwwPath.split(File.separator);
		int level = urlDirs.length - 1;
		StringBuffer sb = new StringBuffer();
		// Keeps the current page's directories minus level of them. For current www/a/b/c.html (4
		// pieces) and ../../x/y.html (level 2), the loop runs once and gives www/, then
		// www/x/y.html. When level is at or above the directory count, the loop does not run and
		// no directory is kept.
		for (int i = 0; i < curUrlDirs.length - 1 - level; i++) {
			sb.append(curUrlDirs[i]).append(File.separator);
		}
		sb.append(urlDirs[urlDirs.length - 1]);
		return "file://" + Constants.WWW_DIRECTORY + sb.toString();
	}

	/**
	 * 发送back消息
	 */
	public static void sendBackMessage() {
		// This is the same close request that closeCurrentWindow sends when only one window is
		// left.
		MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
	}

	/**
	 * Translates a page's key-report request. (0,1) sets KEY_FLAG to 1 and returns KEYCODE_BACK,
	 * and (1,1) sets it to 2 and returns KEYCODE_MENU. Enable 0 clears the flag to 0 and returns
	 * -1, and any other pair returns -1 and leaves the flag unchanged.
	 */
	public static int convertKeyCode(int keyCode, int enable) {
		LogUtil.d(TAG, "Page set report key, keyCode:" + keyCode);
		int value = -1;
		if (keyCode == 0 && enable == 1) {// target Back
			Constants.KEY_FLAG = 1;
			value = KeyEvent.KEYCODE_BACK;
		} else if (keyCode == 1 && enable == 1) {// menu key
			Constants.KEY_FLAG = 2;
			value = KeyEvent.KEYCODE_MENU;
		} else {

			if (enable == 0) {// clear
				Constants.KEY_FLAG = 0;
			}

		}
		return value;
	}

	/**
	 * 根据名字从应用窗口中查找Popover Name: 弹出对话框名字 WebViewLoader: 应用窗口对象 return 弹出对话框对象
	 */
	public static PopoverVO findPopover(String popupName,
			WindowModel webViewLoader) {
		// Throws instead of returning null for an empty name or a missing window, so getWebView
		// and the back and forward helpers can throw this too.
		if (TextUtils.isEmpty(popupName) || (webViewLoader == null)) {
			throw new IllegalArgumentException("popover name is null"
					+ " or webpage is null");
		}
		List<PopoverVO> popoverVOs = webViewLoader.getPages();
		PopoverVO popoverVO = null;
		if (popoverVOs != null) {
			for (int i = 0; i < popoverVOs.size(); i++) {
				PopoverVO pv = popoverVOs.get(i);
				if (popupName.equals(pv.name)) {
					popoverVO = pv;
					// Writes the list position into the stored PopoverVO itself. The first match
					// wins, and null is returned when nothing matches or the window has no pages.
					popoverVO.index = i;
					break;
				}
			}
		}
		return popoverVO;
	}

	/**
	 * Maps an animation id to an anim resource name that WindowLoadClient resolves. An unknown id
	 * falls back to right-to-left.
	 */
	static public String getAnimationName(int pageAnimId) {
		String animName = "";
		switch (pageAnimId) {
		case Constants.ANI_LEFT_TO_RIGHT_MOVEIN:
			animName = "translate_left_to_right_movein";
			break;
		case Constants.ANI_RIGHT_TO_LEFT_MOVEIN:
			animName = "translate_right_to_left_movein";
			break;
		case Constants.ANI_TOP_TO_BOTTOM_MOVEIN:
			animName = "translate_top_to_bottom_movein";
			break;
		case Constants.ANI_BOTTOM_TO_TOP_MOVEIN:
			animName = "translate_bottom_to_top_movein";
			break;
		default:
			animName = "translate_right_to_left_movein";
			break;
		}
		return animName;
	}

	/**
	 * 关闭当前窗口，栈中只剩一个窗口时发送back消息
	 */
	public static void closeCurrentWindow() {
		LogUtil.d(TAG, "Current Window stack: " + windowStack);
		// With one window or none, the app-level close message is sent instead of popping, so this
		// path never empties the stack.
		if (windowStack.size() <= 1) {
			MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
		} else {
			// popWindow on the top name pops exactly that window: its count of windows above is 0,
			// which is raised to 1.
			String windowName = (String) windowStack.lastElement();
			popWindow(windowName);
		}
	}

	public static void checkWindowStack() {
		if (windowStack.size() <= 0) {
		}
	}

	/**
	 * 发送弹出消息
	 * 
	 * @param popoverName
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public static void sendPopoverMessage(String popoverName,
			int x, int y, int width, int height) {
		// These static senders only queue a Message whose what code tells WebViewMessageHandler
		// which request it is. The work happens later, when the handler processes the message, so
		// the caller returns first.
		Message message = WebViewMessageHandler.getInstance().obtainMessage();
		message.what = 6;
		Bundle bundle = new Bundle();
		// Only the name and geometry are sent here, unlike openPopover, which also carries content
		// and display options.
		bundle.putSerializable("popoverData", new PopoverVO(popoverName,
				x, y, width, height));
		message.setData(bundle);
		WebViewMessageHandler.getInstance().sendMessage(message);
	}

	/**
	 * 发送弹出消息
	 * 
	 * @param name
	 * @param dataType
	 * @param url
	 * @param data
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param opaque
	 * @param fixedOn
	 */
	public static void openPopover(String name, String dataType, String url,
			String data, int x, int y, int width, int height,
			int opaque, String fixedOn) {
		Message message = WebViewMessageHandler.getInstance().obtainMessage();
		message.what = 2;
		Bundle b = new Bundle();
		b.putSerializable("popoverData", new PopoverVO(name, dataType, url, data,
				x, y, width, height, opaque, fixedOn));
		message.setData(b);
		WebViewMessageHandler.getInstance().sendMessage(message);

	}

	public static void executePopoverScript(String windowName,
			String popupName, String javascript) {
		Message message = WebViewMessageHandler.getInstance().obtainMessage();
		Bundle bundle = new Bundle();
		// The script gets a javascript: prefix, so it arrives as a loadable URL string.
		bundle.putSerializable("popoverScript", new PopoverScriptVO(windowName,
				popupName, "javascript:" + javascript));
		message.what = 5;
		message.setData(bundle);
		WebViewMessageHandler.getInstance().sendMessage(message);
	}

	/**
	 * 发送带数据的回退方法
	 * 
	 * @describe 带返回值的窗口回退方法执行
	 */
	public static void sendBackWithData(String backValue) {
		Message msg = WebViewMessageHandler.getInstance().obtainMessage();
		msg.what = 4;
		// The return value travels in obj rather than in a Bundle.
		msg.obj = backValue;
		WebViewMessageHandler.getInstance().sendMessage(msg);
	}

	public static void showToastMessage(String position, String message,
			int duration) {
		// position, message and duration go under the keys type, message and duration.
		Message msg = MessageHandler.getInstance().obtainMessage();
		msg.what = Constants.OPEN_DIALOG_MESSAGE;
		Bundle data = new Bundle();
		data.putString("type", position);
		data.putString("message", message);
		data.putInt("duration", duration);

		msg.setData(data);
		MessageHandler.getInstance().sendMessage(msg);
	}

	public static void showAlertMessage(String title, String message,
			String button) {

		Message msg = MessageHandler.getInstance().obtainMessage();
		msg.what = Constants.ALERT_DIALOG_MEESAGE;
		Bundle data = new Bundle();
		data.putString("alert_title", title);
		data.putString("alert_message", message);
		data.putString("alert_button", button);
		msg.setData(data);
		// sendToTarget delivers to MessageHandler, because the message was obtained from it.
		msg.sendToTarget();
	}

	public final void showConfirmDialog(String title, String message,
			String[] buttons) {
		// Nothing is shown when buttons is null. With one entry only the positive button appears.
		// With two or more, the first two become positive and negative and the rest are ignored.
		// Both buttons report back through cbAlert with code 0 and Button1 or Button2.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
		aBuilder.setTitle(title).setMessage(message);

		if (buttons != null) {
			aBuilder.setPositiveButton(buttons[0],
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							WebViewUtil.executeJS(
									Constants.JS_OBJECT_PREFIX
											+ "Window.cbAlert('0','Button1')",
									webView);
						}
					});
			// The single-button case shows the builder directly and the two-button case creates
			// the dialog first; both end by showing it.
			if (1 == buttons.length) {
				aBuilder.show();
			} else {
				aBuilder.setNegativeButton(buttons[1],
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								WebViewUtil
										.executeJS(
												Constants.JS_OBJECT_PREFIX
														+ "Window.cbAlert('0','Button2')",
												webView);

							}
						}).create().show();
			}
		}
	}

	public static void goBackInWindow(String windowName, String popupName) {
		// An empty windowName means the current window. Nothing happens when the popover WebView
		// is missing or has no history in that direction.
		WebView wv = getWebView(windowName, popupName);
		if (wv != null && wv.canGoBack()) {
			wv.goBack();
		}
	}

	/**
	 * 前进方法
	 * 
	 * @param windowName
	 *            需要前进的窗口名称，当此参数为空时候，则针对当前窗口执行。
	 * @param popupName
	 *            执行前进操作的弹出层名称。
	 */
	public static void goForwardInWindow(String windowName, String popupName) {
		WebView wv = getWebView(windowName, popupName);
		if (wv != null && wv.canGoForward()) {
			wv.goForward();
		}
	}

	public static void executeWindowScript(String windowName, String frame,
			String javascript) {
		Message message = WebViewMessageHandler.getInstance().obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("windowScript", new WindowScriptVO(windowName,
				frame, "javascript:" + javascript));
		message.what = 3;
		message.setData(bundle);
		WebViewMessageHandler.getInstance().sendMessage(message);
	}

	/**
	 * 
	 * @describe 移动动画效果
	 * @param xDelta
	 *            相对X值（正右负左）
	 * @param yDelta
	 *            相对Y值（正下负上），参考坐标体系为左上角（0，0）位置
	 */
	public final void addTranslateAnimation(int xDelta, int yDelta) {
		// Takes effect only when the WebView sits in a PullToRefreshWebView and initAnimation has
		// run. The deltas are pixels from the current position.
		ViewParent viewParent = webView.getParent();
		if (viewParent instanceof PullToRefreshWebView && animationSet != null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					0, xDelta, 0, yDelta);
			animationSet.addAnimation(translateAnimation);
		}
	}

	/**
	 * 
	 * @describe 缩放动画效果
	 * @param scaleX
	 *            源尺寸相对其宽度系数
	 * @param scaleY
	 *            源尺寸相对其高度系数 (我的理解为，这里的宽度，高度也就是水平和垂直方向)
	 */
	public final void addScaleAnimation(float scaleX, float scaleY) {
		// Scales from full size to the given factors around the default top-left pivot; for
		// example, (2, 0.5) ends at double width and half height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f,
				scaleY);
		animationSet.addAnimation(scaleAnimation);
	}

	public final void setAnimationRepeat(int repeatCount) {
		animationSet.setRepeatCount(repeatCount);
	}

	/**
	 * 
	 * @describe 设置动画持续时间
	 * @param duration
	 *            动画总时间，小于0时忽略
	 */
	public final void setAnimationDuration(long duration) {
		// Negative durations are ignored, which keeps the 250 ms set by initAnimation or the value
		// from an earlier call.
		if (duration >= 0) {
			animationSet.setDuration(duration);
		}
	}

	public final void setAnimationFill(int type) {
		// 如果重复次数是0，那么直接不执行这个，用默认就行
		if (animationSet.getRepeatCount() > 0) {
			// setAnimationRepeat has to come first. Type 1 holds the first frame before the start,
			// and any other value holds the last frame after the end.
			if (1 == type) {
				animationSet.setFillBefore(true);
			} else {
				animationSet.setFillAfter(true);
			}
		}
	}

	public final void setAnimationOffset(long animationOffset) {
		animationSet.setStartOffset(animationOffset);
	}

	public final void startPullAnimation() {
		// The set is started on the PullToRefreshWebView parent, so the whole pull container
		// moves, not just the page.
		ViewParent viewParent = webView.getParent();
		if (viewParent instanceof PullToRefreshWebView && animationSet != null) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
			pullWebView.startAnimation(animationSet);
		}
	}

	/**
	 * 获取Url的Query String
	 * 
	 * @return "?"后面的query string，如果url中没有query string，返回空字符串。
	 */
	public static String getQueryString() {
		// 返回"?"后面的值,不带？分割符
		String result = "";
		// A currentUrl ending in page.html?a=1&b=2 gives a=1&b=2; the split is at the first ?. The
		// result stays empty below Honeycomb, for a null or empty URL, or when there is no ?.
		if (!(TextUtils.isEmpty(currentUrl))) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				int index = currentUrl.indexOf("?");
				if (index != -1) {
					result = currentUrl.substring(index + 1);
				}
			}
		}
		return result;
	}

	/**
	 * 获取栈顶窗口对象
	 * 
	 * @describe 返回当前显示窗口的引用,当前显示的窗口就是tmbWindowStack中入栈的最后一个
	 */
	public static WindowModel getCurrentWindow() {
		try {// 获取栈顶元素，如果栈为空则返回异常
			// peek() throws EmptyStackException on an empty stack, which is caught below. A name
			// with no map entry also gives null.
			Object objCurrentName = windowStack.peek();
			if (null != objCurrentName) {
				objCurrentName = windowMap.get(objCurrentName);
			}
			if (objCurrentName != null) {
				return (WindowModel) objCurrentName;
			}
		} catch (EmptyStackException ese) {
			LogUtil.e(TAG, "TmbWindow.webViewStack is null");
		}
		return null;
	}

	/**
	 * 获取栈顶窗口的根布局
	 * 
	 * @return RelativeLayout
	 */
	public static RelativeLayout getCurrentLayout() {
		// This method and getCurrentWebView both return null when no window is current.
		WindowModel windowModel = getCurrentWindow();
		if (null != windowModel) {
			return windowModel.getLayout();
		}
		return null;
	}

	/**
	 * 获取栈顶窗口层级WebView
	 * 
	 * @return WebView
	 */
	public static WebView getCurrentWebView() {
		WindowModel windowModel = getCurrentWindow();
		if (null != windowModel) {
			return windowModel.getWebView();
		}
		return null;
	}

	public final void handleBack(String windowName) {
		LogUtil.d(TAG, "Before Back:" + windowStack);
		// An empty name asks to exit the app. A name returns to that window by popping the ones
		// above it, or pops the window itself when it is on top. For stack [root, A, B, C], A pops
		// C and B, while C pops only C.
		if (TextUtils.isEmpty(windowName)) {
			showExitDialog();
		} else {
			LogUtil.d(TAG, "windowName:" + windowName);
			popWindow(windowName);
		}
	}

	public final void handleBackKey(String params) {

		// With several windows, the back key closes the top one. On the last window, empty params
		// show the exit dialog, and anything else closes at once without asking.
		if (windowStack.size() > 1) {
			WebWindowManager.closeCurrentWindow();
		} else {
			if (TextUtils.isEmpty(params)) {
				showExitDialog();
			} else {
				MessageHandler.getInstance().sendEmptyMessage(Constants.CLOSE_MDM_MESSAGE);
			}

		}
	}

	public final void showWebView(String frame) {
		// firstWebView and secondWebView exist only after createWebView has run for that frame on
		// this same instance.
		if("1".equals(frame)){
			firstWebView.setVisibility(View.VISIBLE);
		}
		if("2".equals(frame)){
			secondWebView.setVisibility(View.VISIBLE);
		}
		// Onshow is called in the main webView with frame placed unquoted, so "1" arrives as the
		// number 1.
		WebViewUtil.executeJS("javascript:window." + Constants.OBJECT_PREFIX
				+ "Onshow(" + frame + ")", webView);
	}

	private WebView firstWebView;
	private WebView secondWebView;
	/**
	 * Creates a full-width frame of the given pixel height, pinned to the top for "1" and to the
	 * bottom otherwise, and fills it with a local HTML file plus bodyHtml. Its OnloadScriptClient
	 * tells the main page when the frame has loaded.
	 */
	public final void createWebView(String frame, String url, String bodyHtml,
			int height) {
		WindowModel currentWindowModel = getCurrentWindow();
		if (currentWindowModel != null) {
			if ("1".equals(frame)) {
				firstWebView = new WebView(context);
				firstWebView.setBackgroundColor(Color.TRANSPARENT);
			}else if("2".equals(frame)){
				secondWebView = new WebView(context);
				secondWebView.setBackgroundColor(Color.TRANSPARENT);
			}

			WebViewUtil
			.propertySetting(
					"1".equals(frame) ? firstWebView : secondWebView,
							new OnloadScriptClient(this, context, frame));
			WebViewUtil.addJavascriptInterface("1".equals(frame) ? firstWebView : secondWebView, context);
			
			LayoutParams webParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			webParams.addRule("1".equals(frame) ? RelativeLayout.ALIGN_PARENT_TOP
							: RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			String absUrl = resolveUrl(url);
			String www = "file://" + Constants.WWW_DIRECTORY;
			String relativeUrl = absUrl.substring(www.length());
			String data = null;

			// Content comes from the APK assets when the www directory is the asset folder;
			// otherwise it is read from that file path.
			if (Constants.WWW_DIRECTORY.equals("/android_asset/")) {
				data = FileUtils.getFromAssets(relativeUrl, context);
			} else {
				data = FileUtils.getFromSDcard(Constants.WWW_DIRECTORY
						+ relativeUrl);
			}
			// The file is followed by bodyHtml and then closing body and html tags, so the file
			// has to end inside an open body.
			data = data + bodyHtml + "</body></html>";

			// The frame is attached only while the last-opened window is still on top; otherwise
			// it is built but never added.
			if (currentWindowName.equals(getCurrentWindow().getName())) {
				if ("1".equals(frame)) {
					// The base URL is the page's directory including the trailing slash, so
					// relative links in the HTML resolve next to the file.
					firstWebView.loadDataWithBaseURL(absUrl.substring(0,
							absUrl.lastIndexOf("/") + 1), data, "text/html",
							"UTF-8", null);
					getCurrentLayout().addView(firstWebView, webParams);
					getCurrentWindow().setFirstWebView(firstWebView);
				}else if("2".equals(frame)){
					secondWebView.loadDataWithBaseURL(absUrl.substring(0,
							absUrl.lastIndexOf("/") + 1), data, "text/html",
							"UTF-8", null);
					getCurrentLayout().addView(secondWebView, webParams);
					getCurrentWindow().setSecondWebView(secondWebView);
				}

				windowMap.put(windowStack.lastElement(), getCurrentWindow());
			}
		}
	}

	/**
	 * @describe 动画使用开场动画
	 * @param name
	 * @param url
	 * @param animType
	 * @param animSubType
	 * @param windowFlag
	 * @param animDur ms
	 */
	public final void openWindow(String name, String url, String animType,
			int animSubType, int windowFlag, int animDur) {
		long time = System.currentTimeMillis();
		// 如果两次打开时间超过1秒，才执行，否则不执行之
		if (time - lastOpenTime > 1000) {
			// Returns before lastOpenTime is updated.
			if (TextUtils.isEmpty(url)) {
				return;
			}

			if (!windowStack.isEmpty() && name.equals(windowStack.peek())) {
				LogUtil.d(TAG, "打开的窗口已经位于栈顶，则直接xu返回");
				return;
			}
			MessageHandler.sendCloseDialogMsg();

			// Set before the push, so popWindowAndAbove below and createWebView see the new name.
			currentWindowName = name;// 记录当前窗口名称

			// animType must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException before any view is touched.
			WindowModel pageModel = new WindowModel(name, url, Integer
					.parseInt(animType), animSubType, windowFlag, animDur);

			// Clears any back or menu report mode set by convertKeyCode.
			Constants.KEY_FLAG = 0;

			boolean httpFlag = StringUtil.isHttpUrl(url);
			// URLs that StringUtil.isHttpUrl accepts load as given; anything else is resolved
			// against the current window's page.
			String reallyUrl = httpFlag ? url : resolveUrl(url);
			reallyUrl = StringUtil.handleParamString(reallyUrl);
			pageModel.setAbsoluteUrl(reallyUrl);
			LogUtil.d(TAG, "Window Name: [" + name
					+ "] Window Absolute URL：[" + reallyUrl + "]");

			// Captures the layout being covered. It stays in place until the new page is shown
			// (see WindowLoadClient), or for http pages it is removed below.
			currentLayout = getCurrentLayout();
			if (currentLayout != null) {
				// JavaScript is switched off in the covered page, and popWindow turns it back on
				// when that window is exposed again.
				getCurrentWebView().getSettings().setJavaScriptEnabled(false);
				// If the name is already open below the top, it and every window above it leave
				// the stack and the map. For example, reopening A in [root, A, B] leaves [root]
				// before A is pushed again.
				boolean exists = windowStack.indexOf(currentWindowName) != -1;
				if (exists) {
					// 窗口已在栈中时，将其及其上的窗口出栈
					popWindowAndAbove();
				}
			}
			
			WebView webView = new WebView(context);
			// Local pages start hidden and WindowLoadClient shows them once loaded; http pages are
			// visible at once.
			webView.setVisibility(httpFlag ? View.VISIBLE : View.GONE);

			// load animation for the index page if 'load_index_needs_animation' is true
			String isLoadingShowAnim = PropertiesUtil
					.readValue("load_index_needs_animation");
			// Only local pages get WindowLoadClient and its entry animation; http pages use a
			// plain client.
			WebViewUtil
					.propertySetting(webView, StringUtil.isHttpUrl(url) ? new DefaultWebViewClient(
							context)
							: new WindowLoadClient(this, context, animType,
									animDur, isLoadingShowAnim));
			WebViewUtil.addJavascriptInterface(webView, context);

			webView.loadUrl(reallyUrl);
			ViewParent viewParent = webView.getParent();
			if (viewParent != null) {
				((RelativeLayout) viewParent).removeView(webView);
			}

			// 创建应用根布局,其中应用窗口的WebView对象以在tmbWindow中缓存
			// 从stack pop中取出的过程中使用
			RelativeLayout rootLayout = new RelativeLayout(context);

			rootLayout
					.addView(webView, Constants.RELATIVE_FULL_SCREEN_PARAMS);
			pageModel.setWebView(webView);
			pageModel.setLayout(rootLayout);
			// http pages have no load callback here, so the covered layout, or the welcome layout
			// for the first window, is removed right away.
			if (httpFlag) {
				MDMActivity.rootLayout
						.removeView(currentLayout == null ? MDMActivity.welcomeLayout
								: currentLayout);// 在欢迎界面后，直接打开网络连接时，先移除欢迎页面布局
			}
			MDMActivity.rootLayout.addView(rootLayout,
					Constants.LINEAR_FULL_SCREEN_PARAMS);
			// 将构造好的窗口对象存入Map中并入栈
			windowMap.put(currentWindowName, pageModel);
			windowStack.push(currentWindowName);
			LogUtil.d(TAG, "Current Window Stack:" + windowStack);
		}
		lastOpenTime = time;
	}

	public final void setPullLabels(String level, String json) {

		ViewParent viewParent = webView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
			try {
				// All five keys must be present, because getString throws JSONException on a
				// missing one; that exception is logged. Since the assignments come after all the
				// reads, no label changes in that case. Level 0 sets the header, 1 sets the
				// footer, and other values do nothing.
				JSONObject jsonObject = new JSONObject(json);
				String color = jsonObject.getString("textColor");
				String pullLevelText = jsonObject.getString("levelText");
				String pullText = jsonObject.getString("pullToReloadText");
				String overText = jsonObject.getString("releaseToReloadText");
				String loadingText = jsonObject.getString("loadingText");
				if ("0".equals(level)) {
					pullWebView.headerLayout.levelLabel = pullLevelText;
					pullWebView.headerLayout.pullLabel = pullText;
					pullWebView.headerLayout.releaseLabel = overText;
					pullWebView.headerLayout.refreshingLabel = loadingText;

					pullWebView.setHeaderLabelColor(color);
				} else if ("1".equals(level)) {
					pullWebView.footerLayout.levelLabel = pullLevelText;
					pullWebView.footerLayout.pullLabel = pullText;
					pullWebView.footerLayout.releaseLabel = overText;
					pullWebView.footerLayout.refreshingLabel = loadingText;

					pullWebView.setFooterLabelColor(color);
				}
			} catch (JSONException exception) {
				LogUtil.e(TAG, "setBounceParams occurs errors:"
						+ exception.toString());
			}
		}
	}

	public final void setPullNotify(String level, String enable) {
		ViewParent viewParent = webView.getParent();
		// set pull down
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
			// Only turns notifications on. Enable values other than 1, and levels other than 0 or
			// 1, change nothing.
			if ("0".equals(level) && "1".equals(enable)) {// set pull down
				// enable
				pullWebView.isAllowNotifyDown = true;
				pullWebView.isAllowNotify = true;
			} else if ("1".equals(level) && "1".equals(enable)) {// set pull up
				// enable
				pullWebView.isAllowNotifyUp = true;
				pullWebView.isAllowNotify = true;
			}
		}
	}

	public final void bringPullViewToFront() {
		ViewParent viewParent = webView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			((PullToRefreshWebView) viewParent).bringToFront();
		}
	}

	public final void showActionSheet(final String url, String cancelButtonTitle, String[] defaultString) {
		new AlertDialog.Builder(context).setItems(defaultString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Every item opens the same url; which only reports the tapped index, and
				// OpenUrlRunnable runs on a new thread.
				new Thread(new OpenUrlRunnable(WebWindowManager.this, url, which)).start();
			}
		}).setNegativeButton(cancelButtonTitle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel reports code 1 and index -1 to the page.
				WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
						+ "Window.cbActionSheet('', 1, '-1')", webView);
			}
		}).create().show();
	}

	public final void enablePull(String level) {
		// Only level 1 sets isAllowForPull; any other level is ignored.
		if ("1".equals(level)) {// set pull up enable
			ViewParent viewParent = webView.getParent();
			if (viewParent instanceof PullToRefreshWebView) {
				PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
				pullWebView.isAllowForPull = true;
			}
		}
	}

	/** 设置上下拉背景色 */

	public final void setPullBackColor(String level, String color) {
		ViewParent viewParent = webView.getParent();

		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;

			// Setting a color also enables pull in that direction; disablePull turns it off again.
			if ("0".equals(level)) {// pull down
				pullWebView.isAllowForPullDown = true;
				pullWebView.setHeaderBackColor(color);
			} else if ("1".equals(level)) {// pull up
				pullWebView.isAllowForPullUp = true;
				pullWebView.setFooterBackColor(color);
			}
		}
	}

	public final void disablePull(String level) {
		ViewParent viewParent = webView.getParent();
		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
			if ("0".equals(level)) {// set pull down disable
				pullWebView.isAllowForPullDown = false;
			} else if ("1".equals(level)) {// set pull up disable
				pullWebView.isAllowForPullUp = false;
			}
		}
	}

	public final void completePull(String params) {
		ViewParent viewParent = webView.getParent();

		if (viewParent instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullWebView = (PullToRefreshWebView) viewParent;
			pullWebView.onComplete(params);
		}
	}

	/**
	 * 弹出退出确认对话框
	 */
	public final void showExitDialog() {
		// The title and button texts come from string resources looked up by name.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context
				.getString(ResourcesUtil.getStringResIndentifier("exit_dialog")));
		builder.setPositiveButton(
				context.getString(ResourcesUtil
						.getStringResIndentifier("exit_dialog_ok")),
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The OK path finishes the activity, so context has to be an MDMActivity
						// or the cast throws ClassCastException.
						WebView.enablePlatformNotifications();
						((MDMActivity) context).finish();
					}
				}).setNegativeButton(
				context.getString(ResourcesUtil
						.getStringResIndentifier("exit_dialog_cancel")),
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.show();

	}

	/**
	 * 关闭对话框
	 */
	public static void dismissDialog() {
		// This is the same close-dialog request that openWindow sends before it opens a window.
		MessageHandler.sendCloseDialogMsg();
	}

	public static void onPauseHook() {
	}

	public static void onResumeHook() {
	}

	public final void initAnimation() {
		// The true argument makes animations added later share this set's interpolator. Calling
		// this again replaces the set and drops animations added earlier; the defaults are 250 ms
		// and no repeat.
		animationSet = new AnimationSet(true);
		animationSet.setDuration(250);
		animationSet.setRepeatCount(0);
	}

	/**
	 * 将指定窗口之上的窗口出栈，并显示新的栈顶窗口
	 * 
	 * @param windowName
	 */
	private static void popWindow(String windowName) {
		// Does nothing for an empty name, for root when it is the only window, or for a name that
		// is not on the stack.
		if (TextUtils.isEmpty(windowName)) {
			return;
		}
		if ("root".equals(windowName) && 1 == windowStack.size()) {
			return;
		}
		if (windowStack.indexOf(windowName) == -1) {
			return;
		}
		LogUtil.d(TAG, "Pop of the stack：" + windowName);
		int size = 0;
		RelativeLayout currentLayout = getCurrentLayout();
		// The current top layout is removed before popping, because the pop changes what
		// getCurrentLayout returns.
		MDMActivity.rootLayout.removeView(currentLayout);// 先移除当前布局
		try {
			// Counts the windows above the named one; 0 means the named window is on top, so that
			// window is popped itself. For [root, A, B, C], A gives 2 (C and B), and C gives 0,
			// which is raised to 1.
			size = windowStack.size() - windowStack.indexOf(windowName) - 1;
			if (size == 0) {
				size = 1;
			}
		} catch (Exception ex) {
			LogUtil.e(TAG, "reload window name:" + windowName
					+ "occurs exceptions:" + ex.toString());
			return;
		}
		for (int i = 0; i < size; i++) {
			windowMap.remove(windowStack.pop());
		}
		LogUtil.d(TAG, "After Pop, stack window:" + windowStack);

		RelativeLayout lastLayout = getCurrentLayout();
		// Undoes the JavaScript switch-off that openWindow applied to this page when it was
		// covered.
		getCurrentWebView().getSettings().setJavaScriptEnabled(true);
		Constants.KEY_FLAG = 0;
		WebViewUtil.executeJS("javascript:onResume()");
		// The exposed layout is first detached from any parent, because addView throws
		// IllegalStateException for a child that already has one.
		if (lastLayout != null && lastLayout.getParent() != null) {
			((RelativeLayout) lastLayout.getParent()).removeView(lastLayout);
		}
		MDMActivity.rootLayout.addView(lastLayout);
	}

	/**
	 * 将currentWindowName及其之上的窗口出栈并从Map中移除
	 */
	private static void popWindowAndAbove() {
		// Walks down from the top, popping each window until currentWindowName is reached, and
		// pops that one too. Each pop removes the top, so index i always names the current top.
		for (int i = windowStack.size() - 1; i >= 0; i--) {
			if (currentWindowName.equals(windowStack.get(i))) {
				windowMap.remove(windowStack.peek());
				windowStack.pop();
				break;
			} else {
				windowMap.remove(windowStack.get(i));
				windowStack.pop();
			}
		}
	}

	/**
	 * 得到弹出层webview
	 * 
	 * @param windowName
	 * @param popoverName
	 */
	public static WebView getWebView(String windowName, String popoverName) {
		WindowModel windowModel = null;
		// An empty windowName uses the current window; a named window is looked up in windowMap.
		// The popover name must not be empty, because findPopover throws otherwise.
		if (TextUtils.isEmpty(windowName)) {
			windowModel = getCurrentWindow();
		} else {
			windowModel = (WindowModel) windowMap.get(windowName);
		}
		PopoverVO popoverVO = findPopover(popoverName, windowModel);
		return popoverVO != null ? popoverVO.webView : null;
	}

}
