/*
 * Checks that the alarm object schedules a repeating alarm and a one-shot alarm in Robolectric's
 * shadow AlarmManager, skips a time string that does not parse, and cancels each alarm when given
 * the same arguments it was set with. Request codes are read back from the alarmContent
 * preferences. The second test resets the static count field by reflection, then sets another
 * alarm, and checks that the earlier alarm is still scheduled.
 */
package com.dalretra.mdm.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalretra.mdm.core.CoreTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;

/** Alarms set and cancelled in AlarmManager, each under its own stored request code. */
public class AlarmCallbackTest extends CoreTestBase {

	@Test
	public void setsRepeatingAndOneShotAlarmsAndCancelsOnlyTheOneNamed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmCallback alarm = js(current(), "Alarm");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		alarm.setFixedTime(7, AlarmManager.RTC_WAKEUP, "2030-01-02 08:30:00", 3600000L);
		alarm.setUnique(8, AlarmManager.RTC, "2030-01-03 09:00:00");
		// An unparsable time schedules nothing, which is why only two alarms are expected below.
		alarm.setUnique(9, AlarmManager.RTC, "not a date");

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-02 08:30:00").getTime();
		// The order of the shadow's list is not relied on: the repeating alarm is the one with a
		// nonzero interval, since a one-shot alarm has interval 0.
		ScheduledAlarm fixed = scheduled.get(0).interval != 0 ? scheduled.get(0) : scheduled.get(1);
		assertEquals(at, fixed.triggerAtTime);
		assertEquals(3600000L, fixed.interval);
		assertEquals(7, shadowOf(fixed.operation).getSavedIntent().getIntExtra("opCode", 0));

		SharedPreferences codes = app.getSharedPreferences("alarmContent", Context.MODE_PRIVATE);
		// Keys join opCode, alarm type and time with underscores, plus the interval for a
		// repeating alarm. RTC_WAKEUP is 0 and RTC is 1, which gives the 0 and 1 in these keys. A
		// missing key reads as 0, so a nonzero value shows a code was stored.
		int fixedCode = codes.getInt("7_0_2030-01-02 08:30:00_3600000", 0);
		int uniqueCode = codes.getInt("8_1_2030-01-03 09:00:00", 0);
		assertNotEquals(0, fixedCode);
		assertNotEquals(fixedCode, uniqueCode);
		// The PendingIntent carries the stored request code, which ties the scheduled alarm to its
		// preferences entry.
		assertEquals(fixedCode, shadowOf(fixed.operation).getRequestCode());

		// Cancelling with the same four arguments removes only the repeating alarm; the one-shot
		// alarm for opCode 8 stays.
		alarm.cancelFixedTime(7, AlarmManager.RTC_WAKEUP, "2030-01-02 08:30:00", 3600000L);
		scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(8, shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("opCode", 0));

		alarm.cancelUnique(8, AlarmManager.RTC, "2030-01-03 09:00:00");
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void anAlarmSetAfterARestartLeavesTheEarlierOneScheduled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// count is a private static field, so reflection resets it to imitate a new process
		// without restarting the JVM.
		Field count = AlarmCallback.class.getDeclaredField("count");
		count.setAccessible(true);
		count.setInt(null, 0); // a fresh process
		((AlarmCallback) js(current(), "Alarm")).setUnique(8, AlarmManager.RTC, "2030-01-03 09:00:00");
		count.setInt(null, 0); // the process restarts; the alarm stays scheduled
		// Two scheduled alarms afterwards show that this setUnique did not replace alarm 8, even
		// though the counter started again from 0.
		new AlarmCallback(activity, current()).setUnique(9, AlarmManager.RTC, "2030-01-04 09:00:00");
		assertEquals(2, alarms.getScheduledAlarms().size());
	}
}
