/*
 * Runs the full-screen ringing screen for one stored alarm. onCreate picks a layout from the
 * current orientation, forces the screen on over the lock screen, starts a once-a-second clock
 * display, starts the alarm 1.5 s later and schedules an automatic stop after ten minutes.
 * Starting builds a looping player on the alarm stream and sets that stream's volume; the ringer
 * mode and per-alarm settings then decide between sound, vibration or both. Stop, snooze, pause,
 * the back and home keys, the ten-minute timeout and destroy all end through stopAlarm. Every
 * per-alarm setting is read from the "rensarix" preferences under a key suffixed with AlarmId.
 */
package com.rensarix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Alarm extends Activity {
	/**
	 * Suffix for every per-alarm preference key and the id passed to the snooze scheduling calls;
	 * set once in onCreate.
	 */
	int AlarmId;
	/**
	 * Alarm-stream volume from before CreateMusic overrides it; StopMusic puts it back.
	 */
	int VolumeBackup;
	
	AudioManager audio;
	MediaPlayer mp;
    Handler handler;
    Handler handler_on;
    
    MyTimerTask timerTask = null;
    Timer mTimer = null;
    Handler mHandler = new Handler();
    
    private KeyguardManager keyguard;
    private Vibrator vib;
	private PowerManager.WakeLock wakelock;
	
	/**
	 * Read by Vibrator as wait 1000 ms, then vibrate 1000 ms; with repeat index 0 this cycle loops
	 * until cancel.
	 */
	private long[] vibration_pattern = {1000, 1000}; 
	/**
	 * Becomes true only at the end of startAlarm, so stopAlarm does nothing during the first 1.5
	 * s. It is never reset, so later stopAlarm calls run again.
	 */
	private boolean endable = false;
	/**
	 * 600000 ms is ten minutes from onCreate until the automatic stopAlarm.
	 */
	final int ALARM_WORKING_TIME = 600000;
	
	/**
	 * Music is created and started first. The dim wake lock is taken only while the keyguard is
	 * locked and is held until stopAlarm releases it.
	 */
	private void startAlarm(){
        CreateMusic();
        StartPlayMusic();
    	
		if(keyguard.isKeyguardLocked()){
			// For REAL Wake Up!!!!
			wakelock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).
							newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "disableLock");
			wakelock.acquire();
		}
		endable = true;
	}
	
	/**
	 * Safe to repeat: StopMusic skips the player when mp is already null, and the isHeld check
	 * keeps an unheld lock from being released.
	 */
	private void stopAlarm(){
		if(endable){
			// Release Alarm Lock
			StopMusic();
			ReleaseAlarmScreen();
	        if(wakelock != null && wakelock.isHeld()){
	        	wakelock.release();	
	        }
			Log.d("Alarm", "<<<<< release >>>>>");
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	keyguard = ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE));	
    	
        // Orientation is fixed from the launch orientation: landscape stays sensor-landscape, and
        // anything else is locked to portrait.
        final Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	setContentView(R.xml.alarm_on);
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else 
        {
        	setContentView(R.xml.alarm_on_v);
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
	    // Must be set here because startAlarm, which reads the per-alarm keys, runs only later
	    // from handler_on.
	    AlarmId = BootedReceiver.GetAlarmId();
        
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        handler = new Handler();
        handler.postDelayed(new Runnable(){
        	public void run(){	
        		// Release Alarm Lock
        		stopAlarm();
        	}
        }, ALARM_WORKING_TIME);
        
        handler_on = new Handler();
        // The sound starts 1500 ms after creation.
        handler_on.postDelayed(new Runnable(){
        	public void run(){	
        		Log.d("delay","Start!");
        		startAlarm();
        	}
        }, 1500);
                
        timerTask = new MyTimerTask();
        // Daemon timer: the first clock refresh comes after 100 ms, then one every 1000 ms until
        // onDestroy cancels it.
        mTimer = new Timer(true);
        mTimer.schedule(timerTask,100,1000);
        
        ForceOn();
        Log.d("Force On","Start!");
    }
    
    /**
     * Besides silencing, this cancels any pending snooze for this alarm so an earlier snooze
     * cannot ring again.
     */
    public void onClickStop(View v) {
        AnimationBtn(v);
    	// Release Alarm Lock
        stopAlarm();
        
        AlarmFileManager afm = new AlarmFileManager();
        afm.CancelSnooze(v.getContext(), AlarmId);
        
        // End alarm activity
    	this.finish();
    }
    
    public void onClickSnooze(View v) {
        AnimationBtn(v);
    	// Release Alarm Lock
    	stopAlarm();
    	
    	AlarmFileManager afm = new AlarmFileManager();
    	
    	// The snooze length comes from snooze_<AlarmId> and defaults to 5 minutes; for example, a
    	// stored 10 re-rings 600 s from now.
    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", Context.MODE_PRIVATE);
        int set_minute = sp.getInt("snooze_"
						+ AlarmId, 5);
        
    	afm.SetSnoozeTime(getBaseContext(), AlarmId, set_minute);
    	
        // End alarm activity
    	this.finish();
    }
	
    /**
     * When the device is unlocked, a full wake lock with ACQUIRE_CAUSES_WAKEUP is acquired and
     * released at once just to light the screen; ON_AFTER_RELEASE keeps it lit briefly afterwards.
     * The window flags then show this activity over the keyguard and keep the screen on until
     * ReleaseAlarmScreen.
     */
    void ForceOn(){
    	if(!keyguard.isKeyguardLocked()){
			wakelock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).
							newWakeLock(
									PowerManager.FULL_WAKE_LOCK| 
									PowerManager.ACQUIRE_CAUSES_WAKEUP |
									PowerManager.ON_AFTER_RELEASE
									
									, "disableLock");
			wakelock.acquire();	
	        if(wakelock != null && wakelock.isHeld()){
	        	wakelock.release();	
	        }
    	}
    	getWindow().addFlags(
    			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
    			WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
    			WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	
		Log.d("Force On","Start!");
    }
    
	/**
	 * Clears only FLAG_KEEP_SCREEN_ON; the keyguard and turn-on flags stay on the window.
	 */
	void ReleaseAlarmScreen(){
		Log.d("Alarm","Release");
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    	
	/**
	 * Does nothing without a player. With manner_mode_<id> set, the ringer mode decides: silent
	 * gives nothing, vibrate gives only vibration and normal gives only sound. Otherwise sound
	 * always plays, with vibration added when vibration_<id> is set.
	 */
	public void StartPlayMusic(){
		if (mp != null){
			SharedPreferences sp1 = getSharedPreferences("rensarix", MODE_PRIVATE);
			boolean manner_mode = sp1.getBoolean("manner_mode_"
					+ AlarmId,false);
			if (manner_mode){
				AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				int mode = audioManager.getRingerMode();
				switch(mode){
				case AudioManager.RINGER_MODE_SILENT:
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					StartVibration();
					break;
				default: // AudioManager.RINGER_MODE_NORMAL
				mp.start();
				break;
				}
			} 
			else{
				mp.start();
				SharedPreferences sp = getSharedPreferences("rensarix", MODE_PRIVATE);
		        boolean vibration = sp.getBoolean("vibration_"
	        			+ AlarmId,false);
		        if (vibration){
		        	StartVibration();
		        }
			}
			Log.d("music","Music Start");
		}
	}
	
	/**
	 * Returns null when no path is stored, which makes CreateMusic fall back to the bundled sound.
	 */
	String GetAlarmMusic(Context context){
		SharedPreferences sp = context.getSharedPreferences("rensarix", MODE_PRIVATE);
        return sp.getString("music_path_"
        			+ AlarmId, null);
	}
	
	/**
	 * Falls back in three stages: the stored path; the bundled resource if the path throws; and a
	 * rebuilt bundled player if prepare fails. It then applies volume_<id> (default 5) to the
	 * alarm stream.
	 */
	public void CreateMusic(){
		String path = GetAlarmMusic(this);
		if(path ==null){
			// Bundled default alarm sound
			String fileName = "android.resource://" + getPackageName() + "/" + R.raw.alarm_sound;
			try {
		    	mp = new MediaPlayer();
		    	mp.setDataSource(this, Uri.parse(fileName));
		    	mp.setAudioStreamType(AudioManager.STREAM_ALARM);
	            // Lets the hardware volume keys adjust the alarm stream while this screen is in
	            // front.
	            this.setVolumeControlStream(AudioManager.STREAM_ALARM);
		    	mp.setLooping(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			try{
				mp = new MediaPlayer();
				mp.setDataSource(path);// MediaPlayerにデータソースを設定
				mp.setAudioStreamType(AudioManager.STREAM_ALARM);
	            this.setVolumeControlStream(AudioManager.STREAM_ALARM);
		    	mp.setLooping(true);
            }
            catch(Exception e){
				e.printStackTrace();
				String fileName = "android.resource://" + getPackageName() + "/" + R.raw.alarm_sound;
				try {
					// The half-configured player is released before it is replaced.
					mp.release();
			    	mp = new MediaPlayer();
					mp.setDataSource(this, Uri.parse(fileName));
			    	mp.setAudioStreamType(AudioManager.STREAM_ALARM);
		            this.setVolumeControlStream(AudioManager.STREAM_ALARM);
			    	mp.setLooping(true);
			    	} catch (IOException ee) {
			    	ee.printStackTrace();
				}
		    }
		}
		try{
    		// Prepared synchronously, so mp is ready when StartPlayMusic calls start.
    		mp.prepare();
    	}
    	catch(Exception e){
			e.printStackTrace();
			String fileName = "android.resource://" + getPackageName() + "/" + R.raw.alarm_sound;
			try {
				mp.release();
	    		mp = new MediaPlayer();
				mp.setDataSource(this, Uri.parse(fileName));
				mp.setAudioStreamType(AudioManager.STREAM_ALARM);
	            this.setVolumeControlStream(AudioManager.STREAM_ALARM);
				mp.setLooping(true);
    			mp.prepare();
    		} 		    
    		catch (IOException ee) {
	    		ee.printStackTrace();
    		}
    	}
        Log.d("music","Music Create");

		SharedPreferences sp = getSharedPreferences("rensarix", MODE_PRIVATE);
        int volume = sp.getInt("volume_"
    			+ AlarmId, 5);
    	audio = (AudioManager) getSystemService(AUDIO_SERVICE);
    	// 現在の音量を取得
    	VolumeBackup = audio.getStreamVolume(AudioManager.STREAM_ALARM);
    	// Flag 0 changes the volume without showing the volume UI or playing a sound.
    	audio.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
    	Log.d("music","Create volume is " + audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

	/**
	 * The volume is restored only if a player existed. Vibration is cancelled regardless, which
	 * covers the vibrate-only ringer case.
	 */
	public void StopMusic(){
		if (mp != null){
			mp.stop();
			mp.release();
			mp = null;
			if (audio != null){
	    		audio.setStreamVolume(AudioManager.STREAM_ALARM, VolumeBackup, 0);
			}
			Log.d("music","Music Stop");
		}
    	StopVibration();
    }
    
	void StartVibration(){
		if (vib != null)
		{

			vib.vibrate(vibration_pattern, 0);
		}
	}
	
	void StopVibration(){
		if (vib != null){
			vib.cancel();
		}
	}
    
	// When Activity goes to BACK GROUND, this function
	@Override 
	protected void onStop(){
	   super.onStop();
	   Log.d("Alarm","onStop");
	}
	
	// When Activity goes to PAUSE, this function
	@Override 
	protected void onPause(){
	    super.onPause();
	    Log.d("Alarm","Pause");
	    // Leaving the screen silences the alarm, but only once it has started.
	    stopAlarm();
	}

	// When Activity goes to RESUME
	@Override 
	protected void onResume(){
		super.onResume();
		Log.d("Alarm","Resume");
	}

	// When Activity will be DESTROYED, this function
	@Override 
	protected void onDestroy(){
	    super.onDestroy();
	    Log.d("Alarm","Destroy");
        // After stopping, pending callbacks are removed so a delayed startAlarm cannot run after
        // destroy, and the clock timer is cancelled.
        stopAlarm();
        // Drop pending start/stop callbacks and the clock timer
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (handler_on != null){
            handler_on.removeCallbacksAndMessages(null);
        }
        if (mTimer != null){
            mTimer.cancel();
        }
	    handler = null;
	    handler_on = null;
	}

    // On Key Down
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean ret;
    	// Home and back stop the alarm before the default handling; every other key goes straight
    	// to the superclass.
    	switch(keyCode){
    	case KeyEvent.KEYCODE_HOME:
    		// Release Alarm Lock
    		stopAlarm();
            ret = super.onKeyDown(keyCode, event);
            break;    	
    	case KeyEvent.KEYCODE_BACK:
    		// Release Alarm Lock
    		stopAlarm();
            ret = super.onKeyDown(keyCode, event);
            break;
    	default:
            ret = super.onKeyDown(keyCode, event);
            break;	
            }
        return ret;
    }

    /**
     * Runs on the Timer's background thread and posts to mHandler, which was created with the
     * activity, so the TextView is updated on the UI thread.
     */
    class MyTimerTask extends TimerTask {
		
        public void run(){
			mHandler.post(new Runnable() {
			public void run() {
					
	        	// 現在の時刻を取得
	    		Calendar cldr = Calendar.getInstance();
	    		int hour_ = cldr.get(Calendar.HOUR_OF_DAY);
				int minute_ = cldr.get(Calendar.MINUTE);
		        SetTimeText(hour_,minute_);
		        }
			});
        }        
    }
	
    /**
     * -1 in either field shows a placeholder. With hour_format set (the default), 13:05 shows "PM
     * 1 : 05", 12:30 shows "PM 12 : 30" and 0:07 shows "AM 12 : 07"; with it unset, 13:05 shows
     * "13 : 05". The preference is re-read on every tick.
     */
    void SetTimeText(int hour, int minute){
        TextView tv = (TextView) findViewById(R.id.ID_TIME_TEXT);
        
        if(hour==-1||minute==-1){
            tv.setText("-- : --");
        }
        else{
    		SharedPreferences sp = getSharedPreferences("rensarix", MODE_PRIVATE);
	        boolean checkbox_preference = sp.getBoolean("hour_format",true);
	        String minute_s;
	        if (minute < 10){
	        	minute_s = "0"+minute;
	        }
	        else
	        {
	        	minute_s = ""+minute;
	        }
	        if (checkbox_preference){
	        	if (hour > 11){
	        		hour = hour - 12;
	        		tv.setText("PM "+(hour==0?12:hour)+" : "+minute_s);
	        	}
	        	else{
	        		tv.setText("AM "+(hour==0?12:hour)+" : "+minute_s);
	        	}
	        }
	        else{
	        	tv.setText(hour+" : "+minute_s);
	        }
		}  
    }
    
    void AnimationBtn (View v){
    	// Scales about the view's centre. A half cycle of CycleInterpolator follows sin(πt), so
    	// over 500 ms the view grows from 0.8 to 1.2 and shrinks back.
    	ScaleAnimation Scale = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,v.getWidth() / 2, v.getHeight() / 2);
    	Scale.setDuration(500);
    	Scale.setInterpolator(new CycleInterpolator(0.5f));//繰り返し回数
    	v.startAnimation(Scale);
    }
}
