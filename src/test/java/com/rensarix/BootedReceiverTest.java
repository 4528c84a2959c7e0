/*
 * Robolectric tests of BootedReceiver, which receives every alarm broadcast. A timed alarm
 * rensarix_alarm_N starts the Alarm screen in a new task only if slot N is on and today's weekday
 * key allows it, and an enabled one schedules the same time a day later. A snooze alarm
 * rensarix_alarm_s_N starts the screen directly. Boot and clock-change broadcasts reschedule each
 * slot that has a saved time and rebuild the notification, and connecting or disconnecting power
 * opens or closes the clock when their keys are set.
 */
package com.rensarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootedReceiverTest {
	static final String[] DAYS = { "sunday_", "monday_", "tuesday_", "wednesday_", "thursday_", "friday_", "saturday_" };

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Sets slot 1 to this minute, then fires the alarm it scheduled; returns its time. */
	static Calendar fireAtItsMinute() throws Exception {
		Calendar now;
		// Saving the current minute schedules it for tomorrow, and the alarm is sent at once;
		// repeating if the minute changed means the returned time is the minute the receiver saw.
		do {
			now = Calendar.getInstance();
			new AlarmFileManager().SaveAlarmTime(Host.context(), 1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
			// getNextScheduledAlarm removes the alarm it returns, so any alarm peeked afterwards
			// was scheduled by the receiver itself.
			Host.alarms().getNextScheduledAlarm().operation.send();
			Host.idle();
		} while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
		return now;
	}

	@Test
	public void alarmAtItsTimeStartsTheAlarmScreenAndSchedulesTomorrow() throws Exception {
		Host.prefs().edit().putBoolean("alarm_on_1", true).commit();
		Calendar now = fireAtItsMinute();
		Intent alarm = started();
		assertEquals(".Alarm", Host.name(alarm));
		// An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(1, BootedReceiver.GetAlarmId());
		ShadowAlarmManager.ScheduledAlarm next = Host.alarms().peekNextScheduledAlarm();
		assertEquals("rensarix_alarm_1", shadowOf(next.operation).getSavedIntent().getAction());
		// The next alarm is the same hour and minute tomorrow, compared in whole seconds.
		now.add(Calendar.DATE, 1);
		now.set(Calendar.SECOND, 0);
		assertEquals(now.getTimeInMillis() / 1000, next.triggerAtTime / 1000);
	}

	@Test
	public void aDisabledWeekdayOrSlotStartsNothing() throws Exception {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes DAYS.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		Host.prefs().edit().putBoolean("alarm_on_1", true).commit();
		for (int day = 0; day < 7; day++) Host.prefs().edit().putBoolean(DAYS[day] + 1, day == today).commit();
		fireAtItsMinute();
		assertEquals(".Alarm", Host.name(started()));

		// Every day except today is on, so nothing starts; this shows the current day's key is the
		// one checked.
		for (int day = 0; day < 7; day++) Host.prefs().edit().putBoolean(DAYS[day] + 1, day != today).commit();
		fireAtItsMinute();
		assertNull(started());

		// Today is on but the slot is off, so nothing starts.
		Host.prefs().edit().putBoolean(DAYS[today] + 1, true).putBoolean("alarm_on_1", false).commit();
		fireAtItsMinute();
		assertNull(started());
	}

	@Test
	public void snoozeAlarmStartsTheAlarmScreenAtOnce() throws Exception {
		Host.prefs().edit().putBoolean("alarm_on_4", true).commit();
		new AlarmFileManager().SetSnoozeTime(Host.context(), 4, 5);
		// The snooze alarm is taken from the schedule and sent by hand instead of waiting for it.
		ShadowAlarmManager.ScheduledAlarm snooze = Host.alarms().getNextScheduledAlarm();
		assertEquals("rensarix_alarm_s_4", shadowOf(snooze.operation).getSavedIntent().getAction());
		snooze.operation.send();
		Host.idle();
		assertEquals(".Alarm", Host.name(started()));
		assertEquals(4, BootedReceiver.GetAlarmId());
	}

	@Test
	public void bootAndClockChangeRescheduleEverySetSlotAndTheNotification() {
		Host.prefs().edit().putInt("hour_0", 6).putInt("minute_0", 30).putInt("hour_3", 22).putInt("minute_3", 0)
				.putBoolean("alarm_on_3", true).commit();
		for (String action : new String[] { Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED }) {
			// The empty loop removes every scheduled alarm, so only what the broadcast schedules
			// is counted.
			while (Host.alarms().getNextScheduledAlarm() != null) {
			}
			Host.context().sendBroadcast(new Intent(action));
			Host.idle();
			List<String> scheduled = new ArrayList<>();
			for (ShadowAlarmManager.ScheduledAlarm alarm : Host.alarms().getScheduledAlarms())
				scheduled.add(shadowOf(alarm.operation).getSavedIntent().getAction());
			// Both slots with saved times get an alarm even though only slot 3 is switched on; the
			// actions are sorted so the check does not depend on scheduling order, and the
			// notification counts only slot 3.
			assertEquals(action, List.of("rensarix_alarm_0", "rensarix_alarm_3"), scheduled.stream().sorted().toList());
			Notification shown = AlarmListTest.notification();
			assertEquals("1 alarm is set", shown.extras.getString(Notification.EXTRA_TEXT));
		}
	}

	@Test
	public void powerConnectedOpensAndDisconnectedClosesTheClockWhenSet() throws Exception {
		Context context = Host.context();
		context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		Host.idle();
		// With startup_charging and close_charging unset, connecting power starts nothing.
		assertNull(started());
		Host.prefs().edit().putBoolean("startup_charging", true).putBoolean("close_charging", true).commit();
		context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		Host.idle();
		assertEquals(".MainActivity", Host.name(started()));

		MainActivity main = MainActivityTest.launch();
		context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		Host.idle();
		// The close is checked only after the clock has drawn; the clock is then finishing and
		// MainActivity.CloseReq is false again.
		MainActivityTest.draw(main);
		assertTrue(main.isFinishing());
		assertFalse(MainActivity.CloseReq);
	}
}
