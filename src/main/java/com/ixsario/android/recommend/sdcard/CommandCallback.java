/*
 * Receives a command's output lines, its error text and its completion.
 */
package com.ixsario.android.recommend.sdcard;

public interface CommandCallback {
    public void onCommandFinish();

    public void onReadError(String result);

    public void onReadLine(String result);
}
