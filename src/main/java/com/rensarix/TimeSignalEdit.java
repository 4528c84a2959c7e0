/*
 * Lets the user choose how the time signal is given (type 0, which clears bit 0 of the signal
 * flags; a sound as type 1; or speech as type 2), pick the signal sound, and switch speech on or
 * off for each toggle, keeping all of it in the private "rensarix" preferences. onCreate restores
 * the saved values into fields and views, then setText labels the buttons from string-resource
 * arrays indexed by those fields. Choosing a type saves it at once and, for speech, creates the
 * Tts wrapper, whose engine calls back onInit. A failed start sets tts_error, so restoreData
 * clears the speech bit and resets the type. onPause stops any preview and saves the toggle
 * states, and onDestroy releases the ad view and the engine.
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
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import meltero.library.AudioPlayer;

/**
 * Settings screen for the time signal: chooses sound, speech or none, the signal sound and
 * per-hour speak toggles, and saves them to the shared "rensarix" preferences.
 */
public class TimeSignalEdit extends Activity implements TextToSpeech.OnInitListener {
    /**
     * Index of the chosen signal type in SOUND_TYPE: 0 hides the sound and speech panels, 1 shows
     * the sound picker, 2 shows speech settings, and both non-zero values show the per-hour
     * toggles.
     */
    int SelectTimeSignalType;
    /**
     * Index into SOUND_ITEM for the button label and into IdList.SOUND_SRC_ID for previews, so it
     * must be a valid index into both arrays.
     */
    int SelectSound_TimeSignal;
    /**
     * Bit flags saved under "time_signal"; this screen only sets or clears bit 0, setting it
     * whenever a non-zero type is chosen, and writes the other bits back unchanged.
     */
    int SelectSignalType;
    AudioPlayer play;
    AdView adView;
    Tts tts;
    /**
     * Set when speech start fails in onInit; restoreData consumes it and resets it to false.
     */
    boolean tts_error=false;
    /**
     * Picks the speech locale from the LANGUAGE string resource: an exact match with "JAPANESE"
     * gives Japanese, and any other value gives English.
     */
    private Locale getLocale(){
        if (getString(R.string.LANGUAGE).compareTo("JAPANESE") == 0)
            return Locale.JAPANESE;
        else
            return Locale.ENGLISH;
    }
    /**
     * Called by the engine once it finishes starting; the status goes to Tts.init, which returns a
     * setLanguage result on success or a negative error code, and any result other than 0 leads to
     * the error dialogs below.
     */
    @Override public void onInit(int status) {
        try {
            int result;
            Locale locale = getLocale();
            result = tts.init(status, locale);
            if (result != 0) {
                switch (result) {
                    // No usable language: the dialog offers to open the speech engine's store
                    // page, where Yes opens it through Utility.openWeb and No just closes.
                    case Tts.LOCALE_ERROR: {
                        final Context context = getBaseContext();
                        AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(this);
                        cnfmdlg.setPositiveButton(getString(R.string.STR_YES), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                Utility.openWeb( context,
                                                 "https://play.google.com/store/apps/details?id=com.google.android.tts"
                                               );
                            }
                        });
                        cnfmdlg.setNegativeButton(getString(R.string.STR_NO), null);
                        Utility.openConfirm(this, cnfmdlg, R.string.STR_TTS_ERROR, R.string.STR_TTS_LOCALE_ERROR);
                        break;
                    }
                    case Tts.INIT_ERROR:
                        Utility.showMessage(this, R.string.STR_TTS_ERROR, R.string.STR_TTS_INIT_ERROR);
                        break;
                    // Any other non-zero code, for example a non-zero setLanguage return value, is
                    // shown appended to the error title text.
                    default:
                        Utility.showMessage(this, getString(R.string.STR_TTS_ERROR),
                            getString(R.string.STR_TTS_ERROR) + result
                        );
                        break;
                }
                // Set for every non-zero result so that the block below rolls the type back.
                tts_error = true;
            }
        }catch(Exception e){
            tts_error=true;
            Utility.showMessage(this, R.string.STR_TTS_ERROR, R.string.STR_TTS_INIT_ERROR);
        }
        // Reloading after a failure lets restoreData drop the speech choice from preferences and
        // setText relabel the type button; on success the screen is left as it is.
        if(tts_error){
            restoreData();
            setText();
        }
    }
    /**
     * Creates a banner ad view, adds it to the LinearLayout with layout_id and starts loading; the
     * returned view has to be paused, resumed and destroyed along with the activity, as onPause,
     * onResume and onDestroy do.
     */
    private AdView startAdMob(Context context,String admob_id,int layout_id){
        AdView av = new AdView(context);
        av.setAdUnitId(admob_id);
        AdSize size = AdSize.BANNER;
        LinearLayout layout_ad = (LinearLayout) findViewById(layout_id);
        layout_ad.addView(av);
        av.setAdSize(size);
        final AdRequest request = new AdRequest.Builder().build();
        av.loadAd(request);
        return av;
    }
    @Override public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_sound);
        // Ads appear only under this one package name; otherwise the ad slot is hidden and adView
        // stays null, which the lifecycle methods check before using it.
        if(getPackageName().compareTo("com.bakedspiderfree") == 0){
            adView = startAdMob(this,"ca-app-pub-0000000000000000/0000000000",R.id.ID_ADMOB_TIME_SIGNAL_TOP);
        }else{
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.ID_ADMOB_TIME_SIGNAL_TOP);
            layout_ad.setVisibility(View.GONE);
        }
        // The player must exist before any preview, and restoreData must run before setText
        // because setText indexes the string arrays with the restored fields.
        play = new AudioPlayer();
        restoreData();
        setText();
    }
    @Override protected void onResume() {
        super.onResume();
        if(adView != null)adView.resume();
    }
    @Override public void onDestroy() {
        if(adView != null)adView.destroy();
        super.onDestroy();
        if (tts != null) {
            tts.destroy();
        }
    }
    @Override protected void onPause() {
        if(adView != null)adView.pause();
        super.onPause();
        // Stops a running preview and saves only the speak toggles, since the type and the sound
        // are already saved when they are chosen in their dialogs.
        StopSound();
        storeData();
    }    
    void PlaySound(int id) {
        // Plays on the notification stream, so the preview volume follows the device's
        // notification volume.
        play.Create(this, id, AudioManager.STREAM_NOTIFICATION);
        play.Playback(false);    
    }
    void StopSound() {
        play.Stop();
    }
    /**
     * Reads type, sound and flags with 0 as the default, then shows or hides the three panels to
     * match the type and sets each speak toggle, which is on when it was never saved.
     */
    void restoreData(){
        final SharedPreferences sp = getSharedPreferences("rensarix", MODE_PRIVATE);
        SelectSignalType= sp.getInt("time_signal", 0);
        SelectTimeSignalType = sp.getInt("time_signal_type", 0);
        SelectSound_TimeSignal = sp.getInt("Sound_TimeSignal",0);
        // Only runs after a failed speech start. If bit 0 of the signal flags is set, it is
        // cleared, the type is forced back to 0, both are saved, and the error flag is consumed.
        if( tts_error == true) {
            if ( (SelectSignalType & 0x01) != 0){
                SelectTimeSignalType = 0;
                SelectSignalType &= ~0x01;
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("time_signal", SelectSignalType);
                edit.putInt("time_signal_type", SelectTimeSignalType);
                edit.commit();
            }
            tts_error=false;
        }
        // For example, type 2 shows the speech settings and the hour toggles and hides the sound
        // picker.
        showSoundSelector(SelectTimeSignalType == 1);
        showTtsSetting(SelectTimeSignalType == 2);
        showSoundHour(SelectTimeSignalType != 0);
        // Toggle i is stored under "speak_enable_"+i, so the order of IdList.SPEAK_ENABLE_TB_ID
        // fixes which key each toggle uses; storeData relies on the same order.
        for(int i=0;i<IdList.SPEAK_ENABLE_TB_ID.length;i++){
            final ToggleButton tb = (ToggleButton)findViewById(IdList.SPEAK_ENABLE_TB_ID[i]);
            tb.setChecked(sp.getBoolean("speak_enable_"+i, true));
        }
    }
    /**
     * Writes each toggle's checked state under the same index-based keys that restoreData reads;
     * commit writes synchronously, so the values are stored before onPause returns.
     */
    void storeData(){
        final SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix", MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        for(int id=0;id<IdList.SPEAK_ENABLE_TB_ID.length;id++){
            final ToggleButton tb = (ToggleButton)findViewById(IdList.SPEAK_ENABLE_TB_ID[id]);
            final boolean enable = tb.isChecked();
            edit.putBoolean("speak_enable_"+id, enable);
        }
        edit.commit();
    }    
    /**
     * Labels filled by setText; openSelectSoundOrSpeak and openSoundSelect need them filled, which
     * onCreate does before any click can arrive.
     */
    String[] SOUND_TYPE,SOUND_ITEM;
    private void setText() {
        SOUND_TYPE= setStringArray(IdList.SOUND_TYPE_STR_ID);
        SOUND_ITEM= setStringArray(IdList.SOUND_ITEM_STR_ID);
        // The saved type is shown only while bit 0 of the flags is set; with the bit clear the
        // label falls back to entry 0, so flags 0 with type 2 still shows entry 0.
        if((SelectSignalType & 0x01) == 1){
            setButtonText(R.id.ID_SELECT_SOUND_TYPE, SOUND_TYPE[SelectTimeSignalType]);
        }else{
            setButtonText(R.id.ID_SELECT_SOUND_TYPE, SOUND_TYPE[0]);
        }
        setButtonText(R.id.ID_OPEN_SOUND_LIST, SOUND_ITEM[SelectSound_TimeSignal]);
    }
    void setButtonText(int id, String text){
        final Button btn = (Button)findViewById(id);
        btn.setText(text);
    }
    /**
     * Resolves each string resource id in order, so index i of the result matches id_array[i].
     */
    String [] setStringArray(int [] id_array){
        final String[] str_array = new String[id_array.length];
        for(int id=0;id<id_array.length;id++){
            str_array[id] = getString(id_array[id]);
        }
        return str_array;
    }
    public void onSelectSoundType(View view){
        openSelectSoundOrSpeak();
        Utility.animateButton(view);
    }
    public void onOpenSoundList(View view){
        // Under that same package name the sound list is replaced by a notice dialog; every other
        // package name opens the picker.
        if(getPackageName().compareTo("com.bakedspiderfree") == 0){
            OpenMessage(view.getContext(), R.string.STR_SOUND_INFO);
        }else{
            openSoundSelect();
        }
        Utility.animateButton(view);
    }
    /**
     * Shows a cancelable notice titled STR_NOTIFY whose positive button opens the app's store page
     * and whose negative button only closes it.
     */
    void OpenMessage(Context context,int text){
        final Context fcontext = context;
        final AlertDialog.Builder on_click = new AlertDialog.Builder(this);
        on_click.setPositiveButton(R.string.STR_NOYIFY_OPEN_GOOGLEPLAY, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utility.openWeb(fcontext, "https://play.google.com/store/apps/details?id=com.rensarix");
            }
        });
        on_click.setNegativeButton(R.string.STR_NOYIFY_CLOSE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        Utility.openConfirm( context,on_click, R.string.STR_NOTIFY, text);

    }

    /**
     * When the package name differs from the one compared here, the tap is undone by forcing the
     * toggle back on and a notice is shown, so in that case the toggles cannot be switched off.
     */
    public void onEnableSpeak(View view){
        if(getPackageName().compareTo("com.rensarix") != 0){
            ToggleButton  tb = (ToggleButton)findViewById(view.getId());
            tb.setChecked(true);
            OpenMessage(view.getContext(), R.string.STR_NOYIFY_TIMESIGNAL);
        }
    }
    /**
     * Lists the SOUND_TYPE entries; the tapped index becomes the type and sets bit 0 when it is
     * non-zero, so tapping 2 sets bit 0 and type 2.
     */
    void openSelectSoundOrSpeak(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);                  
        builder.setTitle(getString(R.string.STR_SOUND_TYPE));
        builder.setCancelable(true);
        builder.setItems(SOUND_TYPE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {                    
                if(which==0)
                  SelectSignalType &= ~0x01;
                else    
                  SelectSignalType |= 0x01;
                SelectTimeSignalType = which;
                // Saved right away because onPause stores only the toggles.
                final SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix", MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                edit.putInt("time_signal", SelectSignalType);
                edit.putInt("time_signal_type", SelectTimeSignalType);
                edit.commit();
                setButtonText(R.id.ID_SELECT_SOUND_TYPE,    SOUND_TYPE[which]);
                showSoundSelector(which==1);
                showTtsSetting(which==2);
                showSoundHour(which != 0);
                // Speech needs the engine, and creating it here starts initialization; onInit
                // rolls the choice back if that fails.
                if( which==2 ){
                    initTTS();
                }
            }
        });
        builder.show();
    }
    void showSoundSelector(boolean show){
        final LinearLayout ll = (LinearLayout)findViewById(R.id.LL_SOUND_SELECT_TIME_SIGNAL);
        if(show)ll.setVisibility(View.VISIBLE);
        else    ll.setVisibility(View.GONE);
    }
    void showTtsSetting(boolean show){
        final LinearLayout ll2 = (LinearLayout)findViewById(R.id.LL_TTS_SETTING);
        if(show)ll2.setVisibility(View.VISIBLE);
        else    ll2.setVisibility(View.GONE);
    }
    void showSoundHour(boolean show){
        final LinearLayout ll = (LinearLayout)findViewById(R.id.LL_READ_HOUR);
        if(show)ll.setVisibility(View.VISIBLE);
        else    ll.setVisibility(View.GONE);
    }
    void openSoundSelect() {
        // Single-choice dialog with the current sound preselected.
        final AlertDialog.Builder cnfmdlg = new AlertDialog.Builder(this);
        cnfmdlg.setCancelable(true);
        cnfmdlg.setTitle(getString(R.string.STR_TIME_SIGNAL_SOUND));
        // Each tap saves the choice at once and previews it, so the choice is kept even if the
        // dialog is dismissed without OK; OK and a dismissal both stop the preview and show it.
        cnfmdlg.setSingleChoiceItems(SOUND_ITEM, SelectSound_TimeSignal, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {                    
                final SharedPreferences sp = getBaseContext().getSharedPreferences("rensarix", MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                
                SelectSound_TimeSignal = whichButton;
                edit.putInt("Sound_TimeSignal", whichButton);
                edit.commit();
                // SOUND_SRC_ID is read with the same index as SOUND_ITEM, so the two arrays must
                // list the sounds in the same order.
                PlaySound(IdList.SOUND_SRC_ID[whichButton]);
            }
        });
        cnfmdlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                StopSound();
                setButtonText(R.id.ID_OPEN_SOUND_LIST, SOUND_ITEM[SelectSound_TimeSignal]);
            }
        });
        cnfmdlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                StopSound();
                setButtonText(R.id.ID_OPEN_SOUND_LIST, SOUND_ITEM[SelectSound_TimeSignal]);
            }
        });
        cnfmdlg.show(); 
    }
    public void onOpenTtsSetting(View view){
        openTtsSetting();
        Utility.animateButton(view);
    }
    /**
     * Opens the system speech settings by their action string; if starting the activity throws,
     * the exception is caught and nothing else happens.
     */
    void openTtsSetting(){
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        try{
            startActivity(intent);
        }catch(Exception e){
        }
    }
    public void onOpenTtsDownload(View view){
        Utility.openWeb(view.getContext(), "https://play.google.com/store/apps/details?id=com.google.android.tts");
        Utility.animateButton(view);
    }
    /**
     * The first tap only creates the engine, and speaking happens on a later tap once tts exists;
     * the test phrase is chosen by comparing the locale that Tts.init stored.
     */
    public void onTest(View view){
        if(tts == null){
            initTTS();
        }else{
            String s = (tts.getLocale() == Locale.JAPANESE)?getString(R.string.STR_TEST_HOURJ) : getString(R.string.STR_TEST_HOUR);
            tts.speak(s);
            Utility.animateButton(view);
        }
    }    
    /**
     * Creates the engine at most once per activity, and onInit receives its start status.
     */
    private void initTTS(){
        if(tts==null){
            tts = new Tts( this, this );
        }
    }
}
