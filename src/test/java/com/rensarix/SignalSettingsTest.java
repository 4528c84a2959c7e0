/*
 * Robolectric tests that run the same checks on TimeSignalEdit and Battery100Edit by index. The
 * parallel arrays hold, for index 0 and 1, each screen's class, its bit in the shared time_signal
 * value, its type and sound keys, and its sound list view. chooseType taps the type button and
 * picks a row from the dialog it opens. The tests check what is saved and which sections show,
 * sound preview and labels, hour switches saved on pause, and the speech engine's test, failure
 * and settings buttons.
 */
package com.rensarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** TimeSignalEdit and Battery100Edit, as the clock's Time signal choice opens them. */
@RunWith(RobolectricTestRunner.class)
public class SignalSettingsTest {
	static final Class<?>[] SCREENS = { TimeSignalEdit.class, Battery100Edit.class };
	/**
	 * Bit 1 belongs to the time signal and bit 2 to battery full, so 3 means both are on.
	 */
	static final int[] BIT = { 1, 2 };
	static final String[] TYPE_KEY = { "time_signal_type", "battery_100_type" };
	static final String[] SOUND_KEY = { "Sound_TimeSignal", "Sound_Battery100" };
	static final int[] SOUND_LIST = { R.id.LL_SOUND_SELECT_TIME_SIGNAL, R.id.LL_SOUND_SELECT_BATT100 };

	@Before
	public void acceptSounds() {
		Host.acceptSounds();
	}

	static ActivityController<? extends Activity> controller(int screen) {
		return Robolectric.buildActivity(SCREENS[screen].asSubclass(Activity.class)).setup();
	}

	static Activity open(int screen) {
		return controller(screen).get();
	}

	static void chooseType(Activity activity, int type) {
		Host.click(activity, R.id.ID_SELECT_SOUND_TYPE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		// Idling lets any work the pick queued on the main looper run before the test reads the
		// views.
		Host.idle();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void typeListSetsOnlyItsScreensBitAndShowsItsSettings() {
		for (int screen = 0; screen < 2; screen++) {
			// 3 − BIT leaves only the other screen's bit set (2 for screen 0, 1 for screen 1), so
			// the test can see that the own bit is added without disturbing it.
			Host.prefs().edit().putInt("time_signal", 3 - BIT[screen]).commit();
			Activity edit = open(screen);
			chooseType(edit, 1);
			assertEquals(3, Host.prefs().getInt("time_signal", -1));
			assertEquals(1, Host.prefs().getInt(TYPE_KEY[screen], -1));
			assertTrue(shown(edit, SOUND_LIST[screen]));
			assertFalse(shown(edit, R.id.LL_TTS_SETTING));
			// A freshly opened screen reads the saved type back into the button's label.
			assertEquals("Sound", Host.text(open(screen), R.id.ID_SELECT_SOUND_TYPE));

			chooseType(edit, 2);
			assertEquals(2, Host.prefs().getInt(TYPE_KEY[screen], -1));
			assertFalse(shown(edit, SOUND_LIST[screen]));
			assertTrue(shown(edit, R.id.LL_TTS_SETTING));
			// Choosing speech creates an engine, and the screen itself is its init listener.
			assertEquals(edit, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener());

			chooseType(edit, 0);
			// Turning the type off clears only this screen's bit and returns the value to 3 − BIT.
			assertEquals(3 - BIT[screen], Host.prefs().getInt("time_signal", -1));
			assertEquals(0, Host.prefs().getInt(TYPE_KEY[screen], -1));
			assertFalse(shown(edit, SOUND_LIST[screen]) || shown(edit, R.id.LL_TTS_SETTING));
			assertEquals("Off", Host.text(open(screen), R.id.ID_SELECT_SOUND_TYPE));
		}
		Activity signal = open(0);
		chooseType(signal, 1);
		// LL_READ_HOUR is a time-signal section; it shows while a type is chosen and hides again
		// when the type is off.
		assertTrue(shown(signal, R.id.LL_READ_HOUR));
		chooseType(signal, 0);
		assertFalse(shown(signal, R.id.LL_READ_HOUR));
	}

	@Test
	public void soundPickerSavesEachTapPlaysItAndOkLabelsTheButton() {
		for (int screen = 0; screen < 2; screen++) {
			Activity edit = open(screen);
			Host.click(edit, R.id.ID_OPEN_SOUND_LIST);
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			Host.played.clear();
			// Item 10 and then item 2: each tap saves its number and plays its sound at once,
			// chime then bell, and the last tap is what stays saved.
			shadowOf(picker).clickOnItem(10);
			shadowOf(picker).clickOnItem(2);
			assertEquals(2, Host.prefs().getInt(SOUND_KEY[screen], -1));
			assertEquals(List.of(Host.raw(R.raw.chime), Host.raw(R.raw.bell)), Host.played);
			picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
			// OK labels the picker button with the saved sound's name.
			assertEquals("Bell", Host.text(edit, R.id.ID_OPEN_SOUND_LIST));
		}
	}

	@Test
	public void hourSwitchesAreReadAndSavedWhenTheScreenIsLeft() {
		// Only hour 5 starts switched off; hour 23 has no key and shows as on.
		Host.prefs().edit().putBoolean("speak_enable_5", false).commit();
		ActivityController<? extends Activity> controller = controller(0);
		Activity edit = controller.get();
		assertFalse(((ToggleButton) edit.findViewById(R.id.ENABLE_TIME_SPEAK_5)).isChecked());
		assertTrue(((ToggleButton) edit.findViewById(R.id.ENABLE_TIME_SPEAK_23)).isChecked());
		Host.click(edit, R.id.ENABLE_TIME_SPEAK_23);
		Host.click(edit, R.id.ENABLE_TIME_SPEAK_5);
		// A toggle is not written when it is tapped; pause writes all of them.
		assertFalse(Host.prefs().contains("speak_enable_23"));
		controller.pause();
		assertFalse(Host.prefs().getBoolean("speak_enable_23", true));
		assertTrue(Host.prefs().getBoolean("speak_enable_5", false));
	}

	@Test
	public void testButtonStartsTheEngineThenSpeaks() {
		int[] text = { R.string.STR_TEST_HOUR, R.string.STR_SPEAK_TEXT_BATTERY_100 };
		for (int screen = 0; screen < 2; screen++) {
			Activity edit = open(screen);
			// The engine seen before the tap lets the test show that Test creates a new one.
			TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
			Host.click(edit, "Test");
			TextToSpeech engine = MainActivityTest.startSpeech();
			assertTrue(engine != before);
			// The first tap only starts the engine; nothing is spoken until it is ready and Test
			// is tapped again.
			assertNull(shadowOf(engine).getLastSpokenText());
			Host.click(edit, "Test");
			assertEquals(edit.getString(text[screen]), shadowOf(engine).getLastSpokenText());
		}
	}

	@Test
	public void aFailedEngineShowsItsErrorAndTurnsSpeechOff() {
		for (int screen = 0; screen < 2; screen++) {
			Activity edit = open(screen);
			chooseType(edit, 2);
			// Failure shows the init error, sets the type back to 0 and updates the label and
			// sections.
			shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
			assertEquals(edit.getString(R.string.STR_TTS_INIT_ERROR), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertEquals(0, Host.prefs().getInt(TYPE_KEY[screen], -1));
			assertEquals("Off", Host.text(edit, R.id.ID_SELECT_SOUND_TYPE));
			assertFalse(shown(edit, R.id.LL_TTS_SETTING));
		}
	}

	@Test
	public void speechSettingsAndInstallButtonsSendTheirIntents() {
		for (int screen = 0; screen < 2; screen++) {
			Activity edit = open(screen);
			Host.click(edit, "Speech settings");
			// Speech settings is opened through the system's TTS settings action.
			assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(edit).getNextStartedActivity().getAction());
			Host.click(edit, "Install");
			// Install is started from the application rather than the activity, so it is read from
			// the application's queue; it is a store page for the speech engine's package.
			Intent store = shadowOf(edit.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.google.android.tts", store.getDataString());
		}
	}
}
