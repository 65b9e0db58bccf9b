package com.ixsario.center.firework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 烟花: a transparent view of width x height where bursts of LittleDot sparks fly apart from
 * random centres and fade. It runs from its creation while it is shown, until
 * setRunning(false).
 */
public class FireworkView extends View {

	private static final long FRAME_TIME = 40; // 每帧间隔 ms
	private static final int DOTS_PER_BURST = 40;
	private static final int BURST_LIFE = 25; // 每朵烟花的帧数
	private static final int MAX_BURSTS = 4;
	private static final int[] COLORS = { 0xffff4444, 0xffffbb33, 0xff99cc00,
			0xff33b5e5, 0xffaa66cc, 0xffffffff };

	private int width;
	private int height;
	private boolean running = true;
	private Random random = new Random();
	private List<Burst> bursts = new ArrayList<Burst>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			nextFrame();
			invalidate();
			postDelayed(this, FRAME_TIME);
		}
	};

	public FireworkView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * false stops the bursts and clears them; true starts them again.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		removeCallbacks(frame);
		if (running) {
			post(frame);
		} else {
			bursts.clear();
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			removeCallbacks(frame);
			post(frame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	/**
	 * Moves every spark one step, drops the bursts that have faded and now and then sets off a
	 * new one in the upper part of the view.
	 */
	private void nextFrame() {
		for (int i = bursts.size() - 1; i >= 0; i--) {
			Burst burst = bursts.get(i);
			burst.life--;
			if (burst.life <= 0) {
				bursts.remove(i);
				continue;
			}
			for (LittleDot dot : burst.dots) {
				dot.setPlace();
			}
		}
		if (bursts.size() < MAX_BURSTS && random.nextInt(8) == 0) {
			int cx = width / 5 + random.nextInt(Math.max(1, width * 3 / 5));
			int cy = height / 5 + random.nextInt(Math.max(1, height * 2 / 5));
			int color = COLORS[random.nextInt(COLORS.length)];
			Burst burst = new Burst();
			for (int i = 0; i < DOTS_PER_BURST; i++) {
				double angle = 2 * Math.PI * i / DOTS_PER_BURST;
				LittleDot dot = new LittleDot(cx + (int) Math.round(3 * Math.cos(angle)),
						cy + (int) Math.round(3 * Math.sin(angle)), color);
				dot.setPace(8 + random.nextInt(6), cx, cy);
				burst.dots.add(dot);
			}
			bursts.add(burst);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Burst burst : bursts) {
			int alpha = 255 * burst.life / BURST_LIFE;
			for (LittleDot dot : burst.dots) {
				paint.setColor(dot.color);
				paint.setAlpha(alpha);
				canvas.drawCircle(dot.x, dot.y, 3, paint);
			}
		}
	}

	/**
	 * 一朵烟花: its sparks and the frames it has left.
	 */
	private static class Burst {
		List<LittleDot> dots = new ArrayList<LittleDot>();
		int life = BURST_LIFE;
	}
}
