/*
 * Sends HTTP requests to a server whose root is the static baseURL, downloads files and APKs to
 * disk, and moves a ProgressBar while APKs download. The request helpers build a path from an
 * interface name plus ".do", add a query string or form body, and return the response body as a
 * UTF-8 string, or null on a non-200 status or an error. The APK downloads share static flags and
 * sizes with background threads: download sets them, init_progressbar or an anonymous thread polls
 * them to move the bar, and the finally block clears downloading so polling stops.
 */
package com.ixsario.android.launcher.util;

import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.JsonDataCache;
import com.ixsario.android.recommend.LauncherApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Ten minutes in milliseconds: 10*60*1000 = 600000.
	 */
	public static final int CACHE_TIMEOUT = 10*60*1000;
	
	public static final String baseURL_local = "http://192.168.5.108:8080/tvstore/"; // 本地服务器的地址
	public static final String baseURL_remote = "http://data.example:8080/tvstore/"; // 服务器的地址
	public static final String baseURL_baishitong = "http://203.0.113.54:8080/baishitong/"; // 服务器的地址
	/**
	 * Mutable root for every relative request below; it starts at the remote server, and
	 * reassigning it redirects all later calls.
	 */
	public static String baseURL = baseURL_remote;

	public static final String faces = "faces.do";

	/**
	 * Builds face + ".do" plus a query string whose values are URL-encoded but whose keys are not:
	 * for face "list" and {"q":"a b"} the path is "list.do?q=a+b". Every value must be a String or
	 * the cast throws ClassCastException, and an empty map adds no "?".
	 */
	public static String get(String face, Map<String, Object> params,
			boolean withSession) {
		StringBuffer sb = new StringBuffer();

		sb.append(face + ".do");

		String[] names = new String[params.size()];
		params.keySet().toArray(names);

		for (int i = 0; i < names.length; i++) {
			if (i == 0)
				sb.append("?");
			// The one-argument encode uses the platform default charset.
			String temp = URLEncoder.encode((String) params.get(names[i]));
			sb.append(names[i] + "=" + temp);
			if (i < names.length - 1)
				sb.append("&");
		}
		String url = baseURL + sb.toString();

		Log.i("Request", "request by get");
		HttpGet httpGet = new HttpGet(url);
		// 实例化一个客户端的请求对象
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Waits up to 60 s to connect and 120 s for socket data.
		httpClient.getParams().setParameter("http.connection.timeout", 60000);
		httpClient.getParams().setParameter("http.socket.timeout", 120000);
		try {
			// 获取服务器返回的信息

			HttpResponse httpResponse = httpClient.execute(httpGet);
			// 当服务器相应码是200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 就是用EntityUtils.toString()方法把服务器返回的信息转换成字符串

				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), HTTP.UTF_8);
				Log.i("Request", "resoponse");

				return strResult;
			} else {

				System.out.println("----------------get error!----------------");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on a non-200 status or on an I/O or protocol error.
		return null;
	}

	/**
	 * Upserts the response for a URL: the new JsonDataCache, stamped with the current time, takes
	 * the id of any existing row with the same url, so persist replaces that row instead of adding
	 * a second one.
	 */
	public static void cacheJsonData(String url, String jsonStr) {
		JsonDataCache cacheData = new JsonDataCache();
		cacheData.setContent(jsonStr);
		cacheData.setUpdateTime(System.currentTimeMillis());
		cacheData.setUrl(url);

		String property[] = { "url" };
		Object values[] = { url };
		JsonDataCache lastData = EntityUtil.querySingle(JsonDataCache.class,
				property, values);
		if (lastData != null) {
			cacheData.setId(lastData.getId());
		}
		Log.i("Request", "cache data =>>> jsonStr ");
		EntityUtil.persist(cacheData);
	}

	/**
	 * Builds the query as get does but appends values raw, with no encoding, and sends the request
	 * through HttpURLConnection; any exception is printed and yields null.
	 */
	public static String get2(LauncherApplication application, String face,
			Map<String, String> params, boolean withSession) {
		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		String[] names = new String[params.size()];
		params.keySet().toArray(names);

		for (int i = 0; i < names.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(names[i] + "=" + params.get(names[i]));
			if (i < names.length - 1)
				sb.append("&");
		}
		String url = baseURL + sb.toString();

		Log.i("Request", "request by get2");
		String url2base_remote = null;
		try {
			// Re-decodes the URL's default-charset bytes as UTF-8 before the connection is opened.
			url2base_remote = new String(url.getBytes(), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpURLConnection connection = null;
		String str = null;

		try {

			connection = (HttpURLConnection) new URL(url2base_remote)
					.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(60000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("accept", "*/*");
			connection.connect();
			InputStream inStream = connection.getInputStream();
			// 100 KB read buffer; the loop appends each chunk to sb2 until read returns no bytes,
			// and the whole body is decoded as UTF-8 only at the end.
			byte[] data = new byte[10240 * 10];
			int len = 0;
			ByteArrayOutputStream sb2 = new ByteArrayOutputStream();
			while ((len = inStream.read(data)) > 0) {
				sb2.write(data, 0, len);
			}
			str = sb2.toString(HTTP.UTF_8);
		} catch (Exception ee) {
			System.out.print("ee:" + ee.getMessage());
		} finally {
			if (connection != null) {
				// Runs on success and on failure, so an opened connection is always released.
				connection.disconnect();
			}
		}
		return str;
	}

	/**
	 * Posts every map entry as a UTF-8 form field to baseURL + method + ".do"; each value must be
	 * a String. Returns the body on 200 and null otherwise.
	 */
	public static String post(String method, Map<String, Object> params) {

		Set<String> kv = params.keySet();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(kv.size());
		for (String n : kv) {
			String v = (String) params.get(n);

			nvps.add(new BasicNameValuePair(n, v));
		}
		// 实例化一个HttpPost()
		HttpPost httpRequest = new HttpPost(baseURL + method + ".do");
		try {
			// 添加请求参数到请求对象
			HttpEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			httpRequest.setEntity(entity);
			// 实例化一个客户端
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			int code = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Code: " + code);
			if (code == 200) {

				return EntityUtils.toString(httpResponse.getEntity(),
						HTTP.UTF_8);
			} else {
				System.out.println("----------------post error!----------------");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Posts strFaces as the single form field "$$FACES$$" to an absolute URL; time_out limits only
	 * connecting, in milliseconds, and errors print a short message and return null.
	 */
	public static String post(String BASE_URL, String strFaces, int time_out) {
		HttpPost request = new HttpPost(BASE_URL);
		HttpParams httpParameters = request.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, time_out);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("$$FACES$$", strFaces));
			HttpEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
			request.setEntity(entity);
			HttpResponse res = httpClient.execute(request);
			if (res.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(res.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			System.out.println("ClientProtocolException");
		} catch (IOException e) {
			System.out.println("IOException");
		}
		return null;
	}

	// save download file
	public static boolean download(String str, String savePath) {

		// Creates the parent directory of savePath, taken up to its last "/"; a path with no "/"
		// makes lastIndexOf return -1, so substring throws to the caller before any download
		// starts.
		String dir = savePath.substring(0, savePath.lastIndexOf("/"));
		File file = new File(dir);
		if (!file.exists()) {

			file.mkdirs();
		}

		byte[] data = null;
		Log.e("HttpUtil", "download");
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(str);
			URLConnection urlc = url.openConnection();
			// Only the connect is limited to 2 s; reads have no timeout here.
			urlc.setConnectTimeout(2000);
			is = urlc.getInputStream();
			data = new byte[8192];
			File f = new File(savePath);
			// An existing file is replaced, not appended to.
			if (f.exists())
				f.delete();
			f.createNewFile();

			fos = new FileOutputStream(f);
			int len = 0;
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();
			// finally still runs after this return and closes both streams again, quietly.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			data = null;
			closeQuietly(fos);
			closeQuietly(is);
			System.gc();
		}
	}

	/**
	 * Progress callback for APK downloads: the shown calls pass type 1 with a percent from 0 to
	 * 100, or type -1 with 0 on failure.
	 */
	public static interface IDownloadApk {
		public void update(int type, int progress);
	}

	/**
	 * Keeps the fallback animation thread running; each APK download resets it to true, and the
	 * thread clears it once the bar passes 60.
	 */
	private static boolean installling = true;
	/**
	 * Expected size in bytes, parsed from the appsize argument; init_progressbar divides by it.
	 */
	private static long File_Total_Size = 0;// 保存文件 总 size
	/**
	 * Current length of the partly written file, refreshed by the polling thread.
	 */
	private static long File_Local_Size = 0; // 當前 文件 在本地的 大小
	/**
	 * True while an APK download runs; volatile so the polling thread sees the finally block clear
	 * it.
	 */
	private static volatile boolean downloading = false;
	// 保存apk

	public static boolean download(String str, String savePath,
			IDownloadApk update, final ProgressBar pb, String appsize) {
		// Streams an APK to savePath in 2 KB chunks and reports progress two ways: to update as a
		// percent of the Content-Length, and on pb either from the file size against appsize or,
		// when appsize is unusable, by a slow animation. A non-numeric appsize throws
		// NumberFormatException, which the catch turns into update(-1, 0) and false.
		installling = true;
		downloading = true;
		byte[] data = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL url = new URL(str);

			URLConnection urlc = url.openConnection();
			is = urlc.getInputStream();
			data = new byte[2048];
			if (appsize != null)
				File_Total_Size = Long.parseLong(appsize);
			File f = new File(savePath);
			if (f.exists())
				f.delete();
			f.createNewFile();
			try {
				// Runs a shell chmod so the new file is readable and executable by all; a failure
				// is only printed and the download goes on.
				Process p = Runtime.getRuntime().exec("chmod 755 " + savePath);
				p.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With a positive appsize the bar follows the real file size; otherwise, "0" included,
			// it falls back to the timed animation.
			if (appsize != null && File_Total_Size > 0) {
				init_progressbar(pb, savePath);
			} else {
				// 如果 appsize 为null 就是 不显示progressbar了 就显示它的 动画了
				new Thread() {
					@Override
					public void run() { // 如果安装正在输出就一直输出不停止
						// Adds 1 to the bar each second and stops once it exceeds 60, so from 0 it
						// runs about 61 seconds whether or not the download has finished.
						while (installling) {
							pb.setProgress(pb.getProgress() + 1);

							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (pb.getProgress() > 60)
								installling = false;
						}

					}
				}.start();

			}
			fos = new FileOutputStream(f);
			// getContentLength returns -1 when the server sends no length; then no intermediate
			// updates are sent, only the final 100. With total 4096, p = 2048 reports 50.
			int total = urlc.getContentLength();
			int p = 0;
			int len = 0;
			while ((len = is.read(data)) > 0) {
				fos.write(data, 0, len);
				p += len;
				if (total > 0)
					update.update(1, (int) (p * 100.0 / total));
			}

			// Sent after the loop on every successful download, even when no length was known.
			update.update(1, 100);

			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Signals failure to the callback before finally clears downloading and closes the
			// streams.
			update.update(-1, 0);
			return false;
		} finally {
			data = null;
			downloading = false;
			closeQuietly(fos);
			closeQuietly(is);
			System.gc();
		}
		Log.e("HttpUtil", "download");
		return true;
	}

	/**
	 * Takes the same steps as the five-argument download, writing to savePath and sharing the same
	 * static flags and sizes.
	 */
	public static boolean download2(String str, String pkgname,
			String savePath, IDownloadApk update, final ProgressBar pb,
			String appsize) {
		installling = true;
		downloading = true;
		byte[] data = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL url = new URL(str);

			URLConnection urlc = url.openConnection();
			is = urlc.getInputStream();
			data = new byte[2048];
			if (appsize != null)
				File_Total_Size = Long.parseLong(appsize);
			File f = new File(savePath);
			if (f.exists())
				f.delete();
			f.createNewFile();
			try {
				Process p = Runtime.getRuntime().exec("chmod 755 " + savePath);
				p.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (appsize != null && File_Total_Size > 0) {
				init_progressbar(pb, savePath);
			} else {
				// 如果 appsize 为null 就是 不显示progressbar了 就显示它的 动画了
				new Thread() {
					@Override
					public void run() { // 如果安装正在输出就一直输出不停止
						while (installling) {
							pb.setProgress(pb.getProgress() + 1);

							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (pb.getProgress() > 60)
								installling = false;
						}

					}
				}.start();

			}
			fos = new FileOutputStream(f);
			int total = urlc.getContentLength();
			int p = 0;
			int len = 0;
			while ((len = is.read(data)) > 0) {
				fos.write(data, 0, len);
				p += len;
				if (total > 0)
					update.update(1, (int) (p * 100.0 / total));
			}

			update.update(1, 100);

			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			update.update(-1, 0);
			return false;
		} finally {
			data = null;
			downloading = false;
			closeQuietly(fos);
			closeQuietly(is);
			System.gc();
		}
		Log.e("HttpUtil", "download");
		return true;
	}

	/**
	 * Starts a thread that every 200 ms reads the file length and sets the bar to File_Local_Size
	 * * 120 / File_Total_Size / 2, mapping the download onto 0 to 60: 500 of 1000 bytes gives
	 * 60000 / 1000 / 2 = 30. It stops when downloading turns false or the file reaches the
	 * expected size, and if the file does not exist yet the bar jumps straight to 60. Needs
	 * File_Total_Size above zero, which both callers check first.
	 */
	public static void init_progressbar(ProgressBar pb, String savePath) {
		final ProgressBar pb2 = pb;
		final String _savePath = savePath;

		new Thread() {
			@Override
			public void run() {
				File f = new File(_savePath);
				if (f.exists()) {
					File_Local_Size = f.length();
					do {
						try {
							sleep(200);
							// Long integer division, so each step truncates.
							send_percent(pb2, (File_Local_Size * 120
									/ File_Total_Size / 2));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (f.exists()) {
							File_Local_Size = f.length();
						}
					} while (downloading && File_Local_Size < File_Total_Size);
				} else {
					pb2.setProgress(60);
				}

			}

		}.start();
	}

	/**
	 * Closes c if present and ignores any IOException, so finally blocks can close streams already
	 * closed in the try.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Narrows the value to int and prints, rather than throws, any error from setProgress, which
	 * keeps the polling loop alive.
	 */
	private static void send_percent(ProgressBar pb2, long percent) {

		int p = (int) percent;
		try {
			pb2.setProgress(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins every non-loopback address of every interface, IPv4 and IPv6 alike, each with a
	 * leading ";", so a non-empty result starts with ";". Returns "" when no address is found or
	 * the interfaces cannot be listed.
	 */
	public static String getLocalIpAddress() {
		String result = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						result = result
								+ ";"
								+ (inetAddress.getHostAddress().toString());
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return result;
	}

	/**
	 * Serializes the map as one JSON object into the "$$FACES$$" form field and posts it to
	 * faces.do under baseURL.
	 */
	public static String post(Map<String, Object> params) {

		// 实例化一个HttpPost()
		HttpPost httpRequest = new HttpPost(baseURL + "faces.do");

		// 添加请求参数到请求对象
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
		pairs.add(new BasicNameValuePair("$$FACES$$", new JSONObject(params)
				.toString()));

		try {
			HttpEntity entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
			httpRequest.setEntity(entity);
			// 实例化一个客户端
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpClient.getParams().setParameter(HTTP.CHARSET_PARAM,
					HTTP.UTF_8);
			// Turns off Expect: 100-continue so the body goes out with the headers instead of
			// waiting for an interim 100 reply.
			httpClient.getParams().setParameter(
					CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				return EntityUtils.toString(httpResponse.getEntity(),
						HTTP.UTF_8);
			} else {
				System.out.println("----------------post error!----------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Strips a known server prefix and recurses on the rest, so a string carrying several such
	 * prefixes loses them all. Any other string, relative "uploadfile" paths included, comes back
	 * unchanged; str must not be null.
	 */
	public static String control_for_url(String str) {
		String result = str;
		if (str.startsWith("http://" + "203.0.113.54" + ":8080")) {
			if (str.startsWith("http")) {
				result = control_for_url(str.substring(35));
			}
		} else if (str.startsWith("http://" + "data.example" + ":8080")) {
			if (str.startsWith("http")) {
				result = control_for_url(str.substring(baseURL_remote.length()));
			}
		} else if (str.startsWith("http://data.tvstore.example:8080/tvstore/")) {
			result = control_for_url(str.substring("http://data.tvstore.example:8080/tvstore/".length()));
		} else if (str.startsWith("uploadfile")) {
			// return the original url
		}
		return result;
	}

	// 下载图标
	public static boolean downloadIcon(String str, String savePath, Handler h) {

		// Same directory creation and 2 s connect timeout as the two-argument download, but the
		// outcome also goes to h as message 1 on success or 2 on failure.
		String dir = savePath.substring(0, savePath.lastIndexOf("/"));
		File file = new File(dir);
		if (!file.exists()) {

			file.mkdirs();
		}

		byte[] data = null;

		Log.e("HttpUtil", "download");
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL url = new URL(str);
			URLConnection urlc = url.openConnection();
			urlc.setConnectTimeout(2000);
			is = urlc.getInputStream();
			data = new byte[8192];
			File f = new File(savePath);
			if (f.exists())
				f.delete();
			f.createNewFile();
			fos = new FileOutputStream(f);
			int len = 0;
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
			}
			fos.flush();
			fos.close();
			// The return inside try skips message 2 below; finally still closes the streams.
			h.sendEmptyMessage(1);
			return true;

		} catch (Exception e) {
			Log.e("download error", e.getMessage());

		} finally {
			data = null;
			closeQuietly(fos);
			closeQuietly(is);
			System.gc();
		}
		// Reached only when the try throws.
		h.sendEmptyMessage(2);
		return false;
	}

}
