package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/** Community: topics ("huati") with their replies, and the knowledge classroom. */
class CommunityRoutes {

	static final int PAGE = 10;

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// topics, newest first (ordertype "time") or most replied
		srv.on("/health/community/talks", r -> {
			List<JSONObject> topics = Store.all(st.topics);
			final boolean byTime = !"hot".equals(r.p("ordertype"));
			final java.util.Map<String, Integer> counts = new java.util.HashMap<String, Integer>();
			for (JSONObject t : topics) {
				counts.put(t.getString("id"), replies(st, t).size());
			}
			Collections.sort(topics, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					if (byTime) {
						return b.getString("createT").compareTo(a.getString("createT"));
					}
					return counts.get(b.getString("id")) - counts.get(a.getString("id"));
				}
			});
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject t : StandInServer.page(topics, r.i("pageIndex", 1), PAGE)) {
				out.add(o("id", t.getString("id"), "talkName", t.getString("talkName"), "summary", t.getString("summary"),
						"counts", counts.get(t.getString("id")), "image", t.getString("image"), "createT", t.getString("createT")));
			}
			return o("code", "200", "msg", "success", "result", arr(out));
		});

		// one topic and a page of its replies
		srv.on("/health/community/talk/getContent", r -> {
			JSONObject t = Store.find(st.topics, "id", r.p("talkId"));
			if (t == null) {
				return o("code", "201", "msg", "话题不存在");
			}
			return o("code", "200", "msg", "success", "result", o("shareUrl", "health/community/talk/share/" + t.getString("id"),
					"mainContent", o("content", t.getString("content"), "talkName", t.getString("talkName")),
					"contentlist", arr(StandInServer.page(replies(st, t), r.i("pageIndex", 1), PAGE))));
		});

		// a reply to a topic: userId, talkId, contentReview (or content), optional images "url,url"
		srv.on("/health/community/talk/addContent", r -> {
			JSONObject u = st.user(r.p("userId"));
			JSONObject t = Store.find(st.topics, "id", r.p("talkId"));
			String text = r.p("contentReview").isEmpty() ? r.p("content") : r.p("contentReview");
			if (u == null) {
				return o("code", "201", "status", "0", "msg", "请先登录");
			}
			if (t == null) {
				return o("code", "201", "status", "0", "msg", "话题不存在");
			}
			if (text.isEmpty()) {
				return o("code", "201", "status", "0", "msg", "回复内容不能为空");
			}
			String images = r.p("images").isEmpty() ? r.p("imgUrl") : r.p("images");
			String id = st.newId();
			st.topicComments.add(o("contentId", id, "talkId", t.getString("id"), "userId", u.getString("userId"),
					"contentReview", text, "images", images, "location", r.p("location"), "createT", Store.now()));
			return o("code", "200", "status", "1", "msg", "发表成功", "result", o("contentId", id));
		});

		srv.on("/health/community/knowledge/allCategory", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.all(st.knowledgeCategories)) {
				out.add(o("id", c.getString("id"), "name", c.getString("name")));
			}
			return o("code", "200", "msg", "success", "categoryids", out);
		});

		srv.on("/health/community/knowledge/list", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject k : Store.all(st.knowledges)) {
				if (r.p("categoryId").isEmpty() || r.p("categoryId").equals(k.getString("categoryId"))) {
					out.add(knowledgeItem(k));
				}
			}
			return o("code", "200", "msg", "success", "knowledges", arr(StandInServer.page(out, r.i("pageIndex", 1), PAGE)));
		});

		// one knowledge article (ClassContentModule)
		srv.on("/health/community/knowledge/getContent", r -> {
			String id = r.p("contentId").isEmpty() ? r.p("id") : r.p("contentId");
			JSONObject k = Store.find(st.knowledges, "contentId", id);
			if (k == null) {
				return o("code", "201", "status", "0", "msg", "文章不存在");
			}
			JSONObject cat = Store.find(st.knowledgeCategories, "id", k.getString("categoryId"));
			int shares = 0;
			for (JSONObject s : st.shares) {
				if ("knowledge".equals(s.getString("kind")) && id.equals(s.getString("contentId"))) {
					shares++;
				}
			}
			JSONObject info = knowledgeItem(k);
			info.put("content", k.getString("content"));
			info.put("knowledgeId", k.getString("contentId"));
			info.put("createT", k.getString("createT"));
			info.put("status", "1");
			info.put("categoryId", k.getString("categoryId"));
			info.put("categoryName", cat.getString("name"));
			info.put("doctorId", k.getString("doctorId"));
			info.put("counts", "0");
			info.put("shareNum", String.valueOf(shares));
			// praise = 点赞, store = 收藏, step = 踩: the article's counts as the seed keeps them
			for (String n : new String[]{"praiseNum", "storeNum", "stepNum"}) {
				info.put(n, k.containsKey(n) ? k.getString(n) : "0");
			}
			return o("code", "200", "status", "1", "msg", "success", "userId", r.p("userId"), "knowledgeName",
					k.getString("knowledgeName"), "shareUrl", st.base + "/health/community/knowledge/page?id=" + id,
					"knowledgeInfo", info);
		});
	}

	static JSONObject knowledgeItem(JSONObject k) {
		return o("contentId", k.getString("contentId"), "id", k.getString("contentId"), "knowledgeName", k.getString("knowledgeName"),
				"title", k.getString("knowledgeName"), "summary", k.getString("summary"), "image", k.getString("image"),
				"categoryId", k.getString("categoryId"), "createT", k.getString("createT"));
	}

	/** The replies of a topic: the seed's, then users' in the order posted. */
	static List<JSONObject> replies(Store st, JSONObject t) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object x : t.getJSONArray("comments")) {
			JSONObject c = (JSONObject) x;
			out.add(reply(c.getString("contentId"), c.getString("nickName"), c.getString("logo"), c.getString("createT"),
					c.getString("location"), c.getString("contentReview"), c.getString("praiseNum"), c.getString("storeNum"),
					c.getString("stepNum"), Store.strings(c.getJSONArray("images"))));
		}
		for (JSONObject c : st.topicComments) {
			if (c.getString("talkId").equals(t.getString("id"))) {
				JSONObject u = st.user(c.getString("userId"));
				List<String> imgs = new ArrayList<String>();
				for (String s : c.getString("images").split(",")) {
					if (!s.trim().isEmpty()) {
						imgs.add(s.trim());
					}
				}
				out.add(reply(c.getString("contentId"), u.getString("nickName"), u.getString("logo"), c.getString("createT"),
						c.getString("location"), c.getString("contentReview"), "0", "0", "0", imgs));
			}
		}
		return out;
	}

	static JSONObject reply(String id, String nick, String logo, String time, String location, String text, String praise,
			String store, String step, List<String> images) {
		JSONArray list = new JSONArray();
		for (String img : images) {
			list.add(o("bigImage", img, "smallImage", img));
		}
		return o("contentId", id, "logo", logo, "image", images.isEmpty() ? "" : images.get(0), "nickName", nick, "createT", time,
				"location", location, "contentReview", text, "praiseNum", praise, "storeNum", store, "stepNum", step, "imageList", list);
	}
}
