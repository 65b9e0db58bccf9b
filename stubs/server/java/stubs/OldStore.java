/*
 * Stand-in back-end (test and start-command side only): the methods of the older app store
 * (tv.ixsario.appstore, recommend.appstore, recommend.pay) that the program's own server does not
 * answer, the older shapes of selectAllCategory, selectAllApp and searchApp that the store asks
 * for on its own host (api.appstore.example), of selectUserApp that the older launcher asks for on
 * data.tvstore.example, and of createOrder that the older account screens send to
 * data.appstore.example. Same envelope and the same data and State as Backend.
 * The store's authority check (downloadAPK on /appstore/faces.do) always refuses.
 */
package stubs;

import static stubs.Backend.intOf;
import static stubs.Backend.list;
import static stubs.Backend.num;
import static stubs.Backend.str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The older store's face of the stand-in server. answer gives null for a method it does not take,
 * so that Backend answers it.
 */
final class OldStore {

	/** The older store's catalogue host: its category, app list and search requests go there. */
	static final String STORE_HOST = "api.appstore.example";
	/** The host the older account screens (com.ixsario.MyAccount) send their top-up orders to. */
	static final String ACCOUNT_HOST = "data.appstore.example";
	/** The host the older launcher asks for the account's games (GetUserAllppRequest). */
	static final String LAUNCHER_HOST = "data.tvstore.example";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Backend backend;

	OldStore(Backend backend) {
		this.backend = backend;
	}

	Map<String, Object> answer(String method, String host, Map<String, Object> head, Map<String, Object> b) {
		boolean storeHost = host != null && host.startsWith(STORE_HOST);
		switch (method == null ? "" : method) {
		case "login":
			return login(head);
		case "logout":
			return logout(head);
		case "downloadAPK":
			return Backend.answer(403, "This device may not use the store", null);
		case "selectAppRatingInfo":
			return selectAppRatingInfo(b);
		case "selectAllCategory":
			return storeHost ? categories() : null;
		case "selectAllApp":
			return storeHost ? appsByCategory(b) : null;
		case "searchApp":
			return storeHost ? search(b) : null;
		case "createOrder":
			return host != null && host.startsWith(ACCOUNT_HOST) ? olderOrder(head, b) : null;
		case "selectUserApp":
			return host != null && host.startsWith(LAUNCHER_HOST) ? userApps(head, b) : null;
		default:
			return null;
		}
	}

	/** login: the account the head names on the box it names; 604 (register first) if there is none. */
	private Map<String, Object> login(Map<String, Object> head) {
		State.User user = backend.user(head);
		if (user == null) {
			return backend.fail(604, "noAccount");
		}
		backend.device(head, true).userId = user.id;
		return backend.ok(backend.profile(user));
	}

	/** logout: the box no longer holds the account. */
	private Map<String, Object> logout(Map<String, Object> head) {
		State.User user = backend.user(head);
		if (user == null) {
			return backend.fail(600, "noAccount");
		}
		State.Device device = backend.device(head, false);
		if (device != null && device.userId == user.id) {
			device.userId = 0;
		}
		return Backend.answer(200, backend.message("ok"), null);
	}

	/** selectAllCategory (older): the categories as a plain list with their notes. */
	private Map<String, Object> categories() {
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> c : list(backend.state.data.get("categories"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", num(c.get("id")));
			m.put("name", str(c.get("name")));
			m.put("note", str(c.get("name")));
			data.add(m);
		}
		return backend.ok(data);
	}

	/**
	 * selectAllApp (older): a page of one category (type, -1 all), published within the time scope
	 * (publishDate 2 a week, 4 a month, otherwise all), in the order status asks for.
	 */
	private Map<String, Object> appsByCategory(Map<String, Object> b) {
		int category = intOf(b.get("type"));
		long since = since(intOf(b.get("publishDate")) == 2 ? 7 : intOf(b.get("publishDate")) == 4 ? 31 : 0);
		List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : backend.games()) {
			if ((category <= 0 || num(g.get("typeId")) == category) && num(g.get("uploadTime")) >= since) {
				games.add(g);
			}
		}
		return page(games, intOf(b.get("status")), b);
	}

	/**
	 * searchApp (older): the keyword in the name or pinyin initials (type 2) or in the description
	 * (type 1), filtered by category (catgoryId, -1 all), date (publishDate 2, 3, 4: 7, 14, 31 days),
	 * price (priceType 2 free, 3 paid) and least score (score 2 to 5).
	 */
	private Map<String, Object> search(Map<String, Object> b) {
		String keyword = str(b.get("keyword")).trim().toLowerCase(Locale.ROOT);
		int type = intOf(b.get("type"));
		int category = intOf(b.get("catgoryId"));
		int date = intOf(b.get("publishDate"));
		long since = since(date == 2 ? 7 : date == 3 ? 14 : date == 4 ? 31 : 0);
		int price = intOf(b.get("priceType"));
		int score = intOf(b.get("score"));
		List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : backend.games()) {
			String text = type == 1 ? str(g.get("softwareDetails")) : str(g.get("name")) + " " + str(g.get("cableKey"));
			if (keyword.length() > 0 && !text.toLowerCase(Locale.ROOT).contains(keyword)) {
				continue;
			}
			if (category > 0 && num(g.get("typeId")) != category) {
				continue;
			}
			if (num(g.get("uploadTime")) < since) {
				continue;
			}
			if ((price == 2 && num(g.get("price")) != 0) || (price == 3 && num(g.get("price")) == 0)) {
				continue;
			}
			if (score > 1 && num(backend.analy(g).get("score")) < score) {
				continue;
			}
			games.add(g);
		}
		return page(games, intOf(b.get("status")), b);
	}

	/**
	 * selectAppRatingInfo: a page of a game's comments (newest first) and how many gave each
	 * score; the data's earlier comments count as its own score.
	 */
	private Map<String, Object> selectAppRatingInfo(Map<String, Object> b) {
		Map<String, Object> g = backend.gameByPkg(str(b.get("pkgName")));
		if (g == null) {
			return backend.fail(404, "noSuchApp");
		}
		int id = (int) num(g.get("id"));
		int[] stars = new int[5];
		int seeded = (int) num(g.get("score"));
		if (seeded >= 1 && seeded <= 5) {
			stars[seeded - 1] += (int) num(g.get("commentTimes"));
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		Map<Integer, Integer> scores = backend.state.ratings.get(id);
		if (scores != null) {
			for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
				stars[e.getValue() - 1]++;
				State.User u = backend.state.users.get(e.getKey());
				Map<String, Object> user = new LinkedHashMap<String, Object>();
				user.put("id", e.getKey());
				user.put("username", u != null ? u.userName : "");
				State.Comment c = backend.state.comments.get(id) != null ? backend.state.comments.get(id).get(e.getKey()) : null;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", e.getKey());
				m.put("commentNum", e.getValue());
				m.put("content", c != null ? c.content : "");
				m.put("face", c != null ? c.face : "");
				m.put("serverId", u != null ? u.serverId : 0);
				m.put("time", c != null ? c.time : 0L);
				m.put("user", user);
				comments.add(m);
			}
		}
		Collections.sort(comments, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(num(y.get("time")), num(x.get("time")));
			}
		});
		int pageIndex = Math.max(1, intOf(b.get("pageIndex")));
		int pageSize = intOf(b.get("pageSize"));
		Map<String, Object> star = new LinkedHashMap<String, Object>();
		String[] names = { "oneStar", "twoStar", "threeStar", "fourStar", "fiveStar" };
		for (int i = 0; i < 5; i++) {
			star.put(names[i], stars[i]);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("comments", new ArrayList<Object>(Backend.slice(comments, pageIndex, pageSize)));
		data.put("stars", star);
		Map<String, Object> answer = backend.ok(data);
		answer.put("page", Backend.page(comments.size(), pageIndex, pageSize));
		return answer;
	}

	/**
	 * selectUserApp (older, the launcher's): the games this account downloaded or bought as the
	 * older store lists them, pageSize of them from record pageIndex on (the launcher asks for 1,
	 * 11, 21, ... while they are below page.recordNumber).
	 */
	private Map<String, Object> userApps(Map<String, Object> head, Map<String, Object> b) {
		State.User user = backend.user(head);
		if (user == null) {
			return backend.fail(600, "noAccount");
		}
		List<Object> apps = new ArrayList<Object>();
		for (Integer id : user.apps) {
			Map<String, Object> g = backend.game(id);
			if (g != null) {
				apps.add(app(g));
			}
		}
		int from = Math.min(apps.size(), Math.max(1, intOf(b.get("pageIndex"))) - 1);
		int pageSize = intOf(b.get("pageSize"));
		int to = pageSize > 0 ? Math.min(apps.size(), from + pageSize) : apps.size();
		Map<String, Object> answer = backend.ok(new ArrayList<Object>(apps.subList(from, to)));
		answer.put("page", Backend.page(apps.size(), from / Math.max(1, pageSize) + 1, pageSize));
		return answer;
	}

	/**
	 * createOrder as the older account screens send it: Alipay's (3) money in fen, also in the
	 * answer; Unicom's SMS top-up (2) with no product, which is its channel's only one.
	 */
	private Map<String, Object> olderOrder(Map<String, Object> head, Map<String, Object> b) {
		Map<String, Object> order = new LinkedHashMap<String, Object>(b);
		int paymentType = intOf(b.get("paymentType"));
		Map<String, Object> channel = Backend.map(Backend.map(backend.state.data.get("payChannels")).get(String.valueOf(paymentType)));
		Map<String, Object> products = channel == null ? null : Backend.map(channel.get("products"));
		if (paymentType == 3) {
			order.put("money", num(b.get("money")) / 100);
		} else if (!b.containsKey("productCode") && !b.containsKey("money") && products != null && products.size() == 1) {
			order.put("productCode", products.keySet().iterator().next());
		}
		Map<String, Object> answer = backend.createOrder(head, order);
		Map<String, Object> data = Backend.map(answer.get("data"));
		if (paymentType == 3 && data != null) {
			data.put("money", num(data.get("money")) * 100);
		}
		return answer;
	}

	/** A page (pager.pageIndex, pager.pageSize) of games as the older store lists them. */
	private Map<String, Object> page(List<Map<String, Object>> games, int order, Map<String, Object> b) {
		sort(games, order);
		int pageIndex = Math.max(1, intOf(b.get("pager.pageIndex")));
		int pageSize = intOf(b.get("pager.pageSize"));
		List<Object> data = new ArrayList<Object>();
		for (Map<String, Object> g : Backend.slice(games, pageIndex, pageSize)) {
			data.add(app(g));
		}
		Map<String, Object> answer = backend.ok(data);
		answer.put("page", Backend.page(games.size(), pageIndex, pageSize));
		return answer;
	}

	/**
	 * The order codes: 2 most downloaded, 4 most rated, 5 most played (downloads too), 6 best
	 * scored; otherwise (3) newest first.
	 */
	private void sort(List<Map<String, Object>> games, final int order) {
		Collections.sort(games, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				String key = order == 2 || order == 5 ? "downloadTimes" : order == 4 ? "commentTimes" : order == 6 ? "score" : null;
				int c = key != null ? Long.compare(num(backend.analy(y).get(key)), num(backend.analy(x).get(key)))
						: Long.compare(num(y.get("uploadTime")), num(x.get("uploadTime")));
				return c != 0 ? c : Long.compare(num(x.get("sort")), num(y.get("sort")));
			}
		});
	}

	/** A game as the older store lists it (JinpinActivity and SearchActivity parse these keys). */
	Map<String, Object> app(Map<String, Object> g) {
		Map<String, Object> analy = backend.analy(g);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", num(g.get("id")));
		m.put("name", str(g.get("name")));
		m.put("pkgName", str(g.get("pkgName")));
		m.put("handle", handleFlags(g));
		m.put("application", StaticFiles.application(g));
		m.put("status", num(g.get("status")));
		m.put("keyWord", str(g.get("cableKey")));
		m.put("fileSize", String.valueOf(backend.apkSize(g)));
		m.put("downNum", num(analy.get("downloadTimes")));
		m.put("clickNum", num(analy.get("downloadTimes")));
		m.put("deve", str(g.get("deve")));
		m.put("language", "");
		m.put("requires", "");
		m.put("uploadTimeLong", num(g.get("uploadTime")));
		m.put("softwareDetails", str(g.get("softwareDetails")));
		m.put("categoryId", num(g.get("typeId")));
		m.put("note", "");
		m.put("versionNum", str(g.get("versionName")));
		m.put("commentNum", num(analy.get("commentTimes")));
		m.put("picture", str(g.get("picture")));
		m.put("icon", str(g.get("icon")));
		m.put("score", num(analy.get("score")));
		m.put("home", "");
		m.put("price", num(g.get("price")));
		m.put("appPacketUrl", null);
		m.put("appPacketInstallUrl", "");
		m.put("configuractionFile", StaticFiles.keyConfig(g));
		return m;
	}

	/**
	 * The older store's handle marks, one character each: air mouse, balance board, infrared. The
	 * game's handle gives them: a motion controller (type 1) is the air mouse, the TV remote (type
	 * 3) infrared.
	 */
	private String handleFlags(Map<String, Object> g) {
		long type = 0;
		for (Map<String, Object> h : list(Backend.map(backend.state.data.get("handles")).get("list"))) {
			if (num(h.get("id")) == num(g.get("handle"))) {
				type = num(h.get("type"));
			}
		}
		return (type == 1 ? "1" : "0") + "0" + (type == 3 ? "1" : "0");
	}

	/** The time days ago; 0 for no limit. */
	private static long since(int days) {
		return days == 0 ? 0 : System.currentTimeMillis() - days * DAY;
	}
}
