/*
 * Hosts one ViewFlipper whose children are CellLayout screens of up to 18 app views each, adding
 * screens when a drop or a download needs room and flipping between them with slide animations
 * that report the new index to a ScreenListener. Long presses on app icons, and later touches
 * while LauncherApplication.isShake is set, start drags through the DragController unless the
 * package is queued for uninstall or still installing. As a DropTarget it turns dock-bar buttons
 * into app buttons on the current screen. Removals and drops write changed positions of the
 * current screen's apps to the database on a background thread. Most methods need the ViewFlipper
 * to have been added first, and the touch handlers need setActivity.
 */
package com.ixsario.android.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Workspace extends ViewGroup implements DragSource, View.OnLongClickListener, DropTarget, View.OnTouchListener {

	Activity activity;
	ViewFlipper viewFlipper = null;
	/**
	 * Mirror of the screens in creation order, filled by addView(View, int, LayoutParams) and
	 * addScreen(int), and read only by getCellLayout.
	 */
	List<CellLayout> cellLayouts = new ArrayList<CellLayout>();
	private String TAG = "workspace";

	public LeftDockbar dockleftbar = null;

	private DragController mDragger;
	ScreenListener screenListener;
	private int lastX;
	private int lastY;
	private long lastDownTime;
	private boolean longclick = false;
	/**
	 * These hold whatever was passed to the overridden setters below; the constructor passes this.
	 * They are never attached to the Workspace itself but copied onto each icon view added here.
	 */
	OnLongClickListener longClickListener = null;
	OnTouchListener touchlistener = null;

	public void setLeftDockbar(LeftDockbar dockleftbar) {
		this.dockleftbar = dockleftbar;
	}

	public Workspace(Context context) {
		super(context);
	}

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);

		// Attached only to the two incoming animations, so onScreenChanged fires once per animated
		// flip, after the new screen is in place, with the displayed index.
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (screenListener != null) {
					screenListener.onScreenChanged(Workspace.this.getScreenIndex());
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};

		slideRightIn.setAnimationListener(listener);
		slideLeftIn.setAnimationListener(listener);
		setOnLongClickListener(this);
		setOnTouchListener(this);
	}

	@Override
	public void setDragController(DragController dragger) {
		mDragger = dragger;
	}

	/**
	 * Left empty, so window visibility changes are not passed on to the ViewFlipper or any other
	 * child.
	 */
	@Override
	public void dispatchWindowVisibilityChanged(int visibility) {
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Every child gets the full bounds of the workspace, stacked at the origin.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, r - l, b - t);
		}
	}

	public void setScreenListener(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the same specs as the workspace, which matches onLayout
		// giving each child the whole area.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Stores the listener instead of registering it, so the Workspace view gets no long clicks of
	 * its own; addView applies it to icon views.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		this.longClickListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener t) {
		this.touchlistener = t;
	}

	/**
	 * v is an icon whose grandparent is the AppButton. flag ends up true whatever getIsAllApp
	 * returns, so only the AppButton check decides. Every path returns true, consuming the long
	 * click; after a drag starts, isShake is set so onTouch starts later drags on touch down.
	 */
	@Override
	public boolean onLongClick(View v) {

		boolean flag =((LauncherApplication) activity.getApplication()).getIsAllApp();
		if(!flag){
			flag = true;
		}

		if (flag && v.getParent().getParent() instanceof AppButton) {
			AppButton btn = (AppButton) v.getParent().getParent();
			ApplicationEntity en = (ApplicationEntity) btn.getTag(R.string.application);
			AlreadyLoadAppActivity Alact = (AlreadyLoadAppActivity)activity;
			if (Alact.uninstallQueue.contains(en.getPackageName())) {
				
				return true;
			}
			
			if(Alact.isInstalling(en.getPackageName())){
				return true;
			}
			startDrag(btn);
			LauncherApplication.isShake = true;
		}
		return true;
	}

	/**
	 * Only views tagged with an ApplicationEntity are dragged. Passing this as the DragSource
	 * routes the result back to onDropCompleted.
	 */
	public void startDrag(View v) {
		if (mDragger != null && v.getTag(R.string.application) != null) {
			mDragger.startDrag(v, this, null, 0);
		}
	}

	public boolean isDeleteModel() {
		return deleteModel;
	}

	private boolean deleteModel = false;

	public void setDeleteModel(boolean isTrue) {
		deleteModel = isTrue;
		// Walks every cell on every screen, not just the current one.
		for (int i = 0; i < viewFlipper.getChildCount(); i++) {

			CellLayout viewGroup = (CellLayout) viewFlipper.getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				View cellView = viewGroup.getChildAt(j);
				LeftDockbar.setDeleteModel(isTrue, cellView);
			}
		}
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		Log.i(TAG, "addView");
		if (child instanceof ViewFlipper) {
			viewFlipper = (ViewFlipper) child;

			LayoutInflater layoutInflter = LayoutInflater.from(getContext());
			int count = 1;
			// An empty flipper gets one screen; otherwise as many new screens as it already has,
			// e.g. 2 existing screens become 4. Each new screen's index is the flipper's child
			// count before it is added.
			if (viewFlipper.getChildCount() == 0) {
				count = 1;
			} else {
				count = viewFlipper.getChildCount();
			}
			for (int i = 0; i < count; i++) {
				// attachToRoot is false, so the workspace only supplies layout params and the
				// screen is attached to the flipper instead.
				CellLayout screenView = (CellLayout) layoutInflter.inflate(R.layout.workspace_screen, this, false);
				screenView.setScreenIndex(viewFlipper.getChildCount());
				viewFlipper.addView(screenView);
				cellLayouts.add(screenView);
			}
			super.addView(child, index, params);
		}
	}

	// for drop
	public void addView(int screen, View child, int index) {
		// screen is one-based: screen n goes to flipper child n-1, and 0 or a negative value goes
		// to child 0. With 3 screens and screen 5, two screens are added silently and child 4 is
		// used.
		Log.i(TAG, "addview for drop");
		int screenIndex = screen;
		if (screen > viewFlipper.getChildCount()) {
			addScreen(screen - viewFlipper.getChildCount());
		}

		if (screen < 0) {
			screenIndex = 0;
		}
		ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt((screenIndex == 0 ? 0 : screenIndex - 1));
		// A full screen passes the view on to screen + 1, creating that screen through the branch
		// above if needed.
		if (viewGroup.getChildCount() == 18) {
			addView(screen + 1, child, -1);
		} else {
			
			// A View can have only one parent, and ViewGroup.addView throws IllegalStateException
			// if it already has one.
			if (child.getParent() != null) {
				ViewGroup parent = (ViewGroup) child.getParent();
				parent.removeView(child);
			}

			// An index outside 0..childCount appends at the end; onDrop passes 20, which always
			// appends.
			if (index <= viewGroup.getChildCount() && index >= 0) {
				viewGroup.addView(child, index);
			} else {
				viewGroup.addView(child);
			}

			if (child instanceof AppButton) {
				((AppButton) child).setDragger(mDragger);
				((AppButton) child).setWorkspace(this);
			}
			// The icon gets the stored listeners so long presses and touches on it can start
			// drags.
			View view = child.findViewById(R.id.icon);
			if (view != null) {
				view.setOnLongClickListener(longClickListener);
				view.setOnTouchListener(touchlistener);
			}

			CellLayout childAt = (CellLayout) viewFlipper.getChildAt(viewFlipper.getChildCount() - 1);
		}

	}

	/**
	 * Unlike addScreen(int), this notifies the listener of the new last index, so screenListener
	 * must be set.
	 */
	private void addScreen() {
		Log.i(TAG, "addScreen()");
		addScreen(1);
		screenListener.onScreenAdded(viewFlipper.getChildCount() - 1);
	}

	private void addScreen(int count) {
		Log.i(TAG, "addScreen(int count)");
		for (int i = 0; i < count; i++) {
			CellLayout screenView = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
			screenView.setScreenIndex(viewFlipper.getChildCount());
			viewFlipper.addView(screenView);
			cellLayouts.add(screenView);
		}
	}

	// for download
	public synchronized void addView(int[] screen, View child) {
		Log.i(TAG, "addview for download");
		if (viewFlipper != null) {
			CellLayout lastViewGroup = (CellLayout) viewFlipper.getChildAt(viewFlipper.getChildCount() - 1);
			// A full last screen gets a successor before scanning, e.g. [18, 18] becomes [18, 18,
			// 0] and the child lands at {2, 0}.
			if (lastViewGroup.getChildCount() == 18) {
				addScreen();
			}
			int childCount = viewFlipper.getChildCount();
			for (int i = childCount - 1; i >= 0; i--) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
				int maxCount = 18;
				if (i == 0) {
					maxCount = 18;
				}
				if (viewGroup.getChildCount() < maxCount) {
					// skip an empty screen while the screen before it still has room
					boolean isLastEmptyCell = false;
					// With screens [18, 5, 0] the empty third screen is skipped because the second
					// has room, giving {1, 5}.
					if (viewGroup.getChildCount() == 0 && i > 0) {
						isLastEmptyCell = ((ViewGroup) viewFlipper.getChildAt(i - 1)).getChildCount() < 18;
					}
					if (!isLastEmptyCell) {
						viewGroup.addView(child);
						screen[0] = i;
						screen[1] = viewGroup.getChildCount() - 1;
						break;
					}
				}
			}
			View view = child.findViewById(R.id.icon);
			if (view != null) {
				view.setOnLongClickListener(longClickListener);
				view.setOnTouchListener(touchlistener);
			}
		}
	}

	public synchronized void removeView(String pkgName) {
		// Removes every cell, on any screen, tagged with this package, then re-saves positions on
		// the current screen.
		if (viewFlipper != null) {
			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					View view = viewGroup.getChildAt(j);
					ApplicationEntity app = (ApplicationEntity) view.getTag(R.string.application);
					if (app != null) {
						if (pkgName.equals(app.getPackageName())) {
							viewGroup.removeView(view);
						}
					}
				}
			}
			synAppAndDB();
		}
	}

	/**
	 * Detaches the first matching cell and returns the screen it was in. Unlike
	 * removeView(String), it does not save positions.
	 */
	public ViewGroup getViewGroup(String pkgName) {
		if (viewFlipper != null) {
			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					View view = viewGroup.getChildAt(j);
					ApplicationEntity app = (ApplicationEntity) view.getTag(R.string.application);
					if (app != null) {
						if (pkgName.equals(app.getPackageName())) {
							viewGroup.removeView(view);
							return viewGroup;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the entity for pkgName, or null. On a match, that app's install progress bar is
	 * hidden first.
	 */
	public synchronized ApplicationEntity getInstallEntity(String pkgName) {
		if (viewFlipper != null) {
			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					View view = viewGroup.getChildAt(j);
					ApplicationEntity app = (ApplicationEntity) view.getTag(R.string.application);
					if (app != null) {
						if (pkgName.equals(app.getPackageName())) {
							// 隐藏安装进度标识
							ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.install_progress);
							progressBar.setVisibility(View.GONE);
							return app;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public synchronized void removeView(View targetView) {
		if (viewFlipper != null) {
			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					View view = viewGroup.getChildAt(j);
					if (targetView == view) {
						viewGroup.removeView(view);
					}
				}
			}
			synAppAndDB();
		}
	}

	public synchronized boolean packageExists(String pkgName) {
		// Requires viewFlipper to be set.
		int childCount = viewFlipper.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				View view = viewGroup.getChildAt(j);
				ApplicationEntity app = (ApplicationEntity) view.getTag(R.string.application);
				if (app != null) {
					if (pkgName.equals(app.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same search as removeView(View), but without the database sync. break ends only the inner
	 * loop, so later screens are still scanned.
	 */
	public synchronized void removeAppView(View parent) {
		int childCount = viewFlipper.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ViewGroup viewGroup = (ViewGroup) viewFlipper.getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				View view = viewGroup.getChildAt(j);
				if (view == parent) {
					viewGroup.removeView(view);
					break;
				}
			}
		}
	}

	public CellLayout getCellLayout(int idx) {
		// Throws IndexOutOfBoundsException for an index beyond the screens created so far.
		return cellLayouts.get(idx);
	}

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	public void nextScreen() {
		// Does nothing on the last screen. Its incoming animation's listener reports the change.
		if (viewFlipper.getDisplayedChild() + 1 < viewFlipper.getChildCount()) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
		}
	}

	public void requestFirstFocus() {
		CellLayout cellLayout = (CellLayout) viewFlipper.getCurrentView();
		if (cellLayout != null) {
			View firstView = cellLayout.getChildAt(0);
			if (firstView != null) {
				firstView.requestFocus();
			}
		}
	}

	/**
	 * Returns the focused cell on the current screen, otherwise its first cell, which is null on
	 * an empty screen.
	 */
	public View findFirstFocus() {
		CellLayout cellLayout = (CellLayout) viewFlipper.getCurrentView();
		if (cellLayout != null) {
			for (int i = 0; i < cellLayout.getChildCount(); i++) {
				View theFirstView = cellLayout.getChildAt(i);
				if (theFirstView.isFocused()) {
					return theFirstView;
				}
			}
			View firstView = cellLayout.getChildAt(0);
			return firstView;
		}
		return null;
	}

	public int getScreenCount() {
		return viewFlipper.getChildCount();
	}

	public int getScreenIndex() {
		// Returns 0 before the flipper exists, which the animation listener relies on.
		return viewFlipper != null ? viewFlipper.getDisplayedChild() : 0;
	}

	public int getCurrentViewChildCount() {
		ViewGroup viewGroup = (ViewGroup) viewFlipper.getCurrentView();
		return viewGroup.getChildCount();
	}

	public View getCurrentViewChild(int index) {
		ViewGroup viewGroup = (ViewGroup) viewFlipper.getCurrentView();
		return index < viewGroup.getChildCount() ? viewGroup.getChildAt(index) : null;
	}

	public boolean hasNextScreen() {
		return viewFlipper.getDisplayedChild() + 1 < viewFlipper.getChildCount();
	}

	public boolean hasPrevScreen() {
		return viewFlipper.getDisplayedChild() > 0;
	}

	public void prevScreen() {
		if (viewFlipper.getDisplayedChild() > 0) {
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
		}
	}

	/**
	 * Jumps without setting new animations. An index equal to the current one or out of range is
	 * ignored.
	 */
	public void gotoScreen(int index) {
		if (viewFlipper != null) {
			// 到下一页
			if (index > viewFlipper.getDisplayedChild() && index < viewFlipper.getChildCount()) {
				viewFlipper.setDisplayedChild(index);
			} else if (index < viewFlipper.getDisplayedChild() && index >= 0) {
				viewFlipper.setDisplayedChild(index);
			} else {
				return;
			}
		}
	}
	
	@Override
	public void onDropCompleted(View source, View target, boolean success) {
		if (success) {
			viewFlipper.getChildAt(viewFlipper.getDisplayedChild()).requestLayout();
			ApplicationEntity shotcutApp = (ApplicationEntity) source.getTag(R.string.application);
			if (shotcutApp == null) {
				ViewGroup viewGroup = (ViewGroup) viewFlipper.getCurrentView();
				viewGroup.removeView(source);
			}
			synAppAndDB();

		}
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {

	}

	@Override
	public void removeAllViews() {
		// Clears the screens but keeps the flipper attached.
		if (viewFlipper != null) {
			viewFlipper.removeAllViews();
		}
	}
	
	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {

	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		boolean result = true;
		// Rejects the drop when the current screen already holds 18 or more cells; both branches
		// use the same limit.
		CellLayout cellLayout = (CellLayout) viewFlipper.getCurrentView();
		if (cellLayout != null) {
			if (getScreenIndex() == 0) {
				if (cellLayout.getChildCount() >= 18) {
					result = false;
				}
			} else {
				if (cellLayout.getChildCount() >= 18) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// Only ShotcutLeftButton drags are handled; anything else returns false.
		boolean result = false;
		View dragView = (View) dragInfo;
		if (dragView instanceof ShotcutLeftButton) {
			ImageView dragImageView = (ImageView) dragView.findViewById(R.id.icon);
			TextView dragTextView = (TextView) dragView.findViewById(R.id.name);
			ApplicationEntity dragApp = (ApplicationEntity) dragView.getTag(R.string.application);
			dragView.setFocusable(false);
			// Builds a fresh app button and copies the image URL and name from the dock button.
			// The dock button's own image URL is then cleared, so only the new copy shows it.
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.app_button, null);
			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.icon);
			imageView.setTag(R.string.img_url, dragImageView.getTag(R.string.img_url));
			imageView.setTag(R.string.img_type, Integer.valueOf(0));
			imageView.postInvalidate();

			dragImageView.setTag(R.string.img_url, null);
			dragImageView.setTag(R.string.img_type, Integer.valueOf(0));
			dragImageView.postInvalidate();
			TextView name = (TextView) viewGroup.findViewById(R.id.name);
			name.setText(dragTextView.getText());
			viewGroup.setTag(R.string.application, dragApp);
			// addView(int, ...) is one-based, so displayed + 1 targets the current screen, and
			// index 20 appends.
			addView(viewFlipper.getDisplayedChild() + 1, viewGroup, 20);

			// Records the current screen and the last slot on it, then broadcasts the entity with
			// the method moveScreen.
			dragApp.setScreen(viewFlipper.getDisplayedChild());
			dragApp.setPosition(getCurrentViewChildCount() - 1);
			LeftDockbar.setDeleteModel(true, viewGroup);
			Intent intent = new Intent("com.talrafen.project.talrafen.launcher.APP");
			intent.putExtra("method", "moveScreen");
			intent.putExtra("app", dragApp);
			getContext().sendBroadcast(intent);
			result = true;
		}
		return result;
	}

	public void synAppAndDB() {
		// Only the current screen is examined. Each tagged entity whose stored position differs
		// from its child index gets the new position, its screen index and movable/deletable set
		// to 1. Removing slot 2 of 5 shifts the old slots 3 and 4 down, so two entities are saved.
		final ArrayList<Object> syns = new ArrayList<Object>();
		ViewGroup viewGroup = (ViewGroup) viewFlipper.getCurrentView();
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childView = viewGroup.getChildAt(i);
				Object obj = childView.getTag(R.string.application);
				if (obj instanceof ApplicationEntity) {
					ApplicationEntity data = (ApplicationEntity) obj;
					if (data.getPosition() != i) {
						data.setPosition(i);
						data.setMoveAble(1);
						data.setScreen(viewFlipper.indexOfChild(viewGroup));
						data.setDeleteAble(1);
						syns.add(data);
					}
				}
			}
			if (syns.size() > 0) {
				// Saves on a new thread to keep database work off the UI thread. syns is not
				// touched after the thread starts.
				new Thread() {
					public void run() {
						Iterator<Object> iterator = syns.iterator();
						while (iterator.hasNext()) {
							ApplicationEntity e = (ApplicationEntity) iterator.next();
							DatabaseUtil.saveUserApp(e);
						}
					}
				}.start();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean touch = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean shake = LauncherApplication.isShake;
			if(shake){
			boolean flag =((LauncherApplication) activity.getApplication()).getIsAllApp();
			if(!flag){
				flag = true;
			}

			if (flag && view.getParent().getParent() instanceof AppButton) {
				AppButton btn = (AppButton) view.getParent().getParent();
				ApplicationEntity en = (ApplicationEntity) btn.getTag(R.string.application);
				AlreadyLoadAppActivity Alact = (AlreadyLoadAppActivity)activity;
				if (Alact.uninstallQueue.contains(en.getPackageName())) {
					
					return true;
				}
				if(Alact.isInstalling(en.getPackageName())){
					return true;
				}
				startDrag(btn);
				LauncherApplication.isShake = true;
				return true;
			}
			}
		}
		return touch;
	}
}
