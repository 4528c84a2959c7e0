/*
 * Robolectric tests of one alarm slot's settings screen, all against slot 2, which the setup
 * stores in AlarmList's static id before each build. The time picker writes hour_2 and minute_2,
 * relabels its button and schedules an RTC_WAKEUP broadcast to BootedReceiver. The volume bar, the
 * snooze and vibration lists and the weekday toggles each store their per-slot keys, and the sound
 * button asks for storage permission first. The warning dialog stops showing after its
 * don't-show-again button. One test drives AlarmFileManager directly to check how the next trigger
 * rolls over to the following day.
 */
package com.rensarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmPref1Test {

	@Before
	public void chooseSlot() {
		// The settings screen reads its slot from this static as it is created, so the value must
		// be set before open().
		AlarmList.AlarmID = 2;
		// Keeps the startup warning dialog closed in every test except the one that checks it.
		Host.prefs().edit().putBoolean("dont_show_again", true).commit();
	}

	static AlarmPref1 open() {
		return Robolectric.buildActivity(AlarmPref1.class).setup().get();
	}

	@Test
	public void timePickerSavesShowsAndSchedulesTheAlarm() {
		AlarmPref1 pref = open();
		Calendar at = Calendar.getInstance();
		// Two minutes ahead is still in the future, so the expected trigger is exactly this
		// Calendar, even when it crosses midnight.
		at.add(Calendar.MINUTE, 2);
		Host.click(pref, R.id.ID_SET_TIME);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run, so the picker's callback has saved the time before the
		// checks.
		Host.idle();

		assertEquals(at.get(Calendar.HOUR_OF_DAY), Host.prefs().getInt("hour_2", -1));
		assertEquals(at.get(Calendar.MINUTE), Host.prefs().getInt("minute_2", -1));
		int hour = at.get(Calendar.HOUR);
		// Calendar.HOUR is 0 at noon and at midnight, and the screen shows that as 12.
		assertEquals((at.get(Calendar.AM_PM) == 0 ? "AM " : "PM ") + (hour == 0 ? 12 : hour) + " : " + String.format("%02d", at.get(Calendar.MINUTE)),
				Host.text(pref, R.id.ID_SET_TIME));
		ShadowAlarmManager.ScheduledAlarm alarm = Host.alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The action carries the slot number, so each slot's PendingIntent is distinct.
		assertEquals("rensarix_alarm_2", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(".BootedReceiver", Host.name(shadowOf(alarm.operation).getSavedIntent()));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// The trigger is the picked minute with seconds and milliseconds cleared; the one-second
		// tolerance allows for the clock moving between the two calls.
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime, 1000);
	}

	@Test
	public void nextAlarmTimeRollsToTomorrowOnceItsMinuteHasCome() {
		Calendar now;
		long[] got = new long[2];
		// The body repeats if the wall clock's minute changed while it ran, because both expected
		// times come from a single now.
		do {
			now = Calendar.getInstance();
			AlarmFileManager afm = new AlarmFileManager();
			// The current minute has already come, so this save schedules the same time tomorrow,
			// 1440 minutes on.
			afm.SaveAlarmTime(Host.context(), 0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
			got[0] = Host.alarms().peekNextScheduledAlarm().triggerAtTime;
			// Removes the first alarm, so the next peek sees only what the second save scheduled.
			Host.alarms().getNextScheduledAlarm();
			// One minute earlier is also past, so it gives tomorrow at now minus one minute, 1439
			// minutes on.
			now.add(Calendar.MINUTE, -1);
			afm.SaveAlarmTime(Host.context(), 0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
			got[1] = Host.alarms().peekNextScheduledAlarm().triggerAtTime;
			// Puts now back so the loop condition compares the minute the saves used.
			now.add(Calendar.MINUTE, 1);
		} while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		long minute = 60000;
		// Milliseconds are dropped from both triggers: saving at 10:15 gives 10:15 tomorrow, and
		// saving 10:14 gives 10:14 tomorrow.
		assertArrayEquals(new long[] { now.getTimeInMillis() + 1440 * minute, now.getTimeInMillis() + 1439 * minute },
				new long[] { got[0] / 1000 * 1000, got[1] / 1000 * 1000 });
	}

	@Test
	public void volumeBarSavesOnReleaseAndShowsMuteAtZero() {
		AlarmPref1 pref = open();
		SeekBar bar = pref.findViewById(R.id.ID_SET_VOLUME_SEEK);
		// Moving the bar only updates the label, which is empty for a nonzero level; nothing is
		// saved, so the default 5 still reads back.
		bar.setProgress(3);
		assertEquals("", Host.text(pref, R.id.ID_SET_VOLUME_TEXT));
		assertEquals(5, Host.prefs().getInt("volume_2", 5));
		// The value is written on release, through the listener's onStopTrackingTouch.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(3, Host.prefs().getInt("volume_2", -1));
		bar.setProgress(0);
		// Level 0 shows the mute label.
		assertEquals(pref.getString(R.string.STR_MUTE), Host.text(pref, R.id.ID_SET_VOLUME_TEXT));
	}

	@Test
	public void snoozeListSavesMinutesAndLabelsTheButton() {
		AlarmPref1 pref = open();
		// An unsaved snooze reads as 5 minutes.
		assertEquals("5 min", Host.text(pref, R.id.ID_SNOOZE));
		Host.click(pref, R.id.ID_SNOOZE);
		Host.pick(7);
		// The list entry at index 7 stores 60 minutes.
		assertEquals(60, Host.prefs().getInt("snooze_2", -1));
		assertEquals("60 min", Host.text(pref, R.id.ID_SNOOZE));
	}

	@Test
	public void vibrationListSavesBothKeysAndWarnsOnFollowingVibrateMode() {
		AlarmPref1 pref = open();
		Host.click(pref, R.id.ID_VIBRATION);
		// Index 1 turns vibration on and manner mode off, with no toast; index 2 does the reverse
		// and shows the silent-mode warning toast.
		Host.pick(1);
		assertTrue(Host.prefs().getBoolean("vibration_2", false));
		assertFalse(Host.prefs().getBoolean("manner_mode_2", true));
		assertNull(ShadowToast.getLatestToast());
		Host.click(pref, R.id.ID_VIBRATION);
		Host.pick(2);
		assertFalse(Host.prefs().getBoolean("vibration_2", true));
		assertTrue(Host.prefs().getBoolean("manner_mode_2", false));
		assertEquals(pref.getString(R.string.STR_SILENT_MODE_WARNING), ShadowToast.getTextOfLatestToast());
		assertEquals(pref.getString(R.string.STR_FOLLOW_VIBRATE_MODE), Host.text(pref, R.id.ID_VIBRATION));
		// A fresh screen labels the button from the saved keys.
		assertEquals(pref.getString(R.string.STR_FOLLOW_VIBRATE_MODE), Host.text(open(), R.id.ID_VIBRATION));
	}

	@Test
	public void weekdaySwitchesSaveTheirDayHereAndOnTheWeekScreen() {
		ActivityController<AlarmPref1> settings = Robolectric.buildActivity(AlarmPref1.class).setup();
		AlarmPref1 pref = settings.get();
		// Monday starts checked because an unsaved day counts as on, so one click saves false;
		// only the clicked day is written.
		Host.click(pref, R.id.ID_WEEK_MON);
		assertFalse(Host.prefs().getBoolean("monday_2", true));
		assertFalse(Host.prefs().contains("sunday_2"));

		Host.click(pref, "Week");
		assertEquals(".Week", Host.nextStarted(pref));
		Week week = Robolectric.buildActivity(Week.class).setup().get();
		assertFalse(((ToggleButton) week.findViewById(R.id.ID_WEEK_MON)).isChecked());
		Host.click(week, R.id.ID_WEEK_SAT);
		Host.click(week, R.id.ID_WEEK_MON);
		assertFalse(Host.prefs().getBoolean("saturday_2", true));
		assertTrue(Host.prefs().getBoolean("monday_2", false));
		// Pausing and resuming the settings screen reloads its toggles from the preferences, so
		// changes made on the Week screen show there.
		settings.pause().resume();
		assertFalse(((ToggleButton) pref.findViewById(R.id.ID_WEEK_SAT)).isChecked());
		assertTrue(((ToggleButton) pref.findViewById(R.id.ID_WEEK_MON)).isChecked());
	}

	@Test
	public void soundButtonAsksForStorageThenOpensTheMusicList() {
		AlarmPref1 pref = open();
		Host.click(pref, R.id.ID_SET_MUSIC);
		// Without the permission only a request is made, and the file list is not started.
		assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				shadowOf(pref).getLastRequestedPermission().requestedPermissions);
		assertFalse(".FileList".equals(Host.nextStarted(pref)));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Host.click(pref, R.id.ID_SET_MUSIC);
		assertEquals(".FileList", Host.nextStarted(pref));
		// With no file chosen, the button shows the buzzer label.
		assertEquals(pref.getString(R.string.STR_BUZZER_SOUND), Host.text(pref, R.id.ID_SET_MUSIC));
	}

	@Test
	public void soundHelpShowsItsMessage() {
		AlarmPref1 pref = open();
		Host.click(pref, "?");
		assertEquals(pref.getString(R.string.STR_ALARM_SOUND_HELP_MSG), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void warningShowsUntilDontShowAgain() {
		Host.prefs().edit().putBoolean("dont_show_again", false).commit();
		open();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.context().getString(R.string.alarm_warning_text), shadowOf(warning).getMessage());
		// The negative button is the don't-show-again choice, and it saves dont_show_again as
		// true.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(Host.prefs().getBoolean("dont_show_again", false));
		// Clears the recorded dialog, so a null afterwards means the second open showed none.
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
