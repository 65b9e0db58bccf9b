/*
 * Stand-in back-end (test and start-command side only): the program's server, a small working
 * HTTP server (com.sun.net.httpserver) on 127.0.0.1. It answers POST /tvstore/faces.do (form field
 * $$FACES$$ = {"head":{method,server,user,version,hardware},"body":...}) for the methods the
 * program calls, computing every answer from its data file (stubs/store.json) and its State, and
 * serves the static files under /tvstore/ (see StaticFiles). Purchases are paid from the account's
 * coins or coupons only; recharges create unpaid orders, and nothing here sets an order paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The stand-in server: one HttpServer per port, all sharing one State. Every answer is
 * {"status":int,"message":str,"data":...,"page":...}; status 200 means done.
 */
public final class Backend implements Closeable {

	public static final String FACES = "/tvstore/faces.do";
	public static final String STATIC = "/tvstore/";
	/** The older store's authority check (tv.ixsario.util.http.HttpUtil.DOWNURL); OldStore refuses it. */
	public static final String AUTHORITY = "/appstore/faces.do";
	/** The program's own package: its usage logs count as time online, not game time. */
	public static final String OWN_PACKAGE = "app.android.applicationxc";
	/** The pace of the box's network for the packages it downloads (bytes a second), so that a download takes a moment. */
	public static final int FILE_RATE = 512 * 1024;

	public final State state;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final ExecutorService executor;
	private final OldStore oldStore = new OldStore(this);
	private final OldRecommend oldRecommend = new OldRecommend(this);

	public Backend(State state, int... ports) throws IOException {
		this.state = state;
		this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubs-backend");
				t.setDaemon(true);
				return t;
			}
		});
		try {
			for (int port : ports) {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
				server.createContext("/", this::handle);
				server.setExecutor(executor);
				server.start();
				servers.add(server);
			}
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	@Override
	public void close() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
		executor.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals(FACES) || path.equals(AUTHORITY)) {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, 405, "text/plain", new byte[0]);
					return;
				}
				String faces = formField(readAll(ex.getRequestBody()), "$$FACES$$");
				if (faces == null) {
					send(ex, 400, "text/plain", "no $$FACES$$ field".getBytes("UTF-8"));
					return;
				}
				Object request;
				try {
					request = Json.parse(faces);
				} catch (IllegalArgumentException e) {
					send(ex, 400, "text/plain", e.getMessage().getBytes("UTF-8"));
					return;
				}
				Map<String, Object> answer;
				synchronized (state) {
					answer = answer(request, ex);
				}
				send(ex, 200, "application/json;charset=UTF-8", Json.write(answer).getBytes("UTF-8"));
			} else if (path.startsWith(STATIC) && "GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path.substring(STATIC.length()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		StaticFiles.Resource r;
		String range = ex.getRequestHeaders().getFirst("Range");
		synchronized (state) {
			state.fileRequests.add(range != null ? path + " " + range : path);
			r = StaticFiles.resolve(state, path);
		}
		if (r == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long total = r.length();
		long from = 0;
		long to = total - 1;
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String spec = range.substring(6).trim();
			int dash = spec.indexOf('-');
			try {
				if (dash == 0) {
					from = Math.max(0, total - Long.parseLong(spec.substring(1)));
				} else {
					from = Long.parseLong(spec.substring(0, dash));
					if (dash < spec.length() - 1) {
						to = Math.min(total - 1, Long.parseLong(spec.substring(dash + 1)));
					}
				}
			} catch (RuntimeException e) {
				from = total;
			}
			if (from >= total || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		long length = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", r.contentType);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(code, length);
		OutputStream out = ex.getResponseBody();
		if (r.bytes != null) {
			out.write(r.bytes, (int) from, (int) length);
		} else {
			InputStream in = new FileInputStream(r.file);
			try {
				in.skip(from);
				byte[] buf = new byte[8192];
				long left = length;
				long start = System.nanoTime();
				while (left > 0) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, left));
					if (n < 0) {
						break;
					}
					out.write(buf, 0, n);
					left -= n;
					long due = (length - left) * 1000L / FILE_RATE - (System.nanoTime() - start) / 1000000L;
					if (due > 0) {
						try {
							Thread.sleep(due);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							break;
						}
					}
				}
			} finally {
				in.close();
			}
		}
		out.close();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "ISO-8859-1");
	}

	private static String formField(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (key.equals(name)) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- faces.do

	private Map<String, Object> answer(Object request, HttpExchange ex) {
		Map<String, Object> req = map(request);
		Map<String, Object> head = req != null ? map(req.get("head")) : null;
		if (head == null) {
			head = new LinkedHashMap<String, Object>();
		}
		Object body = req != null ? req.get("body") : null;
		Map<String, Object> b = map(body);
		if (b == null) {
			b = new LinkedHashMap<String, Object>();
		}
		String method = str(head.get("method"));
		State.Request r = new State.Request();
		r.method = method;
		r.head = head;
		r.body = body;
		r.host = ex.getRequestHeaders().getFirst("Host");
		r.port = ex.getLocalAddress().getPort();
		r.time = System.currentTimeMillis();
		state.requests.add(r);
		oldRecommend.identify(head);
		Map<String, Object> older = oldStore.answer(method, r.host, head, b);
		if (older == null) {
			older = oldRecommend.answer(method, head, b);
		}
		if (older != null) {
			return older;
		}
		switch (method == null ? "" : method) {
		case "clientInitial":
			return clientInitial(head);
		case "register":
			return register(head);
		case "retrievalValidateNumber":
			return retrievalValidateNumber(head, b);
		case "completeUserInfo":
			return completeUserInfo(head, b);
		case "retrievalUserInfo":
			return b.containsKey("mobile") ? retrieveByMobile(head, b) : account(head);
		case "retrievalAccount":
			return account(head);
		case "selectAllApp":
			return selectAllApp(head, b);
		case "selectUserApp":
			return selectUserApp(head, b);
		case "selectAllCategory":
			return selectAllCategory();
		case "selectApp":
			return selectApp(head, b);
		case "searchApp":
			return searchApp(b);
		case "retrievalModifyInformation":
			return retrievalModifyInformation(head);
		case "selectHandle":
			return selectHandle();
		case "exchangeCentre":
			return exchangeCentre(head, b);
		case "createOrder":
			return createOrder(head, b);
		case "getSystemInfo":
			return getSystemInfo(head);
		case "queryCionHistory":
			return queryCionHistory(head, b);
		case "selectGift":
			return selectGift(head, b);
		case "participateInActivities":
			return participateInActivities(head, b);
		case "retrievalGift":
			return retrievalGift(head, b);
		case "doScore":
			return doScore(head, b);
		case "downloadApp":
			return downloadApp(b);
		case "getPoster":
			return getPoster(b);
		case "selectNotices":
			return selectNotices(head, b);
		case "selectCompanyInformation":
			return selectCompanyInformation(b);
		case "userLog":
			return log(head, body, state.userLogs, true);
		case "clientLog":
			return log(head, body, state.clientLogs, false);
		case "payment":
			return payment(head, b);
		case "confirmPayment":
			return confirmPayment(head, b);
		default:
			return fail(404, "unknownMethod");
		}
	}

	// ---- users and devices

	/** clientInitial: the account on this box, or 400 (register first), 630 (account moved), 1000 (blocked). */
	private Map<String, Object> clientInitial(Map<String, Object> head) {
		State.Device device = device(head, true);
		State.User user = state.users.get(intOf(head.get("user")));
		if (user != null && user.serverId != device.serverId) {
			Map<String, Object> message = new LinkedHashMap<String, Object>();
			message.put("serverId", device.serverId);
			message.put("mobile", user.mobile);
			return answer(630, message, null);
		}
		if (user == null && device.userId != 0) {
			user = state.users.get(device.userId);
		}
		if (user == null) {
			Map<String, Object> message = new LinkedHashMap<String, Object>();
			message.put("serverId", device.serverId);
			return answer(400, message, null);
		}
		if (user.blocked) {
			return fail(1000, "blocked");
		}
		device.userId = user.id;
		return ok(profile(user));
	}

	/** register: a new account for this box. */
	private Map<String, Object> register(Map<String, Object> head) {
		State.Device device = device(head, true);
		State.User user = new State.User();
		user.id = state.nextUserId++;
		user.serverId = device.serverId;
		user.userName = str(state.data.get("userNamePrefix")) + user.id;
		user.registerTime = System.currentTimeMillis();
		state.users.put(user.id, user);
		device.userId = user.id;
		return ok(profile(user));
	}

	/** retrievalValidateNumber: sends (here: returns) a validation number for binding (1) or finding an account (4). */
	private Map<String, Object> retrievalValidateNumber(Map<String, Object> head, Map<String, Object> b) {
		String mobile = str(b.get("mobile"));
		int optionType = intOf(b.get("optionType"));
		if (!isMobile(mobile)) {
			return fail(800, "badMobile");
		}
		State.User user = null;
		State.User owner = byMobile(mobile);
		if (optionType == 4) {
			// Finding an account: the code goes to any number; retrievalUserInfo tells whether
			// an account is bound to it.
			user = owner;
		} else {
			user = user(head);
			if (user == null) {
				return fail(600, "noAccount");
			}
			if (owner != null && owner != user) {
				return fail(800, "mobileTaken");
			}
		}
		Integer count = state.validationCounts.get(mobile);
		if (count != null && count >= num(state.data.get("validateLimit"))) {
			return fail(600, "tooOften");
		}
		state.validationCounts.put(mobile, count == null ? 1 : count + 1);
		State.Validation v = new State.Validation();
		v.mobile = mobile;
		v.number = String.format("%06d", state.random.nextInt(1000000));
		v.optionType = optionType;
		v.userId = user != null ? user.id : 0;
		v.time = System.currentTimeMillis();
		state.validations.put(mobile, v);
		// The text message that would carry the number.
		System.out.println("[sms] to " + mobile + ": your code is " + v.number);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("validateNo", v.number);
		return ok(data);
	}

	/** completeUserInfo: binds (1) or rebinds (2) the mobile number a validation number was sent to. */
	private Map<String, Object> completeUserInfo(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		String mobile = str(b.get("mobile"));
		int optionType = intOf(b.get("optionType"));
		State.Validation v = state.validations.get(mobile);
		if (v == null || v.userId != user.id || v.optionType == 4) {
			return fail(800, "noValidate");
		}
		if (optionType != 2 && user.mobile.length() > 0) {
			return fail(630, "noRebind");
		}
		State.User owner = byMobile(mobile);
		if (owner != null && owner != user) {
			return fail(800, "mobileTaken");
		}
		state.validations.remove(mobile);
		user.mobile = mobile;
		user.type |= 2;
		return answer(200, message("ok"), null);
	}

	/** retrievalUserInfo with a mobile: moves the account bound to it onto this box. */
	private Map<String, Object> retrieveByMobile(Map<String, Object> head, Map<String, Object> b) {
		String mobile = str(b.get("mobile"));
		State.User user = byMobile(mobile);
		if (user == null) {
			return fail(800, "mobileNotBound");
		}
		State.Validation v = state.validations.get(mobile);
		if (v == null || v.optionType != 4) {
			return fail(800, "noValidate");
		}
		state.validations.remove(mobile);
		State.Device device = device(head, true);
		State.Device old = state.devices.get(user.serverId);
		if (old != null && old != device && old.userId == user.id) {
			old.userId = 0;
		}
		user.serverId = device.serverId;
		device.userId = user.id;
		return ok(profile(user));
	}

	/** retrievalAccount / retrievalUserInfo: the account, its balances and its level. */
	private Map<String, Object> account(Map<String, Object> head) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> data = profile(user);
		data.put("userinfo", userinfo(user));
		int income = 0;
		for (State.Order o : state.orders.values()) {
			if (o.userId == user.id && "recharge".equals(o.kind) && o.status == 1) {
				income += o.amount;
			}
		}
		int spending = 0;
		for (State.Spending s : user.spendings) {
			if (s.type == 100) {
				spending += s.money;
			}
		}
		Map<String, Object> transaction = new LinkedHashMap<String, Object>();
		transaction.put("income", income);
		transaction.put("spending", spending);
		data.put("transaction", transaction);
		int[] lv = level(user.experience);
		data.put("missingExperience", lv[2]);
		Map<String, Object> exp = map(state.data.get("experience"));
		data.put("experiencePerMinutesForGameTime", num(exp.get("perMinuteGameTime")));
		data.put("experiencePerMinutesForOnlineTime", num(exp.get("perMinuteOnlineTime")));
		data.put("experiencePerDownloadForGame", num(exp.get("perDownload")));
		return ok(data);
	}

	// ---- catalogue

	/** selectAllApp: a page of the catalogue, by category, price and order. */
	private Map<String, Object> selectAllApp(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		int categoryId = intOf(b.get("categoryId"));
		int priceType = b.containsKey("priceType") ? intOf(b.get("priceType")) : -1;
		int type = intOf(b.get("type"));
		List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : games()) {
			if (categoryId > 0 && num(g.get("typeId")) != categoryId) {
				continue;
			}
			if (priceType == 0 && !free(g)) {
				continue;
			}
			if (priceType == 1 && free(g)) {
				continue;
			}
			games.add(g);
		}
		sort(games, type);
		return appList(user, games, b);
	}

	/** selectUserApp: a page of the apps this account downloaded or bought. */
	private Map<String, Object> selectUserApp(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
		for (Integer id : user.apps) {
			Map<String, Object> g = game(id);
			if (g != null) {
				games.add(g);
			}
		}
		return appList(user, games, b);
	}

	private Map<String, Object> appList(State.User user, List<Map<String, Object>> games, Map<String, Object> b) {
		int pageIndex = Math.max(1, intOf(b.get("pageIndex")));
		int pageSize = intOf(b.get("pageSize"));
		Map<String, Object> page = page(games.size(), pageIndex, pageSize);
		List<Object> software = new ArrayList<Object>();
		Map<String, Object> analy = new LinkedHashMap<String, Object>();
		for (Map<String, Object> g : slice(games, pageIndex, pageSize)) {
			software.add(item(g));
			analy.put(str(g.get("pkgName")), analy(g));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("software", software);
		data.put("userinfo", userinfo(user));
		List<Object> notices = new ArrayList<Object>();
		List<Object> top = new ArrayList<Object>();
		for (Map<String, Object> n : notices()) {
			Map<String, Object> notice = notice(n);
			notices.add(notice);
			if (num(n.get("priority")) >= 2) {
				top.add(notice);
			}
		}
		data.put("topNotice", top);
		data.put("notices", notices);
		data.put("softwareAnaly", analy);
		Map<String, Object> answer = ok(data);
		answer.put("page", page);
		return answer;
	}

	/** selectAllCategory: the categories. */
	private Map<String, Object> selectAllCategory() {
		List<Object> category = new ArrayList<Object>();
		for (Map<String, Object> c : list(state.data.get("categories"))) {
			category.add(Json.copy(c));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("category", category);
		return ok(data);
	}

	/** selectApp: one game's detail, by appId or pkgName, with the asker's payment state and score. */
	private Map<String, Object> selectApp(Map<String, Object> head, Map<String, Object> b) {
		Map<String, Object> g = b.containsKey("appId") ? game(intOf(b.get("appId"))) : gameByPkg(str(b.get("pkgName")));
		if (g == null) {
			return fail(404, "noSuchApp");
		}
		State.User user = user(head);
		int id = (int) num(g.get("id"));
		Map<String, Object> software = detail(g);
		software.put("payStatus", user != null && user.purchased.contains(id) ? 1 : 0);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		Integer score = null;
		if (user != null && state.ratings.containsKey(id)) {
			score = state.ratings.get(id).get(user.id);
		}
		data.put("commentIsExisted", score != null);
		data.put("commentScore", score != null ? score : 0);
		data.put("software", software);
		if (user != null) {
			data.put("userinfo", userinfo(user));
			data.put("softwareAnaly", analy(g));
		}
		return ok(data);
	}

	/** searchApp: a page of the search list (id, name, pkgName, icon and pinyin initials). */
	private Map<String, Object> searchApp(Map<String, Object> b) {
		List<Map<String, Object>> games = games();
		sort(games, 0);
		int pageIndex = Math.max(1, intOf(b.get("pageIndex")));
		int pageSize = intOf(b.get("pageSize"));
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> g : slice(games, pageIndex, pageSize)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", num(g.get("id")));
			m.put("name", str(g.get("name")));
			m.put("pkgName", str(g.get("pkgName")));
			m.put("icon", str(g.get("icon")));
			m.put("cableKey", str(g.get("cableKey")));
			data.add(m);
		}
		Map<String, Object> answer = ok(data);
		answer.put("page", page(games.size(), pageIndex, pageSize));
		return answer;
	}

	/** retrievalModifyInformation: when the catalogue last changed. */
	private Map<String, Object> retrievalModifyInformation(Map<String, Object> head) {
		if (user(head) == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("lastTime", state.catalogueTime);
		return ok(data);
	}

	/** selectHandle: the handles, their helper modes and the default handle. */
	private Map<String, Object> selectHandle() {
		Map<String, Object> handles = map(state.data.get("handles"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("defaultHandle", num(handles.get("defaultHandle")));
		data.put("taobao", str(handles.get("taobao")));
		data.put("servicePhone", str(handles.get("servicePhone")));
		data.put("handles", Json.copy(handles.get("list")));
		List<Object> helpers = new ArrayList<Object>();
		for (Map<String, Object> h : list(handles.get("helpers"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", num(h.get("id")));
			m.put("handleId", num(h.get("handleId")));
			m.put("name", str(h.get("name")));
			m.put("picture", str(h.get("picture")));
			m.put("overlayPicture", str(h.get("overlayPicture")));
			helpers.add(m);
		}
		data.put("handleHelpers", helpers);
		return ok(data);
	}

	// ---- downloads, purchases and recharges

	/**
	 * exchangeCentre: type 1 registers a download (free, limited-time free or already bought
	 * games) or buys the game from the account's coins (payType 1) or coupons (payType 3);
	 * type 100 exchanges a coupon code.
	 */
	private Map<String, Object> exchangeCentre(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		int type = intOf(b.get("type"));
		if (type == 100) {
			return exchangeCode(user, str(b.get("serialNumber")));
		}
		Map<String, Object> g = b.containsKey("appId") ? game(intOf(b.get("appId"))) : gameByPkg(str(b.get("pkgName")));
		if (g == null) {
			return fail(500, "noSuchApp");
		}
		int id = (int) num(g.get("id"));
		int payType = intOf(b.get("payType"));
		boolean owned = user.purchased.contains(id);
		if (free(g) || owned) {
			if (user.apps.add(id)) {
				user.experience += num(map(state.data.get("experience")).get("perDownload"));
			}
			Integer n = state.downloads.get(id);
			state.downloads.put(id, n == null ? 1 : n + 1);
			return answer(200, message(owned && !free(g) ? "alreadyBought" : "ok"), download(g));
		}
		State.Spending s = new State.Spending();
		if (payType == 3) {
			int price = (int) num(g.get("coupon"));
			if (price <= 0) {
				return fail(601, "notForCoupon");
			}
			if (user.coupon < price) {
				return fail(601, "noCoupon");
			}
			user.coupon -= price;
			s.money = price;
			s.type = 1;
		} else {
			int price = (int) num(g.get("price"));
			if (user.userMoney < price) {
				return fail(601, "noBalance");
			}
			user.userMoney -= price;
			s.money = price;
			s.type = 100;
		}
		s.id = user.spendings.size() + 1;
		s.time = System.currentTimeMillis();
		s.name = str(g.get("name"));
		s.orderNumber = orderNumber();
		user.spendings.add(s);
		user.purchased.add(id);
		user.apps.add(id);
		return answer(200, message("bought"), download(g));
	}

	private Map<String, Object> exchangeCode(State.User user, String serial) {
		Map<String, Object> code = null;
		for (Map<String, Object> c : list(state.data.get("couponCodes"))) {
			if (str(c.get("serialNumber")).equals(serial)) {
				code = c;
			}
		}
		if (code == null) {
			return fail(507, "noSuchCode");
		}
		if (state.usedCodes.containsKey(serial)) {
			return fail(508, "codeUsed");
		}
		int amount = (int) num(code.get("amount"));
		state.usedCodes.put(serial, user.id);
		user.coupon += amount;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("amount", amount);
		data.put("userinfo", userinfo(user));
		return ok(data);
	}

	/**
	 * createOrder: a recharge order for the chosen way (1 telecom SMS, 2 unicom SMS, 3 Alipay,
	 * 4 mobile, 5 bank card, 7 TV maker's pay). The order is created unpaid; the payment itself
	 * happens outside and never reaches this stand-in.
	 */
	Map<String, Object> createOrder(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		int paymentType = intOf(b.get("paymentType"));
		Map<String, Object> channel = map(map(state.data.get("payChannels")).get(String.valueOf(paymentType)));
		if (channel == null) {
			return fail(510, "orderFailed");
		}
		// A channel that names its products (the operators' top-up codes) gives their yuan; other
		// product codes are in fen. The bank card (5) and the TV maker's way (7) send "money" in
		// fen too (200 is 2 yuan), Alipay (3) in yuan.
		Map<String, Object> products = map(channel.get("products"));
		int yuan = products != null && products.containsKey(str(b.get("productCode"))) ? intOf(products.get(str(b.get("productCode"))))
				: b.containsKey("productCode") ? intOf(b.get("productCode")) / 100
				: paymentType == 5 || paymentType == 7 ? intOf(b.get("money")) / 100 : intOf(b.get("money"));
		String phone = str(b.get("phone"));
		if (yuan <= 0) {
			return fail(510, "orderFailed");
		}
		if ((paymentType == 1 || paymentType == 2 || paymentType == 4) && !isMobile(phone)) {
			return fail(510, "badMobile");
		}
		if (paymentType == 5) {
			if (b.containsKey("bindId")) {
				boolean bound = false;
				for (State.BankCard c : user.bankCards) {
					bound |= String.valueOf(c.bindid).equals(str(b.get("bindId")));
				}
				if (!bound) {
					return fail(604, "cardNotBound");
				}
			} else if (str(b.get("cardNo")).length() != 16 || str(b.get("cvv2")).length() != 3
					|| str(b.get("validthru")).length() != 4 || !isMobile(phone)) {
				return fail(510, "orderFailed");
			}
		}
		State.Order o = new State.Order();
		o.orderNumber = orderNumber();
		o.kind = "recharge";
		o.userId = user.id;
		o.paymentType = paymentType;
		o.way = (int) num(channel.get("way"));
		o.money = yuan;
		o.amount = yuan * (int) num(state.data.get("coinsPerYuan"));
		o.status = 0;
		o.time = System.currentTimeMillis();
		o.name = channel.containsKey("subject") ? str(channel.get("subject")) : message("recharge");
		o.phone = phone;
		state.orders.put(o.orderNumber, o);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderNumber", o.orderNumber);
		data.put("money", o.money);
		data.put("amount", o.amount);
		if (channel.containsKey("channel")) {
			data.put("channel", str(channel.get("channel")));
		}
		if (channel.containsKey("smsNumber")) {
			data.put("message", str(channel.get("smsNumber")) + "$" + str(channel.get("smsPrefix")) + o.orderNumber);
		}
		if (channel.containsKey("subject")) {
			data.put("subject", str(channel.get("subject")));
			data.put("body", str(channel.get("body")));
		}
		if (channel.containsKey("notifyUrl")) {
			data.put("notifyUrl", str(channel.get("notifyUrl")));
		}
		data.put("mobileValidate", paymentType == 5);
		data.put("userinfo", userinfo(user));
		return ok(data);
	}

	/** getSystemInfo: the pay ways offered, the logo and the card pictures' folder. */
	private Map<String, Object> getSystemInfo(Map<String, Object> head) {
		if (user(head) == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> ways = map(state.data.get("payWays"));
		Map<String, Object> cards = map(state.data.get("cards"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("type", str(ways.get("type")));
		data.put("logourl", str(ways.get("logourl")));
		data.put("cardFilePath", str(cards.get("cardFilePath")));
		data.put("cardFileUpgrade", str(cards.get("cardFileUpgrade")));
		// The program reads the pay ways from "wp", not "data".
		Map<String, Object> answer = answer(200, message("ok"), null);
		answer.put("wp", data);
		return answer;
	}

	/** queryCionHistory: type 1 recharge orders, type 2 spendings; newest first, paged. */
	private Map<String, Object> queryCionHistory(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (intOf(b.get("type")) == 2) {
			for (State.Spending s : user.spendings) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", s.id);
				m.put("time", s.time);
				m.put("status", s.status);
				m.put("name", s.name);
				m.put("orderNumber", s.orderNumber);
				m.put("money", s.money);
				m.put("way", s.way);
				m.put("type", s.type);
				rows.add(m);
			}
		} else {
			int i = 0;
			for (State.Order o : state.orders.values()) {
				if (o.userId != user.id || !"recharge".equals(o.kind)) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", ++i);
				m.put("time", o.time);
				m.put("status", o.status);
				m.put("name", o.name);
				m.put("orderNumber", o.orderNumber);
				m.put("money", o.money);
				m.put("way", o.way);
				m.put("type", 100);
				rows.add(m);
			}
		}
		Collections.reverse(rows);
		int pageIndex = Math.max(1, intOf(b.get("pageIndex")));
		int pageSize = intOf(b.get("pageSize"));
		Map<String, Object> answer = ok(new ArrayList<Object>(slice(rows, pageIndex, pageSize)));
		answer.put("page", page(rows.size(), pageIndex, pageSize));
		return answer;
	}

	// ---- gifts, scores, update and content

	/** selectGift: the gifts, the card pictures and (when asked) the levels drawn and cards held. */
	private Map<String, Object> selectGift(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> cards = map(state.data.get("cards"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cardFilePath", str(cards.get("cardFilePath")));
		data.put("cardFileUpgrade", str(cards.get("cardFileUpgrade")));
		if ("true".equals(str(b.get("isDisplayLevelActivity")))) {
			Map<String, Object> updateRecord = new LinkedHashMap<String, Object>();
			for (Map.Entry<Integer, Integer> e : user.drawn.entrySet()) {
				updateRecord.put(String.valueOf(e.getKey()), e.getValue());
			}
			Map<String, Object> cardValue = new LinkedHashMap<String, Object>();
			for (int i = 0; i < user.cards.length; i++) {
				if (user.cards[i] > 0) {
					cardValue.put(String.valueOf(i), user.cards[i]);
				}
			}
			Map<String, Object> activity = new LinkedHashMap<String, Object>();
			activity.put("updateRecord", updateRecord);
			activity.put("cardValue", cardValue);
			data.put("activity", activity);
		}
		List<Object> gifts = new ArrayList<Object>();
		for (Map<String, Object> g : list(state.data.get("gifts"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", num(g.get("id")));
			m.put("time", num(g.get("time")));
			m.put("smallPic", str(g.get("smallPic")));
			m.put("detail", str(g.get("detail")));
			m.put("name", str(g.get("name")));
			m.put("pic", str(g.get("pic")));
			gifts.add(m);
		}
		data.put("gifts", gifts);
		return ok(data);
	}

	/** participateInActivities: draws the card of a level reached and not drawn yet. */
	private Map<String, Object> participateInActivities(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		int level = intOf(b.get("parama"));
		if (level < 1 || level > level(user.experience)[0]) {
			return fail(502, "levelNotReached");
		}
		if (user.drawn.containsKey(level)) {
			return fail(503, "levelDrawn");
		}
		int card = state.random.nextInt(10);
		user.drawn.put(level, card);
		user.cards[card]++;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cardValue", String.valueOf(card));
		return ok(data);
	}

	/** retrievalGift: trades one of each card a gift needs for the gift (needs a bound phone), once per account. */
	private Map<String, Object> retrievalGift(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> gift = null;
		for (Map<String, Object> g : list(state.data.get("gifts"))) {
			if (num(g.get("id")) == intOf(b.get("giftId"))) {
				gift = g;
			}
		}
		if (gift == null) {
			return fail(404, "noSuchGift");
		}
		if (user.giftsTaken.contains((int) num(gift.get("id")))) {
			return fail(506, "giftClaimed");
		}
		if (user.mobile.length() == 0) {
			return fail(505, "bindFirst");
		}
		Set<Integer> needed = new LinkedHashSet<Integer>();
		for (Object c : values(gift.get("cards"))) {
			needed.add((int) num(c));
		}
		for (int c : needed) {
			if (user.cards[c] < 1) {
				return fail(504, "cardsMissing");
			}
		}
		for (int c : needed) {
			user.cards[c]--;
		}
		user.giftsTaken.add((int) num(gift.get("id")));
		return answer(200, message("giftTaken") + str(gift.get("name")), null);
	}

	/** doScore: the account's score (1 to 5) for a game; a later score replaces it. */
	private Map<String, Object> doScore(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		Map<String, Object> g = gameByPkg(str(b.get("pkgName")));
		if (g == null) {
			return fail(404, "noSuchApp");
		}
		int score = intOf(b.get("commentNum"));
		if (score < 1 || score > 5) {
			return fail(400, "badScore");
		}
		int id = (int) num(g.get("id"));
		Map<Integer, Integer> scores = state.ratings.get(id);
		if (scores == null) {
			scores = new LinkedHashMap<Integer, Integer>();
			state.ratings.put(id, scores);
		}
		scores.put(user.id, score);
		if (b.containsKey("content")) {
			Map<Integer, State.Comment> comments = state.comments.get(id);
			if (comments == null) {
				comments = new LinkedHashMap<Integer, State.Comment>();
				state.comments.put(id, comments);
			}
			State.Comment c = new State.Comment();
			c.content = str(b.get("content"));
			c.face = str(b.get("face"));
			c.time = System.currentTimeMillis();
			comments.put(user.id, c);
		}
		return answer(200, message("ok"), null);
	}

	/** downloadApp: whether a newer version of the program itself is offered. */
	private Map<String, Object> downloadApp(Map<String, Object> b) {
		Map<String, Object> update = map(state.data.get("update"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (update == null || intOf(b.get("versionCode")) >= num(update.get("versionCode"))) {
			data.put("needUpdate", false);
			return ok(data);
		}
		long size;
		try {
			size = StaticFiles.updateApk(update).length();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		data.put("needUpdate", true);
		data.put("forced", Boolean.TRUE.equals(update.get("forced")));
		data.put("desc", str(update.get("desc")));
		data.put("versionCode", num(update.get("versionCode")));
		data.put("versionName", str(update.get("versionName")));
		data.put("downloadUrl", "http://data.tvstore.example" + STATIC + str(update.get("application")));
		data.put("size", String.valueOf(size));
		return ok(data);
	}

	/** getPoster: the poster configs for a place whose hours meet the asked ones, and their contents. */
	private Map<String, Object> getPoster(Map<String, Object> b) {
		String identifier = str(b.get("identifier"));
		int start = minutes(str(b.get("startTime")), 0);
		int end = minutes(str(b.get("endTime")), 24 * 60);
		Map<String, Object> posters = map(state.data.get("posters"));
		List<Object> configs = new ArrayList<Object>();
		Set<String> ids = new LinkedHashSet<String>();
		for (Map<String, Object> c : list(posters.get("configs"))) {
			if (!identifier.equals(str(c.get("identifier"))) || num(c.get("status")) != 1) {
				continue;
			}
			int from = minutes(str(c.get("startSectionTime")), 0);
			int to = minutes(str(c.get("endSectionTime")), 24 * 60);
			if (from < end && start < to) {
				configs.add(Json.copy(c));
				for (String id : str(c.get("posterContentId")).split(",")) {
					ids.add(id.trim());
				}
			}
		}
		List<Object> contents = new ArrayList<Object>();
		for (String id : ids) {
			for (Map<String, Object> p : list(posters.get("contents"))) {
				if (String.valueOf(num(p.get("id"))).equals(id)) {
					contents.add(Json.copy(p));
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("configs", configs);
		data.put("contents", contents);
		return ok(data);
	}

	/** selectNotices: a page of the notices dated between start and end (ms; 0 for open). */
	private Map<String, Object> selectNotices(Map<String, Object> head, Map<String, Object> b) {
		if (user(head) == null) {
			return fail(600, "noAccount");
		}
		long start = num(b.get("start"));
		long end = num(b.get("end"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : notices()) {
			long time = num(n.get("time"));
			if ((start > 0 && time < start) || (end > 0 && time > end)) {
				continue;
			}
			rows.add(notice(n));
		}
		int pageIndex = Math.max(1, intOf(b.get("pageIndex")));
		int pageSize = intOf(b.get("pageSize"));
		Map<String, Object> answer = ok(new ArrayList<Object>(slice(rows, pageIndex, pageSize)));
		answer.put("page", page(rows.size(), pageIndex, pageSize));
		return answer;
	}

	/** selectCompanyInformation: the text of one information page (10001 about, 10002 developers, 10003 partners, 10005 terms). */
	private Map<String, Object> selectCompanyInformation(Map<String, Object> b) {
		Object info = map(state.data.get("company")).get(String.valueOf(intOf(b.get("type"))));
		if (info == null) {
			return fail(404, "noSuchPage");
		}
		return ok(Json.copy(info));
	}

	/** userLog / clientLog: keeps the items; game and online time from userLog add experience. */
	private Map<String, Object> log(Map<String, Object> head, Object body, List<Map<String, Object>> into,
			boolean usage) {
		State.User user = state.users.get(intOf(head.get("user")));
		Map<String, Object> exp = map(state.data.get("experience"));
		for (Object o : body instanceof List ? (List<?>) body : Collections.singletonList(body)) {
			Map<String, Object> item = map(o);
			if (item == null) {
				continue;
			}
			into.add(item);
			if (usage && user != null && item.containsKey("startTime") && item.containsKey("endTime")) {
				long minutes = Math.max(0, num(item.get("endTime")) - num(item.get("startTime"))) / 60000;
				if (OWN_PACKAGE.equals(str(item.get("pkgName")))) {
					user.onlineMinutes += minutes;
					user.experience += (int) (minutes * num(exp.get("perMinuteOnlineTime")));
				} else {
					user.gameMinutes += minutes;
					user.experience += (int) (minutes * num(exp.get("perMinuteGameTime")));
				}
			}
		}
		return answer(200, message("ok"), null);
	}

	/** payment: a third-party game asks to be paid from the account's coins; creates the order unpaid. */
	private Map<String, Object> payment(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		String partnerId = str(b.get("partnerId"));
		String pkgName = str(b.get("pkgName"));
		boolean known = false;
		for (Map<String, Object> p : list(state.data.get("partners"))) {
			known |= str(p.get("partnerId")).equals(partnerId) && str(p.get("pkgName")).equals(pkgName);
		}
		int amount = intOf(b.get("amount"));
		String orderNo = str(b.get("orderNo"));
		if (!known || amount <= 0 || orderNo.length() == 0) {
			return fail(510, "orderFailed");
		}
		State.Order o = paymentOrder(partnerId, orderNo);
		if (o == null) {
			o = new State.Order();
			o.orderNumber = orderNumber();
			o.kind = "payment";
			o.userId = user.id;
			o.money = amount;
			o.time = System.currentTimeMillis();
			o.partnerId = partnerId;
			o.partnerOrderNo = orderNo;
			o.pkgName = pkgName;
			o.goodsDes = str(b.get("goodsDes"));
			Map<String, Object> g = gameByPkg(pkgName);
			o.name = g != null ? str(g.get("name")) : pkgName;
			state.orders.put(o.orderNumber, o);
		} else if (o.userId != user.id) {
			return fail(510, "orderFailed");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("appName", o.name);
		data.put("serverId", String.valueOf(user.serverId));
		data.put("userMoney", user.userMoney);
		data.put("money", o.money);
		data.put("goodsDes", o.goodsDes);
		return ok(data);
	}

	/** confirmPayment: pays a payment order from the account's coins, if they suffice. */
	private Map<String, Object> confirmPayment(Map<String, Object> head, Map<String, Object> b) {
		State.User user = user(head);
		if (user == null) {
			return fail(600, "noAccount");
		}
		State.Order o = paymentOrder(str(b.get("partnerId")), str(b.get("orderNo")));
		if (o == null || o.userId != user.id) {
			return fail(509, "noSuchOrder");
		}
		if (o.status == 0) {
			if (user.userMoney < o.money) {
				return fail(601, "noBalance");
			}
			user.userMoney -= o.money;
			o.status = 1;
			State.Spending s = new State.Spending();
			s.id = user.spendings.size() + 1;
			s.time = System.currentTimeMillis();
			s.name = o.name + " " + o.goodsDes;
			s.orderNumber = o.orderNumber;
			s.money = o.money;
			s.type = 100;
			user.spendings.add(s);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userMoney", user.userMoney);
		return ok(data);
	}

	// ---------------------------------------------------------------- shapes

	Map<String, Object> profile(State.User user) {
		int[] lv = level(user.experience);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", user.id);
		m.put("serverId", user.serverId);
		m.put("userName", user.userName);
		m.put("userMoney", user.userMoney);
		// The older account readers (the payment result) read the coins as "gameMoney" too.
		m.put("gameMoney", user.userMoney);
		m.put("coupon", user.coupon);
		m.put("userPoints", user.userPoints);
		m.put("medal", "");
		m.put("mobile", user.mobile);
		m.put("type", user.type);
		m.put("level", lv[0]);
		m.put("levelProgress", lv[1]);
		m.put("experience", user.experience);
		m.put("registerTime", user.registerTime);
		m.put("gameTime", (int) user.gameMinutes);
		m.put("onlineTime", user.onlineMinutes);
		m.put("userStatus", user.blocked ? 1 : 0);
		return m;
	}

	private Map<String, Object> userinfo(State.User user) {
		int[] lv = level(user.experience);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", user.id);
		m.put("level", lv[0]);
		m.put("userName", user.userName);
		m.put("experience", user.experience);
		m.put("serverId", user.serverId);
		m.put("type", user.type);
		m.put("coupon", user.coupon);
		m.put("medal", "");
		m.put("userMoney", user.userMoney);
		m.put("mobile", user.mobile);
		m.put("levelProgress", lv[1]);
		List<Object> cards = new ArrayList<Object>();
		for (State.BankCard c : user.bankCards) {
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("bindid", c.bindid);
			card.put("lastno", c.lastno);
			card.put("bank", c.bank);
			cards.add(card);
		}
		m.put("card", cards);
		return m;
	}

	/** A catalogue item as selectAllApp and selectUserApp list it. */
	private Map<String, Object> item(Map<String, Object> g) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", num(g.get("id")));
		m.put("icon", str(g.get("icon")));
		m.put("pkgName", str(g.get("pkgName")));
		m.put("handle", num(g.get("handle")));
		m.put("price", num(g.get("price")));
		m.put("coupon", num(g.get("coupon")));
		m.put("status", num(g.get("status")));
		m.put("boutiquePic", str(g.get("boutiquePic")));
		m.put("name", str(g.get("name")));
		m.put("typeId", num(g.get("typeId")));
		if (StaticFiles.configurationFile(g) != null) {
			m.put("configurationFile", StaticFiles.configurationFile(g));
			m.put("helpConfigFile", StaticFiles.helpConfigFile(g));
		}
		m.put("application", StaticFiles.application(g));
		m.put("versionNum", str(g.get("versionName")));
		m.put("fileSize", String.valueOf(apkSize(g)));
		m.put("versionCode", num(g.get("versionCode")));
		m.put("handleUsages", str(g.get("handleUsages")));
		return m;
	}

	/** A game as selectApp details it. */
	private Map<String, Object> detail(Map<String, Object> g) {
		Map<String, Object> m = item(g);
		m.put("softwareDetails", str(g.get("softwareDetails")));
		m.put("deve", str(g.get("deve")));
		m.put("picture", str(g.get("picture")));
		m.put("uploadTime", num(g.get("uploadTime")));
		return m;
	}

	/** A game as exchangeCentre hands it out for download. */
	private Map<String, Object> download(Map<String, Object> g) {
		Map<String, Object> m = detail(g);
		m.put("cableKey", str(g.get("cableKey")));
		m.put("sort", num(g.get("sort")));
		m.put("gameMoney", num(g.get("price")));
		return m;
	}

	Map<String, Object> analy(Map<String, Object> g) {
		int id = (int) num(g.get("id"));
		long times = num(g.get("commentTimes"));
		long sum = num(g.get("score")) * times;
		Map<Integer, Integer> scores = state.ratings.get(id);
		if (scores != null) {
			for (int s : scores.values()) {
				sum += s;
				times++;
			}
		}
		Integer downloads = state.downloads.get(id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("score", times > 0 ? Math.round((double) sum / times) : 0);
		m.put("commentTimes", times);
		m.put("downloadTimes", num(g.get("downloadTimes")) + (downloads == null ? 0 : downloads));
		return m;
	}

	private Map<String, Object> notice(Map<String, Object> n) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", num(n.get("id")));
		m.put("title", str(n.get("title")));
		m.put("content", str(n.get("content")));
		m.put("smallPic", str(n.get("smallPic")));
		m.put("bigPic", str(n.get("bigPic")));
		m.put("time", num(n.get("time")));
		m.put("priority", num(n.get("priority")));
		m.put("type", num(n.get("type")));
		return m;
	}

	long apkSize(Map<String, Object> g) {
		try {
			return StaticFiles.apk(g).length();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- lookups

	/** The box the head names: by numeric server id, else by MAC; a new one if asked. */
	State.Device device(Map<String, Object> head, boolean create) {
		State.Device d = state.devices.get(intOf(head.get("server")));
		String mac = str(head.get("hardware"));
		if (d == null && mac.length() > 0) {
			for (State.Device x : state.devices.values()) {
				if (mac.equals(x.mac)) {
					d = x;
				}
			}
		}
		if (d == null && create) {
			d = new State.Device();
			d.serverId = state.nextServerId++;
			d.mac = mac.length() > 0 ? mac : null;
			d.model = intOf(head.get("server")) == 0 ? str(head.get("server")) : null;
			state.devices.put(d.serverId, d);
		}
		if (d != null && d.mac == null && mac.length() > 0) {
			d.mac = mac;
		}
		return d;
	}

	/** The account the head names, if it exists and sits on the box the head names. */
	State.User user(Map<String, Object> head) {
		State.User u = state.users.get(intOf(head.get("user")));
		if (u == null || u.serverId != intOf(head.get("server")) || u.blocked) {
			return null;
		}
		return u;
	}

	private State.User byMobile(String mobile) {
		for (State.User u : state.users.values()) {
			if (mobile.length() > 0 && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	private State.Order paymentOrder(String partnerId, String orderNo) {
		for (State.Order o : state.orders.values()) {
			if ("payment".equals(o.kind) && partnerId.equals(o.partnerId) && orderNo.equals(o.partnerOrderNo)) {
				return o;
			}
		}
		return null;
	}

	List<Map<String, Object>> games() {
		return new ArrayList<Map<String, Object>>(list(state.data.get("games")));
	}

	Map<String, Object> game(int id) {
		for (Map<String, Object> g : list(state.data.get("games"))) {
			if (num(g.get("id")) == id) {
				return g;
			}
		}
		return null;
	}

	Map<String, Object> gameByPkg(String pkgName) {
		for (Map<String, Object> g : list(state.data.get("games"))) {
			if (str(g.get("pkgName")).equals(pkgName)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Notices, most important first, then newest first. A notice the data dates in days before
	 * today ("daysAgo") is dated today at 10:00 less those days.
	 */
	private List<Map<String, Object>> notices() {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(list(state.data.get("notices")));
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 10);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		for (Map<String, Object> n : l) {
			if (n.containsKey("daysAgo") && !n.containsKey("time")) {
				Calendar day = (Calendar) today.clone();
				day.add(Calendar.DATE, -intOf(n.get("daysAgo")));
				n.put("time", day.getTimeInMillis());
			}
		}
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Long.compare(num(b.get("priority")), num(a.get("priority")));
				return c != 0 ? c : Long.compare(num(b.get("time")), num(a.get("time")));
			}
		});
		return l;
	}

	/** Order 4: most downloaded first; 5: best scored first; otherwise the data's sort order. */
	private void sort(List<Map<String, Object>> games, final int type) {
		Collections.sort(games, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = 0;
				if (type == 4) {
					c = Long.compare(num(analy(b).get("downloadTimes")), num(analy(a).get("downloadTimes")));
				} else if (type == 5) {
					c = Long.compare(num(analy(b).get("score")), num(analy(a).get("score")));
				}
				return c != 0 ? c : Long.compare(num(a.get("sort")), num(b.get("sort")));
			}
		});
	}

	/** Free to download: no price, or the limited-time-free bit (8) of its status. */
	private static boolean free(Map<String, Object> g) {
		return num(g.get("price")) == 0 || (num(g.get("status")) & 8) != 0;
	}

	private int[] level(int experience) {
		List<?> levels = values(state.data.get("levels"));
		int level = 1;
		for (int i = 0; i < levels.size(); i++) {
			if (experience >= num(levels.get(i))) {
				level = i + 1;
			}
		}
		long from = num(levels.get(level - 1));
		if (level >= levels.size()) {
			return new int[] { level, 100, 0 };
		}
		long to = num(levels.get(level));
		int progress = (int) ((experience - from) * 100 / (to - from));
		return new int[] { level, progress, (int) (to - experience) };
	}

	private String orderNumber() {
		return "XC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", state.nextOrder++);
	}

	String message(String key) {
		return str(map(state.data.get("messages")).get(key));
	}

	Map<String, Object> ok(Object data) {
		return answer(200, message("ok"), data);
	}

	Map<String, Object> fail(int status, String messageKey) {
		return answer(status, message(messageKey), null);
	}

	static Map<String, Object> answer(int status, Object message, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("message", message);
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	static Map<String, Object> page(int records, int pageIndex, int pageSize) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		int size = pageSize > 0 ? pageSize : Math.max(records, 1);
		m.put("pageCount", (records + size - 1) / size);
		m.put("recordNumber", records);
		m.put("pageNumber", size);
		m.put("pageIndex", pageIndex);
		return m;
	}

	static <T> List<T> slice(List<T> all, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return all;
		}
		int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		return all.subList(from, to);
	}

	private static int minutes(String hhmm, int otherwise) {
		try {
			String[] p = hhmm.split(":");
			return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static boolean isMobile(String s) {
		return s.matches("1[0-9]{10}");
	}

	// ---------------------------------------------------------------- JSON access

	/** A JSON number, or a string of digits, as a long; anything else 0. */
	public static long num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		if (o instanceof String) {
			try {
				return Long.parseLong(((String) o).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/** num as an int (user, server, ids and counts are sent as string or number). */
	public static int intOf(Object o) {
		return (int) num(o);
	}

	/** A JSON value as text; null as "". */
	public static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** A JSON array of any values (empty if absent). */
	public static List<?> values(Object o) {
		return o instanceof List ? (List<?>) o : Collections.emptyList();
	}

	/** A JSON array of objects (empty if absent). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : Collections.<Map<String, Object>>emptyList();
	}
}
