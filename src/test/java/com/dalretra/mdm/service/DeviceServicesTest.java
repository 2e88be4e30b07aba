/*
 * Starts PushService and BackgroundService by building them directly, then runs the main looper
 * until their stub-server work shows. Push messages must reach the pushContent preferences and a
 * notification, and one location fix must reach the sign-in form.
 */
package com.dalretra.mdm.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.PushHandler;
import stubserver.SignInHandler;
import stubserver.StubServer;

/** The services started by Intent as the system would. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// After 500 rounds of 20 ms the wait gives up quietly, and the asserts that follow report
		// the failure.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pushServiceNotifiesAndStoresTheMessages() throws Exception {
		StubServer.start();
		// The asserts expect the content split at = into the preference key sale with value
		// spring, and the first argument shown as the ticker.
		PushHandler.queue("Spring sale", "sale=spring");
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		final SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("pushContent", Context.MODE_PRIVATE);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return push.contains("sale");
			}
		});
		assertEquals("spring", push.getString("sale", null));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Spring sale", shown.get(0).tickerText.toString());
	}

	@Test
	public void backgroundServiceSignsInWithOneFix() throws Exception {
		StubServer.start();
		// The location client hands out this fix next. It is reset to null after the wait.
		LocationClient.setNextFix(new BDLocation(30.5, 114.3, null, null, null, "Wuhan"));
		// Counting earlier forms lets the test pick out the one this service sent, even if the
		// handler kept forms from before.
		final int before = SignInHandler.received().size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class)
				.putExtra("userId", "u7").putExtra("userToken", "tok");
		Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return SignInHandler.received().size() > before;
			}
		});
		LocationClient.setNextFix(null);
		Map<String, String> form = SignInHandler.received().get(before);
		// Action 3 must carry the user id and token from the Intent extras and the fix's latitude
		// and address.
		assertEquals("3", form.get("action"));
		assertEquals("u7", form.get("userid"));
		assertEquals("tok", form.get("usertoken"));
		assertEquals("30.5", form.get("latitude"));
		assertEquals("Wuhan", form.get("address"));
	}
}
