/*
 * A Runnable that turns a UserInfo into one JSON request for register, login, logout or account
 * retrieval. It posts the request to HttpTools.URL through HttpUtil.post and hands the raw reply
 * to a RegisterResponse. The request built depends on RegisterorLoginActivity.getType(records), on
 * whether the password is null, and on the SwitchActivity string given to the second constructor.
 * run always calls handler.handlerResonse, passing null when no request content was produced.
 */
package tv.ixsario.appstore.user;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.util.http.HttpUtil;

/**
 * <h1>功  能  描  述：</h1> 向服务器请求与注册登录相关业务
 *                       分类为：注册，登录，找回账号，退出
 */
public class RegisterRequest implements Runnable {


    /**
     * Passed to HttpUtil.post as its timeout.
     */
    private final static int TIME_OUT = 1 * 1000;// 请求超时时间
    private final static String METHOD_REGISTER = "register";
    private final static String METHOD_LOGIN = "login";
    private final static String METHOD_LOGOUT = "logout";
    private final static String METHOD_RETRIEVAL = "retrievalAccountNumber";

    /**
     * null selects register, "LoginActivity" selects login and "TvLaucherActivity" selects logout,
     * provided the password is non-null.
     */
    private String SwitchActivity = null;
    private RegisterResponse handler = null;
    private String content = null;
    
    public UserInfo records = null;
    
    /**
     * Only getType reads this; convertToJson chooses its branch from
     * RegisterorLoginActivity.getType instead.
     */
    private int type = -1;

    /**
     * This constructor leaves SwitchActivity null, so a record that has a password builds a
     * register request.
     */
    public RegisterRequest(RegisterResponse handler, Context ctx,
                           UserInfo records, int type) {
       this.handler = handler;
       this.records = records;
       this.type = type;
   }
   public RegisterRequest(RegisterResponse handler, Context ctx,
                           UserInfo records, int type,
                           String SwitchActivity) {
        this.handler = handler;
        this.records = records;
        this.type = type;
        this.SwitchActivity = SwitchActivity;
    } 
    
    
    public int getType() {
        return type;
    }

    @Override
    public void run() {

        try {
            // If conversion throws, content stays null and no network call is made.
            content = convertToJson(records);
            Log.e("content", (content == null ? 0 : content.length()) + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String flag = null;
        // Blank content skips the post, and flag reaches the handler as null.
        if (content != null && content.trim().length() > 0) {

            flag = HttpUtil.post(HttpTools.URL, content, TIME_OUT);
        }

        Log.e("flag", flag + "");
        // The callback runs on whatever thread executes this runnable.
        handler.handlerResonse(this, flag);
    }

    /** 
     * 根据请求type值转化为对应的json格式
    * @param records
    * @return 
    * @exception
    *<ul><li>MethodValue:系统支持的请求类型e.g:register,login,retrievalAccountNumber等</li>
    *<li>MACAdress:本机硬件地址</li>
    *<li>serverId:所属服务器ID</li>
    *</ul>
     */
    public String convertToJson(UserInfo records) throws Exception {
        JSONObject content = new JSONObject();

        JSONObject headObj = null;
        JSONObject bodyContent = new JSONObject();
        // Only case 1 builds a request; any other value prints an error and returns null.
        switch (RegisterorLoginActivity.getType(records)) {
        
        case 1:
            // A null password always builds a head-only retrieval request, whatever SwitchActivity
            // is.
            if (records.getPassword() == null) {
                headObj = this.getHead_retrievalAccountNumber();
                content.put("head", headObj);

            } else if ((records.getPassword() != null) && ((SwitchActivity == null))) {
                headObj = this.getHead_register(records);
                content.put("head", headObj);
                bodyContent.put("userName", records.getUsername());// 用户填的用户名
                bodyContent.put("passWord", records.getPassword()); // 用户填的密码
                content.put("body", bodyContent);
            }
            else if((SwitchActivity.equals("LoginActivity")))
            {
                // The login head carries the user id, and the body adds "type":"1" after the
                // credentials. If SwitchActivity is neither recognised string, content stays empty
                // and "{}" is returned and posted.
                headObj = this.getHead_login(records);
                content.put("head", headObj);
                
                bodyContent.put("userName", records.getUsername());// 用户填的用户名
                bodyContent.put("passWord", records.getPassword()); // 用户填的密码
                bodyContent.put("type", "1");
                content.put("body", bodyContent);
                
            }else if((SwitchActivity.equals("TvLaucherActivity"))){
                
                Log.i("logout", "logout");
                // Logout sends only a head, with no body.
                headObj = this.getHead_user_logout(records);
                content.put("head", headObj);
                
            }

            break;
        
        default:
            System.out.println("convertTiJson--Error<Data Type Error!>");
            content = null;
        }
        // Converts the JSONObject to text only when a request was built.
        return content == null ? null : content.toString();
    }
    private JSONObject getHead_retrievalAccountNumber() {
        // The retrieval head sends empty hardware and user values, because no account is known
        // yet.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("method", METHOD_RETRIEVAL);
            jsonObj.put("hardware", "");
            jsonObj.put("user", "");
            jsonObj.put("server", LauncherApplication.SERVER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null head makes content.put("head", null) remove the key rather than store a null.
            return null;
        }
        return jsonObj;
    }
    private JSONObject getHead_register(UserInfo records) {
        // The register head has no "user" key, since the account id does not exist yet.
        JSONObject jsonObj = new JSONObject();       
        try {
            jsonObj.put("method", METHOD_REGISTER);
            
            String MacAddress = LauncherApplication.GetMac();
            if(MacAddress == null){
                jsonObj.put("hardware", "");
            }else{           
                jsonObj.put("hardware", MacAddress);
            }
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj;
    }
    private JSONObject getHead_login(UserInfo records) {
        JSONObject jsonObj = new JSONObject();
        
        try {
            jsonObj.put("method", METHOD_LOGIN);
            
            String MacAddress = LauncherApplication.GetMac();
            if(MacAddress == null){
                jsonObj.put("hardware", "");
            }else{           
                jsonObj.put("hardware", MacAddress);
                
            }if(records.getUserID()!=null){
                
                // A null user id is logged and sent as "".
                jsonObj.put("user", records.getUserID());
            }else{
                
                Log.e("usrid", "userid is null");
                jsonObj.put("user","");
            }
           
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj;
    }
    // 退出方法
    private JSONObject getHead_user_logout(UserInfo records) {
        JSONObject jsonObj = new JSONObject();
        
        try {
            jsonObj.put("method", METHOD_LOGOUT);
            
            String MacAddress = LauncherApplication.GetMac();
            if(MacAddress == null){
                jsonObj.put("hardware", "");
            }else{           
                jsonObj.put("hardware", MacAddress);
                
            }
            // With a null user id, org.json's put removes the key, so logout is sent without
            // "user".
            jsonObj.put("user", records.getUserID());
            jsonObj.put("server", LauncherApplication.SERVER_ID);
            
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj;
    }
}
