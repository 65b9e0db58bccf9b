/*
 * Lays out its children in a fixed 6-by-3 grid. onMeasure splits the space inside the padding into
 * equal cells and forces every child to exactly one cell's size. onLayout then places child i by
 * its index alone: column i % 6, row i / 6 % 3. The grid is recomputed on each pass, so a size
 * change needs no extra bookkeeping.
 */
package com.ixsario.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of the workspace: up to 18 app buttons in 3 rows of 6 equal cells, in the order
 * they were added.
 */
public class CellLayout extends ViewGroup {

	private static final int COLUMNS = 6;
	private static final int ROWS = 3;

	private int screenIndex;

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The screen's place in the workspace.
	 */
	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division drops the remainder: a 605 px width with no padding gives 100 px cells,
		// leaving 5 px unused at the right.
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / ROWS;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		}
		// Takes the spec sizes as its own size whatever the spec mode, so the grid always fills
		// what the parent offers.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / ROWS;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example with 100 x 80 cells and no padding: child 7 goes to column 7 % 6 = 1 and row
			// 7 / 6 % 3 = 1, so its box is left 100, top 80, right 200, bottom 160.
			int left = getPaddingLeft() + (i % COLUMNS) * cellWidth;
			int top = getPaddingTop() + (i / COLUMNS % ROWS) * cellHeight;
			child.layout(left, top, left + cellWidth, top + cellHeight);
		}
	}
}
