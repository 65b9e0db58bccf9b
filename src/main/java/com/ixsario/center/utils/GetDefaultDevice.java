/*
 * Saves and reads one integer, the last-chosen device, in a private shared-preferences file.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GetDefaultDevice {
	
	private String DEFAULTDEVICE = "defaultdevice";
	
	// 获取游戏详情界面上一个按键默认设备
	public int getdefaultdevice(Context context) {
		// Falls back to 0 when nothing has been saved or the read throws.
		int device = 0;
		try {
			SharedPreferences sp = context.getSharedPreferences(DEFAULTDEVICE,
					Context.MODE_PRIVATE);
			if (sp != null) {
				device = sp.getInt("device", 0);
			}
		} catch (Exception e) {
		}
		return device;
	}
//	保存游戏详情界面上一个按键默认设备
	public void saveDefault(Context context,int devices) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULTDEVICE,
				Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
				editor.putInt("device", devices);
				// commit() writes synchronously, so a read made right after this returns sees the
				// new value.
				editor.commit();
			}
		}

	}
	
}
