/*
 * Holds the dock's app cells and switches their delete mode. In delete mode, each eligible cell
 * shows its uninstall badge, and the badge and icon wobble about a random pivot. Outside it, the
 * badge is hidden and the wobble stopped. The static setDeleteModel also serves single cells, and
 * removeView blanks a cell after its package is uninstalled instead of removing it. findFocus
 * prefers the first focusable child.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.ApplicationEntity;

import java.util.Random;

/**
 * 左侧工具条
 *
 *
 */
public class LeftDockbar extends LinearLayout {

    public LeftDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDockbar(Context context) {
        super(context);
    }

    /**
     * Applies the mode to every direct child cell.
     */
    public void setDeleteModel(boolean isTrue) {

        for (int j = 0; j < getChildCount(); j++) {

            View cellView = getChildAt(j);

            setDeleteModel(isTrue, cellView);
        }
    }

    /**
     * Seeded with 1, so the pivot sequence is the same on every run.
     */
    static Random random = new Random(1);

    /**
     * Does nothing for cells without an uninstall view or without an ApplicationEntity tag.
     */
    public static void setDeleteModel(boolean isTrue, View cellView) {

        ApplicationEntity app = (ApplicationEntity) cellView.getTag(R.string.application);
        View uninstall = cellView.findViewById (R.id.uninstall);
        View  pro = cellView.findViewById(R.id.install_progress);
        View  img = cellView.findViewById(R.id.icon);
        View state_install = cellView.findViewById(R.id.install_state);
        System.out.println("setDeleteModel:view---"+cellView);
        if (uninstall == null) {
            return;
        }
        if (app==null) {
			return;
		}
        if (isTrue) {
            float f = random.nextFloat();
            // Swings between -2 and 2 degrees about a point at fraction f of the view's width and
            // height.
            RotateAnimation rotateAnimation = new RotateAnimation(-2, 2,
                    Animation.RELATIVE_TO_SELF, f, Animation.RELATIVE_TO_SELF,
                    f);
            // Repeats forever, reversing every 150 ms, until clearAnimation is called when the
            // mode is turned off.
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setDuration(150);
            // Entries of type 1 are left as they are when the mode turns on.
            if (app.getType()!=1) {
            	// Shortcut cells always show the badge; other cells only when they have progress
            	// and install-state views and neither is visible.
            	if (cellView instanceof ShotcutLeftButton) {
            		uninstall.startAnimation(rotateAnimation);
            		uninstall.setVisibility(View.VISIBLE);
            		uninstall.startAnimation(rotateAnimation);
            		img.startAnimation(rotateAnimation);
				}else {
					 if (pro != null && pro.getVisibility() != View.VISIBLE && state_install != null && state_install.getVisibility() != View.VISIBLE) {
						 uninstall.startAnimation(rotateAnimation);
	            		uninstall.setVisibility(View.VISIBLE);
	            		uninstall.startAnimation(rotateAnimation);
	            		img.startAnimation(rotateAnimation);
                     } else {
                    	 // Cells that are installing or showing a state get no badge.
                    	 uninstall.setVisibility(View.INVISIBLE);
                     }
				}
			}
        } else {
            // Turning off applies to every tagged cell, whatever its type.
            uninstall.setVisibility(View.INVISIBLE);
            uninstall.clearAnimation();
            img.clearAnimation();
        }
    }

    /**
     * 卸载程序后更新ui
     *
     * @param packageName
     */
    public void removeView(String packageName) {

        // Every child whose package name matches is blanked.
        for (int j = 0; j < getChildCount(); j++) {
            View view = getChildAt(j);
            ApplicationEntity app = (ApplicationEntity) view
                    .getTag(R.string.application);
            if (app != null && packageName.equals(app.getPackageName())) {
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                ImageView uninstallView = (ImageView) view.findViewById(R.id.uninstall);
                TextView textView = (TextView) view.findViewById(R.id.name);
                imageView.setImageDrawable(null);
                textView.setText("");
                // Clearing the tag makes later setDeleteModel calls skip this cell.
                view.setTag(R.string.application, null);
                // The cell stays in the dock as an empty, visible slot, so the other cells keep
                // their places.
                view.setVisibility(View.VISIBLE);

                imageView.clearAnimation();
                uninstallView.clearAnimation();
                uninstallView.setVisibility(View.INVISIBLE);
                // Empty slots can no longer take focus.
                view.setFocusable(false);
            }
        }
    }
    
    @Override
    public View findFocus() {
    	View findFocus = null;
    	// Returns the first child that can take focus, even if it holds none, and only then falls
    	// back to the normal search.
    	for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if(child.hasFocusable())
				return child;
		}
    	findFocus = super.findFocus();
	    return findFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base handler still runs, but returning false lets the touch go on to the parent.
        super.onTouchEvent(ev);
        return false;
    }
}
