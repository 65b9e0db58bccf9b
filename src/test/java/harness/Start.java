package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.Backend;
import stubs.StandIns;

/**
 * The start command (README): runs the program in Robolectric with the stand-ins up, as Android
 * starts it from the manifest, then reads remote-control keys from the file named by -Dkeys (or
 * standard input): DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN, DPAD_CENTER, BACK, digits, "wait N"
 * (seconds). -Dlog=true prints the program's log. After each step it writes a PNG of the screen into -Dshots and prints the visible texts
 * and the toasts shown.
 * What other apps and the system send: "broadcast ACTION|PKG/CLASS [name=value ...]" sends a
 * broadcast, "start ACTION|PKG/CLASS [-d URI] [name=value ...]" starts an activity (PKG/CLASS names a
 * component, as adb's am -n; -d gives the intent's data, as am's -d; a value of digits goes as int, true or false as boolean, one in double
 * quotes or any other as String); what the program sends out in answer is printed. A connectivity
 * broadcast sets the system's network first (none with noConnectivity=true). "query URI" prints
 * what another app reads from a content provider. When the program kills its own process, its
 * screens, services and what it posted to its main thread end, as on the box, and the run says so.
 * "restart" closes the program (its screens end, as when the box is turned off) and starts it again
 * from its launcher entry. "publish CODE NAME
 * [forced]" is the server's operator publishing version CODE (name NAME) of the game centre.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		// The program's threads and the stand-ins keep the process alive: the start ends here.
		try {
			keys();
		} catch (Throwable e) {
			e.printStackTrace(System.out);
			System.exit(1);
		}
		System.exit(0);
	}

	private void keys() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		Tv tv = Tv.fresh();
		// The box's voice assistant: its service takes the scene the program answers a query with.
		ComponentName voice = new ComponentName("example.voice", "example.voice.SceneService");
		tv.hostApp(voice.getPackageName(), null);
		shadowOf(tv.app.getPackageManager()).addServiceIfNotPresent(voice);
		shadowOf(tv.app.getPackageManager()).addIntentFilterForService(voice, new IntentFilter("com.iflytek.xiri.scene.COMMIT"));
		// The box's Alipay payment service, which the older account screens' Alipay top-up looks for; it pays nothing.
		tv.hostApp("com.alipay.android.app", null);
		File shots = new File(System.getProperty("shots", "/tmp/screens"));
		shots.mkdirs();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(tv.app.getPackageName());
		tv.start(launcher);
		int step = 0;
		report(tv, shots, step++, "start");
		String keys = System.getProperty("keys", "-");
		BufferedReader in = new BufferedReader("-".equals(keys) ? new InputStreamReader(System.in) : new FileReader(keys));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("broadcast ") || line.startsWith("start ")) {
				send(tv, line.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)"));
			} else if (line.startsWith("query ")) {
				query(tv, line.substring(6).trim());
			} else if (line.equals("restart")) {
				restart(tv);
			} else if (line.startsWith("publish ")) {
				String[] words = line.split("\\s+");
				publish(Integer.parseInt(words[1]), words[2], words.length > 3 && "forced".equals(words[3]));
			} else if (line.startsWith("wait")) {
				tv.pass(1000L * Long.parseLong(line.substring(4).trim()));
			} else {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + line);
				if (code == KeyEvent.KEYCODE_UNKNOWN) {
					System.out.println("[tv] unknown key: " + line);
					continue;
				}
				tv.key(code);
			}
			report(tv, shots, step++, line);
		}
	}

	/** An intent from outside: its action or component, then name=value extras. */
	private static void send(Tv tv, String[] words) {
		Intent intent = new Intent();
		if (words[1].contains("/")) {
			intent.setComponent(ComponentName.unflattenFromString(words[1]));
		} else {
			intent.setAction(words[1]);
		}
		for (int i = 2; i < words.length; i++) {
			if ("-d".equals(words[i]) && i + 1 < words.length) {
				intent.setData(Uri.parse(words[++i]));
				continue;
			}
			String name = words[i].substring(0, words[i].indexOf('='));
			String value = words[i].substring(name.length() + 1);
			if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(name, Integer.parseInt(value));
			} else if (value.matches("true|false")) {
				intent.putExtra(name, Boolean.parseBoolean(value));
			} else if (value.matches("\".*\"")) {
				intent.putExtra(name, value.substring(1, value.length() - 1));
			} else {
				intent.putExtra(name, value);
			}
		}
		int answered = tv.outside.size();
		if ("start".equals(words[0])) {
			tv.start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				// The system tells of the network it has: none with noConnectivity=true.
				shadowOf((ConnectivityManager) tv.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
						intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? null
								: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, true));
			}
			// The system knows which task is in front.
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = tv.top() == null ? null : tv.top().getComponentName();
			shadowOf((ActivityManager) tv.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			tv.app.sendBroadcast(intent);
			tv.settle();
		}
		for (Intent out : tv.outside.subList(answered, tv.outside.size())) {
			System.out.println("[tv] sent out: " + out + " " + out.getExtras());
		}
	}

	/** The program closed (its screens end, as when the box is turned off), then started from its launcher entry. */
	public static void restart(Tv tv) {
		// What the closing screens start on their way out ends with them.
		while (!tv.stack.isEmpty()) {
			for (ActivityController<? extends Activity> c : tv.stack) {
				c.get().finish();
			}
			tv.settle();
		}
		// The program starts in a new process, with none of the old one's drawables.
		ShadowProcess.clearKilledProcesses();
		tv.purge();
		tv.ended = false;
		tv.app.getResources().getImpl().clearAllCaches();
		tv.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(tv.app.getPackageName()));
	}

	/** The server's operator publishes this version of the game centre: the stand-in's update entry. */
	public static void publish(int versionCode, String versionName, boolean forced) {
		synchronized (StandIns.state) {
			Map<String, Object> update = Backend.map(StandIns.state.data.get("update"));
			update.put("versionCode", versionCode);
			update.put("versionName", versionName);
			update.put("forced", forced);
			update.put("application", "update/center-" + versionCode + ".apk");
		}
	}

	/** What another app reads from the program's content provider, a row a line. */
	private static void query(Tv tv, String uri) {
		try (Cursor c = tv.app.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
			System.out.println("[tv] " + uri + ": " + String.join(", ", c.getColumnNames()));
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.append(i == 0 ? "" : ", ").append(c.getString(i));
				}
				System.out.println("[tv]   " + row);
			}
		}
	}

	/** The toasts shown so far, printed with the step that showed them. */
	private static int toasts;

	private static void report(Tv tv, File shots, int step, String what) throws Exception {
		File png = new File(shots, String.format("step%03d.png", step));
		tv.screenshot(png);
		System.out.println("== step " + step + " (" + what + "): " + (tv.top() == null ? "-" : tv.top().getClass().getSimpleName()) + ", " + png);
		for (String text : tv.texts()) {
			System.out.println("   " + text.replace('\n', ' '));
		}
		List<Toast> shown = shadowOf(tv.app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("   [toast] " + Tv.toast(shown.get(toasts)).replace('\n', ' '));
		}
	}
}
