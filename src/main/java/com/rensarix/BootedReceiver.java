/*
 * Receives system and alarm broadcasts and acts on the action name. Power connect and disconnect
 * start or close MainActivity, depending on the "startup_charging" and "close_charging"
 * preferences. Boot and clock changes pass every slot's stored time back to afm.SaveAlarmTime and
 * refresh the alarm icon. "rensarix_alarm_N" actions fire slot N only if the current hour and
 * minute match and the weekday is enabled. "rensarix_alarm_s_N" actions skip both checks. Either
 * way, StartAlarm launches the Alarm activity only when "alarm_on_N" is true.
 */
package com.rensarix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class BootedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored.
		if(intent!=null){
			if("android.intent.action.TIME_TICK".equals(intent.getAction())){
				Log.d("BR", "Time Tick");
			}else if("android.intent.action.DATE_CHANGED".equals(intent.getAction())){
				Log.d("BR", "Date changed");
			}else if("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())){
				SharedPreferences sp = context.getSharedPreferences("rensarix",Context.MODE_PRIVATE);
				boolean checkbox_preference = sp.getBoolean("startup_charging",false);
				if(checkbox_preference){
					StartMyself(context);
				}
			}else if("android.intent.action.ACTION_POWER_DISCONNECTED".equals(intent.getAction())){
				SharedPreferences sp = context.getSharedPreferences("rensarix",Context.MODE_PRIVATE);
				boolean checkbox_preference = sp.getBoolean("close_charging",false);
				if(checkbox_preference){
					CloseMyself();
				}
			}else if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.TIME_SET".equals(intent.getAction())){
				Log.d("BR", "Boot Alarm Check");
				int i;
				int hour,minute;

				// Seven slots, 0 to 6: each slot's hour and minute are read and passed straight
				// back to SaveAlarmTime.
				for(i=0;i<7;i++){
					hour = afm.GetAlarmHour(context,i);
					minute = afm.GetAlarmMinute(context,i);
					afm.SaveAlarmTime(context,i,hour,minute);
					Log.d("BR", ""+i+" : "+hour+" : "+minute);
				}
				// re-create alarm icon.
				AlarmList.showIcon(context);
			}else{
				// Any other action is treated as an alarm name; a name matching none of the
				// fourteen patterns returns at the final else.
				Log.d("AlarmReceiver","Alarm Received! : " +
				intent.getIntExtra(Intent.EXTRA_ALARM_COUNT,0)+" : "+intent.getAction());
				Calendar cldr = Calendar.getInstance();
				int hour = cldr.get(Calendar.HOUR_OF_DAY);
				int minute = cldr.get(Calendar.MINUTE);
				Log.d("Check Time", " current is "+String.valueOf(hour)+" : "+String.valueOf(minute));

				// A "_N" name only sets the slot and falls through to the time check. An "_s_N"
				// name starts the alarm at once and returns.
				if(intent.getAction().compareTo("rensarix_alarm_0")==0){
					AlarmId = 0;
				}else if(intent.getAction().compareTo("rensarix_alarm_1")==0){
					AlarmId = 1;
				}else if(intent.getAction().compareTo("rensarix_alarm_2")==0){
					AlarmId = 2;
				}else if(intent.getAction().compareTo("rensarix_alarm_3")==0){
					AlarmId = 3;
				}else if(intent.getAction().compareTo("rensarix_alarm_4")==0){
					AlarmId = 4;
				}else if(intent.getAction().compareTo("rensarix_alarm_5")==0){
					AlarmId = 5;
				}else if(intent.getAction().compareTo("rensarix_alarm_6")==0){
					AlarmId = 6;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_0")==0){
					AlarmId = 0;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_1")==0){
					AlarmId = 1;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_2")==0){
					AlarmId = 2;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_3")==0){
					AlarmId = 3;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_4")==0){
					AlarmId = 4;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_5")==0){
					AlarmId = 5;
					StartAlarm(context);
					return;
				}else if(intent.getAction().compareTo("rensarix_alarm_s_6")==0){
					AlarmId = 6;
					StartAlarm(context);
					return;
				}else{
					return;
				}
				int a_hour = afm.GetAlarmHour(context,AlarmId);
				int a_minute = afm.GetAlarmMinute(context,AlarmId);

				// check default time.
				if(a_hour<0 || a_minute<0){
					Log.d("BR", "default time.");
					return;
				}
				// The match is exact to the minute: a broadcast for a 7:00 slot that arrives at
				// 7:01 logs "NG" and fires nothing.
				if(minute==a_minute && hour==a_hour){
					Log.d("BR", "time check ok");
					// check alarm id.
					Log.d("BR", "ALARM ID : "+AlarmId);
					if(AlarmId>=0){
						// The slot's time is saved again before the weekday check, whether or not
						// that day is enabled.
						afm.SaveAlarmTime(context,AlarmId,a_hour,a_minute);
						SharedPreferences sp = context.getSharedPreferences("rensarix",Context.MODE_PRIVATE);
						// Every day is enabled unless its key was stored as false.
						int week = cldr.get(Calendar.DAY_OF_WEEK);
						// get alarm enable day of week.
						boolean sunday = sp.getBoolean("sunday_"+AlarmId,true);
						boolean monday = sp.getBoolean("monday_"+AlarmId,true);
						boolean tuesday = sp.getBoolean("tuesday_"+AlarmId,true);
						boolean wednesday = sp.getBoolean("wednesday_"+AlarmId,true);
						boolean thursday = sp.getBoolean("thursday_"+AlarmId,true);
						boolean friday = sp.getBoolean("friday_"+AlarmId,true);
						boolean saturday = sp.getBoolean("saturday_"+AlarmId,true);

						// Compares Calendar.DAY_OF_WEEK with each day's flag; for example, on a
						// Tuesday with "tuesday_3" stored as false, slot 3 logs "disable day".
						if((week==Calendar.SUNDAY && sunday) || (week==Calendar.MONDAY && monday) ||
						   (week==Calendar.TUESDAY && tuesday) || (week==Calendar.WEDNESDAY && wednesday) ||
						   (week==Calendar.THURSDAY && thursday) || (week==Calendar.FRIDAY && friday) ||
						   (week==Calendar.SATURDAY && saturday)){
							// Start Alarm
							StartAlarm(context);
						}else{
							Log.d("BR", "disable day");
						}
					}else{
						if(a_hour>0 && a_minute>0){
							afm.SaveAlarmTime(context,AlarmId,a_hour,a_minute);
						}
					}
				}else{
					Log.d("BR", "time check NG");
				}
			}
		}
	}

	/**
	 * Static, so the last slot set by onReceive can be read through GetAlarmId; it stays -1 until
	 * an alarm action arrives in this process.
	 */
	static int AlarmId = -1;
	AlarmFileManager afm = new AlarmFileManager();
	static int GetAlarmId(){ return AlarmId; }

	// Start Alarm
	void StartAlarm(Context context){
		SharedPreferences sp = context.getSharedPreferences("rensarix",Context.MODE_PRIVATE);
		// A slot with no stored "alarm_on_" key counts as off.
		boolean check_onoff = sp.getBoolean("alarm_on_"+AlarmId,false);
		if(!check_onoff){
			Log.d("BR", "disable alarm");
			return;
		}
		Intent i = new Intent(context,Alarm.class);
		// NEW_TASK is needed because the activity is started from a receiver's context, not from
		// an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		Log.d("BR", "Alarm Start!!");
	}

	// close myself.
	void CloseMyself(){
		MainActivity.CloseActivity();
	}

	// start myself.
	void StartMyself(Context context){
		Intent i = new Intent(context,MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		Log.d("BR", "Charging Start!!");
	}

}
