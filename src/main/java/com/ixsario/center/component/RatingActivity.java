/*
 * Shows five star checkboxes as a rating control and keeps the chosen count, 0 to 5, in flag. Each
 * listener keeps the stars contiguous: checking a star checks every lower one, unchecking one
 * clears every higher one, and each listener also rewrites flag. Because setChecked on another box
 * runs that box's listener when its state changes, one change can cascade through several
 * listeners. The D-pad right and left keys step flag by one and check or uncheck the matching
 * star, which runs the same listeners.
 */
package com.ixsario.center.component;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioGroup;

import com.coocaa.sky.ccapi.R;

public class RatingActivity extends Activity {

	CheckBox rt_one, rt_two, rt_three, rt_four, rt_five;
	RadioGroup rg;
	/**
	 * Current star count; the listeners and the key handler keep it within 0 to 5, and it starts
	 * at 4 before any star changes.
	 */
	int flag = 4; //默认为4颗星

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		rt_one = (CheckBox) findViewById(app.android.applicationxc.R.id.star_one);
		rt_two = (CheckBox) findViewById(app.android.applicationxc.R.id.star_two);
		rt_three = (CheckBox) findViewById(app.android.applicationxc.R.id.star_three);
		rt_four = (CheckBox) findViewById(app.android.applicationxc.R.id.star_four);
		rt_five = (CheckBox) findViewById(app.android.applicationxc.R.id.star_five);
		rt_one.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Clears every higher star whether star one was checked or cleared; each higher
				// listener that fires also writes flag, but the assignment below runs last and
				// wins.
				rt_two.setChecked(false);
				rt_three.setChecked(false);
				rt_four.setChecked(false);
				rt_five.setChecked(false);
				if (isChecked) {
					flag = 1;
				} else {
					flag = 0;
				}
			}
		});
		rt_two.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					flag = 2;
					rt_one.setChecked(true);
				} else {
					flag = 1;
					rt_three.setChecked(false);
					rt_four.setChecked(false);
					rt_five.setChecked(false);
				}
			}
		});
		rt_three.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rt_one.setChecked(true);
					rt_two.setChecked(true);
					// Re-reads this box because checking star one, when it was clear, runs star
					// one's listener, which clears every higher star, this one included; flag then
					// keeps the value that cascade wrote.
					if (rt_three.isChecked()) {
						flag = 3;
					}
				} else {
					flag = 2;
					rt_four.setChecked(false);
					rt_five.setChecked(false);
				}
			}
		});
		rt_four.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rt_one.setChecked(true);
					rt_two.setChecked(true);
					rt_three.setChecked(true);
					if (rt_four.isChecked()) {
						flag = 4;
					}
				} else {
					flag = 3;
					rt_five.setChecked(false);
				}
			}
		});
		rt_five.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rt_one.setChecked(true);
					rt_two.setChecked(true);
					rt_three.setChecked(true);
					rt_four.setChecked(true);
					if (rt_five.isChecked()) {
						flag = 5;
					}
				} else {
					flag = 4;
				}
			}
		});
	}

	/**
	 * Handles only key-down events for the right and left D-pad keys. Example: at flag 2, right
	 * gives 3 and checks star three, whose listener sets 3 again; left then unchecks star three,
	 * whose listener sets 2 and clears stars four and five. Right at 5 and left at 0 do nothing,
	 * and the event always goes on to super so normal focus handling still runs.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			Log.i("keycode", " keycode:" + event.getKeyCode());
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				switch (flag) {
				case 0:
					flag++;
					rt_one.setChecked(true);
					break;
				case 1:
					flag++;
					rt_two.setChecked(true);
					break;
				case 2:
					flag++;
					rt_three.setChecked(true);
					break;
				case 3:
					flag++;
					rt_four.setChecked(true);
					break;
				case 4:
					flag++;
					rt_five.setChecked(true);
					break;

				default:
					break;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				switch (flag) {
				case 1:
					flag--;
					rt_one.setChecked(false);
					break;
				case 2:
					flag--;
					rt_two.setChecked(false);
					break;
				case 3:
					flag--;
					rt_three.setChecked(false);
					break;
				case 4:
					flag--;
					rt_four.setChecked(false);
					break;
				case 5:
					flag--;
					rt_five.setChecked(false);
					break;

				default:
					break;
				}
				break;
			}
			Log.i("flag", "flag-->" + flag);
			break;
		}
		return super.dispatchKeyEvent(event);
	}
}
