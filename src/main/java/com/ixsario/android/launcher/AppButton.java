/*
 * A focusable app tile in the launcher grid that steers D-pad focus itself. Gaining focus shows
 * the child btn_ok, and marks the tile and its name child as selected. Losing focus hides btn_ok
 * again and clears both selections. focusSearch treats the current page of the workspace's
 * viewFlipper as rows of count tiles. Moving past a page edge sends focus to the switch bar or to
 * the screen's uninstall button. setWorkspace must be called first, or navigation falls back to
 * the framework default.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;

/**
 * 应用程序图标
 */
public class AppButton extends FrameLayout {

	 /**
	  * Tiles per row on a page, used to step focus up and down one row by adding or subtracting
	  * this stride.
	  */
	 public static  final int count =6; 
	private DragController mDragger;
	private Workspace workspace;
	private ViewGroup switchbar;

	private Context ctx;
	public void setContext(Context c) {
		ctx=c;
	}
	public AppButton(Context context) {
		super(context);

		initFocusListener(context);
	}

	/**
	 * Uses the application singleton as the context, so it needs LauncherApplication to have an
	 * instance already.
	 */
	public AppButton() {  
		this(LauncherApplication.getInstance());
	}

	public AppButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initFocusListener(context);
	}

	public AppButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFocusListener(context);
	}

	private void initFocusListener(final Context ctx) {
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Assumes the tile's layout contains btn_ok and name children; findViewById would
				// otherwise return null here.
				final View okView = v.findViewById(R.id.btn_ok);
				okView.setVisibility(hasFocus ? VISIBLE : GONE);
				v.setSelected(hasFocus);
				v.findViewById(R.id.name).setSelected(hasFocus);
				if (hasFocus) {

					Log.e("appbutton", "appbutton");
				}
			}
		});
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the view's normal handling.
				return false;
			}

		});
	}

	@Override
	public View focusSearch(int direction) {

		// Only the current page of the flipper is searched, so focus never jumps straight to a
		// tile on another page.
		if (workspace != null) {

			ViewGroup vg = (ViewGroup) workspace.viewFlipper
					.getCurrentView();
			int idx = vg.indexOfChild(this);
			Log.i("focus", "idx = " + idx + ",direction=" + direction
					+ ",count=" + vg.getChildCount());
			switch (direction) {
			case FOCUS_LEFT:
				if (idx > 0) { 
					return vg.getChildAt(idx - 1);

				}
				break;
			case FOCUS_RIGHT:

				if (idx < vg.getChildCount() - 1) {

					return vg.getChildAt(idx + 1);

				} else if (idx >= vg.getChildCount() - 1) {
					// On the last tile of a page, RIGHT leaves the grid for the switch_bar view,
					// found by id from the root view.
					ViewGroup vg1 = (ViewGroup) getRootView()
							.findViewById(R.id.switch_bar);
					return vg1;

				}
				break;
			case FOCUS_UP:
				Log.e("FOCUS_UP", "FOCUS_UP");
				
				// Example with 6 per row: idx 8 moves up to idx 2, while idx 3 has no row above
				// and goes to the uninstall button.
				if (idx - count >= 0) {
					Log.e("nnnnnnnnnnnn", "nnnnnnnn"); 
					return vg.getChildAt(idx - count);
				} else {
					Log.e("index=", idx + "");
					// If the activity instance is missing, the resulting exception is caught and
					// focus stays on this tile.
					try{
					return AlreadyLoadAppActivity.getInstance().uninstallBt;
				}
					catch(Exception e)
					{
			            Log.e("focusSearch", "focusSearch up Exception: " + e);
						return this;
					}
				}
			case FOCUS_DOWN:
				if (idx+count < vg.getChildCount() ) { 
						return vg.getChildAt(idx+count);
				}
				// no item directly below: go to the last item if a following row exists
				try{
					// Example with 10 tiles: idx 3 goes straight down to idx 9. For idx 5, child
					// (0+1)*6=6 exists, so focus goes to the last tile, 9. For idx 8, child 12 is
					// null and focus falls through to the switch bar.
					if (vg.getChildAt((idx / count+1)*count) != null
							&& vg.getChildAt(vg.getChildCount() - 1)!=null
							){
						return vg.getChildAt(vg.getChildCount() - 1);
					}
			}catch(Exception e)
			{
	            Log.e("focusSearch", "focusSearch down Exception: " + e);
			}
				return AlreadyLoadAppActivity.getInstance().switchBar.getChildAt(0);
			default:
				break;
			}
		}
		return super.focusSearch(direction);
	}

	public void setDragger(DragController dragger) {
		mDragger = dragger;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Returns the index of the first visible child of switch_bar, or -1 when the bar is absent or
	 * nothing in it is visible.
	 */
	private int getSwitchBarIndex() {
		ViewGroup vg = ((ViewGroup) getRootView().findViewById(
				R.id.switch_bar));
		if (vg != null) {
			for (int idx = 0; idx < vg.getChildCount(); idx++) {
				View v = vg.getChildAt(idx);
				if (v.getVisibility() == View.VISIBLE) {
					return idx;
				}
			}
		}
		return -1;
	}

	public void setSwitchBar(ViewGroup switchbar) {
		this.switchbar = switchbar;
	}
}
