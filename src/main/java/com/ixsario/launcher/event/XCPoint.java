/*
 * Mutable x/y coordinate whose status stays 0 unless assigned.
 */
package com.ixsario.launcher.event;

public class XCPoint {
    public int x, y;
    public int status;

    public XCPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
