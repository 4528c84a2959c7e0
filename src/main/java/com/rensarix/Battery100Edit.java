/*
 * Lets the user choose how the battery-100 signal is given: by a sound picked from a list, or by
 * speech. The choices are kept in the "rensarix" SharedPreferences under "time_signal",
 * "battery_100_type" and "Sound_Battery100". onCreate reads them with restoreData and then labels
 * the buttons with setText. Picking speech, or pressing Test, creates the Tts engine. Its onInit
 * callback reports any failure and then runs restoreData and setText again, which switches speech
 * off. The sound list plays a preview through AudioPlayer, and onPause stops it; the optional
 * banner follows the activity's resume, pause and destroy.
 */
package com.rensarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import meltero.library.AudioPlayer;

public class Battery100Edit extends Activity implements TextToSpeech.OnInitListener{
	/**
	 * Bit field stored under "time_signal"; only bit 0x02 (speech on) is set or cleared here, and
	 * the other bits are written back unchanged.
	 */
	int SelectSignalType;
	/**
	 * Index into SOUND_TYPE: 1 shows the sound-list row, 2 shows the speech-settings row and
	 * starts the engine, 0 hides both.
	 */
	int SelectBattery100Type;
	/**
	 * Index into both SOUND_ITEM and IdList.SOUND_SRC_ID; it is 4 when nothing is stored, so both
	 * arrays need at least five entries.
	 */
	int SelectSound_Battery100;

	// array string
	String SOUND_TYPE[];
	String SOUND_ITEM[];

	AudioPlayer play;

	/**
	 * Stays null until initTTS runs, from choosing speech or pressing Test.
	 */
	Tts tts;
	/**
	 * Set by onInit on any failure; restoreData reads it once and resets it to false.
	 */
	boolean tts_error = false;
	private Locale getLocale(){
		Locale loc;
		// The language comes from a string resource, so it follows the active resource set; any
		// value other than "JAPANESE" gives English.
		if(getString(R.string.LANGUAGE).compareTo("JAPANESE")==0)
			loc = Locale.JAPANESE;
		else
			loc = Locale.ENGLISH;
		return loc;
	}
	@Override
	public void onInit(int status) {
		try{
			Locale loc = getLocale();
			// The result of tts.init is compared with the TextToSpeech constants; anything other
			// than SUCCESS marks the engine as failed.
			int rc = tts.init(status, loc);
			if(rc!=TextToSpeech.SUCCESS){
				switch(rc){
				// Language not supported
				case TextToSpeech.LANG_NOT_SUPPORTED:
					// Kept in a final local so the anonymous listener can open the store page with
					// it.
					final Context context = this.getBaseContext();
					AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(this);
					cnfmdlg.setPositiveButton(getString(R.string.STR_YES),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Utility.openWeb(context,"https://play.google.com/store/apps/details?id=com.google.android.tts");
						}
					});
					cnfmdlg.setNegativeButton(getString(R.string.STR_NO),null);
					Utility.openConfirm(this, cnfmdlg, R.string.STR_TTS_ERROR,R.string.STR_TTS_LOCALE_ERROR);
				break;
					
				// Initialization failed.
				case TextToSpeech.ERROR:
					Utility.showMessage(this, R.string.STR_TTS_ERROR,R.string.STR_TTS_INIT_ERROR);
					break;
				default:
					// An unknown code is shown by appending the raw number to the error title.
					Utility.showMessage(this,getString(R.string.STR_TTS_ERROR),getString(R.string.STR_TTS_ERROR)+rc);
					break;
				}
				tts_error = true;
			}
		}catch(Exception e){
			tts_error = true;
			Utility.showMessage(this,R.string.STR_TTS_ERROR,R.string.STR_TTS_INIT_ERROR);
		}
		// After a failure, restoreData clears the speech bit and resets the type to 0, and setText
		// then relabels the type button.
		if(tts_error){
			restoreData();
			setText();
		}
	}

		// for AdMob
		AdView adView;
	// Start AdMOb ADVIEW
	private AdView startAdMob(Context context,String admob_id,int layout_id){
		// Create the adView
		AdView av = new AdView(context);
		av.setAdUnitId(admob_id);
		AdSize size = AdSize.BANNER;
		// layout_id must name a LinearLayout in the current content view, so this only works after
		// setContentView.
		LinearLayout layout_ad = (LinearLayout)findViewById(layout_id);
		layout_ad.addView(av);
		av.setAdSize(size);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		av.loadAd(adRequest);
		return av;
	}

	// Create
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.battery_100);


		// Only one package name gets a banner; otherwise the slot is hidden, adView stays null,
		// and the lifecycle methods skip it.
		if(getPackageName().compareTo("com.bakedspiderfree")==0){
			adView = startAdMob(this,"ca-app-pub-0000000000000000/0000000000",R.id.ID_ADMOB_BATTERY_100_TOP);
		}else{
			LinearLayout layout_ad_top = (LinearLayout)findViewById(R.id.ID_ADMOB_BATTERY_100_TOP);
			layout_ad_top.setVisibility(View.GONE);
		}

		play = new AudioPlayer();
		// restoreData must come before setText, because setText indexes the string arrays with the
		// restored values.
		restoreData();
		setText();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// resume banner.
		if(adView!=null)
			adView.resume();
	}
	@Override
	public void onDestroy(){
		// destroy banner.
		if(adView!=null)
			adView.destroy();
		
		super.onDestroy();
		// Null when speech was never chosen and Test was never pressed.
		if(tts!=null)
			tts.destroy();
	}
	@Override
	protected void onPause(){
		if(adView!=null)
			adView.pause();
		
		super.onPause();
		// Stops a preview started from the sound list so it does not keep playing after the screen
		// leaves.
		StopSound();
	}

	//////////////////////
	// Sound play
	/////////////////////
	void PlaySound(int id){
		// Each preview calls Create again on the same player, on the notification stream.
		play.Create(this, id, AudioManager.STREAM_NOTIFICATION);
		play.Playback(false);
	}
	//////////////////////
	// Stop sound
	/////////////////////
	void StopSound(){
		play.Stop();
	}
	
	//////////////////////
	// Show / Hide Setting
	/////////////////////
	void showSetting(boolean show){
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.LL_TTS_SETTING);
		if(show){
			ll2.setVisibility(View.VISIBLE);
		}else{
			ll2.setVisibility(View.GONE);
		}
	}
	//////////////////////
	// Read data from Preferences
	/////////////////////
	void restoreData(){
		SharedPreferences sp = getSharedPreferences("rensarix",Context.MODE_PRIVATE);
		SelectSignalType = sp.getInt("time_signal", 0);
		SelectBattery100Type= sp.getInt("battery_100_type", 0);
		SelectSound_Battery100= sp.getInt("Sound_Battery100",4);
		// After a failed engine start, speech is switched off: the type drops to 0 and bit 0x02 is
		// cleared. Both are written back here.
		if(tts_error){
			if((SelectSignalType & 2)!=0){
				SelectBattery100Type = 0;
				SelectSignalType &= ~2;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("time_signal",SelectSignalType);
				edit.putInt("battery_100_type",SelectBattery100Type);
				edit.commit();
			}
			tts_error = false;
		}
		// Visibility follows the stored type: 1 shows only the sound list, 2 shows only the speech
		// settings, and 0 hides both.
		showSoundSelector(SelectBattery100Type==1);
		showSetting(SelectBattery100Type==2);
	}
	//////////////////////////////
	////////// Text ////////////
	//////////////////////////////
	void setText(){
		// setup ListSelect Text.
		SOUND_TYPE = setStringArray(IdList.SOUND_TYPE_STR_ID);
		SOUND_ITEM = setStringArray(IdList.SOUND_ITEM_STR_ID);

		// When the speech bit is clear, the first entry is shown whatever the type is; for
		// example, "time_signal" 0 with type 2 shows SOUND_TYPE[0].
		if((SelectSignalType&0x02)==0x02){
			setButtonText(R.id.ID_SELECT_SOUND_TYPE,SOUND_TYPE[SelectBattery100Type]);
		}else{
			setButtonText(R.id.ID_SELECT_SOUND_TYPE,SOUND_TYPE[0]);
		}
		setButtonText(R.id.ID_OPEN_SOUND_LIST,SOUND_ITEM[SelectSound_Battery100]);
	}
	//////////////////////
	// Set text for button.
	/////////////////////
	void setButtonText(int id,String text){
		Button btn;
		btn = (Button)findViewById(id);
		btn.setText(text);
	}
	//////////////////////
	// set string array.
	/////////////////////
	String[] setStringArray(int id_array[]){
		int id;
		// One string per resource id, in the same order, so indexes match the id table.
		String str_array[] = new String[id_array.length];
		for(id=0;id<id_array.length;id++){
			str_array[id] = getString(id_array[id]);
		}
		return str_array;
	}
	//////////////////////
	// Select Sound Type or Text. for button event.
	/////////////////////
	public void onSelectSoundType(View view){
		openSelectSoundOrSpeak();
		Utility.animateButton(view);
	}

	//////////////////////
	// Open Sound selector for button event.
	/////////////////////
	public void onOpenSoundList(View view){
		// For one package name, an info dialog replaces the sound list.
		if(getPackageName().compareTo("com.bakedspiderfree")==0){

			OpenMessage(view.getContext(),R.string.STR_SOUND_INFO);
		}else{
			openSoundSelect();
		}
		Utility.animateButton(view);
	}

	//////////////////////
	// Open Message dialog.
	/////////////////////
	void OpenMessage(Context context,int text){
		final Context fcontext = context;
		AlertDialog.Builder on_click = new AlertDialog.Builder(this);
		on_click.setPositiveButton(R.string.STR_NOYIFY_OPEN_GOOGLEPLAY,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					// The positive button opens the store page through Utility.openWeb; the
					// negative button only closes the dialog.
					Utility.openWeb(fcontext,"https://play.google.com/store/apps/details?id=com.rensarix");
				}
			});
		on_click.setNegativeButton(R.string.STR_NOYIFY_CLOSE,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
			}
		});
		Utility.openConfirm(context,on_click,R.string.STR_NOTIFY,text);
	}

	public void onEnableSpeak(View view){
	}

	//////////////////////
	// Select Sound Type or Text.
	// /////////////////////
	void openSelectSoundOrSpeak(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.STR_SOUND_TYPE));
		builder.setCancelable(true);
		builder.setItems(SOUND_TYPE, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Entry 0 clears bit 0x02, and entries 1 and 2 set it; both keys are saved
				// together so they stay consistent.
				if(which==0){
					// Sound
					SelectSignalType &= ~2;
				}else{
					// Speak
					SelectSignalType |= 2;
				}
				SelectBattery100Type = which;

				// Save preferences.
				SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("time_signal",SelectSignalType);
				edit.putInt("battery_100_type",SelectBattery100Type);
				edit.commit();

				setButtonText(R.id.ID_SELECT_SOUND_TYPE,SOUND_TYPE[which]);

				showSoundSelector(which==1);
				showSetting(which==2);

				// Init Text to Speech.
				if(which==2){
					// initTTS creates the engine only once, so a later choice of speech reuses it
					// and onInit does not run again.
					initTTS();
				}
			}
		});
		builder.show();
	}

	//////////////////////
	// Show / Hide sound selector.
	/////////////////////
	void showSoundSelector(boolean show){
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.LL_SOUND_SELECT_BATT100);
		if(show){
			ll1.setVisibility(View.VISIBLE);
		}else{
			ll1.setVisibility(View.GONE);
		}
	}

	//////////////////////
	// Open Sound selector.
	/////////////////////
	void openSoundSelect(){
		AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(this);
		cnfmdlg.setCancelable(true);
		cnfmdlg.setTitle(getString(R.string.STR_TIME_SIGNAL_SOUND));
		// Each tap saves the choice and plays a preview at once. OK and cancelling both stop
		// playback and update the label, so cancelling still keeps the last tapped sound.
		cnfmdlg.setSingleChoiceItems(SOUND_ITEM, SelectSound_Battery100, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton){
		    	// Save preferences.
				SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
		    	SelectSound_Battery100 = whichButton;
				edit.putInt("Sound_Battery100",whichButton);
				edit.commit();
				// SOUND_SRC_ID runs parallel to SOUND_ITEM, so the tapped index picks the matching
				// sound resource.
				PlaySound(IdList.SOUND_SRC_ID[whichButton]);
		    }
		});
		cnfmdlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton){
		    	// Stop sound
		    	StopSound();
				setButtonText(R.id.ID_OPEN_SOUND_LIST,SOUND_ITEM[SelectSound_Battery100]);
		    }
		});
		cnfmdlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    public void onCancel(DialogInterface dialog){
		    	StopSound();
				setButtonText(R.id.ID_OPEN_SOUND_LIST,SOUND_ITEM[SelectSound_Battery100]);
		    }
		});
		cnfmdlg.show();
	}

	//////////////////////
	// start TTS Setting activity for button event.
	/////////////////////
	public void onOpenTtsSetting(View view){
		openTtsSetting();
		Utility.animateButton(view);
	}

	//////////////////////
	// start TTS Setting activity.
	/////////////////////
	void openTtsSetting(){
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // If no activity handles the settings action, the exception is swallowed and the button
        // does nothing.
        try{
        	startActivity(intent);
        }catch(Exception e){}
	}
	
	//////////////////////
	// Open Google Play Store to download TTS for button event.
	/////////////////////
	public void onOpenTtsDownload(View view){
		Utility.openWeb(view.getContext(),"https://play.google.com/store/apps/details?id=com.google.android.tts");
		Utility.animateButton(view);
	}
	// On Test for button event.
	public void onTest(View view){
		// The first press only creates the engine; speech is heard on a later press, once the
		// engine exists.
		if(tts==null){
			// init tts on test push.
			initTTS();
		}else{
			// for test.
			if(tts.getLocale()==Locale.JAPANESE){
				String s = getString(R.string.STR_SPEAK_TEXT_BATTERY_100J);
				tts.speak(s);
			}else{
				String s = getString(R.string.STR_SPEAK_TEXT_BATTERY_100);
				tts.speak(s);
			}
			Utility.animateButton(view);
		}
	}

	private void initTTS(){
		if(tts==null){
			tts = new Tts(this,this);
		}
	}
}
