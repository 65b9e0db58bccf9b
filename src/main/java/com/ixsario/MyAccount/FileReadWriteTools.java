/*
 * Saves a user's id, nickname and phone under "uid", "nickname" and "phone" in the private
 * "user_info" preferences; commit writes them synchronously.
 */
package com.ixsario.MyAccount;

import android.content.Context;
import android.content.SharedPreferences;

public class FileReadWriteTools {
	public static void writeUser(Context context,int u_id,String u_nickname,String phone){
		SharedPreferences userInfoSp=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfoSp.edit();
		edit.putInt("uid", u_id);
		edit.putString("nickname", u_nickname);
		edit.putString("phone", phone);
		edit.commit();
	}

}
