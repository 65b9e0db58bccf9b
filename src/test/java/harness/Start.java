package harness;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import stubs.StandIns;

/**
 * The start command (README): runs the program in Robolectric with the stand-ins up, as Android
 * starts it from the manifest, then reads remote-control keys from the file named by -Dkeys (or
 * standard input): DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN, DPAD_CENTER, BACK, digits, "wait N"
 * (seconds). -Dlog=true prints the program's log. After each step it writes a PNG of the screen into -Dshots and prints the visible texts.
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
		StandIns.start();
		Tv tv = new Tv();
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
			if (line.startsWith("wait")) {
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

	private static void report(Tv tv, File shots, int step, String what) throws Exception {
		File png = new File(shots, String.format("step%03d.png", step));
		tv.screenshot(png);
		System.out.println("== step " + step + " (" + what + "): " + (tv.top() == null ? "-" : tv.top().getClass().getSimpleName()) + ", " + png);
		for (String text : tv.texts()) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
