/*
 * Displays a static layout and wires one tappable container to close the screen, returning control
 * to whichever activity started it.
 */
package com.ixsario.android.recommend.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.android.applicationxc.R;

/**
 * Shows the agreement page; the close area finishes the activity.
 **/
public class XieyiAcitvity extends Activity {

	private LinearLayout closed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaocongxy);
		// The cast requires the view with this id in the layout to be a LinearLayout.
		closed = (LinearLayout) this.findViewById(R.id.closed);
		closed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				XieyiAcitvity.this.finish();

			}
		});

	}

}
