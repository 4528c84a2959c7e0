package com.rensarix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** The clock as the launcher starts it: the manifest's MAIN/LAUNCHER activity. */
	static MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Bitmap draw(MainActivity main) {
		Bitmap bitmap = Bitmap.createBitmap(main.Display_w, main.Display_h, Bitmap.Config.ARGB_8888);
		main.view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Reads the digit Paint7Seg drew centred on (x, y): -1 when every segment is off. */
	static int readDigit(Bitmap bitmap, float x, float y, int size, int onColor) {
		int bits = 0;
		for (int i = 0; i < 7; i++) {
			float[] r = Paint7Seg.SEGMENT_RECT[i];
			int px = bitmap.getPixel((int) (x + (r[0] + r[2]) / 2 * size), (int) (y + (r[1] + r[3]) / 2 * size));
			if (px == onColor) bits |= 1 << i;
		}
		for (int d = 0; d < 10; d++) {
			if (Paint7Seg.SEGMENTS[d] == bits) return d;
		}
		return bits == 0 ? -1 : -2;
	}

	/** The hour and minute digits at the places the portrait face with its status line puts them. */
	static int[] readClock(MainActivity main, Bitmap bitmap) {
		int w = main.Display_w, size = w / 40;
		float y = main.Display_h * 0.53f - w * 0.05f;
		float shift = main.SecDispOn ? 0 : w / 30;
		int on = 0xFF4B80FF;
		return new int[] {
			readDigit(bitmap, w * 0.275f + shift - size * 3, y, size, on) * 10 + readDigit(bitmap, w * 0.275f + shift + size * 3, y, size, on),
			readDigit(bitmap, w * 0.655f + shift - size * 3, y, size, on) * 10 + readDigit(bitmap, w * 0.655f + shift + size * 3, y, size, on),
		};
	}

	@Test
	public void launcherStartDrawsTheCurrentHourAndMinute() throws Exception {
		MainActivity main = launch();
		int[] shown;
		Calendar before, after;
		do {
			before = Calendar.getInstance();
			shown = readClock(main, draw(main));
			after = Calendar.getInstance();
		} while (before.get(Calendar.MINUTE) != after.get(Calendar.MINUTE));
		int hour = before.get(Calendar.HOUR);
		assertEquals(hour == 0 ? 12 : hour, shown[0]);
		assertEquals(before.get(Calendar.MINUTE), shown[1]);
	}
}
