/*
 * Callback for screen changes and additions, each given a screen number.
 */
package com.ixsario.android.launcher;

public interface ScreenListener {
    void onScreenChanged(int screen);
    void onScreenAdded(int screen);
}
