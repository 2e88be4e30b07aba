/*
 * Starts PlayerActivity through the Player JS object or a bare view Intent and plays from the
 * local stub server. It checks the cbExit message, the parsing of URL suffixes, waiting for the
 * data connection, full screen, seeking and replaying after the end. Each test creates the surface
 * by hand and then pumps the main looper until the player reports that it plays.
 */
package com.dalretra.mdm.player;

import static com.dalretra.mdm.player.MediaSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretra.android.player.TMPCPlayer;
import com.dalretra.mdm.callback.PlayerCallback;
import com.dalretra.mdm.core.CoreTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

/** Player.play starts PlayerActivity, which plays through the TMPCPlayer stand-in. */
public class PlayerJobsTest extends CoreTestBase {

	/**
	 * The tests expect this clip on the stub server to show a length of 00:30.
	 */
	private static final String CLIP = "rtsp://127.0.0.1:18090/media/clip.mp4";

	/**
	 * The controller is returned so that a test can later pause, stop and destroy the activity.
	 */
	private ActivityController<PlayerActivity> startPlayer() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	@Test
	public void playsAndBackSendsCbExit() throws Exception {
		StubServer.start();
		MediaSupport.onWifi();
		PlayerCallback player = js(current(), "Player");
		player.play(CLIP);
		ActivityController<PlayerActivity> controller = startPlayer();
		final PlayerActivity activity = controller.get();
		MediaSupport.surfaceCreated(activity.videoView);
		pumpUntil(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()
				&& activity.currentTimeText.getText().toString().equals("00:02"));
		assertEquals(activity.infoText.getText().toString(), "00:30", activity.endTimeText.getText().toString());

		// Back goes as a down and up pair. The activity must then finish, drop its player and send
		// cbExit with the URL and the 00:02 it stopped at.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertTrue(activity.isFinishing());
		assertNull(activity.mediaPlayer);
		assertTrue(last(current()), last(current()).startsWith("javascript:tmbPlayer.cbExit(0, 1, "
				+ "'{\"playUrl\":\"" + CLIP + "\",\"currentTime\":\"00:02\""));
		controller.pause().stop().destroy();
	}

	@Test
	public void playUrlSuffixesNameNetworkProxyAndBufferAndPlaybackWaitsForTheApn() throws Exception {
		StubServer.start();
		PlayerCallback player = js(current(), "Player");
		player.play(CLIP + "$cmwap@@127.0.0.1:18090***3000", true);
		final PlayerActivity activity = startPlayer().get();
		assertEquals(CLIP, activity.playUrl);
		assertEquals("cmwap", activity.networkType);
		assertEquals("127.0.0.1", activity.proxyHost);
		assertEquals(18090, activity.proxyPort);
		assertEquals(3000, activity.shouldBufferTime);

		MediaSupport.surfaceCreated(activity.videoView);
		MediaSupport.pump(20); // not before the cmwap data connection is up
		assertNull(activity.mediaPlayer);
		// The cmwap APN reported as connected is what lets playback start.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.ANY_DATA_STATE")
				.putExtra("state", "CONNECTED").putExtra("apn", "cmwap"));
		// then through the proxy, full screen as asked
		pumpUntil(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying() && activity.fullScreen);
		// Full screen sets the video to the screen width, and a touch leaves full screen and
		// restores the width of 320.
		assertEquals(activity.screenWidth, activity.videoView.getLayoutParams().width);
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(activity.fullScreen);
		assertEquals(320, activity.videoView.getLayoutParams().width);
	}

	@Test
	public void backBeforeTheAccessPointIsReadyClosesThePlayer() throws Exception {
		PlayerCallback player = js(current(), "Player");
		// $cmnet alone names only the network. With the access point not ready the player stays
		// null, yet back still closes the activity.
		player.play(CLIP + "$cmnet");
		PlayerActivity activity = startPlayer().get();
		MediaSupport.surfaceCreated(activity.videoView);
		MediaSupport.pump(5);
		assertNull(activity.mediaPlayer);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertTrue(activity.isFinishing());
		// cbExit reports the URL as passed, suffix included, and 00:00 because nothing played.
		assertTrue(last(current()), last(current()).startsWith("javascript:tmbPlayer.cbExit(0, 1, "
				+ "'{\"playUrl\":\"" + CLIP + "$cmnet\",\"currentTime\":\"00:00\""));
	}

	@Test
	public void dataUriWithoutExtrasPlaysAndTheBarFollowsAfterADrag() throws Exception {
		StubServer.start();
		MediaSupport.onWifi();
		// Only the data URI is given, with none of the extras a Player call adds.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP))
				.setClass(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		MediaSupport.surfaceCreated(activity.videoView);
		pumpUntil(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying());
		assertTrue(activity.mediaPlayer.isPlaying());

		// Once a drag starts and stops, the bar must move past the value it had when the drag
		// ended.
		activity.onStartTrackingTouch(activity.seekBar);
		activity.onStopTrackingTouch(activity.seekBar);
		final int at = activity.seekBar.getProgress();
		pumpUntil(() -> activity.seekBar.getProgress() > at);
		assertTrue(activity.seekBar.getProgress() > at);
	}

	@Test
	public void playingAgainAfterTheEndReleasesTheOldPlayer() throws Exception {
		MediaSupport.onWifi();
		PlayerCallback player = js(current(), "Player");
		player.play("file://" + new File("stubs/media/tone.wav").getAbsolutePath()); // 1 s
		final PlayerActivity activity = startPlayer().get();
		MediaSupport.surfaceCreated(activity.videoView);
		pumpUntil(() -> activity.infoText.getText().toString().equals("播放结束"));
		TMPCPlayer ended = activity.mediaPlayer;
		// Resuming after the end must build a new player and leave the old one idle.
		activity.resumePlayback();
		assertNotSame(ended, activity.mediaPlayer);
		assertEquals(TMPCPlayer.STATE_IDLE, ended.State());
		pumpUntil(() -> activity.mediaPlayer.isPlaying());
		assertTrue(activity.mediaPlayer.isPlaying());
	}
}
