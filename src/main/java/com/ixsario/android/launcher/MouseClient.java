/*
 * Polls a position over a socket and reports movement to listeners. start runs a thread that
 * reconnects when needed, asks for a four-byte position every 500 ms, and notifies listeners only
 * for moves over 5 units while the status is active. openMouse, closeMouse and setMouseType send
 * two-byte commands over the same stream and do nothing until a connection exists. The socket
 * methods and the status accessors are synchronized; the loop stops when stop clears the volatile
 * flag.
 */
package com.ixsario.android.launcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义鼠标点击事件
 * 
 * 
 * 
 */
public class MouseClient {

    InputStream  in     = null;
    OutputStream out    = null;
    Socket       socket = null;
    /**
     * 鼠标（普通）
     */
    public final static int MOUSE_TYLE_DEFAULT = 0;
    /**
     * 鼠标（宇指）
     */
    public final static int MOUSE_TYLE_HADN = 1;

    /**
     * 鼠标（宇指按下时的状态）
     */
    public final static int MOUSE_TYLE_HAND_DOWN=2;

    /**
     * Volatile so stop, called from another thread, ends the polling loop.
     */
    volatile boolean     starting           = false;

    /**
     * Listeners are called on the polling thread.
     */
    private List<MouseListener> listeners = new ArrayList<MouseListener>();
    
    public void addListener(MouseListener l) {
        listeners.add(l);
    }
    /**
     * The last position read; getPosition returns it when no fresh one is available.
     */
    private int lastX;
    private int lastY;

    /**
     * Recorded by setMouseType and read back by getMouseType.
     */
    private int mouseType;
    public static final int STATUS_ACTIVE = 0 ;
    public static final int STATUS_PAUSED = 1 ;
    /**
     * While paused, positions are still read and stored but listeners are not called.
     */
    private int status= STATUS_ACTIVE;
    public synchronized void  setStatus (int s) {
        status = s;
    }
    public synchronized int getStatus () {
        return status;
    }
    public void start() {
        starting = true;
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                // Each pass reconnects first, so a socket closed after an I/O error is reopened on
                // the next poll.
                while(starting) {
                    connect();
                    // stop may run while connect is blocked; this check closes a socket opened
                    // after it.
                    if (!starting) {
                        stopSocket();
                        break;
                    }
                    int[] xy = getPosition();
                    
                    // Either axis over 5 counts: from (100,100) a reading of (103,106) notifies,
                    // (104,104) does not.
                    if ((Math.abs(xy[0]-lastX) > 5 || Math.abs(xy[1]-lastY)>5) && getStatus()==STATUS_ACTIVE ) {
                        for (MouseListener listener : listeners) {
                            try{
                                listener.onMouseMove(MouseClient.this, xy[0], xy[1]);
                            }catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }    
                    }
                    // Updated even when paused or below the threshold, so small drifts never add
                    // up to a reported move.
                    lastX = xy[0];
                    lastY = xy[1];
                    try {
                        // Fixes the polling rate at two readings per second.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Reuses an open socket; on failure the streams keep their old values and the next poll tries
     * again.
     */
    public synchronized void connect() {
        if (socket == null || socket.isClosed()) {
            try {
                socket = new Socket("127.0.0.1", 50004);
                in = new BufferedInputStream(socket.getInputStream());
                out = new BufferedOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the flag first so the loop does not reconnect after the close.
     */
    public void stop() {
        starting = false;
        stopSocket();
    }
    
    /**
     * Closing leaves the fields set; isClosed then makes connect open a new socket.
     */
    public synchronized void stopSocket () {
        if (socket!=null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取移动盒的位置信息
     * 
     */
    public int[] getPosition() {
        // Without an output stream no request is sent and the last position is returned.
        if(out!=null){
            int pos[] = new int[4];
            try {
                out.write(0xf8);
                out.write(0);
                out.flush();
                pos[0] = in.read();
                pos[1] = in.read();
                pos[2] = in.read();
                pos[3] = in.read();
                // read returns -1 at the end of the stream, so any negative byte makes the OR
                // negative.
                if ((pos[0] | pos[1] | pos[2] | pos[3]) < 0) {
                    throw new IOException("end of stream");
                }
                // Big-endian 16-bit values: bytes 0x01 and 0x2C give x = 256 + 44 = 300.
                int x = (pos[0] & 0xff) << 8 | pos[1];
                int y = (pos[2] & 0xff) << 8 | pos[3];
                return new int[] { x, y };
            } catch (IOException e) {
                e.printStackTrace();
                stopSocket();
            }
        }
        // Repeating the last position means the loop sees no movement and notifies no one.
        return new int[] { lastX, lastY };
        
    }

    /**
     * Sends a command pair over the current stream; a write error closes the socket, so the next
     * poll reconnects.
     */
    public void openMouse() {
        if(out!=null){
            try {
                out.write(0xfa);
                out.write(0x00);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                stopSocket();
            }
        }
    }

    public void closeMouse() {
        if(out!=null){
            try {
                out.write(0xfa);
                out.write(0x01);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                stopSocket();
            }
        }
    }

    /**
     * Sends the type as the second byte; the type is only recorded when a stream exists, even if
     * the write fails.
     */
    public void setMouseType(int type) {
        if (out!=null) {
            try {
                out.write(0xf9);
                out.write(type);
                out.flush();
            }catch (Throwable e) {
                stopSocket();
            }
            mouseType = type;
        }
    }

    public int getMouseType () {
        return mouseType;
    }
    
    
    /**
     * Starts polling outside Android, with no listeners registered.
     */
    public static void main(String[] args) {
        MouseClient cl = new MouseClient();
    
        cl.start();
    }
}
