/*
 * Hosts two child sort views inside a cell that can take focus, even in touch mode, but handles no
 * click or touch itself, and keeps a transparent background whether focused or not.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.util.AttributeSet;

import app.android.applicationxc.R;

public class SortGameView extends BaseScaleLayout {
	DownloadSortGameView  LinDownloadImageSort;
	CommentSortGameView  LinCommentImageSort;
	
	public SortGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SortGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SortGameView(Context context) {
		super(context);
		init();
	}
	private void init(){
		LinDownloadImageSort=(DownloadSortGameView)innerView.findViewById(R.id.LinDownloadImageSort);
		LinCommentImageSort=(CommentSortGameView)innerView.findViewById(R.id.LinCommentImageSort);
		setFocusable(true);
		// Android's setOnClickListener marks a view clickable, so setClickable(false) must follow
		// it for the cell to stay non-clickable.
		setOnClickListener(null);
		setFocusableInTouchMode(true);
		setClickable(false);
		setOnTouchListener(null);
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_sort_cell;
	}

	@Override
	protected int getBackground(boolean focused) {
		return R.drawable.bg_transparent;
	}

}
