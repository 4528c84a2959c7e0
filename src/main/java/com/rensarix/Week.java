package com.rensarix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

/**
 * Weekday screen for the alarm chosen in AlarmList. The same "sunday_" … "saturday_" + id keys as
 * AlarmPref1.onCreateWeek and BootedReceiver; a day never saved counts as on.
 */
public class Week extends Activity {

	static final String WEEK_KEY[] = { "sunday_", "monday_", "tuesday_", "wednesday_", "thursday_", "friday_", "saturday_" };
	static final int WEEK_ID[] = { R.id.ID_WEEK_SUN, R.id.ID_WEEK_MON, R.id.ID_WEEK_TUE, R.id.ID_WEEK_WED, R.id.ID_WEEK_THU, R.id.ID_WEEK_FRI, R.id.ID_WEEK_SAT };

	int AlarmId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.week);
		AlarmId = AlarmList.GetAlarmId();

		// 曜日ごとのオンオフ表示
		SharedPreferences sp = getSharedPreferences("rensarix", Context.MODE_PRIVATE);
		for( int i = 0; i < 7; i ++ ) {
			((ToggleButton)findViewById(WEEK_ID[i])).setChecked(sp.getBoolean(WEEK_KEY[i] + AlarmId, true));
		}
	}

	// 曜日ボタン : the toggle has already flipped, so all seven are saved as they stand.
	public void onWeek( View view ) {
		SharedPreferences.Editor edit = getSharedPreferences("rensarix", Context.MODE_PRIVATE).edit();
		for( int i = 0; i < 7; i ++ ) {
			edit.putBoolean(WEEK_KEY[i] + AlarmId, ((ToggleButton)findViewById(WEEK_ID[i])).isChecked());
		}
		edit.commit();
	}
}
