package com.ixsario.android.launcher;

import android.view.View;

/**
 * Implemented by views that start drags. DragLayer reports each drop's outcome back through
 * onDropCompleted.
 */
public interface DragSource {

	/**
	 * Specify a DragController to be used by this DragSource.
	 */
	void setDragController(DragController dragger);

	/**
	 * Called by the contract protocol when the cell has been dropped onto its
	 * apparent destination.
	 * 
	 * @param success
	 *            true if the cell was successfully dropped onto its destination
	 */
	void onDropCompleted(View target, View dropTarget, boolean success);
}
