/*
 * Handles the broadcast with action app.android.applicationxc.0 and uses its int extra "key" to
 * either dismiss the dialog or shut the launcher down. Key 4 restores the previous scene id and
 * closes the dialog. Key 1 saves exit info, stops the launcher loop and network timer, releases
 * shared status, stops the service, finishes the activity and kills the process. Any other key, or
 * none (read as -1), does nothing.
 */
package com.ixsario.center.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.classes.GetExitXCGameCenterInfo;

public class OverallBroadcastReceiver extends BroadcastReceiver {
	
	private String txt = "0:退出\n1:再玩一会\n21:精品推荐\n22:我的游戏\n23:游戏商城\n24:我的账户\n25:更多功能\n26:已安装游戏\n27:已购买游戏\n28:全部游戏\n29:搜索\n30:休闲益智\n31:儿童天地\n32:竞速飞行\n33:策略经营\n34:动作冒险\n35:红外专区\n36:常用软件\n37:账户充值\n38:账户信息\n39:交易明细\n40:使用帮助\n41:我的设备\n42:活动公告\n43:免责声明\n44:关于我们\n45:鼠标设备\n46:红外设备\n47:小蔻外设\n48:小蔻助手\n49:公司介绍\n50:致游戏开发商\n51:致游戏渠道商";
	private String key = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("app.android.applicationxc.0".equals(intent.getAction())) {
			if (intent.getIntExtra("key", -1) == 4) {
				GlobalConsts.SCENE_ID = GlobalConsts.PRE_SCENE_ID;
				GlobalConsts.closeDialog();
			} else if (intent.getIntExtra("key", -1) == 1) {
				GlobalConsts.closeDialog();
				UntilTools.initpic();
				new GetExitXCGameCenterInfo().saveExitinfo(context, 2);

				// 停止循环并取消网络计时器
				TvLauncherActivity.getInstance().whileFlag = false;
				// The timer is set to null after it is cancelled, so this null check and any later
				// one see that no timer exists.
				if (!GlobalConsts.networkFlag && TvLauncherActivity.getInstance().networkUtils.timer != null) {
					TvLauncherActivity.getInstance().networkUtils.timer.cancel();
					TvLauncherActivity.getInstance().networkUtils.timer = null;
				}

				GlobalConsts.releaseStatus();

				TvLauncherActivity.getInstance().stopService();
				TvLauncherActivity.getInstance().finish();

				// Kills the process last, after the service and activity have been stopped, so
				// nothing after this line runs.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
	
}
