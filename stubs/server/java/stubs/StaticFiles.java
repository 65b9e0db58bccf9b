/*
 * Stand-in back-end (test and start-command side only): the static files the stand-in server
 * serves under /tvstore/, made from its data file: placeholder pictures, each game's key config
 * (.properties) and help config (.cfg), each handle's help zip, and the game and update APKs.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Finds what a /tvstore/ path names in the data file and makes it. Paths the data names nowhere
 * are not found (the server answers 404).
 */
public final class StaticFiles {

	/** A file to send: either bytes or a file on disk. */
	public static final class Resource {
		public final String contentType;
		public final byte[] bytes;
		public final File file;

		Resource(String contentType, byte[] bytes, File file) {
			this.contentType = contentType;
			this.bytes = bytes;
			this.file = file;
		}

		public long length() {
			return bytes != null ? bytes.length : file.length();
		}
	}

	private StaticFiles() {
	}

	/** Relative path of a game's APK. */
	public static String application(Map<String, Object> game) {
		return "apk/" + Backend.str(game.get("pkgName")) + "-" + Backend.num(game.get("versionCode")) + ".apk";
	}

	/** Relative path of a game's key config, or null when the data gives it no keys. */
	public static String configurationFile(Map<String, Object> game) {
		return game.get("keys") != null ? keyConfig(game) : null;
	}

	/** Relative path of a game's key config as the older store gives it for every game (with no mapping when the data gives no keys). */
	public static String keyConfig(Map<String, Object> game) {
		return "config/" + Backend.str(game.get("pkgName")) + ".properties";
	}

	/** Relative path of a game's help config, or null when the data gives it no keys. */
	public static String helpConfigFile(Map<String, Object> game) {
		return game.get("keys") != null ? "help/" + Backend.str(game.get("pkgName")) + ".cfg" : null;
	}

	/** The APK of a game (about apkSize bytes when the data gives one), built on first use. */
	public static File apk(Map<String, Object> game) throws IOException {
		return ApkBuilder.apk(Backend.str(game.get("pkgName")), (int) Backend.num(game.get("versionCode")),
				Backend.str(game.get("versionName")), Backend.str(game.get("name")), Backend.num(game.get("apkSize")));
	}

	/** The APK of the program's own update, about apkSize bytes like a game's, so that its download takes a moment. */
	public static File updateApk(Map<String, Object> update) throws IOException {
		return ApkBuilder.apk(Backend.str(update.get("pkgName")), (int) Backend.num(update.get("versionCode")),
				Backend.str(update.get("versionName")), "Game Centre", Backend.num(update.get("apkSize")));
	}

	/** What the path names, or null. */
	public static Resource resolve(State state, String path) throws IOException {
		Map<String, Object> data = state.data;
		for (Map<String, Object> game : Backend.list(data.get("games"))) {
			if (path.equals(application(game))) {
				return new Resource("application/vnd.android.package-archive", null, apk(game));
			}
			if (path.equals(keyConfig(game))) {
				return new Resource("text/plain;charset=UTF-8", configProperties(game), null);
			}
			if (path.equals(helpConfigFile(game))) {
				return new Resource("text/plain;charset=UTF-8", helpCfg(game), null);
			}
		}
		Map<String, Object> update = Backend.map(data.get("update"));
		if (update != null && path.equals(Backend.str(update.get("application")))) {
			return new Resource("application/vnd.android.package-archive", null, updateApk(update));
		}
		Map<String, Object> handles = Backend.map(data.get("handles"));
		for (Map<String, Object> handle : Backend.list(handles.get("list"))) {
			if (path.equals(Backend.str(handle.get("helpConfigFile")))) {
				return new Resource("application/zip", handleZip(handles, handle), null);
			}
		}
		int[] size = images(data).get(path);
		if (size != null) {
			return new Resource("image/png", Png.solid(size[0], size[1], Png.colourOf(path)), null);
		}
		return null;
	}

	/** Every picture the data names, with its width and height. */
	public static Map<String, int[]> images(Map<String, Object> data) {
		Map<String, int[]> m = new LinkedHashMap<String, int[]>();
		for (Map<String, Object> c : Backend.list(data.get("categories"))) {
			put(m, c.get("picture"), 240, 135);
		}
		for (Map<String, Object> g : Backend.list(data.get("games"))) {
			put(m, g.get("icon"), 128, 128);
			put(m, g.get("boutiquePic"), 640, 360);
			put(m, g.get("picture"), 640, 360);
		}
		Map<String, Object> handles = Backend.map(data.get("handles"));
		for (Map<String, Object> h : Backend.list(handles.get("list"))) {
			put(m, h.get("smallPic"), 160, 160);
			put(m, h.get("bigPic"), 480, 480);
		}
		for (Map<String, Object> h : Backend.list(handles.get("helpers"))) {
			put(m, h.get("picture"), 160, 160);
			put(m, h.get("overlayPicture"), 160, 160);
		}
		Map<String, Object> posters = Backend.map(data.get("posters"));
		for (Map<String, Object> p : Backend.list(posters.get("contents"))) {
			put(m, p.get("smallImagePath"), 320, 180);
			put(m, p.get("imagePath"), 1280, 720);
		}
		for (Map<String, Object> n : Backend.list(data.get("notices"))) {
			put(m, n.get("smallPic"), 320, 180);
			put(m, n.get("bigPic"), 640, 360);
		}
		for (Map<String, Object> g : Backend.list(data.get("gifts"))) {
			put(m, g.get("smallPic"), 160, 160);
			put(m, g.get("pic"), 480, 480);
		}
		Map<String, Object> cards = Backend.map(data.get("cards"));
		String dir = Backend.str(cards.get("cardFilePath"));
		for (Object f : Backend.values(cards.get("files"))) {
			String name = (String) f;
			if (name.startsWith("bg_") || name.startsWith("start")) {
				put(m, dir + name, 1280, 720);
			} else {
				put(m, dir + name, 144, 205);
			}
		}
		put(m, Backend.map(data.get("payWays")).get("logourl"), 200, 80);
		return m;
	}

	private static void put(Map<String, int[]> m, Object paths, int w, int h) {
		if (paths == null) {
			return;
		}
		for (String p : ((String) paths).split(",")) {
			if (p.length() > 0) {
				m.put(p, new int[] { w, h });
			}
		}
	}

	/** The key config a game's controller mapping reads: its keys per handle usage. */
	private static byte[] configProperties(Map<String, Object> game) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("# key config of ").append(Backend.str(game.get("name"))).append('\n');
		sb.append("pkgName=").append(Backend.str(game.get("pkgName"))).append('\n');
		sb.append("versionCode=").append(Backend.num(game.get("versionCode"))).append('\n');
		sb.append("handleUsages=").append(Backend.str(game.get("handleUsages"))).append('\n');
		Map<String, Object> keys = game.get("keys") != null ? Backend.map(game.get("keys")) : new HashMap<String, Object>();
		for (Map.Entry<String, Object> usage : keys.entrySet()) {
			for (String key : Backend.map(usage.getValue()).keySet()) {
				sb.append("handle").append(usage.getKey()).append("_map_").append(key).append('=')
						.append(key).append('\n');
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * The help config the help screen reads: handle{usage}_key_{code}=text and the text's
	 * alignment as its last character (1 left, 2 centre, 3 right).
	 */
	private static byte[] helpCfg(Map<String, Object> game) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> usage : Backend.map(game.get("keys")).entrySet()) {
			for (Map.Entry<String, Object> key : Backend.map(usage.getValue()).entrySet()) {
				sb.append("handle").append(usage.getKey()).append("_key_").append(key.getKey()).append('=')
						.append(Backend.str(key.getValue())).append('2').append('\n');
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * A handle's help pack: for each of its helpers a picture {id}.png and a folder {id}/ with
	 * layout.properties (name, color, backGround, key_{code}=(text x,y,colour)(icon x,y,file)
	 * (position x,y,file)) and the pictures it names.
	 */
	private static byte[] handleZip(Map<String, Object> handles, Map<String, Object> handle) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		long handleId = Backend.num(handle.get("id"));
		for (Map<String, Object> helper : Backend.list(handles.get("helpers"))) {
			if (Backend.num(helper.get("handleId")) != handleId) {
				continue;
			}
			long id = Backend.num(helper.get("id"));
			entry(zip, id + ".png", Png.solid(640, 360, Png.colourOf("helper-help/" + id)));
			StringBuilder p = new StringBuilder();
			p.append("name=").append(latin1(Backend.str(helper.get("name")))).append('\n');
			p.append("color=").append(0xffffff).append('\n');
			p.append("backGround=bg.png\n");
			List<String> pictures = new ArrayList<String>();
			pictures.add("bg.png");
			int i = 0;
			for (Object k : Backend.values(helper.get("keys"))) {
				long code = Backend.num(k);
				int x = 100 + (i % 3) * 360;
				int y = 120 + (i / 3) * 220;
				p.append("key_").append(code).append("=(").append(x).append(',').append(y).append(',')
						.append(0xffffff).append(")(").append(x).append(',').append(y + 40).append(",key_")
						.append(code).append(".png)(").append(x).append(',').append(y + 80).append(",pos_")
						.append(code).append(".png)\n");
				pictures.add("key_" + code + ".png");
				pictures.add("pos_" + code + ".png");
				i++;
			}
			p.append('\n');
			zip.putNextEntry(new ZipEntry(id + "/"));
			zip.closeEntry();
			entry(zip, id + "/layout.properties", p.toString().getBytes("ISO-8859-1"));
			for (String pic : pictures) {
				boolean bg = pic.equals("bg.png");
				entry(zip, id + "/" + pic, Png.solid(bg ? 1280 : 48, bg ? 720 : 48, Png.colourOf(id + "/" + pic)));
			}
		}
		zip.close();
		return out.toByteArray();
	}

	/** Properties.load(InputStream) reads ISO-8859-1, so other characters go as backslash-u escapes. */
	private static String latin1(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private static void entry(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
		zip.closeEntry();
	}
}
