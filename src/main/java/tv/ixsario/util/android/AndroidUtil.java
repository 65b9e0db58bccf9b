/*
 * Two small stores for flags and settings. The long and boolean helpers wrap a named
 * SharedPreferences file opened in private mode and return 0 or false for keys never written.
 * read, write and deleteProperties share one java.util.Properties file at FILE_PATH. Each write
 * loads the whole file, replaces one key, stores the file back and then runs chmod 644 on it
 * through CmdUtil, and read reloads the file on every call.
 */
package tv.ixsario.util.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class AndroidUtil {
    //软件类型
    public static final String SOFTWARE_TYPE="softwareType";
    //软件相关信息的key值 
    public static final String SORTWARE_INFO="softwareInfo";
    public static final String SHARED_IS_CHECKED="is_checked";
    public static final String SHARED_IS_CHECKED_NAME="is_checked";
    public static final String SHARED_IS_HELPER="app_helper_show";
	/**
	 * Uses commit(), so the value is on disk when this returns; the true result does not reflect
	 * whether commit succeeded.
	 */
	public static boolean writeLong(Context ctx,String s_name,String v_name,long data){
    	SharedPreferences shared=ctx.getSharedPreferences(s_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong(v_name, data);
        edit.commit();
        return true;
    }
    
    /**
     * Returns 0 both for a missing key and for a stored 0, so callers cannot tell the two apart.
     */
    public static long readLong(Context ctx,String s_name,String v_name) {
    	SharedPreferences shared=ctx.getSharedPreferences(s_name, Context.MODE_PRIVATE);
        return shared.getLong(v_name, 0);
    }
    
    public static boolean writeBoolean(Context ctx,String s_name,String v_name,boolean data){
    	SharedPreferences shared=ctx.getSharedPreferences(s_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(v_name, data);
        edit.commit();
        return true;
    }
    
    /**
     * 读取Boolean 值
     * @param ctx
     * @param s_name
     * @param v_name
     * @return
     */
    public static boolean readBoolean(Context ctx,String s_name,String v_name) {
    	// Returns false for a key that was never written.
    	SharedPreferences shared=ctx.getSharedPreferences(s_name, Context.MODE_PRIVATE);
    	return shared.getBoolean(v_name, false);
    }
     
    public static final String FILE_PATH = LauncherApplication.PATH_LAUNCHER + "/flags.properties";

    /**
     * Returns null when the file is absent, cannot be read, or lacks the key; values come back as
     * the strings that write stored.
     */
    public static Object read(String key) {
        System.out.println("Read file");
        File file = new File(FILE_PATH);
        if (file.exists()) {
            try {
                Properties p = new Properties();
                FileInputStream in = new FileInputStream(file);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                return p.get(key);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static void write(String key, Object value) {
        System.out.println("Write file");
        Properties p = new Properties();
        File file = new File(FILE_PATH);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                // Values are stored as text, so write("a", 5) keeps "5" and a null value keeps the
                // text "null".
                p.put(key, "" + value);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Rewrites the whole file with the current time as its header comment. Any
                    // load or store error stops the write and is only printed.
                    p.store(out, "" + new Date());
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            p.put(key, "" + value);
            try {
                // If createNewFile returns false because the file appeared after the exists()
                // check, nothing is written.
                if (file.createNewFile()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        p.store(out, "");
                    } finally {
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The int 644 becomes the text "644", which chmod reads as octal: owner read/write,
        // everyone else read-only. This also runs when writing failed.
        CmdUtil.chmod(file.getAbsolutePath(), 644);
    }

    public static void deleteProperties() {
        File file = new File(FILE_PATH);
        if (file.exists()) {
            // The result of delete() is ignored; if the file is gone, a later read simply returns
            // null.
            file.delete();
        }
    }

}
