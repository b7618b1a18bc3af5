package com.belnevia.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.belnevia.server.StandInServer.esc;
import static com.belnevia.server.StandInServer.o;
import static com.belnevia.server.StandInServer.page;

/**
 * What the WebViews and image loaders fetch: simple HTML pages built from the data (terms, help,
 * about, score rules, live/course detail, pack buy page, quick-consult card, invite page, shares),
 * the storage stand-in (PUT/GET /oss/{bucket}/{key}), and the seed's pictures and media.
 */
class PageRoutes {

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// ---- service terms pages (ServiceTermsActivity)

		srv.on("/health/page/aboutStatement.html", r -> {
			if (r.has("isDoctor")) {
				return page("免责声明", "<p>" + esc(st.app.getString("statement")) + "</p>");
			}
			return page("用户服务协议", "<p>" + esc(st.app.getString("registerTerms")) + "</p><p>" + esc(st.app.getString("statement")) + "</p>");
		});
		srv.on("/health/page/aboutHelpPatient.html", r -> {
			StringBuilder sb = new StringBuilder("<dl>");
			for (Object x : st.app.getJSONArray("help")) {
				JSONObject q = (JSONObject) x;
				sb.append("<dt><b>").append(esc(q.getString("q"))).append("</b></dt><dd>").append(esc(q.getString("a"))).append("</dd>");
			}
			return page("使用帮助", sb.append("</dl>").toString());
		});
		srv.on("/health/page/aboutUs.html", r -> page("关于" + st.app.getString("name"),
				"<p>" + esc(st.app.getString("about")) + "</p><p>当前版本：" + esc(st.app.getString("latestVersion")) + "</p><p>合作医生："
						+ st.doctors.size() + "位</p>"));
		srv.on("/health/page/integrationRuleA.html", r -> {
			StringBuilder sb = new StringBuilder("<ul>");
			for (String rule : Store.strings(st.app.getJSONObject("scoreRule").getJSONArray("rules"))) {
				sb.append("<li>").append(esc(rule)).append("</li>");
			}
			return page("积分规则", sb.append("</ul>").toString());
		});

		// ---- live / course pages

		// course detail in the player: doctor, summary, the pack's videos (bridge "video"/"doctor")
		srv.on("/live/portal/appParticulars", r -> {
			JSONObject l = st.live(r.p("lid"));
			JSONObject p = st.pack(r.p("srvId"));
			if (l == null && p == null) {
				return page("课程详情", "<p>课程不存在</p>");
			}
			JSONObject host = st.doctor(l != null ? l.getString("hostId") : p.getString("relationDoctorId"));
			StringBuilder sb = new StringBuilder();
			if (l != null) {
				sb.append("<p>").append(esc(l.getString("summary"))).append("</p><p>适合人群：").append(esc(l.getString("fitpeople")))
						.append("</p><p>学习目标：").append(esc(l.getString("expectgoal"))).append("</p>");
			}
			sb.append("<p>主讲：").append(bridge(o("command", "doctor", "params", o("doctorId", host.getString("userId"))),
					host.getString("realName") + " " + host.getString("title"))).append("</p>");
			if (p != null) {
				boolean owned = st.ownsPack(r.p("userId"), p.getString("id"));
				sb.append("<h3>").append(esc(p.getString("serviceProductName"))).append("</h3><ul>");
				for (JSONObject x : Store.all(st.lives)) {
					if (p.getString("id").equals(x.getString("packId"))) {
						sb.append("<li>").append(owned ? bridge(o("command", "video", "params", o("hlsUrl", x.getString("hlsUrl"),
								"videoId", x.getString("liveId"), "title", x.getString("title"))), x.getString("title"))
								: esc(x.getString("title")) + "（购买后观看）").append("</li>");
					}
				}
				sb.append("</ul>");
			}
			return page(l != null ? l.getString("title") : p.getString("serviceProductName"), sb.toString());
		});

		// the buy page of a pack (bridge "buy")
		srv.on("/live/portal/course/buy", r -> {
			JSONObject p = st.pack(r.p("id"));
			if (p == null) {
				return page("私塾课", "<p>私塾课不存在</p>");
			}
			JSONObject d = st.doctor(p.getString("relationDoctorId"));
			StringBuilder sb = new StringBuilder("<p>" + esc(p.getString("describeText")) + "</p><p>主讲：" + esc(d.getString("realName"))
					+ "</p><p>价格：￥" + esc(p.getString("productPrice")) + "</p><ul>");
			for (JSONObject x : Store.all(st.lives)) {
				if (p.getString("id").equals(x.getString("packId"))) {
					sb.append("<li>").append(esc(x.getString("title"))).append("</li>");
				}
			}
			sb.append("</ul><p>").append(bridge(o("command", "buy", "params", o("id", p.getString("id"))), "立即购买")).append("</p>");
			return page(p.getString("serviceProductName"), sb.toString());
		});

		// shared live links
		StandInServer.Handler liveShare = r -> {
			JSONObject l = st.live(r.p("lid").isEmpty() ? r.p("liveId") : r.p("lid"));
			if (l == null) {
				return page("直播", "<p>直播不存在</p>");
			}
			return page(l.getString("title"), "<p>" + esc(l.getString("summary")) + "</p><p>主讲："
					+ esc(st.doctor(l.getString("hostId")).getString("realName")) + "</p>");
		};
		srv.on("/live/portal/video", liveShare);
		srv.on("/healthweixin/streaming/broadcast", liveShare);

		// the user's quick-consult cards (bridge "click" = quick consult)
		srv.on("/healthweixin/ware/inquiryCard", r -> {
			String userId = r.p("userId");
			List<JSONObject> cards = st.paidCards(userId);
			if (cards.isEmpty()) {
				return page("我的速诊卡", "<p>您还没有速诊卡。</p>");
			}
			StringBuilder sb = new StringBuilder("<ul>");
			for (JSONObject c : cards) {
				sb.append("<li>").append(esc(st.commodity(c.getString("commodityId")).getString("commodityName")))
						.append("（购买于").append(esc(c.getString("createTime"))).append("）</li>");
			}
			sb.append("</ul><p>").append(bridge(o("command", "click", "params", o("userId", userId)), "快速问诊")).append("</p>");
			return page("我的速诊卡", sb.toString());
		});

		// invite page (bridge call carries the logo for the share thumb)
		srv.on("/healthweixin/user/inviteAPP", r -> {
			JSONObject u = st.user(r.p("userId"));
			if (u == null) {
				return page("邀请好友", "<p>请先登录</p>");
			}
			int invited = 0;
			for (JSONObject x : st.users.values()) {
				if (u.getString("userId").equals(x.getString("invitedBy"))) {
					invited++;
				}
			}
			String logo = u.getString("logo").isEmpty() ? st.base + "/img/app_logo.png" : u.getString("logo");
			return page("邀请好友", "<p>我的邀请码：<b>" + esc(u.getString("inviteCode")) + "</b></p><p>已邀请" + invited + "位好友</p><p>"
					+ bridge(o("command", "share", "params", o("logo", logo, "url", st.base + "/healthweixin/user/inviteAPP?userId="
							+ u.getString("userId"), "title", "邀请你使用" + st.app.getString("name"), "content", "注册时填写邀请码"
							+ u.getString("inviteCode"))), "邀请好友") + "</p>");
		});

		// shared consultation record
		srv.on("/healthweixin/user/msgrecordShare", r -> {
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null) {
				return page("咨询记录", "<p>记录不存在</p>");
			}
			JSONObject d = st.doctor(c.getString("doctorId"));
			StringBuilder sb = new StringBuilder("<p>医生：" + esc(d.getString("realName")) + "（" + esc(d.getString("hpName")) + "）</p>");
			sb.append("<p>病情：").append(esc(c.getString("desc"))).append("</p>");
			for (JSONObject m : st.chatMessages) {
				if (m.getString("recordId").equals(c.getString("recordId"))) {
					sb.append("<p>").append(esc(m.getString("body"))).append("</p>");
				}
			}
			return page("咨询记录分享", sb.toString());
		});

		srv.onPrefix("/health/community/talk/share/", r -> {
			JSONObject t = Store.find(st.topics, "id", r.path.substring(r.path.lastIndexOf('/') + 1));
			if (t == null) {
				return page("话题", "<p>话题不存在</p>");
			}
			return page(t.getString("talkName"), t.getString("content"));
		});

		srv.on("/health/community/knowledge/page", r -> {
			JSONObject k = Store.find(st.knowledges, "contentId", r.p("id"));
			if (k == null) {
				return page("育儿知识", "<p>文章不存在</p>");
			}
			return page(k.getString("knowledgeName"), k.getString("content"));
		});

		// ---- files

		// storage stand-in: PUT raw bytes, GET them back at the same path
		srv.onPrefix("/oss/", r -> {
			String key = r.path.substring("/oss/".length());
			if ("PUT".equals(r.method) || "POST".equals(r.method)) {
				String type = r.contentType.isEmpty() ? guessType(key) : r.contentType;
				st.putFile(key, r.body, type);
				return o("code", "200", "msg", "success", "url", st.base + "/oss/" + key, "key", key);
			}
			byte[] data = st.files.get(key);
			if (data == null) {
				System.err.println("[stand-in] 404 no stored file " + key);
				return StandInServer.Resp.notFound("no such file: " + key);
			}
			return StandInServer.Resp.bytes(st.fileTypes.get(key), data);
		});

		// the seed's pictures: a plain coloured square per name
		srv.onPrefix("/img/", r -> StandInServer.Resp.bytes("image/png", png(r.path)));

		// voice/video stand-ins: a playlist for .m3u8, else a short silent MPEG frame run
		srv.onPrefix("/media/", r -> {
			// Media here is always empty of content: a .m3u8 path gets a playlist that lists no
			// segments, and any other path gets a zero-length audio/mpeg body, where a real media
			// host would return the file's bytes.
			if (r.path.endsWith(".m3u8")) {
				return StandInServer.Resp.bytes("application/vnd.apple.mpegurl",
						StandInServer.utf8("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n"));
			}
			return StandInServer.Resp.bytes("audio/mpeg", new byte[0]);
		});

		srv.on("/download/app.apk", r -> page("下载", "<p>最新版本：" + esc(st.app.getString("latestVersion")) + "</p><p>"
				+ esc(st.app.getString("updateItems")).replace("\n", "<br>") + "</p>"));
	}

	/** A link that calls the app's JavaScript bridge with the Base64 of the JSON. */
	static String bridge(JSONObject payload, String text) {
		String b64 = Base64.getEncoder().encodeToString(StandInServer.utf8(payload.toJSONString()));
		return "<a class=\"btn\" href=\"javascript:void(0)\" onclick=\"window.dabaibridge.getjscall('" + b64 + "')\">" + esc(text) + "</a>";
	}

	static String guessType(String key) {
		String k = key.toLowerCase();
		if (k.endsWith(".png")) {
			return "image/png";
		}
		if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (k.endsWith(".amr")) {
			return "audio/amr";
		}
		if (k.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		return "application/octet-stream";
	}

	/** A 96x96 PNG of one colour picked from the name. */
	static byte[] png(String name) throws IOException {
		int w = 96, h = 96;
		int rgb = 0x12cb9d ^ (name.hashCode() & 0x7f7f7f);
		byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++) {
				z.write(r);
				z.write(g);
				z.write(b);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream i = new DataOutputStream(ihdr);
		i.writeInt(w);
		i.writeInt(h);
		i.write(new byte[]{8, 2, 0, 0, 0});
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
