/*
 * Opens Rotate360Activity on a content extra whose imgPath names the first frame of a numbered
 * series. It waits until every frame URL has a status in imgUrlStatus, then checks that the frames
 * were cached under 3dwidget/img. It also checks that dragging across imgOuter moves the shown
 * image away from frame 1 and back. The frame shown is read from one pixel of the current bitmap.
 * Other tests leave and return while loading, and check that a failing first frame, or a path
 * naming no frames, finishes the activity with a toast.
 */
package com.dalretra.shoppingwidget.widget;

import static com.dalretra.mdm.player.MediaSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalretra.mdm.util.ResourcesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** Rotate360Activity fetches and caches the frames, RotateView turns on drag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Rotate360ActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Rotate360Activity open(String imgPath) {
		return Robolectric.buildActivity(Rotate360Activity.class,
				new Intent().putExtra("content", "{\"imgPath\":\"" + imgPath + "\"}")).setup().get();
	}

	/** Frame N of the stand-in has a dark bar at x = 6N..6N+24; x = 9 is inside it only for N = 1. */
	private static boolean showsFirstFrame(ImageView image) {
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The low byte of an ARGB pixel is blue, and under 0xc0 counts as the dark bar. For
		// example, frame 1's bar spans x = 6..30 and contains 9, while frame 2's spans 12..36 and
		// does not.
		return (b.getPixel(9, 120) & 0xff) < 0xc0;
	}

	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The drag is one ACTION_DOWN at fromX, then five moves 20 ms apart in equal steps. From
		// 200 to 100 that is 180, 160, 140, 120, 100. No ACTION_UP is sent.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, 100, 0));
		}
	}

	@Test
	public void framesFetchedCachedAndTurnedByDrag() throws Exception {
		final Rotate360Activity activity = open("http://127.0.0.1:18090/media/r/shoe_1T36.jpg");
		// shoe_1T36 leads to 36 frame statuses, and the pump waits for all of them.
		pumpUntil(() -> activity.imgUrlStatus.size() == 36);

		assertEquals(36, activity.imgUrlStatus.size());
		// No frame is marked false, so every frame download succeeded.
		assertTrue(!activity.imgUrlStatus.containsValue(false));
		File[] cached = new File(Environment.getExternalStorageDirectory(), "3dwidget/img").listFiles();
		// The directory is not emptied between tests, so it may hold more than these 36 files.
		assertTrue(cached.length >= 36);

		ImageView image = (ImageView) activity.findViewById(ResourcesUtil.getIDResIndentifier("rotate360image"));
		assertTrue(showsFirstFrame(image));
		View outer = activity.findViewById(ResourcesUtil.getIDResIndentifier("imgOuter"));
		drag(outer, 200, 100); // finger moves left: next frame
		// idleFor advances the main looper's clock, so delayed work posted by the drag runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(!showsFirstFrame(image));
		Thread.sleep(60); // the listener takes one scroll per 50 ms
		drag(outer, 100, 200); // back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(showsFirstFrame(image));

		activity.findViewById(ResourcesUtil.getIDResIndentifier("back_logo")).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Leaving while frames load and coming back: the rest is fetched and a drag turns again. */
	@Test
	public void framesGoOnLoadingAndTurningAfterLeavingAndReturning() throws Exception {
		ActivityController<Rotate360Activity> controller = Robolectric.buildActivity(Rotate360Activity.class,
				new Intent().putExtra("content", "{\"imgPath\":\"http://127.0.0.1:18090/media/r/boot_1T36.jpg\"}")).setup();
		final Rotate360Activity activity = controller.get();
		// Pausing and resuming only once rotateView exists means the lifecycle change hits while
		// frames may still be loading.
		pumpUntil(() -> activity.rotateView != null);
		controller.pause().resume();
		pumpUntil(() -> activity.imgUrlStatus.size() == 36);
		assertEquals(36, activity.imgUrlStatus.size());

		ImageView image = (ImageView) activity.findViewById(ResourcesUtil.getIDResIndentifier("rotate360image"));
		assertTrue(showsFirstFrame(image));
		drag(activity.findViewById(ResourcesUtil.getIDResIndentifier("imgOuter")), 200, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(!showsFirstFrame(image));
	}

	@Test
	public void firstFrameFailingClosesTheViewer() throws Exception {
		final Rotate360Activity activity = open("http://127.0.0.1:18090/media/r/none_1T36.gif");
		pumpUntil(() -> activity.isFinishing());
		assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Statuses were already recorded when the first frame failed and the viewer closed.
		assertNotEquals(0, activity.imgUrlStatus.size());

		// A path with its only "T" before the last "_" names no frames.
		ShadowToast.reset();
		final Rotate360Activity noFrames = open("http://127.0.0.1:18090/media/r/Tshoe_1.jpg");
		pumpUntil(() -> noFrames.isFinishing());
		assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(noFrames.isFinishing());
	}
}
