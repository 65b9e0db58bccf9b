/*
 * Thin wrappers over android.util.Log that send every message under one shared tag, prefixed with
 * the caller class's simple name; Log.e(Foo.class, "x") logs "Foo | x" at error level.
 */
package com.ixsario.center.utils;

public class Log {
    private static String TAG = "com.ixsario.center";
    
    public static void e(Class<?> clazz,String message){
        // A null clazz throws here, and the exception is only printed.
        try{
            android.util.Log.e(TAG, clazz.getSimpleName() + " | " + message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static void i(Class<?> clazz,String message){
        try{
            android.util.Log.i(TAG,clazz.getSimpleName() + " | " + message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static void w(Class<?> clazz,String message){
        try{
            android.util.Log.w(TAG, clazz.getSimpleName() + " | " + message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
