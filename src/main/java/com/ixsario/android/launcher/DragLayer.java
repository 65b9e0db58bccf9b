/*
 * Runs the launcher's drag and drop on top of its children. startDrag hides the touched view and
 * keeps a 1.1x snapshot in mDragBitmap, which dispatchDraw paints centred on the finger. While
 * that snapshot exists, onInterceptTouchEvent claims the gesture. onTouchEvent then turns each
 * move into enter, over or exit calls on the target that findDropTarget picks, and hands the
 * release to dropDown. Workspace and dock must be set before any drag, fling or back key, and
 * every drag switches both into delete mode. Every touch reaching onTouchEvent is also fed to a
 * FlingGesture, whose direction pages the workspace.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.android.applicationxc.R;

import com.talrafen.core.util.DataUtil;

/**
 * 全局Layer
 */
public class DragLayer extends LinearLayout implements DragController, FlingGesture.FlingListener {

    /**
     * Set through setWorkspace; startDrag, OnFling and onKeyUp call it without a null check.
     */
    Workspace workspace;
    /**
     * Set through setLeftDockbar; startDrag switches its delete mode together with the workspace.
     */
    LeftDockbar leftDockbar;

    public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}
    
    public void setLeftDockbar(LeftDockbar leftDockbar) {
		this.leftDockbar = leftDockbar;
	}

    public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor creates the fling helper that onTouchEvent feeds every event to.
		flingGesture = new FlingGesture();
		flingGesture.setListener(this);
	}

	public DragLayer(Context context) {
		super(context);
	}
	/**
	 * Captured in startDrag and passed to every target callback and to onDropCompleted.
	 */
	private DragSource mDragSource;
	/**
	 * The target entered on the last move, so the next move can tell "over" (same target) from
	 * "exit and enter" (new target).
	 */
	private DropTarget mLastDropTarget;

	/**
	 * Non-null exactly while a drag is being shown; isMoving, onInterceptTouchEvent, onTouchEvent
	 * and dispatchDraw all key off it.
	 */
	private Bitmap mDragBitmap = null;
	private View mDragView = null;
	/**
	 * Its alpha dims the ghost to 100 while it hovers over a target and restores 255 when it
	 * leaves.
	 */
	Paint paint = new Paint();
	/**
	 * Shared out-buffer: findDropTarget writes the target-local point here and the callbacks read
	 * it straight after.
	 */
	final int[] coordinates = new int[2];

	@Override
	public void startDrag(View v, DragSource source, Object dragInfo,
			int dragAction) {
		Log.i("startDrag", "startDrag");
		mDragSource = source;
		mDragView = v;

		// 进入删除模式
		if (!workspace.isDeleteModel()) {
			// The check keeps repeated drags from restarting the dock's wobble animations.
			workspace.setDeleteModel(true);
			leftDockbar.setDeleteModel(true);
		}

		// Only views whose status tag reads 0 (also the fallback when none is set) are lifted;
		// others get no snapshot, so the gesture stays with the children.
		int status = DataUtil.getInt(v.getTag(R.string.status), 0);
		if (status == 0) {
			v.setVisibility(View.INVISIBLE);
			Matrix scaleMatrix = new Matrix();
			// A 100x80 view becomes a 110x88 ghost.
			scaleMatrix.setScale(1.1F, 1.1F);
			v.buildDrawingCache();
			Bitmap bitmap = v.getDrawingCache();
			paint.setAlpha(255);
			try {
				// If this throws, mDragBitmap keeps its old value and, with nothing set, no drag
				// is taken over although the view is already hidden.
				mDragBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), scaleMatrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first so the ghost stays on top.
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.save();
			int iw = mDragBitmap.getWidth();
			int ih = mDragBitmap.getHeight();
			// Centres the ghost: a 110-wide bitmap at moveX 300 is drawn from x 245.
			canvas.drawBitmap(mDragBitmap, moveX - iw / 2, moveY - ih / 2,
					paint);
			canvas.restore();
		}
	}

	public boolean isMoving() {
		return mDragBitmap != null;
	}

	@Override
	public void OnFling(int direct) {
		Log.i("OnFling", "OnFling");
		// Direction 1 pages back, 2 pages forward, any other value does nothing.
		if (1 == direct) {
			workspace.prevScreen();
		} else if (2 == direct) {
			workspace.nextScreen();
		}
	}

	FlingGesture flingGesture;

	private MouseClient mouseClient;

	public void setMouseClient(MouseClient mouseClient) {
		this.mouseClient = mouseClient;
	}

	/**
	 * Hit test from the topmost child down, ignoring hidden children; the first child under the
	 * point decides the result.
	 */
	private boolean containsAppButton(ViewGroup container, int x, int y) {

		Rect frame = new Rect();
		final int count = container.getChildCount();
		final int scrollX = container.getScrollX();
		final int scrollY = container.getScrollY();
		// Hit rects are in the container's scrolled content space, so the scroll is added first.
		x += scrollX;
		y += scrollY;
		for (int i = count - 1; i >= 0; i--) {

			View child = container.getChildAt(i);

			if ((child.getVisibility() == View.GONE)
					|| (child.getVisibility() == View.INVISIBLE)) {
				continue;
			}

			child.getHitRect(frame);
			if (frame.contains(x, y)) {
				if (child instanceof AppButton || child instanceof ShotcutLeftButton
						|| child instanceof SwitchButton) {
					// 特殊处理中心切换按钮
					if (!(child instanceof SwitchButton)) {
						// App and shortcut buttons only count in their middle: a hit rect 0..200
						// shrinks to 40..160, so x 30 misses while the switch button keeps its
						// full width.
						frame.right -= 40;
						frame.left += 40;
					}
					return frame.contains(x, y);
				}
				// 如果是容器
				if (child instanceof ViewGroup) {
					// Recursion needs the point in the child's own coordinates.
					int x1 = x - child.getLeft();
					int y1 = y - child.getTop();
					return containsAppButton((ViewGroup) child, x1, y1);
				}
				return false;
			}
		}
		return false;
	}
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Back leaves the workspace's delete mode.
    	if (keyCode==KeyEvent.KEYCODE_BACK) {
    		if (workspace.isDeleteModel()) {
    	    	workspace.setDeleteModel(false);
			}
		}
    	Log.i("DragLayer", "onKeyUp="+keyCode);
    	return super.onKeyUp(keyCode, event);
    }

	/*
	 * MotionEvent事件处理条件分析：当有set DragBimap时，就接管所有的事件（包括拖动，up和cancel）
	 * 否则，就交给子节点进行处理
	 */
	private int moveX;
	/**
	 * moveX and moveY hold the latest touch point in this layer's coordinates and are where
	 * dispatchDraw centres the ghost.
	 */
	private int moveY;

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isValid = false;
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Seeding the position on down keeps the first ghost frame under the finger, not at a
			// stale point.
			moveX = x;
			moveY = y;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// A release or cancel seen before the layer took over still drops the ghost and shows
			// the hidden view again.
			mDragBitmap = null;
			if (mDragView != null) {
				mDragView.setVisibility(View.VISIBLE);
			}
			this.invalidate();
			break;
		}
		}

		// Once this returns true, the framework sends the rest of the gesture to onTouchEvent.
		if (mDragBitmap != null) {
			isValid = true;
		}

		return isValid;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		super.onTouchEvent(ev);

		// Flings are tracked whether or not a drag is active.
		flingGesture.forwardTouchEvent(ev);

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		if (mDragBitmap!=null) {
			switch (action) {
			case MotionEvent.ACTION_MOVE: {
				moveX = x;
				moveY = y;

				DropTarget dropTarget = findDropTarget(x, y,
						coordinates);

				if (dropTarget != null) {

					// Staying over the same target only reports movement.
					if (mLastDropTarget == dropTarget) {
						dropTarget.onDragOver(mDragSource, coordinates[0],
								coordinates[1], x, y, mDragView);
					} else {
						if (mLastDropTarget != null) {
							paint.setAlpha(255);
							mLastDropTarget.onDragExit(mDragSource,
									coordinates[0], coordinates[1], x, y,
									mDragView);
						}

						// The ghost turns translucent while a target accepts it.
						paint.setAlpha(100);
						dropTarget.onDragEnter(mDragSource, coordinates[0],
								coordinates[1], x, y, mDragView);
					}

				} else if (mLastDropTarget != null) {

					paint.setAlpha(255);
					mLastDropTarget.onDragExit(mDragSource, coordinates[0],
							coordinates[1], x, y, mDragView);
				}

				this.invalidate();
				// Stored after the callbacks so the next move compares against this one.
				mLastDropTarget = dropTarget;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {

				// A cancel, or a drop that fails or finds no target, shows the lifted view again.
				if (action == MotionEvent.ACTION_CANCEL) {
					if (mLastDropTarget != null) {
						mLastDropTarget.onDragExit(mDragSource, coordinates[0],
								coordinates[1], x, y, mDragView);
					}
					mDragView.setVisibility(View.VISIBLE);
				} else if (!dropDown(x, y)) {
					mDragView.setVisibility(View.VISIBLE);
				}
				// Cleared in every branch so isMoving turns false and later events go back to the
				// children.
				mDragBitmap = null;
				mLastDropTarget = null;
				this.invalidate();
				break;
			}
			}
		}

		// Always false, so the event is never reported as consumed from here.
		return false;
	}




	/**
	 * Looks up the target again at the release point; returns true only if that target accepts and
	 * its onDrop succeeds.
	 */
	private boolean dropDown(float x, float y) {

		boolean dropSuccess = false;

		DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);
		Log.i("DragLayer", "dropTarget="+dropTarget);
		if (dropTarget != null) {
			// The hover always ends before the drop is offered, matching the enter sent during
			// moves.
			dropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1],
					(int) x, (int) y, mDragView);

			if (dropTarget.acceptDrop(mDragSource, coordinates[0],
					coordinates[1], (int) x, (int) y, mDragView)) {
				dropSuccess = dropTarget.onDrop(mDragSource, coordinates[0],
						coordinates[1], (int) x, (int) y, mDragView);

				// The cast holds because findDropTarget only returns child views.
				mDragSource.onDropCompleted(mDragView, (View) dropTarget,
						dropSuccess);
			} else {
				mDragSource.onDropCompleted(mDragView, (View) dropTarget,
						false);
			}
		}
		return dropSuccess;
	}

	/**
	 * Find the innermost drop target under the given point that accepts the drag.
	 */
	DropTarget findDropTarget(int x, int y, int[] result) {
		// Starts at this layer, so x and y are in its coordinates.
		return findDropTarget(this, x, y, result);
	}

	private DropTarget findDropTarget(ViewGroup container, int x, int y,
			int[] result) {

		Rect frame = new Rect();
		final int count = container.getChildCount();
		final int scrolledX = x + container.getScrollX();
		final int scrolledY = y + container.getScrollY();
		// Last child first means the child drawn on top wins where views overlap.
		for (int i = count - 1; i >= 0; i--) {

			final View child = container.getChildAt(i);

			// Unlike containsAppButton, invisible children still count here.
			if ((child.getVisibility() == View.GONE)) {
				continue;
			}

			final int childLeft = child.getLeft();
			final int childTop = child.getTop();

			child.getHitRect(frame);
			if (frame.contains(scrolledX, scrolledY)) {
				DropTarget dropTarget = null;
				// Converts to child-local space: point (300,120) over a child at left 200, top 100
				// becomes (100,20).
				x = scrolledX - childLeft;
				y = scrolledY - childTop;

				// 如果是容器
				if (child instanceof ViewGroup) {
					// Descending first makes a nested target win over a containing one.
					dropTarget = findDropTarget((ViewGroup) child, x, y,
							result);
				}
				if (dropTarget != null) {
					return dropTarget;
				}

				if (child instanceof DropTarget) {
					DropTarget dropTarget1 = (DropTarget) child;
					// The check passes offsets 0,0; dropDown repeats it with the real touch point.
					boolean isTrue = dropTarget1.acceptDrop(mDragSource, x, y,
							0, 0, mDragView);
					if (isTrue) {
						result[0] = x;
						result[1] = y;
						return (DropTarget) child;
					} else {
						// A target that refuses ends the search, so views beneath it are not
						// tried.
						return null;
					}
				}
			}
		}
		return null;
	}
}
