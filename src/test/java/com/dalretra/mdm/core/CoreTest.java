package com.dalretra.mdm.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.FileMgrCallback;
import com.dalretra.mdm.callback.WidgetCallback;
import com.dalretra.mdm.callback.WidgetOneCallback;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.callback.XmlHttpMgrCallback;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowModel;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.view.MDMDialog;
import com.dalretra.mdm.view.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

import static com.dalretra.mdm.util.Constants.JS_OBJECT_PREFIX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The window core through MDMActivity and the JS objects on its pages. */
public class CoreTest extends CoreTestBase {

	private static final String[] OBJECTS = { "Window", "Log", "XmlHttpMgr", "Call", "Camera", "Device",
			"ImageBrowser", "FileMgr", "UploaderMgr", "WidgetOne", "Widget", "Pay", "Weibo", "Wechat", "DateTime",
			"Player", "Scanner", "SMS", "Net", "BaiduMap", "BaiduLocation", "Location", "BackgroundService",
			"DownloaderMgr", "Email", "Audio", "Video", "Alarm", "Shake", "3D", "Game", "Sqlite" };

	private WindowCallback window() {
		return js(current(), "Window");
	}

	private PopoverVO openPopover(String name) {
		window().openPopover(name, "0", name + ".html", "", 10, 50, 200, 300, 0, "");
		settle();
		return WebWindowManager.findPopover(name, WebWindowManager.getCurrentWindow());
	}

	@Test
	public void startShowsWelcomeThenRootPageAndBackAsksToExit() {
		assertSame(MDMActivity.rootLayout, MDMActivity.welcomeLayout.getParent());
		WebView root = current();
		assertEquals("file:///android_asset/www/index.html", loads(root).get(0));
		for (String name : OBJECTS) {
			assertNotNull(name, js(root, name));
		}
		pageFinished(root);
		assertNull(MDMActivity.welcomeLayout.getParent());
		assertEquals(View.VISIBLE, root.getVisibility());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openAndBackGrowAndShrinkTheStack() throws Exception {
		WebView root = current();
		pageFinished(root);
		nextSecond();
		window().open("page2", "0", "page2.html", "10", "", "", "0", "300");
		settle();
		WebView page2 = current();
		assertEquals(Arrays.asList("root", "page2"), WebWindowManager.windowStack);
		assertEquals("file:///android_asset/www/page2.html", loads(page2).get(0));
		assertFalse(root.getSettings().getJavaScriptEnabled());
		assertSame(MDMActivity.rootLayout, page2.getParent().getParent());
		pageFinished(page2);
		assertEquals(View.VISIBLE, page2.getVisibility());
		assertEquals(300, page2.getAnimation().getDuration());

		((WindowCallback) js(page2, "Window")).back();
		settle();
		assertEquals(Arrays.asList("root"), WebWindowManager.windowStack);
		assertSame(root, current());
		assertEquals("javascript:onResume()", last(root));
		assertTrue(root.getSettings().getJavaScriptEnabled());
		assertNull(page2.getParent().getParent());
	}

	@Test
	public void windowOpenedWithEmptyFlagAndDurationOpens() throws Exception {
		pageFinished(current());
		nextSecond();
		window().open("page2", "0", "page2.html", "10", "", "", "", "");
		settle();
		assertEquals(Arrays.asList("root", "page2"), WebWindowManager.windowStack);
	}

	@Test
	public void popoverIsAddedMovedScriptedAndRemoved() {
		PopoverVO popover = openPopover("pop1");
		PullToRefreshWebView view = popover.pullToRefreshWebView;
		assertSame(WebWindowManager.getCurrentLayout(), view.getParent());
		assertEquals("file:///android_asset/www/pop1.html", loads(popover.webView).get(0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(10, 50, 200, 300),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

		window().setPopoverFrame("pop1", 20, 60, 240, 320);
		settle();
		params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(20, 60, 240, 320),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

		window().evaluatePopoverScript("root", "pop1", "f(1)");
		settle();
		assertEquals("javascript:f(1)", last(popover.webView));
		shadowOf(popover.webView).setCanGoBack(true);
		window().historyBack("", "pop1");
		settle();
		assertEquals(1, shadowOf(popover.webView).getGoBackInvocations());

		window().closePopover("pop1");
		settle();
		assertNull(view.getParent());
		assertTrue(WebWindowManager.getCurrentWindow().getPopovers().isEmpty());
	}

	@Test
	public void scriptsReachTheirFramesQueryKeyAndLog() throws Exception {
		WindowCallback window = window();
		window.openSlibing("1", "0", "header.html", "", 320, 50);
		window.openSlibing("2", "0", "footer.html", "", 320, 60);
		settle();
		WindowModel model = WebWindowManager.getCurrentWindow();
		window.evaluateScript("", "0", "body()");
		window.evaluateScript("root", "1", "header()");
		window.evaluateScript("", "2", "footer()");
		settle();
		assertEquals("javascript:body()", last(model.getWebView()));
		assertEquals("javascript:header()", last(model.getUpFrameWebView()));
		assertEquals("javascript:footer()", last(model.getDownFrameWebView()));

		nextSecond();
		window.open("page2", "0", "page2.html?uid=7&name=bb", "10", "", "", "0", "0");
		settle();
		assertEquals("file:///android_asset/www/page2.html", loads(current()).get(0));
		assertEquals("uid=7&name=bb", window().getUrlQuery());

		window().setReportKey(0, 1);
		assertEquals(1, com.dalretra.mdm.util.Constants.KEY_FLAG);
		window().setReportKey(0, 0);
		assertEquals(0, com.dalretra.mdm.util.Constants.KEY_FLAG);
		window().log("page says hi");
		assertEquals("page says hi", ShadowLog.getLogsForTag("WindowCallback").get(0).msg);
	}

	@Test
	public void dialogsAnswerThePage() throws Exception {
		WebView root = current();
		window().alert("T", "M", "OK");
		settle();
		ShadowAlertDialog alert = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("T", alert.getTitle());
		assertEquals("M", alert.getMessage());

		window().confirm("Sure?", "Delete", new String[] { "Yes", "No" });
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(JS_OBJECT_PREFIX + "Window.cbAlert('0','Button2')", last(root));

		window().actionSheet("http://127.0.0.1:18090/echo/x", "Cancel", new String[] { "A", "B" });
		settle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		awaitLast(root, JS_OBJECT_PREFIX + "Window.cbActionSheet");
		assertEquals(JS_OBJECT_PREFIX + "Window.cbActionSheet('', 2, '1')", last(root));
		// The page hears the choice before the same thread starts the view.
		Intent view;
		long end = System.currentTimeMillis() + 5000;
		while ((view = shadowOf(activity.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("http://127.0.0.1:18090/echo/x", view.getDataString());

		window().toast("0", 5, "Loading", 0);
		settle();
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast instanceof MDMDialog && toast.isShowing());
		window().closeToast();
		settle();
		assertFalse(toast.isShowing());
	}

	@Test
	public void framesAreAddedTopAndBottomAndReportLoadAndShow() {
		WebView root = current();
		window().openSlibing("1", "0", "header.html", "<p>h</p>", 320, 50);
		window().openSlibing("2", "0", "footer.html", "<p>f</p>", 320, 60);
		settle();
		WindowModel model = WebWindowManager.getCurrentWindow();
		WebView header = model.getUpFrameWebView();
		WebView footer = model.getDownFrameWebView();
		assertSame(model.getLayout(), header.getParent());
		RelativeLayout.LayoutParams top = (RelativeLayout.LayoutParams) header.getLayoutParams();
		RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) footer.getLayoutParams();
		assertEquals(50, top.height);
		assertEquals(RelativeLayout.TRUE, top.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(shadowOf(header).getLastLoadDataWithBaseURL().data.endsWith("<p>h</p></body></html>"));

		pageFinished(footer);
		assertEquals("javascript:window.tmbOnload(2)", last(root));
		window().showSlibing("1");
		settle();
		assertEquals("javascript:window.tmbOnshow(1)", last(root));
	}

	@Test
	public void pullOnAPopoverReportsBounceAndAnimationStarts() {
		PopoverVO popover = openPopover("pop1");
		PullToRefreshWebView view = popover.pullToRefreshWebView;
		WindowCallback window = js(popover.webView, "Window");
		window.setBounce("1");
		window.showBounceView("0", "#ff00ff00", "1");
		window.notifyBounceEvent("0", "1");
		window.setBounceParams("0", "{textColor:'#ffff0000',levelText:'L',pullToReloadText:'P',"
				+ "releaseToReloadText:'R',loadingText:'G'}");
		settle();
		pull(view, 400);
		settle();
		assertEquals(JS_OBJECT_PREFIX + "Window.onBounceStateChange(0, 2)", last(popover.webView));
		assertEquals("G", headerText(view));
		window.resetBounceView("0");
		settle();
		assertEquals(0, view.getScrollY());
		assertEquals("P", headerText(view));

		window.beginAnimition();
		window.makeTranslation(10, 20, 0);
		window.setAnimitionDuration(100);
		window.commitAnimition();
		AnimationSet set = (AnimationSet) view.getAnimation();
		assertEquals(1, set.getAnimations().size());
		assertEquals(100, set.getDuration());
	}

	/** Drags the view by distance pixels (down if positive) and lets go. */
	static void pull(View view, int distance) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 500 + distance * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 500 + distance, 0));
	}

	static String headerText(PullToRefreshWebView view) {
		return label(view.headerLayout);
	}

	static String label(View layout) {
		return ((TextView) layout.findViewById(com.dalretra.mdm.util.ResourcesUtil
				.getIDResIndentifier("pull_to_refresh_text"))).getText().toString();
	}

	@Test
	public void widgetOneAnswersPlatformInfoAndPushMessages() {
		WebView root = current();
		WidgetOneCallback widgetOne = js(root, "WidgetOne");
		widgetOne.getPlatform();
		settle();
		assertEquals(JS_OBJECT_PREFIX + "WidgetOne.cbGetPlatform(0, 0, 1)", last(root));
		widgetOne.getCurrentWidgetInfo();
		settle();
		assertTrue(last(root), last(root).contains("'{\"appId\":\"mdm-demo\",\"version\":\"1.0.0\",\"name\":\"MDM\""));

		activity.getSharedPreferences("pushContent", Context.MODE_PRIVATE).edit()
				.putString("m1", "{\"content\":\"it's new\"}").commit();
		widgetOne.getPushMsg();
		settle();
		assertEquals(JS_OBJECT_PREFIX + "WidgetOne.cbGetPushMsg(0, 0, '[{\"content\":\"it\\'s new\"}]')", last(root));
		widgetOne.deletePushMsg("m1");
		settle();
		assertTrue(activity.getSharedPreferences("pushContent", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void widgetZipIsUnpackedFoundAndRemoved() throws Exception {
		WebView root = current();
		File zip = File.createTempFile("widget", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("index.html"));
		out.write("<html/>".getBytes(StandardCharsets.UTF_8));
		out.putNextEntry(new ZipEntry("config.xml"));
		out.write("<widget appId=\"w9\" version=\"2\"><name>W</name></widget>".getBytes(StandardCharsets.UTF_8));
		out.close();
		WidgetCallback widget = js(root, "Widget");
		widget.installWidget("w9", zip.getPath());
		awaitLast(root, JS_OBJECT_PREFIX + "Widget.cbInstallWidget");
		assertEquals(JS_OBJECT_PREFIX + "Widget.cbInstallWidget(0,2,0,'','')", last(root));
		assertTrue(new File(SDCardUtil.getWidgetIndexDir("w9")).isFile());

		widget.isWidgetInstalled("w9");
		settle();
		assertEquals(JS_OBJECT_PREFIX + "Widget.cbIsWidgetInstalled(0,2,0)", last(root));
		widget.getWidgetInfo("w9");
		settle();
		assertTrue(last(root), last(root).contains("{\"appId\":\"w9\",\"version\":\"2\",\"name\":\"W\""));
		widget.removeWidget("w9");
		settle();
		assertEquals(JS_OBJECT_PREFIX + "Widget.cbRemoveWidget(0,2,0)", last(root));
		assertFalse(new File(SDCardUtil.getWidgetRootDir("w9")).exists());
	}

	@Test
	public void getAndPostReachTheServerAndKeepItsCookie() throws Exception {
		StubServer.start();
		WebView root = current();
		XmlHttpMgrCallback http = js(root, "XmlHttpMgr");
		http.open(1, "GET", "http://127.0.0.1:18090/echo/get?a=1", 0);
		http.send(1);
		awaitLast(root, JS_OBJECT_PREFIX + "XmlHttpMgr.onData(1,");
		assertEquals(JS_OBJECT_PREFIX + "XmlHttpMgr.onData(1,1,'GET /echo/get?a=1')", last(root));

		http.open(2, "POST", "http://127.0.0.1:18090/echo/post", 0);
		http.setPostData(2, 0, "name", "a b");
		http.send(2);
		awaitLast(root, JS_OBJECT_PREFIX + "XmlHttpMgr.onData(2,");
		String answer = last(root);
		assertTrue(answer, answer.startsWith(JS_OBJECT_PREFIX + "XmlHttpMgr.onData(2,1,'POST /echo/post\\u000acookie: echo="));
		assertTrue(answer, answer.endsWith("\\u000aname=a+b')"));
	}

	@Test
	public void requestStaysReachableAfterAnotherPageGetsItsObjects() throws Exception {
		StubServer.start();
		WebView root = current();
		XmlHttpMgrCallback http = js(root, "XmlHttpMgr");
		http.open(3, "GET", "http://127.0.0.1:18090/files/4/three", 0);
		openPopover("pop1");
		http.send(3);
		awaitLast(root, JS_OBJECT_PREFIX + "XmlHttpMgr.onData(3,");
		assertTrue(last(root), last(root).startsWith(JS_OBJECT_PREFIX + "XmlHttpMgr.onData(3,1,'"));
	}

	@Test
	public void overwriteShortReadAndFailedDelete() throws Exception {
		WebView root = current();
		FileMgrCallback files = js(root, "FileMgr");
		files.createFile(8, "core/over.txt");
		files.writeFile(8, 0, "hello world");
		files.writeFile(8, 0, "bye");
		File over = new File(SDCardUtil.getSDCardDir() + "/core/over.txt");
		assertEquals("bye", new String(Files.readAllBytes(over.toPath()), StandardCharsets.UTF_8));

		files.createFile(9, "core/short.txt");
		files.writeFile(9, 0, "abc");
		files.readFile(9, 20);
		settle();
		assertEquals(JS_OBJECT_PREFIX + "FileMgr.cbReadFile(9,0,'abc')", last(root));

		files.deleteFileByPath("core");
		settle();
		assertEquals(JS_OBJECT_PREFIX + "FileMgr.cbDeleteFileByPath(0,2,1)", last(root));
		assertTrue(over.exists());
	}

	@Test
	public void filesAreWrittenReadAndDeleted() throws Exception {
		WebView root = current();
		FileMgrCallback files = js(root, "FileMgr");
		files.createFile(7, "core/notes.txt");
		settle();
		assertEquals(JS_OBJECT_PREFIX + "FileMgr.cbCreateFile(7,2,0)", last(root));
		files.writeFile(7, 0, "it's\n");
		files.writeFile(7, 1, "done");
		File file = new File(SDCardUtil.getSDCardDir() + "/core/notes.txt");
		assertEquals("it's\ndone", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		files.readFile(7, -1);
		settle();
		assertEquals(JS_OBJECT_PREFIX + "FileMgr.cbReadFile(7,0,'it\\'s\\ndone')", last(root));

		files.deleteFileByPath("core/notes.txt");
		settle();
		assertEquals(JS_OBJECT_PREFIX + "FileMgr.cbDeleteFileByPath(0,2,0)", last(root));
		assertFalse(file.exists());
	}
}
