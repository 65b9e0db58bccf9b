/*
 * Started service that plays short sound effects from the app's assets when it receives a
 * broadcast with MUSIC_ACTION. The int extra cmd picks the sound, and a missing extra counts as
 * MUSIC01. Broadcasts that arrive within SPLIT milliseconds of the last accepted one are ignored.
 * One MediaPlayer is reused for every sound, and asset descriptors are opened once and cached by
 * name. The descriptors, the player and the receiver are all released in onDestroy.
 */
package com.ixsario.android.recommend;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class MusicService  extends Service {

	public static final long SPLIT=200;
	/**
	 * Time of the last accepted command in milliseconds; -1 means none yet, and the receiver
	 * always accepts a command in that case.
	 */
	private long lastTime=-1;

	public static final String MUSIC_ACTION="com.ixsario.android.launcher.bntmusic.CONTROL_ACTION";

	public static final int MUSIC01=0;
	public static final int MUSIC02=1;
	public static final int MUSIC03=2;
	public static final int MUSIC04=3;
	public static final int MUSIC05=4;
	public static final int MUSIC06=5;
	public static final int MUSIC07=6;

	private CommandReceiver cmdReceiver;
	private MediaPlayer mp;
	private HashMap<String, AssetFileDescriptor> musicDsc;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mp=new MediaPlayer();
		cmdReceiver=new CommandReceiver();
		IntentFilter filter = new IntentFilter(MUSIC_ACTION);
		super.registerReceiver(cmdReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(musicDsc!=null){
			Iterator<String> its=musicDsc.keySet().iterator();
			while(its.hasNext()){
				String name=its.next();
				AssetFileDescriptor dsc=musicDsc.get(name);
				if(dsc!=null){
					try {
						dsc.close();
					} catch (IOException e) {
					}
				}
			}
			musicDsc.clear();
		}
		if(mp!=null){
			mp.release();
		}
		super.unregisterReceiver(cmdReceiver);
	}

	class CommandReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("CommandReceiver", "CommandReceiver");
			long timespan=System.currentTimeMillis()-lastTime;
			// Example: after a command accepted at 1000 ms, a broadcast at 1150 is dropped (150 <
			// 200) and one at 1210 plays; lastTime only moves when a broadcast is accepted.
			if(lastTime<=0||timespan>=SPLIT){
				lastTime=System.currentTimeMillis();
				// Values 0 to 4 play select_music.mp3, 5 plays focus.mp3, 6 plays btn_music.mp3,
				// and any other value plays nothing.
				int cmd=intent.getIntExtra("cmd", MUSIC01);
				try{
					switch(cmd){
					case MUSIC01:
						// reset returns the player to its idle state, which setDataSource
						// requires, and stops whatever sound was playing.
						mp.reset();
						AssetFileDescriptor fileDescriptor=getMusicDesc("select_music.mp3");
						if(fileDescriptor!=null){
							// The offset and length pick out the asset's bytes inside the packaged
							// file that the descriptor points to.
							mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
							// prepare is synchronous, so the sound is loaded on the thread running
							// onReceive before start is called.
							mp.prepare();
							mp.start();
						}
						break;
					case MUSIC02:
						Log.e("CommandReceiver1", "CommandReceiver1");
						mp.reset();
						AssetFileDescriptor fileDescriptor1=getMusicDesc("select_music.mp3");
						if(fileDescriptor1!=null){
							mp.setDataSource(fileDescriptor1.getFileDescriptor(), fileDescriptor1.getStartOffset(), fileDescriptor1.getLength());
							mp.prepare();
							mp.start();
						}

						break;
					case MUSIC03:
						mp.reset();
						AssetFileDescriptor fileDescriptor3=getMusicDesc("select_music.mp3");
						if(fileDescriptor3!=null){
							mp.setDataSource(fileDescriptor3.getFileDescriptor(), fileDescriptor3.getStartOffset(), fileDescriptor3.getLength());
							mp.prepare();
							mp.start();
						}


						break;
					case MUSIC04:
						mp.reset();
						AssetFileDescriptor fileDescriptor4=getMusicDesc("select_music.mp3");
						if(fileDescriptor4!=null){
							mp.setDataSource(fileDescriptor4.getFileDescriptor(), fileDescriptor4.getStartOffset(), fileDescriptor4.getLength());
							mp.prepare();
							mp.start();
						}
						break;
					case MUSIC05:
						mp.reset();
						AssetFileDescriptor fileDescriptor5=getMusicDesc("select_music.mp3");
						if(fileDescriptor5!=null){
							mp.setDataSource(fileDescriptor5.getFileDescriptor(), fileDescriptor5.getStartOffset(), fileDescriptor5.getLength());
							mp.prepare();
							mp.start();
						}
						break;
					case MUSIC06:
						mp.reset();
						AssetFileDescriptor fileDescriptor6=getMusicDesc("focus.mp3");
						if(fileDescriptor6!=null){
							mp.setDataSource(fileDescriptor6.getFileDescriptor(), fileDescriptor6.getStartOffset(), fileDescriptor6.getLength());
							mp.prepare();
							mp.start();
						}
						break;
					case MUSIC07:
						mp.reset();
						AssetFileDescriptor fileDescriptor7=getMusicDesc("btn_music.mp3");
						if(fileDescriptor7!=null){
							mp.setDataSource(fileDescriptor7.getFileDescriptor(), fileDescriptor7.getStartOffset(), fileDescriptor7.getLength());
							mp.prepare();
							mp.start();
						}
					default:
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public AssetFileDescriptor getMusicDesc(String name){
		// Created on the first lookup; onDestroy checks for null because no sound may ever have
		// been requested.
		if(musicDsc==null){
			musicDsc=new HashMap<String, AssetFileDescriptor>();
		}
		AssetFileDescriptor rs=musicDsc.get(name);
		if(rs==null){
			try {
				// openFd only works for assets stored uncompressed; if it throws, null is returned
				// and nothing is cached, so the next call tries again.
				rs=getAssets().openFd(name);
				musicDsc.put(name,rs);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}
}
