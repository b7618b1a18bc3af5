package com.belnevia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * Radio home ("diantai"), service packs, wares (quick-consult cards and swap items), cart and
 * orders, and the WeChat pay stand-in with wallet recharge. Pay confirmation always answers
 * unpaid: nothing is bought or credited by paying.
 */
class ShopRoutes {

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// ---- service packs

		srv.on("/live/srv/querySrvPacks", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : Store.all(st.packs)) {
				out.add(pack(st, r.p("userId"), p));
			}
			return packs(out);
		});

		srv.on("/live/srv/queryUserSrvPacks", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : Store.all(st.packs)) {
				if (st.ownsPack(r.p("userId"), p.getString("id"))) {
					out.add(pack(st, r.p("userId"), p));
				}
			}
			return packs(out);
		});

		// packs filtered by tag and by the kind of lives they hold; "myservice" = bought ones
		srv.on("/live/livenew/serviceselectOftag", r -> {
			String userId = r.p("userId");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : Store.all(st.packs)) {
				if ("myservice".equals(r.p("type")) && !st.ownsPack(userId, p.getString("id"))) {
					continue;
				}
				if (!r.p("tagId").replace(",", "").isEmpty()) {
					boolean any = false;
					for (String t : r.p("tagId").split(",")) {
						any |= Store.strings(p.getJSONArray("tagIds")).contains(t.trim());
					}
					if (!any) {
						continue;
					}
				}
				if (!r.p("liveType").isEmpty() || !r.p("liveStatus").isEmpty()) {
					boolean any = false;
					for (JSONObject l : Store.all(st.lives)) {
						if (p.getString("id").equals(l.getString("packId")) && LiveRoutes.matches(l, r.p("liveType"), r.p("liveStatus"), "")) {
							any = true;
						}
					}
					if (!any) {
						continue;
					}
				}
				out.add(pack(st, userId, p));
			}
			return packs(out);
		});

		srv.on("/live/srv/querySrvPackInfo", r -> {
			JSONObject p = st.pack(r.p("srvId"));
			if (p == null) {
				return o("code", "201", "status", "0", "msg", "私塾课不存在");
			}
			return o("code", "200", "status", "1", "msg", "success", "result", pack(st, r.p("userId"), p, true));
		});

		// radio home: banners, lives, packs
		srv.on("/backstage/manager/pagemanager/getSrvPackHomePage", r -> {
			String userId = r.p("userId");
			JSONArray adv = new JSONArray();
			for (JSONObject b : Store.all(st.srvBanners)) {
				String link = b.getString("link");
				if (link == null) {
					JSONObject l = st.live(b.getString("liveId"));
					JSONObject m = LiveRoutes.liveMap(st, userId, l);
					link = "{'type':'live','id':'" + l.getString("liveId") + "','title':'" + l.getString("title") + "','hlsUrl':'"
							+ m.getString("hlsUrl") + "','hlsLiveUrl':'" + m.getString("hlsLiveUrl") + "'}";
				}
				adv.add(o("title", b.getString("title"), "imgUrl", b.getString("imgUrl"), "image", b.getString("imgUrl"), "link", link));
			}
			JSONArray lives = new JSONArray();
			for (JSONObject l : LiveRoutes.openLives(st)) {
				JSONObject m = LiveRoutes.liveMap(st, userId, l);
				m.put("imgUrl", l.getString("cover"));
				lives.add(m);
			}
			JSONArray srv2 = new JSONArray();
			for (JSONObject p : Store.all(st.packs)) {
				JSONObject m = pack(st, userId, p);
				m.put("businessId", p.getString("id"));
				srv2.add(m);
			}
			JSONArray modulars = new JSONArray();
			modulars.add(o("type", "advertise", "modularCode", "adv-srvpack", "contents", adv));
			modulars.add(o("type", "live", "modularCode", "live", "contents", lives));
			modulars.add(o("type", "srvPack", "modularCode", "srvPack", "contents", srv2));
			return o("code", "200", "status", "1", "msg", "success", "result", o("pageCode", r.p("pageCode"), "modulars", modulars));
		});

		// ---- wares and orders

		srv.on("/backstage/ware/warelist", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject w : Store.all(st.wares)) {
				out.add(wareSummary(st, w));
			}
			return o("code", "200", "msg", "success", "result", out);
		});

		srv.on("/backstage/ware/queryWareInfo", r -> {
			JSONObject w = wareOf(st, r.p("wareId"));
			if (w == null) {
				return o("code", "201", "msg", "商品不存在");
			}
			JSONArray subs = new JSONArray();
			for (Object s : w.getJSONArray("subs")) {
				subs.add(subCommodity(st, (JSONObject) s));
			}
			return o("code", "200", "msg", "success", "result", o("id", w.getString("discountId"), "discountNum",
					w.getString("discountNum"), "mainCommodity", commodity(st.commodity(w.getString("commodityId"))), "subCommodity", subs));
		});

		srv.on("/backstage/manager/merchandise/getmerchandise", r -> {
			JSONObject c = st.commodity(r.p("merchandiseId"));
			if (c == null) {
				return o("code", "201", "msg", "商品不存在", "data", new JSONArray());
			}
			JSONArray data = new JSONArray();
			data.add(o("id", c.getString("id"), "img1", c.getString("imgUrl"), "price", c.getString("discountPrice"),
					"oriPrice", c.getString("oriPrice"), "title", c.getString("commodityName"), "detail", c.getString("content"),
					"props", c.getJSONArray("props")));
			return o("code", "200", "msg", "success", "data", data);
		});

		// a cart order: wareType 1 = the main commodity, 0 = a swap item under mainOrderId
		srv.on("/backstage/ware/orderWare", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			JSONObject w = Store.find(st.wares, "discountId", r.p("discountId"));
			if (w == null) {
				return o("code", "201", "msg", "优惠活动不存在");
			}
			int num = r.i("num", 0);
			if (num <= 0) {
				return o("code", "201", "msg", "请选择数量");
			}
			if ("1".equals(r.p("wareType"))) {
				if (!w.getString("commodityId").equals(r.p("wareId"))) {
					return o("code", "201", "msg", "商品不存在");
				}
				JSONObject c = st.commodity(w.getString("commodityId"));
				String id = st.newId();
				st.wareOrders.add(o("id", id, "userId", userId, "discountId", w.getString("discountId"), "commodityId",
						c.getString("id"), "mainOrderId", "", "num", num, "orderStatus", "0", "confirm", "0", "payState", "NOTPAY",
						"price", c.getString("discountPrice"), "subSpecs", "", "createTime", Store.now()));
				return o("code", "200", "msg", "success", "result", o("id", id));
			}
			JSONObject main = Store.find(st.wareOrders, "id", r.p("mainOrderId"));
			if (main == null || !main.getString("userId").equals(userId) || !"0".equals(main.getString("orderStatus"))) {
				return o("code", "201", "msg", "订单不存在或已支付");
			}
			JSONObject sub = Store.find(w.getJSONArray("subs"), "commodityId", r.p("wareId"));
			if (sub == null) {
				return o("code", "201", "msg", "该商品不参与换购");
			}
			int max = Store.intOf(sub, "discountNum") * Store.intOf(main, "num");
			if (num > max) {
				return o("code", "201", "msg", "最多可换购" + max + "件");
			}
			JSONObject c = st.commodity(sub.getString("commodityId"));
			JSONObject existing = null;
			for (JSONObject x : st.wareOrders) {
				if (main.getString("id").equals(x.getString("mainOrderId")) && c.getString("id").equals(x.getString("commodityId"))) {
					existing = x;
				}
			}
			if (existing == null) {
				existing = o("id", st.newId(), "userId", userId, "discountId", w.getString("discountId"), "commodityId", c.getString("id"),
						"mainOrderId", main.getString("id"), "orderStatus", "0", "confirm", "0", "price", c.getString("discountPrice"),
						"createTime", Store.now());
				st.wareOrders.add(existing);
			}
			existing.put("num", String.valueOf(num));
			existing.put("subSpecs", r.p("subSpecs"));
			return o("code", "200", "msg", "success", "result", o("id", existing.getString("id")));
		});

		// orders with their swap items; orderStatus "0" = unpaid, "1" = paid; confirm "1" = submitted
		srv.on("/backstage/ware/queryWareOrder", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			JSONArray out = new JSONArray();
			for (int i = st.wareOrders.size() - 1; i >= 0; i--) {
				JSONObject ord = st.wareOrders.get(i);
				if (!ord.getString("userId").equals(userId) || !"".equals(ord.getString("mainOrderId"))) {
					continue;
				}
				if (!r.p("orderId").isEmpty() && !r.p("orderId").equals(ord.getString("id"))) {
					continue;
				}
				if (!r.p("orderStatus").isEmpty() && !r.p("orderStatus").equals(ord.getString("orderStatus"))) {
					continue;
				}
				out.add(orderRow(st, ord));
			}
			return o("code", "200", "msg", "success", "result", out);
		});

		// submit the cart: the order waits for payment
		srv.on("/backstage/ware/confirmOrderWare", r -> {
			JSONObject main = Store.find(st.wareOrders, "id", r.p("orderId"));
			if (main == null || !main.getString("userId").equals(r.p("userId")) || !"".equals(main.getString("mainOrderId"))) {
				return o("code", "201", "msg", "订单不存在");
			}
			if (!"0".equals(main.getString("orderStatus"))) {
				return o("code", "201", "msg", "订单已支付");
			}
			int num = r.i("num", 0);
			if (num <= 0) {
				return o("code", "201", "msg", "请选择数量");
			}
			main.put("num", String.valueOf(num));
			main.put("confirm", "1");
			for (JSONObject x : st.wareOrders) {
				if (main.getString("id").equals(x.getString("mainOrderId"))) {
					x.put("confirm", "1");
				}
			}
			return o("code", "200", "msg", "success", "result", o("orderId", main.getString("id"), "totalPrice", total(st, main)));
		});

		// a pack order, paid through the WeChat stand-in (which never receives a payment)
		srv.on("/live/srv/orderSrvPack", r -> {
			String userId = r.p("userId");
			JSONObject p = st.pack(r.p("srvId"));
			if (st.user(userId) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			if (p == null) {
				return o("code", "201", "msg", "私塾课不存在");
			}
			if (st.ownsPack(userId, p.getString("id"))) {
				return o("code", "201", "msg", "您已购买该私塾课");
			}
			String id = st.newId();
			st.packOrders.add(o("id", id, "userId", userId, "packId", p.getString("id"), "price", p.getString("productPrice"),
					"status", "0", "payState", "NOTPAY", "createTime", Store.now()));
			return o("code", "200", "msg", "success", "result", o("orderId", id, "price", p.getString("productPrice"),
					"srvId", p.getString("id")));
		});

		// a paid quick-consult card?
		srv.on("/backstage/ware/getSrvPurchaseStatus", r -> {
			if (st.user(r.p("userId")) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			return o("code", "200", "msg", "success", "result", o("isHad", st.paidCards(r.p("userId")).isEmpty() ? "0" : "1"));
		});

		// ---- WeChat pay stand-in and wallet recharge

		srv.on("/wallet_if/wallet/userRecharge", r -> {
			String userId = r.p("userId");
			double amount;
			try {
				amount = Double.parseDouble(r.p("rechargeAmount"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (st.user(userId) == null) {
				return o("status", "ERROR", "code", "201", "msg", "请先登录");
			}
			if (amount <= 0 || amount != Math.rint(amount)) {
				return o("status", "ERROR", "code", "201", "msg", "请输入正确的充值金额");
			}
			String id = st.newId();
			st.rechargeOrders.add(o("id", id, "userId", userId, "rechargeAmount", StandInServer.num(amount), "status", "0",
					"payState", "NOTPAY", "createTime", Store.now()));
			return o("status", "OK", "code", "200", "msg", "success", "data",
					o("orderId", id, "rechargeAmount", StandInServer.num(amount), "userId", userId));
		});

		// the WeChat prepay of a recharge, pack or ware order
		srv.on("/pay/paywx/unifiedorder", r -> {
			JSONObject ord = payable(st, r.p("out_trade_no"));
			if (ord == null) {
				return o("return_code", "FAIL", "return_msg", "订单不存在");
			}
			if (r.i("total_fee", -1) != (int) Math.round(amount(st, ord) * 100)) {
				return o("return_code", "FAIL", "return_msg", "金额不符");
			}
			// This stub makes the prepay id itself from a fresh token, instead of getting one from
			// WeChat Pay's unified order API, and the reply carries no signature.
			String prepay = "wx" + st.newToken();
			ord.put("prepayId", prepay);
			return o("return_code", "SUCCESS", "result_code", "SUCCESS", "result", o("appid", r.p("appid"), "prepayid", prepay,
					"noncestr", st.newToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
					"packageStr", "Sign=WXPay"));
		});

		// the billing stand-in never receives a payment: every order stays NOTPAY
		srv.on("/pay/paywx/confirmsuccess", r -> {
			// In this stub, payState is set to NOTPAY when each order is created, and no route
			// here changes it. So the reply never reports SUCCESS, unlike a WeChat Pay order query
			// after the user has paid. As a result, userRechargeCallBack never credits a recharge.
			JSONObject ord = payable(st, r.p("out_trade_no"));
			if (ord == null) {
				return o("return_code", "FAIL", "return_msg", "订单不存在");
			}
			if (ord.getString("prepayId") == null) {
				// never placed with the pay service (no prepay): the query itself fails
				return o("return_code", "SUCCESS", "result_code", "FAIL", "err_code", "ORDERNOTEXIST", "status", "ORDERNOTEXIST",
						"out_trade_no", ord.getString("id"));
			}
			return o("return_code", "SUCCESS", "result_code", "SUCCESS", "status", ord.getString("payState"),
					"trade_state", ord.getString("payState"), "out_trade_no", ord.getString("id"));
		});

		// the app's report of a recharge: credited only when this server's pay record says paid
		srv.on("/wallet_if/wallet/userRechargeCallBack", r -> {
			if (!sign(r.params, RECHARGE_SIGN_KEY).equals(r.p("Sign"))) {
				return o("status", "0", "code", "203", "msg", "签名错误");
			}
			JSONObject ord = Store.find(st.rechargeOrders, "id", r.p("orderId"));
			if (ord == null || !ord.getString("userId").equals(r.p("userId"))) {
				return o("status", "0", "code", "201", "msg", "订单不存在");
			}
			if (!"0".equals(ord.getString("status"))) {
				return o("status", "1", "code", "200", "msg", "订单已处理");
			}
			if ("SUCCESS".equals(ord.getString("payState"))) {
				int amount = Store.intOf(ord, "rechargeAmount");
				st.moveBattery(ord.getString("userId"), amount, "充值", "微信充值");
				ord.put("status", "1");
				return o("status", "1", "code", "200", "msg", "充值成功");
			}
			if ("1".equals(r.p("rechargeResult"))) {
				return o("status", "0", "code", "202", "msg", "未收到支付，充值未到账");
			}
			// 99 = not paid, 3 = the pay query failed: either way the order is closed unpaid
			ord.put("status", "3".equals(r.p("rechargeResult")) ? "3" : "99");
			return o("status", "1", "code", "200", "msg", "订单已关闭");
		});

		srv.on("/wallet_if/wallet/checkUserRechargeStatus", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject ord : st.rechargeOrders) {
				if (ord.getString("userId").equals(r.p("userId")) && "0".equals(ord.getString("status"))) {
					data.add(o("id", ord.getString("id"), "userId", ord.getString("userId"), "rechargeAmount",
							ord.getString("rechargeAmount"), "createTime", ord.getString("createTime")));
				}
			}
			return o("status", "OK", "code", "200", "msg", "success", "data", data);
		});
	}

	// ---------------------------------------------------------------- builders

	/** The app's key for signing its recharge reports (wxapi.WXConfirmSuccess). */
	static final String RECHARGE_SIGN_KEY = "YOUR_RECHARGE_SIGN_KEY";

	/**
	 * The app's signature (wxapi.SignUtil): non-empty values but "sign"/"Sign"/"host", sorted by
	 * name, "k=v&..." + "&key=" + key, MD5 in upper-case hex.
	 */
	static String sign(Map<String, String> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (String k : new TreeMap<String, String>(params).keySet()) {
			String v = params.get(k) == null ? "" : params.get(k).trim();
			if (v.isEmpty() || v.equalsIgnoreCase("null") || k.trim().equalsIgnoreCase("sign") || k.trim().equals("host")) {
				continue;
			}
			sb.append(k.trim()).append('=').append(v).append('&');
		}
		sb.append("key=").append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject packs(List<JSONObject> items) {
		return o("code", "200", "status", "1", "msg", "success", "result", arr(items));
	}

	/** A pack (AllSishuModule.ResultBean / SrvPackInfoModule keys). */
	static JSONObject pack(Store st, String userId, JSONObject p) {
		return pack(st, userId, p, false);
	}

	/** With anonymousStreams the streams are given when no user is named (the course player asks by pack id alone). */
	static JSONObject pack(Store st, String userId, JSONObject p, boolean anonymousStreams) {
		JSONObject d = st.doctor(p.getString("relationDoctorId"));
		boolean owned = st.ownsPack(userId, p.getString("id"));
		JSONArray videos = new JSONArray();
		int buyers = 0;
		for (JSONObject b : st.packPurchases) {
			if (b.getString("packId").equals(p.getString("id"))) {
				buyers++;
			}
		}
		for (JSONObject l : Store.all(st.lives)) {
			if (p.getString("id").equals(l.getString("packId"))) {
				boolean watch = owned || (anonymousStreams && userId.isEmpty());
				videos.add(o("id", l.getString("liveId"), "videoId", "", "title", l.getString("title"), "cover", l.getString("cover"),
						"livetype", l.getString("liveType"), "status", l.getString("liveStatus"), "beginT", l.getString("startTime"),
						"summary", l.getString("summary"), "fitpeople", l.getString("fitpeople"), "expectgoal", l.getString("expectgoal"),
						"hostId", l.getString("hostId"), "payPrice", l.getString("payPrice"), "userCount", l.getString("userCount"),
						"waitUrl", l.getString("waitUrl"), "liveSrvId", p.getString("id"),
						"hlsUrl", watch ? l.getString("hlsUrl") : "", "hlsLiveUrl", watch ? l.getString("hlsLiveUrl") : ""));
			}
		}
		return o("id", p.getString("id"), "serviceProductName", p.getString("serviceProductName"), "relationBussId", p.getString("id"),
				"productPrice", p.getString("productPrice"), "createTime", p.getString("createTime"), "updateTime", p.getString("createTime"),
				"serviceType", p.getString("serviceType"), "bussType", "servicepackage", "describeText", p.getString("describeText"),
				"validThru", p.getString("validThru"), "validThruWhenlong", "0", "imgUrl", p.getString("imgUrl"),
				"isUserPurchase", owned ? "1" : "0", "status", "1", "relationDoctorId", d.getString("userId"),
				"relationDoctorNickName", d.getString("realName"), "liveNum", videos.size(),
				"doctorInfo", o("userId", d.getString("userId"), "realName", d.getString("realName"), "nickName", d.getString("realName"),
						"logo", d.getString("logo"), "title", d.getString("title"), "hpName", d.getString("hpName"),
						"summary", d.getString("summary"), "attending", d.getString("attending")),
				"joinUserCount", buyers, "relationVideoList", videos);
	}

	/** A recharge, pack or (main) ware order by id. */
	static JSONObject payable(Store st, String id) {
		JSONObject ord = Store.find(st.rechargeOrders, "id", id);
		if (ord == null) {
			ord = Store.find(st.packOrders, "id", id);
		}
		if (ord == null) {
			ord = Store.find(st.wareOrders, "id", id);
			if (ord != null && !"".equals(ord.getString("mainOrderId"))) {
				ord = null;
			}
		}
		return ord;
	}

	static double amount(Store st, JSONObject ord) {
		if (ord.containsKey("rechargeAmount")) {
			return Double.parseDouble(ord.getString("rechargeAmount"));
		}
		if (ord.containsKey("packId")) {
			return Double.parseDouble(ord.getString("price"));
		}
		return Double.parseDouble(total(st, ord));
	}

	/** The ware whose main commodity has this id (or whose discount id it is). */
	static JSONObject wareOf(Store st, String id) {
		JSONObject w = Store.find(st.wares, "commodityId", id);
		return w != null ? w : Store.find(st.wares, "discountId", id);
	}

	static JSONObject commodity(JSONObject c) {
		return o("id", c.getString("id"), "commodityName", c.getString("commodityName"), "imgUrl", c.getString("imgUrl"),
				"discountPrice", c.getString("discountPrice"), "oriPrice", c.getString("oriPrice"), "content", c.getString("content"));
	}

	static JSONObject subCommodity(Store st, JSONObject sub) {
		JSONObject c = commodity(st.commodity(sub.getString("commodityId")));
		c.put("discountNum", sub.getString("discountNum"));
		return c;
	}

	static JSONObject wareSummary(Store st, JSONObject w) {
		JSONObject c = st.commodity(w.getString("commodityId"));
		JSONObject m = commodity(c);
		m.put("wareId", c.getString("id"));
		m.put("discountId", w.getString("discountId"));
		m.put("discountNum", w.getString("discountNum"));
		m.put("title", c.getString("commodityName"));
		m.put("price", c.getString("discountPrice"));
		return m;
	}

	static String total(Store st, JSONObject main) {
		double sum = Double.parseDouble(main.getString("price")) * Store.intOf(main, "num");
		for (JSONObject x : st.wareOrders) {
			if (main.getString("id").equals(x.getString("mainOrderId"))) {
				sum += Double.parseDouble(x.getString("price")) * Store.intOf(x, "num");
			}
		}
		return StandInServer.num(sum);
	}

	static JSONObject orderJson(Store st, JSONObject ord) {
		JSONObject c = st.commodity(ord.getString("commodityId"));
		return o("id", ord.getString("id"), "userId", ord.getString("userId"), "discountId", ord.getString("discountId"),
				"commodityId", ord.getString("commodityId"), "wareId", ord.getString("commodityId"), "num", ord.getString("num"),
				"orderStatus", ord.getString("orderStatus"), "price", ord.getString("price"), "discountPrice", ord.getString("price"),
				"subSpecs", ord.getString("subSpecs"),
				"createTime", ord.getString("createTime"), "commodityName", c.getString("commodityName"), "imgUrl", c.getString("imgUrl"),
				"confirm", ord.getString("confirm"), "mainOrderId", ord.getString("mainOrderId"),
				"totalPrice", "".equals(ord.getString("mainOrderId")) ? total(st, ord) : StandInServer.num(
						Double.parseDouble(ord.getString("price")) * Store.intOf(ord, "num")));
	}

	/** One row of queryWareOrder: the order, its swap candidates and its swap orders. */
	static JSONObject orderRow(Store st, JSONObject ord) {
		JSONObject w = Store.find(st.wares, "discountId", ord.getString("discountId"));
		JSONObject c = st.commodity(ord.getString("commodityId"));
		JSONArray candidates = new JSONArray();
		if (w != null) {
			for (Object s : w.getJSONArray("subs")) {
				candidates.add(subCommodity(st, (JSONObject) s));
			}
		}
		JSONArray subOrders = new JSONArray();
		for (JSONObject x : st.wareOrders) {
			if (ord.getString("id").equals(x.getString("mainOrderId"))) {
				JSONObject sc = st.commodity(x.getString("commodityId"));
				subOrders.add(o("Order", orderJson(st, x), "commodityName", sc.getString("commodityName"), "imgUrl", sc.getString("imgUrl"),
						"discountPrice", sc.getString("discountPrice"), "num", x.getString("num")));
			}
		}
		return o("Order", orderJson(st, ord), "subCommodityInfoList", candidates, "subOrder", subOrders, "id", ord.getString("id"),
				"commodityName", c.getString("commodityName"), "imgUrl", c.getString("imgUrl"), "discountPrice", c.getString("discountPrice"),
				"oriPrice", c.getString("oriPrice"), "num", ord.getString("num"), "orderStatus", ord.getString("orderStatus"),
				"discountNum", w == null ? "0" : w.getString("discountNum"), "totalPrice", total(st, ord),
				"createTime", ord.getString("createTime"));
	}
}
