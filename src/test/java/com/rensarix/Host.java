package com.rensarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests do in the host's place: the preferences, taps, the main looper, started screens. */
final class Host {
	/** The data sources the host's media player was given since acceptSounds. */
	static final List<DataSource> played = new ArrayList<>();

	/** The host's media player takes every sound the app gives it, and notes it. */
	static void acceptSounds() {
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
	}

	static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://com.rensarix/" + id);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	/** The short class name of the screen an activity (or the application) started next, or null. */
	static String nextStarted(Activity activity) {
		return name(activity == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(activity).getNextStartedActivity());
	}

	/** An intent's short class name, or its action when it names no class. */
	static String name(Intent intent) {
		return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks an item of the list dialog shown last. */
	static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the view that shows this text, as a person finds a button with no id. */
	static void click(Activity activity, String label) {
		find(activity.getWindow().getDecorView(), label).performClick();
		idle();
	}

	static View find(View view, String label) {
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) return found;
			}
		}
		return null;
	}
}
