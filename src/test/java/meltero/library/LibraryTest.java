/*
 * Robolectric tests that check two library helpers by their visible effects: a bar drawer by
 * sampling pixel colours on a bitmap, and an audio player by reading the shadow media player's
 * state. The audio tests give ShadowMediaPlayer media info before any Create call, so that the
 * data source it is given can be opened.
 */
package meltero.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.rensarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
	static final int ON = 0xFF00FF00, OFF = 0xFF404040;

	/** Colours of bars 1..5 drawn 10 wide, 2 apart, from x = 0. */
	static String bars(int level) {
		// Seventy pixels hold five bars that are 10 wide with gaps of 2; the last bar ends at x =
		// 58.
		Bitmap bitmap = Bitmap.createBitmap(70, 10, Bitmap.Config.ARGB_8888);
		new BatteryDisp(new Paint()).SetLevelBar(5, level, ON, OFF, 0, 0, 10, 10, 2,
				BatteryDisp.BAR_TYPE.HORIZON_TO_RIGHT, BatteryDisp.ROUND_TYPE.SQUARE, new Canvas(bitmap));
		StringBuilder lit = new StringBuilder();
		for (int bar = 0; bar < 5; bar++) {
			// This samples each bar's centre, e.g. bar 2 at x = 29 inside 24..33; '?' marks a
			// pixel that is neither colour.
			lit.append(bitmap.getPixel(bar * 12 + 5, 5) == ON ? '#' : bitmap.getPixel(bar * 12 + 5, 5) == OFF ? '-' : '?');
		}
		return lit.toString();
	}

	@Test
	public void levelBarLightsBarsUpToTheLevelAndClamps() {
		assertEquals("###--", bars(3));
		// A level above the bar count lights all five bars.
		assertEquals("#####", bars(9));
		assertEquals("-----", bars(-1));
	}

	@Test
	public void audioPlayerOpensAndPlaysAFilePath() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/wake.mp3"), new ShadowMediaPlayer.MediaInfo());
		AudioPlayer player = new AudioPlayer();
		assertEquals(0, player.Create("/sdcard/Music/wake.mp3", AudioManager.STREAM_ALARM));
		assertEquals(0, player.Playback(true));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mp).getState());
		// No media info was registered for this path, so Create reports -1.
		assertEquals(-1, new AudioPlayer().Create("/sdcard/Music/missing.mp3", AudioManager.STREAM_ALARM));
	}

	@Test
	public void audioPlayerPlaysAgainAndReleasesThePlayerItReplaces() {
		// The provider answers for every source, so both raw resources and file paths open.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// As on a device, a call in the wrong state throws.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		AudioPlayer player = new AudioPlayer();
		player.Create(RuntimeEnvironment.getApplication(), R.raw.chime, AudioManager.STREAM_NOTIFICATION);
		assertEquals(0, player.Playback(false));
		// Playback returns 0 again even while the player is already started.
		assertEquals(0, player.Playback(false));	// again while it plays
		MediaPlayer first = player.mp;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

		player.Create(RuntimeEnvironment.getApplication(), R.raw.bell, AudioManager.STREAM_NOTIFICATION);
		// Creating again releases the player it replaces, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		player.Playback(false);
		MediaPlayer second = player.mp;
		// The path form of Create also releases the previous player.
		player.Create("/sdcard/Music/wake.mp3", AudioManager.STREAM_ALARM);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}
}
