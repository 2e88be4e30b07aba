/*
 * Forwards window, popover, dialog, animation, bounce-view and HTTP commands to a WebWindowManager
 * and an HttpRequestManager that each instance builds for its own context and WebView. Many
 * commands are wrapped in a Runnable and posted through ActivityUtil.runOnUIThread, because
 * Android views may only be touched on the UI thread. The remaining commands call straight through
 * on the caller's thread. Some commands use the instance windowMgr, while others call static
 * WebWindowManager methods that take no reference to this instance's WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.component.HttpRequestManager;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.util.ActivityUtil;
import com.dalretra.mdm.util.LogUtil;

/**
 * Window模块页面操作指令调度类
 */
public class WindowCallback extends BaseCallback {
	/**
	 * Tag that log and sendLog pass to LogUtil.d.
	 */
	private static final String TAG = WindowCallback.class.getSimpleName();
	final HttpRequestManager httpMgr;
	final WebWindowManager windowMgr;
	/**
	 * Both managers are created per callback, so each WebView gets its own HTTP request table and
	 * window manager; context from BaseCallback is reused by every runOnUIThread call below.
	 */
	public WindowCallback(Context inContext, final WebView inCurrentWebView) {
		super(inContext, inCurrentWebView);
		httpMgr = new HttpRequestManager(inContext);
		windowMgr = new WebWindowManager(inContext, inCurrentWebView);
	}
	
	public void actionSheet(String title, String cancelButtonTitle,
			String[] desList) {
		windowMgr.showActionSheet(title, cancelButtonTitle, desList);
	}

	/**
	 * Short form of alert that passes empty strings for the title and the button label.
	 */
	public void alert(final String msg) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.showAlertMessage("", msg, "");
			}
		});
	}

	public void alert(final String inTitle, final String inMessage, final String inButtonLable) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {				
				WebWindowManager.showAlertMessage(inTitle, inMessage, inButtonLable);
			}
		});
	}
	public void back() {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.closeCurrentWindow();
			}
		});
	}

	/**
	 * Starts the animation sequence; the setAnimition*, makeScale and makeTranslation calls
	 * forward their values to the same windowMgr, and commitAnimition then calls
	 * startPullAnimation on it.
	 */
	public void beginAnimition() {
		windowMgr.initAnimation();
	}


	@Override
	public void bringToFront() {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.bringPullViewToFront();
			}
		});
	}

	/**
	 * Does the same as back(): posts closeCurrentWindow to the UI thread.
	 */
	public void close(int requestId) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.closeCurrentWindow();
			}
		});
	}

	public void closePopover(final String inPopName) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.sendBackWithData(inPopName);
			}
		});

	}

	/**
	 * Runs dismissDialog on the caller's thread, unlike the dialog-showing methods, which post to
	 * the UI thread.
	 */
	public void closeToast() {
		WebWindowManager.dismissDialog();
	}

	public void commitAnimition() {
		windowMgr.startPullAnimation();
	}

	public void confirm(final String inTitle, final String inMessage, final String[] inButtonLables) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.showConfirmDialog(inTitle, inMessage, inButtonLables);
			}
		});

	}

	/**
	 * Passes all three arguments to the static popover script runner unchanged and returns at
	 * once.
	 */
	public void evaluatePopoverScript(String url, String popID, String script) {
		WebWindowManager.executePopoverScript(url, popID, script);
	}

	public void evaluateScript(String url, String popID, String script) {
		WebWindowManager.executeWindowScript(url, popID, script);
	}

	public void exitApp() {
		WebWindowManager.sendBackMessage();
	}

	public void exitAppWithDialog() {
		windowMgr.showExitDialog();		
	}

	/**
	 * Returns whatever the static WebWindowManager.getQueryString gives, with no change.
	 */
	@Override
	public String getUrlQuery() {
		return WebWindowManager.getQueryString();
	}

	public void goBackTo(final String windowName) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.handleBack(windowName);
			}
		});
	}

	public void goForward() {
		WebWindowManager.checkWindowStack();
	}

	/**
	 * Counterpart of setBounce: disablePull here, enablePull there, both called directly on the
	 * caller's thread.
	 */
	@Override
	public void hiddenBounceView(String type) {
		windowMgr.disablePull(type);
	}

	public void historyBack(final String windowName, final String popName) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.goBackInWindow(windowName, popName);
			}
		});
	}

	public void historyForward(final String windowName, final String popName) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.goForwardInWindow(windowName, popName);
			}
		});
	}

	public void log(String message) {
		LogUtil.d(TAG, message);
	}

	public void makeAlpha(float alpha) {
		WebWindowManager.onPauseHook();
	}

	public void makeRotate(int x, int y, int z, int angle) {
		WebWindowManager.onResumeHook();
	}

	public void makeScale(float x, float y, float z) {
		windowMgr.addScaleAnimation(x, y);
	}

	public void makeTranslation(int x, int y, int z) {
		windowMgr.addTranslateAnimation(x, y);
	}

	@Override
	public void notifyBounceEvent(String type, String data) {
		windowMgr.setPullNotify(type, data);
	}


	/**
	 * Normalises null or empty width, height, flag and animDuration to "0" so that
	 * Integer.parseInt in open(String[]) gets a number; for example width "" becomes "0" and then
	 * 0. wndName, dataType, data and aniId are passed through as given.
	 */
	@Override
	public void open(final String wndName, String dataType, String data, final String aniId,
			String width, String height, String flag, String animDuration) {
		open(new String[]{wndName, dataType, data, aniId, width != null && !width.equalsIgnoreCase("") ? width : "0",
					height != null && !height.equalsIgnoreCase("") ? height : "0",
					flag != null && !flag.equalsIgnoreCase("") ? flag : "0", animDuration != null && !animDuration.equalsIgnoreCase("") ? animDuration : "0"});
	}

	/**
	 * Needs exactly eight entries and silently does nothing otherwise; the order is name,
	 * dataType, data, aniId, width, height, flag, duration.
	 */
	public void open(String [] args) {
		if (args == null || args.length != 8)
			return;
		final String wndName= args[0];
		final String data= args[2];
		final String aniId = args[3];
		// Parsing happens before posting, so a value such as "100px" throws NumberFormatException
		// on the caller's thread and nothing is posted.
		final int width = Integer.parseInt(args[4]);
		final int height = Integer.parseInt(args[5]);
		final int flag = Integer.parseInt(args[6]);
		final int animDuration = Integer.parseInt(args[7]);
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.openWindow(wndName, data, aniId, width, height, animDuration);
			}
		});
	}

	/**
	 * Any exception from createRequest is logged at error level and swallowed, so the caller gets
	 * no signal that the request was not created.
	 */
	public void openHttp(int requestId, String urlPath, String method, int timeout) {
		try {
			httpMgr.createRequest(requestId, urlPath, method, timeout);
		} catch (Exception e) {
			LogUtil.e(TAG, "网络存在异常," + e.getMessage());
		}		
	}

	public void openPopover(final String inPopName, final String inDataType, final String url, 
			final String data, final int x, final int y, final int width, final int height, 
			final int fontSize, final String flag) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.openPopover(inPopName, inDataType, url, data, x, y, width, height, fontSize, flag);
			}
		});
	}

	public void openSlibing(final String inType, final String inDataType, final String inUrl,
			final String inData, final int inWidth, final int inHeight) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.createWebView(inType, inUrl, inData, inHeight);
			}
		});
	}

	
	public void resetBounceView(final String type) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.completePull(type);
			}
		});
	}

	/**
	 * Same as log: writes the message at debug level under TAG.
	 */
	public void sendLog(String message) {
		log(message);
	}


	/**
	 * The animation setters call windowMgr directly on the caller's thread, with no UI-thread
	 * posting.
	 */
	public void setAnimitionAutoReverse(int fill) {
		windowMgr.setAnimationFill(fill);
	}

	public void setAnimitionDelay(int offset) {
		windowMgr.setAnimationOffset(offset);
	}

	public void setAnimitionDuration(int duration) {
		windowMgr.setAnimationDuration(duration);
	}

	public void setAnimitionRepeatCount(int repeat) {
		windowMgr.setAnimationRepeat(repeat);
	}

	@Override
	public void setBounce(String type) {
		windowMgr.enablePull(type);
	}

	/**
	 * Passes the type and the raw JSON string to setPullLabels on the UI thread without parsing it
	 * here.
	 */
	public void setBounceParams(final String inType, final String inJson) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.setPullLabels(inType, inJson);
			}
		});
	}

	/**
	 * Posts the new frame (x, y, width, height) for the named popover to the UI thread.
	 */
	public void setPopoverFrame(final String inPopName, final int inX, final int inY, final int inWidth, final int inHeight) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				WebWindowManager.sendPopoverMessage(inPopName, inX, inY, inWidth, inHeight);
			}
		});
	}

	public void setReportKey(int keyCode, int flag) {
		WebWindowManager.convertKeyCode(keyCode, flag);
	}
	
	@Override
	public void showBounceView(final String inType, final String inColor, String inFlag) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.setPullBackColor(inType, inColor);
			}
		});

	}

	@Override
	public void showSlibing(final String inType) {
		ActivityUtil.runOnUIThread(context, new Runnable() {
			public void run() {
				windowMgr.showWebView(inType);
			}
		});		
	}

	/**
	 * Passes type, message and duration to the static toast helper on the caller's thread.
	 */
	public void toast(String type, int location, String message, int duration) {
		WebWindowManager.showToastMessage(type, message, duration);
	}	
}
