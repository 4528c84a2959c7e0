/*
 * Lets the user pick a music file for one alarm. onCreate shows a spinner dialog and starts a
 * worker thread on this same object. Its run() searches a removable card and the primary external
 * storage for audio files, then posts back to the main thread to fill the list. A tap saves the
 * chosen path under a key built from AlarmId and closes the screen. onCreate, run, the cancel
 * listener and onStop share bgThread, and setting it to null is how they signal that the search
 * should be skipped.
 */
package com.rensarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class FileList extends Activity implements Runnable {

	int AlarmId;						// アラーム設定ID
	ListView listView;					// 一覧表示用のListView
	ArrayAdapter<String> adapter;		// ListViewに渡すadapter
	String FilePathList[];				// 曲のフルパス
	int FileNum=0;						// ファイルの数
	/**
	 * Non-null only while a search is wanted; run() and the cancel listener test it, and both the
	 * listener and onStop clear it.
	 */
	Thread bgThread;
    Handler handler=new Handler();
    ProgressDialog PD;
	/**
	 * Filled by searchMusicFiles in walk order; entry k ends up at FilePathList[k+1] and list row
	 * k+1.
	 */
	private List<File> musicFiles;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// レイアウトを指定する
        setContentView(R.xml.file_list);
        AlarmId=AlarmList.GetAlarmId();

		// Locks the screen to the orientation it has on entry: landscape becomes sensor landscape,
		// anything else portrait, and any exception falls back to portrait.
		Configuration config = getResources().getConfiguration();
        try {
    		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {		//横
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    		} else {																//縦
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		}
        }
        catch (Exception e) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	//縦に固定
        }
        try {
        	if( bgThread == null){
                PD = new ProgressDialog(this);
                PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			CharSequence str = getString(R.string.STR_PLEASE_WAIT);
    			PD.setMessage(""+str);
    			// Cancelling, by the negative button or back, finishes the activity only if
    			// bgThread is still set, then clears it so a run() that has not yet checked it
    			// skips the search.
    			PD.setOnCancelListener(
    					new DialogInterface.OnCancelListener(){
    						@Override
    						public void onCancel(DialogInterface dialog) {
    							if( bgThread != null ){
    								FileList.this.finish();
    								bgThread =null;
    							}
    						}
    					}
    			);
    			str = getString(R.string.STR_CANCEL);
    			PD.setButton(DialogInterface.BUTTON_NEGATIVE,str, new DialogInterface.OnClickListener(){
    				@Override
    				public void onClick(DialogInterface dialog,int which){
    					dialog.cancel();
    				}
    			});
    			// タッチ背面除外
    			PD.setCanceledOnTouchOutside(false);
    			PD.show();
        		bgThread = new Thread(this);
        		if( bgThread != null )
        			bgThread.start();
        		else {
        			FileList.this.finish();
        		}
        	}		
        }
        catch (Exception e) {
        	FileList.this.finish();
        }
        
	}
	
	
	@Override
	public void run() {

		// A null bgThread here means the screen was cancelled or stopped before the worker began,
		// so the search is skipped and the activity finishes.
		if( bgThread != null ){
			
			Log.d("bgThread","search start");
			LoadMusicFilesToList();			// /sdcardのファイルを検索する
			Log.d("bgThread","search end");
		}
		else {
			Log.d("bgThread"," is null");
			FileList.this.finish();
		}

		// Posted in both branches, so the dialog is dismissed and the list bound on the main
		// thread.
		handler.post( new Runnable(){
			@Override
			public void run(){
				
				PD.dismiss();			// プログレスバーを止める
				listView = (ListView)findViewById(R.id.FILE_LIST_ID);
				listView.setAdapter(adapter);
				// アイテムがクリックされた時のリスナーを登録する
				listView.setOnItemClickListener(
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The row id indexes FilePathList, where row 0 holds null for
									// the buzzer sound; FileNum is at least 1 once
									// LoadMusicFilesToList has run.
									if( FileNum > 0)
										SaveAlarmMusic( view.getContext(),FilePathList[(int)id]);			// パスを保存す
									FileList.this.finish();
								}
					}
				);
			}
		});		
		
	}
	
	
	// パスを指定アーム設定に保存
	void SaveAlarmMusic( Context context,String path ){
		// The key is music_path_ plus AlarmId, e.g. music_path_3 for alarm 3; picking the buzzer
		// row stores null.
		SharedPreferences sp = context.getSharedPreferences("rensarix",  Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("music_path_"+AlarmId,path );
		edit.commit();
		Log.d("AlarmMusic","set path is "+ path );
	}

	
	
	// sdcardのすべての音楽ファイルをリストに読み込む
	@SuppressLint("InlinedApi")
	void LoadMusicFilesToList(){

		String PATH = null;
		musicFiles = new ArrayList<File>();
		FileNum = 0;

		// 外部のSDカードへのアクセス
		try{
			// If both lookups give null, new File(null) throws and the catch only logs, leaving
			// PATH null so the internal storage is still scanned.
			PATH = getMount_sd(5);
			if( PATH != null ){
				File file_music = new File(PATH);
				searchMusicFiles(file_music);
			} else {
				PATH = getMount_sd(6);
				File file_music = new File(PATH);
				searchMusicFiles(file_music);
			}
		}
		catch( Exception e ){
			Log.d("AlarmMusic","Mount SD getting path error");
		}

		// 内部のストレージのアクセス
		try{
			File file  = android.os.Environment.getExternalStorageDirectory(); 
			String path=file.getPath();
			// SDカードと同じ場所なら二度は探さない
			if( path != null && !path.equals(PATH) ){
				File file_music = new File(path);
				searchMusicFiles(file_music);
			}
		}
		catch( Exception e ){
			Log.d("AlarmMusic","EX storage getting path error");
		}
		
		
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
		int count=0;
		// One more slot for the buzzer row: two files found gives FileNum 3, FilePathList {null,
		// path1, path2} and rows {buzzer label, title1, title2}, so each row index equals its path
		// index.
		FileNum++;
		FilePathList = new String[FileNum];
		// 端末で設定された通知音
		FilePathList[count] = null;
		count++;
		CharSequence str = getString(R.string.STR_BUZZER_SOUND);
		adapter.add(""+str );
		
		
		// One retriever is reused for every file and released after the loop; a missing title or a
		// failed setDataSource falls back to the file name.
		MediaMetadataRetriever MMR = new MediaMetadataRetriever();
		for(File f : musicFiles) {
			FilePathList[count] = f.getPath();
			try {
				MMR.setDataSource(FilePathList[count] );
				
				if( MMR == null )
				{
					adapter.add(f.getName());							// ファイル名登録
				}
				else {
					String Title = MMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
					if( Title == null ){
						adapter.add(f.getName());
					}
					else {
						adapter.add(Title);							// タイトル登録
					}
				}
			}
			catch (Exception e){								 
				adapter.add(f.getName());							// ファイル名登録
			}
			count++;
		}
		try {
			MMR.release();
		} catch (Exception e) {
		}
	}
	
	
	
	private void searchMusicFiles(File f) { 
		// Names starting with a dot are skipped whole, so hidden folders are not descended into.
		if( f.getName().charAt(0) != '.' ){				// 隠れている場合はスルー
			if (f.isDirectory()) { 
				// ディレクトリなら中身を表示するため再帰する 
				File[] files = f.listFiles(); 
				if( files != null ) {
					for (File file : files) { 
						searchMusicFiles(file); 
					} 
				}
			} else {

				// The suffix test takes the dot and ignores case: "a.Mp3" is taken, while a name
				// merely ending in "mp3" is skipped.
				String name = f.getName().toLowerCase(Locale.ROOT);
				if (name.endsWith(".mp3") 
						|| name.endsWith(".m4a") 
						|| name.endsWith(".ogg") 
						|| name.endsWith(".wav")
				) {
					musicFiles.add(f); 
					FileNum++;
				} 
			} 
		}
	}  


	// 外部SDカードパスを取得する 
	private String getMount_sd(int os_ver) { 
		// Takes the third field of each dev_mount or fuse_mount line in vold.fstab, e.g. dev_mount
		// sdcard /mnt/sdcard auto gives /mnt/sdcard, dropping duplicates.
		String mount_sdcard = null; 
		List<String> mountList = new ArrayList<String>(); 
		Scanner scanner = null; 
		try { 
			File vold_fstab = new File("/system/etc/vold.fstab"); 
			if (vold_fstab == null) { 
				return null; 
			} 
			scanner = new Scanner(new FileInputStream(vold_fstab)); 
			while (scanner.hasNextLine()) { 
				String line = scanner.nextLine(); 
				if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) { 
					String path = line.replaceAll("\t", " ").split(" ")[2]; 
					if (!mountList.contains(path)) { 
						// With os_ver 6 or more, only the first path segment is kept and the first
						// entry listed under it is used, e.g. /storage/sdcard1 becomes /storage
						// and then its first child.
						if( os_ver >= 6 ){ 
							String[] new_path = path.split("/"); 
							path = "/" + new_path[1]; 
							File dir = new File(path); 
							path=dir.listFiles()[0].getPath();		//コンテンツフォルダまで見る
						}
						mountList.add(path); 
					} 
				} 
			} 
		} catch (FileNotFoundException e) { 
			// A missing vold.fstab becomes a RuntimeException, which LoadMusicFilesToList catches
			// and logs.
			throw new RuntimeException(e); 
		} finally { 
			if (scanner != null) { 
				scanner.close(); 
			} 
		} 
		int os = Build.VERSION.SDK_INT; 
		if (os >= Build.VERSION_CODES.GINGERBREAD) { 
			if (!Environment.isExternalStorageRemovable()) { 
				mountList.remove(Environment.getExternalStorageDirectory().getPath()); 
			} 
		} 
		for (int i = 0; i < mountList.size(); i++) { 
			if (!isMounted(mountList.get(i))) { 
				// Stepping i back after a removal keeps the next element from being skipped.
				mountList.remove(i--); 
			} 
		} 
		if (mountList.size() > 0) { 
			mount_sdcard = mountList.get(0); 
		} 
		return mount_sdcard; 
	} 



	// 指定のパスがマウントされているか 
	public boolean isMounted(String path) { 
		// Reads /proc/mounts line by line and stops at the first line holding the path as a field;
		// a missing file is rethrown as a RuntimeException.
		boolean isMounted = false; 
		Scanner scanner = null; 
		try { 
			File mounts = new File("/proc/mounts"); 
			if (mounts == null) { 
				return false; 
			} 
			scanner = new Scanner(new FileInputStream(mounts)); 
			if (scanner != null) { 
				while (scanner.hasNextLine()) { 
					String line = scanner.nextLine(); 
					// The path must stand as a whole field, so "/mnt/sd" does not count as mounted
					// when only "/mnt/sdcard" appears.
					if (line.contains(" " + path + " ")) { 
						isMounted = true; 
						break; 
					} 
				} 
			} 
		} catch (FileNotFoundException e) { 
			throw new RuntimeException(e); 
		} finally { 
			if (scanner != null) { 
				scanner.close(); 
			} 
		} 
		return isMounted; 
	} 
	
@Override 
public void onStop(){
	super.onStop();
	// Clearing the field makes a worker that has not yet reached its check skip the search, and
	// turns a later cancel into a no-op.
	bgThread=null;
}	



}
