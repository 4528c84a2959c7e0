/*
 * Robolectric tests that check MainActivity's clock face pixel by pixel. launch starts the
 * activity from the launcher intent, and draw renders its view into a bitmap of Display_w by
 * Display_h. readDigit, readClock, amPmPixels and batteryBar then sample points computed from the
 * face's own proportions. setClock moves the default time zone rather than the clock, so
 * restoreZone must put it back after each test. acceptSounds records each data source given to the
 * media player, and the tests compare those lists.
 */
package com.rensarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Checks compare exact ARGB values, so every reader that counts lit pixels assumes this colour
	 * unless given another.
	 */
	static final int BLUE_LED = 0xFF4B80FF;	// scheme 3, the default
	/** Lit segments of 0..9, a (top) b c d e f g (middle) as Paint7Seg numbers them. */
	static final String[] DIGITS = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg" };

	/**
	 * JUnit builds a new instance for each test, so this holds the zone as it was before that test
	 * moved it.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@Before
	public void acceptSounds() {
		Host.acceptSounds();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The clock as the launcher starts it: the manifest's MAIN/LAUNCHER activity. */
	static MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launcher intent's component; the cast below fails if the
		// manifest launches any class other than MainActivity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume to visible, so its view is
		// laid out before it is drawn.
		return (MainActivity) Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Bitmap draw(MainActivity main) {
		// The bitmap takes the face's own size, so the fractions of Display_w and Display_h used
		// by the readers land on the drawn elements.
		Bitmap bitmap = Bitmap.createBitmap(main.Display_w, main.Display_h, Bitmap.Config.ARGB_8888);
		main.view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Moves the default time zone so that the clock now reads hour:00:00.1. */
	static void setClock(int hour) {
		long day = 24 * 3600000L;
		// This is the zone offset that makes now read hour:00:00.1, reduced into 0..day. For
		// example, at 10:00 UTC with hour 7: 25,200,100 − 36,000,000 = −10,799,900. Java's % keeps
		// the sign, so adding a day and reducing again gives 75,600,100.
		long offset = ((hour * 3600000L + 100 - System.currentTimeMillis() % day) % day + day) % day;
		// Offsets above half a day are moved below zero, so the zone stays within ±12 h;
		// 75,600,100 becomes −10,799,900, about UTC−3.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
	}

	/** Reads the digit drawn centred on (x, y): -1 when every segment is off. */
	static int readDigit(Bitmap bitmap, float x, float y, int size, int onColor) {
		StringBuilder lit = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			float[] r = Paint7Seg.SEGMENT_RECT[i];
			// Samples the centre of segment i: the mean of r[0] and r[2] and of r[1] and r[3],
			// scaled by size from (x, y). A pixel counts as lit only if it exactly equals onColor.
			if (bitmap.getPixel((int) (x + (r[0] + r[2]) / 2 * size), (int) (y + (r[1] + r[3]) / 2 * size)) == onColor)
				lit.append((char) ('a' + i));
		}
		for (int d = 0; d < 10; d++) {
			if (DIGITS[d].contentEquals(lit)) return d;
		}
		// −2 is a lit pattern that matches no digit, so a misread can never pass as a real digit
		// or a blank.
		return lit.length() == 0 ? -1 : -2;
	}

	/** Hour, minute and seconds' ones digit where the portrait face with its status line puts them. */
	static int[] readClock(MainActivity main, Bitmap bitmap, int on) {
		// With w = 480, size is 12 and small is 6. Integer division makes shift 16 when seconds
		// are hidden.
		int w = main.Display_w, size = w / 40, small = w * 5 / 400;
		float y = main.Display_h * 0.53f - w * 0.05f;
		float shift = main.SecDispOn ? 0 : w / 30;
		// Each pair of digits sits ±3 size around its column; hour = tens × 10 + ones. The seconds
		// digit is read smaller, two sizes lower.
		return new int[] {
			readDigit(bitmap, w * 0.275f + shift - size * 3, y, size, on) * 10 + readDigit(bitmap, w * 0.275f + shift + size * 3, y, size, on),
			readDigit(bitmap, w * 0.655f + shift - size * 3, y, size, on) * 10 + readDigit(bitmap, w * 0.655f + shift + size * 3, y, size, on),
			readDigit(bitmap, w * 0.89f + small * 3, y + size * 2, small, on),
		};
	}

	/** Pixels of the on colour in the AM (row 0) or PM (row 1) mark. */
	static int amPmPixels(MainActivity main, Bitmap bitmap, int row) {
		int w = main.Display_w, size = w / 20;
		// w / 40 is an integer division before the 2.4 factor. With w = 480: size 24, x0 16, and
		// the PM row lies 24 px below the AM row.
		int x0 = (int) (w * 0.035f), base = (int) (main.Display_h * 0.53f - w / 40 * 2.4f - w * 0.05f) + row * size;
		int count = 0;
		// The box is 2 size wide and 3/4 size tall, ending at base. Only BLUE_LED pixels are
		// counted, so this reader fits the default scheme only.
		for (int x = x0; x < x0 + size * 2; x++)
			for (int y = base - size * 3 / 4; y < base; y++)
				if (bitmap.getPixel(x, y) == BLUE_LED) count++;
		return count;
	}

	/** The engine, with an American English voice, reports that it is ready. */
	static TextToSpeech startSpeech() {
		// US English is made available before init; speechLocaleErrorOffersTheEngineInstall shows
		// that without it, SUCCESS ends in the locale error dialog.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The engine is the last one created, here the screen's own; its listener is called as the
		// engine would call it.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return engine;
	}

	static void touch(Activity activity, float x, float y) {
		// A single ACTION_DOWN with no ACTION_UP; the option-button tests rely on the clock
		// reacting to this alone.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void launcherStartDrawsTheCurrentHourAndMinute() throws Exception {
		MainActivity main = launch();
		int[] shown;
		Calendar before, after;
		// Repeats until the second is the same before and after drawing, so the Calendar and the
		// face describe the same moment.
		do {
			before = Calendar.getInstance();
			shown = readClock(main, draw(main), BLUE_LED);
			after = Calendar.getInstance();
		} while (before.get(Calendar.SECOND) != after.get(Calendar.SECOND));
		int hour = before.get(Calendar.HOUR);
		// Calendar.HOUR runs 0..11, and the 12-hour face shows 12 for 0.
		assertEquals(hour == 0 ? 12 : hour, shown[0]);
		assertEquals(before.get(Calendar.MINUTE), shown[1]);
		assertEquals(before.get(Calendar.SECOND) % 10, shown[2]);
	}

	@Test
	public void faceFollowsTheSavedSettings() throws Exception {
		// 24-hour form, seconds hidden, scheme 10 with its own on colour, date format 2,
		// orientation type 2, and fixed brightness level 2.
		Host.prefs().edit().putBoolean("hour_format", false).putBoolean("display_second", false)
				.putInt("color_scheme", 10).putInt("positive_color0", 0xFFFF8000).putInt("date_format", 2)
				.putInt("orientation_type", 2).putInt("brightness", 2).putBoolean("brightness_auto", false).commit();
		MainActivity main = launch();
		setClock(15);
		Bitmap bitmap = draw(main);
		int[] shown = readClock(main, bitmap, 0xFFFF8000);
		assertEquals(1500, shown[0] * 100 + shown[1]);
		assertEquals(-1, shown[2]);
		// The four year digits are 6 size apart, centred on 0.18w. With w = 480 (size 6), they are
		// at x = 32.4, 68.4, 104.4 and 140.4.
		int w = main.Display_w, size = w * 5 / 400, year = 0;	// year first, at the left
		for (int i = 0; i < 4; i++)
			year = year * 10 + readDigit(bitmap, w * 0.18f + (i * 2 - 3) * 3 * size, main.Display_h * 0.35f, size, 0xFFFF8000);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), year);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		// Level 2 with auto off must give exactly 0.5.
		assertEquals(0.5f, main.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void sevenSegmentsOfEachDigitAndBlank() {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Paint7Seg p7s = new Paint7Seg();
		p7s.SetCanvasPaint(new Canvas(bitmap), new android.graphics.Paint());
		p7s.SetOnColor(BLUE_LED);
		p7s.SetOffColor(0xFF181818);
		int[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, -9999 };	// -1: a blank tens digit, -9999: hidden seconds
		for (int digit : digits) {
			// Every digit is drawn over the last one at the same place, so reading it back also
			// checks that segments turned off are painted over in the off colour.
			p7s.Set7Seg(50, 50, digit, 8);
			assertEquals(digit < 0 ? -1 : digit, readDigit(bitmap, 50, 50, 8, BLUE_LED));
		}
		// The last value drawn is −9999, so the hidden-seconds value also paints its segments in
		// the off colour, not just the blank tens value.
		assertEquals(0xFF181818, bitmap.getPixel(50, 14));	// a blank still shows its segments unlit
	}

	@Test
	public void twelveHourClockShowsTwelveForMidnightAndNoonAndMarksAmPm() throws Exception {
		MainActivity main = launch();
		// Midnight shows 12 with the AM mark, noon shows 12 with PM, and 13:00 shows 1 with PM.
		int[][] cases = { { 0, 12, 0 }, { 12, 12, 1 }, { 13, 1, 1 } };	// hour, shown, PM
		for (int[] c : cases) {
			setClock(c[0]);
			Bitmap bitmap = draw(main);
			assertEquals(c[1], readClock(main, bitmap, BLUE_LED)[0]);
			assertTrue(amPmPixels(main, bitmap, c[2]) > 0);
			// The other mark's row must hold no pixel of the on colour.
			assertEquals(0, amPmPixels(main, bitmap, 1 - c[2]));
		}
	}

	@Test
	public void optionButtonOpensTheOptionsAndEachItsScreen() throws Exception {
		MainActivity main = launch();
		float x = main.Display_w * 0.8f, y = main.Display_h * 0.2f;
		// item, then the time signal's choice (on the hour / battery full), and the screen it opens
		int[][] picks = { { 0, -1 }, { 1, 0 }, { 1, 1 }, { 2, -1 }, { 3, -1 } };
		String[] screens = { ".AlarmList", ".TimeSignalEdit", ".Battery100Edit", ".Preference", ".Help" };
		// Round 0 reaches the options by touching the option button, round 1 through the
		// activity's menu; both must open the same screens.
		for (int menu = 0; menu < 2; menu++) {
			for (int i = 0; i < picks.length; i++) {
				if (menu == 0) {
					touch(main, x, y);
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(picks[i][0]);
				} else {
					shadowOf(main).clickMenuItem(picks[i][0]);
				}
				if (picks[i][1] >= 0)
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(picks[i][1]);
				// nextStarted pops the intent from Robolectric's queue, so each pick is checked
				// against its own started screen only.
				assertEquals(screens[i], Host.nextStarted(main));
			}
		}
	}

	@Test
	public void optionButtonAnswersOnlyInsideItsSquare() throws Exception {
		MainActivity main = launch();
		// The button is a square whose side is OPTION_BUTTON_SIZE times the longer screen side,
		// centred at (0.8w, 0.2h).
		float half = Math.max(main.Display_w, main.Display_h) * MainActivity.OPTION_BUTTON_SIZE / 2;
		float x = main.Display_w * 0.8f, y = main.Display_h * 0.2f;
		float[][] outside = { { x + half + 1, y }, { x - half - 1, y }, { x, y + half + 1 }, { x, y - half - 1 } };
		for (float[] p : outside) {
			touch(main, p[0], p[1]);
			// Robolectric forgets dialogs between tests, so null here means no touch outside the
			// square opened one.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// A point just inside the top-right corner still opens the dialog, so the area is a
		// square, not a circle.
		touch(main, x + half - 1, y - half + 1);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onTheHourPlaysTheChosenSound() throws Exception {
		// Bit 1 of time_signal turns on the hourly signal, type 1 is a sound, and sound 2 is the
		// one the picker labels Bell.
		Host.prefs().edit().putInt("time_signal", 1).putInt("time_signal_type", 1).putInt("Sound_TimeSignal", 2).commit();
		MainActivity main = launch();
		setClock(7);
		// A single frame drawn at 7:00:00.1 is enough for the hourly sound to be played.
		draw(main);
		assertEquals(List.of(Host.raw(R.raw.bell)), Host.played);
	}

	@Test
	public void onTheHourSpeaksTheHourIn12And24HourForm() throws Exception {
		Host.prefs().edit().putInt("time_signal", 1).putInt("time_signal_type", 2).commit();
		MainActivity main = launch();
		TextToSpeech engine = startSpeech();
		setClock(0);
		draw(main);
		assertEquals("12 o'clock a.m.", shadowOf(engine).getLastSpokenText());
		setClock(15);
		draw(main);
		assertEquals("3 o'clock p.m.", shadowOf(engine).getLastSpokenText());
		// AmPmOn is changed straight on the running activity; the 24-hour wording drops a.m./p.m.
		// and keeps 23.
		main.AmPmOn = false;
		setClock(23);
		draw(main);
		assertEquals("23 o'clock", shadowOf(engine).getLastSpokenText());
	}

	@Test
	public void anAlarmOnTheHourOrAnHourSwitchedOffSilencesTheSignal() throws Exception {
		// Slot 0 rings at 6:00 and is on; slot 1 rings at 8:30; slot 2 rings at 9:00 but is off;
		// speaking is switched off for hour 10.
		Host.prefs().edit().putInt("time_signal", 1).putInt("time_signal_type", 1)
				.putInt("hour_0", 6).putInt("minute_0", 0).putBoolean("alarm_on_0", true)
				.putInt("hour_1", 8).putInt("minute_1", 30).putBoolean("alarm_on_1", true)
				.putInt("hour_2", 9).putInt("minute_2", 0).putBoolean("alarm_on_2", false)
				.putBoolean("speak_enable_10", false).commit();
		// Built through a controller rather than launch, so the test can pause and resume the same
		// clock.
		ActivityController<MainActivity> clock = Robolectric.buildActivity(MainActivity.class).setup();
		int[] hours = { 6, 8, 9, 10, 9 };
		// The signal stays silent at 6 (an alarm on the hour) and at 10 (hour switched off). It
		// sounds at 8 (the alarm is at 8:30) and at 9 (that alarm is off). It is silent at 9 again
		// once slot 2 is on.
		boolean[] sounds = { false, true, true, false, false };
		for (int i = 0; i < hours.length; i++) {
			if (i == 4) {
				// Slot 2 switched on from the alarm screens while the clock stood behind them.
				Host.prefs().edit().putBoolean("alarm_on_2", true).commit();
				// Silence afterwards shows the clock rereads the alarm slots when resumed; it is
				// not rebuilt.
				clock.pause().resume();
			}
			Host.played.clear();
			setClock(hours[i]);
			draw(clock.get());
			// The message names the hour, so a failure shows which case broke.
			assertEquals("hour " + hours[i], sounds[i], !Host.played.isEmpty());
		}
	}

	static void battery(Activity activity, int level, int status) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
		// Idling the main looper delivers the broadcast to the activity's receiver before the next
		// draw.
		Host.idle();
	}

	@Test
	public void batteryFullPlaysTheChosenSoundOrSpeaks() throws Exception {
		// Bit 2 of time_signal turns on the battery-full signal; type 1 plays a sound, and sound 5
		// is the pickup sound.
		Host.prefs().edit().putInt("time_signal", 2).putInt("battery_100_type", 1).putInt("Sound_Battery100", 5).commit();
		MainActivity main = launch();
		battery(main, 99, BatteryManager.BATTERY_STATUS_CHARGING);
		draw(main);
		// 99 % while charging is not full, so nothing plays.
		assertTrue(Host.played.isEmpty());
		battery(main, 100, BatteryManager.BATTERY_STATUS_FULL);
		draw(main);
		assertEquals(List.of(Host.raw(R.raw.pickup)), Host.played);

		// The field is changed straight on the running activity, which switches it to speech
		// without a relaunch.
		main.SelectBattery100Type = 2;
		TextToSpeech engine = startSpeech();
		battery(main, 99, BatteryManager.BATTERY_STATUS_CHARGING);
		draw(main);
		battery(main, 100, BatteryManager.BATTERY_STATUS_FULL);
		draw(main);
		assertEquals(main.getString(R.string.STR_SPEAK_TEXT_BATTERY_100), shadowOf(engine).getLastSpokenText());
		// The count stays at 1, so the second full report was spoken and no sound was played.
		assertEquals(1, Host.played.size());
	}

	/** Colour of battery bar i (wide bars, labels on) on the portrait face. */
	static int batteryBar(MainActivity main, Bitmap bitmap, int i) {
		int size = main.Display_w / 30;
		// Bar i is 1.7 size from the previous one, sampled 0.75 size in. With w = 480 (size 16),
		// bar 0 is read at x 112 and bar 5 at x 248.
		return bitmap.getPixel((int) (main.Display_w * 0.21f + i * size * 1.7f + size * 0.75f), (int) (main.Display_h * 0.65f));
	}

	@Test
	public void batteryBroadcastSetsTheLevelAndChargingMarkShown() throws Exception {
		Host.prefs().edit().putBoolean("display_charging", true).commit();
		MainActivity main = launch();
		battery(main, 57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Bitmap bitmap = draw(main);
		// At 57 %, bars 0 to 5 are lit and bar 6 is not.
		assertEquals(BLUE_LED, batteryBar(main, bitmap, 0));
		assertEquals(BLUE_LED, batteryBar(main, bitmap, 5));
		assertEquals(0xFF181818, batteryBar(main, bitmap, 6));
		battery(main, 57, BatteryManager.BATTERY_STATUS_CHARGING);
		bitmap = draw(main);
		assertEquals(0xFF181818, batteryBar(main, bitmap, 0));	// the charging gap starts at bar 0
		assertEquals(BLUE_LED, batteryBar(main, bitmap, 5));
	}

	@Test
	public void closeRequestFinishesTheScreenOnItsNextFrame() throws Exception {
		MainActivity main = launch();
		// The close request is static and reaches the screen only when it draws its next frame.
		MainActivity.CloseActivity();
		assertFalse(main.isFinishing());
		draw(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aDestroyedClockPostsNoMoreRedraws() throws Exception {
		ActivityController<MainActivity> clock = Robolectric.buildActivity(MainActivity.class).setup();
		clock.pause().stop().destroy();
		Host.idle();
		// The 1.2 s wait gives any timer a chance to post again before the handler's queue is
		// checked.
		Thread.sleep(1200);
		assertFalse(clock.get().mHandler.hasMessagesOrCallbacks());
	}

	@Test
	public void speechEngineThatFailsTurnsSpeechOff() throws Exception {
		// Bits 1 and 2 of time_signal are both on, and both signals are set to speech.
		Host.prefs().edit().putInt("time_signal", 3).putInt("time_signal_type", 2).putInt("battery_100_type", 2).commit();
		launch();
		// An engine that fails at init zeroes all three keys and shows no dialog, unlike the
		// settings screens, which show an error.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertEquals(0, Host.prefs().getInt("time_signal", -1));
		assertEquals(0, Host.prefs().getInt("time_signal_type", -1));
		assertEquals(0, Host.prefs().getInt("battery_100_type", -1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void speechLocaleErrorOffersTheEngineInstall() throws Exception {
		Host.prefs().edit().putInt("time_signal", 1).putInt("time_signal_type", 2).commit();
		MainActivity main = launch();
		// SUCCESS without adding US English leads to the locale error dialog.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.STR_TTS_LOCALE_ERROR), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// Accepting the install offer also turns the time signal off.
		assertEquals(0, Host.prefs().getInt("time_signal", -1));
	}
}
