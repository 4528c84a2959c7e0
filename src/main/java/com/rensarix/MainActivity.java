/*
 * Draws a full-screen seven-segment desk clock with date, weekday, battery level and alarm/sound
 * indicators, and plays an hourly chime or spoken hour and a battery-full sound. A daemon Timer
 * fires every 500 ms and posts to the main-thread Handler, which re-sets the Painter as content
 * view, re-hides the system bars every few ticks and counts down how long the option button stays
 * visible. Painter.onDraw reads the current time, picks colours from the scheme tables, lets the
 * screen saver adjust them, lays everything out from the display size, and fires the time signals.
 * onResume reloads every setting from the "rensarix" preferences, registers the battery receiver,
 * applies orientation and brightness; onPause undoes brightness, receiver and sound. Other screens
 * close this one by setting the static CloseReq flag, which onDraw acts on.
 */
package com.rensarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import meltero.library.AudioPlayer;
import meltero.library.PaintButton;

/**
 * Also serves as the TextToSpeech init listener handed to Tts in onResume, so onInit is called
 * back once the speech engine is ready.
 */
public class MainActivity extends Activity implements TextToSpeech.OnInitListener
{
	static final boolean LVL_ENABLE=false;
	AudioPlayer play;
	//タイマー
	View view;
	MyTimerTask timerTask;
	Timer mTimer;
	Handler mHandler = new Handler();
	/**
	 * Latest battery percentage written by mBroadcastReceiver; it stays 0 until the first battery
	 * broadcast arrives.
	 */
	int BatteryLevel;
	boolean BatteryCharging=false;  // 充電中はtrue
	int Display_w,Display_h;
	PaintComponents Pcp;

	final static float OPTION_BUTTON_POS_X=0.8f;
	final static float OPTION_BUTTON_POS_Y=0.2f;
	final static float OPTION_BUTTON_SIZE=0.1f;

	enum REVERSE {NO_REVERSE,FLIP_HORIZONTAL,FLIP_UPSIDE_DOWN,FLIP_UPSIDE_DOWN_AND_HORIZONTAL};
	enum ORIENTATION_TYPE {AUTO,LANDSCAPE,PORTRAIT};
	enum FRAME_TYPE {RECTANGLE,ROUND_RECTANGLE};
	REVERSE reverse;
	ORIENTATION_TYPE orientation_type;
	FRAME_TYPE frame_type;

	final boolean grid=false;

	/**
	 * Counts 500 ms timer ticks between calls to CloseNaviBar; MyTimerTask advances and resets it.
	 */
	int CloseTime=0;
	/**
	 * True when any of the seven alarms is enabled; only recomputed when DisplayAlarmOn is set,
	 * and it lights the ALARM label.
	 */
	boolean AlarmStatus=false;
	boolean AmPmOn=true;
	boolean DotBlinkOn=true;
	boolean SecDispOn=true;
	/**
	 * Preference switch; the charging mark is passed to SetBatteryLevel only when this and the
	 * live BatteryCharging flag are both true.
	 */
	boolean DisplayBatteryCharging;
	boolean DisplayAlarmOn=false;

	/**
	 * User-defined colours, loaded for the current scheme and used only when ColorSchemeIndex is
	 * 10 or more.
	 */
	int edit_background_color=0;
	int edit_off_color=0;
	int edit_on_color=0;
	int edit_label_color=0;

	final int DATE_DAY_FIRST=0;
	final int DATE_MONTH_FIRST=1;
	final int DATE_YEAR_FIRST=2;
	/**
	 * Chooses which of the three date layouts in onDraw is used; any value other than the three
	 * constants falls into the year-first layout.
	 */
	int DateSeq=DATE_DAY_FIRST;

	boolean LabelDispOn=true;
	boolean StatusOn=true;

	final int INVALID_PARAM=-1;

	/**
	 * Countdown of timer ticks during which the option button is drawn; a touch or the system bars
	 * reappearing set it to 6 (about three seconds), MyTimerTask decrements it and onResume zeroes
	 * it.
	 */
	int ShowBtn=0;
	/**
	 * Static so CloseActivity can be called without an instance; the next onDraw clears it and
	 * finishes the activity, and onResume clears it so a request left over from before the pause
	 * is dropped.
	 */
	static boolean CloseReq=false;


	/**
	 * Every touch is consumed; a press inside the option button area opens the option list, and
	 * any press shows the button for a few seconds.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// The hit test always uses the unmirrored button spot, which matches where the button
			// appears on screen because the canvas flip in setReverse cancels the mirrored
			// position from getReversedOptionBtnPos.
			if(IsTouchingButton(event.getX(),event.getY())){
				String title=getString(R.string.STR_OPTION);
				String alarmLabel = getString(R.string.STR_ALARM);
				String timeSignalLabel = getString(R.string.STR_TIME_SIGNAL);
				String customizeLabel = getString(R.string.STR_CUSTOMIZE);
				String helpLabel = getString(R.string.STR_HELP);

				// The item order matches the menu ids 0 to 3 handled in onOptionsItemSelected, so
				// both entry points open the same screens.
				final CharSequence[] items = { alarmLabel, timeSignalLabel, customizeLabel, helpLabel };

				AlertDialog.Builder listDlg = new AlertDialog.Builder(this);

				listDlg.setTitle(title);
				listDlg.setItems(items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					switch(which){
					case 0:
						//アラーム
						Intent alarmIntent = new Intent(getBaseContext(), AlarmList.class);
						startActivity(alarmIntent);
						break;
					case 1:
						OpenSoundSetting();
						break;
					case 2:
						Intent preferenceIntent = new Intent(getBaseContext(), Preference.class);
						startActivity(preferenceIntent);
						break;
					case 3:
						Intent helpIntent = new Intent(getBaseContext(), Help.class);
						startActivity(helpIntent);
						break;
					default:
						break;
					}
				}});
				listDlg.create().show();
			}
			// Set on every press, not only on the button, so a tap anywhere reveals the button for
			// six 500 ms ticks.
			ShowBtn=6;
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Tests whether a point lies in a square centred at (80%, 20%) of the display whose side is a
	 * tenth of the longer display side. Example: 1920x1080 gives side 192 and centre (1536, 216),
	 * so x from 1440 to 1632 and y from 120 to 312 count as a hit; edges are included.
	 */
	private boolean IsTouchingButton(float x, float y) {
		
		float size;
		
		if(Display_w<Display_h)
			size=Display_h;
		else
			size=Display_w;
		
		float leftupx=Display_w*OPTION_BUTTON_POS_X-OPTION_BUTTON_SIZE*size/2;
		float leftupy=Display_h*OPTION_BUTTON_POS_Y-OPTION_BUTTON_SIZE*size/2;
	
		float rightdownx=Display_w*OPTION_BUTTON_POS_X+OPTION_BUTTON_SIZE*size/2;
		float rightdowny=Display_h*OPTION_BUTTON_POS_Y+OPTION_BUTTON_SIZE*size/2;

		if((x<leftupx)||(y<leftupy)||(rightdownx<x)||(rightdowny<y))
			return false;
		else
			return true;
	}

	private PowerManager.WakeLock wakelock;
	/**
	 * Wakes the screen and lets the window show over the lock screen. The wake lock is only taken
	 * when the keyguard is not locked, and it is released right after acquiring, so it is never
	 * held past this call.
	 */
	void ForceOn(){
	    KeyguardManager keyguard=(KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	    if(!keyguard.isKeyguardLocked()){
	        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
	        this.wakelock = powerManager.newWakeLock(	PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
	        										| PowerManager.ON_AFTER_RELEASE,"disableLock");     //画面を点灯させる
	        this.wakelock.acquire();
	        if(wakelock!=null)
	            this.wakelock.release();
	    }

		// These window flags stay set for the life of the window; onPause later clears only
		// FLAG_KEEP_SCREEN_ON.
		getWindow().addFlags(	WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						);
		Log.d("Force On","Start!");
	}

	//時間用
	int AlarmTimeOclock[]=new int[7];
	/**
	 * Bit field read by onDraw: value 1 enables the hourly signal and value 2 the battery-full
	 * signal; onInit clears both bits when speech fails to start.
	 */
	int SelectSignalType=0;
	/**
	 * 1 plays the selected sound at the hour and 2 speaks the hour; onInit treats any value above
	 * 1 as needing speech.
	 */
	int SelectTimeSignalType=0;
	int SelectBattery100Type=0;
	/**
	 * Index passed to PlaySelectSound for the hourly sound; the battery-full one defaults to index
	 * 4.
	 */
	int SelectSound_TimeSignal=0;
	int SelectSound_Battery100=4;
	/**
	 * Per-hour switch for the hourly signal, indexed by the 24-hour clock value 0 to 23.
	 */
	boolean TimeSignalEnable[]=new boolean[24];



	/**
	 * CloseBars must run before UpdateView because requestWindowFeature is only accepted before
	 * content is set. The timer is a daemon, so it does not keep the process alive, and first
	 * fires after 500 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		CloseBars();

		play=new AudioPlayer();
		view = new Painter(this);

		UpdateView();

		//タイマーのスレッド処理を開始
		timerTask = new MyTimerTask();
		mTimer = new Timer(true);
		mTimer.schedule(timerTask, 500, 500);

		// Display size is read once here; onCreate finishes before any draw runs on the same
		// thread, so onDraw never sees the initial zeros.
		Display_w=getRealSize().x;
		Display_h=getRealSize().y;

		Log.d("main","create");
	}

	/**
	 * Chooses the speech locale from the LANGUAGE string resource, so the app's resource language
	 * and the spoken language follow each other; only the exact text "JAPANESE" selects Japanese.
	 */
	private Locale getLocale() {
		if( getString( R.string.LANGUAGE ).compareTo( "JAPANESE" ) == 0 ) {
			return Locale.JAPANESE;
		} else {
			return Locale.ENGLISH;
		}
	}
	
	/**
	 * Only matters when the hourly or battery signal is set to speech (type 2). If the engine
	 * reports a failure or throws, both sound bits and both signal types are reset and saved, so
	 * the app falls back to silence until the user chooses speech again.
	 */
	@Override
	public void onInit( int status ) {
		// useage: tts.speak("おはよう");
		if( SelectTimeSignalType > 1 || SelectBattery100Type > 1 ){
			boolean error = false;
			try {
				Locale locale = getLocale();

				// A result of 0 is treated as success; any other code ends in the error path
				// below.
				int tts_init_result = tts.init( status, locale );
				// Any nonzero init result counts as failure; LOCALE_ERROR is the only code given its
				// own branch.
				if( tts_init_result != 0 ) {
					switch( tts_init_result ){
					case Tts.LOCALE_ERROR:
						// エンジンがインストールされていない場合は、インストールするしかない
						AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(this);

						// The Yes button leads to a store page where a speech engine can be
						// installed; No only closes the dialog.
						cnfmdlg.setPositiveButton(getString(R.string.STR_YES), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startTtsSetup();
								}
						});

						cnfmdlg.setNegativeButton(getString(R.string.STR_NO), null);
						Utility.openConfirm(this, cnfmdlg, R.string.STR_TTS_ERROR, R.string.STR_TTS_LOCALE_ERROR);
						break;
					}
					error = true;
				}
			} catch( Exception e ) {
				// エラーだったらどうしようもないし、元に戻す
				error = true;
			} 

			if( error ){
				// Clears only the low two bits; for example a stored 3 becomes 0 and 7 becomes 4,
				// leaving any higher bits untouched.
				SelectSignalType &= ~3;  // sound off
				SelectTimeSignalType = 0;
				SelectBattery100Type = 0;
				// Written to the same "rensarix" file RestoreSettingParam reads, so the next
				// onResume does not turn speech back on.
				SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();

				edit.putInt("time_signal", SelectSignalType);
				edit.putInt("time_signal_type", SelectTimeSignalType);
				edit.putInt("battery_100_type", SelectBattery100Type);
				edit.commit();
			}

			UpdateView();
		}
	}
	/**
	 * Sends the user to a store listing for a speech engine through openWeb.
	 */
	private void startTtsSetup() {
		// マーケットのTTSをインストールするページへ飛ばす
		openWeb("https://play.google.com/store/apps/details?id=com.google.android.tts");
	}
	
	/**
	 * Opens the address with ACTION_VIEW, letting the system pick a browser or store app to show
	 * it.
	 */
	void openWeb(String url){
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(intent);
	}

	/**
	 * Hides the title bar and, on API 14 and up, the status and navigation bars through system UI
	 * flags; older versions only get FLAG_FULLSCREEN. Any exception is swallowed so the clock
	 * still starts with the bars showing.
	 */
	void CloseBars(){
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);			// タイトルバーを非表示にする

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				View decor=getWindow().getDecorView();
				if(decor!=null){
					// When the bars return, the option button is revealed together with them by
					// restarting the ShowBtn countdown.
					decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
						@Override
						public void onSystemUiVisibilityChange(int visibility){
							// SYSTEM_UI_FLAG_VISIBLE means the system bars came back, usually after
							// a touch, so the option button is shown with them.
							if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
								ShowBtn=6;
						}});

					// The system clears HIDE_NAVIGATION on user interaction, so MyTimerTask calls
					// CloseNaviBar every few seconds to set these flags again.
					decor.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
				}
			}else{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		// ステータスバーを非表示
			}

		}catch(Exception e){
		}
	}
	/**
	 * Re-applies only the system UI flags; the title feature and visibility listener from
	 * CloseBars stay as they are.
	 */
	void CloseNaviBar(){
		try{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				View decor=getWindow().getDecorView();
				if(decor!=null){
					decor.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
				}
			}
		}catch(Exception e){
		}
	}
	/**
	 * Loads every user setting from the "rensarix" preferences into fields used by onDraw and
	 * onResume. Any exception, such as a stored enum index out of range, stops the remaining reads
	 * and leaves later fields at their previous values.
	 */
	void RestoreSettingParam(){
		try{
			SharedPreferences sp = getSharedPreferences("rensarix", Context.MODE_PRIVATE);

			//フラグ
			AmPmOn=sp.getBoolean("hour_format", true);
			DotBlinkOn=sp.getBoolean("blink_colon", false);
			SecDispOn=sp.getBoolean("display_second", true);
			LabelDispOn=sp.getBoolean("display_labels", true);
			StatusOn=sp.getBoolean("display_status", true);

			//カラーパターン
			ColorSchemeIndex=sp.getInt("color_scheme", 3);

			//明るさ調整
			ScreenParamIndex=sp.getInt("brightness", 1);
			BrightnessAuto=sp.getBoolean("brightness_auto", true);

			//時報
			SelectSignalType = sp.getInt("time_signal", 0);
			SelectTimeSignalType = sp.getInt("time_signal_type",0);
			SelectBattery100Type = sp.getInt("battery_100_type",0);
			SelectSound_TimeSignal = sp.getInt("Sound_TimeSignal",0);
			SelectSound_Battery100 = sp.getInt("Sound_Battery100",4);

			DateSeq=sp.getInt("date_format", DATE_DAY_FIRST);

			//日付、時間の表示位置
			Style=sp.getInt("display_item", STYLE_FULL);
			DisplayBatteryCharging=sp.getBoolean("display_charging", false);

			// 画面の向き
			orientation_type = ORIENTATION_TYPE.values()[ sp.getInt( "orientation_type", ORIENTATION_TYPE.AUTO.ordinal() ) ];
			
			// ユーザ定義色
			edit_background_color = sp.getInt( "background_color" + ( ColorSchemeIndex - 10 ), Color.BLACK );
			edit_off_color = sp.getInt( "negative_color" + ( ColorSchemeIndex - 10 ), Color.GRAY );
			edit_on_color = sp.getInt( "positive_color" + ( ColorSchemeIndex - 10 ), Color.WHITE );
			edit_label_color = sp.getInt( "label_color" + ( ColorSchemeIndex - 10 ), Color.WHITE );
			frame_type = FRAME_TYPE.values()[ sp.getInt( "flame_type", FRAME_TYPE.RECTANGLE.ordinal() ) ];

			// スクリーンセーバ-
			int sc = sp.getInt( "screen_saver", 1 );
			screen_saver = new ScreenSaver( ScreenSaver.SCREEN_SAVER_TYPE.values()[ sc ]);

			// 反転設定
			reverse = REVERSE.values()[ sp.getInt( "reverse", REVERSE.NO_REVERSE.ordinal() ) ];

			// 時間の音声読上(有効か無効か)
			for( int i = 0; i < 24; i ++ ){
				TimeSignalEnable[i] = sp.getBoolean( "speak_enable_" + i, true);
			}
			
			// アラームファイルの復帰
			AlarmFileManager afm = new AlarmFileManager();
			// Only enabled alarms set exactly on the hour are recorded; for example an alarm at
			// 7:00 stores 7, while one at 7:30 or a disabled one stores -1. onDraw skips the
			// hourly signal at any recorded hour.
			for( int i = 0; i < 7; i ++ ){
				if( afm.GetAlarmMinute( this, i ) == 0 && sp.getBoolean( "alarm_on_" + i, false ) )
					AlarmTimeOclock[i] = afm.GetAlarmHour( this, i );
				else
					AlarmTimeOclock[i]=-1;
			}

			//アラーム
			DisplayAlarmOn=sp.getBoolean("display_alarm_on", false);

			// AlarmStatus is true when any of the seven alarm_on flags is set.
			if(DisplayAlarmOn){
				AlarmStatus=false;
				if(sp.getBoolean("alarm_on_0", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_1", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_2", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_3", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_4", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_5", false))
					AlarmStatus=true;
				if(sp.getBoolean("alarm_on_6", false))
					AlarmStatus=true;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Re-sets the Painter as the content view; MyTimerTask calls this every tick, and all drawing
	 * happens in Painter.onDraw.
	 */
	void UpdateView(){
		try{setContentView(view);
		}catch(Exception e){
		}
	}

	/**
	 * Only raises the flag; the activity finishes at the end of its next onDraw, within about half
	 * a second while it is running.
	 */
	static void CloseActivity(){
		CloseReq=true;
	}

	/**
	 * Applies a window brightness between 0 and 1 only when automatic brightness is off; with
	 * BrightnessAuto on the window keeps the system brightness.
	 */
	void SetBrightness(float brightness){
		if(!BrightnessAuto){
			try {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = brightness;
				getWindow().setAttributes(lp);
			}catch(Exception e){
			}
		}
	}

	/**
	 * Returns the window's current brightness override, falling back to 0.5 only if reading it
	 * throws; onResume stores it so onPause can restore it.
	 */
	float GetPublicBrightness(){
		float brightness=0.5f;
		try{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			brightness = lp.screenBrightness;
		}catch(Exception e){
		}
		return brightness;
	}

	/**
	 * Returns the full display size including system bar areas: getRealSize on API 17 and up, the
	 * hidden raw width and height getters through reflection on API 13 to 16, and (0, 0) on older
	 * versions or on any failure.
	 */
	@SuppressLint("NewApi")
	private Point getRealSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point real = new Point(0,0);
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealSize(real);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Method getRawWidth = Display.class.getMethod("getRawWidth");
				Method getRawHeight = Display.class.getMethod("getRawHeight");
				int width = (Integer) getRawWidth.invoke(display);
				int height = (Integer) getRawHeight.invoke(display);
				real.set(width, height);
			}
		}catch(Exception e){
		}
		return real;
	}

	/**
	 * Custom view that paints the whole clock each time it is drawn; its constructor also creates
	 * the outer PaintComponents and the option button painter, sharing one Paint with them.
	 */
	class Painter extends View{
		Painter(Context context){
			super(context);
			Pcp=new PaintComponents();
			pb=new PaintButton(pnt);
		}

		Canvas cnvs;
	    /**
	     * Digit and label sizes are recomputed from the display width in each onDraw.
	     */
	    int YearSize,MonthSize,DaySize,HourSize,MinuteSize,SecondSize,AmPmSize,WeekSize,DotSize;
	    float AdjustY;

		int LabelColor=0;
		int OnColor=0;
		int OffColor=0;
		int BackgroundColor=0;

		int width,height;
		Paint pnt = new Paint();
		Paint7Seg P7s=new Paint7Seg();
		PaintButton pb;

			/**
			 * Draws four digits 6*size apart centred on x, at -9, -3, +3 and +9 times size.
			 * Example: 2024 gives digits 2, 0, 2, 4, the hundreds digit being 20 - 2*10 = 0.
			 */
			void DisplayYear(float x, float y, int year, int size, int labelsize){
				P7s.Set7Seg(x-size*3*3,y,(year/1000),size);                                           //年(1000の位）
				P7s.Set7Seg(x-size*3,y,(year/100)-(year/1000)*10,size);                               //年(100の位）
				P7s.Set7Seg(x+size*3,y,(year/10)-(year/100)*10,size);                                 //年(10の位）
				P7s.Set7Seg(x+size*3*3,y,(year)-(year/10)*10,size);                                   //年(1の位）
				if(LabelDispOn)
					Pcp.DrawText(x-labelsize*1.3f,y+size*7,"YEAR"        ,LabelColor,labelsize,true);
			}
			/**
			 * A month below 10 passes -1 in place of its zero tens digit; for example 7 draws -1
			 * then 7, and 12 draws 1 then 2.
			 */
			void DisplayMonth(float x, float y, int month, int size, int labelsize){
				if((month/10)==0)
					P7s.Set7Seg(x-size*3,y,-1,size);
				else
					P7s.Set7Seg(x-size*3,y,(month/10)                     ,size);                         //月(10の位）
				P7s.Set7Seg(x+size*3,y,(month)-(month/10)*10          ,size);                         //月( 1の位）
				if(LabelDispOn)
					Pcp.DrawText(x-labelsize*1.7f,y+size*7,"MONTH"       ,LabelColor,labelsize,true);
			}
			void DisplayDay(float x, float y, int day, int size, int labelsize){
				if((day/10)==0)
					P7s.Set7Seg(x-size*3,y,-1,size);
				else
					P7s.Set7Seg(x-size*3,y,(day/10)                       ,size);                          //日(10の位）
				P7s.Set7Seg(x+size*3,y,(day  )-(day/10)*10            ,size);                         //日( 1の位）
				if(LabelDispOn)
					Pcp.DrawText(x-labelsize*1.0f,y+size*7,"DAY"         ,LabelColor,labelsize,true);
			}
			/**
			 * Two digits 6*size apart centred on x; when AmPm is on the caller has already turned
			 * the hour into 1 to 12.
			 */
			void DisplayHour(float x, float y, int hour, int size, int labelsize){
				P7s.Set7Seg(x-size*3,y,(hour/10)                      ,size);                          //時(10の位）
				P7s.Set7Seg(x+size*3,y,(hour)-(hour/10)*10            ,size);                         //時( 1の位）
				if(LabelDispOn)
					Pcp.DrawText(x-labelsize*1.3f,y+size*6,"HOUR"       ,LabelColor,labelsize,true);
			}
			void DisplayMinute(float x, float y, int minute, int size, int labelsize){
				P7s.Set7Seg(x-size*3,y,(minute/10)                    ,size);                           //分(10の位）
				P7s.Set7Seg(x+size*3,y,(minute)-(minute/10)*10        ,size);                          //分( 1の位）
				// Saves the MINUTE label's y so the SECOND label, drawn with a smaller digit size,
				// lines up on the same baseline; this relies on DisplayMinute running earlier in
				// the same frame.
				if(LabelDispOn){
					Pcp.DrawText(x-labelsize*2.0f,y+size*6,"MINUTE"      ,LabelColor,labelsize,true);
					second_label_adjust=y+size*6;
				}
			}
			float second_label_adjust=0;
			/**
			 * Same two-digit layout as the minutes, but the label y comes from second_label_adjust
			 * rather than from this digit size.
			 */
			void DisplaySecond(float x, float y, int second, int size, int labelsize){
				if(!SecDispOn)
					second=-9999;
				P7s.Set7Seg(x-size*3,y,(second/10)                    ,size);                          //秒(10の位）
				P7s.Set7Seg(x+size*3,y,(second)-(second/10)*10        ,size);                          //秒( 1の位）
				if(LabelDispOn)
					if(SecDispOn)
						Pcp.DrawText(x-labelsize*2.0f,second_label_adjust,"SECOND"   ,LabelColor,labelsize,true);
			}

			/**
			 * Mirrors the canvas about the view centre before drawing: FLIP_UPSIDE_DOWN scales
			 * both axes by -1, FLIP_HORIZONTAL only x, FLIP_UPSIDE_DOWN_AND_HORIZONTAL only y;
			 * each translate moves the mirrored image back into view.
			 */
			void setReverse(Canvas canvas,float w,float h){
				if( reverse == REVERSE.FLIP_UPSIDE_DOWN ){
					canvas.scale(-1, -1);
					canvas.translate(- w, -h);
				}else if( reverse == REVERSE.FLIP_HORIZONTAL ){
					canvas.scale(-1, 1);
					canvas.translate(- w, 0);
				}else if( reverse == REVERSE.FLIP_UPSIDE_DOWN_AND_HORIZONTAL ){
					canvas.scale(1, -1);
					canvas.translate(0, -h );
				}
			}

			/**
			 * Runs once per timer tick. It picks the colours, paints the background, fires the
			 * hourly and battery signals, draws the date, clock, battery and alarm blocks for the
			 * current Style, and finally drives the screen saver and handles close requests.
			 */
			@Override
			protected void onDraw(Canvas canvas){
				super.onDraw(canvas);

				int year;
				int month;
			    int day;
			    int hour;
				int minute;
				int second;
			    int week;
				boolean Landscape=true;
				cnvs=canvas;

				// Defaults for the sizes; each block below overwrites the ones it uses from the
				// display width.
				YearSize=15;
				MonthSize=10;
				DaySize=10;
				HourSize=20;
				MinuteSize=20;
				SecondSize=10;

				// The transform is applied before anything is painted, so every later draw in this
				// frame is mirrored.
				setReverse(canvas,width,height);

				Calendar cal;

				P7s.SetCanvasPaint(cnvs,pnt);
				Pcp.SetCanvasPaint(cnvs,pnt);

				width=Display_w;
				height=Display_h;

				// Layout depends only on the stored display size: equal width and height counts as
				// landscape.
				if(width<height)
					Landscape=false;

				// Schemes 0, 1, 2, 7, 8 and 9 have their own off and label tables, 10 and up use
				// the user colours, and 3 to 6 share the default tables. ColorScheme rows hold the
				// segment on colour first and the background second; ScreenParamIndex picks one of
				// five entries.
				if(ColorSchemeIndex==0){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					LabelColor=LabelColorOffsetLcd[ScreenParamIndex];
					OffColor=OffColorPatternLcd[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}
				else if (ColorSchemeIndex==1){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					LabelColor=LabelColorOffsetBlue[ScreenParamIndex];
					OffColor=OffColorPatternBlue[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}
				else if (ColorSchemeIndex==2){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					OffColor=OffColorPatternOrange[ScreenParamIndex];
					LabelColor=LabelColorOffsetOrange[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}
				else if (ColorSchemeIndex==7){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					OffColor=OffColorPatternChocorate[ScreenParamIndex];
					LabelColor=LabelColorPatternChocorate[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}
				else if (ColorSchemeIndex==8){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					OffColor= OffColorPatternSakura[ScreenParamIndex];
					LabelColor=LabelColorPatternSakura[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}
				else if (ColorSchemeIndex==9){
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					OffColor= OffColorPatternDandelion[ScreenParamIndex];
					LabelColor=LabelColorPatternDandelion[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				} else if ( ColorSchemeIndex >= 10 ) {	// ユーザ定義
					BackgroundColor = edit_background_color;
					OffColor = edit_off_color;
					OnColor= edit_on_color;
					LabelColor = edit_label_color;
				} else {
					BackgroundColor=ColorScheme[ColorSchemeIndex][1];
					OffColor=OffColorPattern[ScreenParamIndex];
					LabelColor=LabelColorOffset[ScreenParamIndex];
					OnColor= ColorScheme[ColorSchemeIndex][0];
				}

				// The screen saver may replace each colour, so its effect covers background,
				// labels and both segment states.
				BackgroundColor=screen_saver.getScreenColor(BackgroundColor);
				LabelColor=screen_saver.getScreenColor(LabelColor);
				OnColor=screen_saver.getScreenColor(OnColor);
				OffColor=screen_saver.getScreenColor(OffColor);

				// The round frame blacks out the corners first, then fills a rounded rectangle
				// with radius a fifteenth of the longer side, for example 1920 / 15 = 128.
				if( frame_type == FRAME_TYPE.ROUND_RECTANGLE ) {
					Pcp.DrawBackground(Color.BLACK);  // 一度黒で塗りつぶし
					
					RectF rect = new RectF( 0, 0, width, height ); 
					
					// 丸みの半径を計算
					int round;
					if( width > height ) 
						round = width;
					else
						round = height;
					pnt.setColor( BackgroundColor );
					cnvs.drawRoundRect(rect, round/15, round/15, pnt);
				} else {
					Pcp.DrawBackground(BackgroundColor);
				}
				
				P7s.SetOffColor(OffColor);
				P7s.SetOnColor(OnColor);
				Pcp.SetOffColor(OffColor);
				Pcp.SetOnColor(OnColor);

				// A fresh Calendar each frame; Calendar months are 0-based, hence the +1.
				cal = Calendar.getInstance();
				year=cal.get(Calendar.YEAR);
				month=cal.get(Calendar.MONTH)+1;
				day  =cal.get(Calendar.DATE);
				hour=cal.get(Calendar.HOUR_OF_DAY);
				minute=cal.get(Calendar.MINUTE);
				second=cal.get(Calendar.SECOND);
				week=cal.get(Calendar.DAY_OF_WEEK);

				AdjustY=0f;

				//時報
				boolean SoundReq = true;

				// 1時間ごとの「ポーン」音について
				if( ( SelectSignalType & 1 ) == 1 && second == 0 && minute == 0 && hour != PreHour ) {
					PreHour = hour;  // 音を鳴らして次の時間を待つ
					// An enabled on-the-hour alarm for this hour silences the hourly signal;
					// SoundReq also holds back the battery-full sound below.
					for(int i = 0; i < 7; i ++ )
						if( AlarmTimeOclock[ i ] == hour )
							SoundReq = false;
					if(SoundReq)
						if(TimeSignalEnable[ hour ]) {
							if( SelectTimeSignalType == 1 ) {  
								// "ポーン" の場合
								PlaySelectSound( SelectSound_TimeSignal );  // 音を鳴らす
							} else if( SelectTimeSignalType == 2 ) {  
								// 時間を読み上げる場合
								String speak_str;

								// In 12-hour mode the AM/PM text is index 1 for hours 12 to 23 and
								// 0 otherwise.
								if( AmPmOn ) {  
									// 12時間制の場合
									String ampm_str;

									// AM/PMを判断
									int is_pm =( hour > 11 ) ? 1 : 0;

									// AM/PMを日本語で要求されていた場合
									if( tts.getLocale() == Locale.JAPANESE )
										ampm_str = getString( IdList.TIME_SIGNAL_SPEAK_AM_PM_J[ is_pm ] );
									else
										ampm_str = getString( IdList.TIME_SIGNAL_SPEAK_AM_PM[ is_pm ] );

									// 24時間→12時間に変換
									final int HOUR_OFFSET_J = 0;

									// Hour 0 speaks as 12, hours 1 to 12 as themselves and 13 to
									// 23 as hour minus 12; for example 15 uses index 3 with the PM
									// text. The table is chosen by the engine's locale, while the
									// word order below follows the app's resource language.
									String hour_str;
									if( hour == 0 )
										if( tts.getLocale() == Locale.JAPANESE )
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT_J[ 12 + HOUR_OFFSET_J ] );
										else
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT[ 12 ] );
									else if( hour <= 12 )
										if( tts.getLocale() == Locale.JAPANESE )
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT_J[ hour + HOUR_OFFSET_J ] );
										else
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT[ hour ] );
									else
										if( tts.getLocale() == Locale.JAPANESE )
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT_J[ hour - 12 + HOUR_OFFSET_J ] );
										else
											hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT[ hour - 12 ] );

									// 言語にあったフォーマットで文字列を作成
									if( getLocale() == Locale.JAPANESE )
										speak_str = ampm_str + " " + hour_str;
									else
										speak_str = hour_str + " " + ampm_str;
								} else {  // 24時間制の場合
									// In 24-hour mode the hour 0 to 23 indexes the table directly.
									String hour_str;

									// 日本語の場合
									if( tts.getLocale() == Locale.JAPANESE )
										hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT_J[ hour ] );
									else
										hour_str = getString( IdList.TIME_SIGNAL_SPEAK_DEFAULT_TEXT[ hour ] );

									speak_str = hour_str;
								}

								tts.speak( speak_str );  // 作成した文章で音声読み上げ
							}
						}
				}
				// Checks only on frames where the level differs from the last seen one, so the
				// signal plays once as the level becomes 100 and not again until it changes.
				if ( ( SelectSignalType & 2 ) == 2 &&
					 GetBatteryLevel() != PreBtrLvl )  // バッテリ残量が変化したか
				{
					PreBtrLvl = GetBatteryLevel();
					if( PreBtrLvl == 100 && SoundReq ) {  // バッテリが100%かつアラームを鳴らしておらず
						// Type 1 plays the sound and type 2 speaks, as Battery100Edit stores them.
						if( SelectBattery100Type == 1 ) {  // 音再生の場合
							PlaySelectSound( SelectSound_Battery100 );  // 音再生
						} else if( SelectBattery100Type == 2 ) {  // 音声読み上げの場合
							// 日本語の場合
							String batteryStr;

							if( tts.getLocale() == Locale.JAPANESE )
								batteryStr = getString( R.string.STR_SPEAK_TEXT_BATTERY_100J );
							else
								batteryStr = getString( R.string.STR_SPEAK_TEXT_BATTERY_100 );
							tts.speak( batteryStr );
						}
					}
				}


			    // AdjustY shifts whole blocks vertically as a fraction of width, for example -0.05
			    // * 1920 = -96 pixels when the status line is shown in landscape.
			    float date_y;

				// Clock-only style draws no date, so only the vertical shift for the clock is set
				// here.
				if(Style!=STYLE_FULL && Style!=STYLE_DATE_ONLY){

					if(StatusOn){
						AdjustY=width*-1*0.05f;
						if(!Landscape)
							AdjustY=width*-0.20f;
					}
					else{
						if(!Landscape)
							AdjustY=width*-0.10f;
					}
				}
				else{

					if(Style==STYLE_DATE_ONLY){
						if(StatusOn){
							if(Landscape)
								AdjustY=width*-1*0.05f;
							else
								AdjustY=width*-1*0.13f;
							date_y=height*0.50f;
						}
						else
							date_y=height*0.50f;
					}
					else{
						if(!Landscape){
							date_y=height*0.35f;
						}
						else{
							if(StatusOn){
								date_y=height*0.15f;
							}
							else{
								date_y=height*0.20f;
							}
						}
					}

					// Date digit size is width * 5 / 400 in integer maths, for example 1920 gives
					// 24 with labels of 48.
					YearSize=width*5/400;
					// Centre x of each date field per order: year-first puts year, month, day at
					// 18%, 46%, 66% of width; month-first puts month, day, year at 10%, 30%, 58%;
					// day-first swaps day and month.
					switch(DateSeq){
					case DATE_YEAR_FIRST:
					default:
						DisplayYear(width*0.18f,date_y+AdjustY,year,YearSize,YearSize*2);
						MonthSize=width*5/400;
						DisplayMonth(width*0.46f,date_y+AdjustY,month,MonthSize,MonthSize*2);
						DaySize=width*5/400;
						DisplayDay(width*0.66f,date_y+AdjustY,day,DaySize,DaySize*2);
						break;
					case DATE_MONTH_FIRST:
						DisplayYear(width*0.58f,date_y+AdjustY,year,YearSize,YearSize*2);
						MonthSize=width*5/400;
						DisplayMonth(width*0.10f,date_y+AdjustY,month,MonthSize,MonthSize*2);
						DaySize=width*5/400;
						DisplayDay(width*0.30f,date_y+AdjustY,day,DaySize,DaySize*2);
					    break;
					case DATE_DAY_FIRST:
						DisplayYear(width*0.58f,date_y+AdjustY,year,YearSize,YearSize*2);
						MonthSize=width*5/400;
						DisplayMonth(width*0.30f,date_y+AdjustY,month,MonthSize,MonthSize*2);
						DaySize=width*5/400;
						DisplayDay(width*0.10f,date_y+AdjustY,day,DaySize,DaySize*2);
					    break;
					}

			        float weekx=width*0.80f;
			        float weeky;

					if(Style==STYLE_DATE_ONLY){
				        weeky=height*0.49f+AdjustY;

						if(!Landscape){
							weeky=height*0.498f;
							if(StatusOn)
								weeky=height*0.425f;
						}

					}
					else{
				        weeky=height*0.14f+AdjustY;
						if(!Landscape){
							weeky=height*0.35f;
						}
						else{
							if(StatusOn==false){
								weeky=height*0.20f;
							}
						}
					}

					WeekSize=width/100;

					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the dot index is 0
					// to 6.
					Pcp.DrawDotWeek( weekx, weeky, WeekSize, week - 1 );

					// Without the status line the clock below is pushed down by 5% of width.
					if(!StatusOn)
						AdjustY=width*0.05f;

				}

				// AmPmTime keeps the 24-hour value for choosing AM or PM after hour is turned into
				// 12-hour form. Example: 0 shows 12 AM, 13 shows 1 PM, 12 shows 12 PM.
				if( Style == STYLE_FULL || Style == STYLE_CLOCK_ONLY ){
					float AdjustHourPos=0f;
					float AdjustAmPmPos=00f;

					int AmPmTime=hour;

					// With seconds hidden the clock moves right by width / 30, for example 64
					// pixels at 1920 wide, to use the freed space.
					if( SecDispOn == false ){
						AdjustHourPos += width / 30;
					}

					if( AmPmOn ){
						if( hour >= 12 )  // PMの時は
							hour -= 12;  // 12時間単位に
						if( hour == 0 )
							hour = 12;
					}

					if(!Landscape){
						if(Style==STYLE_FULL){
							if(StatusOn)
								AdjustY=width*-0.05f;
						}
						if(Style==STYLE_CLOCK_ONLY){
							if(StatusOn)
								AdjustY=width*-0.10f;
						}
					}
					else{
						if(Style==STYLE_CLOCK_ONLY){
							if(StatusOn)
								AdjustY=width*-0.05f;
						}
					}

			       	// Hour and minute digits are width / 40, for example 48 at 1920, with labels
			       	// one and a half times that.
			       	HourSize=width/40;
			        DisplayHour( width * 0.275f + AdjustHourPos + AdjustAmPmPos, height * 0.530f + AdjustY, hour, HourSize, HourSize * 3 / 2 );  // 時

					AmPmSize=width/20;
					if( AmPmOn ){
						if( AmPmTime < 12 )
							Pcp.SetAMPM( width * 0.035f + AdjustHourPos + AdjustAmPmPos / 2, height * 0.530f - HourSize * 2.4f + AdjustY, 1, AmPmSize );  // AM
						else
							Pcp.SetAMPM( width * 0.035f + AdjustHourPos + AdjustAmPmPos / 2, height * 0.530f - HourSize * 2.4f + AdjustY, 2, AmPmSize );  // PM

					}
					DotSize=width/50;
					int dot_color=OnColor;
					// With blinking on, the colon uses the off colour in odd seconds, so it
					// flashes once every two seconds.
					if( second % 2 != 0 && DotBlinkOn ){  // 1秒ごとに点滅
						dot_color=OffColor;
					}
					Pcp.DrawDot(width*0.455f+AdjustHourPos+AdjustAmPmPos, height*0.53f-2.5f*DotSize+AdjustY,dot_color,DotSize);
					Pcp.DrawDot(width*0.455f+AdjustHourPos+AdjustAmPmPos, height*0.53f+1.5f*DotSize+AdjustY,dot_color,DotSize);

			       	MinuteSize=width/40;
			        DisplayMinute(width * 0.655f + AdjustHourPos + AdjustAmPmPos, height * 0.530f + AdjustY, minute, MinuteSize, MinuteSize * 3 / 2 );  // 分

					SecondSize=width*5/400;

					if(SecDispOn){ 
						DisplaySecond( width * 0.890f + AdjustHourPos / 2 + AdjustAmPmPos / 2, height * 0.530f + MinuteSize * 2 + AdjustY, second, SecondSize, SecondSize * 3 );  // 秒
					}					
				}

				// Battery block: icon, a three-digit percentage and a percent sign; landscape and
				// portrait differ only in where the block sits.
				if(StatusOn){
					int blvl=GetBatteryLevel();

					if(Landscape){
						int size=width/30;
						float batteryX=width*0.21f;
						float batteryY=height*0.9f;

						if(Style==STYLE_CLOCK_ONLY)
							batteryY=height*0.85f;

						if(Style==STYLE_DATE_ONLY)
							batteryY=height*0.70f;

						// ラベル非表示時はバッテリアイコンのみ左へ寄せる
						float iconX=batteryX;
						// Without the BATTERY label the icon moves left to 30% of its usual x,
						// while the digits stay put.
						if(!LabelDispOn)
							iconX=batteryX*0.3f;

				        Pcp.SetBatteryLevel(iconX, batteryY-size/2, blvl, size, LabelDispOn, DisplayBatteryCharging && IsBatteryCharging());
				        // The hundreds digit is drawn only at 100 and the tens digit from 10 up,
				        // -1 standing in for the rest. Example: 57 draws -1, 5, 7; 100 draws 1, 0,
				        // 0; 7 draws -1, -1, 7.
				        if(blvl==100)
				        	P7s.Set7Seg((size*18)+batteryX, (size*0)+batteryY, blvl/100, size/7);
				        else
				        	P7s.Set7Seg((size*18)+batteryX, (size*0)+batteryY, -1, size/7);
				        if(blvl<10)
				        	P7s.Set7Seg((size*19)+batteryX, (size*0)+batteryY, -1, size/7);
				        else
				        	P7s.Set7Seg((size*19)+batteryX, (size*0)+batteryY, blvl/10-(blvl/100)*10, size/7);
				        P7s.Set7Seg((size*20)+batteryX, (size*0)+batteryY, blvl-(blvl/10)*10, size/7);
						Pcp.DrawText(batteryX+size*21,batteryY+size*0.5f,"%",LabelColor ,width/30,true);
						if(LabelDispOn)
							Pcp.DrawText(batteryX-size*5,batteryY+size*0.35f,"BATTERY",LabelColor ,width/30,true);
					}
					else{
						int size=width/30;
						float batteryX=width*0.21f;
						float batteryY=height*0.65f;

						if(Style==STYLE_CLOCK_ONLY || Style==STYLE_DATE_ONLY)
							batteryY=height*0.60f;

						// ラベル非表示時はバッテリアイコンのみ左へ寄せる
						float iconX=batteryX;
						if(!LabelDispOn)
							iconX=batteryX*0.3f;

						Pcp.SetBatteryLevel(iconX, batteryY-size/2, blvl, size, LabelDispOn, DisplayBatteryCharging && IsBatteryCharging());
						if(blvl==100)
				        	P7s.Set7Seg((size*18)+batteryX, (size*0)+batteryY, blvl/100, size/7);
				        else
				        	P7s.Set7Seg((size*18)+batteryX, (size*0)+batteryY, -1, size/7);
				        if(blvl<10)
				        	P7s.Set7Seg((size*19)+batteryX, (size*0)+batteryY, -1, size/7);
				        else
				        	P7s.Set7Seg((size*19)+batteryX, (size*0)+batteryY, blvl/10-(blvl/100)*10, size/7);
				        P7s.Set7Seg((size*20)+batteryX, (size*0)+batteryY, blvl-(blvl/10)*10, size/7);
						Pcp.DrawText(batteryX+size*21,batteryY+size*0.5f,"%",LabelColor ,width/30,true);
						if(LabelDispOn)
							Pcp.DrawText(batteryX-size*5,batteryY+size*0.35f,"BATTERY",LabelColor ,width/30,true);
					}
				}

				// Picks x and two y positions for the ALARM and SOUND words from Style,
				// orientation and the status line.
				float tmp_x,tmp_y1,tmp_y2;
				if(DisplayAlarmOn){
					if(Style==STYLE_CLOCK_ONLY){
						if(StatusOn){
							if(Landscape){
								tmp_x=width*0.85f;
								tmp_y1=height*0.31f;
								tmp_y2=height*0.36f;
							}else{
								tmp_x=width*0.85f;
								tmp_y1=height*0.435f;
								tmp_y2=height*0.455f;
							}
						}else{
							if(Landscape){
								tmp_x=width*0.85f;
								tmp_y1=height*0.40f;
								tmp_y2=height*0.45f;
							}else{
								tmp_x=width*0.85f;
								tmp_y1=height*0.435f;
								tmp_y2=height*0.455f;
							}
						}
					}else
					if(Style==STYLE_DATE_ONLY){
						if(Landscape){
							if(StatusOn){
								tmp_x=width*0.84f;
								tmp_y1=height*0.34f;
								tmp_y2=height*0.38f;
							}else{
								tmp_x=width*0.84f;
								tmp_y1=height*0.43f;
								tmp_y2=height*0.47f;
							}
						}else{
							if(StatusOn){
								tmp_x=width*0.84f;
								tmp_y1=height*0.405f;
								tmp_y2=height*0.42f;
							}else{
								tmp_x=width*0.84f;
								tmp_y1=height*0.475f;
								tmp_y2=height*0.49f;
							}
						}
					}
					else{
						if(Landscape){
							if(StatusOn){
								tmp_x=width*0.85f;
								tmp_y1=height*0.40f;
								tmp_y2=height*0.45f;
							}else{
								tmp_x=width*0.85f;
								tmp_y1=height*0.485f;
								tmp_y2=height*0.535f;
							}
						}else{
							if(StatusOn){
								tmp_x=width*0.85f;
								tmp_y1=height*0.460f;
								tmp_y2=height*0.480f;
							}else{
								tmp_x=width*0.85f;
								tmp_y1=height*0.52f;
								tmp_y2=height*0.54f;
							}
						}
					}

					// ALARM lights when any alarm is enabled; SOUND lights when any signal bit is
					// set.
					int color=AlarmStatus?OnColor:OffColor;
					int sound_color=((SelectSignalType!=0))?OnColor:OffColor;

					Pcp.DrawText(tmp_x,tmp_y1,"ALARM",color,width/40,false);
					Pcp.DrawText(tmp_x,tmp_y2,"SOUND",sound_color,width/40,false);
				}

				// The button side is a tenth of the longer display side, the same size
				// IsTouchingButton tests.
				if(ShowBtn>0){
					float size;
					if(Display_w<Display_h)
						size=Display_h;
					else
						size=Display_w;

					FLOAT_XY set_pos=getReversedOptionBtnPos();
					pb.SetOptionButton(Color.BLACK, Color.GRAY, Color.WHITE,set_pos.x*Display_w , set_pos.y*Display_h, OPTION_BUTTON_SIZE*size, 10, canvas);
				}
				
				
				// Driving and resetting happen after the frame is painted, so a visible option
				// button keeps the screen saver from advancing.
				screen_saver.drive( minute, second );
				if( ShowBtn > 0 )
					screen_saver.reset();
				
				// The flag is cleared before finish, so the request is acted on only once.
				if(CloseReq){
					CloseReq=false;
					finish();
				}

			}

			/**
			 * Returns the button position as fractions of the display, mirrored to match the
			 * canvas flip, so after setReverse the button still appears at (0.8, 0.2). Example:
			 * FLIP_HORIZONTAL gives (0.2, 0.2), which the x mirror maps back to 0.8.
			 */
			FLOAT_XY getReversedOptionBtnPos() {
				FLOAT_XY xy;
				switch( reverse )
				{
					case NO_REVERSE:
						xy = new FLOAT_XY( OPTION_BUTTON_POS_X,       OPTION_BUTTON_POS_Y );
						break;
					case FLIP_HORIZONTAL:
						xy = new FLOAT_XY( 1.0f - OPTION_BUTTON_POS_X, OPTION_BUTTON_POS_Y );
						break;
					case FLIP_UPSIDE_DOWN:
						xy = new FLOAT_XY( 1.0f - OPTION_BUTTON_POS_X, 1.0f - OPTION_BUTTON_POS_Y );
						break;
					case FLIP_UPSIDE_DOWN_AND_HORIZONTAL:
						xy = new FLOAT_XY( OPTION_BUTTON_POS_X,       1.0f - OPTION_BUTTON_POS_Y );
						break;
					default:
						xy = new FLOAT_XY( OPTION_BUTTON_POS_X,       OPTION_BUTTON_POS_Y );
						break;
				}

				return xy;
			}
	}

	/**
	 * Plain pair of fractional coordinates returned by getReversedOptionBtnPos.
	 */
	class FLOAT_XY
	{
		float x,y;
		FLOAT_XY(float x, float y)
		{
			this.x = x;
			this.y = y;
		}
	};


	/**
	 * Built-in schemes are 0 to 9, matching the ten ColorScheme rows; 10 and up select
	 * user-defined colours.
	 */
	int ColorSchemeIndex=0;
	//ColorSchemeIndex==0 液晶
	//ColorSchemeIndex==3 青
	//ColorSchemeIndex==6 白
	//ColorSchemeIndex==7 くり
	//ColorSchemeIndex==8 さくら
	//ColorSchemeIndex==9 たんぽぽ

	int ScreenParamIndex=0;
	/**
	 * Window brightness for each ScreenParamIndex value 0 to 4; the default index 1 gives 0.25.
	 */
	final float BrightnessLevel[]=
	{
		0.01f,
		0.25f,
		0.50f,
		0.75f,
		1.00f,
	};

	/**
	 * Unlit segment and label colours for schemes 3 to 6, indexed by ScreenParamIndex.
	 */
	final int OffColorPattern[] =
	{
		0xFF282828,
		0xFF181818,
		0xFF101010,
		0xFF0E0E0E,
		0xFF0C0C0C,
	};
	final int LabelColorOffset[] =
	{
		0xFF808080,
		0xFF404040,
		0xFF303030,
		0xFF202020,
		0xFF202020,
	};
	final int OffColorPatternLcd[] =
	{
		0xFFE4E280,
		0xFFE4E280,
		0xFFE4E280,
		0xFFE4E280,
		0xFFE4E280,
	};
	final int LabelColorOffsetLcd[] =
	{
		0xFF000000,
		0xFF000000,
		0xFF000000,
		0xFF000000,
		0xFF000000,
	};

	final int OffColorPatternBlue[] =
	{
		0xFF003579,
		0xFF003D82,
		0xFF003D82,
		0xFF003F84,
		0xFF004085,
	};
	final int LabelColorOffsetBlue[] =
	{
		0xFF808080,
		0xFF909090,
		0xFFA0A0A0,
		0xFFA0A0A0,
		0xFFA0A0A0,
	};
	final int OffColorPatternOrange[] =
	{
		0xFFEF8F30,
		0xFFF39334,
		0xFFF19536,
		0xFFF49839,
		0xFFF49839,
	};
	final int LabelColorOffsetOrange[] =
	{
		0xFF000000,
		0xFF000000,
		0xFF000000,
		0xFF000000,
		0xFF000000,
	};

	final int OffColorPatternChocorate[] =
	{
		0xFF100804,
		0xFF100804,
		0xFF100804,
		0xFF100804,
		0xFF100804,
	};
	final int LabelColorPatternChocorate[] =
	{
		0xFFA88054,
		0xFFA88054,
		0xFFA88054,
		0xFFA88054,
		0xFFA88054,
	};

	final int OffColorPatternSakura[] =
	{
		0xFFFFA0C8,
		0xFFFFA0C8,
		0xFFFFA0C8,
		0xFFFFA0C8,
		0xFFFFA0C8,
	};
	final int LabelColorPatternSakura[] =
	{
		0xFFFFFFFF,
		0xFFFFFFFF,
		0xFFFFFFFF,
		0xFFFFFFFF,
		0xFFFFFFFF,
	};

	final int OffColorPatternDandelion[] =
	{
		0xFF005A00,
		0xFF005A00,
		0xFF005A00,
		0xFF005A00,
		0xFF005A00,
	};
	final int LabelColorPatternDandelion[] =
	{
		0xFFFFC800,
		0xFFFFC800,
		0xFFFFC800,
		0xFFFFC800,
		0xFFFFC800,
	};

	/**
	 * One row per built-in scheme: the lit segment colour, then the background colour.
	 */
	final int ColorScheme[][]=
	{
		{0xFF404040,0xFFF4F290},
		{0xFFFFFFFF,0xFF00458A},
		{0xFF202020,0xFFFF9F40},
		{0xFF4B80FF,0xFF000000},
		{0xFFFF2020,0xFF000000},
		{0xFF10FF10,0xFF000000},
	        {0xFFFFFFFF,0xFF000000},
	        {0xFFFFFFFF,0xFF281408},
	        {0xFFFFFFFF,0xFFFFA0C8},
	        {0xFFFFFFFF,0xFF006400},
	};

	/**
	 * Values for Style: full shows date and clock, the other two show only one block.
	 */
	final int STYLE_FULL=0;
	final int STYLE_CLOCK_ONLY=1;
	final int STYLE_DATE_ONLY=2;

	int Style=STYLE_FULL;
	/**
	 * While true, SetBrightness leaves the window brightness alone and onPause restores nothing.
	 */
	boolean BrightnessAuto=true;
	/**
	 * Window brightness captured in onResume before the app's own level is set, put back in
	 * onPause.
	 */
	float BrightnessBkup;

	/**
	 * Order matters: the brightness backup is taken before SetBrightness, and RestoreSettingParam
	 * runs before setOrientation and SetBrightness, which read the values it loads.
	 */
	@Override
	protected void onResume(){
		super.onResume();

		CloseReq=false;
		ForceOn();		//フルオンスクリーンにする
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		iFilter.addAction(Intent.ACTION_TIME_TICK);
		// Battery-changed is a sticky broadcast, so the receiver gets the current level right
		// after registering; onPause unregisters it.
		registerReceiver(mBroadcastReceiver, iFilter);

		// The Tts object is created once and kept across resumes; its init result arrives later in
		// onInit.
		if(tts == null)
			tts = new Tts(this,this);

		//手持ちの明るさを保持
		BrightnessBkup=GetPublicBrightness();

		RestoreSettingParam();
		setOrientation( orientation_type );  // 画面の向き入力
		SetBrightness(BrightnessLevel[ScreenParamIndex]);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		//スリープに入らない用にする

		ShowBtn=0;
		Log.d("main","resume");
	}

	/**
	 * Landscape follows the sensor between both landscape sides, portrait is fixed, and AUTO or
	 * any other value follows the sensor freely.
	 */
	void setOrientation(ORIENTATION_TYPE type) {
		switch( type ) {
		case LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case AUTO:
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		}
	}
	//復帰する場合はスクリーンパラメタを戻す
	@Override
	protected void onPause(){
		super.onPause();

		// Puts back the brightness saved in onResume, only when the app had overridden it.
		if(!BrightnessAuto){
			SetBrightness(BrightnessBkup);
		}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		//スリープに入る用にする
		// Pairs with the registration in onResume.
		unregisterReceiver(mBroadcastReceiver);

		StopSound();

		Log.d("main","pause");
	}
	@Override
	public void onStop(){
		super.onStop();

		Log.d("main","stop");
	}
	/**
	 * Stops the timer so no more ticks are posted, and releases the speech engine.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mTimer.cancel();	//タイマーを止める
		tts.destroy();
	}

	/**
	 * 一定周期で実行されるタイマータスク
	 */
	class MyTimerTask extends TimerTask{
		/**
		 * Runs on the timer's background thread, so all work is posted to the main-thread Handler
		 * where views may be touched.
		 */
		@Override
		public void run(){
			mHandler.post( new Runnable() {
				public void run() {
					UpdateView();

					// CloseTime counts 0 to 7 and resets, so the bars are hidden again every
					// eighth tick, about every four seconds.
					if(CloseTime>6){
						CloseTime=0;
						CloseNaviBar();
					}
					else
						CloseTime++;

					if(ShowBtn>0)
						ShowBtn--;
				}
			});
		}
	}
	float CalcScale(int size,float param){
		return size*param;
	}


	int GetBatteryLevel(){
		return BatteryLevel;
	}
	boolean IsBatteryCharging(){
		return BatteryCharging;
	}

	/**
	 * Updates the charging flag and level from battery broadcasts; unknown status values leave the
	 * charging flag unchanged, and any exception resets both to 0 and not charging. The level
	 * extra is used directly as a percentage.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					int level =intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

					switch(status){
						case BatteryManager.BATTERY_STATUS_CHARGING:
							BatteryCharging=true;
							break;
						case BatteryManager.BATTERY_STATUS_DISCHARGING:
						case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						case BatteryManager.BATTERY_STATUS_FULL:
							BatteryCharging=false;
							break;
					}

					BatteryLevel = level;
				}
			}catch(Exception e){
				BatteryLevel=0;
				BatteryCharging=false;
			}
		}
	};

	/**
	 * Menu ids 0 to 3 match the option list order used in onTouchEvent.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
    	// アラーム
    	menu.add(0, 0, 0, R.string.STR_ALARM).setIcon(R.drawable.alarm);

    	// 時報
    	menu.add(0, 1, 0, R.string.STR_TIME_SIGNAL).setIcon(R.drawable.sound);

    	// 環境設定
    	menu.add(0, 2, 0, R.string.STR_CUSTOMIZE).setIcon(R.drawable.setting);

    	// ヘルプ・このアプリについて
    	menu.add(0, 3, 0, R.string.STR_HELP).setIcon(R.drawable.help);

		return true;
	}

	/**
	 * Returns false for unknown ids so the framework can handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;
		boolean b= true;

		switch (item.getItemId()) {
        // アラーム
        case 0:
			intent = new Intent(getBaseContext(), AlarmList.class);
			startActivity(intent);
            break;

        // 時報
        case 1:
			OpenSoundSetting();
			break;

        // 環境設定
        case 2:
			intent = new Intent(getBaseContext(), Preference.class);
			startActivity(intent);
			break;

        // ヘルプ・このアプリについて
        case 3:
            intent = new Intent(getBaseContext(), Help.class);
            startActivity(intent);
            break;

        default:
            b = false;
            break;
		}

		return b;
	}

	/**
	 * Lets the user choose between the hourly signal settings and the battery-full settings
	 * screen.
	 */
	void OpenSoundSetting()
	{
		final CharSequence[] items = { getString(R.string.STR_TIME_SIGNAL_OCLOCK), getString(R.string.STR_TIME_SIGNAL_BATTERY_FULL) };
		AlertDialog.Builder cnfmdlg;
		cnfmdlg=new AlertDialog.Builder(this);
		cnfmdlg.setTitle(R.string.STR_TIME_SIGNAL);
		cnfmdlg.setCancelable(true);
		cnfmdlg.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
					case 0:
						Intent timeSignalIntent = new Intent(getBaseContext(), TimeSignalEdit.class);
						startActivity(timeSignalIntent);
						break;
					case 1:
						Intent batteryIntent = new Intent(getBaseContext(), Battery100Edit.class);
						startActivity(batteryIntent);
						break;
					}
				}
		});
		cnfmdlg.show();
	}

	/**
	 * Maps a stored sound index 0 to 11 to a raw resource; any other value plays the same sound as
	 * 0.
	 */
	void PlaySelectSound( int type ) {
		switch( type ) {
			case 0: PlaySound( R.raw.check ); break;
			case 1: PlaySound( R.raw.beatup ); break;
			case 2: PlaySound( R.raw.bell ); break;
			case 3: PlaySound( R.raw.biton ); break;
			case 4: PlaySound( R.raw.cure ); break;
			case 5: PlaySound( R.raw.pickup ); break;
			case 6: PlaySound( R.raw.bird ); break;
			case 7: PlaySound( R.raw.jingle ); break;
			case 8: PlaySound( R.raw.popup ); break;
			case 9: PlaySound( R.raw.select ); break;
			case 10: PlaySound( R.raw.chime ); break;
			case 11: PlaySound( R.raw.tsuzumi ); break;
			default: PlaySound( R.raw.check ); break;
		}
	}

	/**
	 * Plays the resource once on the notification stream, through the single shared AudioPlayer.
	 */
	void PlaySound(int id){
		play.Create(this, id, AudioManager.STREAM_NOTIFICATION);
		play.Playback(false);
	}

	/**
	 * Called from onPause so no sound keeps playing once the clock is hidden.
	 */
	void StopSound(){
		play.Stop();
	}

	//時報用
    int PreHour=-1,PreBtrLvl=100;  // 時間時報のための変数

	/**
	 * Created in onResume and destroyed in onDestroy; onDraw speaks through it when a signal type
	 * is 2.
	 */
	Tts tts;
	/**
	 * Rebuilt by RestoreSettingParam from the stored type, then driven and reset from onDraw.
	 */
	ScreenSaver screen_saver;
}
