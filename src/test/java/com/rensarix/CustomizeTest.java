/*
 * Robolectric tests of the clock's customizing screens, run against shared preferences seeded
 * through Host. On Preference, each choice list and switch writes one key and relabels its button,
 * the colour scheme decides whether the four colour buttons can be clicked, and the brightness bar
 * names each step and saves on release. ColorPicker reads and writes one part's colour for the
 * current custom scheme, taking it from typed channels, the blue bar, and touches on its hue ring
 * and saturation-value square. Help shows its header text and opens its help page only after a
 * confirmation.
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
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Preference, ColorPicker and Help, as the clock's options open them. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

	@Before
	public void noWarning() {
		// Keeps the screen-saver warning dialog closed in every test except its own.
		Host.prefs().edit().putBoolean("dont_show_again_sc", true).commit();
	}

	static Preference open() {
		return Robolectric.buildActivity(Preference.class).setup().get();
	}

	static int background(Activity activity, int id) {
		// The colour buttons show their colour as a ColorDrawable background; this returns its
		// ARGB value.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void eachChoiceListSavesThePickedIndexAndLabelsItsButton() {
		// Each row holds the button id, the preference key, the index to pick and the label
		// expected afterwards.
		Object[][] lists = {
			{ R.id.ID_DISPLAY_ITEM, "display_item", 2, "Date" },
			{ R.id.ID_DATE_FORMAT, "date_format", 1, "Month / Day / Year" },
			{ R.id.ID_SCREEN_SAVER, "screen_saver", 6, "Wait : TAP" },
			{ R.id.ID_FRAME_CORNER, "flame_type", 1, "Round corner" },
			{ R.id.ID_REVERSE, "reverse", 3, "Upside down and horizontal" },
			{ R.id.ID_ORIENTATION, "orientation_type", 2, "Portrait" },
		};
		Preference pref = open();
		for (Object[] list : lists) {
			Host.click(pref, (Integer) list[0]);
			Host.pick((Integer) list[2]);
			// The stored value is the picked index itself; the key is used as the failure message.
			assertEquals((String) list[1], list[2], Host.prefs().getInt((String) list[1], -1));
			assertEquals(list[3], Host.text(pref, (Integer) list[0]));
		}
		// A fresh screen labels the button from the saved value.
		assertEquals("Round corner", Host.text(open(), R.id.ID_FRAME_CORNER));
	}

	@Test
	public void colourSchemeMakesTheColourButtonsLiveOnlyForCustomSchemes() {
		// Custom colours are stored per scheme under a number suffix: scheme 12, labelled Custom
		// 3, reads negative_color2, scheme 13 uses suffix 3 and scheme 10 uses suffix 0.
		Host.prefs().edit().putInt("negative_color2", 0xFF00FF00).commit();
		Preference pref = open();
		int[] buttons = { R.id.ID_SET_BACKGROUND_COLOR, R.id.ID_SET_POSITIVE_COLOR, R.id.ID_SET_NEGATIVE_COLOR, R.id.ID_SET_LABEL_COLOR };
		Host.click(pref, R.id.ID_COLOR_SCHEME);
		Host.pick(12);
		assertEquals(12, Host.prefs().getInt("color_scheme", -1));
		assertEquals("Custom 3", Host.text(pref, R.id.ID_COLOR_SCHEME));
		for (int button : buttons) assertTrue(pref.findViewById(button).isClickable());
		assertEquals(0xFF00FF00, background(pref, R.id.ID_SET_NEGATIVE_COLOR));
		Host.click(pref, R.id.ID_COLOR_SCHEME);
		// Index 9 is not a custom scheme, so all four buttons become unclickable and are greyed to
		// 0xFF333333.
		Host.pick(9);
		for (int button : buttons) {
			assertFalse(pref.findViewById(button).isClickable());
			assertEquals(0xFF333333, background(pref, button));
		}
	}

	@Test
	public void switchesSaveTheirKeysAndTheAlarmIconRefreshesTheNotification() {
		Host.prefs().edit().putBoolean("startup_charging", true).putBoolean("close_charging", true)
				.putInt("hour_0", 7).putInt("minute_0", 0).putBoolean("alarm_on_0", true).commit();
		Preference pref = open();
		Object[][] switches = {
			{ R.id.ID_HOUR_FORMAT, "hour_format" }, { R.id.ID_BLINK_COLON, "blink_colon" },
			{ R.id.ID_DISPLAY_SECOND, "display_second" }, { R.id.ID_DISPLAY_LABELS, "display_labels" },
			{ R.id.ID_DISPLAY_BATTERY_LEVEL, "display_status" }, { R.id.ID_DISPLAY_BATTERY_CHARGING, "display_charging" },
			{ R.id.ID_DISPLAY_ALARM_ON, "display_alarm_on" }, { R.id.ID_ALARM_ICON, "alarm_icon" },
		};
		for (Object[] s : switches) {
			ToggleButton toggle = pref.findViewById((Integer) s[0]);
			boolean was = toggle.isChecked();
			Host.click(pref, (Integer) s[0]);
			// Each switch stores its toggled state; the old state is used as the default, so a
			// missing write fails the check.
			assertEquals((String) s[1], !was, Host.prefs().getBoolean((String) s[1], was));
		}
		// The loop's click turned alarm_icon off, which removed the notification; a second click
		// brings it back because slot 0 has a time and is on.
		assertNull(AlarmListTest.notification());
		Host.click(pref, R.id.ID_ALARM_ICON);
		assertNotNull(AlarmListTest.notification());
		// API 26 and later: the charging rows are hidden and both switches forced off
		assertEquals(View.GONE, pref.findViewById(R.id.ID_STARTUP_BY_BATTERY_CHARGE_LAYOUT).getVisibility());
		assertEquals(View.GONE, pref.findViewById(R.id.ID_CLOSE_BY_END_CHARGE_LAYOUT).getVisibility());
		// Both keys were seeded true but read false once the screen has opened.
		assertFalse(Host.prefs().getBoolean("startup_charging", true) || Host.prefs().getBoolean("close_charging", true));
	}

	@Test
	public void brightnessBarNamesEachPositionAndSavesOnRelease() {
		Preference pref = open();
		SeekBar bar = pref.findViewById(R.id.ID_BRIGHTNESS);
		// An unsaved brightness shows at the last step, Auto.
		assertEquals(5, bar.getProgress());
		String[] names = { "Min", "25%", "50%", "75%", "Max", "Auto" };
		for (int level = 0; level <= 5; level++) {
			bar.setProgress(level);
			// Steps 0 to 4 are fixed levels and step 5 is Auto.
			assertEquals(names[level], Host.text(pref, R.id.ID_TEXT_BRIGHTNESS));
		}
		bar.setProgress(3);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(3, Host.prefs().getInt("brightness", -1));
		// Releasing at 3 saves level 3 with brightness_auto false, and a new screen puts the bar
		// back at 3.
		assertFalse(Host.prefs().getBoolean("brightness_auto", true));
		assertEquals(3, ((SeekBar) open().findViewById(R.id.ID_BRIGHTNESS)).getProgress());
		bar.setProgress(5);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Releasing at Auto sets brightness_auto true and stores 1 in brightness, not 5.
		assertEquals(1, Host.prefs().getInt("brightness", -1));
		assertTrue(Host.prefs().getBoolean("brightness_auto", false));
	}

	@Test
	public void screenSaverWarningShowsUntilDontShowAgain() {
		Host.prefs().edit().putBoolean("dont_show_again_sc", false).commit();
		open();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.context().getString(R.string.screen_saver_warning_text), shadowOf(warning).getMessage());
		// The negative button is the don't-show-again choice, so the next open shows no dialog.
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	static void type(ColorPicker picker, int id, String text) {
		((EditText) picker.findViewById(id)).setText(text);
	}

	@Test
	public void colourButtonOpensThePickerWhoseSetColourTheButtonShowsOnReturn() {
		Host.prefs().edit().putInt("color_scheme", 13).putInt("positive_color3", 0xFF204060).commit();
		ActivityController<Preference> controller = Robolectric.buildActivity(Preference.class).setup();
		Preference pref = controller.get();
		Host.click(pref, R.id.ID_SET_POSITIVE_COLOR);
		Intent next = shadowOf(pref).getNextStartedActivity();
		assertEquals(".ColorPicker", Host.name(next));
		// The settings screen is paused while the picker is up, so resuming it later reloads the
		// button.
		controller.pause();

		ColorPicker picker = Robolectric.buildActivity(ColorPicker.class, next).setup().get();
		// 0x20 is 32, the red channel of 0xFF204060.
		assertEquals("32", Host.text(picker, R.id.ID_R));
		assertEquals(0xFF204060, background(picker, R.id.ID_COLOR_SET_BTN));
		// Out-of-range and empty fields are clamped: red 300 becomes 255 and an empty green
		// becomes 0, giving 0xFFFF0060.
		type(picker, R.id.ID_R, "300");	// over 255 is 255
		type(picker, R.id.ID_G, "");	// empty is 0
		assertEquals(0xFFFF0060, background(picker, R.id.ID_COLOR_SET_BTN));
		((SeekBar) picker.findViewById(R.id.ID_COLOR_BLUE)).setProgress(10);
		assertEquals("10", Host.text(picker, R.id.ID_B));
		assertEquals(0xFFFF000A, background(picker, R.id.ID_COLOR_SET_BTN));
		// The button text is the complement of its background in each colour channel, with full
		// alpha kept: 0xFF000A gives 0x00FFF5.
		assertEquals(0xFF00FFF5, ((Button) picker.findViewById(R.id.ID_COLOR_SET_BTN)).getCurrentTextColor());
		Host.click(picker, R.id.ID_COLOR_SET_BTN);
		// Set saves to positive_color3, the same key the picker opened with, and closes the
		// picker.
		assertEquals(0xFFFF000A, Host.prefs().getInt("positive_color3", 0));
		assertTrue(picker.isFinishing());

		controller.resume();
		assertEquals(0xFFFF000A, background(pref, R.id.ID_SET_POSITIVE_COLOR));
		assertEquals(0xFF00FFF5, ((Button) pref.findViewById(R.id.ID_SET_POSITIVE_COLOR)).getCurrentTextColor());
	}

	/** Touches the picker and checks the Set button's colour, each channel within 8 of the expected. */
	static void touch(ColorPicker picker, float x, float y, int expected) {
		// Sends a single ACTION_DOWN at view coordinates; the touched colour appears as the Set
		// button's background.
		picker.findViewById(R.id.ID_COLOR_PICKER).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		int shown = background(picker, R.id.ID_COLOR_SET_BTN);
		// Each of the four bytes is compared separately, with a tolerance of 8 to absorb rounding
		// in the colour conversion.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(x + "," + y, (expected >>> shift) & 0xFF, (shown >>> shift) & 0xFF, 8);
	}

	@Test
	public void hueRingAndSaturationValueSquareChangeTheColourInsideTheirAreasOnly() {
		Host.prefs().edit().putInt("color_scheme", 10).putInt("label_color0", 0xFF0000FF).commit();
		// SelectPart names the part the picker edits; with scheme 10 its key becomes label_color0.
		Preference.SelectPart = "label_color";
		ColorPicker picker = Robolectric.buildActivity(ColorPicker.class).setup().get();
		// The square spans 101 to 299 on both axes, so its top left gives white.
		touch(picker, 101, 101, 0xFFFFFFFF);	// square, top left: no saturation, full value
		touch(picker, 299, 101, 0xFF0000FF);	// top right: the saved colour's hue, blue
		touch(picker, 390, 200, 0xFFFF0000);	// the ring at angle 0: red
		// Touches that miss both areas leave the colour as the last touch set it, red.
		touch(picker, 345, 200, 0xFFFF0000);	// between the square and the ring: nothing
		touch(picker, 395, 395, 0xFFFF0000);	// outside the ring: nothing
		// The bottom of the square has no value, so the colour is black, and the channel fields
		// follow, with green showing 0.
		touch(picker, 299, 299, 0xFF000000);	// square, bottom: no value
		assertEquals("0", Host.text(picker, R.id.ID_G));
	}

	@Test
	public void helpShowsNameVersionMakerAndOpensItsPages() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		// The header is the app name, a version line and the maker, followed by two line breaks;
		// the buy row is hidden.
		assertEquals("Rensarix\nVersion : 8.4.0\n(C) meltero\n\n", Host.text(help, R.id.HELP_VERSION_ID));
		assertEquals(View.GONE, help.findViewById(R.id.HELP_BUY).getVisibility());
		Host.click(help, "Help");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(help.getString(R.string.STR_SEE_HELP_CONFIRM), shadowOf(ask).getMessage());
		// Nothing starts until the confirmation's positive button is pressed.
		assertNull(shadowOf(help).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Confirming starts a view of the app's store listing, addressed by its package name.
		assertEquals("https://play.google.com/store/apps/details?id=com.rensarix", shadowOf(help.getApplication()).getNextStartedActivity().getDataString());
		Host.click(help, "SNS");
		// The SNS button starts an ACTION_VIEW intent straight away, with no confirmation.
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
	}
}
