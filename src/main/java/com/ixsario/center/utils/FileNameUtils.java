/*
 * Returns the part of a URL after its last slash, or the whole string when it has no slash.
 */
package com.ixsario.center.utils;

public class FileNameUtils {

    // 获取服务器上文件名  
    public static String extractFileNameFromURL(String downloadUrl) { 
           
    		int lastBackSlashPos = downloadUrl.lastIndexOf( "/" );  
            String fileName = downloadUrl.substring( lastBackSlashPos+1 );  
           
        return fileName;  
    }  
}
