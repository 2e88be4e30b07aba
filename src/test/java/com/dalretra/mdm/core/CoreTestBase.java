package com.dalretra.mdm.core;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MDMActivity as the launcher would and finishes page loads as a WebView would; each
 * WebView keeps the URLs loaded and scripts run on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoreTestBase.RecordingWebView.class)
public abstract class CoreTestBase {

	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		final List<String> loads = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url, Map<String, String> headers) {
			super.loadUrl(url, headers);
			loads.add(url);
		}

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
				String historyUrl) {
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			loads.add(baseUrl);
		}

		@Implementation
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			super.evaluateJavascript(script, callback);
			loads.add(script.startsWith("javascript:") ? script : "javascript:" + script);
		}
	}

	protected MDMActivity activity;

	@Before
	public void startApp() throws Exception {
		noWindows();
		activity = Robolectric.buildActivity(MDMActivity.class).setup().get();
	}

	/**
	 * Windows live in static fields, as in one app process: each test starts from none and leaves
	 * none behind for the next test in this JVM.
	 */
	@After
	public void noWindows() throws Exception {
		nextSecond();
		WebWindowManager.windowStack.clear();
		WebWindowManager.windowMap.clear();
		WebWindowManager.currentUrl = null;
		Constants.KEY_FLAG = 0;
	}

	/** As if a second had passed: a window opened sooner after the last one is ignored. */
	protected static void nextSecond() throws Exception {
		Field lastOpen = WebWindowManager.class.getDeclaredField("lastOpenTime");
		lastOpen.setAccessible(true);
		lastOpen.setLong(null, System.currentTimeMillis() - 1100);
	}

	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static WebView current() {
		return WebWindowManager.getCurrentWebView();
	}

	/** Ends the load of the last URL on the view through its WebViewClient. */
	protected static void pageFinished(WebView view) {
		ShadowWebView shadow = shadowOf(view);
		shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
		settle();
	}

	/** Runs the main looper until the view's last URL or script starts with the prefix (5 s). */
	protected static void awaitLast(WebView view, String prefix) throws InterruptedException {
		for (int i = 0; i < 250 && (last(view) == null || !last(view).startsWith(prefix)); i++) {
			Thread.sleep(20);
			settle();
		}
	}

	/** URLs loaded and scripts run on the view, in order. */
	protected static List<String> loads(WebView view) {
		return ((RecordingWebView) Shadow.extract(view)).loads;
	}

	protected static String last(WebView view) {
		List<String> l = loads(view);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T js(WebView view, String name) {
		return (T) shadowOf(view).getJavascriptInterface(Constants.OBJECT_PREFIX + name);
	}
}
