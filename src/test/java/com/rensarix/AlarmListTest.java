/*
 * Robolectric tests of the alarm list screen. Each slot's button shows the time saved in hour_N
 * and minute_N, in 12- or 24-hour form. A slot's switch can only be used once a time is saved, and
 * it writes alarm_on_N and refreshes the ongoing notification. Tapping a time opens that slot's
 * settings. Each test seeds the shared preferences through Host before building the activity,
 * because the screen reads them while it is created.
 */
package com.rensarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

	static AlarmList open() {
		return Robolectric.buildActivity(AlarmList.class).setup().get();
	}

	static Notification notification() {
		// Notification id 0 is the one the switches refresh; the result is null when none is
		// posted, as after alarm_icon is set false.
		return shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void slotsShowTheirTimeAndOnlyASetSlotCanBeSwitched() {
		Host.prefs().edit().putInt("hour_0", 7).putInt("minute_0", 5).putInt("hour_1", 0).putInt("minute_1", 30)
				.putInt("hour_2", 12).putInt("minute_2", 0).putInt("hour_3", 23).putInt("minute_3", 59).commit();
		AlarmList list = open();
		assertEquals("AM 7 : 05", Host.text(list, R.id.ID_SET_ALARM0));
		// Hour 0 shows as AM 12 and hour 12 as PM 12; the minute is padded to two digits and the
		// hour is not.
		assertEquals("AM 12 : 30", Host.text(list, R.id.ID_SET_ALARM1));
		assertEquals("PM 12 : 00", Host.text(list, R.id.ID_SET_ALARM2));
		assertEquals("PM 11 : 59", Host.text(list, R.id.ID_SET_ALARM3));
		// Slot 4 has no saved time, so it shows dashes and its switch is disabled.
		assertEquals("-- : --", Host.text(list, R.id.ID_SET_ALARM4));
		assertTrue(list.findViewById(R.id.ID_ENABLE3).isEnabled());
		assertFalse(list.findViewById(R.id.ID_ENABLE4).isEnabled());

		// With hour_format false the 24-hour form is used; a new activity is built because the
		// text is set when the screen is created.
		Host.prefs().edit().putBoolean("hour_format", false).commit();
		list = open();
		assertEquals("7 : 05", Host.text(list, R.id.ID_SET_ALARM0));
		assertEquals("0 : 30", Host.text(list, R.id.ID_SET_ALARM1));
		assertEquals("23 : 59", Host.text(list, R.id.ID_SET_ALARM3));
	}

	@Test
	public void aSwitchSavesItsSlotAndTheNotificationCountsAlarmsOn() {
		Host.prefs().edit().putInt("hour_2", 6).putInt("minute_2", 0).putInt("hour_5", 7).putInt("minute_5", 0).commit();
		AlarmList list = open();
		Host.click(list, R.id.ID_ENABLE2);
		assertTrue(Host.prefs().getBoolean("alarm_on_2", false));
		// The text counts the switches that are on, with singular and plural wording.
		assertEquals("1 alarm is set", notification().extras.getString(Notification.EXTRA_TEXT));
		Host.click(list, R.id.ID_ENABLE5);
		assertEquals("2 alarms are set", notification().extras.getString(Notification.EXTRA_TEXT));
		assertTrue(((ToggleButton) list.findViewById(R.id.ID_ENABLE5)).isChecked());

		// With alarm_icon false, the next switch change removes the notification instead of
		// updating it.
		Host.prefs().edit().putBoolean("alarm_icon", false).commit();
		Host.click(list, R.id.ID_ENABLE2);
		assertFalse(Host.prefs().getBoolean("alarm_on_2", true));
		assertNull(notification());
	}

	@Test
	public void tappingASlotsTimeOpensItsSettings() {
		AlarmList list = open();
		Host.click(list, R.id.ID_SET_ALARM4);
		assertEquals(".AlarmPref1", Host.nextStarted(list));
		// The tapped slot is kept in AlarmList's static id, where the settings screen can find it.
		assertEquals(4, AlarmList.GetAlarmId());
	}
}
