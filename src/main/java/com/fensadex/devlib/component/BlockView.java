package com.fensadex.devlib.component;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One tile of a MergePage: the view inflated for it plus its id, extra data and its place in the
 * grid (size in cells and the ids of the tiles it sits right of and below, -1 for none).
 * MergeView lays the tiles out and reports clicks, focus and arrow keys through the nested
 * interfaces.
 */
public class BlockView {

	/**
	 * Told when a tile is clicked, with its id and extra data.
	 */
	public interface ItemClickListener {
		void onItemClick(int index, String data);
	}

	/**
	 * Told when a tile gains or loses focus, with the tile's view and id.
	 */
	public interface FocusCallback {
		void onFocusChanged(View v, boolean isFocus, int index);
	}

	/**
	 * Told when a left or right key is released on a tile. viewChange is true when the key was
	 * pressed outside the tile's MergeView, that is when focus came over from another page.
	 */
	public interface ArrowCallback {
		void arrowChanged(boolean viewChange);
	}

	public int id;
	public String extraData;
	final int right;
	final int below;
	final int xsize;
	final int ysize;
	private final View innerView;

	/**
	 * Built by MergePage for each tile it reads.
	 */
	public BlockView(int id, int right, int below, int xsize, int ysize, String extraData, View innerView) {
		this.id = id;
		this.right = right;
		this.below = below;
		this.xsize = xsize;
		this.ysize = ysize;
		this.extraData = extraData;
		this.innerView = innerView;
	}

	public View getInnerView() {
		return innerView;
	}

	public View findViewById(int viewId) {
		return innerView.findViewById(viewId);
	}

	public void setBackground(int viewId, Drawable drawable) {
		findViewById(viewId).setBackgroundDrawable(drawable);
	}

	public void setBackground(int viewId, int resId) {
		findViewById(viewId).setBackgroundResource(resId);
	}

}
