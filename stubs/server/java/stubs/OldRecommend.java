/*
 * Stand-in back-end (test and start-command side only): the methods of the older recommend screens
 * (com.ixsario.android.recommend's user, update and logic classes) that the program's own server
 * does not answer: the account name a registration would get (retrievalAccountNumber), the older
 * apps' versions (retrievalAppVersion) and an app's details (getApp). Same envelope, data and
 * State as Backend.
 */
package stubs;

import static stubs.Backend.intOf;
import static stubs.Backend.num;
import static stubs.Backend.str;

import java.util.Map;

/**
 * The older recommend screens' face of the stand-in server. answer gives null for a method it does
 * not take, so that the other faces answer it.
 */
final class OldRecommend {

	private final Backend backend;

	OldRecommend(Backend backend) {
		this.backend = backend;
	}

	/**
	 * The older screens don't know the box's server id (they send 0): a head without one that
	 * names a user is taken for that user's box.
	 */
	void identify(Map<String, Object> head) {
		Object server = head.get("server");
		boolean none = server instanceof Number ? ((Number) server).intValue() == 0 : "0".equals(server);
		State.User user = backend.state.users.get(intOf(head.get("user")));
		if (none && user != null) {
			head.put("server", user.serverId);
		}
	}

	Map<String, Object> answer(String method, Map<String, Object> head, Map<String, Object> b) {
		switch (method == null ? "" : method) {
		case "retrievalAccountNumber":
			return accountNumber();
		case "retrievalAppVersion":
			return appVersion();
		case "getApp":
			return app(head, b);
		default:
			return null;
		}
	}

	/** retrievalAccountNumber: the name the next registration gets (register gives it). */
	private Map<String, Object> accountNumber() {
		Map<String, Object> data = new java.util.LinkedHashMap<String, Object>();
		data.put("userName", str(backend.state.data.get("userNamePrefix")) + backend.state.nextUserId);
		return backend.ok(data);
	}

	/**
	 * retrievalAppVersion: the versions of the older product's own apps (game centre, TV launcher,
	 * store, in that order) and where their packages lie. The data lists none of them, so there is
	 * nothing to update (updateFlag 0).
	 */
	private Map<String, Object> appVersion() {
		Map<String, Object> data = new java.util.LinkedHashMap<String, Object>();
		data.put("appVersion", "");
		data.put("downloadPath", "");
		data.put("updateFlag", 0);
		return backend.ok(data);
	}

	/**
	 * getApp: a game by appId or pkgName as the older store lists it, with whether the head's user
	 * bought it (payStatus) and its poster; 404 if there is no such game.
	 */
	private Map<String, Object> app(Map<String, Object> head, Map<String, Object> b) {
		Map<String, Object> g = null;
		if (b.containsKey("pkgName")) {
			g = backend.gameByPkg(str(b.get("pkgName")));
		} else {
			for (Map<String, Object> x : backend.games()) {
				if (num(x.get("id")) == intOf(b.get("appId"))) {
					g = x;
				}
			}
		}
		if (g == null) {
			return backend.fail(404, "noSuchApp");
		}
		State.User user = backend.user(head);
		Map<String, Object> data = new OldStore(backend).app(g);
		data.put("boutiquePic", str(g.get("boutiquePic")));
		data.put("payStatus", user != null && user.purchased.contains((int) num(g.get("id"))) ? 1 : 0);
		return backend.ok(data);
	}
}
