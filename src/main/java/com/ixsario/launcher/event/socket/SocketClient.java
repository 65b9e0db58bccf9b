package com.ixsario.launcher.event.socket;

import com.ixsario.launcher.event.EventServiceJNI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
	/**
	 * Reply buffer for sendMsg and sendMsg3; one read fills at most 24 chars, and chars past the
	 * count read keep earlier contents.
	 */
	public static char[] buf = new char[24];
	public static char[] driver = new char[24];

	public static int sendMsg(String str) {
		int flag_return = 0;
		Socket conn = null;
		try {
			conn = new Socket("127.0.0.1", 50006);
			// With a 500 ms read timeout, a silent peer raises an exception, which is caught and
			// leaves the default result.
			conn.setSoTimeout(500);
			BufferedReader read = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.println(str);
			writer.flush();
			int n = read.read(buf);
			// Any non-empty reply whose first char is not '0' gives 1; no reply, end of stream
			// (-1) or a leading '0' gives 0.
			if (n > 0 && buf[0] != '0')
				flag_return = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return flag_return;
	}

	public static void sendMsg2(String str) {
		Socket conn = null;
		try {
			conn = new Socket("127.0.0.1", 50006);
			conn.setSoTimeout(500);
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.println(str);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static String sendMsg3(String str) {
		int flag_return = 0;
		String macStr = "";
		Socket conn = null;
		try {
			conn = new Socket("127.0.0.1", 50006);
			conn.setSoTimeout(500);
			BufferedReader read = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.println(str);
			writer.flush();
			flag_return = read.read(buf);

			// Only a read of exactly 16 chars is formatted; any other count returns an empty
			// string.
			if (flag_return == 16) {
				int i = 0;
				for (char tmp : buf) {
					if (i < 12) {
						// A colon follows each odd index except 11, so the first twelve chars
						// abcdefghijkl become ab:cd:ef:gh:ij:kl, and chars from index 12 on are
						// dropped.
						if (i % 2 == 0 || i == 11) {
							macStr = macStr.concat(tmp + "");
						} else {
							macStr = macStr.concat(tmp + ":");
						}
					}
					i++;
				}
			}

			return macStr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}

	public static String sendVersion() {
		int flag_return = 0;
		String macStr = "";
		Socket conn = null;
		try {
			conn = new Socket("127.0.0.1", 50006);
			conn.setSoTimeout(500);
			BufferedReader read = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			String version = "b";
			writer.println(version);
			writer.flush();
			flag_return = read.read(driver);
			// As in sendMsg3, only a 16-char reply is accepted, and only its first 8 chars are
			// returned.
			if (flag_return == 16) {
				int i = 0;
				for (char tmp : driver) {
					if (i < 8) {
						macStr = macStr.concat(tmp + "");
					}
					i++;
				}
			}
			return macStr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}

	public static void closeSocket() {
	}

	public static boolean isRCtrollerConnected() {
		// True only when the native status call returns exactly 1.
		return EventServiceJNI.getDeviceStatus() == 1;
	}

	public static void SocketMethod(String k,String v){
		// Key and value are passed as one concatenated string with no separator.
		EventServiceJNI.setVinputStatus(k+v);
	}
	
	public static String SocketMac() {
		return EventServiceJNI.getMacAddr();
	}
	
}
