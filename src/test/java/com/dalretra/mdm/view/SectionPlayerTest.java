/*
 * Checks the floating video overlay. playSection starts FloatVideoService, which adds a
 * VideoRelativeLayout to the window manager at the given place and size. The Player object's
 * pause, seek, play and destroy calls then act on the player held in VideoRelativeLayout's static
 * field. A second playSection must replace the overlay, and destroying the service must remove it.
 */
package com.dalretra.mdm.view;

import static com.dalretra.mdm.player.MediaSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.dalretra.android.player.TMPCPlayer;
import com.dalretra.mdm.callback.PlayerCallback;
import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.player.MediaSupport;
import com.dalretra.mdm.service.FloatVideoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.StubServer;

/** Player.playSection shows the VideoRelativeLayout overlay; the Player controls act on it. */
public class SectionPlayerTest extends CoreTestBase {

	@Test
	public void overlayPlaysAndControlsActOnIt() throws Exception {
		StubServer.start();
		MediaSupport.onWifi();
		PlayerCallback player = js(current(), "Player");
		// The asserts below read the second number as the window y and the fourth as its height.
		player.playSection("rtsp://127.0.0.1:18090/media/clip.mp4", 10, 20, 200, 150);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent = app.getNextStartedService();
		assertEquals(FloatVideoService.class.getName(), intent.getComponent().getClassName());
		// The service is built from the Intent the call started and given one start command, as
		// the system would.
		ServiceController<FloatVideoService> service = Robolectric.buildService(FloatVideoService.class, intent)
				.create().startCommand(0, 1);

		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// The newest view in the window manager's list is taken as the overlay.
		final VideoRelativeLayout overlay = (VideoRelativeLayout) views.get(views.size() - 1);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(20, lp.y);
		assertEquals(150, lp.height);
		MediaSupport.surfaceCreated(overlay.video_view);
		pumpUntil(() -> VideoRelativeLayout.player != null && VideoRelativeLayout.player.isPlaying());
		assertEquals("00:30", overlay.end_time.getText().toString());
		// Creating the surface a second time must put the first player in STATE_IDLE and start a
		// fresh one.
		TMPCPlayer first = VideoRelativeLayout.player; // the surface is made again
		MediaSupport.surfaceCreated(overlay.video_view);
		assertEquals(TMPCPlayer.STATE_IDLE, first.State());
		pumpUntil(() -> VideoRelativeLayout.player.isPlaying());

		// Pause takes effect at once, without running the looper.
		player.pause();
		assertFalse(VideoRelativeLayout.player.isPlaying());
		assertEquals("播放暂停", VideoRelativeLayout.info_text.getText().toString());
		// A drag made through the JS calls: 20000 is set while tracking, and after play and stop
		// tracking the player stands at 20000 ms or later.
		player.onStartTrackingTouch();
		player.onProgressChanged(20000);
		player.play();
		player.onStopTrackingTouch();
		assertTrue(VideoRelativeLayout.player.getCurrentPosition() >= 20000);
		pumpUntil(() -> overlay.video_prg.getProgress() >= 20000); // the bar follows again
		assertTrue(overlay.video_prg.getProgress() >= 20000);
		// A drag on the bar itself must also let the progress move on afterwards.
		overlay.onStartTrackingTouch(overlay.video_prg);
		overlay.onStopTrackingTouch(overlay.video_prg);
		final int at = overlay.video_prg.getProgress();
		pumpUntil(() -> overlay.video_prg.getProgress() > at);
		assertTrue(overlay.video_prg.getProgress() > at);

		// After destoryPlayer the static player stays null even when play is called, and the
		// service has been asked to stop.
		player.destoryPlayer();
		player.play();
		assertNull(VideoRelativeLayout.player);
		assertEquals(FloatVideoService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(overlay));
	}

	@Test
	public void startingAgainReplacesTheOverlay() throws Exception {
		MediaSupport.onWifi();
		PlayerCallback player = js(current(), "Player");
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(wm);
		player.playSection("rtsp://127.0.0.1:18090/media/clip.mp4", 10, 20, 200, 150);
		ServiceController<FloatVideoService> service = Robolectric.buildService(FloatVideoService.class,
				app.getNextStartedService()).create().startCommand(0, 1);
		View first = windows.getViews().get(windows.getViews().size() - 1);
		player.playSection("rtsp://127.0.0.1:18090/media/clip.mp4", 10, 200, 200, 150);
		// The second start goes to the same service as start id 2. Its overlay at y 200 must take
		// the first one's place, and destroy removes it too.
		service.withIntent(app.getNextStartedService()).startCommand(0, 2);
		View second = windows.getViews().get(windows.getViews().size() - 1);
		assertFalse(windows.getViews().contains(first));
		service.destroy();
		assertFalse(windows.getViews().contains(second));
	}
}
