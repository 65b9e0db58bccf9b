/*
 * Listens for the recommend_update_database broadcast and, on receiving it, sets
 * LauncherApplication.LoginInChange to true; any other action is ignored.
 */
package com.ixsario.android.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.util.GetUserInfo_sqlite;

/**
 * 接收用户登录数据库更新广播，标记登录信息已变化
 *
 */
public class UpdateDatabase_Receiver extends BroadcastReceiver{

	GetUserInfo_sqlite GetUser_sqlite;
	UserInfoTable us = new UserInfoTable();
	
	@Override
	public void onReceive(Context cont, Intent intent) {

		if(intent.getAction().equals("recommend_update_database")){  
			// A static flag, so it stays set until other code resets it.
			LauncherApplication.LoginInChange=true;
		} 
       
	}

	
}
