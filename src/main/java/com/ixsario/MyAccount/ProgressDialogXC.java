/*
 * Modal loading dialog with a spinning image that closes itself after 10 seconds at most. show
 * starts a linear rotation on the image and restarts a TimeCount countdown. When the countdown
 * finishes it calls closeTheProgress, which callers can also call early; that cancels the
 * countdown first and then dismisses the dialog if it is showing.
 */
package com.ixsario.MyAccount;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.android.applicationxc.R;

public class ProgressDialogXC extends Dialog {
	private static Context context = null;
	ImageView imageView;
	Animation operatingAnim;
	TimeCount count;

	public ProgressDialogXC(Context context) {
		super(context, R.style.crossviewStyle_progress);
		setContentView(R.layout.custom_progressdialog);
		findview();
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Touches outside the dialog do not dismiss it; it closes through closeTheProgress, the
		// countdown, or the back key.
		setCanceledOnTouchOutside(false);
	}

	private void findview() {
        Log.e("ProgressDialogXC", "loading");
		imageView = (ImageView) findViewById(R.id.loadingImageView);
	}

	@Override
	public void show() {
		super.show();
		operatingAnim = AnimationUtils.loadAnimation(getContext(),
				R.animator.roate_round);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the rotation speed constant, so repeated turns run on
		// without easing in or out.
		operatingAnim.setInterpolator(lin);
		imageView.setAnimation(operatingAnim);
		operatingAnim.startNow();
		closeTimer();
	}

	/**
	 * 定时关闭
	 */
	public void closeTimer() {
		// Any earlier countdown is cancelled, so calling show again restarts the full 10 seconds
		// rather than leaving two timers running.
		if(count!=null){
			count.cancel();
		}
		count=new TimeCount(10000, 1000);
		count.start();
	} 

	public void closeTheProgress() {
		try {
			if(count!=null){
				count.cancel();
			}
			// The isShowing check skips a dialog that is already closed; any exception here is
			// only printed.
			if (this != null && this.isShowing()) {
				this.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onFinish() {//计时完毕时触发
            closeTheProgress();
        }
        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

}
