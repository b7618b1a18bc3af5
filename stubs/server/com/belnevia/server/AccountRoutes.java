package com.belnevia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.belnevia.server.StandInServer.o;

/**
 * Accounts: SMS codes, registration, login, password reset, third-party (WeChat/QQ) login and
 * binding, phone binding, user info, babies.
 */
class AccountRoutes {

	static final long CODE_VALID_MS = 10 * 60 * 1000L;

	static void register(final StandInServer srv) {
		final Store st = srv.store();

		// SMS code: actions "reg", "pwd", "bingding", "binding". The code is logged as the gateway
		// would deliver it; it is not part of the reply.
		srv.on("/health/user/sms/vcode", r -> {
			String phone = r.p("phone");
			String action = r.p("action");
			if (!phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号");
			}
			JSONObject u = st.userByPhone(phone);
			if ("reg".equals(action) && u != null) {
				return fail("该手机号已注册");
			}
			if ("pwd".equals(action) && u == null) {
				return fail("该手机号尚未注册");
			}
			if ("binding".equals(action) && u != null && !u.getString("userId").equals(r.p("userId"))) {
				return fail("该手机号已被其他账号绑定");
			}
			String code = st.newCode();
			st.sms.add(o("phone", phone, "action", action, "code", code, "time", System.currentTimeMillis()));
			System.out.println("[stand-in sms] to " + phone + ": 您的验证码是" + code + "，10分钟内有效。(" + action + ")");
			return o("status", "1", "code", "200", "msg", "验证码已发送");
		});

		srv.on("/health/user/hx/registration", r -> {
			String phone = r.p("phone");
			String password = r.p("password").toLowerCase();
			if (st.userByPhone(phone) != null) {
				return fail("该手机号已注册");
			}
			if (!checkCode(st, phone, r.p("vCode"), "reg")) {
				return fail("验证码错误或已过期");
			}
			if (password.isEmpty()) {
				return fail("请输入密码");
			}
			String inviter = "";
			String inviteCode = r.p("inviteCode");
			if (!inviteCode.isEmpty()) {
				JSONObject by = byInviteCode(st, inviteCode);
				if (by == null) {
					return fail("邀请码无效");
				}
				inviter = by.getString("userId");
			}
			JSONObject u = newUser(st, phone, password);
			u.put("invitedBy", inviter);
			return o("status", "1", "code", "200", "msg", "注册成功", "result", o("userId", u.getString("userId")));
		});

		srv.on("/health/user/checkinvitecode", r -> {
			if (byInviteCode(st, r.p("inviteCode")) == null) {
				return fail("邀请码无效");
			}
			return o("status", "1", "code", "200", "msg", "邀请码有效");
		});

		srv.on("/health/user/login", r -> {
			JSONObject u = st.userByPhone(r.p("phone"));
			if (u == null || !u.getString("password").equalsIgnoreCase(r.p("password"))) {
				return fail("用户名或密码错误");
			}
			u.put("accessToken", st.newToken());
			u.put("lastLoginTime", Store.now());
			return o("status", "1", "code", "200", "msg", "登录成功", "result", loginFields(st, u));
		});

		// reply read in parseAll only: no "result"
		srv.on("/health/user/hx/setpassword", r -> {
			String phone = r.p("phone");
			JSONObject u = st.userByPhone(phone);
			if (u == null) {
				return fail("该手机号尚未注册");
			}
			if (!checkCode(st, phone, r.p("vCode"), "pwd")) {
				return fail("验证码错误或已过期");
			}
			if (r.p("password").isEmpty()) {
				return fail("请输入新密码");
			}
			u.put("password", r.p("password").toLowerCase());
			u.put("mm", u.getString("password"));
			u.put("accessToken", "");
			return o("status", "1", "code", "200", "msg", "密码修改成功");
		});

		// third-party login: 200 = account bound to this openId, 205 = bind a phone first
		srv.on("/health/user/thirdacc/registration", r -> {
			String type = r.p("thirdACCTYPE");
			String openId = r.p("openId");
			if (openId.isEmpty() || type.isEmpty()) {
				return thirdFail("401", "缺少第三方账号信息");
			}
			JSONObject u = byOpenId(st, type, openId);
			if (u == null) {
				return thirdFail("205", "请绑定手机号");
			}
			return thirdLogin(st, u, r);
		});

		srv.on("/health/user/thirdacc/checktoken", r -> {
			for (JSONObject u : st.users.values()) {
				if (r.p("openId").equals(u.getString("wxOpenId")) || r.p("openId").equals(u.getString("qqOpenId"))) {
					if (r.p("accessToken").equals(u.getString("accessToken"))) {
						return o("status", "1", "code", "200", "msg", "token有效");
					}
				}
			}
			return o("status", "0", "code", "401", "msg", "token已失效");
		});

		// third-party account + phone: new phone -> new account; phone with an account -> choose (206)
		srv.on("/health/user/union/bindPhone", r -> {
			String phone = r.p("phone");
			String type = r.p("thirdACCTYPE");
			String openId = r.p("openId");
			if (!checkCode(st, phone, r.p("checkCode"), "bingding") && !checkCode(st, phone, r.p("checkCode"), "binding")) {
				return thirdFail("201", "验证码错误或已过期");
			}
			if (openId.isEmpty()) {
				return thirdFail("201", "缺少第三方账号信息");
			}
			JSONObject bound = byOpenId(st, type, openId);
			if (bound != null) {
				return thirdLogin(st, bound, r);
			}
			JSONObject u = st.userByPhone(phone);
			if (u == null) {
				u = newUser(st, phone, "");
				applyThirdProfile(u, r);
				bind(u, type, openId);
				return thirdLogin(st, u, r);
			}
			if (!"".equals(openIdOf(u, type))) {
				return thirdFail("202", "该手机号已绑定其他" + ("QQ".equals(type) ? "QQ" : "微信") + "账号");
			}
			JSONObject reply = thirdFail("206", "该手机号已注册，请选择要关联的账号");
			reply.put("isMerge", "1");
			JSONArray list = new JSONArray();
			list.add(o("userId", u.getString("userId"), "userName", u.getString("nickName"), "phone", u.getString("phone"),
					"logo", u.getString("logo")));
			reply.put("userList", list);
			return reply;
		});

		srv.on("/health/user/union/inUnion", r -> {
			String type = r.p("thirdACCTYPE");
			String openId = r.p("openId");
			JSONObject u = st.user(r.p("userId"));
			if (u == null || !u.getString("phone").equals(r.p("phone"))) {
				return thirdFail("201", "账号不存在");
			}
			JSONObject bound = byOpenId(st, type, openId);
			if (bound != null && bound != u) {
				return thirdFail("202", "该第三方账号已关联其他账号");
			}
			if (!"".equals(openIdOf(u, type)) && !openIdOf(u, type).equals(openId)) {
				return thirdFail("202", "该账号已关联其他第三方账号");
			}
			bind(u, type, openId);
			return thirdLogin(st, u, r);
		});

		srv.on("/health/user/bindingMobilePhone", r -> {
			JSONObject u = st.user(r.p("userId"));
			String phone = r.p("phone");
			if (u == null) {
				return o("status", "0", "code", "201", "msg", "用户不存在");
			}
			if (!checkCode(st, phone, r.p("vCode"), "binding")) {
				return o("status", "0", "code", "201", "msg", "验证码错误或已过期");
			}
			JSONObject other = st.userByPhone(phone);
			if (other != null && other != u) {
				return o("status", "0", "code", "202", "msg", "该手机号已被其他账号绑定");
			}
			u.put("phone", phone);
			return o("status", "1", "code", "200", "msg", "绑定成功");
		});

		// a person's profile: a doctor's (evaluate screen) or a user's (user centre)
		srv.on("/health/user/userinfo/get", r -> {
			String id = r.p("userId");
			JSONObject d = st.doctor(id);
			if (d != null) {
				return o("status", "1", "code", "200", "result", DoctorRoutes.doctorProfile(st, d));
			}
			JSONObject u = st.user(id);
			if (u == null) {
				return fail("用户不存在");
			}
			return o("status", "1", "code", "200", "result", userProfile(st, u));
		});

		// user centre save: birthday, logo, nickName, account (phone, not changed here), sex; read in
		// parseAll only (AbsParseModule), so no "result"
		srv.on("/health/user/userinfo/save", r -> {
			JSONObject u = st.user(r.p("userId"));
			if (u == null) {
				return fail("用户不存在");
			}
			// every check before any change, so a refused save changes nothing
			if (r.has("nickName") && r.p("nickName").isEmpty()) {
				return fail("昵称不能为空");
			}
			if (!r.p("birthday").isEmpty() && Store.parseDay(r.p("birthday")) == null) {
				return fail("生日格式错误");
			}
			if (!r.p("birthday").isEmpty() && Store.parseDay(r.p("birthday")).after(new Date())) {
				return fail("生日不能晚于今天");
			}
			if (r.has("nickName")) {
				u.put("nickName", r.p("nickName"));
			}
			if (r.has("logo") && !r.p("logo").isEmpty()) {
				u.put("logo", r.p("logo"));
			}
			if (r.has("sex") && !r.p("sex").isEmpty()) {
				u.put("sex", r.p("sex").equals("男") ? "1" : r.p("sex").equals("女") ? "0" : r.p("sex"));
			}
			if (!r.p("birthday").isEmpty()) {
				u.put("birthday", r.p("birthday"));
			}
			return o("status", "1", "code", "200", "msg", "保存成功");
		});

		// ---- babies

		StandInServer.Handler babyList = r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject b : st.babiesOf(r.p("userId"))) {
				out.add(babyJson(b));
			}
			return o("status", "OK", "code", "200", "msg", "success", "data", StandInServer.arr(out));
		};
		srv.on("/vaccin_manager/patientInfo/findPatientInfoByUser", babyList);

		// add a baby: userId, sex, nickName, birthday
		srv.on("/health/user/baby/add", r -> {
			JSONObject u = st.user(r.p("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			String err = checkBaby(r);
			if (err != null) {
				return fail(err);
			}
			JSONObject b = o("id", st.newId(), "userId", u.getString("userId"), "nickname", babyName(r), "sex",
					babySex(r), "birthday", r.p("birthday"), "isPremature", r.p("isPremature").isEmpty() ? "0" : r.p("isPremature"));
			st.babies.add(b);
			return o("status", "1", "code", "200", "msg", "添加成功", "result", babyInfo(b));
		});

		// edit a baby: birthday, nickName, sex, userId, familyId
		srv.on("/health/user/baby/save", r -> {
			JSONObject b = st.baby(r.p("familyId"));
			if (b == null || !b.getString("userId").equals(r.p("userId"))) {
				return fail("宝宝信息不存在");
			}
			String err = checkBaby(r);
			if (err != null) {
				return fail(err);
			}
			b.put("nickname", babyName(r));
			b.put("sex", babySex(r));
			b.put("birthday", r.p("birthday"));
			return o("status", "1", "code", "200", "msg", "保存成功", "result", babyInfo(b));
		});

		// the user's babies (result array)
		srv.on("/health/user/baby/list", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject b : st.babiesOf(r.p("userId"))) {
				out.add(o("id", b.getString("id"), "nickName", b.getString("nickname"), "birthday", b.getString("birthday"),
						"sex", b.getString("sex")));
			}
			return o("status", "1", "code", "200", "result", StandInServer.arr(out));
		});
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject fail(String msg) {
		return o("status", "0", "code", "201", "msg", msg);
	}

	static boolean checkCode(Store st, String phone, String code, String action) {
		for (int i = st.sms.size() - 1; i >= 0; i--) {
			JSONObject s = st.sms.get(i);
			if (s.getString("phone").equals(phone) && s.getString("action").equals(action)) {
				boolean ok = s.getString("code").equals(code) && !s.getBooleanValue("used")
						&& System.currentTimeMillis() - s.getLongValue("time") < CODE_VALID_MS;
				if (ok) {
					s.put("used", true);
				}
				return ok;
			}
		}
		return false;
	}

	static JSONObject byInviteCode(Store st, String code) {
		for (JSONObject u : st.users.values()) {
			if (code.equalsIgnoreCase(u.getString("inviteCode"))) {
				return u;
			}
		}
		return null;
	}

	static JSONObject newUser(Store st, String phone, String passwordSha1) {
		String id = st.newId();
		JSONObject u = o("userId", id, "phone", phone, "password", passwordSha1, "mm",
				passwordSha1.isEmpty() ? Store.sha1(st.newToken()) : passwordSha1, "nickName",
				phone.length() >= 11 ? "用户" + phone.substring(7) : "用户" + id, "realName", "", "sex", "", "birthday", "",
				"logo", "", "score", 0, "account", 0, "inviteCode", "BN" + id, "regTime", Store.now(), "isDoctor", "0",
				"accessToken", "", "wxOpenId", "", "qqOpenId", "", "invitedBy", "", "channel", "", "lastLoginTime", "");
		st.users.put(id, u);
		st.moveScore(id, st.app.getJSONObject("scoreRule").getIntValue("registerScore"), 0, "注册赠送");
		return u;
	}

	static String openIdOf(JSONObject u, String type) {
		String v = u.getString("QQ".equals(type) ? "qqOpenId" : "wxOpenId");
		return v == null ? "" : v;
	}

	static void bind(JSONObject u, String type, String openId) {
		u.put("QQ".equals(type) ? "qqOpenId" : "wxOpenId", openId);
	}

	static JSONObject byOpenId(Store st, String type, String openId) {
		for (JSONObject u : st.users.values()) {
			if (!openId.isEmpty() && openId.equals(openIdOf(u, type))) {
				return u;
			}
		}
		return null;
	}

	static void applyThirdProfile(JSONObject u, StandInServer.Req r) {
		if (!r.p("nickName").isEmpty()) {
			u.put("nickName", r.p("nickName"));
		}
		if (!r.p("headImgUrl").isEmpty()) {
			u.put("logo", r.p("headImgUrl"));
		}
		if (!r.p("sex").isEmpty()) {
			u.put("sex", "1".equals(r.p("sex")) ? "1" : "0");
		}
	}

	/** Flat third-party reply, read with Gson into WXRegistRationModule / AccountMergeModule. */
	static JSONObject thirdFail(String code, String msg) {
		return o("status", "0", "code", code, "msg", msg, "isMerge", "0", "userList", new JSONArray());
	}

	static JSONObject thirdLogin(Store st, JSONObject u, StandInServer.Req r) {
		u.put("accessToken", r.p("accessToken").isEmpty() ? st.newToken() : r.p("accessToken"));
		JSONObject f = loginFields(st, u);
		JSONObject reply = o("status", "1", "code", "200", "msg", "登录成功", "isMerge", "0");
		for (String k : new String[]{"accessToken", "logo", "babyAge", "babyNickName", "phone", "nickName", "familyCounts",
				"babyPatientId", "babySex", "mm"}) {
			reply.put(k, f.getString(k));
		}
		reply.put("comm", o("userId", u.getString("userId")));
		reply.put("userList", new JSONArray());
		return reply;
	}

	/** The login result object (LoginModule). */
	static JSONObject loginFields(Store st, JSONObject u) {
		List<JSONObject> bs = st.babiesOf(u.getString("userId"));
		JSONObject b = bs.isEmpty() ? null : bs.get(0);
		return o("accessToken", u.getString("accessToken"), "userId", u.getString("userId"), "age", ageYears(u.getString("birthday")),
				"babyAge", b == null ? "" : babyAgeText(b.getString("birthday")), "babyPatientId", b == null ? "" : b.getString("id"),
				"babySex", b == null ? "" : b.getString("sex"), "babyNickName", b == null ? "" : b.getString("nickname"),
				"familyCounts", String.valueOf(bs.size() + 1), "isDoctor", "0", "logo", u.getString("logo"),
				"nickName", u.getString("nickName"), "phone", u.getString("phone"), "realName", u.getString("realName"),
				"sex", u.getString("sex"), "mm", u.getString("mm"));
	}

	static JSONObject userProfile(Store st, JSONObject u) {
		return o("userId", u.getString("userId"), "id", u.getString("userId"), "nickName", u.getString("nickName"),
				"realName", u.getString("realName"), "phone", u.getString("phone"), "account", u.getString("phone"),
				"logo", u.getString("logo"), "birthday", u.getString("birthday"), "sex", u.getString("sex"),
				"age", ageYears(u.getString("birthday")), "isDoctor", "0", "inviteCode", u.getString("inviteCode"),
				"regTime", u.getString("regTime"), "lastLoginTime", u.getString("lastLoginTime"), "status", "1");
	}

	static String ageYears(String birthday) {
		Date d = Store.parseDay(birthday == null ? "" : birthday);
		return d == null ? "" : String.valueOf(Store.monthsBetween(d, new Date()) / 12);
	}

	/** "1岁2个月" / "5个月". */
	static String babyAgeText(String birthday) {
		Date d = Store.parseDay(birthday);
		if (d == null) {
			return "";
		}
		int m = Store.monthsBetween(d, new Date());
		return (m >= 12 ? m / 12 + "岁" : "") + m % 12 + "个月";
	}

	static JSONObject babyJson(JSONObject b) {
		Date d = Store.parseDay(b.getString("birthday"));
		int m = d == null ? 0 : Store.monthsBetween(d, new Date());
		return o("id", b.getString("id"), "nickname", b.getString("nickname"), "sex", b.getString("sex"),
				"age", String.valueOf(m / 12), "birthday", b.getString("birthday"),
				"isPremature", b.getString("isPremature"), "yearAge", String.valueOf(m / 12), "monthAge", String.valueOf(m % 12));
	}

	/** AddBabyinfoModule's BabyInfo: babyname, babysex (男/女), babyage. */
	static JSONObject babyInfo(JSONObject b) {
		return o("id", b.getString("id"), "babyname", b.getString("nickname"),
				"babysex", "1".equals(b.getString("sex")) ? "男" : "女", "babyage", babyAgeText(b.getString("birthday")),
				"birthday", b.getString("birthday"), "sex", b.getString("sex"), "nickName", b.getString("nickname"));
	}

	static String babyName(StandInServer.Req r) {
		return !r.p("nickName").isEmpty() ? r.p("nickName") : r.p("babynick").isEmpty() ? r.p("nickname") : r.p("babynick");
	}

	static String babySex(StandInServer.Req r) {
		String s = !r.p("sex").isEmpty() ? r.p("sex") : r.p("gender");
		return "男".equals(s) || "1".equals(s) ? "1" : "0";
	}

	static String checkBaby(StandInServer.Req r) {
		if (babyName(r).isEmpty()) {
			return "请填写宝宝昵称";
		}
		String birthday = !r.p("birthday").isEmpty() ? r.p("birthday") : r.p("babybirthday");
		Date d = Store.parseDay(birthday);
		if (d == null) {
			return "请选择宝宝生日";
		}
		if (d.after(new Date())) {
			return "生日不能晚于今天";
		}
		r.params.put("birthday", birthday);
		return null;
	}
}
