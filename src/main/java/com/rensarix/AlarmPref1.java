/*
 * Edits the settings of one alarm, whose id is taken from AlarmList.GetAlarmId() when the screen
 * is created, and saves each change at once to the private "rensarix" SharedPreferences under keys
 * ending in that id. onCreate and onResume read the stored values to fill the time button, volume
 * bar, sound, snooze and vibration buttons and the weekday toggles. Each click handler or dialog
 * callback then writes one key with commit and refreshes the matching label. The alarm time is
 * read and saved through AlarmFileManager, a sound file is picked on the FileList screen once
 * storage read permission is held, and the optional banner ads are paused, resumed and destroyed
 * with the activity.
 */
package com.rensarix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * This is the settings screen for the alarm chosen in AlarmList. It covers time, volume, sound,
 * snooze, vibration and weekdays, all stored in the "rensarix" preferences.
 */
public class AlarmPref1 extends Activity implements SeekBar.OnSeekBarChangeListener {
	/* リクエストコード	 権限取得結果で判断するため	 */
	private final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 1;

	/**
	 * Index of the last vibration choice made in this screen's dialog. It starts at 2, so choosing
	 * the third item as the first pick shows no silent-mode toast; the toast appears only when
	 * switching to item 2 from 0 or 1.
	 */
	int preitem = 2;

	/**
	 * Set once in onCreate and appended to every per-alarm key, so alarm 3's volume is stored
	 * under "volume_3".
	 */
	int AlarmId;
	/**
	 * Assigned in onCreate and used later by the vibration and snooze dialog callbacks; several
	 * other methods open their own local reference to the same file instead.
	 */
	SharedPreferences sp;
  /**
   * Snooze lengths in minutes; a snooze dialog row index selects the entry, so row 3 stores 10.
   */
  final int [] snooze_time_list = { 1 ,3 ,5 ,10 ,15 ,30 ,45 ,60 };
  /**
   * Labels in the order 0 no vibration, 1 vibrate, 2 follow the phone's mode, matching
   * getVibrationParam's results and the cases in onVibration.
   */
  String []vibration_items;
  /**
   * Created only for one fixed package name; otherwise they stay null, which is why every
   * lifecycle method checks them first.
   */
  AdView adView2;
  AdView adView3;

  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  	// 可能ならタイトルを表示しない	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_time1);
		// Must run before any preference key is built below, since every key uses AlarmId.
		AlarmId = AlarmList.GetAlarmId();

		// アラーム時間ボタンの時刻表示
		AlarmFileManager afm = new AlarmFileManager();
		// SetTimeText shows "-- : --" when either value is -1.
		SetTimeText(afm.GetAlarmHour(this, AlarmId) ,afm.GetAlarmMinute(this, AlarmId));
  	
		{	//	音量設定
			SeekBar volume_seek = (SeekBar)findViewById(R.id.ID_SET_VOLUME_SEEK);
			volume_seek.setOnSeekBarChangeListener(this);
			AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
      vibration_items = new String[3];
      vibration_items[0] = getString(R.string.STR_NO_VIBRATION);
      vibration_items[1] = getString(R.string.STR_ENABLE_VIBRATION);
      vibration_items[2] = getString(R.string.STR_FOLLOW_VIBRATE_MODE);
			// The snooze and vibration blocks below and the later dialog callbacks all rely on
			// this field, so it has to be assigned here first.
			sp = getSharedPreferences("rensarix", Context.MODE_PRIVATE);	
			int volume = sp.getInt("volume_"+AlarmId, 5);
			// The bar's range is the device's alarm-stream range; setProgress clamps a stored
			// value above it to the maximum.
			int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			
			volume_seek.setMax(maxVolume);
			// A changed progress calls onProgressChanged with fromUser false, which sets the mute
			// label. It does not save, because saving happens only in onStopTrackingTouch.
			volume_seek.setProgress( volume );
		}

  	//free版 ADMobのオンオフ
    if (getPackageName().compareTo("com.bakedspiderfree") == 0)
    {
      {
        adView2 = new AdView(this);
        adView2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdSize adsize = AdSize.BANNER;

        LinearLayout layout_ad = (LinearLayout) findViewById(R.id.ID_ADMOB_ALARM_TIME2);
        layout_ad.addView(adView2);
        // The size is set after the view is added to the layout but before loadAd.
        adView2.setAdSize(adsize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
      }
      {
        adView3 = new AdView(this);
        adView3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdSize adsize = AdSize.BANNER;

        LinearLayout layout_ad = (LinearLayout) findViewById(R.id.ID_ADMOB_ALARM_TIME3);
        layout_ad.addView(adView3);
        adView3.setAdSize(adsize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView3.loadAd(adRequest);
      }
    }
    else
    {
      ((LinearLayout) findViewById(R.id.ID_ADMOB_ALARM_TIME2)).setVisibility(View.GONE);
      ((LinearLayout) findViewById(R.id.ID_ADMOB_ALARM_TIME3)).setVisibility(View.GONE);
    }

		{	//	スヌーズ設定
			//	スヌーズ間隔
			int set_minute = sp.getInt("snooze_" + AlarmId, 5);
			Button snooze_text = (Button) findViewById(R.id.ID_SNOOZE);
			// With no stored value this shows 5 minutes.
			snooze_text.setText(set_minute + " " + getString(R.string.STR_MIN));
		}

		{	//	バイブレーション設定
      boolean on_v = sp.getBoolean("vibration_" + AlarmId, false);
      boolean on_m = sp.getBoolean("manner_mode_" + AlarmId, false);
      // Both stored flags are folded into one label index.
      int select = getVibrationParam(on_m,on_v);
      Button vibration_text = (Button)findViewById(R.id.ID_VIBRATION);
      vibration_text.setText(vibration_items[select]);
		}
    // Called again in onResume, so the toggles are refreshed every time the screen comes back.
    onCreateWeek();
	}
	
  /**
   * Maps the two stored flags to a vibration_items index. manner takes priority: (true, any) gives
   * 2, (false, true) gives 1, (false, false) gives 0. This is the inverse of the switch in
   * onVibration, which never stores both as true.
   */
  private int getVibrationParam(boolean manner,boolean vibration)
  {
    int ret = 0;
    if (manner == false) {
      if (vibration) {
        ret = 1;
      } else {
        ret = 0;
      }
    } else {
      ret = 2;
    }
    return ret;
  }
	@Override
	protected void onResume() {
		super.onResume();
		if (adView2 != null) {
			adView2.resume();
		}
		if (adView3 != null) {
			adView3.resume();
		}
		// Weekday toggles and the sound title are reloaded on each return, so values stored while
		// another screen was on top show up here.
		onCreateWeek();

		// ファイルのタイトル表示
		String Title = null;
		SharedPreferences sp = getSharedPreferences("rensarix", Context.MODE_PRIVATE);
		// A null path means no sound file is stored, so the buzzer label is shown instead.
		String Path = sp.getString("music_path_" + AlarmId, null);
		if ( Path != null)
		{
			MediaMetadataRetriever MMR = new MediaMetadataRetriever();
			try
			{
				// Uses the metadata title when the file has one. Otherwise it falls back to the
				// file name, so "/sdcard/a.mp3" with no title shows "a.mp3". If setDataSource
				// throws, the catch uses the same file-name fallback.
				MMR.setDataSource( Path );
				if ( MMR == null || MMR.extractMetadata( MediaMetadataRetriever.METADATA_KEY_TITLE ) == null )
				{
					File f = new File(Path);
					if (f == null)
					{
						CharSequence text = getString(R.string.STR_ERROR);
						Title = "" + text;
					}
					else
					{
						Title = f.getName();
					}
				}
				else
				{
					Title = MMR.extractMetadata( MediaMetadataRetriever.METADATA_KEY_TITLE );
				}
			}
			catch ( Exception e )
			{
				File f = new File(Path);
				if (f == null)
				{
					CharSequence text = getString(R.string.STR_ERROR);
					Title = "" + text;
				}
				else
				{
					Title = f.getName();
				}
			}
			finally
			{
				// The retriever is released on every path; errors from release are ignored so they
				// cannot replace the title already chosen.
				try { MMR.release(); } catch ( Exception e ) {}
			}
		}
		else
		{
			CharSequence text = getString(R.string.STR_BUZZER_SOUND);
			Title = "" + text;
		}

		Button btn = (Button)findViewById(R.id.ID_SET_MUSIC);
		btn.setText(Title);

		// アラーム警告メッセージ
		boolean warn = sp.getBoolean("dont_show_again", false);
		// The warning appears on every resume until the user picks the "don't show again" button,
		// which stores the flag as true.
		if (warn!=true)
		{
			showAlertMessage();
		}
  }
	/**
	 * @brief	アラームの警告ダイアログを表示する
	 */
	void showAlertMessage()
	{
		// The positive button only closes the dialog. The negative one saves "dont_show_again",
		// and pref gives that callback a Context to open the preferences.
		AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
		AlarmPref1 pref = this;
		listDlg.setTitle(getString(R.string.warning));
		listDlg.setMessage(getString(R.string.alarm_warning_text));
		listDlg.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		listDlg.setNegativeButton(getString(R.string.alarm_alart_dont_show_again),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences sp  = pref.getSharedPreferences("rensarix", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();						// Editorオブジェクトを取得
				edit.putBoolean("dont_show_again", true);
				edit.commit();
			}
		});

		listDlg.create().show(); 
	}
  /**
   * Shows the three vibration choices. The picked row is split back into the two stored flags and
   * the button label is updated.
   */
  public void onVibration(View view)
  {
    Context context = view.getContext();
    {
      final Context contx = context;
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setItems( vibration_items , new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
          boolean on_v = false;
          boolean on_m = false;
          switch (item)
          {
            case 0:
              on_v = false;
              on_m = false;
              break;
            case 1:
              on_v = true;
              on_m = false;
              break;
            case 2:
              on_v = false;
              on_m = true;
              if (preitem != 2)
              {
                Toast.makeText(contx,
                    getString(R.string.STR_SILENT_MODE_WARNING), Toast.LENGTH_LONG).show();
              }
              break;
            default:
              break;
          }
          // Recorded before saving, so the next pick compares against this choice when deciding on
          // the toast.
          preitem = item;
          // Each flag is committed in its own edit, so the two keys are written one after the
          // other.
          sp.edit().putBoolean("vibration_"+AlarmId, on_v).commit();
          sp.edit().putBoolean("manner_mode_"+AlarmId, on_m).commit();
          Button vibration_text = (Button) findViewById(R.id.ID_VIBRATION);
          vibration_text.setText(vibration_items[item]);
        }
      });
      // The built dialog and its title resource are passed to Utility.openList.
      Utility.openList(this, dialog, R.string.STR_VIBRATION);
    }

    Utility.animateButton(view);
  }

	/**
	 * Builds one label per snooze length, such as "10 min" for index 3. The picked row's minutes
	 * are stored under "snooze_<id>" and shown on the button.
	 */
	public void onSnoozeTime( View view ) {

    String min = getString(R.string.STR_MIN);
    // The size 8 matches snooze_time_list's length, so every label index is a valid list index.
    String[] items = new String[8];
    for (int i=0;i<items.length;i++) {
      items[i] = snooze_time_list[i] + " " + min;
    }

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    {
      alertDialog.setItems(items, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          int set_snooze = snooze_time_list[which];
          sp.edit().putInt("snooze_"+AlarmId , set_snooze).commit();
          Button snooze_text = (Button) findViewById(R.id.ID_SNOOZE);
          snooze_text.setText(set_snooze +" "+ getString(R.string.STR_MIN));
        }
      });

      Utility.openList(this, alertDialog, R.string.STR_SNOOZE);
    }
		Utility.animateButton(view);
	}
	
	/** @brief 週選択画面への遷移*/
	public void onToWeekList( View view ) {
		Intent intent = new Intent(view.getContext(), Week.class);
    startActivity(intent);
		Utility.animateButton(view);
	}
	
	
	/**
	 * Writes the alarm time onto the time button; -1 in either argument means no time is set. When
	 * "hour_format" is true (the default), it uses AM/PM with 0 and 12 shown as 12: 0:05 becomes
	 * "AM 12 : 05", 12:00 becomes "PM 12 : 00" and 13:30 becomes "PM 1 : 30". Otherwise 7:05 shows
	 * as "7 : 05".
	 */
	void SetTimeText( int hour ,int minute )
	{
		Button tv = (Button) findViewById(R.id.ID_SET_TIME);
		if (hour != -1 && minute != -1)
		{
			boolean checkbox_preference = getSharedPreferences("rensarix", Context.MODE_PRIVATE).getBoolean("hour_format",true);
			
			String minute_s;
			// Pads single-digit minutes, so 5 becomes "05".
			if (minute<10) {
				minute_s = ""+"0"+minute;
			}
			else
			{
				minute_s =""+minute;
			}
			
			if ( checkbox_preference ) {
				if (hour > 11) {
					hour -= 12;
					if (hour == 0) hour = 12;
					tv.setText("PM " + hour + " : " + minute_s);
				} else {
					if (hour == 0) hour = 12;
					tv.setText("AM " + hour + " : " + minute_s);
				}
			}
			else
			{
				tv.setText(hour + " : " + minute_s);
			}
		}
		else
		{
			tv.setText("--"+" : "+"--");
    }
	}

	/**
	 * @brief	アラーム時間設定
	 * @param	view
	 */
	public void onClickButton(View view) {
		{
			//	気持ちアニメーション
			int width = view.getWidth();
			int height = view.getHeight();
			float Scale1 = 0.9f, Scale2 = 1.0f;
			// Scales the button from 0.9 to 1.0 around its center.
			ScaleAnimation Scale = new ScaleAnimation(Scale1, Scale2, Scale1, Scale2, width / 2, height / 2);
			Scale.setDuration(0);
			CycleInterpolator Cycle = new CycleInterpolator(0.05f);
			Scale.setInterpolator(Cycle);
			view.startAnimation(Scale);
		}

		//	アラーム時刻処理
		boolean checkbox_preference;
		AlarmFileManager afm = new AlarmFileManager();

		checkbox_preference = getSharedPreferences("rensarix", Context.MODE_PRIVATE).getBoolean("hour_format",true);
		// Reads the id from AlarmList again rather than from the AlarmId field.
		int hour = afm.GetAlarmHour(this, AlarmList.GetAlarmId());
		int minute = afm.GetAlarmMinute(this, AlarmList.GetAlarmId());
		// An alarm with no stored time (-1) opens the picker at 0:00.
		if (hour < 0) hour = 0;
		if (minute < 0) minute = 0;

		// タイムピッカーを生成
		TimePickerDialog timePickerDialog = new TimePickerDialog(
				this,
				new TimePickerDialog.OnTimeSetListener() {

					public void onTimeSet(TimePicker view,
										  int set_hourOfDay, int set_minute) {
						AlarmFileManager afm = new AlarmFileManager();
						// Saves through AlarmFileManager first, then updates the label and shows a
						// confirmation toast.
						afm.SaveAlarmTime(view.getContext(), AlarmId, set_hourOfDay, set_minute);
						//	アラーム時刻
						SetTimeText(set_hourOfDay, set_minute);
						CharSequence text = getString(R.string.STR_ALARM_SET);
						Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
					}
				},
				hour, minute,
				!checkbox_preference);

		// タイムピッカーを表示
		timePickerDialog.show();
	}

  public void onSelectMusic(View view) {
    // Returns false while a permission request is pending, so the file list opens only on a tap
    // made after the permission was granted.
    if (checkAlarmPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION)) {
      Intent intent = new Intent(view.getContext(), FileList.class);
      startActivity(intent);
      Utility.animateButton(view);
    }
  }
  /**
   * Returns true only when the permission is already held; otherwise it starts a request and
   * returns false.
   */
  boolean checkAlarmPermission(String permission, int req_code) {
    boolean ret = false;
    int permissionCheckResult = PermissionChecker.checkSelfPermission(this,permission);
    if(permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
      requestPermission(permission,req_code);
    }
    else {
      ret = true;
      Log.d("permission", "checkSelfPermission: GRANTED" );
    }
    return ret;
  }

  private void requestPermission(final String permission,final int req_code){
    // If the system says an explanation is due, a dialog is shown first and the request is made
    // only when the user presses OK; otherwise the request is made right away.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
      Log.d("permission", "shouldShowRequestPermissionRationale:追加説明" );
      new AlertDialog.Builder(this)
          .setTitle(getString(R.string.permission_enable))
          .setMessage(getString(R.string.permission_retry_text))
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              ActivityCompat.requestPermissions(AlarmPref1.this, new String[]{permission}, req_code);
            }
          })
          .create()
          .show();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{permission}, req_code);
    }
  }
//　音楽の選択ヘルプ
  public void onSelectMusicHelp (View view) {
    // アラートダイアログ
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

    // Shows a help message with an OK button that only logs which button was pressed.
    alertDialog.setMessage(getString(R.string.STR_ALARM_SOUND_HELP_MSG));

    alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which)
      {
        // OK ボタンをクリックしたときの処理
        Log.d("AlertDialog","Positive which :" + which);
      }
    });
    alertDialog.show();
    Utility.animateButton(view);
  }
   /**
	 * @brief SeekBarの値が変更された
	 * @param seekBar 値が変更されたSeekBarオブジェクト
	 * @param progress 新しい値
	 * @param fromUser ユーザ操作による変更ならtrue
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		TextView tv;
		tv = (TextView)findViewById(R.id.ID_SET_VOLUME_TEXT);
		// A value of 0 shows the mute text and any other value clears the label; this only changes
		// what is displayed.
		if ( progress <= 0 ) {
			tv.setText(R.string.STR_MUTE);
		}else
		{
			tv.setText("");
		}
	}
 
 
	/**
	 * つまみがドラッグされると呼ばれる
	 * 任意
	 * @param seekBar
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
 
 
	/**
	 * つまみがドロップされると呼ばれる
	 * 任意
	 * @param seekBar
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The volume is saved only when a drag ends, so the values passed through while dragging
		// are never stored, and neither is a programmatic setProgress.
		int level = seekBar.getProgress();
		//	sharedに音量格納
		final SharedPreferences sp =
				seekBar.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = sp.edit();
		edit.putInt("volume_"+AlarmId, level);
		edit.commit();
		Log.d("AlarmPref", "progress " + level);
	}
	
	
	// 曜日の設定
		public void onCreateWeek() {
			// 日曜日
			ToggleButton Sun = (ToggleButton)findViewById(R.id.ID_WEEK_SUN);
			SharedPreferences sp = getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			// Every day defaults to true, so an alarm with no saved days shows all seven toggles
			// on.
			boolean check = sp.getBoolean("sunday_" + AlarmId, true);
			Sun.setChecked(check);
			// 月曜日
			ToggleButton Mon = (ToggleButton)findViewById(R.id.ID_WEEK_MON);
			check = sp.getBoolean("monday_" + AlarmId, true);
			Mon.setChecked(check);
			// 火曜日
			ToggleButton Tue = (ToggleButton)findViewById(R.id.ID_WEEK_TUE);
			check = sp.getBoolean("tuesday_" + AlarmId, true);
			Tue.setChecked(check);
			// 水曜日
			ToggleButton Wed = (ToggleButton)findViewById(R.id.ID_WEEK_WED);
			check = sp.getBoolean("wednesday_" + AlarmId, true);
			Wed.setChecked(check);
			// 木曜日
			ToggleButton Thu = (ToggleButton)findViewById(R.id.ID_WEEK_THU);
			check = sp.getBoolean("thursday_" + AlarmId, true);
			Thu.setChecked(check);
			// 金曜日
			ToggleButton Fri = (ToggleButton)findViewById(R.id.ID_WEEK_FRI);
			check = sp.getBoolean("friday_" + AlarmId, true);
			Fri.setChecked(check);
			// 土曜日
			ToggleButton Sat = (ToggleButton)findViewById(R.id.ID_WEEK_SAT);
			check = sp.getBoolean("saturday_" + AlarmId, true);
			Sat.setChecked(check);
		}
		/**
		 * Runs after the click has already flipped the toggle, so isChecked() is the new state.
		 * Each of the seven day handlers follows the same pattern with its own key.
		 */
		public void onSunday( View view ) {
			// 日曜日
			ToggleButton Sun = (ToggleButton)findViewById(R.id.ID_WEEK_SUN);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("sunday_"+AlarmId, Sun.isChecked());
			edit.commit();
		}
		public void onMonday( View view ) {
			// 月曜日
			ToggleButton Mon = (ToggleButton)findViewById(R.id.ID_WEEK_MON);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("monday_"+AlarmId, Mon.isChecked());
			edit.commit();
		}
		public void onTuesday( View view ) {
			// 火曜日
			ToggleButton Tue = (ToggleButton)findViewById(R.id.ID_WEEK_TUE);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("tuesday_"+AlarmId, Tue.isChecked());
			edit.commit();
		}
		public void onWednesday( View view ) {
			// 水曜日
			ToggleButton Wed = (ToggleButton)findViewById(R.id.ID_WEEK_WED);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("wednesday_"+AlarmId, Wed.isChecked());
			edit.commit();
		}
		public void onThursday( View view ) {
			// 木曜日
			ToggleButton Thu = (ToggleButton)findViewById(R.id.ID_WEEK_THU);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("thursday_"+AlarmId, Thu.isChecked());
			edit.commit();
		}
		public void onFriday( View view ) {

			// 金曜日
			ToggleButton Fri = (ToggleButton)findViewById(R.id.ID_WEEK_FRI);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("friday_"+AlarmId, Fri.isChecked());
			edit.commit();
		}
		public void onSaturday( View view ) {

			// 土曜日
			ToggleButton Sat = (ToggleButton)findViewById(R.id.ID_WEEK_SAT);
			SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("saturday_"+AlarmId, Sat.isChecked());
			edit.commit();
		}
  

		@Override
	  public void onPause()
	  {
		  if (adView2 != null)
		  {
			  adView2.pause();
		  }
		  if (adView3 != null)
		  {
			  adView3.pause();
		  }
		  // Runs on every pause, including when the Week or FileList screens open on top of this
		  // one.
		  AlarmList.showIcon(this);
		  super.onPause();
	  }
	  @Override
	  public void onDestroy()
	  {
		  if (adView2 != null)
		  {
			  // The ad views are destroyed before the activity's own teardown.
			  adView2.destroy();
		  }
		  if (adView3 != null)
		  {
			  adView3.destroy();
		  }
		  super.onDestroy();
	  }
}
