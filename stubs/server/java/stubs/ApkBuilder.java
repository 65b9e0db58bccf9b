/*
 * Stand-in back-end (test and start-command side only): builds the game packages the stand-in
 * server hands out, as real minimal APKs (Debian's aapt against Debian's framework-res.apk), so
 * that the program's installer can parse them like any downloaded game.
 */
package stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Makes one APK per package name and version: a manifest with the package, version and one
 * launcher activity, packaged by aapt, and, when the data gives the game a size (apkSize), an
 * asset of that many bytes standing for the game's data. The APKs are kept in one temporary
 * folder per JVM (its path is held in the system property {@value #DIR_PROPERTY}, so that every
 * Robolectric sandbox class loader shares it) and built only once.
 */
public final class ApkBuilder {

	public static final String DIR_PROPERTY = "stubs.apk.dir";
	public static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

	private ApkBuilder() {
	}

	/**
	 * The APK for this package and version, built on first use; with a size above 0 it carries an
	 * asset of that many bytes (the game's data), so that its length is about that size.
	 */
	public static File apk(String pkgName, int versionCode, String versionName, String label, long size)
			throws IOException {
		File dir = dir();
		File out = new File(dir, pkgName + "-" + versionCode + ".apk");
		if (out.isFile()) {
			return out;
		}
		File work = Files.createTempDirectory(dir.toPath(), "build").toFile();
		try {
			File manifest = new File(work, "AndroidManifest.xml");
			Writer w = new OutputStreamWriter(new FileOutputStream(manifest), "UTF-8");
			try {
				w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
						+ "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
						+ "    package=\"" + xml(pkgName) + "\" android:versionCode=\"" + versionCode
						+ "\" android:versionName=\"" + xml(versionName) + "\">\n"
						+ "    <uses-sdk android:minSdkVersion=\"14\" android:targetSdkVersion=\"19\" />\n"
						+ "    <application android:label=\"" + xml(label) + "\">\n"
						+ "        <activity android:name=\".MainActivity\" android:label=\"" + xml(label) + "\">\n"
						+ "            <intent-filter>\n"
						+ "                <action android:name=\"android.intent.action.MAIN\" />\n"
						+ "                <category android:name=\"android.intent.category.LAUNCHER\" />\n"
						+ "            </intent-filter>\n"
						+ "        </activity>\n"
						+ "    </application>\n"
						+ "</manifest>\n");
			} finally {
				w.close();
			}
			File built = new File(work, "out.apk");
			List<String> command = new ArrayList<String>(Arrays.asList("aapt", "package", "-f", "-M",
					manifest.getPath(), "-I", FRAMEWORK_RES, "-F", built.getPath()));
			if (size > 0) {
				File assets = new File(work, "assets");
				assets.mkdir();
				byte[] data = new byte[(int) size];
				new Random(pkgName.hashCode()).nextBytes(data);
				Files.write(new File(assets, "data.bin").toPath(), data);
				command.add("-A");
				command.add(assets.getPath());
			}
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			byte[] log = p.getInputStream().readAllBytes();
			int rc;
			try {
				rc = p.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException("aapt interrupted");
			}
			if (rc != 0 || !built.isFile()) {
				throw new IOException("aapt failed for " + pkgName + ": " + new String(log, "UTF-8"));
			}
			Files.move(built.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
			out.deleteOnExit();
			return out;
		} finally {
			delete(work);
		}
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

	private static synchronized File dir() throws IOException {
		String path = System.getProperty(DIR_PROPERTY);
		if (path != null && new File(path).isDirectory()) {
			return new File(path);
		}
		File dir = Files.createTempDirectory("stubs-apk").toFile();
		dir.deleteOnExit();
		System.setProperty(DIR_PROPERTY, dir.getPath());
		return dir;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
