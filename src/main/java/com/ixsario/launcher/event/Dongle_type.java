/*
 * Integer constants for three dongle kinds, numbered 0 to 2.
 */
package com.ixsario.launcher.event;

public class Dongle_type {
    public static final int XIAO_CONG_DONGLE = 0;
    public static final int TCL_MOUSE_DONGLE = 1;
    public static final int TCL_GAME_DONGLE = 2;

}
