package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 倒计时圆点: a page dot that, while started, counts down COUNTDOWN_TIME and then tells its
 * CountdownListener, which moves on to the next page. A started dot is lit and shows the time
 * gone as a ring; without an image of its own it draws itself as a circle.
 */
public class DotView extends ImageView {

	/**
	 * 每个点的倒计时时长 (ms)
	 */
	private static final long COUNTDOWN_TIME = 5000;
	private static final long TICK_TIME = 50;

	private static final int COLOR_OFF = 0x66ffffff;
	private static final int COLOR_ON = 0xffffffff;
	private static final int COLOR_RING = 0xff33b5e5;

	private CountdownListener countdownListener;
	private boolean running = false;
	private long elapsed = 0; // 已计时长
	private long startTime;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			if (SystemClock.uptimeMillis() - startTime >= COUNTDOWN_TIME) {
				running = false;
				elapsed = 0;
				invalidate();
				if (countdownListener != null) {
					countdownListener.onCountdown(DotView.this);
				}
			} else {
				invalidate();
				postDelayed(this, TICK_TIME);
			}
		}
	};

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCountdownListener(CountdownListener countdownListener) {
		this.countdownListener = countdownListener;
	}

	/**
	 * 开始倒计时. reset true counts from zero; false goes on from where stop left off.
	 */
	public void start(boolean reset) {
		if (reset) {
			elapsed = 0;
		}
		removeCallbacks(tick);
		running = true;
		startTime = SystemClock.uptimeMillis() - elapsed;
		setSelected(true);
		postDelayed(tick, TICK_TIME);
	}

	/**
	 * 停止倒计时. reset true also forgets the time counted so far.
	 */
	public void stop(boolean reset) {
		if (running) {
			elapsed = SystemClock.uptimeMillis() - startTime;
		}
		running = false;
		removeCallbacks(tick);
		if (reset) {
			elapsed = 0;
		}
		setSelected(false);
		invalidate();
	}

	/**
	 * 重新计时: a running countdown starts again from zero.
	 */
	public void reset() {
		elapsed = 0;
		if (running) {
			startTime = SystemClock.uptimeMillis();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (getDrawable() != null) {
			super.onDraw(canvas);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(isSelected() ? COLOR_ON : COLOR_OFF);
			canvas.drawCircle(cx, cy, radius * 0.6f, paint);
		}
		if (running) {
			long gone = Math.min(SystemClock.uptimeMillis() - startTime, COUNTDOWN_TIME);
			float stroke = radius * 0.2f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(COLOR_RING);
			oval.set(cx - radius + stroke / 2, cy - radius + stroke / 2,
					cx + radius - stroke / 2, cy + radius - stroke / 2);
			canvas.drawArc(oval, -90, 360f * gone / COUNTDOWN_TIME, false, paint);
		}
	}

	/**
	 * 倒计时结束的回调
	 */
	public interface CountdownListener {
		public void onCountdown(View v);
	}
}
