/*
 * Shows seven alarm slots, each with a time button and an on/off toggle, and keeps a status
 * notification in step with how many slots are switched on. Times come from AlarmFileManager on
 * every resume, while on/off flags live in the "rensarix" shared preferences under keys
 * "alarm_on_0" to "alarm_on_6". Tapping a time button records the slot in a static id and opens
 * AlarmPref1. Flipping a toggle saves its flag and rebuilds the notification through showIcon,
 * which onPause also calls. In the free build a banner ad is shown and slots 1 to 6 are hidden.
 */
package com.rensarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AlarmList extends Activity 
{
	/**
	 * Created only in the free build and null otherwise, so each lifecycle method checks it before
	 * use.
	 */
	AdView adView;

    /**
     * Toggle view ids indexed by slot number 0 to 6; onResume pairs entry i with BTN_ID_LIST[i]
     * and with slot i in AlarmFileManager.
     */
    final int[] TB_ID_LIST = {
    		R.id.ID_ENABLE0, 
    		R.id.ID_ENABLE1, 
            R.id.ID_ENABLE2, 
            R.id.ID_ENABLE3, 
    		R.id.ID_ENABLE4, 
    		R.id.ID_ENABLE5, 
            R.id.ID_ENABLE6 
        };
    /**
     * Time button view ids, in the same slot order as TB_ID_LIST.
     */
    final int[] BTN_ID_LIST = {
    	    R.id.ID_SET_ALARM0, 
    		R.id.ID_SET_ALARM1, 
            R.id.ID_SET_ALARM2, 
            R.id.ID_SET_ALARM3, 
    		R.id.ID_SET_ALARM4, 
    		R.id.ID_SET_ALARM5, 
            R.id.ID_SET_ALARM6};

    /**
     * Slot chosen by the last onAlarmSettingN call; it is static, so it is shared process-wide
     * rather than per activity instance.
     */
    static int AlarmID = 0;
    /**
     * Indexed by the number of enabled alarms minus one, so a count of 1 to 7 maps to entries 0 to
     * 6.
     */
    static final int[] ALARM_TEXT = {
	    R.string.STR_ALARM_IS_SET_1, 
	    R.string.STR_ALARM_IS_SET_2, 
	    R.string.STR_ALARM_IS_SET_3, 
	    R.string.STR_ALARM_IS_SET_4, 
	    R.string.STR_ALARM_IS_SET_5,
	    R.string.STR_ALARM_IS_SET_6,
	    R.string.STR_ALARM_IS_SET_7};
 
    /**
     * Builds the screen, sets up or hides the ad area, and restores every toggle's checked state
     * from its saved flag, defaulting to off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.alarm_list);  

        // For admob
  		boolean IsFree = false;
    		
  		// Only the free-build package gets a banner; the flag set here also hides the extra slots
  		// further down.
  		if(getPackageName().compareTo("com.bakedspiderfree") == 0)
  		{
  			IsFree = true;
  			adView = new AdView(this);
  	    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
  	        // Set ad to view
  	    	LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_LIST);
  	    	layout_ad.addView(adView);  
  	    	adView.setAdSize(AdSize.BANNER);
  	   		adView.loadAd(new AdRequest.Builder().build());
  		}
  		else
  		{
  			LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_LIST);
  			// GONE removes the ad area and its caption from the layout entirely, so no empty space
  			// is left for them.
  			layout_ad.setVisibility(View.GONE);
  			
			TextView adText = (TextView)findViewById(R.id.AD_TEXT_IN_LIST);
			adText.setVisibility(View.GONE);
  		}        
        
        ToggleButton toggle0 = (ToggleButton) findViewById(R.id.ID_ENABLE0);
        // A missing key reads as false, so an alarm that was never switched on starts unchecked.
        boolean check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_0", false);
        toggle0.setChecked(check);

        ToggleButton toggle1 = (ToggleButton) findViewById(R.id.ID_ENABLE1);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_1", false);
        toggle1.setChecked(check);
		// INVISIBLE rather than GONE keeps the row's space, so the layout stays aligned while only
		// slot 0 can be used.
		if(IsFree) toggle1.setVisibility(View.INVISIBLE);

        ToggleButton toggle2 = (ToggleButton) findViewById(R.id.ID_ENABLE2);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_2", false);
        toggle2.setChecked(check);
		if(IsFree) toggle2.setVisibility(View.INVISIBLE);
		
        ToggleButton toggle3 = (ToggleButton) findViewById(R.id.ID_ENABLE3);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_3", false);
        toggle3.setChecked(check);
		if(IsFree) toggle3.setVisibility(View.INVISIBLE);

        ToggleButton toggle4 = (ToggleButton) findViewById(R.id.ID_ENABLE4);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_4", false);
        toggle4.setChecked(check);
		if(IsFree) toggle4.setVisibility(View.INVISIBLE);

        ToggleButton toggle5 = (ToggleButton) findViewById(R.id.ID_ENABLE5);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_5", false);
        toggle5.setChecked(check);
		if(IsFree) toggle5.setVisibility(View.INVISIBLE);

        ToggleButton toggle6 = (ToggleButton) findViewById(R.id.ID_ENABLE6);
        check = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("alarm_on_6", false);
        toggle6.setChecked(check);
		if(IsFree) toggle6.setVisibility(View.INVISIBLE);

        // Hides the time buttons for slots 1 to 6 so those hidden slots cannot be opened for
        // editing either.
        if(IsFree)
        {
            Button AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM1);
            AlarmButton.setVisibility(View.INVISIBLE);

            AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM2);
            AlarmButton.setVisibility(View.INVISIBLE);

            AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM3);
            AlarmButton.setVisibility(View.INVISIBLE);

            AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM4);
            AlarmButton.setVisibility(View.INVISIBLE);

            AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM5);
            AlarmButton.setVisibility(View.INVISIBLE);

            AlarmButton = (Button) findViewById(R.id.ID_SET_ALARM6);
            AlarmButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onPause()
    {
        // The ad view exists only in the free build.
        if (adView != null) 
        {
            adView.pause();
        }

    	// Rebuilds the notification on every pause, so it reflects toggle changes even if
    	// something else changed the flags.
    	showIcon(this);
    	super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (adView != null) 
        {
            adView.destroy();
        }

    	super.onDestroy();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        if (adView != null) 
        {
            adView.resume();
        }

        // Runs on each resume so times edited in AlarmPref1 appear as soon as the user returns.
        AlarmFileManager afm = new AlarmFileManager();

        for(int i =0; i < 7 ;i++)
        {
            int alarm_hour   = afm.GetAlarmHour(this, i);
            int alarm_minute = afm.GetAlarmMinute(this, i);
            SetTimeText(alarm_hour, alarm_minute, BTN_ID_LIST[i]);
	        ToggleButton toggle = (ToggleButton) findViewById(TB_ID_LIST[i]);
	        // A slot whose hour or minute is -1 has no time set, so its toggle is disabled; its
	        // saved on/off flag is left as it is.
	        toggle.setEnabled(alarm_hour != -1 && alarm_minute != -1);
        }
   }

    /**
     * Writes a slot's time onto the button with the given view id, using a 12-hour or 24-hour form
     * chosen by the "hour_format" preference, which defaults to 12-hour.
     */
    void SetTimeText(int hour, int minute, int Id)
    {
        Button timeButton = (Button)findViewById(Id);
        if(hour != -1 && minute != -1) {
            boolean checkbox_preference = getSharedPreferences("rensarix", MODE_PRIVATE).getBoolean("hour_format", true);
	        String mstr;
	        // Pads the minute to two digits, so 5 becomes "05".
	        if(minute < 10) mstr = "0" + minute;
	        else            mstr = "" +  minute;

	        if(checkbox_preference)
	        {
		        // Hours 12 to 23 are PM: 13:05 becomes "PM 1 : 05", and 12:30 is reduced to 0 and
		        // shown as "PM 12 : 30".
		        if(hour > 11)
		        {
		            hour -= 12;
		            timeButton.setText("PM " + (hour == 0?12:hour) + " : " + mstr);
		        }
		        else
		        {
		            // Midnight, hour 0, shows as "AM 12"; hours 1 to 11 are shown unchanged.
		            timeButton.setText("AM " + (hour == 0?12:hour) + " : " + mstr);
		        }
	        }
	        else
	        {
                // The 24-hour form does not pad the hour, so 9:05 shows as "9 : 05".
                timeButton.setText(hour + " : " + mstr);
	        }
        }
        else
        {
            // Shown when either part is -1, meaning the slot has no saved time.
            timeButton.setText("-- : --");
        }
    }
 
    /**
     * Returns the slot set by the most recent onAlarmSettingN call, or 0 if none has run yet.
     */
    public static int GetAlarmId()
    {
        return AlarmID;
    }

	/**
	 * Slot-0 click handler; the six handlers that follow differ only in the slot number they
	 * store.
	 */
	public void onAlarmSetting0(View v)
	{
        // The id has to be stored before startActivity so the settings screen can read the right
        // slot through GetAlarmId.
        AlarmID = 0;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}
	
	public void onAlarmSetting1(View v)
	{
        AlarmID = 1;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}
	
	public void onAlarmSetting2(View v)
	{
        AlarmID = 2;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}
	
	public void onAlarmSetting3(View v)
	{
        AlarmID = 3;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}
    
	public void onAlarmSetting4(View v)
	{
        AlarmID = 4;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}
	
	public void onAlarmSetting5(View v)
	{
        AlarmID = 5;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}

	public void onAlarmSetting6(View v)
	{
        AlarmID = 6;
		Intent intent = new Intent(v.getContext(), AlarmPref1.class);
	    startActivity(intent);
        AnimationBtn(v);
	}

    
    /**
     * Shows a long toast with a hint, but only when an alarm was just switched on and the device
     * runs API level 23 (M) or later.
     */
    private void dispMessage(View v, boolean result)
    {
      if(result)
      {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              String message = getString(R.string.STR_ALARM_HINT_FOR_M);
              Toast.makeText(v.getContext(), message, Toast.LENGTH_LONG).show();
          }
      }
    }
    
    /**
     * Static so it can be called with any Context; it either posts or clears the notification with
     * id 0.
     */
    public static void showIcon(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences("rensarix", MODE_PRIVATE);
    	// The "alarm_icon" preference defaults to true, so the notification is shown unless the
    	// user turns it off.
    	boolean check = sp.getBoolean("alarm_icon", true);
		
    	String title;
    	String main = null;
		int id = 0;

        int resource_id;

		if(check)
		{
			// Counts enabled flags across all seven slots, including hidden free-build slots whose
			// flags may still be true.
			int count = 0;
			for(int i =0; i < 7; i++)
			{
				boolean enabled_alarm = sp.getBoolean("alarm_on_" + i, false);
				if(enabled_alarm) count++;
			}

			if(count > 0)
			{
                // For example, with 3 enabled alarms this reads ALARM_TEXT[2]; with none, the text
                // stays null.
                main = context.getString(ALARM_TEXT[count-1]);
			}
		
	    	if(context.getPackageName().compareTo("com.bakedspiderfree") == 0)
	    	{
	    		title = context.getString(R.string.APP_NAME_FREE);
	    	}
	    	else
	    	{
	    		title =  context.getString(R.string.APP_NAME);
	    	}

            resource_id = R.mipmap.a;
        	// With count 0, the count > 0 argument is false and the text passed is null, but the
        	// call is still made.
        	Utility.setNotificationIcon(context, id, true, resource_id, count > 0, title, main, null, AlarmList.class);
		}
		else
		{
			Utility.clearNotificationIcon(context, id);
		}
    }
    
    
    /**
     * Saves slot 0's new checked state, shows the hint if it was switched on, then refreshes the
     * notification; handlers 1 to 6 below repeat this for their own slot.
     */
    public void onEnableAlarm0(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE0);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_0", toggle.isChecked());
    	// commit writes synchronously, so showIcon below reads the updated flag when it counts.
    	edit.commit();

    	dispMessage(v, toggle.isChecked());
    	
    	showIcon(v.getContext());
    }

    public void onEnableAlarm1(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE1);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_1", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}


    public void onEnableAlarm2(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE2);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_2", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}


    public void onEnableAlarm3(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE3);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_3", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}

    public void onEnableAlarm4(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE4);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_4", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}

    public void onEnableAlarm5(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE5);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_5", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}

    public void onEnableAlarm6(View v)
    {
        ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_ENABLE6);

    	SharedPreferences sp = v.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
    	SharedPreferences.Editor edit = sp.edit();
    	edit.putBoolean("alarm_on_6", toggle.isChecked());
    	edit.commit();
    	
    	dispMessage(v, toggle.isChecked());

    	showIcon(v.getContext());
	}


	/**
	 * Gives tap feedback by scaling the view about its centre, starting from 90% of its size.
	 */
	void AnimationBtn(final View v)
    {
        ScaleAnimation Scale =
          new ScaleAnimation(0.9f, 1.0f,
                             0.9f, 1.0f,
                             v.getWidth() / 2,
                             v.getHeight() / 2);

        Scale.setDuration(500);
        // A half-cycle interpolator runs the fraction 0 to 1 and back to 0, so the view grows from
        // 90% to full size and returns to 90% over 500 ms.
        Scale.setInterpolator(new CycleInterpolator(0.5f));
        v.startAnimation(Scale);
    }

}
