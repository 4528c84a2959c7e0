/*
 * Robolectric tests of the ringing screen. A snooze broadcast for slot 1 goes through
 * BootedReceiver, which starts Alarm, and the tests advance the main looper's clock to check what
 * happens after set delays. Sound starts 1.5 seconds in, looping on the alarm stream at the slot's
 * volume, and the bundled sound plays when no file is chosen or the file fails. Vibration follows
 * vibration_1, while manner_mode_1 lets the ringer mode decide. After ten minutes the alarm stops
 * itself and restores the earlier stream volume; Stop cancels a pending snooze, and Snooze
 * schedules one snooze_1 minutes ahead.
 */
package com.rensarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	static final String SONG = "/sdcard/Music/wake.mp3";
	/**
	 * The data source the player is expected to hold when the bundled sound plays.
	 */
	static final DataSource BUNDLED = DataSource.toDataSource("android.resource://com.rensarix/2131558400");

	/** Sounds of 11 minutes, so that no loop ends while the alarm rings (the host's player multiplies its events on each loop). */
	@Before
	public void hostKnowsTheSounds() {
		// MediaInfo takes a duration of 660000 ms, which is 11 minutes and longer than the
		// 10-minute ring, and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(BUNDLED, new ShadowMediaPlayer.MediaInfo(660000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(660000, 0));
		Host.prefs().edit().putBoolean("alarm_on_1", true).commit();
	}

	/** Slot 1's snooze alarm arrives and the alarm screen it starts opens. */
	static Alarm ring() {
		Context context = Host.context();
		// The snooze action is used so the alarm screen starts at once, without waiting for a
		// clock minute.
		context.sendBroadcast(new Intent(context, BootedReceiver.class).setAction("rensarix_alarm_s_1"));
		Host.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The screen is built from the intent the receiver started, so it sees what the receiver
		// sent.
		return Robolectric.buildActivity(Alarm.class, started).setup().get();
	}

	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static AudioManager audio() {
		return (AudioManager) Host.context().getSystemService(Context.AUDIO_SERVICE);
	}

	static ShadowVibrator vibrator() {
		return shadowOf((Vibrator) Host.context().getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void showsTheCurrentTime() throws Exception {
		Alarm alarm = ring();
		Calendar now;
		do {
			now = Calendar.getInstance();
			// Waits in real time and runs pending work, repeating if the minute turned over
			// meanwhile, so the expected text matches what was drawn.
			Thread.sleep(300);
			Host.idle();
		} while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
		int hour = now.get(Calendar.HOUR);
		assertEquals((now.get(Calendar.AM_PM) == 0 ? "AM " : "PM ") + (hour == 0 ? 12 : hour) + " : " + String.format("%02d", now.get(Calendar.MINUTE)),
				Host.text(alarm, R.id.ID_TIME_TEXT));
	}

	@Test
	public void playsTheChosenFileAfterASecondAndAHalfAndVibrates() {
		Host.prefs().edit().putString("music_path_1", SONG).putInt("volume_1", 4).putBoolean("vibration_1", true).commit();
		Alarm alarm = ring();
		// At 1400 ms no player exists yet; at 1500 ms it has been created and started.
		pass(1400);
		assertNull(alarm.mp);
		pass(100);
		ShadowMediaPlayer player = shadowOf(alarm.mp);
		assertEquals(DataSource.toDataSource(SONG), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(alarm.mp.isLooping());
		assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
		assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_ALARM));
		assertTrue(vibrator().isVibrating());
		// The pattern is one second off, then one second on.
		assertArrayEquals(new long[] { 1000, 1000 }, vibrator().getPattern());
	}

	@Test
	public void bundledSoundPlaysWhenNoneIsChosenOrTheFileFails() {
		// A null path means no file was chosen, and a missing file fails to open; both fall back
		// to the bundled sound.
		String[] paths = { null, "/sdcard/Music/gone.mp3" };
		for (String path : paths) {
			Host.prefs().edit().putString("music_path_1", path).commit();
			Alarm alarm = ring();
			pass(1500);
			assertEquals(BUNDLED, shadowOf(alarm.mp).getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm.mp).getState());
			// vibration_1 is unset here, so nothing vibrates.
			assertFalse(vibrator().isVibrating());
		}
	}

	@Test
	public void followingVibrateModeObeysTheRinger() {
		Host.prefs().edit().putBoolean("manner_mode_1", true).putBoolean("vibration_1", true).commit();
		int[] modes = { AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT };
		// Normal ringer mode plays sound only, vibrate mode only vibrates, and silent mode does
		// neither.
		boolean[][] expect = { { true, false }, { false, true }, { false, false } };	// plays, vibrates
		for (int i = 0; i < modes.length; i++) {
			audio().setRingerMode(modes[i]);
			Alarm alarm = ring();
			pass(1500);
			assertEquals(expect[i][0], shadowOf(alarm.mp).getState() == ShadowMediaPlayer.State.STARTED);
			assertEquals(expect[i][1], vibrator().isVibrating());
			// Each round finishes the screen and stops vibration, so the next ringer mode starts
			// from a quiet device.
			alarm.finish();
			Host.idle();
			alarm.StopVibration();
		}
	}

	@Test
	public void stopsByItselfAfterTenMinutes() {
		Host.prefs().edit().putBoolean("vibration_1", true).putInt("volume_1", 2).commit();
		// The stream starts at 6, is set to the slot's 2 while ringing, and goes back to 6 when
		// the alarm stops.
		audio().setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
		Alarm alarm = ring();
		pass(1500);
		assertEquals(2, audio().getStreamVolume(AudioManager.STREAM_ALARM));
		// Together the two waits make 600000 ms, ten minutes from the start.
		pass(600000 - 1500);
		assertNull(alarm.mp);
		assertFalse(vibrator().isVibrating());
		assertEquals(6, audio().getStreamVolume(AudioManager.STREAM_ALARM));
	}

	@Test
	public void stopEndsTheAlarmAndCancelsTheSnooze() {
		// A snooze alarm is pending before the ring, so Stop's cancel shows up as an empty
		// schedule.
		new AlarmFileManager().SetSnoozeTime(Host.context(), 1, 5);
		Alarm alarm = ring();
		pass(1500);
		Host.click(alarm, "Stop");
		assertTrue(alarm.isFinishing());
		assertNull(alarm.mp);
		assertNull(Host.alarms().peekNextScheduledAlarm());
	}

	@Test
	public void snoozeRingsAgainAfterTheSlotsMinutes() {
		Host.prefs().edit().putInt("snooze_1", 10).commit();
		Alarm alarm = ring();
		pass(1500);
		// The time is taken just before the tap; the 2-second tolerance covers the delay.
		long now = System.currentTimeMillis();
		Host.click(alarm, alarm.getString(R.string.STR_SNOOZE));
		assertTrue(alarm.isFinishing());
		assertNull(alarm.mp);
		ShadowAlarmManager.ScheduledAlarm snooze = Host.alarms().peekNextScheduledAlarm();
		assertEquals("rensarix_alarm_s_1", shadowOf(snooze.operation).getSavedIntent().getAction());
		// snooze_1 of 10 minutes is 600000 ms.
		assertEquals(now + 600000, snooze.triggerAtTime, 2000);
	}
}
