/*
 * Stand-in back-end (test and start-command side only): everything the stand-in server knows
 * besides its data file — devices and users it registered, phone bindings and validation numbers
 * it issued, scores, orders, balances, used coupon codes, card draws, downloads, logs and the
 * requests it received. All public, so that a test can read it and change it (for example set an
 * order paid or give a user coins); nothing in the server sets an order paid on its own.
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in server's state: a fresh copy of the data file plus what happened since the start.
 * Guarded by its own monitor; the server locks it for every request.
 */
public final class State {

	/** The data file as parsed JSON (a copy per start, so a test may change it). */
	public final Map<String, Object> data;
	/** Validation numbers and card draws come from here (seeded from the data file). */
	public Random random;
	public int nextServerId;
	public int nextUserId;
	public int nextOrder = 1;
	/** Catalogue modification time answered by retrievalModifyInformation. */
	public long catalogueTime;

	/** Boxes by serverId. */
	public final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();
	/** Accounts by user id, in its order (the data file's accounts come after those registered here). */
	public final Map<Integer, User> users = new TreeMap<Integer, User>();
	/** The last validation number issued for each mobile number. */
	public final Map<String, Validation> validations = new HashMap<String, Validation>();
	/** How many validation numbers each mobile number was sent. */
	public final Map<String, Integer> validationCounts = new HashMap<String, Integer>();
	/** Recharge and third-party payment orders by order number. */
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** Coupon codes already exchanged, with the user who exchanged each. */
	public final Map<String, Integer> usedCodes = new HashMap<String, Integer>();
	/** Scores by app id, then user id. */
	public final Map<Integer, Map<Integer, Integer>> ratings = new HashMap<Integer, Map<Integer, Integer>>();
	/** Comments sent with a score (the older store's doScore), by app id, then user id. */
	public final Map<Integer, Map<Integer, Comment>> comments = new HashMap<Integer, Map<Integer, Comment>>();
	/** Downloads registered through exchangeCentre, by app id. */
	public final Map<Integer, Integer> downloads = new HashMap<Integer, Integer>();
	/** Items received by userLog and clientLog. */
	public final List<Map<String, Object>> userLogs = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> clientLogs = new ArrayList<Map<String, Object>>();
	/** Every faces.do request, in order of arrival. */
	public final List<Request> requests = new ArrayList<Request>();
	/** Every static file request ("path" or "path bytes=a-b"), in order of arrival. */
	public final List<String> fileRequests = new ArrayList<String>();

	/** A box, known by its serverId and MAC address, and the account currently on it. */
	public static final class Device {
		public int serverId;
		public String mac;
		public String model;
		public int userId;
	}

	/** A comment: its text, the face the writer chose and when it was sent. */
	public static final class Comment {
		public String content;
		public String face;
		public long time;
	}

	/** An account. */
	public static final class User {
		public int id;
		public int serverId;
		public String userName;
		public String mobile = "";
		/** Bit 1 test account, bit 2 (value 2) phone bound, bit 3 (value 4) bank card bound. */
		public int type;
		/** Coins (the recharge currency). */
		public int userMoney;
		/** Coupons (point vouchers). */
		public int coupon;
		public int userPoints;
		public int experience;
		public long registerTime;
		public long gameMinutes;
		public long onlineMinutes;
		public boolean blocked;
		/** Apps downloaded or bought, in order. */
		public final Set<Integer> apps = new LinkedHashSet<Integer>();
		/** Priced apps bought. */
		public final Set<Integer> purchased = new LinkedHashSet<Integer>();
		/** Card drawn at each level (level to card value). */
		public final Map<Integer, Integer> drawn = new LinkedHashMap<Integer, Integer>();
		/** Cards held, by card value 0 to 9. */
		public final int[] cards = new int[10];
		public final List<Integer> giftsTaken = new ArrayList<Integer>();
		public final List<BankCard> bankCards = new ArrayList<BankCard>();
		/** Coins and coupons spent, newest last. */
		public final List<Spending> spendings = new ArrayList<Spending>();
	}

	/** A bank card bound to an account. */
	public static final class BankCard {
		public int bindid;
		public String lastno;
		public String bank;
	}

	/** A validation number sent to a mobile number. */
	public static final class Validation {
		public String mobile;
		public String number;
		public int optionType;
		public int userId;
		public long time;
	}

	/** An order: a recharge (kind "recharge") or a third-party game's payment (kind "payment"). */
	public static final class Order {
		public String orderNumber;
		public String kind;
		public int userId;
		public int paymentType;
		public int way;
		/** Price in yuan (recharge) or coins (payment). */
		public int money;
		/** Coins the recharge buys. */
		public int amount;
		/** 0 unpaid, 1 paid. */
		public int status;
		public long time;
		public String name;
		public String phone;
		public String partnerId;
		public String partnerOrderNo;
		public String pkgName;
		public String goodsDes;
	}

	/** Coins or coupons spent. */
	public static final class Spending {
		public int id;
		public long time;
		public String name;
		public String orderNumber;
		public int money;
		/** 100 coins, 1 coupons. */
		public int type;
		public int way;
		public int status = 1;
	}

	/** A faces.do request as received. */
	public static final class Request {
		public String method;
		public Map<String, Object> head;
		public Object body;
		public String host;
		public int port;
		public long time;
	}

	@SuppressWarnings("unchecked")
	public State(Map<String, Object> data) {
		this.data = (Map<String, Object>) Json.copy(data);
		this.random = new Random(Backend.num(this.data.get("randomSeed")));
		this.nextServerId = (int) Backend.num(this.data.get("firstServerId"));
		this.nextUserId = (int) Backend.num(this.data.get("firstUserId"));
		this.catalogueTime = Backend.num(this.data.get("catalogueTime"));
		// Accounts made before this start, each with its phone bound, on a box of its own.
		for (Map<String, Object> a : Backend.list(this.data.get("accounts"))) {
			User user = new User();
			user.id = (int) Backend.num(a.get("id"));
			user.serverId = (int) Backend.num(a.get("serverId"));
			user.userName = Backend.str(this.data.get("userNamePrefix")) + user.id;
			user.mobile = Backend.str(a.get("mobile"));
			user.type = 2;
			user.experience = (int) Backend.num(a.get("experience"));
			users.put(user.id, user);
			Device device = new Device();
			device.serverId = user.serverId;
			device.mac = Backend.str(a.get("mac"));
			device.userId = user.id;
			devices.put(device.serverId, device);
		}
	}

	/** Reads the data file shipped beside the server (stubs/store.json on the class path). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> loadData() throws IOException {
		InputStream in = State.class.getResourceAsStream("/stubs/store.json");
		if (in == null) {
			throw new IOException("stubs/store.json is not on the class path");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return (Map<String, Object>) Json.parse(new String(out.toByteArray(), "UTF-8"));
		} finally {
			in.close();
		}
	}
}
