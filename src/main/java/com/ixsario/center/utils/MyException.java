/*
 * Writes an exception to the error log line by line through this package's Log. The first line is
 * its toString, then one line per stack frame; only the top throwable's frames are written, not
 * its causes.
 */
package com.ixsario.center.utils;

public class MyException {

    public static void printStackTrace(Class<?> clazz,Exception ex){
        try{
            com.ixsario.center.utils.Log.e(clazz,"Exception: " + ex.toString());
            for(StackTraceElement item : ex.getStackTrace()){
                com.ixsario.center.utils.Log.e(clazz,"" + item.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Arguments typed as Exception bind to the overload above, and this one serves other
     * Throwables such as Errors.
     */
    public static void printStackTrace(Class<?> clazz,Throwable ex){
        try{
            com.ixsario.center.utils.Log.e(clazz,"Exception: " + ex.toString());
            for(StackTraceElement item : ex.getStackTrace()){
                com.ixsario.center.utils.Log.e(clazz,"" + item.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
}
