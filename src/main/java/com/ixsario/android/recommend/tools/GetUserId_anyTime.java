/*
 * Returns the stored user's id only when the saved record has flag or flag_go_login equal to "1".
 * With no record, or with neither flag set, it returns null.
 */
package com.ixsario.android.recommend.tools;

import android.util.Log;

import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo;

public class GetUserId_anyTime {
	private static GetUserInfo getUserInfo = null;

	public static String getUserId() {
		Log.e("readUserID", "readFile");
		UserInfoTable userinfotable_login = GetUserInfo.getUserInf();
		if ((userinfotable_login != null && userinfotable_login.getFlag() != null 
				&& userinfotable_login.getFlag().equals("1"))
				|| ( userinfotable_login !=null 
				&& userinfotable_login.getFlag_go_login() != null 
				&& userinfotable_login.getFlag_go_login().equals("1")))
			return  userinfotable_login.getUserID() ;
		else return null;
	}

}
