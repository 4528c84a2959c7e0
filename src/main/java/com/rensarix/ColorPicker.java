/*
 * Lets the user edit one color through a ColorPickerView, three number fields and three 0 to 255
 * seek bars, then saves it to the "rensarix" preferences. onCreate loads the stored color into
 * every control. After that, SetColor holds the working color, and each listener rewrites it,
 * recolors set_btn and updates the other controls. Picker drags refill the fields, field edits
 * move the seek bars, and each seek bar rewrites its own field. onSetColor stores SetColor under
 * the key onCreate read and closes the activity.
 */
package com.rensarix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Edits one color and stores it under the key built from Preference.GetSelectPart() and the
 * "color_scheme" index, in the "rensarix" preferences.
 */
public class ColorPicker extends Activity implements TextWatcher, SeekBar.OnSeekBarChangeListener {
	/**
	 * Working color, changed by every listener and saved unchanged by onSetColor.
	 */
	int SetColor;
	Button set_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.color_picker);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		set_btn = (Button) findViewById(R.id.ID_COLOR_SET_BTN);
		
		SharedPreferences sp = this.getSharedPreferences("rensarix", MODE_PRIVATE);
		int item = sp.getInt("color_scheme", 0);
		String str = Preference.GetSelectPart();
		// The key is the selected part string plus the scheme index minus 10, so color_scheme 12
		// gives suffix 2; with nothing stored, the editor starts from black.
		int color = sp.getInt(str + (item - 10), Color.BLACK);
		
		SetColor = color;
		SetColorEditText(color);
		set_btn.setBackgroundColor(color);
		// XOR flips the RGB bits and keeps alpha, so the label contrasts with the background:
		// 0xFF000000 gets 0xFFFFFFFF text.
		set_btn.setTextColor(0xFFFFFF ^ color);
		
		ColorPickerView cpv = (ColorPickerView) findViewById(R.id.ID_COLOR_PICKER);
		cpv.setSelectColor(color);

		cpv.setListener(new ColorPickerView.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				SetColor = color;
				set_btn.setBackgroundColor(color);
				set_btn.setTextColor(0xFFFFFF ^ color);
				SetColorEditText(color);
			}

		});
		
		EditText edittext_r = (EditText) findViewById(R.id.ID_R);
		edittext_r.addTextChangedListener(this);
		EditText edittext_g = (EditText) findViewById(R.id.ID_G);
		edittext_g.addTextChangedListener(this);
		EditText edittext_b = (EditText) findViewById(R.id.ID_B);
		edittext_b.addTextChangedListener(this);
		
		// Channels run 0 to 255, matching the max given to each seek bar.
		int red = (color & 0xFF0000) >> 16;
		int green = (color & 0x00FF00) >> 8;
		int blue = (color & 0x0000FF);
		initSeekBar(R.id.ID_COLOR_RED, 255, red);
		initSeekBar(R.id.ID_COLOR_GREEN, 255, green);
		initSeekBar(R.id.ID_COLOR_BLUE, 255, blue);
		
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Each setText fires afterTextChanged, so refilling the fields also recolors the button and
	 * moves the seek bars.
	 */
	void SetColorEditText(int color) {
		TextView tv = (TextView) findViewById(R.id.ID_R);
		tv.setText("" + ((color & 0xFF0000) >> 16));
		tv = (TextView) findViewById(R.id.ID_G);
		tv.setText("" + ((color & 0xFF00) >> 8));
		tv = (TextView) findViewById(R.id.ID_B);
		tv.setText("" + (color & 0x0000FF));
	}
	
	/**
	 * Builds the same key as onCreate; commit writes synchronously, so the value is stored before
	 * finish runs.
	 */
	public void onSetColor(View view) {
		SharedPreferences sp = view.getContext().getSharedPreferences("rensarix", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int item = sp.getInt("color_scheme", 0);
		
		edit.putInt(Preference.GetSelectPart() + (item - 10), SetColor);
		edit.commit();
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The Editable is ignored: each edit re-reads all three fields, takes an empty field as 0
		// and caps values over 255, rebuilding the whole color.
		EditText et = (EditText) findViewById(R.id.ID_R);
		String str = et.getText().toString();
		if (str.compareTo("") == 0) {
			str = "0";
		}
		int red = Integer.parseInt(str);
		if (red > 255) {
			red = 255;
		}

		et = (EditText) findViewById(R.id.ID_G);
		str = et.getText().toString();
		if (str.compareTo("") == 0) {
			str = "0";
		}
		int green = Integer.parseInt(str);
		if (green > 255) {
			green = 255;
		}

		et = (EditText) findViewById(R.id.ID_B);
		str = et.getText().toString();
		if (str.compareTo("") == 0) {
			str = "0";
		}
		int blue = Integer.parseInt(str);
		if (blue > 255) {
			blue = 255;
		}
		// No channel is -1 here, so all three are replaced and alpha becomes 0xFF.
		setSetBtnColor(red, green, blue);
		setSeekBarPosition(R.id.ID_COLOR_RED, red);
		setSeekBarPosition(R.id.ID_COLOR_GREEN, green);
		setSeekBarPosition(R.id.ID_COLOR_BLUE, blue);
	}

	void setSeekBarPosition(int id, int val) {
		SeekBar sb;
		sb = (SeekBar) findViewById(id);
		sb.setProgress(val);
	}

	// A channel value of -1 keeps that channel of the current color
	void setSetBtnColor(int r, int g, int b) {
		// Example: SetColor 0xFF102030 with (-1, 0x80, -1) keeps red 0x10 and blue 0x30, giving
		// 0xFF108030.
		SetColor = 0xFF000000
				| (((r == -1) ? (SetColor & 0xFF0000) >> 16 : r) << 16)
				| (((g == -1) ? (SetColor & 0x00FF00) >> 8 : g) << 8)
				| ((b == -1) ? (SetColor & 0x0000FF) >> 0 : b);
		set_btn.setBackgroundColor(SetColor);
		set_btn.setTextColor(SetColor ^ 0xFFFFFF);
	}
	void initSeekBar(int id, int max, int val) {
		SeekBar sb;
		sb = (SeekBar) findViewById(id);
		sb.setOnSeekBarChangeListener(this);
		sb.setMax(max);
		sb.setProgress(val);
	}
	
	void setColorValueText(int id, int value) {
		EditText edittext = (EditText) findViewById(id);
		edittext.setText(String.valueOf(value));
	}
	
	/**
	 * The other channels are passed as -1 so only this bar's channel changes; the field update
	 * fires afterTextChanged too.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		switch(seekBar.getId()) {
		case R.id.ID_COLOR_RED:
			setSetBtnColor(progress, -1, -1);
			setColorValueText(R.id.ID_R, progress);
			break;
		case R.id.ID_COLOR_GREEN:
			setSetBtnColor(-1, progress, -1);
			setColorValueText(R.id.ID_G, progress);
			break;
		case R.id.ID_COLOR_BLUE:
			setSetBtnColor(-1, -1, progress);
			setColorValueText(R.id.ID_B, progress);
			break;
		}
	}
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
