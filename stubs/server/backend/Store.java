// Part of the backend stand-in (the app's server cannot be had): its seed data and state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's state for one run: the seed from stubs/server/data (dates written "{today+N}")
 * and everything the app writes. Plain public fields so tests can read and set them.
 */
public final class Store {

	public static final String IMG = "http://img.hotelapp.example";
	static final String[] STATUS = {"待支付", "已支付", "已确认", "已取消", "已退款"};

	/** appUpgradeVersion (forceUpgrade false) and dayBooking replies; tests may change them. */
	public final JsonObject settings;
	/** cities, zones/districts/spots per placeId, hotelTypes, tagTypes, tagMap, parTags, refundReasons. */
	public final JsonObject places;
	public final Map<String, JsonObject> members, hotels, rooms, orders, photos, parties, packages, cardTypes;
	public final List<JsonObject> reviews, favourites, comments, votes, scans, coupons, couponCodes, promoCodes,
			points, rebates, messages, cmsTop, cmsMix, feedback, deviceUsage;
	/** access token (accesstoken/token/accessToken) -> memberId */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** JSESSIONID -> captcha text; memberId -> mobile verify code */
	public final Map<String, String> captchas = new HashMap<String, String>(), verifyCodes = new HashMap<String, String>();
	/** devices that already received their launch coupon (getDeviceCoupon answers success) */
	public final Set<String> couponDevices = new HashSet<String>();
	/** path endings the stand-in answers with HTTP 500 (tests of error paths) */
	public final Set<String> failing = new HashSet<String>();
	/** uploaded photos by URL path */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public final List<BackendServer.Call> requests = Collections.synchronizedList(new ArrayList<BackendServer.Call>());
	final Random random = new Random(7);
	private int seq = 50000;

	Store() {
		JsonObject seed = load();
		settings = seed.getAsJsonObject("settings");
		places = seed.getAsJsonObject("places");
		members = byId(seed, "members", "memberId");
		hotels = byId(seed, "hotels", "hotelId");
		orders = byId(seed, "orders", "orderId");
		photos = byId(seed, "photos", "pid");
		parties = byId(seed, "parties", "parid");
		packages = byId(seed, "packages", "pkgId");
		cardTypes = byId(seed, "cardTypes", "cardTypeId");
		rooms = new LinkedHashMap<String, JsonObject>();
		for (JsonObject h : hotels.values()) {
			for (JsonElement e : h.getAsJsonArray("rooms")) {
				JsonObject room = e.getAsJsonObject();
				room.addProperty("hotelId", str(h, "hotelId"));
				rooms.put(str(room, "roomId"), room);
			}
		}
		for (JsonObject m : members.values()) {
			m.addProperty("pwd", BackendServer.md5(str(m, "password")));
			m.remove("password");
		}
		reviews = list(seed, "reviews");
		favourites = list(seed, "favourites");
		comments = list(seed, "comments");
		votes = list(seed, "votes");
		scans = list(seed, "scans");
		coupons = list(seed, "coupons");
		couponCodes = list(seed, "couponCodes");
		promoCodes = list(seed, "promoCodes");
		points = list(seed, "points");
		rebates = list(seed, "rebates");
		messages = list(seed, "messages");
		cmsTop = list(seed, "cmsTop");
		cmsMix = list(seed, "cmsMix");
		feedback = new ArrayList<JsonObject>();
		deviceUsage = new ArrayList<JsonObject>();
	}

	/** The last request whose path ends with the given text, e.g. "hotel/createOrder" or "v2/login.ydd". */
	public BackendServer.Call last(String pathEnd) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.endsWith(pathEnd)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	/** A member by id, email, mobile or name. */
	public JsonObject member(String account) {
		for (JsonObject m : members.values()) {
			for (String k : new String[]{"memberId", "email", "mobile", "name"}) {
				if (account != null && account.equalsIgnoreCase(str(m, k))) {
					return m;
				}
			}
		}
		return null;
	}

	/** What a billing back-end would report once paid: the order moves to 已支付. */
	public void markPaid(String orderId) {
		synchronized (BackendServer.class) {
			orders.get(orderId).addProperty("status", 1);
		}
	}

	String next() {
		return String.valueOf(++seq);
	}

	// ---- seed

	private static JsonObject load() {
		File dir = dataDir();
		JsonObject seed = new JsonObject();
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				try {
					String text = new String(Files.readAllBytes(f.toPath()), BackendServer.UTF8);
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
						seed.add(e.getKey(), e.getValue());
					}
				} catch (IOException e) {
					throw new IllegalStateException(f.toString(), e);
				}
			}
		}
		return dates(seed).getAsJsonObject();
	}

	private static File dataDir() {
		String prop = System.getProperty("backend.data");
		if (prop != null) {
			return new File(prop);
		}
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/server/data");
			if (f.isDirectory()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/server/data not found; set -Dbackend.data");
	}

	/** Replaces "{today}", "{today+3}", "{today-2}" in every string by the date (yyyy-MM-dd). */
	private static JsonElement dates(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				en.setValue(dates(en.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, dates(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{today")) {
			Matcher m = Pattern.compile("\\{today([+-]\\d+)?}").matcher(e.getAsString());
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))));
			}
			m.appendTail(sb);
			return new JsonPrimitive(sb.toString());
		}
		return e;
	}

	private static Map<String, JsonObject> byId(JsonObject seed, String key, String id) {
		Map<String, JsonObject> map = new LinkedHashMap<String, JsonObject>();
		for (JsonObject o : list(seed, key)) {
			map.put(str(o, id), o);
		}
		return map;
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (seed.has(key)) {
			for (JsonElement e : seed.getAsJsonArray(key)) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	// ---- JSON and date helpers

	/** {"result":{"success":true,...}} plus the given key/value pairs (null values left out). */
	static JsonObject ok(Object... kv) {
		JsonObject o = o(kv);
		o.add("result", o("success", true, "errorCode", "", "errorMsg", ""));
		return o;
	}

	static JsonObject fail(String code, String msg) {
		JsonObject o = new JsonObject();
		o.add("result", o("success", false, "errorCode", code, "errorMsg", msg));
		return o;
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v instanceof JsonElement) {
			o.add(k, (JsonElement) v);
		} else if (v instanceof Number) {
			o.addProperty(k, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(k, (Boolean) v);
		} else if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
			}
			o.add(k, a);
		} else if (v != null) {
			o.addProperty(k, v.toString());
		}
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		try {
			return e == null || e.isJsonNull() ? 0 : (int) Math.round(e.getAsDouble());
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	static boolean flag(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}

	/** yyyy-MM-dd of today plus offset days. */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Days from today to a yyyy-MM-dd date (negative in the past), or null when unparsable. */
	static Integer offset(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			Date t = new SimpleDateFormat("yyyy-MM-dd").parse(day(0));
			return (int) Math.round((d.getTime() - t.getTime()) / 86400000.0);
		} catch (Exception e) {
			return null;
		}
	}
}
