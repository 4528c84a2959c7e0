/*
 * Wraps a TextToSpeech engine: the constructor starts it with the caller's listener, and the
 * caller must pass the status it receives to init. init sets the requested locale, falls back to
 * English, or returns a negative error code. speak then replaces any current utterance, using the
 * call form that matches the platform level. The chosen locale is held in a static field, so all
 * instances share it.
 */
package com.rensarix;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class Tts {
	
	private TextToSpeech tts;
	static Locale locale;
	static final int INIT_ERROR    = -1;
	static final int LOCALE_ERROR  = -2;
	static final int UNKNOWN_ERROR = -3;
	
	Tts( Context context , TextToSpeech.OnInitListener listener ){
		tts = new TextToSpeech(context, listener);
	}
	
	/**
	 * Returns the setLanguage result when a language is set; otherwise it returns INIT_ERROR for a
	 * failed start, or LOCALE_ERROR when neither loc nor English is available.
	 */
	public int init(int status, Locale loc ){
		int result;
		if (status == TextToSpeech.SUCCESS) {
 		   if (tts.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE) {
 			   locale = loc;
 			   result = tts.setLanguage(loc);
 			}else if(tts.isLanguageAvailable(Locale.ENGLISH) >= TextToSpeech.LANG_AVAILABLE){
  			   locale = Locale.ENGLISH;
  			   result = tts.setLanguage(Locale.ENGLISH);
 			}else {
  			   Log.d("","Error SetLocale");
				result = LOCALE_ERROR;
 			}
		}
		else {
			Log.d("","Error Init");
			result = INIT_ERROR;
		}
		return result;
	}
    public Locale getLocale() { return locale; }
    public void destroy() {
    	if(tts != null){
    		tts.shutdown();
    	}
	}
    public void setSpeechRate(float f) {
    	if(tts != null){
    		tts.setSpeechRate(f);
    	}	
    }
    public void setSpeechPitch(float f) {
    	if(tts != null){
    		tts.setPitch(f);
    	}	
    }
    /**
     * Empty strings are ignored; otherwise a running utterance is stopped, and QUEUE_FLUSH drops
     * anything still queued before speaking under the fixed utterance id "1".
     */
    public void speak(String s) {
		if (s.length() > 0) {
			int ret;
			String utteranceId = "1";
			if (tts.isSpeaking()) {
				tts.stop();
			}
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    	ret = tts.speak(s, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
		    } else {
		    	HashMap <String, String> params = new HashMap<String, String>();
		    	params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
		    	ret = tts.speak(s, TextToSpeech.QUEUE_FLUSH, params);
		    }
		    Log.d("TTS", "speak result:" + ret);
		}
	}
	
}
