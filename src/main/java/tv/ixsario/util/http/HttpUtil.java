/*
 * Handles HTTP traffic to the store server and keeps a stored ticket and two stored IDs on local
 * storage for building JSON requests. The GET helpers build "<face>.do?k=v&..." under baseURL; the
 * BaseActivity variants also read from, and sometimes fill, that activity's cache. The POST
 * helpers send either one form field per map entry or a single "$$FACES$$" field holding a JSON
 * string. The JSON builders (getHead, retrievalUserInfo, down) read the ID file through getInfos,
 * which runs its first entry through getKey and therefore through readTicket, while post(String)
 * saves the returned ticket with writeTicket for later getKey calls. The download helpers stream a
 * URL into a file, and one of them reports percent progress through BaseActivity.sendMsg.
 */
package tv.ixsario.util.http;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixsario.android.recommend.LauncherApplication;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.BaseActivity;
import tv.ixsario.appstore.model.HomeInfo;
import tv.ixsario.util.android.Base64;

public class HttpUtil {
	/**
	 * Every face-based request starts with this mutable prefix, so assigning baseURL_local here or
	 * at runtime redirects them all. It can read baseURL_remote before that field's declaration
	 * because a static final String set from a literal is a compile-time constant, so its value is
	 * inlined and is never null.
	 */
	public static String baseURL = HttpUtil.baseURL_remote;
	public static final String baseURL_remote = "http://data.tvstore.example:8080/tvstore/";
	public static final String baseURL_local = "http://172.17.0.108:8080/tvstore/";

	public static final String BAISHITONG_TEST_PATH = "http://203.0.113.54:8080/partner/";
	/** The store's authority check (post(String)); a host name, so that the hosts setting decides where it goes. */
	public static final String DOWNURL = "http://authority.appstore.example:8080/appstore/faces.do";
	/**
	 * Path relative to ImageUtil.localCachePath; readTicket and writeTicket both append it to that
	 * directory.
	 */
	public static final String TICKETPATH = "/.ticket.txt";//Ticket Path !
	/**
	 * Relative path of the ID file that readID reads, expected to hold two lines.
	 */
	public static final String SECRETKEYPATH = "/.serial.txt";//ID Path !

	/**
	 * Returns the UTF-8 body on status 200, otherwise null. Every value is cast to String before
	 * the try, so a non-String value throws ClassCastException to the caller. Example: face "list"
	 * with {page:"1", q:"a b"} gives baseURL + "list.do?page=1&q=a+b", in the map's key order.
	 */
	public static String get(String face, Map<String, Object> params,
			boolean needCache) {

		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		// The keys are copied into an array so that index i can put "?" before the first pair and
		// "&" between pairs; an empty map yields just "<face>.do".
		String keys[] = new String[params.size()];
		params.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(keys[i] + "=" + URLEncoder.encode((String)params.get(keys[i])));
			if (i < keys.length - 1)
				sb.append("&");
		}
		String request = baseURL + sb.toString();

		Log.i("Request", "request url = " + request);
		HttpGet httpRequst = new HttpGet(request);
		HttpClient client = new DefaultHttpClient();
		// Both values are in milliseconds: 60 s to connect and 120 s of silence while reading.
		client.getParams().setParameter("http.connection.timeout", 60000);
		client.getParams().setParameter("http.socket.timeout", 120000);
		try {
			HttpResponse response = client.execute(httpRequst);
			// Only exactly 200 counts as success; any other status, other 2xx included, falls
			// through to the final null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String resoponse = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				Log.i("Request", "resoponse = " + resoponse);
				return resoponse;
			} else {
				System.out.println("----------------get error!----------------");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each call creates its own DefaultHttpClient, and this shutdown releases its
			// connections. It runs even after the return inside try, so nothing stays open between
			// calls.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Same URL building as the method above, with values taken as Strings. The full request URL,
	 * query included, is the cache key. A cache hit returns without any network call, and only a
	 * 200 body is cached.
	 */
	public static String get(BaseActivity baseAc, String face,
			Map<String, String> params, boolean needCache) {

		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		String keys[] = new String[params.size()];
		params.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(keys[i] + "="
					+ URLEncoder.encode(params
							.get(keys[i])));
			if (i < keys.length - 1)
				sb.append("&");
		}

		String request = baseURL + sb.toString();

		Log.i("HttpUtil", "to request by get! ");

		String result = null;
		// When needCache is false the cache is not read, but a successful fetch is still stored at
		// the cache call below.
		if (needCache)
			result = baseAc.getFromCache(request);

		if (result == null) {
			HttpGet httpRequst = new HttpGet(request);
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout", 60000);
			client.getParams().setParameter("http.socket.timeout", 120000);
			try {
				long st = System.currentTimeMillis();
				HttpResponse response = client.execute(httpRequst);
				if (response.getStatusLine().getStatusCode() == 200) {
					String resoponse = EntityUtils.toString(
							response.getEntity(), "UTF-8");
					Log.i("zxl", httpRequst + ": cost time="
							+ (System.currentTimeMillis() - st));
					baseAc.cache(request, resoponse);
					result = resoponse;
				} else {
					System.out
							.println("----------------get error!----------------");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	/**
	 * Build Header Information for each Request
	 * @param method The Method to request !!!
	 * @return If You'll get some errors, It will return NULL
	 * */
	public static JSONObject getHead(String method){
		// Builds {"method", "hardware", "user"}. It returns null when getInfos fails, so callers
		// must handle a null head. getInfos also runs the first ID through getKey, but only the
		// second ID (value[1]) goes into the head.
		JSONObject head = new JSONObject();
		try {
			head.put("method", method);
			String[] value = getInfos();
			if(value == null)
				return null;
			// A null MAC is sent as an empty string so the "hardware" key is always present.
			String macAddress = LauncherApplication.GetMac();
			if(macAddress == null)
				head.put("hardware", "");
			else
				head.put("hardware", macAddress);
			// With org.json, putting a null value removes the key, so a null second ID leaves
			// "user" out.
			head.put("user", value[1]);
			
		} catch (JSONException e) {
			System.out.println("JSONExceprion Happened when archive the hread!");
			head = null;
		}
		return head;
	}

	/**
	 * GET request with unencoded parameters, read through HttpURLConnection.
	 */
	public static String get2(BaseActivity baseAc, String face,
			Map<String, String> params, boolean needCache) {

		// Unlike get, values go into the URL unencoded, so callers must pass values that are
		// already URL-safe. The response is read through HttpURLConnection, and this method reads
		// the cache but never writes to it.
		StringBuffer sb = new StringBuffer();
		sb.append(face + ".do");

		String keys[] = new String[params.size()];
		params.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			if (i == 0)
				sb.append("?");
			sb.append(keys[i] + "=" + params.get(keys[i]));
			if (i < keys.length - 1)
				sb.append("&");
		}

		String request = baseURL + sb.toString();

		Log.i("HttpUtil", "to request by get2! ");

		String result = null;
		String iso2tf = null;
		try {
			// This encodes with the platform default charset and decodes as UTF-8, which gives
			// back the same text when the default is UTF-8. If it throws, iso2tf stays null, new
			// URL(null) fails in the catch below, and the method returns null.
			iso2tf = new String(request.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("UTF-8: " + iso2tf);

		// The cache is keyed by request, not by iso2tf, the string actually opened.
		if (needCache)
			result = baseAc.getFromCache(request);

		if (result == null) {
			HttpURLConnection conn = null;

			try {
				URL url = new URL(iso2tf);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				// Only a connect timeout is set; reading uses the connection's default read
				// timeout.
				conn.setConnectTimeout(60000);

				conn.setRequestMethod("GET");
				conn.setRequestProperty("accept", "*/*");
				conn.connect();

				// HttpURLConnection throws here for 4xx and 5xx statuses, which the generic catch
				// turns into a null result; other statuses return whatever body arrives.
				InputStream in = conn.getInputStream();
				// A 100 KiB buffer; the loop ends when read returns 0 or -1.
				byte buf[] = new byte[102400];
				int len;
				ByteArrayOutputStream str = new ByteArrayOutputStream();
				while ((len = in.read(buf)) > 0) {
					str.write(buf, 0, len);
				}
				// The bytes are decoded once after all chunks are collected, so a multi-byte UTF-8
				// character split between two reads still decodes correctly.
				result = str.toString("UTF-8");

			} catch (Exception ee) {
				System.out.print("ee:" + ee.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Sends each map entry as a UTF-8 form field, in keySet order, to baseURL + face + ".do". No
	 * timeouts are set here, unlike get. Any exception, or any status other than 200, gives null.
	 */
	public static String post(String face, Map<String, String> params) {
		String request = baseURL + face + ".do";
		HttpPost httpRequst = new HttpPost(request);
		Set<String> keySet = params.keySet();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				keySet.size());
		for (String key : keySet)
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		HttpClient client = new DefaultHttpClient();
		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8");
			httpRequst.setEntity(httpentity);
			long st = System.currentTimeMillis();
			HttpResponse response = client.execute(httpRequst);
			if (response.getStatusLine().getStatusCode() == 200) {
				String res = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("zxl", httpRequst + ": cost time="
						+ (System.currentTimeMillis() - st));
				return res;
			} else {
				System.out
						.println("----------------post error!----------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Streams the URL into filepath with a 5 KiB buffer and returns true on success. Any existing
	 * file is deleted first; on failure false is returned and whatever was written stays on disk.
	 */
	public static boolean download(String url, String filepath) {
		byte[] buf = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL downUrl = new URL(url);
			URLConnection urlConnecton = downUrl.openConnection();
			inputStream = urlConnecton.getInputStream();
			buf = new byte[1024 * 5];
			File file = new File(filepath);
			if (file.exists())
				file.delete();
			file.createNewFile();
			fos = new FileOutputStream(file);
			int read = 0;
			while ((read = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, read);
			}
			fos.flush();
			// This close and the one in finally both run on success; closing a FileOutputStream a
			// second time does nothing.
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			buf = null;
			if (fos != null)
				try { fos.close(); } catch (IOException e) { }
			if (inputStream != null)
				try { inputStream.close(); } catch (IOException e) { }
			System.gc();
		}

		Log.i("HttpUtil", " download ");
		return true;
	}
	
	/**
	 * Builds the request content for retrieving the user's information.
	 * @return the JSON request with its "head"; the head is left out if it couldn't be built.
	 * */
	public static String retrievalUserInfo(){
		// Produces {"head":{...}} with method "retrievalUserInfo", or "{}" when getHead returns
		// null.
		String result = null;
		JSONObject json = new JSONObject();
		JSONObject head = null;
		head = getHead("retrievalUserInfo");
		try {
			if(head != null)
				json.put("head", head);
			result = json.toString();
		} catch (JSONException e) {	}
		return result;
	}

	/**
	 * Like download above with a 100 KiB buffer, and after each chunk it sends a Message with
	 * what=100, arg1 = percent and obj = v. On failure it deletes the file and sends what=100,
	 * arg1=-1 with no obj.
	 */
	public static boolean download(String url, String filepath,
			BaseActivity baseAc, View v) {
		byte[] buf = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL downUrl = new URL(url);
			URLConnection urlConnecton = downUrl.openConnection();
			inputStream = urlConnecton.getInputStream();
			buf = new byte[1024 * 100];
			File file = new File(filepath);
			if (file.exists())
				file.delete();
			file.createNewFile();
			fos = new FileOutputStream(file);
			int total = 0;
			int read = 0;
			// getContentLength returns -1 when the length is unknown; then the all > 0 check skips
			// every progress message.
			int all = urlConnecton.getContentLength();
			System.out.println("file size = " + all);
			while ((read = inputStream.read(buf)) > 0) {
				fos.write(buf, 0, read);
				total += read;
				// report progress in percent
				if (all > 0) {
					Message msg = Message.obtain();
					msg.what = 100;
					// Dividing as doubles avoids int overflow: for total = 30,000,000 bytes, 100 *
					// total would exceed Integer.MAX_VALUE. Example: total 500,000 of all
					// 2,000,000 gives 0.25, so arg1 = 25.
					msg.arg1 = (int) (100 * (total * 1.0 / all));
					msg.obj = v;
					baseAc.sendMsg(msg);
				}
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(filepath).delete();

			Message msg = Message.obtain();
			msg.what = 100;
			msg.arg1 = -1;
			baseAc.sendMsg(msg);

			return false;
		} finally {
			buf = null;
			if (fos != null)
				try { fos.close(); } catch (IOException e) { }
			if (inputStream != null)
				try { inputStream.close(); } catch (IOException e) { }
			System.gc();
		}
		return true;
	}

	/**
	 * Joins every non-loopback address, IPv4 and IPv6, of every interface, with each one prefixed
	 * by ";". The result therefore starts with ";", or is "" when there are no such addresses or a
	 * SocketException occurs.
	 */
	public static String getLocalIpAddress() {
		String ipaddress = "";

		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						ipaddress += ";" + ip.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return ipaddress;
	}
	
	/**
	 * POST: <br>
	 * @param content, please ensure content format -surely JSONObject String
	 * @return  If Everything is OK, it will return the Server's response. 
	 * Else it will return null. <p>
	 * This Method will stored the successful retrived <u><i>TICKET</i></u> to file immediately !
	 * */
	public static String post (String content){
		// Sends content as the single "$$FACES$$" form field to DOWNURL with 60 s connect and 120
		// s read timeouts. On 200, the body must be JSON with a "ticket" string, or the
		// JSONException handler returns null even though the server replied. Other statuses also
		// return null. A failed writeTicket is only printed and does not change the result.
		String url = DOWNURL;
		HttpPost httpRequst = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		String result = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("$$FACES$$",content));
			HttpEntity httpEn = new UrlEncodedFormEntity(pairs, "UTF-8");
			httpRequst.setEntity(httpEn);
			
			client.getParams().setParameter("http.connection.timeout", 60000);
			client.getParams().setParameter("http.socket.timeout", 120000);
			HttpResponse response = client.execute(httpRequst);
			System.out.println("Code:  " + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				// getString throws JSONException when "ticket" is missing, and the constructor
				// throws when the body is not a JSON object.
				JSONObject res = new JSONObject(result);String ticket = null;
				ticket = res.getString("ticket");
				System.out.println("Ticket received");
				boolean flag =  writeTicket(ticket);
				System.out.println("Writer to file---Result: " + flag);
			}
		} catch (ClientProtocolException e) {
			System.out.println("ClientProtocolException\t" + e.getMessage());
			result = null;
		} catch (IOException e) {
			System.out.println("IOException\t" + e.getMessage());
			result = null;
		} catch (ParseException e) {
			System.out.println("ParseException\t" + e.getMessage());
			result = null;
		} catch (JSONException e) {
			System.out.println("JSONException\t" + e.getMessage());
			result = null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Download Request Download form Server; <p>
	 * @param path, The Path of the .apk on the Server.
	 * @return the content for the download request;
	 * null if the stored IDs can't be read or an error happened
	 * */
	public static String down(String path){
		// Builds {"head":{"method":"downloadAPK","hardware":mac,"user":second
		// ID},"body":{"downloadPath":path}}, with the same head fields as getHead. It returns null
		// when getInfos yields null or JSON building fails.
		String content = null;
		try {
			String[] value  = getInfos();
			if(value == null)
				System.out.println("Read System's Key Error! <NULL>");
			else{
				JSONObject head = new JSONObject();
				JSONObject total = new JSONObject();
				head.put("method", "downloadAPK");
				String macAddress = LauncherApplication.GetMac();
				if(macAddress == null)
					head.put("hardware", "");
				else
					head.put("hardware", macAddress);
				head.put("user", value[1]);
				total.put("head", head);
				JSONObject body = new JSONObject();
				body.put("downloadPath", path);
				total.put("body", body);
				content = total.toString();
			}
		} catch (JSONException e) {
			System.out.println("JSONException <put error>\t" + e.getMessage());
		} catch(Exception e){
			System.out.println("Base64 Encrype Error! <" + e.getMessage() + ">");
		}
		return content;
	}
	/**
	 * Get a encrypt information for Upload !
	 * @param clearData, a Text you want to encrypt !
	 * return null if Exception occurred; 
	 * Else, it will return the encrypted !
	 * */
	public static String getKey(String clearData){
		// With no stored ticket, or a blank one, it calls the one-argument Base64.encrypt.
		// Otherwise it passes the ticket first to the two-argument form. Any exception gives null.
		String key = null;
		try {
			String ticket = readTicket();
			key = ((ticket==null || ticket.trim().length()==0)?
					Base64.encrypt(clearData) : Base64.encrypt(ticket, clearData));
		} catch (Exception e) {
			System.out.println("Exception happened where process try to encrypted the clearData!\t<" + e.getMessage() +">");
			key = null;
		}
		return key;
	}
	
	/**
	 * Reads the stored IDs; the first one is returned encrypted. <p>
	 * @return 'null' if fail !
	 * */
	public static String[] getInfos(){
		// Returns readID's fresh array with entry 0 replaced by getKey's output; entry 1 is
		// unchanged. If getKey fails, entry 0 becomes null but the array is still returned.
		String[] value = readID();
		if(value == null || value.length == 0){
			value = null;
			System.out.println("Get Hard ID Fail! ");
		}else if(value[0] != null)
			value[0] = getKey(value[0]);
		return value;
	}
	
	/**
	 * read the Ticket from file <p>
	 * @return the ticket from file(<i>Decrypted</i>), <i>return null</i> if failed!
	 * */
	public static String readTicket(){
		// Only the first line of the ticket file is used. A missing file, a blank line, a read
		// error or a decrypt error each give null.
		String ticket = null;
		File file = new File(ImageUtil.localCachePath+TICKETPATH);
		if(file.exists()){
			BufferedReader reader;
			String line = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				line = reader.readLine();
				reader.close();
				if(!isNull(line))
					ticket = Base64.decrypt(line);
			}catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException! File </.ticket.txt Not found>");
				ticket = null;
			} catch (IOException e) {
				System.out.println("IOException!\t Try to read from file!");
			} catch(Exception e){
				ticket = null;
				System.out.println("Decrypted Error! <" + e.getMessage() + ">");
			}
		}
		return ticket;
	}
	
	/**
	 * Write the Ticket to file 
	 * @param ticket The String you want to write out .
	 * @return <i>TRUE</i> if everything is normal, <i>FALSE</i> if the ticket is empty or an Exception happened!
	 * */
	public static boolean writeTicket(String ticket){
		// Overwrites the ticket file (append false) with one encrypted string and no newline,
		// which matches readTicket reading a single line. A null or whitespace-only ticket is
		// rejected before the file is touched.
		if(isNull(ticket))
			return false;
		boolean result = true;
		File file = new File(ImageUtil.localCachePath+TICKETPATH);
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, false);
			writer.write(Base64.encrypt(ticket));
			writer.flush();
			writer.close();
			result = true;
		}  catch (IOException e) {
			System.out.println("IOException!\tTry to create new file!");
			result = false;
		} catch(Exception e){
			result = false;
			System.out.println("Encrypt Error! <" + e.getMessage() + ">");
		} finally {
			// Closes the writer when write or encrypt threw before the close inside try.
			StreamUtil.close(writer);
		}
		return result;
	}
	
	/**
	 * Read ID from file <p>
	 * @return the two decrypted lines of the file, <i>return null</i> if failed!
	 * */
	public static String[] readID(){
		// Decrypts exactly the first two lines. Because any exception resets value to null,
		// callers get either both entries or null, and a missing file also gives null.
		String[] value = null;
		File file = new File(ImageUtil.localCachePath + SECRETKEYPATH);
		if(file.exists()){
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				value = new String[2];
				value[0] = Base64.decrypt(reader.readLine());
				value[1] = Base64.decrypt(reader.readLine());
				reader.close();
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException! <" + e.getMessage() + ">");
				value = null;
			} catch (IOException e) {
				System.out.println("IOException! <" + e.getMessage() + ">");
				value = null;
			} catch(Exception e){
				System.out.println("Exception! <" + e.getMessage() + ">");
				value = null;
			} finally {
				StreamUtil.close(reader);
			}
		}
		return value;
	}
	
	/**
	 * Utilized to get the infos about the Home 
	 * @param source, source is String.
	 * @return The <i> HomeInfo </i> Object. <i>null</i> is error happened!
	 * */
	public static HomeInfo getHome(String source){
		
		// Returns null when "data" is absent or JSON null. Every listed key must exist with a
		// usable type, or the JSONException handler discards the partly filled object and returns
		// null.
		JSONObject ss;
		HomeInfo user = null;
		try {
			ss = new JSONObject(source);
			if(ss.isNull("data"))	return null;
			JSONObject json = ss.getJSONObject("data");
			user = new HomeInfo();
			user.setHomeName(json.getString("homeName"));
			user.setUserName(json.getString("userName"));
			user.setBanAccountOverTime(json.getLong("banAccountOverTime"));
			user.setBanAccountStartTime(json.getLong("banAccountStartTime"));
			user.setId(json.getInt("id"));
			user.setUserStatus(json.getInt("userStatus"));
			user.setDescription(json.getString("description"));
			user.setUserPoints(json.getInt("userPoints"));
			user.setLevel(json.getInt("level"));
			user.setOnlineTime(json.getInt("onlineTime"));
			user.setPayPassWord(json.getString("payPassWord"));
			user.setPwd(json.getString("pwd"));
			user.setUserMoney(json.getInt("userMoney"));
			user.setRegisterIP(json.getString("registerIP"));
			// The server key is "address", but it fills the register address.
			user.setRegisterAddress(json.getString("address"));
			user.setRegisterTime(json.getLong("registerTime"));
			user.setTotalRecharge(json.getInt("totalRecharge"));
		} catch (JSONException e) {
			System.out.println("JSONException! <" + e.getMessage() + ">");
			user = null;
		}
		return user;
	}
	
	/**
	 * Posts content as the single "$$FACES$$" field to BASE_URL. TIME_OUT, in milliseconds, is set
	 * only as the connect timeout, on the request's params that the client is then built with.
	 * Statuses other than 200 and I/O failures give null, and the body is returned as is, not
	 * parsed.
	 */
	public static String post(String BASE_URL, String content, int TIME_OUT){
		String result = null;
		HttpPost request = new HttpPost(BASE_URL);
		HttpParams httpParams = request.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);//connect timeout
		HttpClient client = new DefaultHttpClient(httpParams);//Instance the default client 
		System.out.println(" post in HttpUtil ");
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("$$FACES$$", content));
			HttpEntity httpEntity = new UrlEncodedFormEntity(list, "UTF-8");
			request.setEntity(httpEntity);
			HttpResponse response = client.execute(request);
			Log.i("HttpUtil", "StatusCode: " + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}else
				result = null;
		} catch (ClientProtocolException e) {
			System.out.println("ClientProtocolException");
			result = null;
		} catch (IOException e) {
			System.out.println("IOException");
			result = null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	/**check the String 
	 * @param ticket  which you want to check
	 * @return true if it is null; false if the String is normal!
	 * */
	private static boolean isNull(String ticket){
		// Whitespace-only strings count as null too, so " " is treated like a missing ticket.
		return (ticket==null || ticket.trim().length()==0);
	}
}
