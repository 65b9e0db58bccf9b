/*
 * Background service that owns one MediaPlayer and a cache of asset file descriptors keyed by
 * asset name. onCreate builds the player and registers CommandReceiver for MUSIC_ACTION
 * broadcasts. onDestroy closes every cached descriptor, releases the player and unregisters the
 * receiver. onBind returns null, so the service can be started but not bound.
 */
package com.ixsario.android.launcher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 音乐播放器
 * 
 */
public class MusicService extends Service {

    // 控制命令
    public static final String    MUSIC_ACTION = "com.ixsario.android.launcher.bntmusic.CONTROL_ACTION";
    public static final int       MUSIC01      = 0;
    public static final int       MUSIC02      = 1;
    public static final int       MUSIC03      = 2;
    public static final int       MUSIC04      = 3;
    public static final int       MUSIC05      = 4;
    public static final int       MUSIC06      = 5;
    public static final int       MUSIC07      = 6;

    private long                  lastTime     = -1;
    public static final long      SPLIT        = 200;

    private MediaPlayer           mp;
    // 音频文件描述符缓存
    private HashMap<String, AssetFileDescriptor> musicDsc;
    private CommandReceiver       cmdReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mp = new MediaPlayer();

        cmdReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter(MUSIC_ACTION);
        super.registerReceiver(cmdReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (musicDsc != null) {
            // Close errors are ignored so one bad descriptor does not stop the rest from closing.
            Iterator<String> its = musicDsc.keySet().iterator();
            while (its.hasNext()) {
                String name = its.next();
                AssetFileDescriptor dsc = musicDsc.get(name);
                if (dsc != null) {
                    try {
                        dsc.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Emptied so no closed descriptor is handed out again.
            musicDsc.clear();
        }

        if (mp != null) {
            mp.release();
        }

        // Pairs with the registration in onCreate.
        super.unregisterReceiver(cmdReceiver);
    }

    /**
     * Opens the named asset once and caches it; later calls for the same name return the same
     * descriptor.
     */
    public AssetFileDescriptor getMusicDesc(String name) {
        if (musicDsc == null) {
            musicDsc = new HashMap<String, AssetFileDescriptor>();
        }
        AssetFileDescriptor rs = musicDsc.get(name);
        if (rs == null) {
            try {
                // If opening fails, nothing is cached and null is returned, so a later call tries
                // again.
                rs = getAssets().openFd(name);
                musicDsc.put(name, rs);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

}
