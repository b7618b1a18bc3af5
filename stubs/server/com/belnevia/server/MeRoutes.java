package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * The user centre: wallet (score, battery, exchange 10 score -> 1 battery, records), invite and
 * promo codes, feedback, system messages, update check, config params, and the home page manager
 * (banners, recommended doctors, knowledge).
 */
class MeRoutes {

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		srv.on("/health/user/getUserScore", r -> {
			if (st.user(r.p("userId")) == null) {
				return AccountRoutes.fail("请先登录");
			}
			return o("status", "1", "code", "200", "result", o("score", st.score(r.p("userId")), "account", st.battery(r.p("userId"))));
		});

		// type 1 = score records, type 2 = exchange records
		srv.on("/health/user/getScoreRecord", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return AccountRoutes.fail("请先登录");
			}
			boolean exchanges = "2".equals(r.p("type"));
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = st.scoreLedger.size() - 1; i >= 0; i--) {
				JSONObject e = st.scoreLedger.get(i);
				if (e.getString("userId").equals(userId) && (!exchanges || "2".equals(e.getString("type")))) {
					out.add(o("electric", e.getString("electric"), "finshT", e.getString("finshT"), "price", e.getString("price"),
							"realName", e.getString("realName")));
				}
			}
			return o("status", "1", "code", "200", "result",
					o("scoreList", arr(StandInServer.page(out, r.i("pageIndex", 1), r.i("pageSize", 50)))));
		});

		srv.on("/health/user/exChangeScore", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return AccountRoutes.fail("请先登录");
			}
			int per = st.app.getJSONObject("scoreRule").getIntValue("perBattery");
			int score = r.i("score", 0), battery = r.i("battery", 0);
			if (battery <= 0 || score != battery * per) {
				return AccountRoutes.fail(per + "积分兑换1个电池，请输入" + per + "的整数倍");
			}
			if (score > st.score(userId)) {
				return AccountRoutes.fail("积分不足");
			}
			st.moveScore(userId, -score, battery, "兑换" + battery + "个电池");
			st.moveBattery(userId, battery, "积分兑换", score + "积分兑换");
			return o("status", "1", "code", "200", "msg", "兑换成功", "result",
					o("account", st.battery(userId), "score", st.score(userId)));
		});

		// battery records (consultations, gifts, exchanges, refunds)
		srv.on("/health/treat/getUserOrders", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return AccountRoutes.fail("请先登录");
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = st.batteryLedger.size() - 1; i >= 0; i--) {
				JSONObject e = st.batteryLedger.get(i);
				if (e.getString("userId").equals(userId)) {
					out.add(o("finshT", e.getString("finshT"), "orderType", e.getString("orderType"), "price", e.getString("price"),
							"realName", e.getString("realName")));
				}
			}
			return o("status", "1", "code", "200", "result", o("account", st.battery(userId),
					"orderList", arr(StandInServer.page(out, r.i("pageIndex", 1), r.i("pageSize", 20)))));
		});

		srv.on("/live/livenew/userAccount", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return o("status", "0", "code", "201", "msg", "请先登录");
			}
			int orders = 0, gifts = 0;
			for (JSONObject w : st.wareOrders) {
				if (w.getString("userId").equals(userId) && "".equals(w.getString("mainOrderId"))) {
					orders++;
				}
			}
			for (JSONObject g : st.giftsSent) {
				if (g.getString("userId").equals(userId)) {
					gifts += Store.intOf(g, "giftNum");
				}
			}
			return o("status", "1", "code", "200", "msg", "success", "listData", o("score", st.score(userId), "orderNumber", orders,
					"account", st.battery(userId), "giftNumber", gifts));
		});

		// another user's invite code or a channel code, once per user
		srv.on("/healthweixin/channelCode/exchangeInvitationCode", r -> {
			JSONObject u = st.user(r.p("userId"));
			String code = r.p("invitationCode");
			if (u == null) {
				return o("msg", "FAIL", "msg_zh", "请先登录");
			}
			if (!u.getString("invitedBy").isEmpty() || (u.getString("channel") != null && !u.getString("channel").isEmpty())) {
				return o("msg", "FAIL", "msg_zh", "您已使用过邀请码");
			}
			if (code.equalsIgnoreCase(u.getString("inviteCode"))) {
				return o("msg", "FAIL", "msg_zh", "不能使用自己的邀请码");
			}
			JSONObject by = AccountRoutes.byInviteCode(st, code);
			if (by != null) {
				u.put("invitedBy", by.getString("userId"));
				return o("msg", "OK", "msg_zh", "兑换成功，您已成为" + by.getString("nickName") + "邀请的好友");
			}
			for (JSONObject ch : Store.all(st.channelCodes)) {
				if (ch.getString("code").equalsIgnoreCase(code)) {
					u.put("channel", ch.getString("code"));
					return o("msg", "OK", "msg_zh", "兑换成功（" + ch.getString("name") + "）");
				}
			}
			return o("msg", "FAIL", "msg_zh", "邀请码无效");
		});

		srv.on("/health/user/getMyinviteUserList", r -> {
			JSONObject u = st.user(r.p("userId"));
			if (u == null) {
				return AccountRoutes.fail("请先登录");
			}
			JSONArray invited = new JSONArray();
			for (JSONObject x : st.users.values()) {
				if (u.getString("userId").equals(x.getString("invitedBy"))) {
					invited.add(o("nickName", x.getString("nickName"), "phone", DoctorRoutes.maskPhone(x.getString("phone")),
							"regTime", x.getString("regTime")));
				}
			}
			return o("status", "1", "code", "200", "result", o("inviteCode", u.getString("inviteCode"), "plList", invited,
					"dlList", new JSONArray()));
		});

		// no "result": the feedback screen reads status and msg
		srv.on("/health/user/feedback/add", r -> {
			if (st.user(r.p("userId")) == null) {
				return AccountRoutes.fail("请先登录");
			}
			if (r.p("msg").isEmpty()) {
				return AccountRoutes.fail("请输入反馈内容");
			}
			st.feedback.add(o("id", st.newId(), "userId", r.p("userId"), "msg", r.p("msg"), "createT", Store.now()));
			return o("status", "1", "code", "200", "msg", "感谢您的反馈");
		});

		// system messages (result array)
		StandInServer.Handler messages = r -> {
			JSONArray out = new JSONArray();
			for (int i = st.systemMessages.size() - 1; i >= 0; i--) {
				JSONObject m = st.systemMessages.getJSONObject(i);
				out.add(o("id", m.getString("id"), "title", m.getString("title"), "content", m.getString("content"),
						"msg", m.getString("content"), "createT", m.getString("createT")));
			}
			return o("status", "1", "code", "200", "result", out);
		};
		srv.on("/health/user/systemmessage/list", messages);

		// the test screen's request: the server answers with itself (result array)
		srv.on("/health/test", r -> {
			JSONArray out = new JSONArray();
			out.add(o("server", "stand-in", "time", Store.now(), "users", st.users.size(), "doctors", st.doctors.size()));
			return o("status", "1", "code", "200", "msg", "success", "result", out);
		});

		// update check: the fields are read from the top level, so no "result"
		srv.on("/health/checking", r -> {
			String have = r.p("clientVersion");
			String latest = st.app.getString("latestVersion");
			boolean update = !have.isEmpty() && compareVersions(have, latest) < 0;
			return o("status", "1", "code", "200", "msg", update ? "有新版本" : "已是最新版本", "ISUPDATE", update ? "1" : "0",
					"ISMUST", update ? st.app.getString("mustUpdate") : "0", "UPHTTPURL", st.app.getString("downloadUrl"),
					"UPITEMS", "新版本" + latest + "：\n" + st.app.getString("updateItems"), "UPVERSION", latest);
		});

		// config params newer than the client's version
		srv.on("/health/user/getCommonParams", r -> {
			JSONObject versionParam = Store.find(st.configParams, "paramKey", "version");
			int current = Store.intOf(versionParam, "paramValue");
			int have = r.i("version", 0);
			return o("status", "1", "code", "200", "result", o("version", current,
					"paramList", have < current ? st.configParams : new JSONArray()));
		});

		// the home page: banners, recommended doctors, open lives, knowledge
		srv.on("/backstage/manager/pagemanager/gethomepage", r -> {
			JSONArray banners = new JSONArray();
			for (JSONObject b : Store.all(st.banners)) {
				banners.add(o("title", b.getString("title"), "imgUrl", b.getString("imgUrl"), "image", b.getString("imgUrl"),
						"link", b.getString("link")));
			}
			JSONArray doctors = new JSONArray();
			for (JSONObject d : Store.all(st.doctors)) {
				if (d.getBooleanValue("recommend")) {
					doctors.add(DoctorRoutes.doc(st, d));
				}
			}
			JSONArray lives = new JSONArray();
			for (JSONObject l : LiveRoutes.openLives(st)) {
				lives.add(LiveRoutes.liveMap(st, r.p("userId"), l));
			}
			JSONArray knowledge = new JSONArray();
			for (int i = st.knowledges.size() - 1; i >= 0 && knowledge.size() < 4; i--) {
				knowledge.add(CommunityRoutes.knowledgeItem(st.knowledges.getJSONObject(i)));
			}
			JSONArray modulars = new JSONArray();
			modulars.add(o("type", "advertise", "modularCode", "adv-android", "contents", banners));
			modulars.add(o("type", "doctor", "modularCode", "doctor", "contents", doctors));
			modulars.add(o("type", "live", "modularCode", "live", "contents", lives));
			modulars.add(o("type", "knowledge", "modularCode", "knowledge", "contents", knowledge));
			return o("status", "1", "code", "200", "msg", "success", "result",
					o("pageCode", r.p("pageCode").isEmpty() ? "appindex" : r.p("pageCode"), "modulars", modulars));
		});
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p - q;
			}
		}
		return 0;
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
