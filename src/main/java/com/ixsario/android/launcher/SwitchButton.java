/*
 * A switch-bar tab that stands for one workspace screen; its screen number is the Integer in tag
 * R.string.switch_index. Touching it moves the workspace to that screen. As a drop target it moves
 * a dragged AppButton into its CellLayout and broadcasts "moveScreen". A dragged dock slot is
 * instead handed to the workspace after switching screens. Collaborators arrive through setters;
 * the workspace must be set before any touch, and the context must be an AlreadyLoadAppActivity
 * for right and down navigation.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.recommend.LauncherApplication;

public class SwitchButton extends TextView implements DropTarget {

	private CellLayout cellLayout;
	private Workspace workspace;
	private Context ctx;
	private ViewGroup leftDockBar;
	private HorizontalScrollView temp_view;
	/**
	 * This constructor installs no touch or focus listener.
	 */
	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener(context);
	}
	private void initListener(final Context ctx) {
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch action, not just a tap, moves the workspace. Returning false lets
				// normal touch handling go on.
				workspace.gotoScreen(getIndex());
				return false;
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener(context);
	}

	public int getIndex() {
		// The tag is unboxed, so setIndex must run first or this throws a NullPointerException.
		return ((Integer)getTag(R.string.switch_index));
	}

	public void setIndex(int index) {
		setTag(R.string.switch_index, index);
	}

	@Override
	public void refreshDrawableState() {
 
		// The two branches cover every state: focused, selected or pressed gives the large font,
		// otherwise the default.
		if (!isFocused()&&!isSelected()&&!isPressed()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.switch_font_size_default));
			
		}else if (isFocused()||isSelected()||isPressed()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.switch_font_size_large));
		
		}
		super.refreshDrawableState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// ENTER sets pressed, which switches to the large font; the key is never reported as
		// handled.
		if (keyCode==KeyEvent.KEYCODE_ENTER) {
			setPressed(true);
		}
		return false;
	}

	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		if (dragInfo instanceof AppButton) {
			ViewGroup view=(ViewGroup) dragInfo;
			// The view is detached from its old parent first, because a view that still has a
			// parent cannot be added to another.
			ViewGroup container = (ViewGroup) view.getParent();
			container.removeView(view);
			view.setVisibility(View.VISIBLE);
			cellLayout.addView((View)dragInfo);
			
			LeftDockbar.setDeleteModel(false, (View) dragInfo);
			ApplicationEntity app = (ApplicationEntity) view
					.getTag(R.string.application);
			Intent intent = new Intent("com.talrafen.project.talrafen.launcher.APP");
			// The old screen is read before setScreen overwrites it. The position is the last
			// child index after the add: 5 children means position 4.
			intent.putExtra("sourceScreen", app.getScreen());
			app.setScreen(getIndex());
			app.setPosition(cellLayout.getChildCount() - 1);
			
			intent.putExtra("method", "moveScreen");
			intent.putExtra("app", app);
			intent.putExtra("targetScreen", getIndex());
			getContext().sendBroadcast(intent);
		}else if (dragInfo instanceof ShotcutLeftButton&&workspace!=null) {
			workspace.gotoScreen(getIndex());
			return workspace.onDrop(source, x, y, xOffset, yOffset, dragInfo);
		}
		
		return true;
	}

	public void setCellLayout(CellLayout cellLayout) {
		this.cellLayout = cellLayout;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}
	public void setContext(Context ctx) {
		this.ctx = ctx;
	}
	public void setHorizontalScrollView(){
		temp_view = (HorizontalScrollView) findViewById(R.id.switch_scroll);
	}
	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		final Integer tag=(Integer)getTag(R.string.switch_index);
		// Pressed highlights the tab while a drag hovers over it; onDragExit clears it.
		setPressed(true);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		isSelected();
		setPressed(false);
	}
	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		
		boolean flag=false;
		LauncherApplication la = (LauncherApplication) getContext().getApplicationContext();
		flag=la.getIsAllApp();
			// Accepts only while getIsAllApp is true and the cell layout has room. 17 children
			// accepts; 18 refuses.
			if (flag && cellLayout != null) {
				int childCount = cellLayout.getChildCount();
				return childCount < 18;
			}
		return false;

	}
	public void setLeftDockBar(ViewGroup viewGroup){
		leftDockBar=viewGroup;
	}

	@Override
	public View focusSearch(int direction) {
		ViewGroup swbar=(ViewGroup) getRootView().findViewById(R.id.switch_bar);
		if (direction == FOCUS_UP&&workspace!=null) {
			int index=swbar.indexOfChild(this);	
			int count=workspace.getCurrentViewChildCount();
			// The tab's offset from the first visible tab is added to the start of the last group
			// of six cells. Example: tab 2, first visible 0, 14 cells gives 2 + 13/6*6 = 14, which
			// is clamped to cell 13.
			int idx =index-getSwitchBarIndex()+(count-1)/6*6;
			if (idx>workspace.getCurrentViewChildCount()-1) {
				idx=workspace.getCurrentViewChildCount()-1;
			}
			Log.i("FOCUS", "idx = "+idx);
			return workspace.getCurrentViewChild(idx);
		}else if(direction==FOCUS_LEFT){
			int index=swbar.indexOfChild(this);	
			if (index>0) {
				swbar.getChildAt(index-1).getVisibility();
				return swbar.getChildAt(index-1);
			}else if (index==0&&workspace!=null) {
				// From the first tab, left focus goes to the last cell of the current screen: the
				// count clamped to count-1.
				int idx =workspace.getCurrentViewChildCount();
				if (idx>workspace.getCurrentViewChildCount()-1) {
					idx=workspace.getCurrentViewChildCount()-1;
				}
				return workspace.getCurrentViewChild(idx);
			}
		}else if (direction==FOCUS_RIGHT) {
			int index=swbar.indexOfChild(this);	
			if (index<swbar.getChildCount()-1) {
				swbar.getChildAt(index+1).getVisibility();
				return swbar.getChildAt(index+1);
			}
			// From the last tab, right focus goes to the activity's back icon.
			return ((AlreadyLoadAppActivity)ctx).findViewById(R.id.back_icon);
		}else if (direction==FOCUS_DOWN) {
			return ((AlreadyLoadAppActivity)ctx).findViewById(R.id.back_icon);
		}
		return super.focusSearch(direction);
	}

	private int getSwitchBarIndex() {
		ViewGroup vg=(ViewGroup) getRootView().findViewById(R.id.switch_bar);
		if (vg!=null) {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v=vg.getChildAt(i);
				if (v.getVisibility()==View.VISIBLE) {
					return i;
				}
			}
		}
		return -1;
	}
}
