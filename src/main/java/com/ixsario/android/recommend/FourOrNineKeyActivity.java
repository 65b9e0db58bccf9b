/*
 * Activity that shows a key-help image picked by GlobalConsts.fourornine: 4 or 9 choose an image,
 * and any other value leaves it unset. Clicking the go-in-game area, or pressing Enter, D-pad
 * centre or Clear, finishes with RESULT_OK for the caller.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

public class FourOrNineKeyActivity extends Activity{
	ImageView fourornineimg;

	RelativeLayout goingame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourornine_img);
		fourornineimg = (ImageView) findViewById(R.id.fourornineimg);
		goingame = (RelativeLayout) findViewById(R.id.goingame);
		if (GlobalConsts.fourornine == 4) {
			fourornineimg
					.setBackgroundResource(R.drawable.fourkeyhelp);
		} else if (GlobalConsts.fourornine == 9) {
			fourornineimg
					.setBackgroundResource(R.drawable.ninekeyhelp);
		}
		goingame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Other keys, back included, get the default handling; finishing through back sets no
	    // result, so the caller sees RESULT_CANCELED.
	    if(keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_DPAD_CENTER||keyCode == KeyEvent.KEYCODE_CLEAR){
	    	setResult(Activity.RESULT_OK);
			finish();
	    	return true;
	    }else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
}
