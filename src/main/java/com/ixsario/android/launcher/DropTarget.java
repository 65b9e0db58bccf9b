package com.ixsario.android.launcher;

/**
 * 定义drop目标
 *
 */
public interface DropTarget {

    /**
     * Handle the drag
     *
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the original
     *          touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     *
     */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * Called when a move first reaches this target. DragLayer dims its drag image at the same
     * moment.
     */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * Called when the drag leaves this target, and also on release just before acceptDrop, so
     * hover state should be cleared here.
     */
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);


    /**
     * Handle an object being dropped on the DropTarget
     *
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the original
     *          touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     *
     */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * Called only after acceptDrop returned true, and its result becomes the source's success
     * flag. acceptDrop is also called during target search with both offsets 0.
     */
    boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

}
