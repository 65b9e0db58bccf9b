/*
 * Search title bar that inflates its layout to fill itself and exposes the app-count label through
 * a public field for callers to set.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

public class XCTitleSeacherBar extends RelativeLayout {

	public XCTitleSeacherBar(Context context) {
		super(context);
		init();
	}

	public XCTitleSeacherBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCTitleSeacherBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	View innerView = null;
	public TextView shoping_seacher_AppCount;

	private void init() {
		// As in the other title bars, MATCH_PARENT params replace the ones a null-root inflate
		// drops.
		innerView = inflate(getContext(), R.layout.comp_title_seacher_bar, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		addView(innerView);
		shoping_seacher_AppCount = (TextView) innerView
				.findViewById(R.id.shoping_seacher_AppCount);
	}
}
