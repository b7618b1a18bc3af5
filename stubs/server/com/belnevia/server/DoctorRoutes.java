package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * Doctors and consultations: home index, categories, doctor lists, search, profile, comments,
 * follow, checkrecord (start/pay a consultation with battery), one-key and duty doctors, illness
 * tags, consultation status, chat records, finishing, cancelling, evaluation, sharing.
 */
class DoctorRoutes {

	static final int DOCTOR_PAGE = 10;

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// find-doctor page: category grid and departments with their doctors (result array)
		srv.on("/health/treat/index", r -> {
			JSONArray blocks = new JSONArray();
			JSONArray bannerText = new JSONArray();
			bannerText.addAll(st.banners);
			blocks.add(o("type", "adv", "name", "广告", "depict", "首页轮播", "sequences", "1", "style", "1",
					"content", bannerText.toJSONString()));
			List<JSONObject> grid = new ArrayList<JSONObject>();
			List<JSONObject> detail = new ArrayList<JSONObject>();
			for (JSONObject dep : Store.all(st.departments)) {
				grid.add(category(dep));
				JSONObject d = category(dep);
				d.remove("deptImage");
				d.put("doctors", arr(StandInServer.page(doctorsIn(st, dep.getString("categoryId")), 1, 6)));
				detail.add(d);
			}
			blocks.add(o("type", "category", "name", "科室", "depict", "按科室找医生", "sequences", "2", "style", "1",
					"content", arr(grid)));
			blocks.add(o("type", "categorydetail", "name", "推荐医生", "depict", "各科室医生", "sequences", "3", "style", "1",
					"content", arr(detail)));
			return o("status", "1", "code", "200", "comm", comm(r), "result", blocks);
		});

		srv.on("/health/treat/category/doctorlist", r -> {
			List<JSONObject> docs = new ArrayList<JSONObject>();
			for (String cid : r.p("categoryIds").split(",")) {
				for (JSONObject d : doctorsIn(st, cid.trim())) {
					if (!docs.contains(d)) {
						docs.add(d);
					}
				}
			}
			return o("status", "1", "code", "200", "comm", comm(r), "result",
					o("categoryId", r.p("categoryIds"), "doctors", arr(StandInServer.page(docs, r.i("pageIndex", 1), DOCTOR_PAGE))));
		});

		// read in parseAll only: no "result"
		srv.on("/health/user/getMyDoctorList", r -> {
			String userId = r.p("userId");
			List<JSONObject> docs = new ArrayList<JSONObject>();
			for (JSONObject d : Store.all(st.doctors)) {
				String id = d.getString("userId");
				if (st.follows(userId, id) || st.latestConsultation(userId, id) != null) {
					docs.add(doc(st, d));
				}
			}
			return o("status", "1", "code", "200", "resultList",
					arr(StandInServer.page(docs, r.i("pageIndex", 1), r.i("pageSize", 20))));
		});

		// doctor search by keyword: name, hospital, department, title or speciality
		StandInServer.Handler search = r -> {
			String kw = r.p("keyword").isEmpty() ? r.p("searchWords") : r.p("keyword");
			List<JSONObject> docs = new ArrayList<JSONObject>();
			for (JSONObject d : Store.all(st.doctors)) {
				String text = d.getString("realName") + d.getString("hpName") + d.getString("deptName") + d.getString("title")
						+ d.getString("attending");
				if (kw.isEmpty() || text.contains(kw)) {
					docs.add(doc(st, d));
				}
			}
			List<JSONObject> page = StandInServer.page(docs, r.i("pageIndex", 1), r.i("pageSize", 20));
			return o("status", "1", "code", "200", "comm", comm(r), "result", arr(page), "resultList", arr(page),
					"total", docs.size());
		};
		srv.on("/health/treat/searchDoctor", search);

		// one doctor's details (DoctorInfoModule: the list keys, products included)
		srv.on("/health/treat/getDoctorInfo", r -> {
			JSONObject d = st.doctor(id(r.p("doctorId")));
			if (d == null) {
				return AccountRoutes.fail("医生不存在");
			}
			JSONObject doc = doc(st, d);
			doc.put("concernStatus", st.follows(r.p("userId"), d.getString("userId")) ? "1" : "0");
			return o("status", "1", "code", "200", "result", doc);
		});

		srv.on("/health/user/ifConcern", r -> {
			if (st.doctor(id(r.p("doctorId"))) == null) {
				return AccountRoutes.fail("医生不存在");
			}
			return o("status", "1", "code", "200", "result",
					o("concernStatus", st.follows(r.p("userId"), id(r.p("doctorId"))) ? "1" : "0"));
		});

		// follow / unfollow
		srv.on("/health/user/concernFunction", r -> {
			String userId = r.p("userId");
			String doctorId = id(r.p("doctorId"));
			JSONObject d = st.doctor(doctorId);
			if (st.user(userId) == null || d == null) {
				return AccountRoutes.fail("请先登录");
			}
			boolean now;
			if (st.follows(userId, doctorId)) {
				for (int i = st.follows.size() - 1; i >= 0; i--) {
					JSONObject f = st.follows.get(i);
					if (f.getString("userId").equals(userId) && f.getString("doctorId").equals(doctorId)) {
						st.follows.remove(i);
					}
				}
				now = false;
			} else {
				st.follows.add(o("userId", userId, "doctorId", doctorId, "createT", Store.now()));
				now = true;
			}
			return o("status", "1", "code", "200", "msg", now ? "sucess" : "取消关注成功", "result",
					o("concernStatus", now ? "1" : "0", "concernNum", concernCount(st, d)));
		});

		// evaluations of a doctor (result array + starRateStr, evalutionCount)
		srv.on("/health/treat/evalution/get", r -> {
			String doctorId = id(r.p("doctorId"));
			List<JSONObject> evals = new ArrayList<JSONObject>();
			int good = 0;
			for (int i = st.consultations.size() - 1; i >= 0; i--) {
				JSONObject c = st.consultations.get(i);
				if (c.getString("doctorId").equals(doctorId) && "3".equals(c.getString("status"))) {
					JSONObject u = st.user(c.getString("userId"));
					double stars = stars(c);
					if (stars >= 4) {
						good++;
					}
					evals.add(o("id", c.getString("recordId"), "appointmentId", "", "askQuestion", c.getString("desc"),
							"commter", mask(u.getString("nickName")), "commUserId", u.getString("userId"), "doctorId", doctorId,
							"createT", c.getString("evaluatedT"), "isDoctor", "0", "logo", u.getString("logo"),
							"msg", c.getString("evalutionmsg"), "nickName", mask(u.getString("nickName")),
							"phone", maskPhone(u.getString("phone")), "recordId", c.getString("recordId"),
							"source", c.getString("source"), "star1", c.getString("star1"), "star2", c.getString("star2"),
							"star3", c.getString("star3"), "stars", StandInServer.num(stars), "summary", "", "topic", "",
							"type", "2", "userId", u.getString("userId"), "userName", mask(u.getString("nickName"))));
				}
			}
			String rate = evals.isEmpty() ? "0%" : Math.round(good * 100.0 / evals.size()) + "%";
			return o("status", "1", "code", "200", "starRateStr", rate, "evalutionCount", evals.size(), "result",
					arr(StandInServer.page(evals, r.i("pageIndex", 1), r.i("pageSize", 10))));
		});

		// evaluate a finished consultation; read in parseAll only: no "result"
		srv.on("/health/treat/evalution/save", r -> {
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null || !c.getString("userId").equals(r.p("userId"))) {
				return AccountRoutes.fail("咨询记录不存在");
			}
			if ("3".equals(c.getString("status"))) {
				return AccountRoutes.fail("您已评价过本次咨询");
			}
			if (!"2".equals(c.getString("status"))) {
				return AccountRoutes.fail("咨询尚未结束，暂不能评价");
			}
			int s1 = r.i("star1", 0), s2 = r.i("star2", 0), s3 = r.i("star3", 0);
			if (s1 < 1 || s1 > 5 || s2 < 1 || s2 > 5 || s3 < 1 || s3 > 5) {
				return AccountRoutes.fail("请为医生打分");
			}
			c.put("star1", String.valueOf(s1));
			c.put("star2", String.valueOf(s2));
			c.put("star3", String.valueOf(s3));
			c.put("evalutionmsg", r.p("msg"));
			c.put("evaluatedT", Store.now());
			c.put("status", "3");
			return o("status", "1", "code", "200", "msg", "评价成功");
		});

		// consultation check (from "") or start (from "start"): battery is spent only if the user has enough
		srv.on("/health/treat/checkrecord", r -> {
			String userId = r.p("userId");
			String doctorId = id(r.p("doctorId"));
			JSONObject u = st.user(userId);
			JSONObject d = st.doctor(doctorId);
			if (u == null) {
				return AccountRoutes.fail("请先登录");
			}
			if (d == null) {
				return AccountRoutes.fail("医生不存在");
			}
			JSONObject open = st.openConsultation(userId, doctorId);
			if (!"start".equals(r.p("from"))) {
				return o("status", "1", "code", "200", "msg", "success", "result", payResult(st, u, open));
			}
			if (open == null) {
				JSONObject product = Store.product(d, r.p("productId"));
				int price = product == null ? 0 : Store.intOf(product, "defaultPrice");
				if (price > st.battery(userId)) {
					return o("status", "0", "code", "202", "msg", "电池余额不足，本次咨询需要" + price + "个电池，请先充值");
				}
				open = newConsultation(st, userId, doctorId, product, price, r.p("source"), r.p("oldRecordId"));
			}
			return o("status", "1", "code", "200", "msg", "success", "result", payResult(st, u, open));
		});

		// open one-key consultation? status "2" = none
		srv.on("/health/treat/checkYJrecord", r -> {
			String userId = r.p("userId");
			for (int i = st.consultations.size() - 1; i >= 0; i--) {
				JSONObject c = st.consultations.get(i);
				if (c.getString("userId").equals(userId) && "yj".equals(c.getString("source")) && "0".equals(c.getString("status"))) {
					JSONObject d = st.doctor(c.getString("doctorId"));
					return o("status", "1", "code", "200", "msg", "success", "result", o("docMap",
							o("userId", d.getString("userId"), "nickName", d.getString("realName"), "logo", d.getString("logo"),
									"recordId", c.getString("recordId"))));
				}
			}
			return o("status", "2", "code", "200", "msg", "没有进行中的一键咨询");
		});

		// one-key consult: match a doctor to the symptom
		srv.on("/health/treat/allotDoctor", r -> {
			String userId = r.p("userId");
			String symptom = r.p("msg");
			if (st.user(userId) == null) {
				return o("status", "0", "code", "201", "msg", "请先登录");
			}
			JSONObject best = null;
			for (String want : new String[]{symptom, "全科"}) {
				for (JSONObject d : Store.all(st.doctors)) {
					if (Store.strings(d.getJSONArray("symptoms")).contains(want) && better(st, d, best)) {
						best = d;
					}
				}
				if (best != null) {
					break;
				}
			}
			if (best == null) {
				return o("status", "0", "code", "201", "msg", "暂无可分配的医生");
			}
			JSONObject product = Store.product(best, "");
			int price = product == null ? 0 : Store.intOf(product, "defaultPrice");
			int battery = st.battery(userId);
			JSONArray products = new JSONArray();
			for (Object p : best.getJSONArray("products")) {
				products.add(product((JSONObject) p, best.getString("userId")));
			}
			String reminder = price == 0 ? "本次咨询免费" : "本次咨询需消耗" + price + "个电池，您当前有" + battery + "个电池";
			return o("status", "1", "code", "200", "msg", "success", "result", o("doctor", o("userId", best.getString("userId"),
					"nickName", best.getString("realName"), "realName", best.getString("realName"), "logo", best.getString("logo"),
					"deptName", best.getString("deptName"), "attending", best.getString("attending"), "title", best.getString("title"),
					"reminder", reminder, "rechargeFlg", battery < price ? "1" : "0", "products", products)));
		});

		// illness tags the doctor asks about
		srv.on("/health/inquery/findDoctorRelIllness", r -> {
			JSONObject d = st.doctor(id(r.p("doctorId")));
			if (d == null) {
				return o("code", "201", "msg", "医生不存在");
			}
			JSONArray infos = new JSONArray();
			for (String iid : Store.strings(d.getJSONArray("illnessIds"))) {
				JSONObject ill = Store.find(st.illnesses, "id", iid);
				JSONArray tags = new JSONArray();
				for (Object t : ill.getJSONArray("tags")) {
					JSONObject tag = (JSONObject) t;
					tags.add(o("illnessId", iid, "tagId", tag.getString("tagId"), "tagName", tag.getString("tagName")));
				}
				infos.add(o("id", iid, "name", ill.getString("name"), "tagRelList", tags));
			}
			return o("code", "200", "msg", "success", "doctorName", d.getString("realName"),
					"sendtoUserMsg", d.getString("sendtoUserMsg"), "logo", d.getString("logo"), "illInfos", infos);
		});

		// the illness description of a consultation (first chat message)
		srv.on("/health/inquery/saveIllnessRecord", r -> {
			String userId = r.p("userId");
			String doctorId = id(r.p("doctorId"));
			if (st.user(userId) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null) {
				// a record is made here only for a free product (e.g. the vaccine manager)
				JSONObject d = st.doctor(doctorId);
				JSONObject product = d == null ? null : Store.product(d, "");
				if (product == null || Store.intOf(product, "defaultPrice") != 0) {
					return o("code", "201", "msg", "请先发起咨询");
				}
				c = st.openConsultation(userId, doctorId);
				if (c == null) {
					c = newConsultation(st, userId, doctorId, product, 0, "", "");
				}
			}
			if (!c.getString("userId").equals(userId) || !"0".equals(c.getString("status"))) {
				return o("code", "201", "msg", "该咨询已结束");
			}
			if (r.p("desc").isEmpty()) {
				return o("code", "201", "msg", "请描述病情");
			}
			c.put("desc", r.p("desc"));
			c.put("imgUrl", r.p("imgUrl"));
			st.addChatMessage(c.getString("recordId"), "huser" + userId, "huser" + c.getString("doctorId"), r.p("desc"));
			return o("code", "200", "msg", "success", "recordId", c.getString("recordId"));
		});

		srv.on("/health/treat/finishRecord", r -> {
			String userId = r.p("userId");
			JSONObject c = st.openConsultation(userId, id(r.p("doctorId")));
			if (c == null) {
				return o("status", "0", "code", "201", "msg", "当前没有进行中的咨询");
			}
			c.put("status", "2");
			c.put("finshT", Store.now());
			c.put("finishType", "1");
			return o("status", "1", "code", "200", "msg", "咨询已结束");
		});

		// cancel an open consultation; its battery goes back
		srv.on("/health/user/hx/cancelOrder", r -> {
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null || !c.getString("userId").equals(r.p("userId"))) {
				return o("status", "0", "code", "201", "msg", "订单不存在");
			}
			if (!"0".equals(c.getString("status"))) {
				return o("status", "0", "code", "201", "msg", "该咨询已结束，无法取消");
			}
			c.put("status", "4");
			c.put("finshT", Store.now());
			c.put("finishType", "2");
			int price = Store.intOf(c, "price");
			if (price > 0) {
				st.moveBattery(c.getString("userId"), price, "退款", "取消咨询" + st.doctor(c.getString("doctorId")).getString("realName") + "医生");
			}
			return o("status", "1", "code", "200", "msg", "订单已取消");
		});

		srv.on("/health/treat/getTreatStatusByRid", r -> {
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null || !c.getString("userId").equals(r.p("userId"))) {
				return o("status", "0", "code", "201", "msg", "咨询记录不存在", "result", new JSONObject());
			}
			return o("status", "1", "code", "200", "result", conv(st, c));
		});

		srv.on("/health/treat/getTreatStatus", r -> {
			JSONObject c = st.latestConsultation(r.p("userId"), id(r.p("doctorId")));
			if (c == null) {
				return o("status", "0", "code", "201", "msg", "没有咨询记录", "result", new JSONObject());
			}
			return o("status", "1", "code", "200", "ifHasFeedback", "2".equals(c.getString("feedbackstatus")) ? "1" : "0",
					"result", conv(st, c));
		});

		// the user's consultations (result array)
		srv.on("/health/treat/getPatientApp", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : st.consultations) {
				if (c.getString("userId").equals(r.p("userId"))) {
					out.add(conv(st, c));
				}
			}
			Collections.reverse(out);
			return o("status", "1", "code", "200", "result", arr(out));
		});

		// consultation records with paging (ConsultRecordActivity)
		srv.on("/health/treat/getadvice", r -> {
			String userId = r.p("askerId").isEmpty() ? r.p("userId") : r.p("askerId");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = st.consultations.size() - 1; i >= 0; i--) {
				JSONObject c = st.consultations.get(i);
				if (c.getString("userId").equals(userId)) {
					out.add(record(st, c));
				}
			}
			return o("status", "1", "code", "200", "result",
					arr(StandInServer.page(out, r.i("pageIndex", 1), r.i("pageSize", 15))));
		});

		// chat records of a consultation, older than msgId when given
		srv.on("/health/message/hx/getTreatMsgRecord", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject m : st.chatMessages) {
				if (m.getString("recordId").equals(r.p("recordId")) && older(m, r.p("msgId"))) {
					out.add(msg(m));
				}
			}
			return o("status", "1", "code", "200", "result", arr(out));
		});

		srv.on("/health/message/hx/getChatHistoryMsg", r -> {
			String a = hx(r.p("from")), b = hx(r.p("to"));
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject m : st.chatMessages) {
				boolean between = (m.getString("from").equals(a) && m.getString("to").equals(b))
						|| (m.getString("from").equals(b) && m.getString("to").equals(a));
				if (between && older(m, r.p("msgId"))) {
					out.add(msg(m));
				}
			}
			return o("status", "1", "code", "200", "result", arr(out));
		});

		// doctors on duty / for the vaccine area: handleType 1 = open record with a description,
		// 2 = open record without one, 3 = none
		srv.on("/health/accessin/inquiry/getRandDutyDoctor", r -> assigned(st, r.p("userId"), st.app.getString("dutyDoctorId")));
		srv.on("/health/accessin/inquiry/getRandVaccinDoctor",
				r -> assigned(st, r.p("userId"), st.app.getString("vaccineManagerDoctorId")));
		srv.on("/health/accessin/inquiry/getRandVaccinManager",
				r -> assigned(st, r.p("userId"), st.app.getString("vaccineManagerDoctorId")));

		// quick consult with a paid quick-consult card
		srv.on("/health/accessin/inquiry/recommendDocSaveRecordBelnevia", r -> {
			String userId = r.p("userId");
			if (st.user(userId) == null) {
				return o("code", "201", "msg", "请先登录");
			}
			if (st.paidCards(userId).isEmpty()) {
				return o("code", "201", "msg", "您还没有速诊卡，请先购买");
			}
			JSONObject best = null;
			for (JSONObject d : Store.all(st.doctors)) {
				if ("1".equals(d.getString("onlineStatus")) && better(st, d, best)) {
					best = d;
				}
			}
			JSONObject c = st.openConsultation(userId, best.getString("userId"));
			if (c == null) {
				c = newConsultation(st, userId, best.getString("userId"), Store.product(best, ""), 0, "card", "");
			}
			return o("code", "200", "msg", "success", "data", o("recordId", c.getString("recordId"), "minuteReply", "1",
					"doctor", o("realName", best.getString("realName"), "logo", best.getString("logo"), "userId", best.getString("userId"))));
		});

		// sharing a finished consultation
		srv.on("/backstage/manager/inquiryshare/saveShareRecord", r -> {
			JSONObject c = st.consultation(r.p("recordId"));
			if (c == null || !c.getString("userId").equals(r.p("shareUserId"))) {
				return o("desc", "fail", "msg", "咨询记录不存在");
			}
			if ("0".equals(c.getString("status")) || "4".equals(c.getString("status"))) {
				return o("desc", "fail", "msg", "咨询结束后才能分享");
			}
			String shareId = st.newId();
			st.shares.add(o("shareId", shareId, "kind", "record", "recordId", c.getString("recordId"), "userId",
					r.p("shareUserId"), "createT", Store.now(), "called", "0"));
			return o("desc", "success", "msg", "success", "result", o("shareId", shareId, "recordId", c.getString("recordId"),
					"shareUrl", st.base + "/healthweixin/user/msgrecordShare?recordId=" + c.getString("recordId")
							+ "&doctorId=" + c.getString("doctorId")));
		});

		srv.on("/backstage/manager/inquiryshare/shareCall", r -> {
			for (int i = st.shares.size() - 1; i >= 0; i--) {
				JSONObject s = st.shares.get(i);
				if ("record".equals(s.getString("kind")) && s.getString("recordId").equals(r.p("recordId"))
						&& s.getString("userId").equals(r.p("shareUserId"))) {
					s.put("called", "1");
					return o("desc", "success", "status", "1");
				}
			}
			return o("desc", "fail", "status", "0", "msg", "没有分享记录");
		});
	}

	// ---------------------------------------------------------------- builders

	/** Doctor ids arrive plain or as chat ids ("huser1001"). */
	static String id(String s) {
		return s.startsWith("huser") ? s.substring(5) : s;
	}

	static String hx(String s) {
		return s.startsWith("huser") ? s : "huser" + s;
	}

	static JSONObject comm(StandInServer.Req r) {
		return o("userId", r.p("userId"), "clientVersion", r.p("clientVersion"), "phoneToken", r.p("phoneToken"),
				"phoneType", r.p("os"));
	}

	static JSONObject category(JSONObject dep) {
		return o("categoryId", dep.getString("categoryId"), "deptImage", dep.getString("deptImage"), "name", dep.getString("name"),
				"parentId", dep.getString("parentId"), "status", dep.getString("status"), "wordColor", dep.getString("wordColor"));
	}

	static List<JSONObject> doctorsIn(Store st, String categoryId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject d : Store.all(st.doctors)) {
			if (Store.strings(d.getJSONArray("categoryIds")).contains(categoryId)) {
				out.add(doc(st, d));
			}
		}
		return out;
	}

	static String patientsCount(Store st, JSONObject d) {
		return String.valueOf(d.getIntValue("patientsBase") + st.consultCount(d.getString("userId")));
	}

	static String concernCount(Store st, JSONObject d) {
		return String.valueOf(d.getIntValue("concernBase") + st.followerCount(d.getString("userId")));
	}

	static JSONObject product(JSONObject p, String doctorId) {
		return o("defaultPrice", p.getString("defaultPrice"), "doctorId", doctorId, "id", p.getString("id"),
				"maxPrice", p.getString("maxPrice"), "name", p.getString("name"), "productId", p.getString("productId"));
	}

	/** The doctor as lists show it (DoctorListModule / homepageModule / DoctorHomeMudle). */
	static JSONObject doc(Store st, JSONObject d) {
		JSONArray products = new JSONArray();
		for (Object p : d.getJSONArray("products")) {
			products.add(product((JSONObject) p, d.getString("userId")));
		}
		return o("userId", d.getString("userId"), "doctorId", d.getString("userId"), "realName", d.getString("realName"),
				"nickName", d.getString("realName"), "attending", d.getString("attending"), "concernCounts", concernCount(st, d),
				"deptName", d.getString("deptName"), "hpName", d.getString("hpName"), "image", d.getString("image"),
				"logo", d.getString("logo"), "onlineStatus", d.getString("onlineStatus"), "patientsCount", patientsCount(st, d),
				"summary", d.getString("summary"), "title", d.getString("title"),
				"totalNum", String.valueOf(st.consultCount(d.getString("userId"))), "workExper", d.getString("workExper"),
				"products", products);
	}

	/** A doctor's profile (EvaluataDoctor fields). */
	static JSONObject doctorProfile(Store st, JSONObject d) {
		return o("account", d.getString("userId"), "address", d.getString("hpName"), "age", "", "area", "", "attending",
				d.getString("attending"), "birthday", "", "city", "北京", "deptName", d.getString("deptName"), "email", "",
				"id", d.getString("userId"), "idCard", "", "inviteCode", "", "isDoctor", "1", "lastLoginTime", "",
				"licType", "", "logo", d.getString("logo"), "nickName", d.getString("realName"), "phone", "",
				"province", "北京", "realName", d.getString("realName"), "regTime", "", "sex", d.getString("sex"),
				"status", "1", "summary", d.getString("summary"), "title", d.getString("title"), "updateTime", "",
				"userId", d.getString("userId"), "hpName", d.getString("hpName"), "workExper", d.getString("workExper"),
				"image", d.getString("image"), "onlineStatus", d.getString("onlineStatus"),
				"patientsCount", patientsCount(st, d), "concernCounts", concernCount(st, d), "products", doc(st, d).get("products"));
	}

	static JSONObject newConsultation(Store st, String userId, String doctorId, JSONObject product, int price, String source,
			String oldRecordId) {
		JSONObject d = st.doctor(doctorId);
		if (price > 0) {
			st.moveBattery(userId, -price, "咨询", "咨询" + d.getString("realName") + "医生");
		}
		List<JSONObject> bs = st.babiesOf(userId);
		String id = st.newId();
		JSONObject c = o("recordId", id, "userId", userId, "doctorId", doctorId,
				"productId", product == null ? "" : product.getString("productId"), "price", price, "source", source,
				"oldRecordId", oldRecordId, "patientId", bs.isEmpty() ? "" : bs.get(0).getString("id"), "status", "0",
				"createT", Store.now(), "finshT", "", "finishType", "", "desc", "", "imgUrl", "", "feedbackstatus", "0",
				"feedbackstartT", "", "star1", "", "star2", "", "star3", "", "evalutionmsg", "", "evaluatedT", "");
		st.consultations.add(c);
		return c;
	}

	static JSONObject payResult(Store st, JSONObject u, JSONObject open) {
		List<JSONObject> bs = st.babiesOf(u.getString("userId"));
		JSONObject b = bs.isEmpty() ? null : bs.get(0);
		return o("isPay", open == null ? "0" : "1", "recordId", open == null ? "" : open.getString("recordId"),
				"status", open == null ? "" : open.getString("status"), "babysex", b == null ? "" : b.getString("sex"),
				"babyname", b == null ? "" : b.getString("nickname"),
				"babyage", b == null ? "" : AccountRoutes.babyAgeText(b.getString("birthday")));
	}

	/** Online first, then the fewest open consultations. */
	static boolean better(Store st, JSONObject d, JSONObject best) {
		if (best == null) {
			return true;
		}
		boolean on = "1".equals(d.getString("onlineStatus")), bestOn = "1".equals(best.getString("onlineStatus"));
		if (on != bestOn) {
			return on;
		}
		return openCount(st, d) < openCount(st, best);
	}

	static int openCount(Store st, JSONObject d) {
		int n = 0;
		for (JSONObject c : st.consultations) {
			if (c.getString("doctorId").equals(d.getString("userId")) && "0".equals(c.getString("status"))) {
				n++;
			}
		}
		return n;
	}

	static Object assigned(Store st, String userId, String doctorId) {
		if (st.user(userId) == null) {
			return o("status", "0", "msg", "请先登录");
		}
		JSONObject d = st.doctor(doctorId);
		JSONObject c = st.openConsultation(userId, doctorId);
		String handleType = c == null ? "3" : c.getString("desc").isEmpty() ? "2" : "1";
		return o("status", "1", "code", "200", "msg", "success", "data", o("handleType", handleType,
				"recordId", c == null ? "" : c.getString("recordId"), "doctor", o("doctorId", d.getString("userId"),
						"userId", d.getString("userId"), "realName", d.getString("realName"), "logo", d.getString("logo"))));
	}

	static double stars(JSONObject c) {
		int s1 = Store.intOf(c, "star1"), s2 = Store.intOf(c, "star2"), s3 = Store.intOf(c, "star3");
		return Math.round((s1 + s2 + s3) / 3.0 * 10) / 10.0;
	}

	/** A consultation as the conversation list reads it (MyConversation keys). */
	static JSONObject conv(Store st, JSONObject c) {
		JSONObject d = st.doctor(c.getString("doctorId"));
		JSONObject u = st.user(c.getString("userId"));
		JSONObject b = st.baby(c.getString("patientId"));
		String stars = c.getString("star1").isEmpty() ? "" : StandInServer.num(stars(c));
		return o("id", c.getString("recordId"), "recordId", c.getString("recordId"), "orderId", c.getString("recordId"),
				"userId", c.getString("userId"), "askerId", c.getString("userId"), "askerName", u.getString("nickName"),
				"askerLogo", u.getString("logo"), "doctorId", d.getString("userId"), "doctorLogo", d.getString("logo"),
				"logo", d.getString("logo"), "nickName", d.getString("realName"), "realName", d.getString("realName"),
				"patientId", c.getString("patientId"), "age", b == null ? "" : AccountRoutes.babyAgeText(b.getString("birthday")),
				"babyAgeStr", b == null ? "" : AccountRoutes.babyAgeText(b.getString("birthday")),
				"birthday", b == null ? "" : b.getString("birthday"), "sex", b == null ? "" : b.getString("sex"),
				"totalMonth", b == null ? "" : String.valueOf(Store.monthsBetween(Store.parseDay(b.getString("birthday")), new java.util.Date())),
				"createT", c.getString("createT"), "finshT", c.getString("finshT"), "finishType", c.getString("finishType"),
				"status", c.getString("status"), "feedbackstatus", c.getString("feedbackstatus"),
				"feedbackstartT", c.getString("feedbackstartT"), "msg", c.getString("evalutionmsg"),
				"evalutionmsg", c.getString("evalutionmsg"), "star1", c.getString("star1"), "star2", c.getString("star2"),
				"star3", c.getString("star3"), "stars", stars, "commstar", c.getString("star1"), "serviceStar", c.getString("star2"),
				"effectStar", c.getString("star3"), "source", c.getString("source"), "type", "0");
	}

	/** A consultation as the record list reads it (Record keys). */
	static JSONObject record(Store st, JSONObject c) {
		JSONObject d = st.doctor(c.getString("doctorId"));
		JSONObject u = st.user(c.getString("userId"));
		JSONObject b = st.baby(c.getString("patientId"));
		return o("recordId", c.getString("recordId"), "histatus", c.getString("status"), "msg", c.getString("evalutionmsg"),
				"askerName", b == null ? u.getString("nickName") : b.getString("nickname"), "nickName", d.getString("realName"),
				"sex", b == null ? "" : b.getString("sex"), "firstMsg", c.getString("desc"), "star1", c.getString("star1"),
				"star2", c.getString("star2"), "star3", c.getString("star3"),
				"stars", c.getString("star1").isEmpty() ? "" : StandInServer.num(stars(c)), "askerId", c.getString("userId"),
				"creatT", c.getString("createT"), "feedbackstartT", c.getString("feedbackstartT"), "doctorId", d.getString("userId"),
				"phone", u.getString("phone"), "logo", d.getString("logo"), "departments", d.getString("deptName"),
				"finshT", c.getString("finshT"), "age", b == null ? "" : AccountRoutes.babyAgeText(b.getString("birthday")),
				"babyAgeStr", b == null ? "" : AccountRoutes.babyAgeText(b.getString("birthday")));
	}

	static boolean older(JSONObject m, String msgId) {
		if (msgId.isEmpty()) {
			return true;
		}
		try {
			return Long.parseLong(m.getString("msgId")) < Long.parseLong(msgId);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	static JSONObject msg(JSONObject m) {
		return o("msgId", m.getString("msgId"), "body", m.getString("body"), "from", m.getString("from"), "to", m.getString("to"),
				"msg", m.getString("msg"), "createT", m.getString("createT"));
	}

	static String mask(String name) {
		if (name == null || name.length() < 2) {
			return name == null ? "" : name;
		}
		return name.charAt(0) + "**";
	}

	static String maskPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone == null ? "" : phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
