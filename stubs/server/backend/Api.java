// Part of the backend stand-in (the app's server cannot be had): the endpoints the app calls.
package backend;

import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.Store.IMG;
import static backend.Store.day;
import static backend.Store.fail;
import static backend.Store.flag;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.offset;
import static backend.Store.ok;
import static backend.Store.str;

/** The endpoints, one method per group; each returns null for a name it does not serve. */
final class Api {

	private static final JsonObject EXPIRED = fail("200112", "登录已过期，请重新登录");
	private final Store s;

	Api(Store s) {
		this.s = s;
	}

	JsonObject signed(Req r) {
		JsonObject o = places(r);
		o = o != null ? o : hotels(r);
		o = o != null ? o : booking(r);
		o = o != null ? o : orders(r);
		o = o != null ? o : privileges(r);
		o = o != null ? o : reviews(r);
		o = o != null ? o : favourites(r);
		o = o != null ? o : coupons(r);
		o = o != null ? o : wallet(r);
		o = o != null ? o : cards(r);
		o = o != null ? o : innpa(r);
		return o != null ? o : home(r);
	}

	JsonObject mobile(Req r) {
		JsonObject o = account(r);
		o = o != null ? o : photos(r);
		o = o != null ? o : device(r);
		return o != null ? o : reviews(r);
	}

	// ---- cities, filters, day booking

	JsonObject places(Req r) {
		JsonObject p = s.places;
		switch (r.name) {
			case "areaAll":
			case "province":
				return ok("cities", p.get("cities"));
			case "hotel/getHotelTypes":
				return ok("hotelTypesBean", p.get("hotelTypes"), "hotelTagTypes", p.get("tagTypes"),
						"hotelSystemTagMap", p.get("tagMap"));
			case "hotel/getHotelPositions":
				return ok("hotelZoneBean", sub("zones", r.s("placeId")), "hotelDistrictBean", sub("districts", r.s("placeId")),
						"hotelSpotBean", sub("spots", r.s("placeId")));
			case "hotel/getDayBooking":
				JsonObject d = ok();
				for (java.util.Map.Entry<String, JsonElement> e : s.settings.getAsJsonObject("dayBooking").entrySet()) {
					d.add(e.getKey(), e.getValue());
				}
				Store.put(d, "hotelId", r.s("hotelId"));
				Store.put(d, "defaultDate", day(flag(d, "isDayBooking") ? -1 : 0));
				return d;
			default:
				return null;
		}
	}

	private JsonElement sub(String key, String placeId) {
		JsonElement e = s.places.getAsJsonObject(key).get(placeId);
		return e != null ? e : new JsonArray();
	}

	// ---- hotels: search, detail, rooms

	JsonObject hotels(Req r) {
		switch (r.name) {
			case "search":
			case "hotelList":
			case "hotel/nearbyHotels":
				return search(r);
			case "hotelDetail":
				JsonObject h = s.hotels.get(r.s("hotelId"));
				if (h == null) {
					return fail("1", "驿店不存在");
				}
				JsonObject v = hotelView(h, 0, 1, null);
				Store.put(v, "bFavoriteHotel", favourite(r.s("memberId"), r.s("hotelId")) != null);
				List<JsonObject> pars = new ArrayList<JsonObject>();
				for (JsonObject pa : s.parties.values()) {
					if (pa.getAsJsonArray("hotels").toString().contains("\"" + str(h, "hotelId") + "\"")) {
						pars.add(o("parid", num(pa, "parid"), "title", str(pa, "title"), "subtitle", str(pa, "subtitle"),
								"subDescription", str(pa, "subDescription"), "coverSrc_m", pic("hotelpar", str(pa, "parid"), "m")));
					}
				}
				return ok("hotel", v, "hotelpars", pars);
			case "hotel/roomList":
				if (!s.hotels.containsKey(r.s("hotelId"))) {
					return fail("1", "驿店不存在");
				}
				int[] st = stay(r);
				List<JsonObject> rooms = new ArrayList<JsonObject>();
				for (JsonObject room : s.rooms.values()) {
					if (str(room, "hotelId").equals(r.s("hotelId"))) {
						rooms.add(roomView(room, st[0], st[1]));
					}
				}
				return ok("rooms", rooms);
			default:
				return null;
		}
	}

	private JsonObject search(Req r) {
		String place = r.s("placeId");
		double[] at = point(r.s("latitude"), r.s("longitude"));
		JsonObject city = city(place);
		double[] from = at != null ? at : city != null ? point(str(city, "baiduLatitude"), str(city, "baiduLongitude")) : null;
		int[] st = stay(r);
		String kw = r.s("hotelName");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject h : s.hotels.values()) {
			if (!place.isEmpty() && !place.equals(str(h, "placeId"))
					|| !kw.isEmpty() && !str(h, "name").contains(kw) && !str(h, "address").contains(kw)
					|| r.has("type") && !r.s("type").equals(str(h, "type"))
					|| r.has("zoneid") && !(r.s("zoneid").equals(str(h, "zoneId"))
					|| r.s("zoneid").equals(str(h, "districtId")) || r.s("zoneid").equals(str(h, "spotId")))) {
				continue;
			}
			JsonObject v = hotelView(h, st[0], st[1], from);
			int price = num(v, "priceFrom");
			if (r.has("priceFrom") && price < r.i("priceFrom", 0) || r.has("priceTo") && price > r.i("priceTo", 999999)
					|| r.has("distance") && v.has("distance") && num(v, "distance") > r.i("distance", 0)) {
				continue;
			}
			hits.add(v);
		}
		final String sort = r.s("sort");
		Collections.sort(hits, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				if ("scorenum".equals(sort)) {
					return num(b, "score") - num(a, "score");
				} else if ("distance".equals(sort)) {
					return num(a, "distance") - num(b, "distance");
				} else if ("pricefrom".equals(sort)) {
					return num(a, "priceFrom") - num(b, "priceFrom");
				} else if ("priceto".equals(sort)) {
					return num(b, "priceFrom") - num(a, "priceFrom");
				}
				return 0;
			}
		});
		JsonObject out = ok("total", hits.size(), "hotels", page(hits, r, 10));
		if (hits.isEmpty()) {
			List<JsonObject> rec = new ArrayList<JsonObject>();
			for (int pass = 0; pass < 2; pass++) {
				for (JsonObject h : s.hotels.values()) {
					if (rec.size() < 3 && place.equals(str(h, "placeId")) == (pass == 0)) {
						rec.add(hotelView(h, st[0], st[1], from));
					}
				}
			}
			Store.put(out, "recommandHotels", rec);
			Store.put(out, "recommandMemo", "没有找到符合条件的驿店，为您推荐以下驿店");
		}
		return out;
	}

	/** The hotel as HotelEntity: prices for the stay, scores from its reviews, distance from a point. */
	JsonObject hotelView(JsonObject h, int in, int nights, double[] from) {
		JsonObject v = h.deepCopy();
		v.remove("rooms");
		String id = str(h, "hotelId");
		Store.put(v, "id", id);
		for (String size : new String[]{"s", "m", "l"}) {
			Store.put(v, "coverSrc_" + size, pic("hotel", id, size));
		}
		JsonArray imgs = new JsonArray();
		for (int i = 1; i <= 3; i++) {
			imgs.add(o("imgName", str(h, "name") + i, "imgSrc_s", pic("hotel", id + "_" + i, "s"),
					"imgSrc_m", pic("hotel", id + "_" + i, "m"), "imgSrc_l", pic("hotel", id + "_" + i, "l")));
		}
		v.add("imgs", imgs);
		int min = 0, max = 0;
		JsonArray promos = new JsonArray();
		for (JsonObject room : s.rooms.values()) {
			if (str(room, "hotelId").equals(id)) {
				int avg = num(roomView(room, in, nights), "avgPrice");
				min = min == 0 ? avg : Math.min(min, avg);
				max = Math.max(max, avg);
				if (room.has("salePromotions")) {
					promos.addAll(room.getAsJsonArray("salePromotions"));
				}
			}
		}
		Store.put(v, "priceFrom", min);
		Store.put(v, "priceTo", max);
		v.add("promotionWays", promos);
		List<JsonObject> rs = hotelReviews(id);
		if (!rs.isEmpty()) {
			double[] sum = new double[5];
			for (JsonObject rv : rs) {
				for (int k = 1; k <= 4; k++) {
					sum[k] += num(rv, "score" + k);
				}
				sum[0] += num(reviewView(rv), "ratio");
			}
			int n = rs.size();
			Store.put(v, "score", Math.round(sum[0] / n));
			Store.put(v, "scorenum", n);
			String[] keys = {"", "ratescore", "locscore", "sanitscore", "servscore"};
			for (int k = 1; k <= 4; k++) {
				Store.put(v, keys[k], Math.round(sum[k] / n * 10) / 10.0);
			}
			Store.put(v, "standardScore", Math.round((sum[1] + sum[2] + sum[3] + sum[4]) / (4.0 * n)));
		}
		double[] here = point(str(h, "latitude"), str(h, "longitude"));
		if (from != null && here != null) {
			Store.put(v, "distance", Math.round(metres(from, here)));
		}
		return v;
	}

	JsonObject roomView(JsonObject room, int in, int nights) {
		JsonObject v = room.deepCopy();
		String id = str(room, "roomId");
		v.addProperty("roomId", Long.parseLong(id));
		for (String size : new String[]{"s", "m", "l"}) {
			Store.put(v, "coverSrc_" + size, pic("room", id, size));
		}
		v.add("imgs", new JsonArray());
		v.getAsJsonArray("imgs").add(o("imgName", str(room, "name"), "imgSrc_s", pic("room", id, "s"),
				"imgSrc_m", pic("room", id, "m"), "imgSrc_l", pic("room", id, "l")));
		JsonArray daily = daily(room, in, nights, 1);
		int sum = 0, avail = Integer.MAX_VALUE;
		for (JsonElement e : daily) {
			sum += num(e.getAsJsonObject(), "price");
			avail = Math.min(avail, num(e.getAsJsonObject(), "availNum"));
		}
		v.add("dailyPrices", daily);
		Store.put(v, "avgPrice", sum / nights);
		Store.put(v, "avgMarketPrice", num(room, "marketPrice"));
		Store.put(v, "avail", Math.max(0, avail));
		Store.put(v, "rebateMoney", num(room, "cashback"));
		Store.put(v, "appSpecificMoney", num(room, "appSpecificMoney"));
		return v;
	}

	// ---- prices and availability

	/** {checkin as days from today, nights} from checkin/checkout; defaults today and one night. */
	private static int[] stay(Req r) {
		Integer in = offset(r.s("checkin"));
		Integer out = offset(r.s("checkout"));
		int i = in == null ? 0 : in;
		return new int[]{i, out == null ? 1 : Math.max(1, out - i)};
	}

	private static int priceOn(JsonObject room, int k) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, k);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		return num(room, "price") + (dow == Calendar.FRIDAY || dow == Calendar.SATURDAY ? num(room, "weekend") : 0);
	}

	/** Rooms left on day k: the room's count less what live orders (unpaid, paid, confirmed) hold. */
	int availOn(JsonObject room, int k) {
		int left = num(room, "count");
		for (JsonObject o : s.orders.values()) {
			Integer in = offset(str(o, "checkin"));
			Integer out = offset(str(o, "checkout"));
			if (str(o, "roomId").equals(str(room, "roomId")) && num(o, "status") <= 2 && in != null && out != null
					&& in <= k && k < out) {
				left -= num(o, "number");
			}
		}
		return left;
	}

	private JsonArray daily(JsonObject room, int in, int nights, int number) {
		JsonArray a = new JsonArray();
		for (int k = in; k < in + nights; k++) {
			int price = priceOn(room, k);
			int left = availOn(room, k);
			a.add(o("day", day(k), "price", price, "marketprice", num(room, "marketPrice"), "number", left >= number ? left : 0,
					"availNum", Math.max(0, left), "prepay", flag(room, "prepay") ? price : 0, "cashback", num(room, "cashback")));
		}
		return a;
	}

	/** Money for a stay: total, app price, promotion, coupon, prepay, remain, cashback; full when a night lacks rooms. */
	private JsonObject quote(JsonObject room, Req r, int[] st, int number) {
		JsonArray daily = daily(room, st[0], st[1], number);
		int total = 0;
		boolean full = false;
		for (JsonElement e : daily) {
			total += num(e.getAsJsonObject(), "price") * number;
			full |= num(e.getAsJsonObject(), "number") == 0;
		}
		String app = r.s("appSpecific");
		// an app-specific stay costs the room's app price a night; appMoney is what that saves
		int appTotal = num(room, "appSpecificMoney") * st[1] * number;
		int appMoney = ("1".equals(app) || "true".equals(app)) && appTotal > 0 ? Math.max(0, total - appTotal) : 0;
		int promo = 0;
		JsonObject way = null;
		if (r.has("promotionId") && room.has("salePromotions")) {
			for (JsonElement e : room.getAsJsonArray("salePromotions")) {
				JsonObject p = e.getAsJsonObject();
				if (str(p, "promotionId").equals(r.s("promotionId")) && st[1] >= num(p, "duringHotelDays")) {
					way = p;
					int type = num(p, "promotionType");
					promo = type == 1 ? num(p, "reducePrice")
							: type == 2 ? (int) Math.round(total * (1 - p.get("discountOf").getAsDouble())) : 0;
				}
			}
		}
		JsonObject coupon = r.has("couponDetailId") ? coupon(r.s("couponDetailId")) : null;
		int couponMoney = coupon != null && "未使用".equals(couponStatus(coupon)) ? num(coupon, "money") : 0;
		int pay = Math.max(0, total - appMoney - promo - couponMoney);
		int prepay = flag(room, "prepay") ? pay : 0;
		return o("total", total, "appDiscountMoney", appMoney, "promoMoney", promo, "couponMoney", couponMoney,
				"promotion", way, "pay", pay, "prepay", prepay, "remain", pay - prepay,
				"cashbackTotal", num(room, "cashback") * st[1] * number, "dailyPrices", daily, "full", full);
	}

	// ---- booking: availability, refund rule, create order, check before pay

	JsonObject booking(Req r) {
		switch (r.name) {
			case "hotel/room/avail":
				return r.has("pkgId") ? pkgAvail(r) : roomAvail(r);
			case "hotel/getHotelOrderRefund":
				JsonObject h = s.hotels.get(r.s("hotelId"));
				return h == null ? fail("1", "驿店不存在") : ok("msg", str(h, "refundRule"));
			case "hotel/createOrder":
				return createOrder(r);
			case "hotel/checkAvailableBeforePay":
				JsonObject order = s.orders.get(r.s("orderId"));
				if (order == null || num(order, "status") != 0) {
					return fail("23", "订单不能支付");
				}
				JsonObject room = s.rooms.get(str(order, "roomId"));
				for (int k = offset(str(order, "checkin")); room != null && k < offset(str(order, "checkout")); k++) {
					if (availOn(room, k) < 0) {
						return fail("13", "房量不足");
					}
				}
				return ok("brokerage", 0, "total", num(order, "total"), "prepay", num(order, "prepay"), "status", "0",
						"orderid", str(order, "orderId"), "remain", num(order, "remain"), "deposit", 0,
						"orderBill", order.has("orderBill") ? order.get("orderBill") : o("discountMoney", 0),
						"payOrderDeduct", deduct());
			default:
				return null;
		}
	}

	private JsonObject roomAvail(Req r) {
		JsonObject room = s.rooms.get(r.s("roomId"));
		if (room == null) {
			return fail("12", "房型不存在");
		}
		JsonObject h = s.hotels.get(str(room, "hotelId"));
		JsonObject q = quote(room, r, stay(r), Math.max(1, r.i("number", 1)));
		JsonObject out = ok("roomId", Long.parseLong(str(room, "roomId")), "hotelId", str(h, "hotelId"),
				"hotelName", str(h, "name"), "roomName", str(room, "name"), "cashback", num(q, "cashbackTotal"),
				"total", num(q, "pay"), "totalPrepay", num(q, "prepay"), "totalBrokerage", 0, "totalRemain", num(q, "remain"),
				"dailyPrices", q.get("dailyPrices"), "origMoney", num(q, "total"), "origCashback", num(q, "cashbackTotal"),
				"securepay", flag(h, "securepay"), "dayBooking", flag(s.settings.getAsJsonObject("dayBooking"), "isDayBooking"),
				"autoConfirm", flag(h, "autoConfirm"), "appSpecPrice", num(room, "appSpecificMoney") > 0,
				"refundDays", num(h, "refundDays"),
				"salePromotions", room.has("salePromotions") ? room.get("salePromotions") : new JsonArray());
		if (flag(q, "full")) {
			out.add("result", fail("13", "所选日期房量不足").get("result"));
		}
		return out;
	}

	private JsonObject pkgAvail(Req r) {
		JsonObject pkg = s.packages.get(r.s("pkgId"));
		if (pkg == null) {
			return fail("12", "套餐不存在");
		}
		JsonObject room = s.rooms.get(str(pkg, "rid"));
		JsonObject h = s.hotels.get(str(room, "hotelId"));
		int number = Math.max(1, r.i("number", 1));
		int[] st = stay(r);
		JsonArray daily = daily(room, st[0], st[1], number);
		int left = Integer.MAX_VALUE;
		for (JsonElement e : daily) {
			left = Math.min(left, num(e.getAsJsonObject(), "availNum"));
		}
		int total = num(pkg, "price") * number;
		JsonObject out = ok("pkgId", num(pkg, "pkgId"), "pkgName", str(pkg, "name"), "roomId", num(room, "roomId"),
				"roomName", str(room, "name"), "roomType", num(pkg, "roomType"), "availCount", left, "price", num(pkg, "price"),
				"appSpecific", flag(pkg, "appSpecific"), "appSpecPrice", flag(pkg, "appSpecific"), "hotelId", str(h, "hotelId"),
				"hotelName", str(h, "name"), "pkgInfo", o("pkgItems", pkg.get("pkgItems")), "dailyPrices", daily,
				"total", total, "totalPrepay", total, "totalRemain", 0, "origMoney", total);
		if (left < number) {
			out.add("result", fail("13", "所选日期房量不足").get("result"));
		}
		return out;
	}

	private JsonObject createOrder(Req r) {
		for (JsonObject o : s.orders.values()) {
			if (r.has("token") && r.s("token").equals(str(o, "token"))) {
				return ok("order", orderView(o));
			}
		}
		JsonObject pkg = r.has("pkgId") ? s.packages.get(r.s("pkgId")) : null;
		JsonObject room = s.rooms.get(pkg != null ? str(pkg, "rid") : r.s("roomId"));
		if (room == null) {
			return fail("12", "房型不存在");
		}
		if (!r.has("realname") || !r.has("mobile")) {
			return fail("14", "请填写入住人和手机号");
		}
		int number = Math.max(1, r.i("number", 1));
		int[] st = stay(r);
		JsonObject q = quote(room, r, st, number);
		if (flag(q, "full")) {
			return fail("13", "所选日期房量不足");
		}
		JsonObject m = r.has("memberId") ? s.members.get(r.s("memberId")) : s.member(r.s("mobile"));
		if (m == null && r.has("memberId")) {
			return fail("126", "用户不存在");
		}
		if (m == null) {
			m = o("memberId", s.next(), "name", r.s("realname"), "mobile", r.s("mobile"), "pwd", "", "points", 0);
			s.members.put(str(m, "memberId"), m);
		}
		String memberId = str(m, "memberId");
		for (JsonObject o : s.orders.values()) {
			if (memberId.equals(str(o, "memberId")) && num(o, "status") == 0 && str(o, "roomId").equals(str(room, "roomId"))
					&& str(o, "checkin").equals(day(st[0])) && str(o, "checkout").equals(day(st[0] + st[1]))) {
				JsonObject v = orderView(o);
				Store.put(v, "repeatOrder", true);
				Store.put(v, "isRepeatOrder", true);
				return ok("order", v);
			}
		}
		int total = pkg != null ? num(pkg, "price") * number : num(q, "total");
		int prepay = pkg != null ? total : num(q, "prepay");
		JsonObject order = o("orderId", s.next(), "type", pkg != null ? "pkg" : "hotel", "memberId", memberId,
				"hotelId", str(room, "hotelId"), "roomId", str(room, "roomId"), "roomName", str(room, "name"),
				"checkin", day(st[0]), "checkout", day(st[0] + st[1]), "number", number, "nights", st[1],
				"realname", r.s("realname"), "mobile", r.s("mobile"), "maleNumber", r.i("maleNumber", 0),
				"femaleNumber", r.i("femaleNumber", 0), "earlistArrive", r.s("earlistArrive"), "latestArrive", r.s("latestArrive"),
				"memo", r.s("memo"), "token", r.s("token"), "marketFrom", r.s("marketFrom"), "total", total, "prepay", prepay,
				"remain", pkg != null ? 0 : num(q, "remain"), "appDiscountMoney", pkg != null ? 0 : num(q, "appDiscountMoney"),
				"couponMoney", num(q, "couponMoney"), "cashbackTotal", pkg != null ? 0 : num(q, "cashbackTotal"),
				"status", prepay > 0 ? 0 : 2, "createTime", now());
		if (pkg != null) {
			Store.put(order, "pkgId", num(pkg, "pkgId"));
			Store.put(order, "pkgName", str(pkg, "name"));
		}
		JsonArray privileges = new JsonArray();
		if (num(q, "couponMoney") > 0) {
			JsonObject c = coupon(r.s("couponDetailId"));
			c.addProperty("used", true);
			Store.put(order, "couponDetailId", str(c, "couponDetailId"));
			privileges.add(o("deductType", "coupon", "deductTypeName", "优惠券", "deductContent", str(c, "money") + "元优惠券",
					"deductMoney", num(c, "money")));
		}
		if (q.has("promotion")) {
			JsonObject p = q.getAsJsonObject("promotion");
			Store.put(order, "promotionId", str(p, "promotionId"));
			privileges.add(o("deductType", "promotion", "deductTypeName", str(p, "promotionName"),
					"deductContent", str(p, "promotionDescribe"), "deductMoney", num(q, "promoMoney")));
		}
		order.add("orderPrivileges", privileges);
		s.orders.put(str(order, "orderId"), order);
		return ok("order", orderView(order));
	}

	/** The order as OrderEntity, with every alias the screens read. */
	JsonObject orderView(JsonObject order) {
		JsonObject v = order.deepCopy();
		v.remove("token");
		JsonObject h = s.hotels.get(str(order, "hotelId"));
		int status = num(order, "status");
		Integer in = offset(str(order, "checkin"));
		boolean refundable = (status == 1 || status == 2) && in != null && in > 0 && !flag(h, "noRefund");
		String subject = "card".equals(str(order, "type")) ? "会员卡-" + str(s.cardTypes.get(str(order, "cardTypeId")), "name")
				: "pkg".equals(str(order, "type")) ? str(h, "name") + "-" + str(order, "pkgName")
				: str(h, "name") + "-" + str(order, "roomName");
		Object[] alias = {"subject", subject, "memberid", str(order, "memberId"), "state", status,
				"statusMsg", Store.STATUS[status], "statusText", Store.STATUS[status], "stateName", Store.STATUS[status],
				"startDate", str(order, "checkin"), "endDate", str(order, "checkout"), "checkInDate", str(order, "checkin"),
				"checkOutDate", str(order, "checkout"), "checkinDate", str(order, "checkin"),
				"stayDate", (str(order, "checkin") + "至" + str(order, "checkout")).replace('-', '/') + "-" + num(order, "nights"),
				"day", num(order, "nights"),
				"totalPrice", num(order, "total"), "totalAmount", num(order, "total"), "payPrice", num(order, "prepay"),
				"payAmount", num(order, "prepay"), "roomCount", num(order, "number"), "roomType", str(order, "roomName"),
				"guestName", str(order, "realname"), "contactName", str(order, "realname"), "contactPhone", str(order, "mobile"),
				"orderTime", str(order, "createTime"), "remark", str(order, "memo"), "lastCheckinBegin", str(order, "earlistArrive"),
				"lastCheckinEnd", str(order, "latestArrive"), "startArrive", str(order, "earlistArrive"),
				"endArrive", str(order, "latestArrive"), "canRefund", refundable, "refundable", refundable,
				"repeatOrder", false, "isRepeatOrder", false, "mobileDiscount", num(order, "appDiscountMoney"),
				"returnAmount", num(order, "cashbackTotal"), "deposit", 0, "brokerage", 0,
				"deductdodocoupon", num(order, "couponMoney")};
		for (int i = 0; i < alias.length; i += 2) {
			if (!v.has((String) alias[i])) {
				Store.put(v, (String) alias[i], alias[i + 1]);
			}
		}
		if (order.has("roomId")) {
			v.addProperty("roomId", Long.parseLong(str(order, "roomId")));
		}
		JsonObject pkg = s.packages.get(str(order, "pkgId"));
		if (pkg != null) {
			v.add("pkgItems", pkg.get("pkgItems"));
			v.add("subOrders", new JsonArray());
			v.getAsJsonArray("subOrders").add(o("orderId", str(order, "orderId"), "pkgType", "hotelPkg", "pkgItems", pkg.get("pkgItems")));
		}
		if (h != null) {
			v.add("hotel", o("hotelId", str(h, "hotelId"), "id", str(h, "hotelId"), "name", str(h, "name"),
					"address", str(h, "address"), "phone", str(h, "phone"), "placeId", str(h, "placeId"),
					"coverSrc_m", pic("hotel", str(h, "hotelId"), "m")));
		}
		for (JsonObject rv : s.reviews) {
			if (str(rv, "orderId").equals(str(order, "orderId")) && order.has("orderId")) {
				JsonObject w = reviewView(rv);
				v.add("review", o("reviewId", str(rv, "reviewId"), "ratio", num(w, "ratio"), "satisfaction", num(w, "ratio"),
						"description", str(rv, "description"), "createtime", str(rv, "createtime"),
						"createTime", str(rv, "createtime"), "commentTime", str(rv, "createtime")));
			}
		}
		return v;
	}

	// ---- orders: lists, detail, cancel, refund, reminders

	JsonObject orders(Req r) {
		String memberId = r.s("memberId");
		JsonObject order = s.orders.get(r.s("orderId"));
		switch (r.name) {
			case "hotel/getUserOrders":
			case "hotel/userUnreviewedOrders":
				String filter = r.name.endsWith("userUnreviewedOrders") ? "3" : r.s("status");
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject o : s.orders.values()) {
					if (memberId.equals(str(o, "memberId")) && !"card".equals(str(o, "type")) && inFilter(o, filter)) {
						mine.add(0, orderView(o));
					}
				}
				// none at all: no list (the app shows its "no orders" text only then)
				return ok("total", mine.size(), "orders", mine.isEmpty() ? null : page(mine, r, 13));
			case "hotel/getOrderDetail":
				if (order == null) {
					return fail("20", "订单不存在");
				}
				JsonObject h = s.hotels.get(str(order, "hotelId"));
				return ok("order", orderView(order), "hotel", h == null ? null : hotelView(h, 0, 1, null));
			case "hotel/cancelOrder":
				if (order == null || !memberId.isEmpty() && !memberId.equals(str(order, "memberId"))) {
					return fail("20", "订单不存在");
				}
				if (num(order, "status") != 0) {
					return fail("21", "订单当前状态不能取消");
				}
				order.addProperty("status", 3);
				JsonObject c = coupon(str(order, "couponDetailId"));
				if (c != null) {
					c.addProperty("used", false);
				}
				return ok();
			case "hotel/getRefundReason":
				return ok("dictionaries", s.places.get("refundReasons"));
			case "hotel/userOrderRefund":
				if (order == null || !memberId.isEmpty() && !memberId.equals(str(order, "memberId"))) {
					return fail("20", "订单不存在");
				}
				if (!flag(orderView(order), "canRefund")) {
					return fail("22", "该订单不能退款");
				}
				order.addProperty("status", 4);
				Store.put(order, "refundReason", r.s("adStatus"));
				Store.put(order, "refundTime", now());
				return ok();
			case "hotel/reminders":
				int unpaid = 0;
				for (JsonObject o : s.orders.values()) {
					unpaid += memberId.equals(str(o, "memberId")) && !"card".equals(str(o, "type")) && inFilter(o, "1") ? 1 : 0;
				}
				String latest = "";
				for (JsonObject pa : s.parties.values()) {
					latest = str(pa, "createtime").compareTo(latest) > 0 ? str(pa, "createtime") : latest;
				}
				return ok("needpayOrders", unpaid, "latestPartime", latest);
			default:
				return null;
		}
	}

	/** Order list filters: "1" to pay, "2" to check in, "3" to review; anything else all. */
	private boolean inFilter(JsonObject o, String filter) {
		int status = num(o, "status");
		Integer in = offset(str(o, "checkin"));
		int k = in == null ? 0 : in;
		if ("1".equals(filter)) {
			return status == 0 && k >= 0;
		} else if ("2".equals(filter)) {
			return (status == 1 || status == 2) && k >= 0;
		} else if ("3".equals(filter)) {
			return status == 2 && k <= 0 && !orderView(o).has("review");
		}
		return true;
	}

	// ---- privileges and the order bill

	JsonObject privileges(Req r) {
		JsonObject order = s.orders.get(r.s("orderId"));
		switch (r.name) {
			case "hotel/getOrderPrivileages":
			case "hotel/getHotelOrderPrivileages":
				if (r.has("orderId") && (order == null || num(order, "status") != 0)) {
					return fail("23", "订单已支付或已关闭");
				}
				JsonObject h = s.hotels.get(order != null ? str(order, "hotelId") : r.s("hotelId"));
				String memberId = order != null ? str(order, "memberId") : r.s("memberId");
				int money = order != null ? num(order, "prepay") : r.i("money", 0);
				List<JsonObject> usable = usableCoupons(memberId, str(h, "placeId"), money);
				JsonObject out = ok("dodoCoupons", usable, "orderBill",
						order != null && order.has("orderBill") ? order.get("orderBill") : o("discountMoney", 0));
				if (h != null && h.getAsJsonArray("privileges").size() > 0) {
					Store.put(out, "couponPrivileage", o("type", 1, "status", usable.isEmpty() ? "0" : "1", "deduct", 0,
							"title", "优惠券", "desc", "使用优惠券抵扣房费"));
					Store.put(out, "eventPrivileages", h.get("privileges"));
				}
				return out;
			case "hotel/getOrderBill":
				if (order == null || num(order, "status") != 0) {
					return fail("23", "订单已支付或已关闭");
				}
				int type = r.i("type", -1);
				JsonObject offer = offer(s.hotels.get(str(order, "hotelId")), type);
				if (type != 1 && offer == null) {
					return fail("24", "优惠不可用");
				}
				int discount = offer == null ? 0 : num(offer, "deduct");
				if (type == 1) {
					JsonObject c = coupon(r.s("targetId"));
					if (c == null || !str(c, "memberId").equals(str(order, "memberId")) || !"未使用".equals(couponStatus(c))) {
						return fail("24", "优惠券不可用");
					}
					discount = num(c, "money");
				}
				discount = Math.min(discount, num(order, "prepay"));
				String reqid = s.next();
				JsonObject bill = o("reqid", reqid, "type", type, "targetId", r.s("targetId"), "discountMoney", discount,
						"payMoney", num(order, "prepay") - discount);
				order.add("orderBill", bill);
				return ok("reqid", reqid, "orderBill", bill);
			default:
				return null;
		}
	}

	/** The hotel's event offer of that type (手机立减 0, 银联 2), or null. */
	private static JsonObject offer(JsonObject h, int type) {
		for (JsonElement e : h == null ? new JsonArray() : h.getAsJsonArray("privileges")) {
			if (num(e.getAsJsonObject(), "type") == type) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject deduct() {
		return o("reqid", 0, "availnum", 0, "discountnum", 0, "bypayDiscountMoney", 0, "theoryDiscountMoney", 0,
				"realDiscountMoney", 0, "isBypayOpen", false, "isOpen", false);
	}

	// ---- reviews

	JsonObject reviews(Req r) {
		switch (r.name) {
			case "hotel/review":
				String hotelId = r.s("hotelId");
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject rv : hotelReviews(hotelId)) {
					list.add(reviewView(rv));
				}
				JsonObject h = s.hotels.get(hotelId);
				JsonObject v = h == null ? new JsonObject() : hotelView(h, 0, 1, null);
				JsonObject out = ok("hotelId", hotelId, "pageIndex", r.i("pageIndex", 1), "pageSize", r.i("pageSize", 25),
						"total", list.size(), "reviews", page(list, r, 25));
				for (String k : new String[]{"score", "ratescore", "locscore", "sanitscore", "servscore", "standardScore"}) {
					Store.put(out, k, v.has(k) ? v.get(k) : 0);
				}
				return out;
			case "hotel/userReview":
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject rv : s.reviews) {
					if (str(rv, "memberId").equals(r.s("memberId"))) {
						mine.add(0, reviewView(rv));
					}
				}
				return ok("total", mine.size(), "pageIndex", r.i("pageIndex", 1), "pageSize", r.i("pageSize", 13),
						"reviews", mine.isEmpty() ? null : page(mine, r, 13));
			case "hotel/deleteReview":
				for (JsonObject rv : s.reviews) {
					if (str(rv, "reviewId").equals(r.s("reviewId")) && str(rv, "memberId").equals(r.s("memberId"))) {
						s.reviews.remove(rv);
						return ok();
					}
				}
				return fail("32", "点评不存在");
			case "addHotelReview":
			case "hotel/addReview":
			case "hotel/userOrderReview":
				return addReview(r);
			default:
				return null;
		}
	}

	private JsonObject addReview(Req r) {
		JsonObject m = s.members.get(r.s("memberId"));
		JsonObject h = s.hotels.get(r.s("hotelId"));
		JsonObject order = s.orders.get(r.s("orderId"));
		if (m == null) {
			return fail("126", "用户不存在");
		}
		if (h == null) {
			return fail("1", "驿店不存在");
		}
		if (order != null && orderView(order).has("review")) {
			return fail("30", "该订单已点评");
		}
		String id = s.next();
		JsonArray imgs = new JsonArray();
		for (int i = 1; i <= 5; i++) {
			byte[] photo = r.files.get("photoFile" + i);
			if (photo != null) {
				String path = "/upload/review/" + id + "_" + i + ".jpg";
				s.uploads.put(path, photo);
				imgs.add(o("imgName", "photo" + i, "imgSrc_s", IMG + path, "imgSrc_m", IMG + path, "imgSrc_l", IMG + path));
			}
		}
		JsonObject rv = o("reviewId", id, "hotelId", str(h, "hotelId"), "memberId", str(m, "memberId"), "name", str(m, "name"),
				"orderId", r.s("orderId"), "description", r.s("description"), "createtime", now(), "imgs", imgs);
		for (int k = 1; k <= 4; k++) {
			Store.put(rv, "score" + k, Math.max(0, Math.min(5, r.i("score" + k, 5))));
		}
		s.reviews.add(rv);
		if (order != null && num(order, "cashbackTotal") > 0) {
			s.rebates.add(o("id", s.next(), "memberId", str(m, "memberId"), "money", num(order, "cashbackTotal"),
					"description", "点评返现 订单" + str(order, "orderId"), "createtime", now()));
		}
		return ok("reviewId", id);
	}

	private List<JsonObject> hotelReviews(String hotelId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rv : s.reviews) {
			if (str(rv, "hotelId").equals(hotelId)) {
				l.add(0, rv);
			}
		}
		return l;
	}

	JsonObject reviewView(JsonObject rv) {
		JsonObject v = rv.deepCopy();
		double avg = (num(rv, "score1") + num(rv, "score2") + num(rv, "score3") + num(rv, "score4")) / 4.0;
		Store.put(v, "ratio", Math.round(avg * 20));
		Store.put(v, "standardScore", Math.round(avg));
		JsonObject h = s.hotels.get(str(rv, "hotelId"));
		v.add("hotel", o("hotelId", str(h, "hotelId"), "name", str(h, "name"), "coverSrc_m", pic("hotel", str(h, "hotelId"), "m")));
		if (!v.has("imgs")) {
			v.add("imgs", new JsonArray());
		}
		return v;
	}

	// ---- favourites

	JsonObject favourites(Req r) {
		String memberId = r.s("memberId");
		String hotelId = r.s("hotelId");
		switch (r.name) {
			case "hotel/favoriteHotels":
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject f : s.favourites) {
					JsonObject h = s.hotels.get(str(f, "hotelId"));
					if (str(f, "memberId").equals(memberId) && h != null) {
						list.add(0, o("hotelId", str(h, "hotelId"), "name", str(h, "name"), "address", str(h, "address"),
								"coverSrc_m", pic("hotel", str(h, "hotelId"), "m"),
								"priceFrom", num(hotelView(h, 0, 1, null), "priceFrom"), "favoritetime", str(f, "favoritetime")));
					}
				}
				return ok("total", list.size(), "favoriteHotels", page(list, r, 13));
			case "hotel/addFavoriteHotel":
				if (!s.members.containsKey(memberId)) {
					return fail("126", "用户不存在");
				}
				if (!s.hotels.containsKey(hotelId)) {
					return fail("1", "驿店不存在");
				}
				if (favourite(memberId, hotelId) == null) {
					s.favourites.add(o("memberId", memberId, "hotelId", hotelId, "favoritetime", now()));
				}
				return ok();
			case "hotel/delFavoriteHotel":
				s.favourites.remove(favourite(memberId, hotelId));
				return ok();
			case "hotel/getFavoriteHotel":
				return ok("bFavoriteHotel", favourite(memberId, hotelId) != null);
			default:
				return null;
		}
	}

	private JsonObject favourite(String memberId, String hotelId) {
		for (JsonObject f : s.favourites) {
			if (str(f, "memberId").equals(memberId) && str(f, "hotelId").equals(hotelId)) {
				return f;
			}
		}
		return null;
	}

	// ---- coupons: device coupon, promo code, binding, lists

	JsonObject coupons(Req r) {
		String memberId = r.s("memberId");
		switch (r.name) {
			case "hotel/getDeviceCoupon":
				return s.couponDevices.contains(r.s("deviceUuid")) ? ok() : fail("40", "该设备尚未领取优惠券");
			case "hotel/sendCouponWithRegister":
				JsonObject promo = null;
				for (JsonObject p : s.promoCodes) {
					promo = str(p, "promoCode").equalsIgnoreCase(r.s("promoCode")) ? p : promo;
				}
				if (promo == null) {
					return fail("127", "优惠码不存在");
				}
				if (s.couponDevices.contains(r.s("deviceUuid"))) {
					return fail("41", "该设备已领取过优惠券");
				}
				JsonObject m = s.member(r.s("mobile"));
				if (m == null) {
					m = o("memberId", s.next(), "name", "", "mobile", r.s("mobile"), "pwd", "", "points", 0);
					s.members.put(str(m, "memberId"), m);
				}
				JsonObject c = grant(str(m, "memberId"), promo);
				s.couponDevices.add(r.s("deviceUuid"));
				return ok("appCoupon", o("id", str(c, "couponDetailId"), "mid", str(m, "memberId"),
						"promoCode", str(promo, "promoCode"), "userMoney", num(c, "money"), "suMoney", num(c, "money")));
			case "hotel/myDodoCoupons":
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject cp : s.coupons) {
					if (str(cp, "memberId").equals(memberId)) {
						JsonObject v = couponView(cp);
						Store.put(v, "status", couponStatus(cp));
						list.add(0, v);
					}
				}
				return ok("total", list.size(), "dodoCoupons", page(list, r, 25));
			case "hotel/userAvailCoupons":
				List<JsonObject> usable = usableCoupons(memberId, r.s("placeId"), r.i("totalMoney", 0));
				return ok("total", usable.size(), "dodoCoupons", usable);
			case "hotel/bindingDodoCoupon":
				if (!s.members.containsKey(memberId)) {
					return fail("126", "用户不存在");
				}
				JsonObject code = null;
				for (JsonObject cc : s.couponCodes) {
					code = str(cc, "couponId").equalsIgnoreCase(r.s("couponId")) ? cc : code;
				}
				if (code == null) {
					return fail("127", "优惠券不存在");
				}
				if (offset(str(code, "expiration")) < 0) {
					return fail("128", "优惠券已过期");
				}
				for (JsonObject cp : s.coupons) {
					if (str(cp, "couponId").equalsIgnoreCase(str(code, "couponId"))) {
						return fail("129", "优惠券已被绑定");
					}
				}
				return ok("dodoCoupon", couponView(grant(memberId, code)));
			// CouponReceiveActivity: the live coupon codes offered as batches, one coupon a member.
			case "hotel/dodoCouponBatches":
				JsonArray batches = new JsonArray();
				for (JsonObject cc : s.couponCodes) {
					if (offset(str(cc, "expiration")) >= 0) {
						batches.add(o("batchId", str(cc, "couponId"), "batchName", str(cc, "description"), "money", num(cc, "money"),
								"ordermoney", num(cc, "minMoney"), "marks", Collections.singletonList("有效期至" + str(cc, "expiration")),
								"userHasGot", owned(memberId, str(cc, "couponId")) != null));
					}
				}
				return ok("dodoCouponBatches", batches);
			case "hotel/receiveDodoCoupon":
				if (!s.members.containsKey(memberId)) {
					return fail("126", "用户不存在");
				}
				for (JsonObject cc : s.couponCodes) {
					if (str(cc, "couponId").equals(r.s("batchId")) && offset(str(cc, "expiration")) >= 0) {
						return owned(memberId, r.s("batchId")) != null ? fail("129", "您已领取过该券") : ok("dodoCoupon", couponView(grant(memberId, cc)));
					}
				}
				return fail("127", "优惠券不存在");
			default:
				return null;
		}
	}

	/** A coupon for the member from a promo code or coupon code entry. */
	private JsonObject grant(String memberId, JsonObject code) {
		JsonObject c = o("couponDetailId", s.next(), "couponId", code.has("couponId") ? str(code, "couponId") : str(code, "promoCode"),
				"memberId", memberId, "money", num(code, "money"), "minMoney", num(code, "minMoney"),
				"description", str(code, "description"), "createtime", now(),
				"expiration", code.has("expiration") ? str(code, "expiration") : day(30), "used", false);
		c.add("placeIds", code.has("placeIds") ? code.get("placeIds") : new JsonArray());
		s.coupons.add(c);
		return c;
	}

	private JsonObject owned(String memberId, String couponId) {
		for (JsonObject c : s.coupons) {
			if (str(c, "memberId").equals(memberId) && str(c, "couponId").equals(couponId)) {
				return c;
			}
		}
		return null;
	}

	private JsonObject coupon(String detailId) {
		for (JsonObject c : s.coupons) {
			if (str(c, "couponDetailId").equals(detailId)) {
				return c;
			}
		}
		return null;
	}

	private static JsonArray ids(JsonObject c) {
		return c.has("placeIds") ? c.getAsJsonArray("placeIds") : new JsonArray();
	}

	private static String couponStatus(JsonObject c) {
		return flag(c, "used") ? "已使用" : offset(str(c, "expiration")) < 0 ? "已过期" : "未使用";
	}

	private JsonObject couponView(JsonObject c) {
		List<String> range = new ArrayList<String>();
		for (JsonElement e : s.places.getAsJsonArray("cities")) {
			if (ids(c).size() == 0 || ids(c).contains(e.getAsJsonObject().get("placeId"))) {
				range.add(str(e.getAsJsonObject(), "name"));
			}
		}
		return o("id", str(c, "couponDetailId"), "couponDetailId", str(c, "couponDetailId"), "couponId", str(c, "couponId"),
				"couponType", num(c, "money") + "元", "money", num(c, "money"), "status", "1",
				"description", str(c, "description"), "createtime", str(c, "createtime"), "expiration", str(c, "expiration"),
				"usableRange", range);
	}

	/** The member's live coupons for a city: status "1" when the money reaches the coupon's minimum, else "0". */
	private List<JsonObject> usableCoupons(String memberId, String placeId, int money) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : s.coupons) {
			if (str(c, "memberId").equals(memberId) && "未使用".equals(couponStatus(c))
					&& (ids(c).size() == 0 || ids(c).toString().contains("\"" + placeId + "\""))) {
				JsonObject v = couponView(c);
				Store.put(v, "status", money >= num(c, "minMoney") ? "1" : "0");
				l.add(v);
			}
		}
		return l;
	}

	// ---- cash rebates and points

	JsonObject wallet(Req r) {
		String memberId = r.s("memberId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		switch (r.name) {
			case "hotel/myRebates":
				int sum = 0;
				for (JsonObject rb : s.rebates) {
					if (str(rb, "memberId").equals(memberId)) {
						list.add(0, rb);
						sum += num(rb, "money");
					}
				}
				return ok("total", list.size(), "availRebateTotal", sum, "rebates", page(list, r, 13));
			case "hotel/pointlist":
			case "hotel/exchangePointlist":
				for (JsonObject p : s.points) {
					if (str(p, "memberId").equals(memberId) && (r.name.equals("hotel/pointlist") || num(p, "point") < 0)) {
						list.add(0, p);
					}
				}
				return ok("total", list.size(), "pointBeans", page(list, r, 13),
						"pointsTotal", num(s.members.get(memberId), "points"));
			default:
				return null;
		}
	}

	// ---- member cards

	JsonObject cards(Req r) {
		JsonObject m = s.members.get(r.s("memberId"));
		JsonObject type = s.cardTypes.get(r.s("cardTypeId"));
		switch (r.name) {
			case "hotel/memberCardList":
				List<JsonObject> cards = new ArrayList<JsonObject>();
				JsonObject mine = null;
				for (JsonObject t : s.cardTypes.values()) {
					JsonObject v = cardView(t, m);
					cards.add(v);
					mine = flag(v, "owner") ? v : mine;
				}
				return ok("cards", cards, "memberCardBeans", cards, "memberCard", mine, "nextMemberCardDiscount", 0.9,
						"mark", num(m, "points"));
			case "hotel/getMemberCardOrderDetail":
				JsonObject order = s.orders.get(r.s("orderId"));
				if (order == null || !"card".equals(str(order, "type"))) {
					return fail("20", "订单不存在");
				}
				JsonObject ov = orderView(order);
				JsonObject cv = cardView(s.cardTypes.get(str(order, "cardTypeId")), s.members.get(str(order, "memberId")));
				return ok("wap", o("order", ov, "memberCard", cv), "order", ov, "memberCard", cv);
			case "hotel/getMobileVerifyCode":
				if (m == null) {
					return fail("126", "用户不存在");
				}
				String code = String.valueOf(100000 + s.random.nextInt(900000));
				s.verifyCodes.put(str(m, "memberId"), code);
				return ok("msg", "验证码已发送至" + r.s("mobile"));
			case "hotel/exchangeMemberCard":
			case "hotel/createMemberCardOrder":
				if (m == null) {
					return fail("126", "用户不存在");
				}
				if (type == null) {
					return fail("52", "会员卡不存在");
				}
				if (!r.s("verifyCode").equals(s.verifyCodes.get(str(m, "memberId")))) {
					return fail("50", "验证码错误");
				}
				if (r.name.endsWith("createMemberCardOrder")) {
					JsonObject co = o("orderId", s.next(), "type", "card", "memberId", str(m, "memberId"),
							"cardTypeId", str(type, "cardTypeId"), "total", num(type, "price"), "prepay", num(type, "price"),
							"number", 1, "status", 0, "checkin", day(1), "checkout", day(366), "createTime", now()); // valid from tomorrow for a year
					s.orders.put(str(co, "orderId"), co);
					return ok("wap", o("order", orderView(co)));
				}
				if (num(m, "points") < num(type, "point")) {
					return fail("51", "积分不足");
				}
				m.addProperty("points", num(m, "points") - num(type, "point"));
				s.points.add(o("memberId", str(m, "memberId"), "point", -num(type, "point"), "description", "兑换" + str(type, "name"),
						"spendmid", str(m, "memberId"), "acceptmid", "", "status", 1, "createtime", now(),
						"validdatetime", day(365), "usablepoint", num(m, "points")));
				if (!m.has("cards")) {
					m.add("cards", new JsonArray());
				}
				m.getAsJsonArray("cards").add(str(type, "cardTypeId"));
				return ok();
			default:
				return null;
		}
	}

	private JsonObject cardView(JsonObject t, JsonObject m) {
		JsonObject v = t.deepCopy();
		v.addProperty("cardTypeId", num(t, "cardTypeId"));
		Store.put(v, "photopath", pic("card", str(t, "cardTypeId"), "m"));
		Store.put(v, "owner", m != null && m.has("cards") && m.getAsJsonArray("cards").toString().contains("\"" + str(t, "cardTypeId") + "\""));
		return v;
	}

	// ---- inn parties

	JsonObject innpa(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		switch (r.name) {
			case "hotelpar/baseData":
			case "hotelpar/tags":
				List<JsonObject> places = new ArrayList<JsonObject>();
				for (JsonElement e : s.places.getAsJsonArray("cities")) {
					JsonObject c = e.getAsJsonObject();
					for (JsonObject pa : s.parties.values()) {
						if (str(pa, "placeId").equals(str(c, "placeId"))) {
							places.add(o("placeId", str(c, "placeId"), "name", str(c, "name"),
									"latitude", str(c, "baiduLatitude"), "longitude", str(c, "baiduLongitude")));
							break;
						}
					}
				}
				return ok("tags", s.places.get("parTags"), "places", places);
			case "hotelpar/recommendpars":
			case "hotelpar/simpleRecommendPars":
				for (JsonObject pa : s.parties.values()) {
					if (flag(pa, "recommend")) {
						list.add(partyView(pa));
					}
				}
				return ok("total", list.size(), "hotelpars", list);
			case "hotelpar/search":
				final double[] at = point(r.s("latitude"), r.s("longitude"));
				for (JsonObject pa : s.parties.values()) {
					if ((!r.has("placeId") || r.s("placeId").startsWith("-") || r.s("placeId").equals(str(pa, "placeId")))
							&& (!r.has("tag") || r.s("tag").equals("-1") || pa.getAsJsonArray("tags").toString().contains("\"" + r.s("tag") + "\""))) {
						list.add(pa);
					}
				}
				if (at != null) {
					Collections.sort(list, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Double.compare(metres(at, point(str(a, "latitude"), str(a, "longitude"))),
									metres(at, point(str(b, "latitude"), str(b, "longitude"))));
						}
					});
				}
				List<JsonObject> views = new ArrayList<JsonObject>();
				for (JsonElement e : page(list, r, 10)) {
					views.add(partyView(e.getAsJsonObject()));
				}
				return ok("total", list.size(), "hotelpars", views);
			case "hotelpar/detail":
				JsonObject pa = s.parties.get(r.s("parid"));
				return pa == null ? ok() : ok("hotelpar", partyView(pa));
			default:
				return null;
		}
	}

	private JsonObject partyView(JsonObject pa) {
		JsonObject v = pa.deepCopy();
		v.remove("tags");
		v.remove("recommend");
		v.addProperty("parid", num(pa, "parid"));
		Store.put(v, "coverSrc_m", pic("hotelpar", str(pa, "parid"), "m"));
		if (!v.has("url")) {
			Store.put(v, "url", "http://m.hotelapp.example/hotelpar/" + str(pa, "parid"));
		}
		JsonArray hotels = new JsonArray();
		for (JsonElement e : pa.getAsJsonArray("hotels")) {
			JsonObject h = s.hotels.get(e.getAsString());
			if (h != null) {
				hotels.add(hotelView(h, 0, 1, null));
			}
		}
		v.add("hotels", hotels);
		return v;
	}

	// ---- home page

	JsonObject home(Req r) {
		switch (r.name) {
			case "hotel/appHomeMixCms":
				return ok("topMixCmses", s.cmsTop, "appMixCmses", s.cmsMix);
			case "hotel/hotelAppHomePageCmsPic":
				return ok("appHomePagePic", s.cmsTop);
			case "hotel/hotelAppHomePageCmsArea":
				return ok("appHomePageArea", s.cmsMix);
			default:
				return null;
		}
	}

	// ---- account (mobile API)

	JsonObject account(Req r) {
		JsonObject m = s.members.get(r.s("memberId"));
		switch (r.name) {
			case "login":
			case "v2/login":
			case "v2/loginByThirdparty":
				if (!r.has("loginname")) {
					for (JsonObject x : s.members.values()) {
						if (r.has("openUuid") && r.s("openUuid").equals(str(x.getAsJsonObject("thirdParty"), r.s("thirdPartyType")))) {
							return userBean(x);
						}
					}
					return fail("103", "该第三方账号尚未绑定");
				}
				m = s.member(r.s("loginname"));
				if (m == null || str(m, "pwd").isEmpty() || !str(m, "pwd").equalsIgnoreCase(r.s("loginpassword"))) {
					return fail("102", "用户名或密码错误");
				}
				bindThirdParty(m, r);
				return userBean(m);
			case "register":
			case "v2/register":
				String account = r.s("email");
				if (account.isEmpty() || r.s("password").length() < 6) {
					return fail("104", "请填写账号和不少于六位的密码");
				}
				if (s.member(account) != null) {
					return fail("101", "该账号已注册");
				}
				boolean mail = account.contains("@");
				m = o("memberId", s.next(), "name", mail ? account.substring(0, account.indexOf('@')) : "用户" + account.substring(Math.max(0, account.length() - 4)),
						"email", mail ? account : "", "mobile", mail ? "" : account, "pwd", BackendServer.md5(r.s("password")), "points", 0,
						"photopath_m", r.has("avatarUrl") ? r.s("avatarUrl") : null, "photopath_s", r.has("avatarUrl") ? r.s("avatarUrl") : null);
				s.members.put(str(m, "memberId"), m);
				bindThirdParty(m, r);
				return userBean(m);
			case "registerCheck":
				return s.member(r.s("emailOrMobile")) != null ? fail("101", "该账号已注册") : ok();
			case "getSimpleUser":
			case "v2/getUser":
				return m == null ? fail("126", "用户不存在") : userBean(m);
			case "modifyPassword":
				if (m == null || !str(m, "pwd").equalsIgnoreCase(r.s("oldPassword"))) {
					return fail("106", "原密码错误");
				}
				if (r.s("newPassword").length() < 6) {
					return fail("104", "新密码不少于六位");
				}
				m.addProperty("pwd", BackendServer.md5(r.s("newPassword")));
				return ok();
			case "forgetPassword":
				m = s.member(r.s("emailOrMobile"));
				if (m == null) {
					return fail("105", "该账号不存在");
				}
				m.addProperty("passwordResetSent", now());
				return ok();
			default:
				return null;
		}
	}

	private static void bindThirdParty(JsonObject m, Req r) {
		if (r.has("openUuid") && r.has("thirdPartyType")) {
			if (!m.has("thirdParty")) {
				m.add("thirdParty", new JsonObject());
			}
			m.getAsJsonObject("thirdParty").addProperty(r.s("thirdPartyType"), r.s("openUuid"));
		}
	}

	/** UserBean: user, userinfoAnalyse and a fresh access token. */
	private JsonObject userBean(JsonObject m) {
		String id = str(m, "memberId");
		String token = UUID.randomUUID().toString().replace("-", "");
		s.tokens.put(token, id);
		int rebate = 0, coupons = 0, unpaid = 0, soon = 0, unrated = 0;
		for (JsonObject x : s.rebates) {
			rebate += str(x, "memberId").equals(id) ? num(x, "money") : 0;
		}
		for (JsonObject x : s.coupons) {
			coupons += str(x, "memberId").equals(id) && "未使用".equals(couponStatus(x)) ? 1 : 0;
		}
		for (JsonObject x : s.orders.values()) {
			boolean mine = str(x, "memberId").equals(id) && !"card".equals(str(x, "type"));
			unpaid += mine && inFilter(x, "1") ? 1 : 0;
			soon += mine && inFilter(x, "2") ? 1 : 0;
			unrated += mine && inFilter(x, "3") ? 1 : 0;
		}
		return ok("user", userView(m),
				"userinfoAnalyse", o("pointsTotal", num(m, "points"), "rebateTotal", rebate, "couponCount", coupons,
						"scanPhotoCount", count(s.scans, id), "favHotelCount", count(s.favourites, id),
						"hotelReviewCount", count(s.reviews, id), "unpaidOrderCount", unpaid,
						"willCheckinCount", soon, "unevaluatedCount", unrated, "pushMessageCount", s.messages.size()),
				"accesstoken", o("memberId", id, "dodoUuid", "DU" + id, "token", token, "accessToken", token,
						"accesstoken", token, "expiresTime", day(30) + " 00:00:00"));
	}

	private static JsonObject userView(JsonObject m) {
		String id = str(m, "memberId");
		return o("memberId", id, "name", str(m, "name"), "email", str(m, "email"), "mobile", str(m, "mobile"),
				"photopath_s", m != null && m.has("photopath_s") ? str(m, "photopath_s") : pic("avatar", id, "s"),
				"photopath_m", m != null && m.has("photopath_m") ? str(m, "photopath_m") : pic("avatar", id, "m"));
	}

	/** Null when accesstoken (or token) is one this server gave to memberId, else the expired-login reply. */
	private JsonObject tokenError(Req r) {
		String token = r.has("accesstoken") ? r.s("accesstoken") : r.s("token");
		return r.has("memberId") && r.s("memberId").equals(s.tokens.get(token)) ? null : EXPIRED.deepCopy();
	}

	JsonObject avatar(Req r) {
		JsonObject e = tokenError(r);
		JsonObject m = s.members.get(r.s("memberId"));
		if (e != null || m == null) {
			return e != null ? e : fail("126", "用户不存在");
		}
		String path = "/upload/avatar/" + str(m, "memberId") + "_" + s.next() + ".jpg";
		s.uploads.put(path, r.files.get("photoFile"));
		m.addProperty("photopath_s", IMG + path);
		m.addProperty("photopath_m", IMG + path);
		return ok("photopath_s", IMG + path, "photopath_m", IMG + path, "user", userView(m));
	}

	JsonObject memberUpdate(Req r) {
		JsonObject e = tokenError(r);
		JsonObject m = s.members.get(r.s("memberId"));
		if (e != null || m == null) {
			return e != null ? e : fail("126", "用户不存在");
		}
		if (r.p.containsKey("email")) {
			JsonObject other = s.member(r.s("email"));
			if (other != null && other != m) {
				return fail("101", "该邮箱已被使用");
			}
			m.addProperty("email", r.s("email"));
		}
		if (r.p.containsKey("userName")) {
			m.addProperty("name", r.s("userName"));
		}
		return ok("user", userView(m));
	}

	// ---- photos, comments, likes, scan records (mobile API)

	JsonObject photos(Req r) {
		String memberId = r.s("memberId");
		JsonObject photo = s.photos.get(r.s("pid"));
		switch (r.name) {
			case "getPhotoById":
				if (photo == null) {
					return fail("70", "照片不存在");
				}
				String pid = str(photo, "pid");
				JsonObject v = photo.deepCopy();
				v.remove("hotelId");
				for (String size : new String[]{"", "_s", "_m", "_l", "_xl", "_sx", "_mx"}) {
					Store.put(v, "photopath" + size, IMG + "/photo/" + pid + size + ".jpg");
				}
				List<JsonObject> voters = new ArrayList<JsonObject>();
				boolean voted = false;
				for (JsonObject x : s.votes) {
					if (str(x, "pid").equals(pid)) {
						voters.add(o("name", str(s.members.get(str(x, "memberId")), "name")));
						voted |= str(x, "memberId").equals(memberId);
					}
				}
				Store.put(v, "voteCount", voters.size());
				Store.put(v, "isVote", voted);
				v.add("apiUser", userView(s.members.get(str(photo, "mid"))));
				JsonObject h = s.hotels.get(r.has("scanFromHotelId") ? r.s("scanFromHotelId") : str(photo, "hotelId"));
				List<JsonObject> cs = photoComments(pid);
				return ok("apiPhoto", v, "photoVotes", voters, "apiHotel", h == null ? null : hotelView(h, 0, 1, null),
						"commentListBean", ok("total", cs.size(), "photoComments", page(cs, new Req(), 10)));
			case "getPhotoCommentList":
				List<JsonObject> all = photoComments(r.s("pid"));
				return ok("total", all.size(), "photoComments", page(all, r, 10));
			case "addPhotoComment":
				if (tokenError(r) != null) {
					return tokenError(r);
				}
				if (photo == null) {
					return fail("70", "照片不存在");
				}
				if ("2".equals(r.s("commentType"))) {
					for (JsonObject x : s.votes) {
						if (str(x, "pid").equals(r.s("pid")) && str(x, "memberId").equals(memberId)) {
							return ok();
						}
					}
					s.votes.add(o("pid", r.s("pid"), "memberId", memberId, "createtime", now()));
					return ok();
				}
				if (!r.has("commentContent")) {
					return fail("71", "评论内容不能为空");
				}
				JsonObject c = o("cid", s.next(), "pid", r.s("pid"), "memberId", memberId, "content", r.s("commentContent"),
						"createtime", now());
				s.comments.add(c);
				return ok("cid", str(c, "cid"));
			case "delPhotoCommentById":
				if (tokenError(r) != null) {
					return tokenError(r);
				}
				for (JsonObject x : s.comments) {
					if (str(x, "cid").equals(r.s("cid"))) {
						if (!str(x, "memberId").equals(memberId)) {
							return fail("72", "只能删除自己的评论");
						}
						s.comments.remove(x);
						return ok();
					}
				}
				return fail("73", "评论不存在");
			case "addScanPhoto":
				if (tokenError(r) != null) {
					return tokenError(r);
				}
				removeScan(memberId, r.s("pid"));
				s.scans.add(o("memberId", memberId, "targetid", r.s("pid"), "fromid", r.s("hotelId"), "scanUrl", r.s("scanUrl"),
						"imgUrl", r.s("imgUrl"), "subject", r.s("subject"), "summary", r.s("summary"),
						"photopath", r.s("photopath"), "createtime", now()));
				return ok();
			case "getScanRecordList":
			case "getScanPhotoList":
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject x : s.scans) {
					if (str(x, "memberId").equals(memberId)) {
						mine.add(0, x);
					}
				}
				return ok("total", mine.size(), "scanRecords", page(mine, r, 13));
			case "delScanPhoto":
				if (tokenError(r) != null) {
					return tokenError(r);
				}
				return removeScan(memberId, r.s("pid")) ? ok() : fail("74", "浏览记录不存在");
			default:
				return null;
		}
	}

	private boolean removeScan(String memberId, String pid) {
		for (JsonObject x : s.scans) {
			if (str(x, "memberId").equals(memberId) && str(x, "targetid").equals(pid)) {
				return s.scans.remove(x);
			}
		}
		return false;
	}

	private List<JsonObject> photoComments(String pid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : s.comments) {
			if (str(c, "pid").equals(pid)) {
				l.add(0, o("cid", str(c, "cid"), "content", str(c, "content"), "createtime", str(c, "createtime"),
						"apiUser", userView(s.members.get(str(c, "memberId")))));
			}
		}
		return l;
	}

	// ---- messages, feedback, device usage, update check (mobile API)

	JsonObject device(Req r) {
		switch (r.name) {
			case "appMessages":
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject m : s.messages) {
					list.add(0, m);
				}
				return ok("total", list.size(), "messages", page(list, r, 20));
			case "getAppMessage":
			case "latestAppMessage":
				for (int i = s.messages.size() - 1; i >= 0; i--) {
					if (r.name.equals("latestAppMessage") || str(s.messages.get(i), "id").equals(r.s("messageId"))) {
						return ok("message", s.messages.get(i));
					}
				}
				return fail("60", "消息不存在");
			case "addFeedback":
				JsonObject f = o("createtime", now());
				for (java.util.Map.Entry<String, String> e : r.p.entrySet()) {
					Store.put(f, e.getKey(), e.getValue());
				}
				s.feedback.add(f);
				return ok();
			case "addDeviceUsage":
				JsonObject d = o("createtime", now());
				for (java.util.Map.Entry<String, String> e : r.p.entrySet()) {
					Store.put(d, e.getKey(), e.getValue());
				}
				s.deviceUsage.add(d);
				return ok("memberId", r.s("memberId"), "payOrderDeduct", deduct());
			case "v2/appUpgradeVersion":
				// only a newer build than the client's is announced
				JsonObject up = s.settings.getAsJsonObject("appUpgradeVersion");
				return num(up, "versionCode") > r.i("versionCode", 0) ? ok("appUpgradeVersion", up) : fail("1", "已是最新版本");
			default:
				return null;
		}
	}

	// ---- small helpers

	private static int count(List<JsonObject> l, String memberId) {
		int n = 0;
		for (JsonObject x : l) {
			n += str(x, "memberId").equals(memberId) ? 1 : 0;
		}
		return n;
	}

	static String pic(String kind, String id, String size) {
		return IMG + "/" + kind + "/" + id + "_" + size + ".jpg";
	}

	private JsonObject city(String placeId) {
		for (JsonElement e : s.places.getAsJsonArray("cities")) {
			if (str(e.getAsJsonObject(), "placeId").equals(placeId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Page pageIndex (1-based) of pageSize items; a list's total is its full size. */
	private static JsonArray page(List<JsonObject> all, Req r, int size) {
		int ps = Math.max(1, r.i("pageSize", size));
		int from = (Math.max(1, r.i("pageIndex", 1)) - 1) * ps;
		JsonArray a = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + ps); i++) {
			a.add(all.get(i));
		}
		return a;
	}

	/** {lat, lng}, or null for empty, unparsable or zero-ish coordinates. */
	private static double[] point(String lat, String lng) {
		try {
			double a = Double.parseDouble(lat), b = Double.parseDouble(lng);
			return Math.abs(a) < 1e-6 && Math.abs(b) < 1e-6 ? null : new double[]{a, b};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double metres(double[] a, double[] b) {
		if (a == null || b == null) {
			return Double.MAX_VALUE;
		}
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(h));
	}
}
