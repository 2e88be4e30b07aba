/*
 * Calls the image browser object, then builds ImageBrowseActivity from the intent it started, so
 * each check inspects that activity's views. Each open call is judged by the view that appears: a
 * pager with a position counter, a grid, or a single SuperImageView. An image that fails to load
 * is expected to produce a toast, and pick is expected to start an ACTION_PICK request for a
 * result.
 */
package com.dalretra.mdm.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.activity.ImageBrowseActivity;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.view.SuperImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** ImageBrowser opens ImageBrowseActivity as a pager, a grid, a single image or a pick. */
public class ImageBrowserTest extends CoreTestBase {
	private static final String[] URLS = { "http://127.0.0.1:18090/files/40x30/a.png",
			"http://127.0.0.1:18090/files/40x30/b.png", "http://127.0.0.1:18090/files/40x30/c.png" };
	private ImageBrowseCallback browser;

	@Before
	public void setUp() {
		browser = js(current(), "ImageBrowser");
	}

	private ImageBrowseActivity started() {
		// Each browser call is followed by taking the next started intent, which pairs every check
		// with the call just before it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
	}

	private static int id(String name) {
		// View ids are looked up by name at run time.
		return ResourcesUtil.getIDResIndentifier(name);
	}

	@Test
	public void pagerGridAndSingleViews() {
		// Three URLs, start item "1" and mode 2 give a pager opened on the second image; mode 3
		// below gives the grid.
		browser.open(URLS, "1", 2);
		ViewPager pager = (ViewPager) started().findViewById(id("pager"));
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// The counter is one-based, so item index 2 of 3 reads 3/3.
		assertEquals("3/3", ((TextView) pager.getRootView().findViewById(id("text_net_middle"))).getText().toString());

		browser.open(URLS, "0", 3);
		GridView grid = (GridView) started().findViewById(id("gridview"));
		assertEquals(3, grid.getAdapter().getCount());

		browser.open(new String[] { URLS[0] });
		assertNotNull((SuperImageView) started().findViewById(id("image_view")));
	}

	@Test
	public void anImageThatCannotLoadIsToldToTheUser() throws Exception {
		// Nothing is expected to listen on port 1 of localhost, so this load fails.
		browser.open(new String[] { "http://127.0.0.1:1/a.png" });
		started();
		// Polls up to 250 times at 20 ms intervals, about 5 s, running pending work each round
		// until a toast appears.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			settle();
		}
		assertEquals("图片无法加载!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickAsksTheGalleryForAnImage() {
		browser.pick();
		ImageBrowseActivity picker = started();
		// The picker activity itself starts the gallery request for a result.
		assertEquals(Intent.ACTION_PICK, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
	}
}
