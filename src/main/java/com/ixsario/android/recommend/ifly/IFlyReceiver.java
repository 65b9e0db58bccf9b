/*
 * Reacts to a broadcast by checking that the foreground process belongs to one fixed package, then
 * turns the received intent into a commit action and starts the service that handles it, passing a
 * "scene" extra. getTxt builds that extra as newline-separated "number:phrase" lines, choosing
 * fixed phrases by GlobalConsts.SCENE_ID and adding numbered names from shared lists. While
 * building it, getTxt snapshots one of those lists into the static temps or temps2 and records in
 * is_already_pay_mode which snapshot the 1001-based numbers came from.
 */
package com.ixsario.android.recommend.ifly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.api.pojo.inner.XCSoftwareItem;

import java.util.ArrayList;
import java.util.List;

public class IFlyReceiver extends BroadcastReceiver {
	private final String COMMIT_ACTICON = "com.iflytek.xiri.scene.COMMIT";
	/**
	 * Copy of GlobalConsts.search_all made when scene 14 builds its list; its order matches the
	 * 1001-based numbers, with two numbers per non-null entry.
	 */
	public static List<XCAppDataLite> temps = null;
	/**
	 * Copy of GlobalConsts.listLocal made for any other game list, numbered the same way as temps.
	 */
	public static List<XCSoftwareItemLocal> temps2 = null;
	/**
	 * True when the latest game list came from temps2, false when it came from temps.
	 */
	public static boolean is_already_pay_mode = false;
	public static final String TAG = "IFlyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "IFlyReceiver");
		// Any exception from the lookup, including the NullPointerException of a null result, is
		// only logged and the command list is still sent; only a successful lookup naming another
		// package stops here.
		try {
			//讯飞广播
			String pkgname = GlobalConsts.getTopProcess(context).getPackageName();
			Log.e(TAG,pkgname + "");
			if (!pkgname.equals("app.android.applicationxc")) {
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The received intent is reused: its action is replaced and its package and component are
		// cleared so resolveService matches on the action alone.
		intent.setAction(COMMIT_ACTICON);
		intent.setPackage(null);
		intent.setComponent(null);
		// A service intent must name its package since Android 5: the one whose service takes the action.
		ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
		intent.setPackage(service == null ? null : service.serviceInfo.packageName);
		int sceneid = GlobalConsts.SCENE_ID;
		// A scene id of zero or below sends nothing.
		if (sceneid > 0) {
			intent.putExtra("scene", getTxt(sceneid));
			context.startService(intent);
		}
	}

	// 生成当前场景的语音指令列表
	private String getTxt(int sceneid) {
		// Ids with no branch here (13, 14, 19, 21, 22, 207 and any unlisted id) leave this empty,
		// so the result is only the common prefix plus any allowed game lines.
		String my_txt = "";
		if (sceneid == 1) {
			my_txt = "21:精品推荐" + "\n22:我的游戏" + "\n23:游戏商城" + "\n24:我的账户" + "\n25:更多功能";
			String recommend_txt = "";
			// Items across all rows of listGame are numbered from 101 in row order; two rows of
			// three give 101 to 106. Any exception keeps the fixed menu without items.
			int my_index = 101;
			try {
				for (List<XCSoftwareItem> item : TvLauncherActivity.listGame) {
					for (XCSoftwareItem item2 : item) {
						if (item2 != null) {
							recommend_txt = recommend_txt.concat("\n" + (my_index++) + ":" + item2.name);
						} else {
							// IFlyBackReceiver counts every entry, so a null one still takes a number.
							my_index++;
						}
					}
				}
				if (recommend_txt.length() > 0) {
					my_txt = my_txt.concat(recommend_txt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (sceneid == 2) {

			// A number that appears twice gives two alternative phrases for the same command.
			my_txt = "21:精品推荐" + "\n22:我的游戏" + "\n23:游戏商城" + "\n24:我的账户" + "\n25:更多功能"
					+ "\n26:已安装游戏" + "\n26:已安装"
					+ "\n27:已购买游戏" + "\n27:已购买"
			;
		} else if (sceneid == 3) {
			my_txt = "21:精品推荐" + "\n22:我的游戏" + "\n23:游戏商城" + "\n24:我的账户" + "\n25:更多功能"
					+ "\n26:全部游戏" + "\n27:搜索" + "\n28:休闲益智"
					+ "\n29:儿童天地" + "\n30:竞速飞行" + "\n31:策略经营"
					+ "\n32:动作冒险" + "\n33:红外专区" + "\n34:常用软件"
			;
		} else if (sceneid == 4) {
			my_txt = "21:精品推荐" + "\n22:我的游戏" + "\n23:游戏商城" + "\n24:我的账户" + "\n25:更多功能"
					+ "\n26:账户充值" + "\n26:充值"
					+ "\n27:账户信息" + "\n28:交易明细" + "\n28:交易记录"
			;
		} else if (sceneid == 5) {
			my_txt = "21:精品推荐" + "\n22:我的游戏" + "\n23:游戏商城" + "\n24:我的账户" + "\n25:更多功能"
					+ "\n26:使用帮助" + "\n26:帮助"
					+ "\n27:我的设备" + "\n27:设备"
					+ "\n28:活动公告" + "\n28:公告" + "\n28:活动"
					+ "\n29:免责声明" + "\n29:免责申明" + "\n29:申明" + "\n29:声明"
					+ "\n30:关于我们"
			;
		} else if (sceneid == 11) {
			my_txt = "21:我要评分" + "\n22:我的评分" + "\n23:评分" + "\n23:我要平分"
					+ "\n24:继续下载" + "\n25:暂停下载" + "\n26:免费下载" + "\n27:下载" + "\n28:暂停"
					+ "\n29:运行游戏" + "\n29:继续" + "\n29:停" + "\n29:运行";

		} else if (sceneid == 12) {
			my_txt = "21:卸载" + "\n22:我的卸载" + "\n23:删除" + "\n24:退出卸载" + "\n25:取消";
			String game__del_txt = "";
			if (GlobalConsts.installed_local != null && GlobalConsts.installed_local.size() > 0) {
				// Installed items are numbered from 101 in list order.
				int my_index = 101;
				for (XCSoftwareItemLocal item_local : GlobalConsts.installed_local) {
					game__del_txt = game__del_txt.concat("\n" + (my_index++) + ":" + item_local.name);
				}
			}
			if (game__del_txt.length() > 0) {
				my_txt = my_txt.concat(game__del_txt);
			}
		} else if (sceneid == 13) {

		} else if (sceneid == 14) {

		} else if (sceneid == 15) {

			my_txt = "21:下载量排序" + "\n22:评分排序";
			try {
				if (GlobalConsts.shop_applist != null && GlobalConsts.shop_applist.size() > 0) {
					// Unlike scene 1, a null item is skipped without using a number, so the
					// numbers stay consecutive over the non-null items.
					int int_index = 101;
					for (XCSoftwareItemLocal item : GlobalConsts.shop_applist) {
						if (item != null) {
							my_txt = my_txt.concat("\n" + (int_index++) + ":" + item.name);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (sceneid == 16) {
			my_txt = "21:中国电信" + "\n21:电信"
					+ "\n22:中国联通" + "\n22:联通" + "\n23:支付宝"
					+ "\n24:易宝支付" + "\n24:医保支付" + "\n25:中国移动" + "\n25:移动" + "\n26:点券充值"
					+ "\n26:点券" + "\n27:电脑端支付"
			;
		} else if (sceneid == 17) {
			my_txt = "21:等级信息" + "\n22:奖品兑换" + "\n23:个人信息" + "\n24:手机绑定" + "\n25:实名认证";
		} else if (sceneid == 18) {
			my_txt = "21:充值记录" + "\n22:消费记录" + "\n23:刷新";
		} else if (sceneid == 19) {

		} else if (sceneid == 20) {
			my_txt = "21:鼠标设备" + "\n22:红外设备" + "\n23:小蘑外设" + "\n24:小蘑助手";
		} else if (sceneid == 21) {

		} else if (sceneid == 22) {

		} else if (sceneid == 23) {
			my_txt = "21:公司介绍" + "\n22:致游戏开发商" + "\n23:致游戏渠道商";
		} else if (sceneid == 201) {
			my_txt = "21:继续下载" + "\n22:取消";
		} else if (sceneid == 202) {
			my_txt = "21:确定";
		} else if (sceneid == 203) {
			my_txt = "21:确定" + "\n22:选择设备";
		} else if (sceneid == 206) {
			my_txt = "21:确定" + "\n22:选择设备";
		} else if (sceneid == 204) {
			my_txt = "21:确定" + "\n22:详细";
		} else if (sceneid == 205) {
			my_txt = "21:更新" + "\n21:立即更新" + "\n22:下次";
		} else if (sceneid == 207) {

		} else if (sceneid == 211) {
			my_txt = "21:2元" + "\n22:5元" + "\n23:10元" + "\n24:20元" + "\n25:1元" + "\n26:下一步"
					+ "\n27:确认兑换" + "\n28:小蘑充值服务协议" + "\n28:充值协议" + "\n28:服务协议" + "\n28:协议"
					+ "\n28:同意小蘑充值服务协议" + "\n29:30元" + "\n30:50元";
		} else if (sceneid == 213) {
			my_txt = "21:确定" + "\n22:取消";
		} else if (sceneid == 51) {
			my_txt = "21:提交评分" + "\n21:提交" + "\n22:确定" + "\n23:五颗星" + "\n23:五分"
					+ "\n23:满分" + "\n24:四颗星" + "\n24:四分" + "\n25:三颗星" + "\n25:三分"
					+ "\n26:两颗星" + "\n26:二颗星" + "\n26:两分" + "\n26:二分" + "\n27:一颗星"
					+ "\n27:一分";
		} else if (sceneid == 52) {
			my_txt = "21:ok" + "\n21:进入游戏" + "\n21:按ok键进入游戏" + "\n21:启动游戏" + "\n21:跳过"
					+ "\n21:游戏" + "\n21:开始游戏";

		}
		String game_txt = "";
		// Search results win only in scene 14 with a non-empty search_all; otherwise a non-empty
		// listLocal is used in any scene. If neither applies, temps, temps2 and
		// is_already_pay_mode keep their previous values.
		if (sceneid == 14 && GlobalConsts.search_all != null && GlobalConsts.search_all.size() > 0) {
			is_already_pay_mode = false;
			temps = new ArrayList<XCAppDataLite>();
			for (XCAppDataLite my_lite : GlobalConsts.search_all) {
				temps.add(my_lite);
			}
			Log.e("", "");
			// Each non-null item takes two numbers, its name and then the same name with the open
			// prefix: items A and B give 1001:A, 1002:打开A, 1003:B, 1004:打开B.
			int my_index_int = 1001;
			for (XCAppDataLite lite : temps) {
				if (lite != null) {
					game_txt = game_txt.concat("\n" + (my_index_int++) + ":" + lite.name)
							.concat("\n" + (my_index_int++) + ":打开" + lite.name)
					;
				}
			}
		} else if (GlobalConsts.listLocal != null && GlobalConsts.listLocal.size() > 0) {
			is_already_pay_mode = true;
			temps2 = new ArrayList<XCSoftwareItemLocal>();
			for (XCSoftwareItemLocal my_lite : GlobalConsts.listLocal) {
				temps2.add(my_lite);
			}
			int my_index_int = 1001;
			for (XCSoftwareItemLocal lite : temps2) {
				if (lite != null) {
					game_txt = game_txt.concat("\n" + (my_index_int++) + ":" + lite.name)
							.concat("\n" + (my_index_int++) + ":打开" + lite.name)
					;
				}
			}
		}
		// Both branches put the same commands 1 to 4 first; the else branch adds no separator
		// because nothing follows.
		if (my_txt.length() > 0) {
			my_txt = "1:退出" + "\n1:取消" + "\n2:返回" + "\n3:搜索"
					+ "\n4:再玩一会" + "\n4:再玩会儿" + "\n4:安装"
					+ "\n" + my_txt;
		} else {
			my_txt = "1:退出" + "\n1:取消" + "\n2:返回" + "\n3:搜索" + "\n4:再玩一会" + "\n4:再玩会儿"
					+ "\n4:安装" + my_txt;
		}
		// The game lines and snapshots are built for every scene, but the lines are appended only
		// where is_gameable allows; both inner branches do the same.
		if (is_gameable()) {// 判断能不能插入game_txt进去
			if (my_txt.length() > 0) {
				if (game_txt.length() > 0) {
					my_txt = my_txt.concat(game_txt);
				}
			} else {
				if (game_txt.length() > 0) {
					my_txt = my_txt.concat(game_txt);
				}
			}
		}
		return my_txt;
	}

	/**
	 * Reads GlobalConsts.SCENE_ID again rather than taking an argument; it is true for 1 to 199
	 * except 19 to 23, so 14 gives true and 205 gives false.
	 */
	private boolean is_gameable() {
		int sceneid = GlobalConsts.SCENE_ID;
		if (sceneid > 0 && sceneid != 19
				&& sceneid != 20
				&& sceneid != 21
				&& sceneid != 22
				&& sceneid != 23
				&& sceneid < 200) {
			return true;
		}
		return false;
	}
}
