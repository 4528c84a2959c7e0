/*
 * Shows a settings screen for a clock display and keeps it in step with the "rensarix" shared
 * preferences. onCreate loads every stored value into list buttons, toggles, the brightness seek
 * bar and four colour buttons. The public handlers that take a View then write each change back
 * with commit. List choices go through ListData dialogs kept in a map keyed by button id. The
 * colour buttons record the chosen part in the static SelectPart and open ColorPicker. onResume
 * later uses SelectPart to repaint that part's button from preferences. Ad banners appear only
 * under one package name and follow the activity's resume, pause and destroy.
 */
package com.rensarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

/**
 * Also listens to the brightness seek bar, so the SeekBar callbacks further down belong to that
 * one control.
 */
public class Preference extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Holds which colour part the user last picked: "background_color", "positive_color",
	 * "negative_color" or "label_color", set by the four onSet handlers. It is static, so it stays
	 * set after this activity hands off to ColorPicker. onResume reads it back through
	 * GetSelectPart.
	 */
	static String SelectPart="";
	static String GetSelectPart() { return SelectPart; }
	SharedPreferences sp;
	/**
	 * Maps String.valueOf(button view id) to that button's dialog, so onList can find the right
	 * list from the clicked view alone.
	 */
	HashMap<String, ListData> list_hashmap;
	AdView adView;
	AdView adView3;
	
	/**
	 * Ties one Button to a single-choice dialog and an int preference. The stored int is the index
	 * of the chosen item, and the button caption always shows that item.
	 */
	class ListData{
		
		private AlertDialog.Builder builder;
		private Button button;
		private String[] items;
		private String title;
		private String key;
		
		/**
		 * Calls the outer activity's findViewById, getString and sp, so it must be built after
		 * setContentView and after sp is assigned. The items varargs are string resource ids,
		 * resolved to text in the given order. That order fixes which index is saved for each
		 * choice.
		 */
		public ListData(Context context, int button_id, int title, String key, int def_val, int... items){
			
			button = (Button)findViewById(button_id);
			
			this.title = getString(title);
			this.items = new String[items.length];
			this.key = key;
			
			for(int i=0; i < items.length; i++) {
				
				this.items[i] = getString(items[i]);
			}
			
			final String[] f_items = this.items;
			final Button f_button = button;
			final String f_key = key;
			// The stored index must be a valid index into items. For example, with the three
			// date-format items, only 0, 1 and 2 show a caption.
			button.setText(this.items[sp.getInt(key, def_val)]);
			
			builder = new android.app.AlertDialog.Builder(context);
			builder.setTitle(this.title);
			builder.setCancelable(true);
			// Tapping item number which commits that index under key and relabels the button at
			// once; cancelling the dialog changes nothing.
			builder.setItems(this.items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					sp.edit().putInt(f_key, which).commit();
					f_button.setText(f_items[which]);
				}
			});
		}
		
		public void showList(){ builder.show(); }
	}

	String [] color_scheme_text;
	
	/**
	 * Defines the order of the colour-scheme list, so a stored "color_scheme" value is an index
	 * into this array. Indexes 0 to 9 are fixed schemes. Indexes 10 to 14 are the five editable
	 * ones, whose colours are stored under keys with suffix 0 to 4.
	 */
	int[] color_scheme_ids = {
			
			R.string.STR_LCD,
			R.string.STR_BLUE_BACK,
			R.string.STR_ORANGE_BACK,
			R.string.STR_BLUE_LED,
			R.string.STR_RED_LED,
			R.string.STR_GREEN_LED,
			R.string.STR_WHITE_LED,
			R.string.STR_CHOCOLATE,
			R.string.STR_SAKURA,
			R.string.STR_DANDELION,
			R.string.STR_EDIT_COLOR1,
			R.string.STR_EDIT_COLOR2,
			R.string.STR_EDIT_COLOR3,
			R.string.STR_EDIT_COLOR4,
			R.string.STR_EDIT_COLOR5
	};

	int width=0,height=0;
	/**
	 * True only when the package name matches the free build. It switches on the ads, hides the
	 * colour editing buttons and blocks the editable schemes.
	 */
	boolean IsFree=false;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic_configuration);
		
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp=wm.getDefaultDisplay();
		width=disp.getWidth();
		height=disp.getHeight();
		
		IsFree=false;
		

		// compareTo returning 0 means the two strings are equal.
		if(getPackageName().compareTo("com.bakedspiderfree")==0)
		{
			IsFree=true;
			
			
			// Create an ad.
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_CONFIG);
			layout_ad.addView(adView);
			adView.setAdSize(AdSize.BANNER);
		
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			
			
			// Create an ad.
			adView3 = new AdView(this);
			adView3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			LinearLayout layout_ad3 = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_CONFIG3);
			layout_ad3.addView(adView3);
			adView3.setAdSize(AdSize.BANNER);
		
			AdRequest adRequest3 = new AdRequest.Builder().build();
			adView3.loadAd(adRequest3);
						
		}
		else
		{			
			// Hides both ad slots and their caption in the paid build, along with the link to the
			// maker's other app.
			LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_CONFIG);
			layout_ad.setVisibility(View.GONE);
			LinearLayout layout_ad3 = (LinearLayout)findViewById(R.id.ID_ADMOB_ALARM_CONFIG3);
			layout_ad3.setVisibility(View.GONE);
			TextView tv=(TextView)findViewById(R.id.AD_TEXT_IN_SETTING);
			tv.setVisibility(View.GONE);
			
			findViewById(R.id.ID_TO_DIGITAL_CLOCK_MAKER).setVisibility(View.GONE);
		}
		
		
		
		// sp must be set before the ListData objects are built, because each constructor reads its
		// saved index from it.
		sp = getSharedPreferences("rensarix", MODE_PRIVATE);
		list_hashmap = new HashMap<String, ListData>();
		
		
		// The integer after each key is the default index used when nothing is stored yet. For
		// example, "screen_saver" defaults to 1, the second of its seven items.
		list_hashmap.put(String.valueOf(R.id.ID_DISPLAY_ITEM), new ListData(this, R.id.ID_DISPLAY_ITEM, R.string.STR_CONTENTS, "display_item", 0, R.string.STR_CLOCK_DATE, R.string.STR_CLOCK, R.string.STR_DATE));
		list_hashmap.put(String.valueOf(R.id.ID_DATE_FORMAT),   new ListData(this, R.id.ID_DATE_FORMAT, R.string.STR_DATE_FORMAT, "date_format", 0, R.string.STR_DAY_MONTH_YEAR, R.string.STR_MONTH_DAY_YEAR, R.string.STR_YEAR_MONTH_DAY));
		list_hashmap.put(String.valueOf(R.id.ID_SCREEN_SAVER),  new ListData(this, R.id.ID_SCREEN_SAVER, R.string.STR_SCREEN_SAVER, "screen_saver", 1, R.string.STR_SCREEN_SAVER_OFF, R.string.STR_SCREEN_SAVER_CYCLE1, R.string.STR_SCREEN_SAVER_CYCLE2, R.string.STR_SCREEN_SAVER_CYCLE3, R.string.STR_SCREEN_SAVER_MIN, R.string.STR_SCREEN_SAVER_HOUR, R.string.STR_SCREEN_SAVER_TAP));
		list_hashmap.put(String.valueOf(R.id.ID_FRAME_CORNER),  new ListData(this, R.id.ID_FRAME_CORNER, R.string.STR_FRAME_CORNER, "flame_type", 0, R.string.STR_FRAME_CORNER_RECTANGLE, R.string.STR_FRAME_CORNER_ROUND_CORNER));
		list_hashmap.put(String.valueOf(R.id.ID_REVERSE),       new ListData(this, R.id.ID_REVERSE, R.string.STR_REVERSE, "reverse", 0, R.string.STR_NO_REVERSE, R.string.STR_FLIP_HORIZONTAL, R.string.STR_FLIP_UPSIDE_DOWN, R.string.STR_FLIP_UPSIDE_DOWN_AND_HORIZONTAL));
		list_hashmap.put(String.valueOf(R.id.ID_ORIENTATION),   new ListData(this, R.id.ID_ORIENTATION, R.string.STR_ORIENTATION, "orientation_type", 0, R.string.STR_ORIENTATION_AUTO, R.string.STR_ORIENTATION_LANDSCAPE, R.string.STR_ORIENTATION_PORTRAIT));
			
		
		// The colour-scheme button is set up apart from ListData because its dialog also recolours
		// the four colour buttons and applies the free-build check. The default here is 3.
		int selected_color_scheme = sp.getInt("color_scheme", 3);
		
		Button button = (Button) findViewById(R.id.ID_COLOR_SCHEME);
		button.setText(getString(color_scheme_ids[selected_color_scheme]));
		
		
		ToggleButton toggle = (ToggleButton) findViewById(R.id.ID_HOUR_FORMAT);
		toggle.setChecked(sp.getBoolean("hour_format", true));
		
		ToggleButton toggle1 = (ToggleButton) findViewById(R.id.ID_BLINK_COLON);
		toggle1.setChecked(sp.getBoolean("blink_colon", false));
		
		ToggleButton toggle2 = (ToggleButton) findViewById(R.id.ID_DISPLAY_SECOND);
		toggle2.setChecked(sp.getBoolean("display_second", true));
		
		ToggleButton toggle3  = (ToggleButton) findViewById(R.id.ID_DISPLAY_LABELS);
		toggle3.setChecked(sp.getBoolean("display_labels", true));
	
		ToggleButton toggl5 = (ToggleButton) findViewById(R.id.ID_DISPLAY_BATTERY_LEVEL);
		toggl5.setChecked(sp.getBoolean("display_status", true));
		
		ToggleButton toggl6 = (ToggleButton) findViewById(R.id.ID_DISPLAY_BATTERY_CHARGING);
		toggl6.setChecked(sp.getBoolean("display_charging", false));
		
		
		// On Android 8.0 (API 26) and later, both charge-triggered options are committed as false
		// and their rows are hidden. The user cannot turn them back on from this screen.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			Editor charging_editor = sp.edit();
			charging_editor.putBoolean("startup_charging", false);
			charging_editor.putBoolean("close_charging", false);
			
			charging_editor.commit();
			
			LinearLayout startup_layer = (LinearLayout)findViewById(R.id.ID_STARTUP_BY_BATTERY_CHARGE_LAYOUT);
			startup_layer.setVisibility(View.GONE);
			LinearLayout close_layer = (LinearLayout)findViewById(R.id.ID_CLOSE_BY_END_CHARGE_LAYOUT);
			close_layer.setVisibility(View.GONE);
		}
		else
		{
			
			ToggleButton toggle10 = (ToggleButton) findViewById(R.id.ID_STARTUP_BY_BATTERY_CHARGE);
			toggle10.setChecked(sp.getBoolean("startup_charging", false));
			
			
			ToggleButton toggle9 = (ToggleButton) findViewById(R.id.ID_CLOSE_BY_END_CHARGE);
			toggle9.setChecked(sp.getBoolean("close_charging", false));
			
		}
		
		
		
		ToggleButton toggl11 = (ToggleButton) findViewById(R.id.ID_DISPLAY_ALARM_ON);
		toggl11.setChecked(sp.getBoolean("display_alarm_on", false));
	
		
		ToggleButton toggle12 = (ToggleButton) findViewById(R.id.ID_ALARM_ICON);
		toggle12.setChecked(sp.getBoolean("alarm_icon", true));
		
		
		
		
		{
			SeekBar sb = (SeekBar)findViewById(R.id.ID_BRIGHTNESS);
			sb.setOnSeekBarChangeListener(this);
			// Positions 0 to 4 are fixed brightness steps and 5 stands for automatic. That is why
			// an "auto" setting overrides the stored level and shows as 5.
			sb.setMax(5);
			int progress = sp.getInt("brightness", 0);
			boolean auto = sp.getBoolean("brightness_auto", true);
			
			if(auto) progress = 5;
			
			sb.setProgress(progress);
			
			
			setBrightnessText(progress);
		}
		
		
		sp = getSharedPreferences("rensarix", MODE_PRIVATE);
		
		// setting button color
		
		int getcolor = sp.getInt("background_color" + (selected_color_scheme-10), Color.BLACK);
		Button btn = (Button)findViewById(R.id.ID_SET_BACKGROUND_COLOR);

		TextView cl = (TextView)findViewById(R.id.ID_C0);
		
		// A fixed scheme (index below 10) shows the button as a dark, unclickable block. In that
		// case the colour just read under a negative suffix, such as "background_color-7" for
		// scheme 3, is not used. An editable scheme shows its stored colour and lets the user tap
		// to change it.
		if(selected_color_scheme < 10) {
			
			btn.setTextColor(0xFF000000);
			btn.setBackgroundColor(0xFF333333);
			cl.setTextColor(0xFF333333);
			btn.setClickable(false);
			
		} else {
			// XOR with 0xFFFFFF flips the RGB bits and keeps alpha, so the caption contrasts with
			// the fill. For example, black 0xFF000000 gives white 0xFFFFFFFF text.
			btn.setTextColor(0xFFFFFF ^ getcolor);
			btn.setBackgroundColor(getcolor);
			cl.setTextColor(0xFFFFFFFF);
			btn.setClickable(true);
		}
		
		// ad free visible 
		if(IsFree) {
			// The free build hides each colour button and its label, whatever the scheme.
			cl.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}
		
		
		
		
		
		
		// Each part has its own default when no colour is stored: black background, white
		// positive, gray negative, white label. The same four keys and defaults are repeated in
		// onColorScheme.
		getcolor 	= sp.getInt("positive_color" + (selected_color_scheme-10), Color.WHITE);
		btn 		= (Button)findViewById(R.id.ID_SET_POSITIVE_COLOR);

		cl = (TextView)findViewById(R.id.ID_C1);
		if(selected_color_scheme < 10) {
			
			btn.setTextColor(0xFF000000);
			btn.setBackgroundColor(0xFF333333);
			cl.setTextColor(0xFF333333);
			btn.setClickable(false);
			
		} else {
			
		btn.setTextColor(0xFFFFFF ^ getcolor);
		btn.setBackgroundColor(getcolor);
		cl.setTextColor(0xFFFFFFFF);
		btn.setClickable(true);
	}
		
		// ad free visible 
		if(IsFree) {
			cl.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}

					
		getcolor 	= sp.getInt("negative_color" + (selected_color_scheme-10), Color.GRAY);
		btn 		= (Button)findViewById(R.id.ID_SET_NEGATIVE_COLOR);
		cl 			= (TextView)findViewById(R.id.ID_C2);
		if(selected_color_scheme < 10) {
			
			btn.setTextColor(0xFF000000);
			btn.setBackgroundColor(0xFF333333);
			cl.setTextColor(0xFF333333);
			btn.setClickable(false);
			
		} else {
			
		btn.setTextColor(0xFFFFFF ^ getcolor);
		btn.setBackgroundColor(getcolor);
		cl.setTextColor(0xFFFFFFFF);
		btn.setClickable(true);
	}
		
		// ad free visible 
		if(IsFree) {
			cl.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}

			
		getcolor 	= sp.getInt("label_color" + (selected_color_scheme-10), Color.WHITE);
		btn 		= (Button)findViewById(R.id.ID_SET_LABEL_COLOR);
		cl 			= (TextView)findViewById(R.id.ID_C3);
		if(selected_color_scheme < 10) {
			
			btn.setTextColor(0xFF000000);
			btn.setBackgroundColor(0xFF333333);
			cl.setTextColor(0xFF333333);
			btn.setClickable(false);
			
		} else {
			
		btn.setTextColor(0xFFFFFF ^ getcolor);
		btn.setBackgroundColor(getcolor);
		cl.setTextColor(0xFFFFFFFF);
		btn.setClickable(true);
	}
		
		// ad free visible 
		if(IsFree) {
			cl.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Runs on every return to this screen, including after ColorPicker closes. Only the button for
	 * the part named in SelectPart is repainted, not all four.
	 */
	protected void onResume() {
		super.onResume();
		
		if( adView != null ) adView.resume();
		if( adView3 != null ) adView3.resume();
		
		// restarting
		SharedPreferences sp = getSharedPreferences("rensarix", MODE_PRIVATE);
		
		int selected_color_scheme = sp.getInt("color_scheme", 0);
		if(selected_color_scheme >= 10) {
			
			// Builds the same key onCreate reads. For example, SelectPart "label_color" with
			// scheme 11 gives "label_color1".
			String select_part_key = GetSelectPart() + (selected_color_scheme-10);

			int select_color = sp.getInt(select_part_key, Color.BLACK);
			Button btn;
			
			if(select_part_key.compareTo("background_color" + (selected_color_scheme-10)) == 0) {
				btn = (Button)findViewById(R.id.ID_SET_BACKGROUND_COLOR);
			} else if(select_part_key.compareTo("positive_color" + (selected_color_scheme-10)) == 0) {
				btn = (Button)findViewById(R.id.ID_SET_POSITIVE_COLOR);
			} else if(select_part_key.compareTo("negative_color" + (selected_color_scheme-10)) == 0) {
				btn = (Button)findViewById(R.id.ID_SET_NEGATIVE_COLOR);
			} else if(select_part_key.compareTo("label_color" + (selected_color_scheme-10)) == 0) {
				btn = (Button)findViewById(R.id.ID_SET_LABEL_COLOR);
			} else {
				// When SelectPart names no part (for example, still the initial empty string),
				// this returns early. That also skips the warning dialog below.
				return;
			}
			
			
			// Set button color
			btn.setBackgroundColor(select_color);
			btn.setTextColor(0xFFFFFF ^ select_color);
		}
		
		// Shows the screen-saver warning on each resume until the user picks the "don't show
		// again" button, which commits this flag.
		boolean bdontShow 	= sp.getBoolean("dont_show_again_sc", false);
		
		if(bdontShow == false)
			showAlertMessage();
	}
	
	public void onList(View view) {
	
		// The clicked view's id must be one of the six ids registered in onCreate; otherwise the
		// map returns null.
		list_hashmap.get(String.valueOf(view.getId())).showList();
		
		Utility.animateButton(view);
	}

	/**
	 * Rebuilds the scheme captions from color_scheme_ids on every open, so the onClick below can
	 * index color_scheme_text by which.
	 */
	public void onColorScheme(View view) {
	
		color_scheme_text = new String[color_scheme_ids.length];
		
		for(int i=0; i < color_scheme_text.length; i++) {
			
			color_scheme_text[i] = getString(color_scheme_ids[i]);
		}
		
		final Context context = view.getContext();
		Builder builder = new android.app.AlertDialog.Builder(this);
		
		builder.setItems(color_scheme_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
				// In the free build, picking an editable scheme (index 10 or above) shows a
				// notice. Nothing is saved and no button changes.
				if(IsFree && which >= 10)
				{
					openMessage(context,R.string.STR_NOTIFY_COLORSCHEME);
					
					return;
				}
				
				
				// Commits the new index first, then repaints the four colour buttons with the same
				// rules as onCreate, using which in place of the stored value.
				sp.edit().putInt("color_scheme", which).commit();
				Button button = (Button) findViewById(R.id.ID_COLOR_SCHEME);
				button.setText(Preference.this.color_scheme_text[which]);
			
				int selected_color_scheme = which;
				
				// setting button color
			
				int getcolor = sp.getInt("background_color" + (selected_color_scheme-10), Color.BLACK);
				Button btn = (Button)findViewById(R.id.ID_SET_BACKGROUND_COLOR);
				TextView cl = (TextView)findViewById(R.id.ID_C0);
			
				if(selected_color_scheme < 10) {
					
					btn.setTextColor(0xFF000000);
					btn.setBackgroundColor(0xFF333333);
					cl.setTextColor(0xFF333333);
					btn.setClickable(false);
					
				} else {
					btn.setTextColor(0xFFFFFF ^ getcolor);
					btn.setBackgroundColor(getcolor);
					cl.setTextColor(0xFFFFFFFF);
					btn.setClickable(true);
				}
			
			
				
			
			
			
				getcolor 	= sp.getInt("positive_color" + (selected_color_scheme-10), Color.WHITE);
				btn 		= (Button)findViewById(R.id.ID_SET_POSITIVE_COLOR);
				cl 			= (TextView)findViewById(R.id.ID_C1);
				if(selected_color_scheme < 10) {
					
					btn.setTextColor(0xFF000000);
					btn.setBackgroundColor(0xFF333333);
					cl.setTextColor(0xFF333333);
					btn.setClickable(false);
					
				} else {
					
				btn.setTextColor(0xFFFFFF ^ getcolor);
				btn.setBackgroundColor(getcolor);
				cl.setTextColor(0xFFFFFFFF);
				btn.setClickable(true);
			}
			
			
							
				getcolor 	= sp.getInt("negative_color" + (selected_color_scheme-10), Color.GRAY);
				btn 		= (Button)findViewById(R.id.ID_SET_NEGATIVE_COLOR);
				cl 			= (TextView)findViewById(R.id.ID_C2);
				if(selected_color_scheme < 10) {
					
					btn.setTextColor(0xFF000000);
					btn.setBackgroundColor(0xFF333333);
					cl.setTextColor(0xFF333333);
					btn.setClickable(false);
					
				} else {
					
				btn.setTextColor(0xFFFFFF ^ getcolor);
				btn.setBackgroundColor(getcolor);
				cl.setTextColor(0xFFFFFFFF);
				btn.setClickable(true);
			}
			
			
					
				getcolor 	= sp.getInt("label_color" + (selected_color_scheme-10), Color.WHITE);
				btn 		= (Button)findViewById(R.id.ID_SET_LABEL_COLOR);
				cl 			= (TextView)findViewById(R.id.ID_C3);
				if(selected_color_scheme < 10) {
					
					btn.setTextColor(0xFF000000);
					btn.setBackgroundColor(0xFF333333);
					cl.setTextColor(0xFF333333);
					btn.setClickable(false);
					
				} else {
					
				btn.setTextColor(0xFFFFFF ^ getcolor);
				btn.setBackgroundColor(getcolor);
				cl.setTextColor(0xFFFFFFFF);
				btn.setClickable(true);
			}
			}
		});
	
		// Utility.openList receives the prepared builder plus a title resource, and animateButton
		// receives the tapped view.
		Utility.openList(this, builder, R.string.STR_COLOR_SCHEME);
	
		Utility.animateButton(view);
	}
	
	/**
	 * Saves the alarm-icon toggle, then calls AlarmList.showIcon so the change takes effect at
	 * once instead of on the next start.
	 */
	public void onAlarmIconOn(View view)
	{
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_ALARM_ICON)).isChecked();
		editor.putBoolean("alarm_icon", isChecked);
		editor.commit();
		
		
		AlarmList.showIcon(view.getContext());
		
	}

	
	/**
	 * Uses a positive button that does nothing except close the dialog. The negative button
	 * commits "dont_show_again_sc", which onResume checks before calling this.
	 */
	void showAlertMessage() {
		
		AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
		
		
		final Activity preference = this;
		listDlg.setTitle(getString(R.string.warning));
		listDlg.setMessage(getString(R.string.screen_saver_warning_text));
		listDlg.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		listDlg.setNegativeButton(getString(R.string.alarm_alart_dont_show_again), new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
				
				SharedPreferences sp = preference.getSharedPreferences("rensarix", MODE_PRIVATE);
				Editor editor = sp.edit();  
				editor.putBoolean("dont_show_again_sc", true);
				editor.commit();
			}
		});
		listDlg.create().show();
	}
	
	/**
	 * Each of the four onSet handlers sets SelectPart before starting ColorPicker, so onResume
	 * knows which button to repaint on return.
	 */
	public void onSetBackgroundColor(View view) {
		
		SelectPart = "background_color";
		
		Intent intent = new Intent(view.getContext(), ColorPicker.class);
		
		startActivity(intent);
		
		AnimationBtn(view);
	}


	public void onSetPositiveColor(View view) {
		
		SelectPart = "positive_color";
		
		Intent intent = new Intent(view.getContext(), ColorPicker.class);
		startActivity(intent);
		AnimationBtn(view);
	}


	public void onSetNegativeColor(View view) {
		
		SelectPart = "negative_color";
		
		Intent intent = new Intent(view.getContext(), ColorPicker.class);
		startActivity(intent);
		AnimationBtn(view);
	}


	public void onSetLabelColor(View view) {
		
		SelectPart = "label_color";
		
		Intent intent = new Intent(view.getContext(), ColorPicker.class);
		startActivity(intent);
		AnimationBtn(view);
	}
	
	/**
	 * Builds a two-button notice: the positive button passes the app's store page address to
	 * Utility.openWeb, and the negative one has an empty listener. Utility.openConfirm gets the
	 * builder with a title and the given message id.
	 */
	void openMessage(Context context,int text_id)
	{
		
		
		final Context fcontext = context;
		
		AlertDialog.Builder on_click = new AlertDialog.Builder(this);
		on_click.setPositiveButton(R.string.STR_NOYIFY_OPEN_GOOGLEPLAY, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Utility.openWeb(fcontext, "https://play.google.com/store/apps/details?id=com.rensarix");
			}
		});
		
		
		on_click.setNegativeButton(R.string.STR_NOYIFY_CLOSE, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		Utility.openConfirm(context, on_click, R.string.STR_NOTIFY, text_id);
	}
	
	
	/**
	 * Each toggle handler reads the checked state from the toggle found by its own id and commits
	 * it under one boolean key that onCreate reads back.
	 */
	public void onHourFormat(View view) { 

		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_HOUR_FORMAT)).isChecked();
		editor.putBoolean("hour_format", isChecked);
		editor.commit();
	}
	
	public void onBlinkColon(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_BLINK_COLON)).isChecked();
		editor.putBoolean("blink_colon", isChecked);
		editor.commit();
	}

	
	public void onDisplaySecond(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_DISPLAY_SECOND)).isChecked();
		editor.putBoolean("display_second", isChecked);
		editor.commit();
	}

	public void onDisplayLabels(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_DISPLAY_LABELS)).isChecked();
		editor.putBoolean("display_labels", isChecked);
		editor.commit();
	}

	
	public void onDisplayBatteryLevel(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_DISPLAY_BATTERY_LEVEL)).isChecked();
		editor.putBoolean("display_status", isChecked);
		editor.commit();
	}
	
	
	
	public void onDisplayBatteryCharging(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_DISPLAY_BATTERY_CHARGING)).isChecked();
		editor.putBoolean("display_charging", isChecked);
		editor.commit();
	}
	

	
	
	public void onBatteryCharge(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_STARTUP_BY_BATTERY_CHARGE)).isChecked();
		editor.putBoolean("startup_charging", isChecked);
		editor.commit();
	}
	
	public void onCloseCharge(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_CLOSE_BY_END_CHARGE)).isChecked();
		editor.putBoolean("close_charging", isChecked);
		editor.commit();
	}
	
	
	public void onDisplayAlarmOn(View view) {
		
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();  
		
		boolean isChecked = ((ToggleButton) findViewById(R.id.ID_DISPLAY_ALARM_ON)).isChecked();
		editor.putBoolean("display_alarm_on", isChecked);
		editor.commit();
	}
	
	public void onOpenMaker(View view) {
		
		Utility.openWeb(view.getContext(), "https://play.google.com/store/apps/details?id=meltero.bearsleftover");
		
		Utility.animateButton(view);
	}

	/**
	 * Updates only the label while the thumb moves; the value is saved in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		
		setBrightnessText(progress);
	}

	
	/**
	 * Maps positions 0 to 4 to fixed captions. Any other value, in practice 5, shows the localized
	 * automatic-brightness text.
	 */
	void setBrightnessText(int progress) {
		
		TextView tv = (TextView)findViewById(R.id.ID_TEXT_BRIGHTNESS);
		switch(progress) {
			
		case 0: tv.setText("Min");break;
		case 1: tv.setText("25%");break;
		case 2: tv.setText("50%");break;
		case 3: tv.setText("75%");break;
		case 4: tv.setText("Max");break;
		default: tv.setText(getString(R.string.STR_BRIGHTNESS_AUTO));break;
		}
	}
	
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		SharedPreferences sp = seekBar.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		Editor editor = sp.edit();
		
		
		boolean auto = false;
		int progressChanged = 0;
		
		// Position 5 is saved as brightness_auto true with brightness 1. onCreate ignores that
		// stored 1 while auto is true. Positions 0 to 4 are saved as themselves with auto false.
		if(seekBar.getProgress() == 5) {
			
			auto = true;
			progressChanged = 1;
		} else {
			
			progressChanged = seekBar.getProgress();
		}
		
		editor.putBoolean("brightness_auto", auto);
		editor.putInt("brightness", progressChanged);
		
		editor.commit();
		
		
		Log.d("Brightness", "" + progressChanged);
	}

	
	void AnimationBtn(View view) {
		
		// Scales the view around its centre between 90% and full size.
		ScaleAnimation an = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
				view.getWidth()/2, view.getHeight()/2);
		an.setDuration(500);
		// A half-cycle CycleInterpolator follows sin(πt), rising from 0 to 1 and back to 0. Over
		// the 500 ms the view goes from 0.9 to 1.0 at 250 ms and back to 0.9, then snaps to normal
		// size when the animation ends.
		an.setInterpolator(new CycleInterpolator(0.5f));
		view.startAnimation(an);
	}
	
	@Override
	public void onPause() {

		// The ads are paused before the activity pauses, and resumed in onResume.
		if( adView != null ) adView.pause();
		if( adView3 != null ) adView3.pause();

		super.onPause();
	}
	

	@Override
	public void onDestroy() {
		// The ad views are released before the activity is torn down.
		if( adView != null ) adView.destroy();
		if( adView3 != null ) adView3.destroy();
		super.onDestroy();
	}
}
