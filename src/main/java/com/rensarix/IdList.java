/*
 * Holds fixed tables of resource ids that other code reads by position to find a view, string or
 * sound. The two speak toggle tables and the two time message tables each hold 24 entries at
 * indexes 0 to 23. The sound string table has 12 entries and the sound source table 13, with check
 * at both index 0 and index 12. Each table ending in _J has the same length as its counterpart
 * without the suffix, so one index serves both.
 */
package com.rensarix;

/**
 * The tables are package-private, so only classes in com.rensarix read them.
 */
public class IdList {
	

	// スピーキングの許可フラグ
	static final  int ENABLE_SPEAK_ID[] = {
		R.id.ENABLE_TIME_SPEAK_0,
		R.id.ENABLE_TIME_SPEAK_1,
		R.id.ENABLE_TIME_SPEAK_2,
		R.id.ENABLE_TIME_SPEAK_3,
		R.id.ENABLE_TIME_SPEAK_4,
		R.id.ENABLE_TIME_SPEAK_5,
		R.id.ENABLE_TIME_SPEAK_6,
		R.id.ENABLE_TIME_SPEAK_7,
		R.id.ENABLE_TIME_SPEAK_8,
		R.id.ENABLE_TIME_SPEAK_9,
		R.id.ENABLE_TIME_SPEAK_10,
		R.id.ENABLE_TIME_SPEAK_11,
		R.id.ENABLE_TIME_SPEAK_12,
		R.id.ENABLE_TIME_SPEAK_13,
		R.id.ENABLE_TIME_SPEAK_14,
		R.id.ENABLE_TIME_SPEAK_15,
		R.id.ENABLE_TIME_SPEAK_16,
		R.id.ENABLE_TIME_SPEAK_17,
		R.id.ENABLE_TIME_SPEAK_18,
		R.id.ENABLE_TIME_SPEAK_19,
		R.id.ENABLE_TIME_SPEAK_20,
		R.id.ENABLE_TIME_SPEAK_21,
		R.id.ENABLE_TIME_SPEAK_22,
		R.id.ENABLE_TIME_SPEAK_23,
	};
	
	
	// サウンド設定アイテム
	static final  int SOUND_ITEM_STR_ID[]={
		R.string.STR_SOUND_VOL,			// 0:音量バー固定
		R.string.STR_TIMES,				// 1:繰り返し回数
		R.string.STR_NO_NO,				// 2:始め
		R.string.STR_INTERVAL,			// 3:間隔
		R.string.STR_TONE,				// 4:音色
		R.string.STR_VOLUME_UP_ON,		// 5:音量ＵＰ
		R.string.STR_FULL_VOLUME,		// 6:フル音量
		R.string.STR_EXP_VOL,			// 7:指数音量
		R.string.STR_VOLUME_FROM,		// 8:フロム表示
		R.string.STR_VOLUME_TO,			// 9:トゥ表示
		R.string.STR_VOICE_NO,			// 10:音声なし
		R.string.STR_VOLUME
	};
		
	// サウンドタイプ
	static final  int SOUND_TYPE_STR_ID[]={
		R.string.STR_SIMPLE,			// 0:シンプル
		R.string.STR_GRAVITY,			// 1:グラビティ
		R.string.STR_VOICE				// 2:音声
	};

	
	// サウンドアイテムに対応する音 (MainActivity.PlaySelectSound と同じ順)
	static final  int SOUND_SRC_ID[]={
		R.raw.check,
		R.raw.beatup,
		R.raw.bell,
		R.raw.biton,
		R.raw.cure,
		R.raw.pickup,
		R.raw.bird,
		R.raw.jingle,
		R.raw.popup,
		R.raw.select,
		R.raw.chime,
		R.raw.tsuzumi,
		R.raw.check
	};

	
	
	/**
	 * Lists the same 24 toggle ids in the same order as ENABLE_SPEAK_ID, so either table maps
	 * index n to ENABLE_TIME_SPEAK_n; the trailing comments give that index.
	 */
	static final  int SPEAK_ENABLE_TB_ID[] = {
			R.id.ENABLE_TIME_SPEAK_0,			// 0
			R.id.ENABLE_TIME_SPEAK_1,			// 1
			R.id.ENABLE_TIME_SPEAK_2,			// 2
			R.id.ENABLE_TIME_SPEAK_3,			// 3
			R.id.ENABLE_TIME_SPEAK_4,			// 4
			R.id.ENABLE_TIME_SPEAK_5,			// 5
			R.id.ENABLE_TIME_SPEAK_6,			// 6
			R.id.ENABLE_TIME_SPEAK_7,			// 7
			R.id.ENABLE_TIME_SPEAK_8,			// 8
			R.id.ENABLE_TIME_SPEAK_9,			// 9
			R.id.ENABLE_TIME_SPEAK_10,			// 10
			R.id.ENABLE_TIME_SPEAK_11,			// 11
			R.id.ENABLE_TIME_SPEAK_12,			// 12
			R.id.ENABLE_TIME_SPEAK_13,			// 13
			R.id.ENABLE_TIME_SPEAK_14,			// 14
			R.id.ENABLE_TIME_SPEAK_15,			// 15
			R.id.ENABLE_TIME_SPEAK_16,			// 16
			R.id.ENABLE_TIME_SPEAK_17,			// 17
			R.id.ENABLE_TIME_SPEAK_18,			// 18
			R.id.ENABLE_TIME_SPEAK_19,			// 19
			R.id.ENABLE_TIME_SPEAK_20,			// 20
			R.id.ENABLE_TIME_SPEAK_21,			// 21
			R.id.ENABLE_TIME_SPEAK_22,			// 22
			R.id.ENABLE_TIME_SPEAK_23,			// 23
			};

	
	/**
	 * Index n gives time_msg_n for n from 0 to 23, the same positions as the toggle tables, so one
	 * index picks a toggle and its default message.
	 */
	static final  int TIME_SIGNAL_SPEAK_DEFAULT_TEXT[]={
		R.string.time_msg_0,
		R.string.time_msg_1,
		R.string.time_msg_2,
		R.string.time_msg_3,
		R.string.time_msg_4,
		R.string.time_msg_5,
		R.string.time_msg_6,
		R.string.time_msg_7,
		R.string.time_msg_8,
		R.string.time_msg_9,
		R.string.time_msg_10,
		R.string.time_msg_11,
		R.string.time_msg_12,
		R.string.time_msg_13,
		R.string.time_msg_14,
		R.string.time_msg_15,
		R.string.time_msg_16,
		R.string.time_msg_17,
		R.string.time_msg_18,
		R.string.time_msg_19,
		R.string.time_msg_20,
		R.string.time_msg_21,
		R.string.time_msg_22,
		R.string.time_msg_23,
	};
	
	/**
	 * Two entries read by index: 0 gives the am string, 1 the pm string.
	 */
	static final  int TIME_SIGNAL_SPEAK_AM_PM[]={
		R.string.speak_sound_am, 
		R.string.speak_sound_pm, 
	};
	
	/**
	 * A single entry, so the only valid index is 0.
	 */
	static final  int BATTERY_100_SPEAK_DEFAULT_TEXT[]={
		R.string.STR_100PERCENT, 
	};
	

// 邦ぽん
	static final  int TIME_SIGNAL_SPEAK_DEFAULT_TEXT_J[]={
		R.string.time_msg_0_J,
		R.string.time_msg_1_J,
		R.string.time_msg_2_J,
		R.string.time_msg_3_J,
		R.string.time_msg_4_J,
		R.string.time_msg_5_J,
		R.string.time_msg_6_J,
		R.string.time_msg_7_J,
		R.string.time_msg_8_J,
		R.string.time_msg_9_J,
		R.string.time_msg_10_J,
		R.string.time_msg_11_J,
		R.string.time_msg_12_J,
		R.string.time_msg_13_J,
		R.string.time_msg_14_J,
		R.string.time_msg_15_J,
		R.string.time_msg_16_J,
		R.string.time_msg_17_J,
		R.string.time_msg_18_J,
		R.string.time_msg_19_J,
		R.string.time_msg_20_J,
		R.string.time_msg_21_J,
		R.string.time_msg_22_J,
		R.string.time_msg_23_J,
	};
	
	/**
	 * Same order and length as TIME_SIGNAL_SPEAK_AM_PM: index 0 am, index 1 pm.
	 */
	static final  int TIME_SIGNAL_SPEAK_AM_PM_J[]={
		R.string.speak_sound_am_J, 
		R.string.speak_sound_pm_J, 
	};
	
	/**
	 * A single entry like BATTERY_100_SPEAK_DEFAULT_TEXT, so index 0 reads either table.
	 */
	static final  int BATTERY_100_SPEAK_DEFAULT_TEXT_J[]={
		R.string.STR_100PERCENT_J, 
	};

	
}
