package com.ixsario.android.launcher;

import android.view.View;

public interface DragController {

    static final int DRAG_ACTION_MOVE = 0;
    static final int DRAG_ACTION_COPY = 1;

    abstract public void startDrag(View view, DragSource source, Object dragInfo,
            int dragAction);

    /**
     * Interface to receive notifications when a drag starts or stops
     */
    interface DragListener {

        /**
         * A drag has begun
         */
        void onDragStart(View view, DragSource source, Object dragInfo,
                int dragAction);

        /**
         * The drag has ended
         */
        void onDragEnd();
    }
}
