/*
 * Mutable record of five ints (id, type, status, x, y), all set by the constructor.
 */
package com.ixsario.launcher.event;

public class XCPointEvent {
    public int id, type, status, x, y;

    public XCPointEvent(int id, int type, int status, int x, int y) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.x = x;
        this.y = y;
    }
}
