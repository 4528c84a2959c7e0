package meltero.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer extends Activity {

	MediaPlayer mp;
	boolean prepared = false;	// Playback で prepare 済み

	// コンストラクタ
	public AudioPlayer() {
	}

	// リソースから開く
	public int Create(Context cntxt,int resid,int mode) {
		// Returns 0 on success, -2 if the resource cannot be loaded, -4 if the stream type is
		// rejected.
		int ret = 0;

		// 停止して前のプレイヤーを破棄しておく
		Stop();
		destroy();

		// プレイヤー作成
		mp = new MediaPlayer();

		// データ読み込み
		try {
			String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
					cntxt.getPackageName() + "/" + resid;

			Log.d( "AudioPlayer" , "Create path " + path );

			mp.setDataSource(cntxt, Uri.parse(path));

		} catch (IOException e) {
			ret = -2;
			Log.d("AudioPlayer", "Create Error " + ret);
			return ret;
		}

		// モード設定
		try {
			mp.setAudioStreamType(mode);
		} catch (Exception err) {
			// A rejected stream type is only reported; the player keeps its data source, so
			// Playback still works.
			ret = -4;
			Log.d("AudioPlayer", "Create Error " + ret);
		}


		return ret;
	}

	// 物理パスから開く
	public int Create(String path,int mode) {
		// Returns 0 on success, -1 if the path cannot be loaded, -3 if the stream type is
		// rejected.
		int ret = 0;

		// 前のプレイヤーを破棄しておく
		destroy();

		// プレイヤー作成
		mp = new MediaPlayer();

		// データ読み込み
		try {
			mp.setDataSource(path);
		} catch (Exception err) {
			ret = -1;
			Log.d("AudioPlayer", "Create Error " + ret);
			return ret;
		}

		// モード設定
		try {
			mp.setAudioStreamType(mode);
		} catch (Exception err) {
			ret = -3;
			Log.d("AudioPlayer", "Create Error " + ret);
		}


		return ret;
	}

	// 音量ボタン変更のモード設定
	public int SetVolumeControlStream(Context cntxt,int mode) {
		int ret = 0;

		try {
			((Activity) cntxt).setVolumeControlStream(mode);
		} catch (Exception err) {
			ret = -1;
			Log.d("AudioPlayer", "Create Error " + ret);
		}

		return ret;
	}

	// 再生
	public int Playback(boolean loop) {
		int ret = 0;

		if ( mp != null ) {
			try {
				// ループの可否
				mp.setLooping(loop);
				// 再生開始
				// A playing or finished MediaPlayer is stopped first, because prepare only works
				// on a new or stopped one; a stopped one must be prepared again before start.
				if ( prepared ) mp.stop();
				mp.prepare();
				prepared = true;
				mp.start();
			} catch (Exception err) {
				ret = -1;
				Log.d("AudioPlayer", "Playback Error " + ret);
			}
		} else {
			ret = -2;
			Log.d("AudioPlayer", "Playback Error " + ret);
		}

		return ret;
	}

	// 停止する
	public void Stop() {
		if ( mp != null ) {
			// Only stops playback; the player stays allocated until destroy is called.
			mp.stop();
		}
	}

	// 破棄
	public void destroy() {
		if ( mp != null ) {
			mp.release();
			mp = null;
		}
		prepared = false;
	}

}
