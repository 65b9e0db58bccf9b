package com.ixsario.center.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 游戏大厅音效: a SoundPool holding the short sounds (R.raw.*) under the program's own ids
 * (GlobalConsts.FLOP, MOVE, POPUPBOX), played at the music stream's volume.
 */
public class SoundPlayXCGame {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager audioManager;

	/**
	 * 初始化声音池, must run before loadSfx and play.
	 */
	public void initSounds(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 加载音效 raw and keeps it under id.
	 */
	public void loadSfx(Context context, int raw, int id) {
		soundPoolMap.put(id, soundPool.load(context, raw, 1));
	}

	/**
	 * 播放音效 id; loop 0 plays once, -1 loops for ever. A sound that was never loaded plays
	 * nothing.
	 */
	public void play(int id, int loop) {
		Integer soundId = soundPoolMap.get(id);
		if (soundId == null) {
			return;
		}
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundId, volume, volume, 1, loop, 1f);
	}
}
