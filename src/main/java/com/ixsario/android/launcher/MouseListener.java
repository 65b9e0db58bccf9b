/*
 * Callback for positions that moved past the polling threshold.
 */
package com.ixsario.android.launcher;

public interface MouseListener {
    public void onMouseMove(MouseClient cl,int x,int y);
}
