/*
 * Robolectric tests for the FileList screen. put creates empty files under the emulated external
 * storage. open chooses alarm slot 3, builds the activity, then waits for its background search
 * and the main looper. rows reads the adapter's strings and tap clicks one row. The tests check
 * the row order (buzzer row, then music names), what a pick saves under music_path_3, and which
 * names and folders the search accepts or skips.
 */
package com.rensarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	static File put(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// mkdirs lets nested paths such as deep/in/i.mp3 be created; the files stay empty, so only
		// their names decide whether they are listed.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/** Opens the list for slot 3 and waits for its search to finish. */
	static FileList open() throws Exception {
		// AlarmID is static and must be set before the activity is built; slot 3 is why the pick
		// is saved under music_path_3.
		AlarmList.AlarmID = 3;
		FileList list = Robolectric.buildActivity(FileList.class).setup().get();
		// The join waits for the search thread to end, and idling the main looper then runs any
		// work queued there, so the adapter is read only after both.
		list.bgThread.join();
		Host.idle();
		return list;
	}

	static List<String> rows(ListView view) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
		return rows;
	}

	static void tap(ListView view, int row) {
		// performItemClick needs a row view, so the adapter builds one; the row number also serves
		// as the item id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
	}

	@Test
	public void listsTheBuzzerThenMusicFilesAndSavesThePick() throws Exception {
		File wake = put("Music/wake.mp3");
		put("notes.txt");
		FileList list = open();
		ListView view = list.findViewById(R.id.FILE_LIST_ID);
		// notes.txt is left out, and the music file shows by its bare name after the buzzer row,
		// which always comes first.
		assertEquals(List.of(list.getString(R.string.STR_BUZZER_SOUND), "wake.mp3"), rows(view));

		tap(view, 1);
		// The saved value is the file's full path, not the name shown in the row.
		assertEquals(wake.getPath(), Host.prefs().getString("music_path_3", null));
		assertTrue(list.isFinishing());

		FileList again = open();
		// Picking the buzzer row in a second open of the same slot removes the key rather than
		// storing a value.
		tap(again.findViewById(R.id.FILE_LIST_ID), 0);
		assertFalse(Host.prefs().contains("music_path_3"));
	}

	@Test
	public void onlyMusicNamesAreTakenAndHiddenOnesSkipped() throws Exception {
		// Extensions match in any letter case, and a file deep in folders still shows by its bare
		// name.
		String[] taken = { "a.mp3", "b.MP3", "c.m4a", "d.M4A", "e.ogg", "f.OGG", "g.wav", "h.WAV", "deep/in/i.mp3", "k.Mp3" };
		// A leading dot on the file or on any folder above it hides the file; .flac and .txt are
		// not taken.
		String[] skipped = { ".hidden.mp3", ".secret/j.mp3", "l.flac", "m.txt" };
		for (String name : taken) put(name);
		for (String name : skipped) put(name);
		List<String> rows = rows(open().findViewById(R.id.FILE_LIST_ID));
		// The buzzer row is dropped and the rest sorted, because the order the search finds files
		// in is not checked.
		rows.remove(0);
		Collections.sort(rows);
		assertEquals(List.of("a.mp3", "b.MP3", "c.m4a", "d.M4A", "e.ogg", "f.OGG", "g.wav", "h.WAV", "i.mp3", "k.Mp3"), rows);
	}
}
