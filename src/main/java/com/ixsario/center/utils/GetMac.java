/*
 * Finds a device address, first from the socket client and then from the eth0 or wlan0 address
 * files under /sys/class/net. The socket answer is always stored on the launcher activity, and it
 * is returned when it is not blank. Otherwise a non-empty first line of eth0 is returned at once.
 * When no source yields a line, the fixed fallback address is returned.
 */
package com.ixsario.center.utils;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.event.socket.SocketClient;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 获取mac地址
 *         
 */
public class GetMac {
	/**
	 * 获取地址
	 * 
	 */
	public String getMacAddress() {
		String Macaddr="";
		TvLauncherActivity.getInstance().MacAddress = SocketClient.SocketMac();
		if(TvLauncherActivity.getInstance().MacAddress!=null&&TvLauncherActivity.getInstance().MacAddress.trim().length()>0&&!TvLauncherActivity.getInstance().MacAddress.trim().equals("")){
			Macaddr = TvLauncherActivity.getInstance().MacAddress;
		}else{
			// socket没拿到，读取本地网卡地址
			File file0 = new File("/sys/class/net/eth0/address");
			if(file0.exists()){
				BufferedReader in = null;
				try {
					in = new BufferedReader(new FileReader(file0));
					Macaddr = in.readLine();
					if(Macaddr!=null&&Macaddr.length()>0&&!Macaddr.equals("")){
						return Macaddr;
					}else{
						Macaddr = "00:00:00:00:00:01";
					}
				} catch (Exception e) {
					Macaddr = "00:00:00:00:00:01";
					e.printStackTrace();
				} finally {
					StreamUtil.close(in);
				}
			}else{
				Macaddr = "00:00:00:00:00:01";
			}
			
			// Reached only when eth0 is missing, blank or unreadable. If wlan0 exists, its result
			// replaces the fallback set above, and a non-empty line is returned with a leading
			// "w".
			File googleFile = new File("/sys/class/net/wlan0/address");
				if(googleFile.exists()){
					String tempString = null;
						BufferedReader in = null;
						try {
								in = new BufferedReader(new FileReader(googleFile));
								tempString = in.readLine();
								if(tempString!=null&&tempString.length()>0&&!tempString.equals("")){
									tempString = "w"+tempString;
								}else{
									tempString = "00:00:00:00:00:01";
								}
						} catch (Exception e) {
							tempString = "00:00:00:00:00:01";
							e.printStackTrace();
						} finally {
							StreamUtil.close(in);
						}
						Macaddr = tempString ;
					}
		}
		return Macaddr;
	}
		
}
