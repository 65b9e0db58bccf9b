/*
 * Persists one saved account in a properties file named "ticket.properties" under
 * LauncherApplication.PATH_LAUNCHER. saveUserInfo rewrites the whole file with five keys,
 * getUserInf reads them back into a UserInfoTable, and limit creates the empty file when its
 * directory exists. Every I/O error is printed and swallowed, so callers see only a null result or
 * an unchanged file. Paths are joined by plain concatenation, so PATH_LAUNCHER must end with a
 * separator.
 */
package tv.ixsario.appstore.user;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class GetUserInfo
{
    public static String t1;
    public static String t2;
    public static String t3;
    public static String t4;

    private static Properties p = new Properties();

    // properties 文件路径 保存注删信号
    private static String FILEPATH = LauncherApplication.PATH_LAUNCHER;

    // properties 文件名称 保存注册信息
    private static String FILENAME = "ticket.properties";

    // 目录存在时确保 properties 文件存在
    public static void limit()
    {
        // If the directory is missing, nothing is created and later writes fail inside
        // saveUserInfo's catch.
        File file = new File(FILEPATH);
        if (file.exists())// 判断 properties 文件
        {

            file = new File(FILEPATH + FILENAME);
            if (!file.exists())
            {
                try
                {
                    File file1 = new File(FILEPATH + FILENAME);
                    file1.createNewFile();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }

    // 得到属性文件中内容
    public static UserInfoTable getUserInf()
    {
        // This local variable shadows the static field, so each call reads the file fresh.
        Properties p = new Properties();
        UserInfoTable userInfoTable = new UserInfoTable();
        File file = new File(FILEPATH + FILENAME);
        if (file.exists())// 判断 properties 文件
        {
            try
            {
                FileInputStream in = new FileInputStream(file);
                try
                {
                    // The finally block closes the stream even if parsing throws.
                    p.load(in);
                }
                finally
                {
                    in.close();
                }
                String str1 = p.getProperty("username");
                String str2 = p.getProperty("password");
                String str3 = p.getProperty("userID");
                String str4 = p.getProperty("flag_login"); // 登录信号
                String str5 = p.getProperty("login");// 注删信号

                // A non-empty username or userID is enough. For example, a file containing only
                // userID=42 yields a table with a null username.
                if ((str1 != null && str1.length() > 0)
                        || (str3 != null && str3.length() > 0))
                {
                    userInfoTable.setUsername(str1);
                    userInfoTable.setPassword(str2);
                    userInfoTable.setUserID(str3);
                    userInfoTable.setFlag_go_login(str4);
                    userInfoTable.setFlag(str5);
                    return userInfoTable;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                // A missing file is created empty and null is returned; later calls keep returning
                // null until saveUserInfo writes real values.
                File file1 = new File(FILEPATH + FILENAME);
                file1.createNewFile();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        return null;
    }

    // 保存信息到属性文件中
    public static void saveUserInfo(String username, String password,
            String userId, String login, String flag_login)
    {
        try
        {
            // Properties extends Hashtable, so a null argument makes put throw
            // NullPointerException. The outer catch then swallows it and the file is left
            // unwritten.
            Properties p = new Properties();
            p.put("username", username);
            p.put("password", password);
            p.put("userID", userId);
            p.put("login", login);
            p.put("flag_login", flag_login);
            try
            {
                // Opening a PrintStream on the file creates or truncates it, so the five keys
                // replace all earlier content.
                PrintStream fW = new PrintStream(new File(FILEPATH + FILENAME));
                try
                {
                    p.store(fW, null);
                }
                finally
                {
                    fW.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
