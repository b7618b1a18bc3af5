/*
 * Registers request handlers that answer vaccine-manager paths from the shared Store's records,
 * building a Plan of doses for a baby where needed. Each Plan dates its doses from the baby's
 * birthday and the vaccine's month, moves a dose's day to any saved reminder, and marks doses that
 * have a record as done. The record and reminder handlers add to or update the Store's lists,
 * which later Plans then read. Each handler returns JSON objects with a status or code and a
 * message.
 */
package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * Vaccine manager: a baby's plan computed from the birthday and the seed's schedule, recorded
 * doses, adverse reactions, reminder (delay) dates, vaccine details.
 */
class VaccineRoutes {

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// the dashboard of one baby; an empty patientId gives the no-baby screen its notice
		srv.on("/vaccin_manager/vaccin/manager/queryPatientVaccinInfo", r -> {
			JSONObject doctor = st.doctor(st.app.getString("vaccineManagerDoctorId"));
			JSONObject data = o("doctorId", doctor.getString("userId"), "doctorName", doctor.getString("realName"),
					"doctorHeadImg", doctor.getString("logo"), "vaccinManageDoctorId", doctor.getString("userId"),
					"vaccinNoticInfo", st.app.getString("vaccineNotice"), "vaccinNoticUrl", st.app.getString("vaccineNoticeUrl"),
					"vaccinAddressName", st.app.getString("vaccineAddress"));
			String patientId = r.p("patientId");
			if (patientId.isEmpty()) {
				data.put("nextVaccinTime", Store.day(new Date()));
				data.put("nextVaccinDays", "0");
				data.put("vaccinSpaceDays", "30");
				data.put("baseAge", "0-0");
				data.put("suggestVaccins", new JSONArray());
				data.put("replaceVaccins", new JSONArray());
				return ok(data);
			}
			JSONObject baby = st.baby(patientId);
			if (baby == null) {
				return o("status", "ERROR", "code", "201", "msg", "宝宝信息不存在");
			}
			Plan plan = new Plan(st, baby);
			Date birthday = Store.parseDay(baby.getString("birthday"));
			int months = Store.monthsBetween(birthday, new Date());
			data.put("pantientId", patientId);
			data.put("userId", baby.getString("userId"));
			data.put("nickName", baby.getString("nickname"));
			data.put("birthday", baby.getString("birthday"));
			data.put("sex", baby.getString("sex"));
			data.put("headImg", "");
			data.put("baseAge", months / 12 + "-" + months % 12);
			Integer now = plan.thisTime();
			JSONArray suggest = new JSONArray();
			JSONArray replace = new JSONArray();
			Date next = Store.today();
			int space = 30;
			if (now != null) {
				Date first = null;
				for (Dose d : plan.dosesAt(now)) {
					JSONObject bean = plan.bean(d);
					if ("3".equals(d.vaccine.getString("type"))) {
						replace.add(bean);
					} else {
						suggest.add(bean);
					}
					if ("1".equals(d.vaccine.getString("type")) && !plan.covered(d) && (first == null || d.plan.before(first))) {
						first = d.plan;
					}
				}
				if (first != null) {
					next = first;
				}
				Integer before = plan.groupBefore(now);
				if (before != null) {
					space = (int) Math.max(1, Store.daysBetween(Store.addMonths(birthday, before), Store.addMonths(birthday, now)));
				}
			}
			long days = Store.daysBetween(Store.today(), next);
			data.put("nextVaccinTime", Store.day(next));
			data.put("nextVaccinDays", days < 0 ? "逾期" + (-days) : String.valueOf(days));
			data.put("vaccinSpaceDays", String.valueOf(space));
			data.put("suggestVaccins", suggest);
			data.put("replaceVaccins", replace);
			return ok(data);
		});

		// the whole plan: "thisTime" plus one group per age key, each split by type "1"/"2"/"3"
		srv.on("/vaccin_manager/vaccin/getVaccinationPlan", r -> {
			JSONObject baby = st.baby(r.p("userPatientId").isEmpty() ? r.p("patientId") : r.p("userPatientId"));
			if (baby == null) {
				return o("status", "ERROR", "code", "201", "msg", "宝宝信息不存在");
			}
			Plan plan = new Plan(st, baby);
			JSONObject vaccinPlan = new JSONObject(true);
			Integer now = plan.thisTime();
			vaccinPlan.put("thisTime", now == null ? new JSONObject(true) : plan.group(now));
			JSONArray keys = new JSONArray();
			for (Integer m : plan.months()) {
				keys.add(label(m));
				vaccinPlan.put(label(m), plan.group(m));
			}
			return ok(o("vaccinAddress", st.app.getString("vaccineAddress"), "timeSortKey", keys, "vaccinPlan", vaccinPlan));
		});

		// record a dose as given
		srv.on("/vaccin_manager/vaccin/manager/recordingUserVaccin", r -> {
			JSONObject baby = st.baby(r.p("patientId"));
			if (baby == null || (!r.p("userId").isEmpty() && !baby.getString("userId").equals(r.p("userId")))) {
				return o("status", "ERROR", "code", "201", "msg", "宝宝信息不存在");
			}
			JSONObject v = st.vaccine(r.p("vaccinId"));
			JSONObject dose = v == null ? null : Store.find(v.getJSONArray("doses"), "id", r.p("vaccinDoseId"));
			if (dose == null) {
				return o("status", "ERROR", "code", "201", "msg", "疫苗信息不存在");
			}
			Date when = Store.parseDay(r.p("vaccinRecrodTime"));
			if (when == null) {
				return o("status", "ERROR", "code", "201", "msg", "请选择接种日期");
			}
			if (when.after(new Date())) {
				return o("status", "ERROR", "code", "201", "msg", "接种日期不能晚于今天");
			}
			if (when.before(Store.parseDay(baby.getString("birthday")))) {
				return o("status", "ERROR", "code", "201", "msg", "接种日期不能早于宝宝生日");
			}
			JSONObject rec = null;
			for (JSONObject x : st.vaccineRecords) {
				if (x.getString("patientId").equals(baby.getString("id")) && x.getString("vaccinDoseId").equals(dose.getString("id"))) {
					rec = x;
				}
			}
			if (rec == null) {
				rec = o("id", st.newId(), "userId", baby.getString("userId"), "patientId", baby.getString("id"),
						"vaccinId", v.getString("id"), "vaccinDoseId", dose.getString("id"), "reactionIds", new JSONArray(),
						"hasAdverseReactions", "0", "recordTime", Store.now());
				st.vaccineRecords.add(rec);
			}
			rec.put("time", Store.day(when));
			return o("status", "OK", "code", "200", "msg", v.getString("name") + dose.getString("name") + "已记录");
		});

		// recorded doses grouped by age key
		srv.on("/vaccin_manager/vaccin/manager/getUserVaccinRecrod", r -> {
			JSONObject baby = st.baby(r.p("patientId"));
			if (baby == null) {
				return o("status", "ERROR", "code", "201", "msg", "宝宝信息不存在");
			}
			Date birthday = Store.parseDay(baby.getString("birthday"));
			TreeMap<Integer, List<JSONObject>> groups = new TreeMap<Integer, List<JSONObject>>();
			for (JSONObject rec : st.vaccineRecords) {
				if (!rec.getString("patientId").equals(baby.getString("id"))) {
					continue;
				}
				JSONObject v = st.vaccine(rec.getString("vaccinId"));
				JSONObject dose = Store.find(v.getJSONArray("doses"), "id", rec.getString("vaccinDoseId"));
				Date when = Store.parseDay(rec.getString("time"));
				int ageM = Store.monthsBetween(birthday, when);
				List<String> picked = Store.strings(rec.getJSONArray("reactionIds"));
				JSONArray reactions = new JSONArray();
				for (String rid : Store.strings(v.getJSONArray("reactionIds"))) {
					JSONObject re = Store.find(st.reactions, "id", rid);
					reactions.add(o("id", rec.getString("id") + "_" + rid, "vaccinationRecordId", rec.getString("id"),
							"adverseReactionsId", rid, "adverseReactionsImg", re.getString("img"),
							"adverseReactionsName", re.getString("name"), "recordFlag", picked.contains(rid) ? "1" : "0"));
				}
				JSONObject row = o("id", rec.getString("id"), "userId", rec.getString("userId"), "userPatientId", baby.getString("id"),
						"userPatientAge", ageM / 12 + "-" + ageM % 12, "vaccinId", v.getString("id"), "vaccinDoseId", dose.getString("id"),
						"vaccinName", v.getString("name"), "vaccinDoseName", dose.getString("name"),
						"vaccinationTime", String.valueOf(when.getTime()), "hasAdverseReactions", rec.getString("hasAdverseReactions"),
						"vaccinAddressId", "1", "vaccinationProgramId", "", "vaccinationAdjustId", "", "vaccinInqueryId", "",
						"recordTime", rec.getString("recordTime"), "isOpen", "false", "reactionsRecords", reactions);
				int month = dose.getIntValue("month");
				if (!groups.containsKey(month)) {
					groups.put(month, new ArrayList<JSONObject>());
				}
				groups.get(month).add(row);
			}
			JSONObject data = new JSONObject(true);
			for (Integer m : groups.keySet()) {
				data.put(label(m), arr(groups.get(m)));
			}
			return o("status", "OK", "code", "200", "msg", "success", "data", data);
		});

		srv.on("/vaccin_manager/vaccin/manager/recordingReactions", r -> {
			JSONObject rec = Store.find(st.vaccineRecords, "id", r.p("vaccinRecordId"));
			if (rec == null) {
				return o("status", "ERROR", "code", "201", "msg", "接种记录不存在");
			}
			List<String> allowed = Store.strings(st.vaccine(rec.getString("vaccinId")).getJSONArray("reactionIds"));
			JSONArray ids = new JSONArray();
			for (String id : r.p("reactionsIds").split(",")) {
				if (allowed.contains(id.trim()) && !ids.contains(id.trim())) {
					ids.add(id.trim());
				}
			}
			rec.put("reactionIds", ids);
			rec.put("hasAdverseReactions", "1");
			return o("status", "OK", "code", "200", "msg", ids.isEmpty() ? "已记录：无不良反应" : "不良反应已保存");
		});

		// a reminder (delay) day for a dose
		srv.on("/vaccin_manager/vaccin/notic/recordingUserNoitc", r -> {
			JSONObject baby = st.baby(r.p("patientId"));
			if (baby == null) {
				return o("code", "201", "msg", "宝宝信息不存在");
			}
			Date day = Store.parseDay(r.p("noticTime"));
			if (day == null) {
				return o("code", "201", "msg", "请选择提醒日期");
			}
			if (day.before(Store.today())) {
				return o("code", "201", "msg", "提醒日期不能早于今天");
			}
			JSONObject v = st.vaccine(r.p("vaccinId"));
			if (v == null || Store.find(v.getJSONArray("doses"), "id", r.p("vaccinDoseId")) == null) {
				return o("code", "201", "msg", "疫苗信息不存在");
			}
			JSONObject n = null;
			for (JSONObject x : st.notices) {
				if (x.getString("patientId").equals(baby.getString("id")) && x.getString("vaccinDoseId").equals(r.p("vaccinDoseId"))) {
					n = x;
				}
			}
			if (n == null) {
				n = o("patientId", baby.getString("id"), "vaccinId", v.getString("id"), "vaccinDoseId", r.p("vaccinDoseId"));
				st.notices.add(n);
			}
			n.put("noticTime", Store.day(day));
			return o("code", "200", "msg", "已设置" + Store.day(day) + "提醒");
		});

		srv.on("/vaccin_manager/vaccin/enterVaccinDetail", r -> {
			JSONObject v = st.vaccine(r.p("vaccinId"));
			if (v == null) {
				return o("status", "ERROR", "msg", "疫苗不存在");
			}
			JSONObject baby = st.baby(r.p("userPatientId"));
			Plan plan = baby == null ? null : new Plan(st, baby);
			JSONArray reactions = new JSONArray();
			for (String rid : Store.strings(v.getJSONArray("reactionIds"))) {
				JSONObject re = Store.find(st.reactions, "id", rid);
				reactions.add(o("name", re.getString("name"), "img", re.getString("img")));
			}
			JSONArray batches = new JSONArray();
			for (Object x : v.getJSONArray("doses")) {
				JSONObject dose = (JSONObject) x;
				int m = dose.getIntValue("month");
				Dose d = plan == null ? null : plan.dose(v, dose);
				batches.add(o("name", dose.getString("name"), "vaccinateYear", m >= 12 ? String.valueOf(m / 12) : "",
						"vaccinateMonth", String.valueOf(m % 12), "isDoesFlg", d != null && d.done ? "1" : "0",
						"planVaccinationExpireDate", d == null ? "" : Store.day(d.expire)));
			}
			JSONArray replace = new JSONArray();
			for (String rid : Store.strings(v.getJSONArray("replaceIds"))) {
				JSONObject rv = st.vaccine(rid);
				replace.add(o("id", rid, "name", rv.getString("name"), "tags", tagList(st, rv)));
			}
			return o("status", "OK", "code", "200", "data", o("name", v.getString("name"),
					"introduceVoiceUrl", st.base + "/media/vaccine_" + v.getString("id") + ".mp3", "taboo", v.getString("taboo"),
					"effect", v.getString("effect"), "nursing", v.getString("nursing"), "vaccinAddress", st.app.getString("vaccineAddress"),
					"manufactorDesc", v.getString("manufactorDesc"), "adverseReactions", v.getString("adverseReactions"),
					"adverseReactionsList", reactions, "inoculationSiteList", v.getJSONArray("sites"), "vaccinBatchs", batches,
					"replaceVaccins", replace));
		});
	}

	static JSONObject ok(JSONObject data) {
		return o("status", "OK", "code", "200", "msg", "success", "time", String.valueOf(System.currentTimeMillis()), "data", data);
	}

	/** The age key of a plan group: "出生", "2月龄", "2岁". */
	static String label(int month) {
		if (month == 0) {
			return "出生";
		}
		if (month < 24) {
			return month + "月龄";
		}
		return month % 12 == 0 ? month / 12 + "岁" : month + "月龄";
	}

	static JSONArray tagList(Store st, JSONObject v) {
		JSONArray tags = new JSONArray();
		for (String tid : Store.strings(v.getJSONArray("tagIds"))) {
			JSONObject t = Store.find(st.vaccineTags, "tagId", tid);
			tags.add(o("tagId", t.getString("tagId"), "tagName", t.getString("tagName"), "introduceVoiceUrl",
					t.getString("introduceVoiceUrl"), "tagRelId", v.getString("id") + tid, "isAdd", "false"));
		}
		return tags;
	}

	/** One dose of one vaccine for one baby. */
	static class Dose {
		JSONObject vaccine;
		JSONObject dose;
		int month;
		Date plan;
		Date expire;
		String notice = "";
		boolean done;
	}

	/** A baby's schedule: every dose with its planned day, reminder day and done flag. */
	static class Plan {
		final Store st;
		final JSONObject baby;
		final List<Dose> doses = new ArrayList<Dose>();

		Plan(Store st, JSONObject baby) {
			this.st = st;
			this.baby = baby;
			Date birthday = Store.parseDay(baby.getString("birthday"));
			for (Object vo : st.vaccines) {
				JSONObject v = (JSONObject) vo;
				for (Object dob : v.getJSONArray("doses")) {
					JSONObject dose = (JSONObject) dob;
					Dose d = new Dose();
					d.vaccine = v;
					d.dose = dose;
					d.month = dose.getIntValue("month");
					d.plan = Store.addMonths(birthday, d.month);
					d.expire = Store.addDays(d.plan, dose.getIntValue("validDays"));
					for (JSONObject n : st.notices) {
						if (n.getString("patientId").equals(baby.getString("id")) && n.getString("vaccinDoseId").equals(dose.getString("id"))) {
							d.notice = n.getString("noticTime");
							d.plan = Store.parseDay(d.notice);
						}
					}
					for (JSONObject rec : st.vaccineRecords) {
						if (rec.getString("patientId").equals(baby.getString("id")) && rec.getString("vaccinDoseId").equals(dose.getString("id"))) {
							d.done = true;
						}
					}
					doses.add(d);
				}
			}
		}

		Dose dose(JSONObject v, JSONObject dose) {
			for (Dose d : doses) {
				if (d.vaccine == v && d.dose == dose) {
					return d;
				}
			}
			return null;
		}

		List<Integer> months() {
			TreeMap<Integer, Boolean> m = new TreeMap<Integer, Boolean>();
			for (Dose d : doses) {
				m.put(d.month, true);
			}
			return new ArrayList<Integer>(m.keySet());
		}

		List<Dose> dosesAt(int month) {
			List<Dose> out = new ArrayList<Dose>();
			for (Dose d : doses) {
				if (d.month == month) {
					out.add(d);
				}
			}
			return out;
		}

		/** Done, or a dose of a vaccine that replaces it was given at the same age. */
		boolean covered(Dose d) {
			if (d.done) {
				return true;
			}
			for (String rid : Store.strings(d.vaccine.getJSONArray("replaceIds"))) {
				for (Dose other : dosesAt(d.month)) {
					if (other.vaccine.getString("id").equals(rid) && other.done) {
						return true;
					}
				}
			}
			return false;
		}

		/** The earliest age group with a national-programme ("1") dose still to give. */
		Integer thisTime() {
			for (Integer m : months()) {
				for (Dose d : dosesAt(m)) {
					if ("1".equals(d.vaccine.getString("type")) && !covered(d)) {
						return m;
					}
				}
			}
			for (Integer m : months()) {
				for (Dose d : dosesAt(m)) {
					if (!covered(d)) {
						return m;
					}
				}
			}
			return null;
		}

		Integer groupBefore(int month) {
			Integer before = null;
			for (Integer m : months()) {
				if (m < month) {
					before = m;
				}
			}
			return before;
		}

		/** {"1":[vaccine], "2":[...], "3":[...]} of one age group. */
		JSONObject group(int month) {
			JSONObject g = new JSONObject(true);
			for (String type : new String[]{"1", "2", "3"}) {
				JSONArray list = new JSONArray();
				for (Dose d : dosesAt(month)) {
					if (type.equals(d.vaccine.getString("type"))) {
						list.add(planVaccine(d));
					}
				}
				g.put(type, list);
			}
			return g;
		}

		JSONObject planVaccine(Dose d) {
			JSONObject v = d.vaccine;
			JSONArray batches = new JSONArray();
			batches.add(o("id", d.dose.getString("id"), "vaccinId", v.getString("id"), "name", d.dose.getString("name"),
					"isDoesFlg", d.done ? "1" : "0", "planVaccinationDate", Store.day(d.plan),
					"planVaccinationExpireDate", Store.day(d.expire), "noticTimeStr", d.notice,
					"vaccinateYear", d.month >= 12 ? String.valueOf(d.month / 12) : "", "vaccinateMonth", String.valueOf(d.month % 12),
					"vaccinateDay", "0"));
			return o("id", v.getString("id"), "name", v.getString("name"), "type", v.getString("type"),
					"introduceVoiceUrl", st.base + "/media/vaccine_" + v.getString("id") + ".mp3",
					"doctorVoiceUrl", st.base + "/media/vaccine_" + v.getString("id") + "_doctor.mp3",
					"managerRemind", remind(d), "effect", v.getString("effect"), "taboo", v.getString("taboo"),
					"adverseReactions", v.getString("adverseReactions"), "nursing", v.getString("nursing"),
					"manufactorDesc", v.getString("manufactorDesc"), "vaccinBatchs", batches, "tags", tagList(st, v));
		}

		String remind(Dose d) {
			return "建议" + Store.day(d.plan) + "接种" + d.vaccine.getString("name") + d.dose.getString("name") + "，最晚"
					+ Store.day(d.expire);
		}

		/** The dashboard row of a dose (Vaccine.Bean). */
		JSONObject bean(Dose d) {
			JSONObject v = d.vaccine;
			String replaced = "";
			if ("3".equals(v.getString("type"))) {
				for (String id : Store.strings(v.getJSONArray("replaceIds"))) {
					replaced += (replaced.isEmpty() ? "" : ",") + id;
				}
			}
			return o("vaccinId", v.getString("id"), "vaccinDoseId", d.dose.getString("id"), "vaccinName", v.getString("name"),
					"vaccinDoseName", d.dose.getString("name"), "vaccinType", v.getString("type"),
					"vaccinStartTime", Store.day(d.plan), "vaccinEndTime", Store.day(d.expire),
					"vaccinStartMonth", String.valueOf(d.month), "vaccinEndMonth", String.valueOf(d.month),
					"doctorVoiceUrl", st.base + "/media/vaccine_" + v.getString("id") + "_doctor.mp3",
					"introduceVoiceUrl", st.base + "/media/vaccine_" + v.getString("id") + ".mp3", "managerRemind", remind(d),
					"vaccinValidDays", d.dose.getString("validDays"), "noticFlag", d.notice.isEmpty() ? "0" : "1",
					"noticStatus", d.done ? "1" : "0", "noticTime", d.notice, "beReplacedId", replaced,
					"userId", baby.getString("userId"), "patientId", baby.getString("id"), "spaceVaccinId", "", "spaceVaccinDay", "",
					"isSelect", d.done ? "true" : "false", "tagList", tagList(st, v));
		}
	}
}
