/*
 * Loads and saves the user's name, ID, device address and server ID as properties. Reading uses
 * the ticket.properties file and returns from it whenever it exists, even if it is empty or
 * unreadable. The external copy is read only when that file is absent and flag is true. The result
 * is never null, and its fields stay unset unless the file gives a non-empty username or userID.
 */
package com.ixsario.center.utils;

import com.ixsario.center.classes.UserInfo;
import com.talrafen.core.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class GetUserInfo {
	
	public UserInfo getUserInf(boolean flag){
		
		Properties p = new Properties();
		UserInfo userInfo = new UserInfo();
        //本地文件存在读取本地文件数据
		FileInputStream fileInputStream = null;
		File fileData = new File("data/data/app.android.applicationxc/files/xc/launcher/ticket.properties");
		if(fileData.exists()){
			 try {  
                 fileInputStream = new FileInputStream(fileData);  
                 p.load(fileInputStream);  
                
                 String username =  p.getProperty("username");
                 String userID =  p.getProperty("userID");
                 String mac =  p.getProperty("mac");
                 String serverId =  p.getProperty("serverId");
                 
                 // mac and serverId are copied only together with a username or userID, so a file
                 // holding only those two yields an empty UserInfo.
                 if(((username !=null && username.length()>0) || (userID !=null && userID.length()>0))){
                	 
                	 userInfo.setUsername(username);
                	 userInfo.setUserID(userID);
                	 userInfo.setMac(mac);
                	 userInfo.setServerId(serverId);
                 }
                 
			 } catch (Exception e) {
 				e.printStackTrace(); 
	        }finally{
	        	// The table is cleared and the stream closed whether loading succeeds or throws.
	        	p.clear();
	        	StreamUtil.close(fileInputStream);
	        }
			return userInfo;
		}else{
			//读取外置文件(外置文件有用户信息读取)
			if (flag) {
				if (XCDirectoryUtils.SDCARD_LAUNCHER_USERINFO != null
						&& !XCDirectoryUtils.SDCARD_LAUNCHER_USERINFO.equals("")) {
					File fileSdcard = new File(
							XCDirectoryUtils.SDCARD_LAUNCHER_USERINFO);
					if (fileSdcard.exists()) {
						try {
							fileInputStream = new FileInputStream(fileSdcard);
							p.load(fileInputStream);

							String username = p.getProperty("username");
							String userID = p.getProperty("userID");
							String mac = p.getProperty("mac");
							String serverId = p.getProperty("serverId");
							if (((username != null && username.length() > 0) || (userID != null && userID
									.length() > 0))) {

								userInfo.setUsername(username);
								userInfo.setUserID(userID);
								userInfo.setMac(mac);
								userInfo.setServerId(serverId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							p.clear();
							StreamUtil.close(fileInputStream);
						}
					}
				}
			}
		}
		return userInfo;
	}
	
	/**
	 * Always writes XCDirectoryUtils.PATH_LAUNCHER_USERINFO, and also SDCARD_LAUNCHER_USERINFO
	 * when boo is true.
	 */
	public void saveUserInfo(String username,String serverId,String userId,String mac,boolean boo){
		
		Properties p = new Properties();
		try {
            // Properties rejects null values, so a null argument throws here before either file is
            // written, and the outer catch only logs it.
            p.put("username", username);
            p.put("mac", mac);
            p.put("userID", userId);
            p.put("serverId",serverId);
            PrintStream ps = null;
            try {
            	ps = new PrintStream(new File(XCDirectoryUtils.PATH_LAUNCHER_USERINFO));
            	p.store(ps, null);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(ps);
			}
            //判断开关状态是否已打开
            if(boo){
            	 try {
    				// A failure writing the external copy is only logged, and the file written
    				// above is kept.
    				ps = new PrintStream(new File(XCDirectoryUtils.SDCARD_LAUNCHER_USERINFO));
    				p.store(ps, null);
    			} catch (IOException e) {
    				e.printStackTrace();
    			} finally {
    				StreamUtil.close(ps);
    			}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
        	p.clear();
        }
	}
}
