/*
 * Sends short text commands to a local server on port 50006, opening a fresh loopback socket per
 * call with a 500 ms read timeout, writing one line and closing the socket in finally. Replies are
 * read at most once and turned into a 0/1 flag or a string; any exception is printed and becomes 0
 * or an empty string. The static arrays buf and driver are reused by every reading call, while
 * SocketMethod fires its message on a new thread without waiting.
 */
package com.ixsario.center.event.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {

	/**
	 * Reply buffer reused by sendMsg and sendMsg3; a single read fills at most 24 chars.
	 */
	public static char[] buf = new char[24];
	public static char[] driver = new char[24];

	public static int sendMsg(String msg) {
		Socket socket = null;
		try {
			socket = new Socket("127.0.0.1", 50006);
			socket.setSoTimeout(500);// read timeout in ms
			BufferedReader br = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			PrintWriter pw = new PrintWriter(socket.getOutputStream());
			pw.println(msg);
			pw.flush();
			// buf :the msg read from server
			int n = br.read(buf);
			// Success needs at least one char with the first not '0'; end of stream (-1), an empty
			// reply or a read timeout all give 0.
			if (n > 0 && buf[0] != '0')
				return 1;
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static void sendMsg2(String msg) {
		Socket socket = null;
		try {
			socket = new Socket("127.0.0.1", 50006);
			socket.setSoTimeout(500);// read timeout in ms
			PrintWriter pw = new PrintWriter(socket.getOutputStream());
			pw.println(msg);
			pw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String sendMsg3(String msg) {
		Socket socket = null;
		String result = "";
		try {
			socket = new Socket("127.0.0.1", 50006);
			socket.setSoTimeout(500);// read timeout in ms
			BufferedReader br = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			PrintWriter pw = new PrintWriter(socket.getOutputStream());
			pw.println(msg);
			pw.flush();
			// buf :the msg read from server
			int flag_return = br.read(buf);
			// Only a reply of exactly 16 chars is formatted: the first 12 become six pairs joined
			// by colons, e.g. AABBCCDDEEFF gives AA:BB:CC:DD:EE:FF.
			if (flag_return == 16) {
				int i = 0;
				// first 12 chars, a ':' after every second one except the last
				for (char c : buf) {
					if (i < 12) {
						if (i % 2 == 0 || i == 11)
							result = result.concat(c + "");
						else
							result = result.concat(c + ":");
					}
					i++;
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String sendVersion() {
		Socket socket = null;
		String result = "";
		try {
			socket = new Socket("127.0.0.1", 50006);
			socket.setSoTimeout(500);// read timeout in ms
			BufferedReader br = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			PrintWriter pw = new PrintWriter(socket.getOutputStream());
			pw.println("b");
			pw.flush();
			// driver :the msg read from server
			int flag_return = br.read(driver);
			// Also requires exactly 16 chars read, but returns only the first 8 unchanged.
			if (flag_return == 16) {
				int i = 0;
				for (char c : driver) {
					if (i < 8) {
						result = result.concat(c + "");
					}
					i++;
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static void closeSocket() {
	}

	public static boolean isRCtrollerConnected() {
		String msg = "7";
		int i = sendMsg(msg);
		// Sending "7" counts as connected whenever the reply starts with anything other than '0'.
		if (i != 0)
			return true;
		else
			return false;
	}

	public static void SocketMethod(String type, final String value) {
		Log.i("SocketClient", "SocketMethod: " + type + " " + value);
		final String cmd = type;
		// The send runs on its own thread so the caller never waits on connect; the command is
		// type followed by value, e.g. "8" and "1" give "81".
		new Thread() {
			public void run() {
				sendMsg2(cmd + value);
			}
		}.start();
	}

	public static String SocketMac() {
		return sendMsg3("a");
	}

}
