/*
 * Registers route handlers that answer from and write to the server's shared Store of lives,
 * bookings, questions, shares, gifts and comments, replying with JSONObjects built by o(...) and
 * arr(...). The helpers pick which lives a route shows: open lives have an empty packId, and
 * status "4" marks a finished live. They blank stream URLs for users who don't own the live's
 * pack. They order lists by rank, putting status "3" first, then "2", then all others, and the
 * stable sort keeps Store order within each rank.
 */
package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * Lives ("zhibo"): tags, my lives, open lives, filters, booking, lives of a bought pack, questions,
 * shares, gifts (paid in battery), the radio lists, and the portal's images and comments.
 */
class LiveRoutes {

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// filter tags: type "live" (lives, open classes) or "servicepackage" (packs)
		srv.on("/live/livenew/userselectalltag", r -> {
			JSONArray src = "servicepackage".equals(r.p("type")) ? st.packTags : st.liveTags;
			JSONArray out = new JSONArray();
			for (Object t : src) {
				JSONObject tag = (JSONObject) t;
				out.add(o("id", tag.getString("id"), "text", tag.getString("text"), "name", tag.getString("text")));
			}
			return o("code", "200", "status", "1", "msg", "success", "listData", out);
		});

		// the lives tab: open lives on now or coming, and every live of the user's packs; live first, then previews, then replays
		srv.on("/live/livenew/userliving", r -> {
			String userId = r.p("userId");
			return list(sortByStatus(liveMaps(st, userId, myLives(st, userId))));
		});

		// open classes: replays of the open (free, public) lives, pageSize per page
		srv.on("/live/livenew/useropenlive", r -> {
			String userId = r.p("userId");
			List<JSONObject> open = openClasses(st);
			return list(StandInServer.page(liveMaps(st, userId, open), r.i("pageIndex", 1), r.i("pageSize", 5)));
		});

		srv.on("/live/livenew/userselectOftag", r -> {
			String userId = r.p("userId");
			List<JSONObject> src = "mylive".equals(r.p("type")) ? myLives(st, userId) : openClasses(st);
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject l : src) {
				if (matches(l, r.p("liveType"), r.p("liveStatus"), r.p("tagId"))) {
					out.add(l);
				}
			}
			return list(sortByStatus(liveMaps(st, userId, out)));
		});

		srv.on("/live/livenew/userorderlive", r -> {
			String userId = r.p("userId");
			JSONObject l = st.live(r.p("liveId"));
			if (st.user(userId) == null) {
				return o("code", "201", "status", "0", "msg", "请先登录");
			}
			if (l == null) {
				return o("code", "203", "status", "0", "msg", "直播不存在");
			}
			if (!canWatch(st, userId, l)) {
				return o("code", "203", "status", "0", "msg", "该直播属于付费私塾课，请先购买");
			}
			if ("4".equals(l.getString("liveStatus"))) {
				return o("code", "203", "status", "0", "msg", "直播已结束，可直接观看回放");
			}
			if (booked(st, userId, l.getString("liveId"))) {
				return o("code", "203", "status", "0", "msg", "您已预约过该直播");
			}
			st.bookings.add(o("userId", userId, "liveId", l.getString("liveId"), "createTime", Store.now()));
			return o("code", "200", "status", "1", "msg", "预约成功");
		});

		// lives of a pack; only for its buyers
		srv.on("/live/livenew/liveOfid", r -> {
			String userId = r.p("userId");
			JSONObject pack = st.pack(r.p("service_id"));
			if (pack == null) {
				return o("code", "203", "status", "0", "msg", "私塾课不存在", "listData", new JSONArray());
			}
			if (!st.ownsPack(userId, pack.getString("id"))) {
				return o("code", "203", "status", "0", "msg", "请先购买该私塾课", "listData", new JSONArray());
			}
			List<JSONObject> ls = new ArrayList<JSONObject>();
			for (JSONObject l : Store.all(st.lives)) {
				if (pack.getString("id").equals(l.getString("packId"))) {
					ls.add(l);
				}
			}
			JSONObject reply = list(sortByStatus(liveMaps(st, userId, ls)));
			reply.put("status", "1");
			return reply;
		});

		srv.on("/live/livenew/findquestion", r -> {
			if (st.live(r.p("liveId")) == null) {
				return o("status", "0", "code", "201", "msg", "直播不存在", "listData", new JSONArray());
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = st.questions.size() - 1; i >= 0; i--) {
				JSONObject q = st.questions.get(i);
				if (q.getString("liveId").equals(r.p("liveId"))) {
					JSONObject u = st.user(q.getString("userId"));
					out.add(o("userId", u.getString("userId"), "nickName", u.getString("nickName"), "logo", u.getString("logo"),
							"content", q.getString("content"), "createTime", q.getString("createTime")));
				}
			}
			return o("status", "1", "code", "200", "msg", "success", "listData", arr(out));
		});

		srv.on("/live/livenew/insertquestion", r -> {
			JSONObject l = st.live(r.p("liveId"));
			if (st.user(r.p("userId")) == null) {
				return o("status", "0", "code", "201", "msg", "请先登录");
			}
			if (l == null) {
				return o("status", "0", "code", "201", "msg", "直播不存在");
			}
			if (r.p("content").isEmpty()) {
				return o("status", "0", "code", "201", "msg", "问题内容不能为空");
			}
			st.questions.add(o("userId", r.p("userId"), "liveId", l.getString("liveId"), "hostId", l.getString("hostId"),
					"content", r.p("content"), "createTime", Store.now()));
			return o("status", "1", "code", "200", "msg", "提问成功");
		});

		srv.on("/live/livenew/insertshare", r -> {
			if (st.live(r.p("liveId")) == null) {
				return o("status", "0", "code", "201", "msg", "直播不存在");
			}
			st.shares.add(o("kind", "live", "liveId", r.p("liveId"), "userId", r.p("shareUserId"),
					"liveStatus", r.p("liveStatus"), "createT", Store.now()));
			return o("status", "1", "code", "200", "msg", "success");
		});

		srv.on("/live/livenew/findgiftlist", r -> o("status", "1", "code", "200", "msg", "success", "listData", st.gifts));

		// a gift costs battery; status "2" = not enough
		srv.on("/live/livenew/usersendgift", r -> {
			String userId = r.p("userId");
			JSONObject gift = Store.find(st.gifts, "giftId", r.p("giftId"));
			JSONObject l = st.live(r.p("liveId"));
			if (st.user(userId) == null) {
				return o("status", "0", "msg", "请先登录");
			}
			if (gift == null || l == null) {
				return o("status", "0", "msg", "礼物或直播不存在");
			}
			int num = Math.max(1, r.i("giftNum", 1));
			int cost = Store.intOf(gift, "giftPay") * num;
			if (st.battery(userId) < cost) {
				return o("status", "2", "msg", "电池余额不足，送" + gift.getString("giftName") + "需要" + cost + "个电池，是否去充值？");
			}
			st.moveBattery(userId, -cost, "礼物", "送给" + st.doctor(l.getString("hostId")).getString("realName") + "医生"
					+ gift.getString("giftName"));
			st.giftsSent.add(o("userId", userId, "liveId", l.getString("liveId"), "hostId", l.getString("hostId"),
					"giftId", gift.getString("giftId"), "giftNum", num, "cost", cost, "createTime", Store.now()));
			return o("status", "1", "msg", "赠送成功");
		});

		// ---- radio ("diantai") lists

		srv.on("/live/tag/getLiveTags", r -> o("code", "200", "msg", "success", "result", st.radioTags));

		srv.on("/live/tag/livelist", r -> {
			String userId = r.p("userId");
			String tagId = r.p("tagId");
			String words = r.p("searchWords");
			List<JSONObject> live = new ArrayList<JSONObject>();
			List<JSONObject> video = new ArrayList<JSONObject>();
			for (JSONObject l : Store.all(st.lives)) {
				boolean tagOk = tagId.isEmpty() || Store.strings(l.getJSONArray("radioTagIds")).contains(tagId);
				boolean wordOk = words.isEmpty() || l.getString("title").contains(words);
				if (!tagOk || !wordOk) {
					continue;
				}
				if ("3".equals(l.getString("liveStatus"))) {
					live.add(radioItem(st, userId, l));
				} else if ("4".equals(l.getString("liveStatus"))) {
					video.add(radioItem(st, userId, l));
				}
			}
			int index = r.i("pageIndex", 1), size = r.i("pageSize", 10);
			return o("code", "200", "msg", "success", "result", o("liveList", arr(StandInServer.page(live, index, size)),
					"videoList", arr(StandInServer.page(video, index, size))));
		});

		// ---- portal (course player page)

		srv.on("/live/portal/images", r -> {
			JSONObject l = st.live(r.p("liveId"));
			JSONArray adv = new JSONArray();
			if (l != null) {
				JSONArray imgs = st.liveImages.getJSONArray(l.getString("liveId"));
				for (String img : Store.strings(imgs)) {
					adv.add(o("imgUrl", img, "title", l.getString("title"), "link", ""));
				}
			}
			return o("code", "200", "msg", "success", "result", o("advList", adv));
		});

		srv.on("/live/portal/commentBylimit", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : st.liveComments) {
				if (c.getString("lid").equals(r.p("lid"))) {
					JSONObject u = st.user(c.getString("userId"));
					out.add(o("logo", u.getString("logo"), "nickName", u.getString("nickName"), "createT", c.getString("createT"),
							"text", c.getString("text")));
				}
			}
			if (!"asc".equals(r.p("orderType"))) {
				Collections.reverse(out);
			}
			return o("code", "200", "msg", "success", "result",
					o("comment", arr(StandInServer.page(out, r.i("pageIndex", 1), r.i("pageSize", 10))), "total", out.size()));
		});

		srv.on("/live/portal/comment/set", r -> {
			if (st.user(r.p("userId")) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			if (r.p("contentReview").isEmpty()) {
				return o("code", "201", "msg", "评论内容不能为空");
			}
			st.liveComments.add(o("lid", r.p("relevanceId"), "userId", r.p("userId"), "type", r.p("type"),
					"text", r.p("contentReview"), "createT", Store.now()));
			return o("code", "200", "msg", "评论成功");
		});
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject list(List<JSONObject> items) {
		return o("code", "200", "status", "1", "msg", "success", "listData", arr(items));
	}

	static List<JSONObject> openLives(Store st) {
		return Store.findAll(Store.all(st.lives), "packId", "");
	}

	static List<JSONObject> openClasses(Store st) {
		return Store.findAll(openLives(st), "liveStatus", "4");
	}

	/** The lives tab: open lives not yet over (the open classes hold their replays), and all lives of the user's packs. */
	static List<JSONObject> myLives(Store st, String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject l : Store.all(st.lives)) {
			String pack = l.getString("packId");
			if (pack.isEmpty() ? !"4".equals(l.getString("liveStatus")) : st.ownsPack(userId, pack)) {
				out.add(l);
			}
		}
		return out;
	}

	static boolean booked(Store st, String userId, String liveId) {
		for (JSONObject b : st.bookings) {
			if (b.getString("userId").equals(userId) && b.getString("liveId").equals(liveId)) {
				return true;
			}
		}
		return false;
	}

	static boolean canWatch(Store st, String userId, JSONObject l) {
		String pack = l.getString("packId");
		return pack.isEmpty() || st.ownsPack(userId, pack);
	}

	static boolean matches(JSONObject l, String liveType, String liveStatus, String tagIds) {
		if (!liveType.isEmpty() && !liveType.equals(l.getString("liveType"))) {
			return false;
		}
		if (!liveStatus.isEmpty() && !liveStatus.equals(l.getString("liveStatus"))) {
			return false;
		}
		if (tagIds.replace(",", "").trim().isEmpty()) {
			return true;
		}
		List<String> have = Store.strings(l.getJSONArray("tagIds"));
		for (String t : tagIds.split(",")) {
			if (have.contains(t.trim())) {
				return true;
			}
		}
		return false;
	}

	static List<JSONObject> sortByStatus(List<JSONObject> in) {
		List<JSONObject> out = new ArrayList<JSONObject>(in);
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return rank(a.getString("liveStatus")) - rank(b.getString("liveStatus"));
			}
		});
		return out;
	}

	static int rank(String status) {
		return "3".equals(status) ? 0 : "2".equals(status) ? 1 : 2;
	}

	static List<JSONObject> liveMaps(Store st, String userId, List<JSONObject> lives) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject l : lives) {
			out.add(liveMap(st, userId, l));
		}
		return out;
	}

	/** One live as the lists read it; the streams only for those who may watch. */
	static JSONObject liveMap(Store st, String userId, JSONObject l) {
		JSONObject host = st.doctor(l.getString("hostId"));
		boolean watch = canWatch(st, userId, l);
		int orders = 0;
		for (JSONObject b : st.bookings) {
			if (b.getString("liveId").equals(l.getString("liveId"))) {
				orders++;
			}
		}
		return o("liveId", l.getString("liveId"), "id", l.getString("liveId"), "title", l.getString("title"),
				"liveType", l.getString("liveType"), "liveStatus", l.getString("liveStatus"), "cover", l.getString("cover"),
				"waitUrl", l.getString("waitUrl"), "userCount", l.getString("userCount"), "roomId", l.getString("roomId"),
				"hostId", host.getString("userId"), "hostName", host.getString("realName"), "nickName", host.getString("realName"),
				"logo", host.getString("logo"), "hpName", host.getString("hpName"), "doctortitle", host.getString("title"),
				"rtmpLiveUrl", watch ? l.getString("rtmpLiveUrl") : "", "hlsUrl", watch ? l.getString("hlsUrl") : "",
				"hlsLiveUrl", watch ? l.getString("hlsLiveUrl") : "", "payPrice", l.getString("payPrice"),
				"summary", l.getString("summary"), "fitpeople", l.getString("fitpeople"), "expectgoal", l.getString("expectgoal"),
				"startTime", l.getString("startTime"), "createT", l.getString("startTime"), "service_id", l.getString("packId"),
				"buss_type", l.getString("packId").isEmpty() ? "live" : "servicepackage", "orderCounts", orders,
				"isOrder", booked(st, userId, l.getString("liveId")) ? "1" : "0");
	}

	static JSONObject radioItem(Store st, String userId, JSONObject l) {
		JSONObject m = liveMap(st, userId, l);
		return o("id", m.getString("liveId"), "liveId", m.getString("liveId"), "title", m.getString("title"),
				"nickName", m.getString("hostName"), "createT", m.getString("startTime"), "hlsUrl", m.getString("hlsUrl"),
				"hlsLiveUrl", m.getString("hlsLiveUrl"), "cover", m.getString("cover"), "liveType", m.getString("liveType"),
				"liveStatus", m.getString("liveStatus"));
	}
}
