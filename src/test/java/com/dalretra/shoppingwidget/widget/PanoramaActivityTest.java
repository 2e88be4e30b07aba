/*
 * Starts PanoramaActivity with a JSON content extra that names a cube panorama by imgPath, with
 * optional hotspots. It checks the six face images whose URLs are derived from imgPath, the
 * hotspot images, and what ends up on the cube. open pumps until six big faces are held with no
 * small faces left, or until any toast appears, so the checks after it see either a finished load
 * or a refusal. Other tests cover face size by screen width, a failed download, a new intent
 * replacing the scene, and refused content.
 */
package com.dalretra.shoppingwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ZoomControls;

import com.dalretra.mdm.player.MediaSupport;
import com.dalretra.mdm.util.ResourcesUtil;
import com.panoramagl.PLCubicPanorama;
import com.panoramagl.enumeration.PLCubeFaceOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** PanoramaActivity started with a `content` extra, faces and hotspots from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaActivityTest {

	/**
	 * Face and hotspot files are served under this path on StubServer's port.
	 */
	private static final String BASE = "http://127.0.0.1:18090/media/pano/";

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// External storage is mounted before each activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the viewer and runs it until the big faces are shown or a toast says why not. */
	static PanoramaActivity open(String content) throws Exception {
		// Earlier toasts are cleared so that the pump condition and later checks see only this
		// activity's toasts.
		ShadowToast.reset();
		final PanoramaActivity activity = Robolectric
				.buildActivity(PanoramaActivity.class, new Intent().putExtra("content", content)).setup().get();
		// Any toast ends the wait, so a refusal returns at once. Success needs both maps in their
		// final state.
		MediaSupport.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null
				|| activity.bigImgs.size() == 6 && activity.smallImgs.isEmpty());
		return activity;
	}

	@Test
	public void facesAndHotspotDownloadedCubeSetZoomAndBackWork() throws Exception {
		PanoramaActivity activity = open("{\"type\":\"1\",\"imgPath\":\"" + BASE + "hall.jpg\",\"hotspots\":"
				+ "[{\"id\":\"7\",\"url\":\"" + BASE + "spot7.png\",\"x\":20,\"y\":-5}]}");

		assertEquals(6, activity.bigImgs.size());
		assertEquals(1, activity.spotImgs.size());
		PLCubicPanorama cube = (PLCubicPanorama) activity.getPanorama();
		for (PLCubeFaceOrientation face : PLCubeFaceOrientation.values()) {
			// The big faces replaced the placeholder: 256 px at the default 320 px screen width.
			assertEquals(256, cube.getImage(face).getBitmap().getWidth());
		}
		assertEquals(1, cube.getHotspots().size());
		// The hotspot's id "7" becomes the long identifier 7.
		assertEquals(7L, cube.getHotspots().get(0).getIdentifier());

		ZoomControls zoom = (ZoomControls) activity.findViewById(ResourcesUtil.getIDResIndentifier("zoomControls"));
		float fovy = activity.getFovy();
		zoom.getChildAt(1).performClick(); // zoom in
		// Each zoom step changes fovy by 3, so zooming in then out returns to the starting value.
		assertEquals(fovy - 3, activity.getFovy(), 0.01);
		zoom.getChildAt(0).performClick(); // zoom out
		assertEquals(fovy, activity.getFovy(), 0.01);

		activity.findViewById(ResourcesUtil.getIDResIndentifier("back_logo")).performClick();
		// The back logo finishes the activity.
		assertTrue(activity.isFinishing());
	}

	private static ArrayList<String> bigFaceUrls(PanoramaActivity activity) {
		ArrayList<String> urls = new ArrayList<String>(activity.bigImgs.keySet());
		// Sorting removes the dependence on the map's key order, so the list can be compared with
		// a fixed string.
		Collections.sort(urls);
		return urls;
	}

	@Test
	public void bigFacesAre512UpTo480PixelsWideAnd1024OnWiderScreens() throws Exception {
		// At mdpi, 480 dp is 480 px, the top of the range that still gets 512-pixel faces.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		PanoramaActivity activity = open("{\"type\":\"1\",\"imgPath\":\"" + BASE + "a.b/room.png\"}");
		// The dot in the directory a.b is left alone and only the file's extension is split off.
		// Each face URL is name_<face>_<size>X<size> plus that extension, for faces b, d, f, l, r
		// and u.
		assertEquals("[" + BASE + "a.b/room_b_512X512.png, " + BASE + "a.b/room_d_512X512.png, "
				+ BASE + "a.b/room_f_512X512.png, " + BASE + "a.b/room_l_512X512.png, "
				+ BASE + "a.b/room_r_512X512.png, " + BASE + "a.b/room_u_512X512.png]",
				bigFaceUrls(activity).toString());

		// At mdpi, 600 dp is 600 px, which is over 480, so the faces are 1024 and the decoded
		// bitmap is 1024 high.
		RuntimeEnvironment.setQualifiers("w600dp-h800dp-mdpi");
		activity = open("{\"type\":\"1\",\"imgPath\":\"" + BASE + "room.jpg\"}");
		assertEquals(BASE + "room_b_1024X1024.jpg", bigFaceUrls(activity).get(0));
		assertEquals(1024, ((PLCubicPanorama) activity.getPanorama())
				.getImage(PLCubeFaceOrientation.PLCubeFaceOrientationUp).getBitmap().getHeight());
	}

	@Test
	public void failedFaceDownloadToastsAndKeepsThePlaceholder() throws Exception {
		// The stand-in has no .gif faces: the small faces fail, then the first big face.
		PanoramaActivity activity = open("{\"type\":\"1\",\"imgPath\":\"" + BASE + "room.gif\"}");
		assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
		// No big face was kept, and the down face still holds an image from before the download.
		assertEquals(0, activity.bigImgs.size());
		assertNotNull(((PLCubicPanorama) activity.getPanorama())
				.getImage(PLCubeFaceOrientation.PLCubeFaceOrientationDown));
	}

	/** A new scene without hotspots, then one without faces, keeps nothing of the scene before. */
	@Test
	public void newIntentDropsTheEarlierScenesHotspotsAndFaces() throws Exception {
		ShadowToast.reset();
		// The activity is built through a controller rather than open, so that newIntent reaches
		// the same instance.
		ActivityController<PanoramaActivity> controller = Robolectric.buildActivity(PanoramaActivity.class,
				new Intent().putExtra("content", "{\"type\":\"1\",\"imgPath\":\"" + BASE + "hall.jpg\",\"hotspots\":"
						+ "[{\"id\":\"7\",\"url\":\"" + BASE + "spot7.png\",\"x\":20,\"y\":-5}]}")).setup();
		final PanoramaActivity activity = controller.get();
		MediaSupport.pumpUntil(() -> activity.bigImgs.size() == 6 && activity.smallImgs.isEmpty());

		controller.newIntent(new Intent().putExtra("content", "{\"type\":\"1\",\"imgPath\":\"" + BASE + "room.jpg\"}"));
		MediaSupport.pumpUntil(() -> activity.bigImgs.size() == 6 && activity.smallImgs.isEmpty());
		assertEquals(0, activity.spotImgs.size());
		// The second scene has no hotspots, so spot images and cube hotspots are empty. Its faces
		// are 256 at the default width.
		assertEquals(BASE + "room_b_256X256.jpg", bigFaceUrls(activity).get(0));
		assertEquals(0, ((PLCubicPanorama) activity.getPanorama()).getHotspots().size());

		// Content without imgPath is refused with a toast, and the previous scene's big faces are
		// cleared.
		controller.newIntent(new Intent().putExtra("content", "{\"type\":\"1\"}"));
		MediaSupport.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.bigImgs.size());
	}

	@Test
	public void wrongTypeOrMissingFacesIsRefused() throws Exception {
		// A type other than "1" is refused.
		open("{\"type\":\"2\",\"imgPath\":\"" + BASE + "room.jpg\"}");
		assertEquals("全景类型不正确,请重新上传", ShadowToast.getTextOfLatestToast());
		// An empty imgPath is refused.
		open("{\"type\":\"1\",\"imgPath\":\"\"}");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		// A hotspot with no id, x or y refuses the whole content, not only that hotspot.
		open("{\"type\":\"1\",\"imgPath\":\"" + BASE + "room.jpg\",\"hotspots\":[{\"url\":\"x.png\"}]}");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}
}
