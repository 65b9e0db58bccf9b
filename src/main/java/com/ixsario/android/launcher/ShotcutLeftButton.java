/*
 * A slot in the left dock that is both a drag source and a drop target for app icons. The slot's
 * app is the ApplicationEntity in tag R.string.application, and the icon's image address is in tag
 * R.string.img_url. onDrop fills or swaps the slot from a dragged AppButton, and onDropCompleted
 * empties it after its own app was dragged away; both announce the change with a "moveShortcut"
 * broadcast. focusSearch walks sibling slots by index and jumps up to the switch bar, so
 * setSwitchBar must be called before upward navigation. Dragging needs setDragController and
 * initListener.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.view.InSyncImageView;
import com.ixsario.android.recommend.LauncherApplication;

public class ShotcutLeftButton extends FrameLayout implements DropTarget,
		DragSource, View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Slot number; it becomes the dropped app's position, and focusSearch uses it as this button's
	 * child index in the parent.
	 */
	private int index;
	private ViewGroup svg;
	private Context ctx;
	private DragController mDragger;
	public ShotcutLeftButton(Context context) {
		super(context);
		this.ctx=context;
	}

	public ShotcutLeftButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx=context;
	}

	public ShotcutLeftButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx=context;
	}

	/**
	 * Call after inflation: long-click and touch go on the R.id.icon child, not on the frame.
	 */
	public void initListener() {
		initFocusListener();
		ImageView imageView=(ImageView) findViewById(R.id.icon);
		imageView.setOnLongClickListener(this);
		imageView.setOnTouchListener(this);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setDragController(DragController dragger) {
		mDragger=dragger;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		super.onLayout(changed, left, top, right, bottom);
	}

	private void initFocusListener() {
		// A focused slot shows its btn_ok child and marks its name selected; losing focus hides
		// btn_ok again.
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View btn, boolean hasFocus) {
				View okView = btn.findViewById(R.id.btn_ok);
				okView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

				btn.findViewById(R.id.name).setSelected(hasFocus);
                if (hasFocus) {
                    Log.e("ShotcutLeftButton", "ShotcutLeftButton");
                }
			}
		});
	}

	/**
	 * Only an AppButton drag is handled, and it must carry an app. An empty slot takes the app and
	 * the dragged view is blanked. An occupied slot swaps labels and entities, so the dragged view
	 * now holds this slot's old app.
	 */
	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		if (dragInfo instanceof AppButton) {
			View dragView = (View) dragInfo;
			ImageView dragImageView = (ImageView) dragView
					.findViewById(R.id.icon);
			ImageView dragUninstallView = (ImageView) dragView
					.findViewById(R.id.uninstall);
			TextView dragTextView = (TextView) dragView.findViewById(R.id.name);
			ApplicationEntity shotcutApp = (ApplicationEntity) getTag(R.string.application);
			ApplicationEntity dragApp = (ApplicationEntity) dragView
					.getTag(R.string.application);

			if (dragApp == null) {
				return false;
			}

			ImageView imageView = ((ImageView) findViewById(R.id.icon));
			// The address tag is cleared before clean() and then set to the dragged icon's address
			// with type 1, so the icon redraws with the new image.
			imageView.setTag(R.string.img_url, null);
			if (imageView instanceof InSyncImageView) {
				((InSyncImageView) imageView).clean();
			}
			imageView.setTag(R.string.img_url, dragImageView.getTag(R.string.img_url));
			imageView.setTag(R.string.img_type, 1);
			imageView.postInvalidate();

			// The dragged icon loses its address and shows shut_background; in the empty-slot case
			// it is then set to no drawable at all.
			dragImageView.setTag(R.string.img_url, null);
			dragImageView.postInvalidate();
			dragImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.shut_background));

			TextView textView = ((TextView) findViewById(R.id.name));

			ImageView uninstallView = (ImageView) findViewById(R.id.uninstall);
			// The slot may be invisible because onTouch hid it when it was itself dragged.
			setVisibility(View.VISIBLE);
			setOnLongClickListener(this);
			setOnTouchListener(this);
			if (shotcutApp == null) {
				textView.setText(dragTextView.getText());
				setTag(R.string.application, dragApp);
				dragView.setTag(R.string.application, null);
				dragImageView.setImageDrawable(null);
				dragTextView.setText("");
			} else {
				dragView.setVisibility(View.VISIBLE);
				CharSequence thisText=textView.getText();
				if (dragTextView!=null) {
					textView.setText(dragTextView.getText());
					dragTextView.setText(thisText);
				}
				setTag(R.string.application, dragApp);
				dragView.setTag(R.string.application, shotcutApp);

				// The dragged view's uninstall badge follows the app it now holds: type 0 shows
				// it, any other type hides it.
				if (shotcutApp.getType() == 0) {
					dragUninstallView.setVisibility(View.VISIBLE);
				} else {
					dragUninstallView.clearAnimation();
					dragUninstallView.setVisibility(View.INVISIBLE);
				}
			}

			dragApp.setShotcut(1);

			// The app is marked as a shortcut, with screen -2 and this slot's index as its
			// position.
			dragApp.setScreen(-2);
			dragApp.setPosition(getIndex());
			
			// Placing a type-0 app also switches the dock into delete mode for this slot.
			if (dragApp.getType() == 0) {
				uninstallView.setVisibility(View.VISIBLE);
				LeftDockbar.setDeleteModel(true, this);
			} else {
				uninstallView.clearAnimation();
				uninstallView.setVisibility(View.INVISIBLE);
			}

			setFocusable(true);
			// "oldapp" is null when the slot was empty before the drop.
			Intent intent = new Intent(
					"com.talrafen.project.talrafen.launcher.APP");
			intent.putExtra("method", "moveShortcut");
			intent.putExtra("app", dragApp);
			intent.putExtra("oldapp", shotcutApp);
			getContext().sendBroadcast(intent);
			return true;
		}
		return false;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {

	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
	}

	/**
	 * Refuses a drag without an app and any occupied slot. From the Workspace it also refuses an
	 * app whose package already sits in the dock, so the dock never holds the same package twice
	 * by that route.
	 */
	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		View dragView = (View) dragInfo;
		
		ApplicationEntity dragApp = (ApplicationEntity) dragView
				.getTag(R.string.application);

		if (dragApp == null) {
			return false;
		}
		ApplicationEntity leftApp = (ApplicationEntity) getTag(R.string.application);

		if (leftApp != null) {
			return false;
		} else if (source instanceof Workspace) {
			LeftDockbar dockBar = ((Workspace)source).dockleftbar;
			if (isDockExists(dockBar, dragApp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Linear scan over the dock's slots comparing package names; an empty slot is skipped.
	 */
	public boolean isDockExists(LeftDockbar dockbar, ApplicationEntity app) {
		int c = dockbar.getChildCount();
		for (int i = 0; i < c; i++) {
			ShotcutLeftButton sb = (ShotcutLeftButton) dockbar.getChildAt(i);
			if (sb != null) {
				ApplicationEntity ae = (ApplicationEntity) dockbar.getChildAt(i)
						.getTag(R.string.application);
				if (ae != null && ae.getPackageName().equals(app.getPackageName()))
					return true;
			}
		}

		return false;
	}

	/**
	 * Runs on the source slot after its app was dropped elsewhere. The entity is read before the
	 * tag is cleared so it can still be marked shotcut 0 and sent as "oldapp".
	 */
	@Override
	public void onDropCompleted(View source, View target, boolean success) {
		if (success) {

			ImageView imageView = ((ImageView) findViewById(R.id.icon));
			TextView textView = ((TextView) findViewById(R.id.name));
			ImageView uninstallView = (ImageView) findViewById(R.id.uninstall);
			ApplicationEntity dragApp = (ApplicationEntity) getTag(R.string.application);
			
			imageView.clearAnimation();
			textView.setText("");
			uninstallView.setVisibility(View.INVISIBLE);
			uninstallView.clearAnimation();
			setTag(R.string.application, null);
			setVisibility(View.VISIBLE);
			Intent intent = new Intent(
					"com.talrafen.project.talrafen.launcher.APP");
			intent.putExtra("method", "moveShortcut");
			dragApp.setShotcut(0);
			intent.putExtra("oldapp", dragApp);
			getContext().sendBroadcast(intent);
		}		
	}

	/**
	 * Focus is moved relative to the parent's focused slot, not to this view.
	 */
	@Override
	public View focusSearch(int direction) {


		// Moving right, this finds the next focusable slot. If none is found, the last slot is
		// returned anyway. From the last slot focus stays here. Example with 4 slots: focused 1,
		// slot 2 not focusable, slot 3 focusable, so slot 3 is returned.
		if (direction == FOCUS_RIGHT) {
			ViewGroup viewGroup = ((ViewGroup) getParent());

			ShotcutLeftButton view1 = (ShotcutLeftButton) viewGroup
					.getFocusedChild();

			int idx = view1.getIndex();

			Log.i("FOCUS", "idx=" + idx + ",count="
					+ viewGroup.getChildCount());

			View view2 = null;
			if (idx < viewGroup.getChildCount() - 1) {
				view2 = viewGroup.getChildAt(++idx);

				while (view2.isFocusable() == false) {
					if (idx < viewGroup.getChildCount() - 1) {
						view2 = viewGroup.getChildAt(++idx);
					} else {
						break;
					}
				}
				return view2;
			} else if (idx == viewGroup.getChildCount() - 1) {
				return this;
			}
		} else if (direction == FOCUS_LEFT) {
			ViewGroup viewGroup = ((ViewGroup) getParent());

			ShotcutLeftButton view1 = (ShotcutLeftButton) viewGroup
					.getFocusedChild();

			int idx = view1.getIndex();

			Log.i("FOCUS", "idx=" + idx + ",count="
					+ viewGroup.getChildCount());

			View view2 = null;

			// read_count already moves focus to the nearest focusable slot on the left. When there
			// is none, including from slot 0, focus goes to the switch bar.
			View v=read_count();
			if (v==null) {
				viewGroup=(ViewGroup) getRootView().findViewById(R.id.switch_bar);
				
				return viewGroup;
			}else if (idx >= 1) {
				view2 = viewGroup.getChildAt(--idx);

				do {
					if (view2.isFocusable() || idx < 1) {
						view2.requestFocus();
						return view2;
					}
					view2 = viewGroup.getChildAt(--idx);
				} while (idx != 0 || view2.isFocusable());
				return super.focusSearch(direction);
			}

		} else if (direction == FOCUS_UP) {
			// Moving up, the slot index is scaled by 6/7 and offset by the first visible
			// switch-bar child. Example: slot 3 gives 3*6.0/7 = 2.57, truncated to 2; with first
			// visible child 0, switch-bar child 2 gets focus.
			if (svg.getChildCount()>0) {
				ViewGroup viewGroup = ((ViewGroup) getParent());
				ShotcutLeftButton view1 = (ShotcutLeftButton) viewGroup
						.getFocusedChild();
				int idx = view1.getIndex();
				if (svg!=null&&idx < svg.getChildCount()) {
					idx=(int)(idx*6.0/7);
					return svg.getChildAt(idx+getSwitchBarIndex());
				}else if (svg!=null&&svg.getChildCount() <= 6) {
					return svg.getChildAt(svg.getChildCount()-1);
				}
				return svg.getChildAt(index+4);
			}
		}

		return super.focusSearch(direction);
	}

	/**
	 * Index of the first visible switch-bar child, or -1 when the bar is missing or nothing is
	 * visible.
	 */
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
	@Override
	public boolean onLongClick(View v) {
		Log.e("onLongClick", "onLongClick");
		LauncherApplication la = (LauncherApplication) getContext()
				.getApplicationContext();
		boolean flag = la.getIsAllApp();
		
		// The flag is forced true, so only the drag controller and the slot's app decide whether
		// delete mode starts.
		if (!flag)
			flag = true;
		if (flag&&mDragger!=null) {
			if (getTag(R.string.application) != null) {
				AlreadyLoadAppActivity.getInstance().setdeletemodel();
			}
		}
		return true;
	}
	public void setSwitchBar(ViewGroup v) {
		svg=v;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Always returns false, so this frame never consumes touches itself.
		return false;
	}
	/**
	 * Moves focus to the nearest focusable button left of the focused one;
	 * returns null if there is none.
	 */
	private View read_count() {
		ViewGroup viewGroup = ((ViewGroup) getParent());
		View view;
		int left_int=0;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			// left_int ends up as the focused slot's index only when this frame has a child at
			// some checked i; otherwise it stays 0 and null is returned.
			if (getChildAt(i)!=null) {
				Log.e("id", ((ShotcutLeftButton) viewGroup
						.getFocusedChild()).getIndex()+"");
				left_int= ((ShotcutLeftButton) viewGroup
						.getFocusedChild()).getIndex();
			}
		}
		if (left_int==0) {
			return null;
		}else {
			for (int i = left_int-1; i >=0; i--) {
				if (i>=0) {
					view=viewGroup.getChildAt(i);
					if (view.isFocusable()) {
						view=viewGroup.getChildAt(i);
						view.requestFocus();
						return view;
					}
				}
			}
			return null;
		}
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean flag=false;
		Log.e("onTouch", "onTouch");
		// A drag starts only on ACTION_DOWN while LauncherApplication.isShake is set. The slot is
		// hidden and used as both source and drag info. That down event is consumed even when no
		// drag starts.
		if (event.getAction()==MotionEvent.ACTION_DOWN&&LauncherApplication.isShake) {
			LauncherApplication la = (LauncherApplication) getContext()
					.getApplicationContext();
			flag = la.getIsAllApp();
			
			if (!flag)
				flag = true;
			if (flag&&mDragger!=null) {
				if (getTag(R.string.application) != null) {
					setVisibility(View.INVISIBLE);
					mDragger.startDrag(this, this, null, 0);
					LauncherApplication.isShake=true;
				}
			}
			return true;
		}
		return false;
	}

}
