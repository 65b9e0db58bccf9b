package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.ixsario.android.recommend.RegisterOrRetrieveActivity;
import com.ixsario.android.recommend.TvLauncherActivity;

import stubs.StandIns;

/**
 * Drives the program in Robolectric the way the TV does: it creates the activities and services the
 * program starts (from the manifest), hands remote-control keys to the focused window, lets the clock
 * and the background work run, and reports the screen (a PNG and the visible texts).
 */
public class Tv {

	public final Application app = RuntimeEnvironment.getApplication();
	/** The activity stack, the top last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents that no component of the program takes (the installer, a game's launch, ...). */
	public final List<Intent> outside = new ArrayList<>();

	public Tv() {
		// The box's disks as its file system reports them (8 GB, half free): the program sizes
		// its downloads and its storage choice from them.
		for (String disk : new String[] { "data/", "/data", Environment.getExternalStorageDirectory().getPath() }) {
			ShadowStatFs.registerStats(disk, 2000000, 1000000, 1000000);
		}
		// The native graphics set themselves up once, on first use (classes they look up, the
		// codecs); done here on the main thread, the program's image threads don't race for it.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray()));
	}

	/** The program's folder, as Android keeps it, emptied; the stand-ins up with fresh state. */
	public static Tv fresh() throws Exception {
		delete(new File("/data/data/app.android.applicationxc"));
		// On the box the app's files directory is /data/data/<package>/files, which the program also
		// names by path; Robolectric keeps it elsewhere, so the path leads there.
		new File("/data/data/app.android.applicationxc").mkdirs();
		java.nio.file.Files.createSymbolicLink(new File("/data/data/app.android.applicationxc/files").toPath(),
				RuntimeEnvironment.getApplication().getFilesDir().toPath());
		StandIns.start();
		return new Tv();
	}

	/**
	 * The program started from its launcher entry as Android starts it; a box the server doesn't
	 * know yet registers as a new user. Returns when the home screen has the server's games.
	 */
	public TvLauncherActivity launch() {
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
		pass(6000);
		if (until(() -> top() instanceof RegisterOrRetrieveActivity, 5000)) {
			key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		until(() -> top() instanceof TvLauncherActivity && TvLauncherActivity.listGame != null, 10000);
		return (TvLauncherActivity) top();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** A package as the host's package manager reports it, with its label (or none), installed where the box keeps apps. */
	public void hostApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Starts an activity as Android would for this intent, and returns it. */
	public Activity start(Intent intent) {
		startActivity(intent, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		}
		Class<? extends Activity> cls = null;
		if (cn != null && app.getPackageName().equals(cn.getPackageName())) {
			try {
				cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
			} catch (ClassNotFoundException e) {
				cls = null;
			}
		}
		if (cls == null) {
			outside.add(intent);
			System.out.println("[tv] outside the program: " + intent);
			if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
				installer(intent.getData().getPath());
			} else if (Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getScheme())) {
				uninstaller(intent.getData().getSchemeSpecificPart());
			}
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		System.out.println("[tv] start " + cls.getSimpleName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		requestCodes.add(requestCode);
		c.setup();
		if (!stack.isEmpty() && stack.size() > 1) {
			stack.get(stack.size() - 2).stop();
		}
	}

	/**
	 * The host's package installer for an ACTION_VIEW package-archive intent: its screen covers the
	 * top screen while it parses the APK and installs it into the host's package manager (its
	 * first activity as the package's launch activity), the system sends PACKAGE_ADDED with
	 * package:<pkg>, then the installer's screen goes and the top screen comes back.
	 */
	private void installer(String apk) {
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null) {
			top.pause().stop();
		}
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			String first = info.activities != null && info.activities.length > 0 ? info.activities[0].name : null;
			info.activities = null;
			shadowOf(app.getPackageManager()).installPackage(info);
			if (first != null) {
				ComponentName main = new ComponentName(info.packageName, first);
				IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
				launcher.addCategory(Intent.CATEGORY_LAUNCHER);
				shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
				shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
			}
			System.out.println("[tv] installed " + info.packageName);
			packageBroadcast(Intent.ACTION_PACKAGE_ADDED, info.packageName);
		}
		if (top != null) {
			top.restart().resume();
		}
	}

	/**
	 * The host's package uninstaller for an ACTION_DELETE package:<pkg> intent: its screen covers the
	 * top screen while it removes the package from the host's package manager, the system sends
	 * PACKAGE_REMOVED with package:<pkg>, then the uninstaller's screen goes and the top screen comes
	 * back.
	 */
	private void uninstaller(String pkg) {
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null) {
			top.pause().stop();
		}
		try {
			app.getPackageManager().getPackageInfo(pkg, 0);
			shadowOf(app.getPackageManager()).removePackage(pkg);
			System.out.println("[tv] uninstalled " + pkg);
			packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("[tv] not installed: " + pkg);
		}
		if (top != null) {
			top.restart().resume();
		}
	}

	/**
	 * The system's broadcast of a package change, package:<pkg>. Robolectric registers manifest
	 * receivers by their actions alone, so the host hands the broadcast to those whose declared
	 * filter (scheme package) takes it.
	 */
	private void packageBroadcast(String action, String pkg) {
		Intent changed = new Intent(action, Uri.parse("package:" + pkg));
		app.sendBroadcast(changed);
		for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(changed, 0)) {
			try {
				((BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, changed);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes what the program asked for since the last call: activities, services, finished screens. */
	@SuppressWarnings("unchecked")
	public boolean follow() {
		boolean changed = false;
		IntentForResult next;
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			startActivity(next.intent, next.requestCode);
			changed = true;
		}
		Intent s;
		while ((s = shadowOf(app).getNextStartedService()) != null) {
			ComponentName cn = s.getComponent();
			if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
				outside.add(s);
				continue;
			}
			ServiceController<? extends Service> sc = services.get(cn.getClassName());
			try {
				if (sc == null) {
					sc = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), s).create();
					services.put(cn.getClassName(), sc);
				}
				sc.withIntent(s).startCommand(0, services.size());
			} catch (ClassNotFoundException e) {
				outside.add(s);
			}
			changed = true;
		}
		while ((s = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> sc = s.getComponent() == null ? null : services.remove(s.getComponent().getClassName());
			if (sc != null) {
				sc.destroy();
			}
		}
		if (!stack.isEmpty() && ShadowProcess.wasKilled(Process.myPid())) {
			end();
			return true;
		}
		if (ended) {
			purge();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				int requestCode = requestCodes.remove(i);
				System.out.println("[tv] finish " + c.get().getClass().getSimpleName());
				c.pause().stop().destroy();
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
					if (requestCode >= 0) {
						shadowOf(below.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					}
					below.restart().resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	/** Whether the program has killed its own process and not been started again. */
	public boolean ended;

	/**
	 * The program killed its own process: on the box its screens and services end with it. Here
	 * they are closed, top first; the program starts again from its launcher entry (Start's restart).
	 */
	private void end() {
		System.out.println("[tv] the program ended: it killed its own process");
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			requestCodes.remove(requestCodes.size() - 1);
			c.pause().stop().destroy();
		}
		for (ServiceController<? extends Service> sc : services.values()) {
			sc.destroy();
		}
		services.clear();
		ended = true;
		purge();
	}

	/** What the program had posted to its main thread (its handlers, timers, runnables) died with its process. */
	public void purge() {
		try {
			MessageQueue queue = Looper.getMainLooper().getQueue();
			List<Message> queued = new ArrayList<>();
			synchronized (queue) {
				for (Message m = (Message) field(MessageQueue.class, "mMessages").get(queue); m != null; m = (Message) field(Message.class, "next").get(m)) {
					queued.add(m);
				}
			}
			for (Message m : queued) {
				if (program(m.getTarget()) || program(outer(m.getTarget()))) {
					m.getTarget().removeCallbacksAndMessages(null);
				} else if (m.getTarget() != null && program(m.getCallback())) {
					m.getTarget().removeCallbacks(m.getCallback());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The object an inner class's instance belongs to (a CountDownTimer's handler, say), or null. */
	private static Object outer(Object o) {
		try {
			return o == null ? null : field(o.getClass(), "this$0").get(o);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean program(Object o) {
		return o != null && !o.getClass().getName().matches("(android|androidx|com\\.android|org\\.robolectric|java)\\..*");
	}

	/** Runs the main looper and lets background threads work, without moving the clock. */
	public void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			sleep(15);
		}
	}

	/** Lets ms of the program's clock pass, in steps, with its background threads running. */
	public void pass(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
			follow();
			sleep(5);
		}
		settle();
	}

	/** Waits (program clock and real time) until the condition holds; false after timeoutMs real time. */
	public boolean until(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** A remote-control key, down and up, through the input stages of the window that has focus. */
	public void key(int keyCode) {
		List<View> roots = windows();
		if (roots.isEmpty()) {
			return;
		}
		View root = roots.get(roots.size() - 1);
		// A remote control leaves touch mode; the window manager here doesn't tell the windows.
		for (View v : roots) {
			v.getViewRootImpl().touchModeChanged(false);
		}
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		send(root, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		shadowOf(Looper.getMainLooper()).idle();
		send(root, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		// A viewer's pause after the key: the program's clock moves on (animations, delays).
		pass(300);
	}

	/** What the window's input stages do with a key: the view tree first, then focus navigation. */
	private static void send(View root, KeyEvent event) {
		if (root.dispatchKeyEvent(event) || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		int direction = 0;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			direction = View.FOCUS_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		default:
			return;
		}
		View focused = root.findFocus();
		View next = focused != null ? focused.focusSearch(direction) : null;
		if (next != null && next != focused) {
			next.requestFocus(direction);
		} else if (focused == null) {
			root.requestFocus(direction);
		}
	}

	/** The root views of the windows shown (the top screen and the windows above it), the lowest first. */
	public List<View> windows() {
		// A screen hides those below it unless its window lets them through (a dialog, a translucent theme).
		List<View> covered = new ArrayList<>();
		boolean hidden = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Window w = stack.get(i).get().getWindow();
			if (hidden) {
				covered.add(w.getDecorView());
			}
			hidden |= !w.isFloating() && w.getAttributes().format == PixelFormat.OPAQUE;
		}
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
		for (String name : wmg.getViewRootNames()) {
			View v = wmg.getRootView(name);
			if (v != null && v.isShown() && !covered.contains(v)) {
				roots.add(v);
			}
		}
		// Each screen's own window lies below the windows it opened (a dialog shown while it was created).
		roots.sort(Comparator.comparingInt(v -> layer(v)));
		return roots;
	}

	private int layer(View root) {
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
		for (int i = 0; i < stack.size(); i++) {
			if (lp.token != null && lp.token == stack.get(i).get().getWindow().getAttributes().token) {
				return 2 * i + (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1);
			}
		}
		return 2 * stack.size();
	}

	/** The texts a viewer sees, window by window. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View root : windows()) {
			collect(root, out);
		}
		return out;
	}

	/** What a toast shows: the texts of its view, or its text. */
	public static String toast(Toast toast) throws Exception {
		if (toast.getView() == null) {
			return (String) field(ShadowToast.class, "text").get(shadowOf(toast));
		}
		List<String> out = new ArrayList<>();
		collect(toast.getView(), out);
		return String.join(" ", out);
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** A PNG of the screen: every window drawn where its gravity puts it, the lowest first. */
	public void screenshot(File png) throws Exception {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
			}
			Rect frame = new Rect();
			Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(),
					new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, frame);
			if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
				// The window manager keeps a window that may not leave the screen on it (a popup shown below its edge).
				frame.offsetTo(Math.max(0, Math.min(frame.left, dm.widthPixels - frame.width())), Math.max(0, Math.min(frame.top, dm.heightPixels - frame.height())));
			}
			canvas.save();
			canvas.translate(frame.left, frame.top);
			// A frame is drawn at the program's clock, so running animations show their state now.
			Object attachInfo = field(View.class, "mAttachInfo").get(root);
			field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
			root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
