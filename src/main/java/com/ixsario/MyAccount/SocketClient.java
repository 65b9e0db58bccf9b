package com.ixsario.MyAccount;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
	
	/**
	 * Used by sendMsg and sendMsg3; a read that fills fewer than 24 chars leaves chars from
	 * earlier replies after the new ones.
	 */
	public static char[] buf = new char[24];
	/**
	 * Used only by sendVersion.
	 */
	public static char[] driver = new char[24];
	
    public static int sendMsg(String msg) {
        Socket client = null;
        int flag_buf = 0;
        try {
            try {
                client = new Socket("127.0.0.1", 50006);
                // With a 500 ms read timeout a silent peer makes read throw, which is caught and
                // yields 0.
                client.setSoTimeout(500);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                PrintWriter out = new PrintWriter(client.getOutputStream());
                out.println(msg);
                out.flush();
                // One read only; n is the number of chars read, at most 24, or -1 at end of
                // stream.
                int n = in.read(buf);										//读数据
                // A reply of "1" gives 1; nothing read or a reply starting with '0' gives 0.
                if (n <= 0 || buf[0] == '0') {
                	flag_buf = 0;
                } else flag_buf = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        	try {
        		// Runs in finally, so the socket is closed after a failed read too; client stays
        		// null if the connect itself failed.
        		if( client!=null && !client.isClosed()) client.close();
        	} catch ( Exception e1) {
        		e1.printStackTrace();
        	}
        }
        
        return flag_buf;

    }
	
	public static void closeSocket() {
		
	}
    
    public static boolean isRCtrollerConnected() {
    	String cmd = "7";
    	// A failed connection also gives 0 and so reads as false.
    	if (sendMsg(cmd) == 0) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    
    /*
     * 	b				//版本号
     *  7				//手柄是否连接状态
     */
    
    public static void sendMsg2(String msg) {
        // Sends without reading, so nothing confirms the command arrived.
        Socket client = null;
        try {
            try {
                client = new Socket("127.0.0.1", 50006);
                client.setSoTimeout(500);
                PrintWriter out = new PrintWriter(client.getOutputStream());
                out.println(msg);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        	try {
        		if (client != null && !client.isClosed()) client.close();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        }

    }
    
    public static String sendMsg3(String msg) {
        Socket client = null;
        String strMac = "";
        int count = 0;
        int flag_return = 0;
        try {
            try {
                client = new Socket("127.0.0.1", 50006);
                client.setSoTimeout(500);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                PrintWriter out = new PrintWriter(client.getOutputStream());
                out.println(msg);
                out.flush();
                flag_return = in.read(buf);
                // Only a reply of exactly 16 chars is formatted; any other length returns "".
                if (flag_return == 16) {
                	strMac = "";
                	// first 12 chars, a ':' after every second one except the last
                	for (char c : buf) {
                		// All 24 chars are visited but only counts 0–11 are used: a reply starting
                		// "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF", with no colon after count
                		// 11.
                		if (count < 12) {
                			if (count % 2 == 0 || count == 11)
                				strMac = strMac.concat(c + "");
                			else
                				strMac = strMac.concat(c + ":");
                		}
                		count++;
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        	try {
        		if (client != null && !client.isClosed()) client.close();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        }
        
        return strMac;
    }
    
    public static String sendVersion() {
        Socket client = null;
        String strDriver = "";
        int count = 0;
        int flag_return = 0;
        try {
            try {
                client = new Socket("127.0.0.1", 50006);
                client.setSoTimeout(500);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                PrintWriter out = new PrintWriter(client.getOutputStream());
                out.println("b");
                out.flush();
                flag_return = in.read(driver);
                // Needs exactly 16 chars; a reply "12345678abcdefgh" yields "12345678".
                if (flag_return == 16) {
                	strDriver = "";
                	for (char c : driver) {
                		if (count < 8) {
                			strDriver = strDriver.concat(c + "");
                		}
                		count++;
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        	try {
        		if (client != null && !client.isClosed()) client.close();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        }
        
        return strDriver;
    }
    
    public static void SocketMethod(String mac, String uuid) {
    	// The two strings are joined with no separator, e.g. "AA:BB" and "x1" send "AA:BBx1".
    	String pwd = mac + uuid;
    	sendMsg2(pwd);
    }
    
    public static String SocketMac() {
    	// Sends "a"; returns "" when the reply is not 16 chars or the call fails.
    	String strMac = SocketClient.sendMsg3("a");
    	return strMac;
    }
    
}
