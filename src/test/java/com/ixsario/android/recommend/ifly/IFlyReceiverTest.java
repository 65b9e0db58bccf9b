package com.ixsario.android.recommend.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixsario.android.recommend.AppDetailActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.fragment.MainFragment;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class IFlyReceiverTest {

	/**
	 * The voice assistant asks for the home scene and gets the program's commands with the home
	 * games numbered from 101; a spoken tab number changes the tab, a spoken game number opens that
	 * game's detail.
	 */
	@Test
	public void theSceneListsTheGamesAndSpokenKeysAct() throws Exception {
		Tv tv = Tv.fresh();
		ComponentName voice = new ComponentName("example.voice", "example.voice.SceneService");
		shadowOf(tv.app.getPackageManager()).addServiceIfNotPresent(voice);
		shadowOf(tv.app.getPackageManager()).addIntentFilterForService(voice, new IntentFilter("com.iflytek.xiri.scene.COMMIT"));
		tv.launch();
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = tv.top().getComponentName();
		shadowOf((ActivityManager) tv.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

		tv.app.sendBroadcast(new Intent().setComponent(new ComponentName(tv.app, IFlyReceiver.class)));
		tv.settle();
		Intent answer = tv.outside.get(tv.outside.size() - 1);
		assertEquals("com.iflytek.xiri.scene.COMMIT", answer.getAction());
		assertEquals(voice.getPackageName(), answer.getPackage());
		List<XCSoftwareItem> games = TvLauncherActivity.listGame.get(0);
		assertTrue(answer.getStringExtra("scene").contains("\n101:" + games.get(0).name + "\n102:" + games.get(1).name));

		spoken(tv, "22");
		assertEquals(1, MainFragment.getinstance().Index);
		assertEquals(2, GlobalConsts.SCENE_ID);
		spoken(tv, "21");
		assertEquals(0, MainFragment.getinstance().Index);
		spoken(tv, "102");
		assertTrue(tv.until(() -> tv.top() instanceof AppDetailActivity, 10000));
		assertEquals(games.get(1).id, tv.top().getIntent().getIntExtra("AppId", 0));
	}

	private static void spoken(Tv tv, String key) {
		tv.app.sendBroadcast(new Intent().setComponent(new ComponentName(tv.app, IFlyBackReceiver.class)).putExtra("key", key));
		tv.settle();
	}
}
