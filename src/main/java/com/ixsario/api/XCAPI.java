/*
 * Wraps a JSON-over-HTTP store API in static calls. Each public method gathers name/value pairs,
 * puts them in the body of a {head, body} JSON object, posts that text as one form field to
 * HOST_URL, and turns the reply into a pojo through its fromJson. There are two head builders. One
 * fills server, hardware and user from shared static state: mServer and mUser from init, a cached
 * info array split from a ticket file, the mac from clientInitial, and a cached build.prop string.
 * The other takes those values from the caller. Most state-based calls return null without posting
 * until init has set a nonzero server and user.
 */
package com.ixsario.api;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.fensadex.utils.HttpRequest;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.api.pojo.CompanyInformation;
import com.ixsario.api.pojo.PriticipateData;
import com.ixsario.api.pojo.XCAnnouncement;
import com.ixsario.api.pojo.XCAppData;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.XCBindMobileData;
import com.ixsario.api.pojo.XCCategoryData;
import com.ixsario.api.pojo.XCCommonData;
import com.ixsario.api.pojo.XCDeviceInformation;
import com.ixsario.api.pojo.XCDownloadPath;
import com.ixsario.api.pojo.XCGiftsData;
import com.ixsario.api.pojo.XCIfSearchAppData;
import com.ixsario.api.pojo.XCPayWaysData;
import com.ixsario.api.pojo.XCPosterDate;
import com.ixsario.api.pojo.XCRechargeData;
import com.ixsario.api.pojo.XCSearchAppData;
import com.ixsario.api.pojo.XCTransactionHistory;
import com.ixsario.api.pojo.XCUpdate;
import com.ixsario.api.pojo.XCUserinfoData;
import com.ixsario.api.pojo.inner.XCGameInit;
import com.talrafen.core.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller in the process shares one server id, user id, ticket
 * cache and hardware string.
 */
public class XCAPI {

	/**
	 * Endpoint that postData sends every request to.
	 */
	public static final String HOST_URL = "http://api.tvstore.example/tvstore/faces.do";
	/**
	 * Server id from init. 0 means not set: isUserID is then false, and in the state-based head
	 * most methods send an empty server.
	 */
	public static int mServer = 0;
	/**
	 * User id from init. 0 also fails isUserID, and the head uses this value as user only when no
	 * ticket info was loaded.
	 */
	public static int mUser = 0;
	/**
	 * Form field name under which postData sends the whole JSON request.
	 */
	private static final String PARAM_NAME = "$$FACES$$";
	public static final String BASE_URL = "http://api.tvstore.example/tvstore/";
	public static final String TESTBASE_URL = "http://api.tvstore.example/tvstore/";
	public static final String TESTHOST_URL = "http://api.tvstore.example/tvstore/faces.do";
	/**
	 * Hardware id kept by clientInitial. The head falls back to it for clientInitial when the
	 * ticket gives no mac.
	 */
	private static String mac;
	/**
	 * Fixed marker text that most calls log in place of the response body when a response came
	 * back.
	 */
	private static String rquest="rquest!=null";
	public static String versionName = null;
	/**
	 * Ticket fields split from userinfo: index 0 is the user id, 1 the mac and 2 the server id.
	 * buildHead builds it once and reuses it until init clears it.
	 */
	private static String[] info = null;
	/**
	 * Cache of getserver's joined build.prop values; once set, later calls return it without
	 * reading the file.
	 */
	private static String JXparameters = null;
	public static String PATH_LAUNCHER_USERINFO=null;
	/**
	 * Second ticket path, read by getuserinfo only when the internal ticket file is missing and
	 * the sdcard flag is true.
	 */
	public static String SDCARD_LAUNCHER_USERINFO=null;
	/**
	 * Set only by getuserinfo, and only when the ticket has a non-empty userID; buildHead splits
	 * it into info.
	 */
	private static String userinfo=null;//userID;mac;serverId;
	/**
	 * buildHead passes this to getuserinfo to allow the sdcard ticket fallback.
	 */
	public static boolean isSdcard=false;

	/**
	 * Must run before any call guarded by isUserID, since the ids it stores feed both that guard
	 * and the state-based head.
	 */
	public static void init(Context context, int server, int user) {
		mServer = server;
		mUser = user;
		// The older store's and launcher's requests read the server id there.
		LauncherApplication.SERVER_ID = server;
		// The ticket was just written for this user: the head reads it again.
		userinfo = null;
		info = null;
	}

	/**
	 * Posts clientInitial without the isUserID guard, so it can run before init. The mac is stored
	 * first because buildHead uses it as hardware when no ticket mac is cached. The body carries
	 * clientVersion and a fixed subVersion.
	 */
	public static XCGameInit clientInitial(String mac, String version)
			throws Exception {
		XCAPI.mac = mac;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("clientVersion", version));
		partData.add(new BasicNameValuePair("subVersion", "dianji"));
		String response = postData(buildRequestContent("clientInitial",
				partData));
		Log.e("clientInitial",response != null ? rquest : "clientInitial info  is null");
		return XCGameInit.fromJson(new JSONObject(response));
	}

	/**
	 * Loads userID, mac and serverId from the internal ticket file. Only if that file is absent
	 * does it try SDCARD_LAUNCHER_USERINFO, and only when issdcard is true and the path is
	 * non-empty. With userID 42, mac m and serverId 9, userinfo becomes "42;m;9;", and a missing
	 * mac or serverId appears as the text null. Read errors are printed and leave userinfo as it
	 * was.
	 */
	public static void getuserinfo(boolean issdcard) {
		Properties prop = new Properties();
		File file= new File("data/data/app.android.applicationxc/files/xc/launcher/ticket.properties");
		if(file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				prop.load(fis);
				String userID=null;
				String mac=null;
				String serverId=null;
				userID=prop.getProperty("userID");
				mac=prop.getProperty("mac");
				serverId=prop.getProperty("serverId");
				// A missing or empty userID leaves userinfo unchanged, so an earlier value
				// survives.
				if(userID!=null&&userID.length()>0||(userID!=null&&userID.length()>0))
					userinfo=userID+";"+mac+";"+serverId+";";
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs on success and on failure, releasing the loaded properties and the stream.
				prop.clear();
				StreamUtil.close(fis);
			}
		}else{
			if (issdcard&&SDCARD_LAUNCHER_USERINFO!=null&&!SDCARD_LAUNCHER_USERINFO.equals("")) {
				file=new File(SDCARD_LAUNCHER_USERINFO);
				if(file.exists()){
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						prop.load(fis);
						String userID=null;
						String mac=null;
						String serverId=null;
						userID=prop.getProperty("userID");
						mac=prop.getProperty("mac");
						serverId=prop.getProperty("serverId");
						if(userID!=null&&userID.length()>0||(userID!=null&&userID.length()>0))
							userinfo=userID+";"+mac+";"+serverId+";";
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						prop.clear();
						StreamUtil.close(fis);
					}
				}
			}
		}
	}

	/**
	 * Returns null without posting unless init set both ids. Optional filters go in only when in
	 * range: categoryId above 0, priceType 0 or more, and orderType above 0, which is sent as
	 * type. For (1, 20, 0, -1, 2) the body is pageIndex 1, pageSize 20 and type 2, with no
	 * categoryId or priceType.
	 */
	public static XCAppData selectAllApp(int pageIndex, int pageSize,
			int categoryId, int priceType, int orderType) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		partData.add(new BasicNameValuePair("pageSize", String
				.valueOf(pageSize)));
		if (categoryId > 0)
			partData.add(new BasicNameValuePair("categoryId", String
					.valueOf(categoryId)));
		if (priceType >= 0)
			partData.add(new BasicNameValuePair("priceType", String
					.valueOf(priceType)));
		if (orderType > 0)
			partData.add(new BasicNameValuePair("type", String
					.valueOf(orderType)));
		Log.e("请求推荐信息","请求推荐信息");
		String response = postData(buildRequestContent("selectAllApp",partData));
		// Unlike most calls here, this logs the whole response text.
		Log.e("selectAllApp",response != null ? response : "selectAllApp is null");
		return XCAppData.fromJson(new JSONObject(response));
	}

	/**
	 * Pages through the current user's apps with the state-based head, behind the same guard as
	 * selectAllApp.
	 */
	public static XCAppData selectUserApp(int pageIndex, int pageSize)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		partData.add(new BasicNameValuePair("pageSize", String
				.valueOf(pageSize)));
		String response = postData(buildRequestContent("selectUserApp",
				partData));
		Log.e("selectUserApp", response != null ? response.toString() : "selectUserApp is null");
		return XCAppData.fromJson(new JSONObject(response));
	}

	/**
	 * Sends retrievalModifyInformation with an empty body, since a null list adds no fields.
	 */
	public static XCIfSearchAppData ifSearchApp() throws Exception {
		if (!isUserID()) {
			return null;
		}
		String response = postData(buildRequestContent(
				"retrievalModifyInformation", null));
		Log.e("ifSearchApp", response != null ? rquest.toString()
				: "ifSearchApp is null");
		return XCIfSearchAppData.fromJson(new JSONObject(response));
	}

	public static XCSearchAppData searchApp() throws Exception {
		if (!isUserID()) {
			return null;
		}
		String response = postData(buildRequestContent("searchApp", null));
		Log.e("searchApp", response != null ? rquest.toString()
				: "searchApp is null");
		return XCSearchAppData.fromJson(new JSONObject(response));
	}
	/**
	 * Same request as searchApp() but with paging fields in the body.
	 */
	public static XCSearchAppData searchApp(int pageIndex, int pageSize) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		partData.add(new BasicNameValuePair("pageSize", String
				.valueOf(pageSize)));
		String response = postData(buildRequestContent("searchApp", partData));
		Log.e("searchApp", response != null ? rquest.toString()
				: "searchApp is null");
		return XCSearchAppData.fromJson(new JSONObject(response));
	}

	/**
	 * The head for selectAllCategory carries no user field, yet the call still needs both ids set.
	 */
	public static XCCategoryData selectAllCategory() throws Exception {
		if (!isUserID()) {
			return null;
		}
		String response = postData(buildRequestContent("selectAllCategory",
				null));
		Log.e("selectAllCategory", response != null ? rquest.toString()
				: "selectAllCategory is null");
		return XCCategoryData.fromJson(new JSONObject(response));
	}

	/**
	 * Identifies the app by package name; the int overload below sends appId instead, and both
	 * post exchangeCentre.
	 */
	public static XCDownloadPath exchangeCentre(String pkgName, int orderType,
			int payType) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pkgName", pkgName));
		partData.add(new BasicNameValuePair("type", String.valueOf(orderType)));
		partData.add(new BasicNameValuePair("payType", String.valueOf(payType)));
		String response = postData(buildRequestContent("exchangeCentre",partData));
		Log.e("exchangeCentre", response != null ? rquest.toString() : "exchangeCentre is null");
		return XCDownloadPath.fromJson(new JSONObject(response));
	}

	public static XCDownloadPath exchangeCentre(int appId, int orderType,
			int payType) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("appId", String.valueOf(appId)));
		partData.add(new BasicNameValuePair("type", String.valueOf(orderType)));
		partData.add(new BasicNameValuePair("payType", String.valueOf(payType)));
		String response = postData(buildRequestContent("exchangeCentre",
				partData));
		Log.e("exchangeCentre", response != null ? rquest.toString()
				: "exchangeCentre is null");
		return XCDownloadPath.fromJson(new JSONObject(response));
	}

	/**
	 * A null serverId takes the state-based path and its isUserID guard. Any other value builds
	 * the head from the given serverId, mac and userID and posts without that guard.
	 */
	public static XCUserinfoData retrievalAccount(String serverId,
			String mac, int userID) throws Exception {
		String response = null;
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("retrievalAccount", null));
		}else{
			response = postData(buildRequestContent("retrievalAccount", null,serverId,mac,userID));
		}
		Log.e("retrievalAccount", response != null ? rquest.toString() : "retrievalAccount is null");
		return XCUserinfoData.fromJson(new JSONObject(response));
	}

	/**
	 * Same two paths as retrievalAccount, for the retrievalUserInfo method.
	 */
	public static XCUserinfoData retrievalUserInfo(String serverId,
			String mac, int userID) throws Exception {
		String response = null;
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("retrievalUserInfo", null));
		}else{
			response = postData(buildRequestContent("retrievalUserInfo", null,serverId,mac,userID));
		}
		Log.e("retrievalUserInfo", response != null ? rquest.toString() : "retrievalUserInfo is null");
		return XCUserinfoData.fromJson(new JSONObject(response));
	}
	/**
	 * Sends getSystemInfo with an empty list, so the body is {}. serverId picks the head builder
	 * as in retrievalAccount.
	 */
	public static XCPayWaysData getPayways(String serverId,
			String mac, int userID,boolean temp) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("getSystemInfo", partData));
		}else{
			response = postData(buildRequestContent("getSystemInfo", partData,serverId,mac,userID));
		}
		Log.e("getPayways", response != null ? rquest.toString() : "getPayways is null");
		return XCPayWaysData.fromJson(new JSONObject(response));
	}
	/**
	 * Not guarded by isUserID. The three arguments fill the identifier, startTime and endTime
	 * fields, in that order.
	 */
	public static XCPosterDate getPoster(String module, String cityName,
			String pay) throws Exception {
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("identifier", module));
		partData.add(new BasicNameValuePair("startTime", cityName));
		partData.add(new BasicNameValuePair("endTime", pay));
		String response = postData(buildRequestContent("getPoster", partData));
		Log.e("getPoster", response != null ? rquest : "getposer==null");
		return XCPosterDate.fromJson(new JSONObject(response));
	}

	/**
	 * Sends the score under commentNum for the given package.
	 */
	public static XCCommonData doScore(String pkgName, int score)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pkgName", pkgName));
		partData.add(new BasicNameValuePair("commentNum", String
				.valueOf(score)));
		String response = postData(buildRequestContent("doScore", partData));
		Log.e("doScore", response != null ? rquest.toString() : "doScore is null");
		return XCCommonData.fromJson(new JSONObject(response));
	}

	/**
	 * This overload, by id, is guarded; the String overload below posts selectApp without the
	 * guard. In the state-based head, selectApp takes its server from mServer, then the ticket,
	 * then getserver.
	 */
	public static XCAppDetailData selectApp(int id) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("appId", String.valueOf(id)));
		String response = postData(buildRequestContent("selectApp", partData));
		Log.e("selectApp", response != null ? response.toString() : "selectApp is null");
		return XCAppDetailData.fromJson(new JSONObject(response));
	}

	/**
	 * String.valueOf turns a null name into the text null rather than failing.
	 */
	public static XCAppDetailData selectApp(String pagName) throws Exception {
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pkgName", String.valueOf(pagName)));
		String response = postData(buildRequestContent("selectApp", partData));
		Log.e("selectApp", response != null ? rquest.toString():"selectApp is null");
		return XCAppDetailData.fromJson(new JSONObject(response));
	}

	/**
	 * The head omits user for selectHandle.
	 */
	public static XCDeviceInformation selectHandle(int versionCode,
			String clientVersion) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("versionCode", String
				.valueOf(versionCode)));
		partData.add(new BasicNameValuePair("clientVersion", clientVersion));
		String response = postData(buildRequestContent("selectHandle", partData));
		Log.e("selectHandle", response != null ? response.toString():"selectHandle is null");
		return XCDeviceInformation.fromJson(new JSONObject(response));
	}

	/**
	 * This exchangeCentre overload returns recharge data. faceID is sent as type, type as payType
	 * and phoneNum as serialNumber, and the server id argument picks the head builder.
	 */
	public static XCRechargeData exchangeCentre(int faceID, int type,
			String phoneNum,String serverId,String mac,int userID) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("type", String.valueOf(faceID)));
		partData.add(new BasicNameValuePair("payType", String.valueOf(type)));
		partData.add(new BasicNameValuePair("serialNumber", phoneNum));
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("exchangeCentre", partData));
		}else{
			response = postData(buildRequestContent("exchangeCentre", partData,serverId,mac,userID));
		}
		Log.e("exchangeCentre", response != null ? response.toString(): "exchangeCentre is null");
		return XCRechargeData.fromJson(new JSONObject(response));
	}

	/**
	 * Pages transaction records filtered by type; the server id argument chooses between the two
	 * head builders.
	 */
	public static XCTransactionHistory queryCionHistory(int type,
			int pageIndex, int pageSize,String severid,String mac,int userid) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("type", String.valueOf(type)));
		partData.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		partData.add(new BasicNameValuePair("pageSize", String
				.valueOf(pageSize)));
		if (severid==null) {
			if (!isUserID()) {
				return null;
			}
			response = postData(buildRequestContent("queryCionHistory", partData));
		}else{
			response = postData(buildRequestContent("queryCionHistory", partData,severid,mac,userid));
		}
		Log.e("queryCionHistory", response != null ? rquest.toString(): "queryCionHistory is null");
		return XCTransactionHistory.fromJson(new JSONObject(response));
	}

	/**
	 * start and end go out as decimal strings, so 1000L becomes "1000".
	 */
	public static XCAnnouncement selectNotices(int pageIndex, int pageSize,
			long start, long end) throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		partData.add(new BasicNameValuePair("pageSize", String
				.valueOf(pageSize)));
		partData.add(new BasicNameValuePair("start", String.valueOf(start)));
		partData.add(new BasicNameValuePair("end", String.valueOf(end)));
		String response = postData(buildRequestContent("selectNotices",partData));
		Log.e("selectNotices",response != null ? rquest.toString(): "selectNotices is null");
		return XCAnnouncement.fromJson(new JSONObject(response));
	}

	/**
	 * The head omits user for selectCompanyInformation.
	 */
	public static CompanyInformation selectCompanyInformation(int type)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("type", String.valueOf(type)));
		String response = postData(buildRequestContent("selectCompanyInformation",partData));
		Log.e("CompanyInformation", response != null ? rquest.toString(): "CompanyInformation is null");
		return CompanyInformation.fromJson(new JSONObject(response));

	}

	/**
	 * Creates an order whose body fields depend on payType. 1 adds payTypeId 2 with phone and
	 * productCode; 2 and 4 add phone and productCode; 3 and 7 add money from faceID; 5 adds bindId
	 * from cardNo and money. Any other value sends only paymentType. For payType 5, cardNo b1 and
	 * faceID 30 the body is bindId b1, money 30, paymentType 5.
	 */
	public static XCRechargeData AllMobilecharge(String cardNo, String faceID,
			int payType,String serverId,String mac,int userID) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		if(payType==1){
		 partData.add(new BasicNameValuePair("payTypeId", "2"));
		 partData.add(new BasicNameValuePair("phone", cardNo));
		 partData.add(new BasicNameValuePair("productCode", faceID));
		}else if(payType==2){
		 partData.add(new BasicNameValuePair("phone", cardNo));
		 partData.add(new BasicNameValuePair("productCode", faceID));
		}else if(payType==3){
		 partData.add(new BasicNameValuePair("money", faceID));
		}else if(payType==4){
		 partData.add(new BasicNameValuePair("phone", cardNo));
		 partData.add(new BasicNameValuePair("productCode", faceID));
		}else if(payType==5){
		 partData.add(new BasicNameValuePair("bindId", cardNo));
		 partData.add(new BasicNameValuePair("money", faceID));
		}else if(payType==7){
			partData.add(new BasicNameValuePair("money", faceID));
		}
		// Appended after the branch so every payType sends it.
		partData.add(new BasicNameValuePair("paymentType", String.valueOf(payType)));
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("createOrder", partData));
		}else{
			response = postData(buildRequestContent("createOrder", partData,serverId,mac,userID));
		}
		Log.e("AllMobilecharge", response != null ? response.toString(): "AllMobilecharge is null");
		return XCRechargeData.fromJson(new JSONObject(response));
	}

	/**
	 * Creates a card order: faceID goes out as money and type as paymentType, together with phone,
	 * card number, cvv2 and validthru.
	 */
	public static XCRechargeData AllYeePaycharge(String phone, int type,
			String number, String cvv,  int faceID,String time,String serverId,String mac,int userID) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("phone", phone));
		partData.add(new BasicNameValuePair("cardNo", number));
		partData.add(new BasicNameValuePair("cvv2", cvv));
		partData.add(new BasicNameValuePair("money", String.valueOf(faceID)));
		partData.add(new BasicNameValuePair("validthru", time));
		partData.add(new BasicNameValuePair("paymentType", String.valueOf(type)));
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("createOrder", partData));
		}else{
			response = postData(buildRequestContent("createOrder", partData,serverId,mac,userID));
		}
		Log.e("AllYeePaycharge", response != null ? rquest.toString(): "AllMobilecharge is null");
		return XCRechargeData.fromJson(new JSONObject(response));
	}

	/**
	 * Posts createOrder against a bound card: the phone argument is sent as bindId and faceID as
	 * money.
	 */
	public static XCRechargeData AllYeePaychargeSEC(int type, int faceID,
			String phone, String serverId,String mac,int userID) throws Exception {
		String response = null;
	    List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("bindId", phone));
		partData.add(new BasicNameValuePair("money", String.valueOf(faceID)));
		partData.add(new BasicNameValuePair("paymentType", String.valueOf(type)));
		if (serverId==null) {
			if (!isUserID()) {return null;}
			response = postData(buildRequestContent("createOrder", partData));
		}else{
			response = postData(buildRequestContent("createOrder", partData,serverId,mac,userID));
		}
		Log.e("AllYeePaychargeSEC", response != null ? rquest.toString(): "AllYeePaychargeSECis null");
		return XCRechargeData.fromJson(new JSONObject(response));
	}

	/**
	 * typePhone chooses the method name, retrievalValidateNumber or completeUserInfo, and both
	 * send mobile and optionType. Any other value posts nothing and leaves response null for the
	 * parse.
	 */
	public static XCBindMobileData BindPhone(String typePhone, int type,
			String phoneNum,String serverId,String mac,int userID) throws Exception {
		String response = null;
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("mobile", phoneNum));
		partData.add(new BasicNameValuePair("optionType", String.valueOf(type)));

		if (typePhone.equals("retrievalValidateNumber")) {
			if (serverId==null) {
				if (!isUserID()) {return null;}
				response = postData(buildRequestContent("retrievalValidateNumber", partData));
			}else{
				response = postData(buildRequestContent("retrievalValidateNumber", partData,serverId,mac,userID));
			}
		} else if (typePhone.equals("completeUserInfo")) {
			if (serverId==null) {
				if (!isUserID()) {return null;}
				response = postData(buildRequestContent("completeUserInfo", partData));
			}else{
				response = postData(buildRequestContent("completeUserInfo", partData,serverId,mac,userID));
			}
		}
		Log.e("BindPhone", response != null ? rquest.toString(): "BindPhone is null");
		return XCBindMobileData.fromJson(new JSONObject(response));
	}

	/**
	 * Sends type and parama as decimal strings for participateInActivities.
	 */
	public static PriticipateData participateInActivities(int type, int parama)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("type", String.valueOf(type)));
		partData.add(new BasicNameValuePair("parama", String.valueOf(parama)));
		String response = postData(buildRequestContent(
				"participateInActivities", partData));
		Log.e("participateInActivities", response != null ? rquest.toString(): "participateInActivities is null");
		return PriticipateData.fromJson(new JSONObject(response));
	}

	/**
	 * The flag is sent as the text true or false.
	 */
	public static XCGiftsData selectGift(boolean isDisplayLevelActivity)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("isDisplayLevelActivity",
				"" + isDisplayLevelActivity));
		String response = postData(buildRequestContent("selectGift", partData));
		Log.e("selectGift", response != null ? rquest.toString() : "selectGift is null");
		return XCGiftsData.fromJson(new JSONObject(response));

	}

	/**
	 * Claims the gift given by giftId, with type sent alongside.
	 */
	public static XCCommonData retrievalGift(int type, int giftId)
			throws Exception {
		if (!isUserID()) {
			return null;
		}
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("type", String.valueOf(type)));
		partData.add(new BasicNameValuePair("giftId", String.valueOf(giftId)));
		String response = postData(buildRequestContent("retrievalGift",
				partData));
		Log.e("retrievalGift", response != null ? rquest.toString(): "retrievalGift is null");
		return XCCommonData.fromJson(new JSONObject(response));
	}

	/**
	 * Not guarded by isUserID, and its head always uses getserver and version 1.2. Only this
	 * method checks for a missing response: a null reply returns null instead of being parsed.
	 */
	public static XCUpdate downloadApp(int versionCode, String clientVersion)
			throws Exception {
		List<BasicNameValuePair> partData = new ArrayList<BasicNameValuePair>();
		partData.add(new BasicNameValuePair("versionCode", String
				.valueOf(versionCode)));
		partData.add(new BasicNameValuePair("clientVersion", clientVersion));
		String response = postData(buildRequestContent("downloadApp", partData));
		Log.e("downloadApp", response != null ? rquest
				.toString() : "downloadApp is null");
		return response != null ? XCUpdate.fromJson(new JSONObject(response))
				: null;
	}

	/**
	 * Caller-supplied variant: the head comes from the five-argument buildHead and ignores
	 * mServer, mUser and the ticket cache. Each pair becomes a string field of body, and a later
	 * duplicate name overwrites the earlier one because JSONObject.put replaces.
	 */
	private static String buildRequestContent(String pathName,
			List<BasicNameValuePair> partData, String serverId,String mac,int userID) throws Exception { 
		JSONObject head = buildHead(pathName,serverId,mac,userID);
		JSONObject body = new JSONObject();
		// A null or empty list leaves body as {}.
		if (partData != null && partData.size() != 0) {
			for (int i = 0; i < partData.size(); i++) {
				body.put(partData.get(i).getName(), partData.get(i).getValue());
			}
		}
		JSONObject requestContet = new JSONObject();
		requestContet.put("head", head);
		requestContet.put("body", body);
		// only the head is logged; the body may carry card data
		Log.e("接口", "" + head);
		String temp = requestContet.toString();
		return temp;
	}

	/**
	 * Puts server only when serverId is non-null and always sets version 0.2. hardware and user go
	 * in as given, with user as a number rather than text. A null mac leaves hardware out, since
	 * JSONObject.put with a null value removes the key.
	 */
	private static JSONObject buildHead(String methed,String serverId,String mac,int user) throws Exception {
		JSONObject json = new JSONObject();
		json.put("method", methed);
		Log.e("method", "" + methed);
		if (serverId!=null) {
			json.put("server", serverId);
		}
		json.put("version", "0.2");
        json.put("hardware", mac);
        json.put("user", user);
		return json;
	}

	/**
	 * State-based variant, used by the guarded calls and by clientInitial, getPoster,
	 * selectApp(String) and downloadApp. Body assembly matches the five-argument version.
	 */
	private static String buildRequestContent(String methed,
			List<BasicNameValuePair> partData) throws Exception {
		JSONObject head = buildHead(methed);
		JSONObject body = new JSONObject();
		if (partData != null && partData.size() != 0) {
			for (int i = 0; i < partData.size(); i++) {
				body.put(partData.get(i).getName(), partData.get(i).getValue());
			}
		}
		JSONObject requestContet = new JSONObject();

		requestContet.put("head", head);
		requestContet.put("body", body);
		// only the head is logged; the body may carry card data
		Log.e("接口", "" + head);
		String temp = requestContet.toString();
		return temp;
	}

	/**
	 * Builds the head from shared state. The ticket is read and split into info only while info is
	 * unset, and once set it is reused until init clears it. If no ticket is found, info stays
	 * null and each fallback below applies.
	 */
	private static JSONObject buildHead(String methed) throws Exception {
		if (info==null||(info!=null&&info.length<1)) {
			// getuserinfo runs only when userinfo is empty, so a loaded ticket is not read again.
			if (userinfo==null||(userinfo!=null&&userinfo.equals(""))) 
				getuserinfo(isSdcard);
			if(userinfo!=null&&userinfo.length()>0)
			info=userinfo.split(";");
		}
		JSONObject json = new JSONObject();
		json.put("method", methed);
		Log.e("method", "" + methed);
		// Server choice per method: clientInitial prefers the ticket server, then getserver;
		// downloadApp always uses getserver; selectApp prefers mServer, then the ticket, then
		// getserver. Every other method uses mServer, or an empty string when it is 0.
		if (methed.equals("clientInitial")) {
			if (info!=null&&info[2]!=null) {
				json.put("server", info[2]);
			}else{json.put("server", getserver());}
		}else if (methed.equals("downloadApp")) {
			json.put("server", getserver());
		}else if (methed.equals("selectApp")) {
			if (mServer!=0) {
				Log.e("请求详情页信息", "正常");
				json.put("server", String.valueOf(mServer));
			}else{
			Log.e("请求详情页信息", "外部启动");
			if (info!=null&&info[2]!=null) {
				json.put("server", info[2]);
			}else{json.put("server", getserver());
				}
			}
		}else {
			if (mServer != 0) {
				json.put("server", String.valueOf(mServer));
			}else{
				json.put("server","");
			}
		}
		// clientInitial and downloadApp use head version 1.2; all others use 0.2.
		if (methed.equals("clientInitial") || methed.equals("downloadApp")) {
			json.put("version", "1.2");
		}else
		json.put("version", "0.2");
		// Only clientInitial sends hardware: the ticket mac if cached, otherwise the mac stored by
		// clientInitial.
		if (methed.equals("clientInitial")) {
			if (info!=null&&info[1]!=null) {
				json.put("hardware", info[1]);
			}else{json.put("hardware", mac);}
		}
		// These three methods send no user field. Others send the ticket user id as text, or mUser
		// as a number when no ticket was loaded.
		if (methed.equals("selectAllCategory")||methed.equals("selectHandle")||methed.equals("selectCompanyInformation")) {
		}else{
			if (info!=null&&info[0]!=null) {
				json.put("user", info[0]);
			}else{json.put("user", mUser);}
		}
		return json;

	}

	/**
	 * Posts the JSON as the single form field PARAM_NAME in UTF-8 and returns HttpRequest.post's
	 * result unchanged.
	 */
	private static String postData(String content) {
		List<BasicNameValuePair> nameVals = new ArrayList<BasicNameValuePair>();
		nameVals.add(new BasicNameValuePair(PARAM_NAME, content));
		return HttpRequest.post(HOST_URL, nameVals, "UTF-8");
	}

	/**
	 * True only when init set both ids to nonzero values; guarded calls return null otherwise.
	 */
	private static boolean isUserID() {
		return mUser != 0 && mServer != 0;
	}
	// builds "model#name#device#" from /system/build.prop and caches it
	private static String getserver() {
		// Reads build.prop only when nothing is cached.
		if (JXparameters == null || JXparameters.equals("")) {
			String model = null; 
			String name = null;
			String device = null;
			Properties prop = new Properties();
			try {
				// A read failure is printed and leaves prop empty.
				FileInputStream fis = new FileInputStream("/system/build.prop");
				if (fis != null) {
					try {
						prop.load(fis);
					} catch (IOException e) {
						e.printStackTrace();
					}
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (prop != null) {
				// Each of the three keys is kept only when present and non-empty. Otherwise its
				// variable stays null and joins as the text null, so an unreadable file yields
				// null#null#null#.
				if (prop.getProperty("ro.product.model") != null && prop.getProperty("ro.product.model").length()>0) {
					model = prop.getProperty("ro.product.model");
				}
				if (prop.getProperty("ro.product.name") != null && prop.getProperty("ro.product.name").length()>0) {
					name = prop.getProperty("ro.product.name");
				}
				if (prop.getProperty("ro.product.device") != null && prop.getProperty("ro.product.device").length()>0) {
					device = prop.getProperty("ro.product.device");
				}
				if (model == "" && name == "" && device == "") {
					return "";
				} else {
					// With model M1, name N and device D this caches "M1#N#D#".
					JXparameters = model + "#" + name + "#" + device + "#";
					Log.e("method", "JXparameters" + JXparameters);
					return JXparameters;
				}
			}
		}
		return JXparameters;
	}

	/**
	 * Returns the ro.yunos.product.tvid system property, or null if the lookup throws; its local
	 * JXparameters hides the cache field of that name.
	 */
	private static String getHSserver() {

		String JXparameters=null;
		try {
			JXparameters = SystemProperties.get("ro.yunos.product.tvid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JXparameters;
	}
}
