/*
 * Dialog-style activity hosting a scoring fragment, which is given this handler and closes the
 * activity by sending a message with what 1. While starFocus is true, left and right key-downs
 * step the shared GlobalConsts.commentScore, kept within 1 to 5. Broadcasts with this activity's
 * action turn into back presses or are passed to the fragment as keys 21–27. The receiver is
 * registered once in onStart and unregistered in onDestroy.
 */
package com.ixsario.android.recommend;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.fensadex.devlib.base.BaseDialog;
import com.ixsario.center.fragment.DoScoreFragment;

public class DoScoreActivity extends BaseDialog {

	@Override
	public boolean getCondition() {
		return false;
	}
	
	private DoScoreFragment dsf;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 finishes the activity; any other message is ignored.
			if (msg.what == 1) {
				finish();
			}
		}
	};

	@Override
	public Fragment replaceFragment() {
		// Each call replaces dsf, so the receiver always forwards to the most recently created
		// fragment.
		dsf = new DoScoreFragment(handler, DoScoreActivity.this);
		return dsf;
	}

	public boolean starFocus = false;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// starFocus defaults to false, and while it stays false no key changes the score.
		if (starFocus) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				// 22 and 21 are the D-pad right and left codes. Only key-down counts, so one press
				// is one step, and the limits hold: right at 5 stays 5, left at 1 stays 1. The
				// event still reaches super.
				case 22:
					if (GlobalConsts.commentScore < 5) {
						GlobalConsts.commentScore += 1;
					}
					break;
				case 21:
					if (GlobalConsts.commentScore > 1) {
						GlobalConsts.commentScore -= 1;
					}
					break;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalConsts.SCENE_ID = 51;
	}
	
	public final String ACTION_DOSCORE = "app.android.applicationxc.51";
	private boolean receiverRegistered = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		System.gc();
	}
	
    @Override
    protected void onStart() {
        super.onStart();
		IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOSCORE);
        if (!receiverRegistered) {
            registerReceiver(mReceiver, filter);
            receiverRegistered = true;
        }
    }
    
	private final KeyEvent my_initevent_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final KeyEvent my_initevent_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_DOSCORE.equals(intent.getAction())) {
				Log.e("IFlyReceiver","on mReceive");
				// Keys 1 and 2 become a back press, which passes through the override above
				// without touching the score because back is neither 21 nor 22. Key 3 does
				// nothing. Keys 21–27 go to ifly_event unchanged, and all other keys are ignored.
				int key = intent.getIntExtra("key", 0);
				if (dsf != null) {
					if((key == 1) || (key == 2)){
	        			dispatchKeyEvent(my_initevent_down);
	        		    dispatchKeyEvent(my_initevent_up);
					}else if(key == 3){
					}else if((key >= 21) && (key <= 27)){
						dsf.ifly_event(key);
					}
				}
			}
		}
	};
}
