/*
 * Receives broadcasts carrying a numeric "key" extra and acts on it only while the package
 * app.android.applicationxc is in the foreground. The current scene is read from
 * GlobalConsts.SCENE_ID. Codes above 1000 select an entry of IFlyReceiver.temps; scenes 11 and 12
 * forward those codes instead. Scenes 1 to 5 handle back, tab switching and, in scene 1, picking a
 * game from TvLauncherActivity.listGame. All remaining codes are re-broadcast with a per-scene
 * action. A picked app is started directly when installed, or else its AppDetailActivity opens by
 * AppId, unless GlobalConsts.is_appdetail is set.
 */
package com.ixsario.android.recommend.ifly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.KeyEvent;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.fragment.MainFragment;

import java.util.List;

public class IFlyBackReceiver extends BroadcastReceiver {

	/**
	 * Broadcasts without extras are ignored; otherwise the key is parsed and handed to BACK_EVENT.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.e("IFlyReceiver","IFlyBackReceiver");
		 if(intent.getExtras()!=null)
		 {
			 String pkgname = null;
	         // A null top process, a missing key extra, a non-String extra or a non-numeric value
	         // all throw here and are caught below, so the event is dropped.
	         try 
	         {
	        	 pkgname = GlobalConsts.getTopProcess(context).getPackageName();
	        	 Log.e("IFlyReceiver",""+pkgname);
		         if (pkgname.equals("app.android.applicationxc")) 
	    		 {
					 // The key arrives as a String, so "1003" becomes the int 1003.
					 int key_code=Integer.parseInt((String) intent.getExtra("key"));
					 BACK_EVENT(context,key_code);
				 }
			} catch (Exception e1) 
			{
				e1.printStackTrace();
				
			}
			 
		 }
	}
	 
	/**
	 * Dispatches one key code according to the current scene, either handling it in-process or
	 * sending a broadcast for that scene.
	 */
	private void BACK_EVENT(Context context,int key_code)
	{
		// A scene id of zero or below means no scene is active, and the key is dropped.
		int sceneid=GlobalConsts.SCENE_ID;
		Intent my_intent = new Intent();
		// Because the key is set once here, every broadcast below carries it, including scenes 11
		// and 19, which do not set it again.
		my_intent.putExtra("key", key_code);
		if(sceneid>0)
		{
			// Codes above 1000 are list picks. Scenes 11 and 12 forward them, and every other
			// scene resolves them through To_AppDetail.
			if(key_code > 1000)
			{	
				if (sceneid == 11 || sceneid == 12) 
				{
					if (sceneid == 11) 
					{
						my_intent.setAction("app.android.applicationxc.11");
						my_intent.putExtra("key", key_code);
					} 
					else if (sceneid == 12) 
					{
						my_intent.setAction("app.android.applicationxc.12");
						my_intent.putExtra("key", key_code);
					}
					context.sendBroadcast(my_intent);
					System.gc();
				}
				else
				{
					To_AppDetail(context,key_code);
				}
			}
			else
			{
				// Scenes 1 to 5 consume some keys locally. Other keys, or every key except 1 when
				// MainFragment has no instance, fall through to the per-scene broadcast.
				if(sceneid>=1 && sceneid<=5)
				{
					// Key 1 is forwarded to the launcher activity as a back key press.
					if(key_code==1)
					{
						TvLauncherActivity.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, null);
						return;
					}
					if(MainFragment.getinstance()!=null)
					{
						// Keys 21 to 25 select tabs 0 to 4; for example, 23 focuses and shows tab
						// 2. The event is consumed even if the switch throws.
						if(key_code>=21 && key_code<=25)
						{
							try 
							{
								MainFragment.nbMain.setFocusedButton(key_code-21);
								MainFragment.nbMain.changeButtonFocus(key_code-21);
								MainFragment.getinstance().replaceFragment(key_code-21);
								return;
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							return;
						}
						// In scene 1, every remaining key is consumed here, even codes that
						// Recommend_event ignores because they fall outside 101 to 1000.
						if(sceneid==1)
						{
							Recommend_event(context,key_code);
							return;
						}
					}
				}
				// Each scene gets its own action, except that scene 2 reuses the scene 1 action
				// and scene 200 uses the ".0" suffix.
				switch (sceneid)
				{
					case 1:
					{
						my_intent.setAction("app.android.applicationxc.1");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 2:
					{
						my_intent.setAction("app.android.applicationxc.1");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 3:
					{
						my_intent.setAction("app.android.applicationxc.3");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 4:
					{
						my_intent.setAction("app.android.applicationxc.4");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 5:
					{
						my_intent.setAction("app.android.applicationxc.5");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 11:
					{
						my_intent.setAction("app.android.applicationxc.11");
						break;
					}
					case 12:
					{
						my_intent.setAction("app.android.applicationxc.12");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 13:
					{
						my_intent.setAction("app.android.applicationxc.13");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 14:
					{
						my_intent.setAction("app.android.applicationxc.14");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 15:
					{
						my_intent.setAction("app.android.applicationxc.15");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 16:
					{
						my_intent.setAction("app.android.applicationxc.16");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 17:
					{
						Log.i("TAG", GlobalConsts.SCENE_ID+"----------------");
						my_intent.setAction("app.android.applicationxc.17");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 18:
					{
						Log.i("TAG", GlobalConsts.SCENE_ID+"----------------");
						my_intent.setAction("app.android.applicationxc.18");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 19:
					{
						my_intent.setAction("app.android.applicationxc.19");
						break;
					}
					case 20:
					{
						my_intent.setAction("app.android.applicationxc.20");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 21:
					{
						my_intent.setAction("app.android.applicationxc.21");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 22:
					{
						my_intent.setAction("app.android.applicationxc.22");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 23:
					{
						my_intent.setAction("app.android.applicationxc.23");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 51:
					{
						my_intent.setAction("app.android.applicationxc.51");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 52:
					{
						my_intent.setAction("app.android.applicationxc.52");
						my_intent.putExtra("key", key_code);
						break;
					}

					case 61:
					{
						my_intent.setAction("app.android.applicationxc.61");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 200:
					{
						my_intent.setAction("app.android.applicationxc.0");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 201:
					{
						my_intent.setAction("app.android.applicationxc.201");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 202:
					{
						my_intent.setAction("app.android.applicationxc.202");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 203:
					{
						my_intent.setAction("app.android.applicationxc.203");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 204:
					{
						my_intent.setAction("app.android.applicationxc.204");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 205:
					{
						my_intent.setAction("app.android.applicationxc.205");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 206:
					{
						my_intent.setAction("app.android.applicationxc.206");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 211:
					{
						my_intent.setAction("app.android.applicationxc.211");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 212:
					{
						my_intent.setAction("app.android.applicationxc.212");
						my_intent.putExtra("key", key_code);
						break;
					}
					case 213:
					{
						my_intent.setAction("app.android.applicationxc.213");
						my_intent.putExtra("key", key_code);
						break;
					}
					default:
					{
						break;
					}
				}
				context.sendBroadcast(my_intent);
				System.gc();	
			}
		}
	}
	
	/**
	 * Opens the app behind a list-pick code, launching it when installed and otherwise showing its
	 * detail page.
	 */
	private void To_AppDetail(Context context, int key_code)
	{
		Intent my_intent=new Intent();
		my_intent.setClass(context, AppDetailActivity.class);
		int appid=getAPPID(key_code);
		String packagename = getAPPPKG(key_code);
		// Nothing happens while GlobalConsts.is_appdetail is set.
		if(!GlobalConsts.is_appdetail)
		{
			if(packagename.length()>0 && is_installed(context,packagename))
			{
				GlobalConsts.START_GAME_BY_XC(context,packagename);
			}
			else
			{
				// getAPPID returns 0 when no entry matches, so no activity is started in that
				// case.
				if(appid!=0)
				{
					my_intent.putExtra("AppId",appid);
					// The receiver's context is not an Activity, so starting an activity from it
					// needs a new task.
					my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(my_intent);
				}
			}
		}
	}
	
	// Keys from 1001 upward map to entries of IFlyReceiver.temps, two keys per entry.
	private int getAPPID(int key_code)
	{
		if(IFlyReceiver.temps!=null && IFlyReceiver.temps.size()>0)
		{
			try
			{
				// Keys 1001 and 1002 give index 0, and 1003 gives index 1. An index past the end
				// of the list throws, is caught, and yields 0.
				return IFlyReceiver.temps.get((key_code-1001)/2).id;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	private String getAPPPKG(int key_code)
	{
		if(IFlyReceiver.temps!=null && IFlyReceiver.temps.size()>0)
		{
			try
			{
				// This uses the same index as getAPPID. A failure yields the empty string, which
				// callers treat as not installed because of their length check.
				return IFlyReceiver.temps.get((key_code-1001)/2).pkgName;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Scans every installed package with a linear equality check, so the cost grows with the
	 * number of installed apps.
	 */
	private boolean is_installed(Context ctx,String pkgName)
	{
		boolean is=false;
		List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packageInfos) 
        {
        	if(info.packageName.equals(pkgName))
        	{
        		is= true;
        		break;
        	}
        }
        return is;
	}
	
	// Keys from 101 upward number the launcher's games in list order.
	private void Recommend_event(Context context, int key_code)
	{
		// Codes outside 101 to 1000 are ignored.
		if(key_code >= 101 && key_code <= 1000)
		{
			int temp=101;
			XCSoftwareItem item=null;
			if(TvLauncherActivity.listGame!=null)
			{
				// temp counts across all inner lists in order, so for [[a,b],[c]] a is 101, b is
				// 102 and c is 103. The loop does not stop at a match, but only one position can
				// equal the key.
				for(List<XCSoftwareItem> games:TvLauncherActivity.listGame)
				{
					for(XCSoftwareItem game:games)
					{
						if(temp==key_code)
						{
							item=game;
						}
						temp++;
					}
				}
				// A code past the last game leaves item null, and nothing happens.
				if(item!=null)
				{
					String pkgname=item.pkgName;
					int appid=item.id;
					// Uses the same launch rule as To_AppDetail: skip while is_appdetail is set,
					// start the game if installed, otherwise open the detail page when the id is
					// nonzero.
					if(!GlobalConsts.is_appdetail)
					{
						if(pkgname.length()>0 && is_installed(context,pkgname))
						{
							GlobalConsts.START_GAME_BY_XC(context,pkgname);
							return;
						}
						else
						{
							if(appid!=0)
							{
								Intent my_intent=new Intent();
								my_intent.setClass(context, AppDetailActivity.class);
								my_intent.putExtra("AppId",appid);
								my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(my_intent);
							}
						}
					}
					return;
				}
			}
		}
	}
	 
}
