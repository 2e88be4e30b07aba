/*
 * Checks the rules that the window calls depend on. These are URL resolution against the current
 * page, how the window stack grows and shrinks, popover lookup and order, query capture, escaping
 * text for script arguments, pull-to-refresh gating, the activity that a progress dialog is built
 * for, and image path lookup by URI. Each test starts from the root window that CoreTestBase
 * opens. The private open helper pushes further windows. WebWindowManager's static state is
 * cleared by the base class after each test. TmbWindow's own static stack is cleared here in a
 * finally block.
 */
package com.dalretra.mdm.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.component.TmbWindow;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowModel;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.view.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules the window calls rest on: URLs, the window stack, popover lookup, query, JSON text. */
public class WindowRulesTest extends CoreTestBase {

	/**
	 * Asset base that relative page URLs resolve under.
	 */
	private static final String WWW = "file:///android_asset/www/";

	/**
	 * Opens a window from the current page. nextSecond comes first, because a window opened within
	 * a second of the last one is ignored. settle runs the main looper so the window is on the
	 * stack before the test goes on.
	 */
	private void open(String name, String url) throws Exception {
		nextSecond();
		((WindowCallback) js(current(), "Window")).open(name, "0", url, "10", "", "", "0", "0");
		settle();
	}

	@Test
	public void urlsResolveAgainstTheCurrentPage() throws Exception {
		assertEquals(WWW + "a/b/c.html", WebWindowManager.resolveUrl("a/b/c.html"));
		open("deep", "a/b/c.html");
		assertEquals(WWW + "a/b/d.html", WebWindowManager.resolveUrl("d.html"));
		assertEquals(WWW + "a/x.html", WebWindowManager.resolveUrl("../x.html"));
		assertEquals(WWW + "x.html", WebWindowManager.resolveUrl("../../x.html"));
		// A leading slash is taken from the www root, not from the file system root.
		assertEquals(WWW + "y/z.html", WebWindowManager.resolveUrl("/y/z.html"));
		String sd = SDCardUtil.getSDCardDir() + "/w/index.html";
		assertEquals("file://" + sd, WebWindowManager.resolveUrl(sd));
		try {
			WebWindowManager.resolveUrl("");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void goBackToPopsEveryWindowAboveTheNamedOne() throws Exception {
		open("w2", "w2.html");
		WebView w2 = current();
		open("w3", "w3.html");
		open("w4", "w4.html");
		((WindowCallback) js(current(), "Window")).goBackTo("w2");
		settle();
		// goBackTo("w2") pops w3 and w4 together. w2 becomes current again and is told to run
		// onResume.
		assertEquals(Arrays.asList("root", "w2"), WebWindowManager.windowStack);
		assertSame(w2, current());
		assertEquals("javascript:onResume()", last(w2));
	}

	@Test
	public void reopeningAWindowInTheStackReplacesItAndDropsThoseAbove() throws Exception {
		open("w2", "w2.html");
		WebView first = current();
		open("w3", "w3.html");
		open("w2", "again.html");
		// Reopening w2 while w3 is above it removes w3 from both the stack and the map. w2 comes
		// back as a new WebView loading the new URL.
		assertEquals(Arrays.asList("root", "w2"), WebWindowManager.windowStack);
		assertFalse(WebWindowManager.windowMap.containsKey("w3"));
		assertTrue(current() != first);
		assertEquals(WWW + "again.html", shadowOf(current()).getLastLoadedUrl());
	}

	@Test
	public void openingTheWindowOnTopAgainDoesNothing() throws Exception {
		open("w2", "w2.html");
		WebView w2 = current();
		open("w2", "other.html");
		// The same name as the top window with a different URL leaves the stack and the WebView
		// unchanged.
		assertEquals(Arrays.asList("root", "w2"), WebWindowManager.windowStack);
		assertSame(w2, current());
	}

	@Test
	public void closingTheLastWindowFinishesTheAppAndAnEmptyGoBackToAsks() throws Exception {
		WindowCallback window = js(current(), "Window");
		window.goBackTo("");
		settle();
		// An empty goBackTo on the root asks to exit but does not finish. Closing the only window
		// does finish.
		assertEquals("确定要退出吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertFalse(activity.isFinishing());
		window.close(0);
		settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void popoversAreFoundByNameInTheirWindow() throws Exception {
		WindowCallback window = js(current(), "Window");
		window.openPopover("p1", "0", "p1.html", "", 0, 0, 10, 10, 0, "");
		window.openPopover("p2", "0", "p2.html", "", 0, 0, 10, 10, 0, "");
		settle();
		WindowModel root = WebWindowManager.getCurrentWindow();
		PopoverVO p2 = WebWindowManager.findPopover("p2", root);
		// index is the popover's position in its window's list, so the second popover opened is 1.
		assertEquals(1, p2.index);
		assertNull(WebWindowManager.findPopover("p3", root));
		open("w2", "w2.html");
		// With w2 now on top, naming the root window still finds its popover. With an empty window
		// name, p2 is not found.
		assertSame(p2.webView, WebWindowManager.getWebView("root", "p2"));
		assertNull(WebWindowManager.getWebView("", "p2"));
		try {
			// A null popover name is rejected instead of matching nothing.
			WebWindowManager.findPopover(null, root);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void reopeningAPopoverKeepsItsFrameAndShowsOnlyIt() {
		WindowCallback window = js(current(), "Window");
		window.openPopover("p1", "0", "p1.html", "", 5, 6, 70, 80, 0, "");
		window.openPopover("p2", "0", "p2.html", "", 0, 0, 10, 10, 0, "");
		settle();
		WindowModel root = WebWindowManager.getCurrentWindow();
		PullToRefreshWebView p1 = WebWindowManager.findPopover("p1", root).pullToRefreshWebView;
		PullToRefreshWebView p2 = WebWindowManager.findPopover("p2", root).pullToRefreshWebView;
		// Opening p2 took p1 off the layout.
		assertNull(p1.getParent());
		window.openPopover("p1", "0", "p1.html", "", 0, 0, 1, 1, 0, "");
		settle();
		// Reopening p1 puts it back and takes p2 off. p1 keeps its first frame of width 70 rather
		// than the new 1x1. It moves to the end of the list, and p2's page has JavaScript turned
		// off.
		assertSame(root.getLayout(), p1.getParent());
		assertNull(p2.getParent());
		assertEquals(70, p1.getLayoutParams().width);
		assertEquals("p1", root.getPopovers().get(1).name);
		assertFalse(((WebView) p2.getRefreshableView()).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void theQueryIsCutFromTheLoadedUrlAndKeptForThePage() {
		// The query is cut from the URL and stored. getQueryString then returns it with percent
		// escapes left as they are. A URL without "?" comes back unchanged.
		assertEquals(WWW + "p.html", StringUtil.handleParamString(WWW + "p.html?x=1&y=a%20b"));
		assertEquals("x=1&y=a%20b", WebWindowManager.getQueryString());
		assertEquals(WWW + "q.html", StringUtil.handleParamString(WWW + "q.html"));
	}

	@Test
	public void jsonTextIsEscapedForAQuotedScriptArgument() {
		// The characters double quote, single quote, backslash, newline, carriage return and &
		// each gain a backslash. "$1" on the next line shows that a dollar sign is kept literally.
		// Empty input gives null, not an empty string.
		assertEquals("a\\\"b\\'c\\\\d\\ne\\rf\\&g", StringUtil.checkJsonStr("a\"b'c\\d\ne\rf&g"));
		assertEquals("plain $1", StringUtil.checkJsonStr("plain $1"));
		assertNull(StringUtil.checkJsonStr(""));
		// Keys and values pair up by index into one object wrapped in single quotes. Arrays of
		// unequal length throw.
		assertEquals("'{\"a\":\"1\",\"b\":\"x y\"}'",
				StringUtil.generateJSON(new String[] { "a", "b" }, new String[] { "1", "x y" }));
		try {
			StringUtil.generateJSON(new String[] { "a" }, new String[0]);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void aPopoverPullsOnlyWhenAllowedAndNotifiesOnlyWhenAsked() {
		WindowCallback window = js(current(), "Window");
		window.openPopover("p1", "0", "p1.html", "", 0, 0, 100, 400, 0, "");
		settle();
		PopoverVO popover = WebWindowManager.findPopover("p1", WebWindowManager.getCurrentWindow());
		PullToRefreshWebView view = popover.pullToRefreshWebView;
		WindowCallback inPopover = js(popover.webView, "Window");
		String pull = CoreTest.label(view.footerLayout);
		// Counts the scripts run on the popover page so far. Later this shows that a pull runs no
		// script when no notification was asked for.
		int before = loads(popover.webView).size();
		inPopover.showBounceView("1", "#ff0000ff", "0");
		CoreTest.pull(view, -400);
		// showBounceView alone does not enable pulling; the footer label stays unchanged.
		assertEquals(pull, CoreTest.label(view.footerLayout));

		inPopover.setBounce("1");
		CoreTest.pull(view, -400);
		settle();
		// After setBounce, an upward pull of 400 pixels switches the footer to its loading text.
		assertEquals("正在加载……", CoreTest.label(view.footerLayout));
		assertEquals(before, loads(popover.webView).size());
		inPopover.resetBounceView("1");
		inPopover.hiddenBounceView("1");
		settle();
		// Reset and hide bring the label back. After hiding, a new pull no longer starts loading.
		assertEquals(pull, CoreTest.label(view.footerLayout));
		CoreTest.pull(view, -400);
		assertEquals(pull, CoreTest.label(view.footerLayout));
	}

	@Test
	public void goingBackToAWindowNotInTheStackChangesNothing() throws Exception {
		open("w2", "w2.html");
		WebView w2 = current();
		((WindowCallback) js(w2, "Window")).goBackTo("nowhere");
		settle();
		// An unknown name in goBackTo leaves the stack, the current WebView and the attached
		// layout as they were.
		assertEquals(Arrays.asList("root", "w2"), WebWindowManager.windowStack);
		assertSame(w2, current());
		assertSame(MDMActivity.rootLayout, WebWindowManager.getCurrentLayout().getParent());
		try {
			// TmbWindow keeps its own static stack and map. They are filled from
			// WebWindowManager's windows so the same rule can be checked on it. The finally block
			// empties them because the base class clears only WebWindowManager.
			for (Object name : WebWindowManager.windowStack) {
				TmbWindow.webViewStack.push((String) name);
				TmbWindow.webViewMap.put((String) name, (WindowModel) WebWindowManager.windowMap.get(name));
			}
			new TmbWindow(activity, w2).goBackTo("nowhere");
			assertEquals(Arrays.asList("root", "w2"), TmbWindow.webViewStack);
			assertSame(w2, TmbWindow.getCurrentWebView());
		} finally {
			TmbWindow.webViewStack.clear();
			TmbWindow.webViewMap.clear();
		}
	}

	@Test
	public void closingAPopoverTwiceIgnoresTheSecondClose() {
		WindowCallback window = js(current(), "Window");
		window.openPopover("p1", "0", "p1.html", "", 0, 0, 10, 10, 0, "");
		window.openPopover("p2", "0", "p2.html", "", 0, 0, 10, 10, 0, "");
		settle();
		window.closePopover("p1");
		settle();
		window.closePopover("p1");
		settle();
		WindowModel root = WebWindowManager.getCurrentWindow();
		// The second close of p1 finds nothing and changes nothing: one popover is left, and p2
		// stays on the layout.
		assertEquals(1, root.getPopovers().size());
		assertSame(root.getLayout(), WebWindowManager.findPopover("p2", root).pullToRefreshWebView.getParent());
	}

	@Test
	public void bounceCallsFromAWindowOutsideAPopoverAreIgnored() {
		TmbWindow window = new TmbWindow(activity, current());
		// Bounce calls on the main WebView, which is not in any popover, return without throwing.
		// The same calls made inside the popover then enable both pull flags.
		window.setBounce("1");
		window.showBounceView("1", "#ff0000ff", "0");
		WindowCallback main = js(current(), "Window");
		main.openPopover("p1", "0", "p1.html", "", 0, 0, 100, 400, 0, "");
		settle();
		PopoverVO popover = WebWindowManager.findPopover("p1", WebWindowManager.getCurrentWindow());
		TmbWindow inPopover = new TmbWindow(activity, popover.webView);
		inPopover.setBounce("1");
		inPopover.showBounceView("1", "#ff0000ff", "0");
		assertTrue(popover.pullToRefreshWebView.isAllowForPull);
		assertTrue(popover.pullToRefreshWebView.isAllowForPullUp);
	}

	/** A page of 1000 CSS pixels shown at scale 2: 2000 screen pixels high. */
	@Implements(WebView.class)
	public static class ZoomedWebView extends RecordingWebView {
		/**
		 * A content height of 1000 at scale 2 gives the page 2000 screen pixels, which is what the
		 * zoom test measures against.
		 */
		@Implementation
		protected int getContentHeight() {
			return 1000;
		}

		@Implementation
		protected float getScale() {
			return 2f;
		}
	}

	@Test
	@Config(shadows = ZoomedWebView.class)
	public void aZoomedPagePullsUpOnlyAtItsScaledBottom() {
		WindowCallback window = js(current(), "Window");
		window.openPopover("p1", "0", "p1.html", "", 0, 0, 100, 400, 0, "");
		settle();
		PopoverVO popover = WebWindowManager.findPopover("p1", WebWindowManager.getCurrentWindow());
		PullToRefreshWebView view = popover.pullToRefreshWebView;
		WindowCallback inPopover = js(popover.webView, "Window");
		inPopover.setBounce("1");
		inPopover.showBounceView("1", "#ff0000ff", "0");
		settle();
		String pull = CoreTest.label(view.footerLayout);
		// A scroll of 1000, the unscaled height, is not yet the bottom, so no pull up starts. At
		// 2000, the scaled height, the pull up starts and shows the loading text.
		popover.webView.scrollTo(0, 1000);
		CoreTest.pull(view, -400);
		assertEquals(pull, CoreTest.label(view.footerLayout));
		popover.webView.scrollTo(0, 2000);
		CoreTest.pull(view, -400);
		assertEquals("正在加载……", CoreTest.label(view.footerLayout));
	}

	@Test
	public void aProgressDialogIsBuiltForTheActivityGivenLast() {
		// The first pair of messages is handled while the first activity is current. A second
		// MDMActivity is then built before message 12 is sent again.
		MessageHandler.getInstance().sendEmptyMessage(12);
		MessageHandler.getInstance().sendEmptyMessage(13);
		settle();
		MDMActivity recreated = Robolectric.buildActivity(MDMActivity.class).setup().get();
		MessageHandler.getInstance().sendEmptyMessage(12);
		settle();
		Context shownIn = ShadowDialog.getLatestDialog().getContext();
		// A dialog's context may be a wrapper such as a themed context, so the base contexts are
		// unwrapped until the activity is reached.
		while (!(shownIn instanceof Activity)) {
			shownIn = ((ContextWrapper) shownIn).getBaseContext();
		}
		assertSame(recreated, shownIn);
		// Each 12 sent in this test is followed by a 13, as in the first pair.
		MessageHandler.getInstance().sendEmptyMessage(13);
		settle();
	}

	/** A media provider that answers every query with the cursor it is given. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Null until a test sets it, so the first query returns no cursor.
		 */
		Cursor rows;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return rows;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void anImageUriWithoutARowGivesNoPathAndClosesItsCursor() {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		MediaRows media = new MediaRows();
		ShadowContentResolver.registerProviderInternal("media", media);
		// No cursor gives no path. An empty cursor also gives null, and it is closed afterwards.
		assertNull(StringUtil.getAbosultePathByUri(activity, uri));
		MatrixCursor empty = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		media.rows = empty;
		assertNull(StringUtil.getAbosultePathByUri(activity, uri));
		assertTrue(empty.isClosed());
		MatrixCursor one = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		one.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
		media.rows = one;
		// With one row, its DATA column is the path returned, and that cursor is closed too.
		assertEquals("/sdcard/DCIM/a.jpg", StringUtil.getAbosultePathByUri(activity, uri));
		assertTrue(one.isClosed());
	}
}
