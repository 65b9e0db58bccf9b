/*
 * Runs the client start-up request (MAC address and version name) and turns the reply into user
 * state and handler messages. Both init overloads build a ClientVersionLoader from the
 * TvLauncherActivity instance, so that instance must exist before either is called. On a valid
 * reply onLoadComplete saves the user info, initialises XCAPI, fills GlobalConsts and announces
 * the result by broadcast and messages. Each failure status maps to its own message code on the
 * activity's handler.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.Loader.OnLoadCompleteListener;
import android.os.Handler;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.inner.XCGameInit;
import com.ixsario.center.loader.ClientVersionLoader;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.XCDirectoryUtils;

public class DoclientInitial implements
		OnLoadCompleteListener<XCGameInit> {

	private Context context;
	private ClientVersionLoader clientVersionLoader;
	private Handler handler;
	
	/**
	 * Built once per instance with the action from BroadcastReceiverAction, and sent only after a
	 * successful start-up.
	 */
	Intent intentecommend=new Intent(new BroadcastReceiverAction().ACTION_DOCLIENTINITIAL);

	/**
	 * This overload leaves handler null, so a successful reply skips the extra message 10.
	 */
	public void init(Context context) {
		this.context = context;
		clientVersionLoader = new ClientVersionLoader(TvLauncherActivity
				.getInstance().getApplicationContext());
		clientVersionLoader.registerListener(0, this);
		clientVersionLoader.setParams(TvLauncherActivity.getInstance().MacAddress,
				TvLauncherActivity.getInstance().versonName);
		clientVersionLoader.startLoading();

	}
	public void init(Context context,Handler userhandler) {
		this.context = context;
		this.handler=userhandler;
		clientVersionLoader = new ClientVersionLoader(TvLauncherActivity
				.getInstance().getApplicationContext());
		clientVersionLoader.registerListener(0, this);
		clientVersionLoader.setParams(TvLauncherActivity.getInstance().MacAddress,
				TvLauncherActivity.getInstance().versonName);
		clientVersionLoader.startLoading();

	}

	@Override
	public void onLoadComplete(Loader<XCGameInit> loader,
			XCGameInit doclientInitial) {
		// Status 200 with gameInitData is accepted, but a zero id or zero serverId still falls to
		// message 3.
		if (doclientInitial != null && doclientInitial.status == 200
				&& doclientInitial.gameInitData != null) {
			if (doclientInitial.gameInitData.id != 0
					&& doclientInitial.gameInitData.serverId != 0) {
				// For example serverId 12 and id 345 are saved as the strings "12" and "345",
				// passed to XCAPI.init as numbers and stored in GlobalConsts.SERVERID as "12".
				GlobalConsts.USERMONERY = doclientInitial.gameInitData.userMoney;
				new GetUserInfo().saveUserInfo(doclientInitial.gameInitData.userName,
						String.valueOf(doclientInitial.gameInitData.serverId),
						String.valueOf(doclientInitial.gameInitData.id),
						TvLauncherActivity.getInstance().MacAddress, XCDirectoryUtils.IsSdcard);
				XCAPI.init(TvLauncherActivity.getInstance(),
						doclientInitial.gameInitData.serverId,
						doclientInitial.gameInitData.id);
				GlobalConsts.SERVERID = String
						.valueOf(doclientInitial.gameInitData.serverId);
				
				// SERVERID is already set when the broadcast and message 103 go out, but BindType
				// and Bindphone are assigned only after them.
				context.sendBroadcast(intentecommend);
				TvLauncherActivity.getInstance().handler.sendEmptyMessage(103);
				GlobalConsts.BindType = doclientInitial.gameInitData.type;
				GlobalConsts.Bindphone = doclientInitial.gameInitData.mobile;
				// Message 10 goes only to the handler given through the two-argument init.
				if(handler!=null)
				{handler.sendEmptyMessage(10);
				}
			} else {
				TvLauncherActivity.getInstance().handler.sendEmptyMessage(3);
			}
		} else if (doclientInitial != null && doclientInitial.status == 1000) {
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(1000);
		} else if (doclientInitial != null && doclientInitial.status == 400) {
			if (doclientInitial.serverIdFail != 0) {
				TvLauncherActivity.serverIdClientFail = doclientInitial.serverIdFail;
			}
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(400);
		} else if (doclientInitial != null && doclientInitial.status == 630) {
			if (doclientInitial.serverIdFail != 0) {
				TvLauncherActivity.serverIdClientFail = doclientInitial.serverIdFail;
			}
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(630);
		}
		else
		{
			// A null reply or any status not handled above sends message 3, the same code used for
			// a zero id or serverId.
			TvLauncherActivity.getInstance().handler.sendEmptyMessage(3);
		}
	}
}
