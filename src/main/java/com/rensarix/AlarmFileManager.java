/*
 * Stores each alarm's hour and minute in the "rensarix" preferences and schedules RTC_WAKEUP
 * broadcasts to BootedReceiver through AlarmManager. Regular alarms use the action
 * rensarix_alarm_<id> and snoozes use rensarix_alarm_s_<id>. Because these PendingIntents share
 * request code 0 and differ only in action, each id has one regular slot and one snooze slot, and
 * a later set or cancel with the same action acts on the earlier entry. SaveAlarmTime persists the
 * time, then schedules it and clears that alarm's snooze. Only the passed Context and inherited
 * constants are used.
 */
package com.rensarix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

class AlarmFileManager extends Activity {
    
    /**
     * Returns -1 when no time is stored, as does GetAlarmMinute.
     */
    int GetAlarmHour(Context context,int id){
        SharedPreferences sp = context.getSharedPreferences("rensarix", MODE_PRIVATE);
        return sp.getInt("hour_"
        			+ id, -1);
	}

    int GetAlarmMinute(Context context,int id){
        SharedPreferences sp = context.getSharedPreferences("rensarix", MODE_PRIVATE);
        return sp.getInt("minute_"
        			+ id, -1);
	}
    
    /**
     * Rings Minute*60 seconds after now, keeping the current seconds. It replaces any pending
     * snooze for the same id.
     */
    void SetSnoozeTime(Context context, int id, int Minute){

    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	calendar.add(Calendar.SECOND, Minute*60);
		
		Log.d("Snooze", Minute+" minutes late");
        
        Intent intent_a;
        intent_a = new Intent(context, BootedReceiver.class);
        intent_a.setAction("rensarix_alarm_s_"+id);
        PendingIntent  sender  = 
        		PendingIntent.getBroadcast(context, 0, intent_a, 0);

        // アラームを登録
    	AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
    	am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }
    
    /**
     * Builds the same intent as SetSnoozeTime so AlarmManager matches and removes that entry.
     */
    void CancelSnooze(Context context,int AlarmId){
        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        Intent intent_s;
        intent_s = new Intent(context, BootedReceiver.class);
        intent_s.setAction("rensarix_alarm_s_"+AlarmId);
        PendingIntent  sender_s  = 
        		PendingIntent.getBroadcast(context, 0, intent_s, 0);
        am.cancel(sender_s);
    }    
    
    void SaveAlarmTime(Context context,int alarm_id, int set_hourOfDay, int set_minute){
        SharedPreferences sp = context.getSharedPreferences("rensarix", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("hour_"
              + alarm_id, set_hourOfDay);            
        edit.putInt("minute_"
              + alarm_id, set_minute);
        // commit writes synchronously before the alarm is scheduled.
        edit.commit();

        SetAlarmTime(context,alarm_id, set_hourOfDay, set_minute);
    }
    
    /**
     * A negative hour or minute, such as the -1 default, schedules nothing. Otherwise it takes the
     * difference in minutes since midnight and adds a day when it is ≤0. For example, at 23:50:40
     * with the alarm set for 6:30: 390-1430 = -1040, plus 1440 gives 400, so the alarm is now +
     * 400 min = 6:30:40. An equal time gives 1440, which is tomorrow.
     */
    private void SetAlarmTime(Context context, int alarm_id, int sethour, int setminute){    
        String AlarmId = ("rensarix"+"_alarm_"+alarm_id);
        
        if(sethour>=0&&setminute>=0){    
        	
            //-------- Now Time --------
            Calendar calendar = Calendar.getInstance(); 
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentSecond = calendar.get(Calendar.SECOND);        
            
            int currentFullMinute = currentHour * 60 + currentMinute;
            int setFullMinutes = sethour * 60 + setminute;
            
            int alarmFullMinutes = setFullMinutes - currentFullMinute;
            
            if(alarmFullMinutes<=0){
                alarmFullMinutes=alarmFullMinutes+1440;
            }
            
            // アラームを設定する時間を変更
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, alarmFullMinutes);
    		// Removing the current seconds lands on :00 of the target minute, so 6:30:40 becomes
    		// 6:30:00; milliseconds are left as they are.
    		calendar.add(Calendar.SECOND, -currentSecond);
    		
    		Log.d("Alarm", alarmFullMinutes+"minutes late. ID : "+alarm_id);

            Intent intent_a;
            intent_a = new Intent(context, BootedReceiver.class);
            intent_a.setAction(AlarmId);
            PendingIntent  sender  = 
            		PendingIntent.getBroadcast(context, 0, intent_a, 0);

            // アラームを登録
        	AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        	am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        	
        	// Setting a new regular alarm also drops any pending snooze for this id.
        	CancelSnooze(context, alarm_id);
        }
    }
}
