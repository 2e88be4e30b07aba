/*
 * Exercises the image cache that GDUtils.getImageCache returns. It writes each bitmap to a file in
 * 3dwidget/img on external storage and reads it back as a Bitmap or as raw bytes. setUp mounts
 * storage and empties that directory, so each test starts with no cached files. tearDown restores
 * the static MAX_CACHE_SIZE to 30 because the pruning test lowers it. The stored format follows
 * the URL's extension: .png gives PNG bytes, .jpg gives JPEG bytes.
 */
package com.dalretra.shoppingwidget.greendroid.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dalretra.shoppingwidget.greendroid.util.GDUtils;
import com.dalretra.shoppingwidget.greendroid.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The viewers' image cache: files under <sd>/3dwidget/img named by the URL's MD5, oldest pruned first. */
@RunWith(RobolectricTestRunner.class)
public class ImageSDcardCacheTest {

	private ICache cache;
	private File dir;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cache = GDUtils.getImageCache(RuntimeEnvironment.getApplication());
		dir = new File(Environment.getExternalStorageDirectory(), "3dwidget/img");
		// listFiles returns null while the directory does not exist yet, and the loop condition
		// covers that case.
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	@After
	public void tearDown() {
		// MAX_CACHE_SIZE is static, so a lowered value would otherwise carry into later tests.
		ImageSDcardCache.MAX_CACHE_SIZE = 30;
	}

	private static Bitmap image() {
		return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void storedUnderMd5OfUrlAndReadBack() {
		String url = "http://h/p/a_1.png";
		assertNull(cache.getByte(url, false));
		cache.put(url, image());
		File file = new File(dir, Md5Util.md5(url));
		// An MD5 hex digest is 32 characters long.
		assertEquals(32, file.getName().length());
		assertNotNull(cache.get(url, false));
		byte[] png = cache.getByte(url, false);
		// PNG files begin with 0x89 followed by 'P', 'N', 'G'.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
		cache.put("http://h/p/a_1.jpg", image());
		byte[] jpg = cache.getByte("http://h/p/a_1.jpg", false);
		// JPEG files begin with 0xFF 0xD8. Masking with 0xff turns the signed bytes into 0..255
		// before comparing.
		assertEquals(0xff, jpg[0] & 0xff);
		assertEquals(0xd8, jpg[1] & 0xff);
	}

	/** The default options are built once, from the first screen's density: rebuilt here at 320 dpi. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void defaultOptionsReadBackOnA320DpiScreen() throws Exception {
		Field options = ImageSDcardCache.class.getDeclaredField("sDefaultOptions");
		options.setAccessible(true);
		// sDefaultOptions is cleared by reflection before and after the test. The new cache then
		// builds it under this xhdpi configuration, and later tests rebuild it under theirs.
		options.set(null, null);
		try {
			ICache xhdpi = new ImageSDcardCache(RuntimeEnvironment.getApplication());
			xhdpi.put("http://h/p/b_1.png", image());
			assertNotNull(xhdpi.get("http://h/p/b_1.png", true));
		} finally {
			options.set(null, null);
		}
	}

	@Test
	public void overTheLimitTheOldestFortyPercentPlusOneGo() {
		String[] urls = { "http://h/0.jpg", "http://h/1.jpg", "http://h/2.jpg", "http://h/3.jpg", "http://h/4.jpg" };
		for (String url : urls) {
			cache.put(url, image());
		}
		// Ages not in put order: 3 is the oldest, then 0, 4, 1, 2.
		long now = System.currentTimeMillis();
		int[] ageOrder = { 3, 0, 4, 1, 2 };
		for (int i = 0; i < ageOrder.length; i++) {
			// Each file's modification time is one second newer than the one before it in
			// ageOrder, starting 100 s ago, so urls[3] is the oldest and urls[2] the newest.
			new File(dir, Md5Util.md5(urls[ageOrder[i]])).setLastModified(now - 100000 + i * 1000);
		}
		// With the limit at 0, the next put is over it and triggers pruning.
		ImageSDcardCache.MAX_CACHE_SIZE = 0;
		cache.put("http://h/new.jpg", image());

		// 5 files: (int) (0.4 * 5 + 1) = 3 removed, the three oldest.
		assertNull(cache.getByte(urls[3], false));
		assertNull(cache.getByte(urls[0], false));
		assertNull(cache.getByte(urls[4], false));
		assertNotNull(cache.getByte(urls[1], false));
		assertNotNull(cache.getByte(urls[2], false));
		// The new file survives: only the five older files are counted and pruned.
		assertNotNull(cache.getByte("http://h/new.jpg", false));
	}
}
