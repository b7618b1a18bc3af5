package com.belnevia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in's data: the seed (doctors, departments, vaccines and their plan, lives, packs, wares,
 * topics, knowledge, banners, the demo user) loaded from seed.json on the class path, plus all that
 * users do, kept in memory. Every object is a fastjson JSONObject.
 */
public class Store {

	final String base;
	final JSONObject app;
	final JSONArray departments, doctors, illnesses, vaccineTags, reactions, vaccines, liveTags, packTags, radioTags,
			lives, packs, gifts, commodities, wares, topics, knowledgeCategories, knowledges, banners, srvBanners,
			systemMessages, configParams, channelCodes;
	final JSONObject liveImages;

	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	final List<JSONObject> sms = new ArrayList<JSONObject>();
	final List<JSONObject> babies = new ArrayList<JSONObject>();
	final List<JSONObject> vaccineRecords = new ArrayList<JSONObject>();
	final List<JSONObject> notices = new ArrayList<JSONObject>();
	final List<JSONObject> follows = new ArrayList<JSONObject>();
	final List<JSONObject> consultations = new ArrayList<JSONObject>();
	final List<JSONObject> chatMessages = new ArrayList<JSONObject>();
	final List<JSONObject> shares = new ArrayList<JSONObject>();
	final List<JSONObject> questions = new ArrayList<JSONObject>();
	final List<JSONObject> liveComments = new ArrayList<JSONObject>();
	final List<JSONObject> bookings = new ArrayList<JSONObject>();
	final List<JSONObject> packPurchases = new ArrayList<JSONObject>();
	final List<JSONObject> giftsSent = new ArrayList<JSONObject>();
	final List<JSONObject> topicComments = new ArrayList<JSONObject>();
	final List<JSONObject> wareOrders = new ArrayList<JSONObject>();
	final List<JSONObject> rechargeOrders = new ArrayList<JSONObject>();
	final List<JSONObject> packOrders = new ArrayList<JSONObject>();
	final List<JSONObject> batteryLedger = new ArrayList<JSONObject>();
	final List<JSONObject> scoreLedger = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final Map<String, String> fileTypes = new LinkedHashMap<String, String>();

	private final Random random = new Random();
	private int nextId = 40001;
	private final String demoPhone;
	private final String demoPassword;

	Store(String base) {
		this.base = base;
		String text;
		try {
			InputStream in = Store.class.getResourceAsStream("seed.json");
			if (in == null) {
				throw new IllegalStateException("seed.json not found beside " + Store.class.getName());
			}
			text = new String(StandInServer.readAll(in), StandInServer.UTF8);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JSONObject seed = JSON.parseObject(text.replace("${server}", base), Feature.OrderedField);
		app = seed.getJSONObject("app");
		departments = seed.getJSONArray("departments");
		doctors = seed.getJSONArray("doctors");
		illnesses = seed.getJSONArray("illnesses");
		vaccineTags = seed.getJSONArray("vaccineTags");
		reactions = seed.getJSONArray("reactions");
		vaccines = seed.getJSONArray("vaccines");
		liveTags = seed.getJSONArray("liveTags");
		packTags = seed.getJSONArray("packTags");
		radioTags = seed.getJSONArray("radioTags");
		lives = seed.getJSONArray("lives");
		liveImages = seed.getJSONObject("liveImages");
		packs = seed.getJSONArray("packs");
		gifts = seed.getJSONArray("gifts");
		commodities = seed.getJSONArray("commodities");
		wares = seed.getJSONArray("wares");
		topics = seed.getJSONArray("topics");
		knowledgeCategories = seed.getJSONArray("knowledgeCategories");
		knowledges = seed.getJSONArray("knowledges");
		banners = seed.getJSONArray("banners");
		srvBanners = seed.getJSONArray("srvBanners");
		systemMessages = seed.getJSONArray("systemMessages");
		configParams = seed.getJSONArray("configParams");
		channelCodes = seed.getJSONArray("channelCodes");

		String firstPhone = null, firstPassword = null;
		for (Object o : seed.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			String plain = u.getString("password");
			if (firstPhone == null) {
				firstPhone = u.getString("phone");
				firstPassword = plain;
			}
			JSONArray seedBabies = (JSONArray) u.remove("babies");
			JSONArray seedScores = (JSONArray) u.remove("scoreRecords");
			u.put("password", sha1(plain));
			u.put("mm", u.getString("password"));
			u.put("isDoctor", "0");
			u.put("accessToken", "");
			for (String k : new String[]{"wxOpenId", "qqOpenId", "invitedBy", "channel", "lastLoginTime"}) {
				if (!u.containsKey(k)) {
					u.put(k, "");
				}
			}
			users.put(u.getString("userId"), u);
			if (seedBabies != null) {
				for (Object b : seedBabies) {
					JSONObject baby = (JSONObject) b;
					Calendar c = Calendar.getInstance();
					c.add(Calendar.MONTH, -baby.getIntValue("monthsAgo"));
					baby.remove("monthsAgo");
					baby.put("birthday", day(c.getTime()));
					baby.put("userId", u.getString("userId"));
					babies.add(baby);
					// doses already given, each on its planned day
					for (String doseId : strings((JSONArray) baby.remove("givenDoseIds"))) {
						for (Object v : vaccines) {
							JSONObject dose = find(((JSONObject) v).getJSONArray("doses"), "id", doseId);
							if (dose != null) {
								vaccineRecords.add(StandInServer.o("id", newId(), "userId", u.getString("userId"), "patientId",
										baby.getString("id"), "vaccinId", ((JSONObject) v).getString("id"), "vaccinDoseId", doseId,
										"reactionIds", new JSONArray(), "hasAdverseReactions", "0", "recordTime", now(),
										"time", day(addMonths(c.getTime(), dose.getIntValue("month")))));
							}
						}
					}
				}
			}
			if (seedScores != null) {
				for (Object s : seedScores) {
					JSONObject rec = (JSONObject) s;
					rec.put("userId", u.getString("userId"));
					rec.put("electric", "0");
					scoreLedger.add(rec);
				}
			}
		}
		demoPhone = firstPhone;
		demoPassword = firstPassword;
	}

	// ---------------------------------------------------------------- ids, time

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	static Date parseDay(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	static String sha1(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] d = md.digest(text.getBytes(StandInServer.UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whole months between two days (age of a baby). */
	static int monthsBetween(Date from, Date to) {
		Calendar a = Calendar.getInstance();
		a.setTime(from);
		Calendar b = Calendar.getInstance();
		b.setTime(to);
		int m = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
		if (b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH)) {
			m--;
		}
		return Math.max(0, m);
	}

	static long daysBetween(Date from, Date to) {
		return Math.round((to.getTime() - from.getTime()) / 86400000.0);
	}

	static Date addMonths(Date d, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	static Date addDays(Date d, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	static Date today() {
		return parseDay(day(new Date()));
	}

	// ---------------------------------------------------------------- lookups

	static JSONObject find(JSONArray list, String key, String value) {
		for (Object o : list) {
			JSONObject j = (JSONObject) o;
			if (value != null && value.equals(j.getString(key))) {
				return j;
			}
		}
		return null;
	}

	static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject j : list) {
			if (value != null && value.equals(j.getString(key))) {
				return j;
			}
		}
		return null;
	}

	/** Every entry whose key holds this value, in order. */
	static List<JSONObject> findAll(List<JSONObject> list, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject j : list) {
			if (value != null && value.equals(j.getString(key))) {
				out.add(j);
			}
		}
		return out;
	}

	static List<JSONObject> all(JSONArray list) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list) {
			out.add((JSONObject) o);
		}
		return out;
	}

	static List<String> strings(JSONArray a) {
		List<String> out = new ArrayList<String>();
		if (a != null) {
			for (Object o : a) {
				out.add(String.valueOf(o));
			}
		}
		return out;
	}

	JSONObject user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (phone != null && phone.equals(u.getString("phone"))) {
				return u;
			}
		}
		return null;
	}

	JSONObject doctor(String id) {
		return find(doctors, "userId", id);
	}

	JSONObject vaccine(String id) {
		return find(vaccines, "id", id);
	}

	JSONObject live(String id) {
		return find(lives, "liveId", id);
	}

	JSONObject pack(String id) {
		return find(packs, "id", id);
	}

	JSONObject commodity(String id) {
		return find(commodities, "id", id);
	}

	JSONObject baby(String id) {
		return find(babies, "id", id);
	}

	JSONObject consultation(String id) {
		return find(consultations, "recordId", id);
	}

	List<JSONObject> babiesOf(String userId) {
		return findAll(babies, "userId", userId);
	}

	/** The doctor's product with this id, else the first one. */
	static JSONObject product(JSONObject doctor, String productId) {
		JSONArray ps = doctor.getJSONArray("products");
		if (ps == null || ps.isEmpty()) {
			return null;
		}
		JSONObject p = find(ps, "productId", productId);
		return p != null ? p : ps.getJSONObject(0);
	}

	/** The user's consultation with the doctor that is still open (status "0"), or null. */
	JSONObject openConsultation(String userId, String doctorId) {
		for (int i = consultations.size() - 1; i >= 0; i--) {
			JSONObject c = consultations.get(i);
			if (c.getString("userId").equals(userId) && c.getString("doctorId").equals(doctorId)
					&& "0".equals(c.getString("status"))) {
				return c;
			}
		}
		return null;
	}

	/** The user's latest consultation with the doctor, or null. */
	JSONObject latestConsultation(String userId, String doctorId) {
		for (int i = consultations.size() - 1; i >= 0; i--) {
			JSONObject c = consultations.get(i);
			if (c.getString("userId").equals(userId) && c.getString("doctorId").equals(doctorId)) {
				return c;
			}
		}
		return null;
	}

	int consultCount(String doctorId) {
		int n = 0;
		for (JSONObject c : consultations) {
			if (c.getString("doctorId").equals(doctorId)) {
				n++;
			}
		}
		return n;
	}

	boolean follows(String userId, String doctorId) {
		for (JSONObject f : follows) {
			if (f.getString("userId").equals(userId) && f.getString("doctorId").equals(doctorId)) {
				return true;
			}
		}
		return false;
	}

	int followerCount(String doctorId) {
		int n = 0;
		for (JSONObject f : follows) {
			if (f.getString("doctorId").equals(doctorId)) {
				n++;
			}
		}
		return n;
	}

	boolean ownsPack(String userId, String packId) {
		for (JSONObject p : packPurchases) {
			if (p.getString("userId").equals(userId) && p.getString("packId").equals(packId)) {
				return true;
			}
		}
		return false;
	}

	/** Paid quick-consult cards (ware orders of a card commodity in status "1") of the user. */
	List<JSONObject> paidCards(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : wareOrders) {
			JSONObject c = commodity(o.getString("commodityId"));
			if (o.getString("userId").equals(userId) && "1".equals(o.getString("orderStatus")) && c != null
					&& c.getBooleanValue("card") && "".equals(o.getString("mainOrderId"))) {
				out.add(o);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- money

	static int intOf(JSONObject j, String key) {
		String s = j.getString(key);
		if (s == null || s.isEmpty()) {
			return 0;
		}
		return (int) Math.round(Double.parseDouble(s));
	}

	int battery(String userId) {
		JSONObject u = user(userId);
		return u == null ? 0 : intOf(u, "account");
	}

	int score(String userId) {
		JSONObject u = user(userId);
		return u == null ? 0 : intOf(u, "score");
	}

	/** Adds (or with a negative delta takes) battery and writes the ledger line. */
	void moveBattery(String userId, int delta, String orderType, String what) {
		JSONObject u = user(userId);
		u.put("account", intOf(u, "account") + delta);
		batteryLedger.add(StandInServer.o("userId", userId, "orderType", orderType, "price", (delta > 0 ? "+" : "") + delta,
				"realName", what, "finshT", now()));
	}

	void moveScore(String userId, int delta, int electric, String what) {
		JSONObject u = user(userId);
		u.put("score", intOf(u, "score") + delta);
		scoreLedger.add(StandInServer.o("userId", userId, "price", (delta > 0 ? "+" : "") + delta, "electric", electric,
				"realName", what, "finshT", now(), "type", electric > 0 ? "2" : "1"));
	}

	// ---------------------------------------------------------------- files

	void putFile(String key, byte[] data, String type) {
		files.put(key, data);
		fileTypes.put(key, type);
	}

	// ================================================================ test-facing API
	// (plain java.util types only: tests run in Robolectric's sandbox, which loads its own fastjson)

	/** The last SMS code sent to this phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).getString("phone").equals(phone)) {
				return sms.get(i).getString("code");
			}
		}
		return null;
	}

	public String demoPhone() {
		return demoPhone;
	}

	public String demoPassword() {
		return demoPassword;
	}

	/** The user's record (a copy), or null. */
	public synchronized Map<String, Object> userInfo(String userId) {
		JSONObject u = user(userId);
		return u == null ? null : (JSONObject) u.clone();
	}

	public synchronized String userIdOfPhone(String phone) {
		JSONObject u = userByPhone(phone);
		return u == null ? null : u.getString("userId");
	}

	/** A new user, as registration makes one; returns the user's id. */
	public synchronized String addUser(String phone, String password) {
		return AccountRoutes.newUser(this, phone, sha1(password)).getString("userId");
	}

	/** A new baby of the user, born monthsOld months ago (sex "1" boy, "0" girl); returns its id. */
	public synchronized String addBaby(String userId, String nickname, String sex, int monthsOld) {
		String id = newId();
		babies.add(StandInServer.o("id", id, "userId", userId, "nickname", nickname, "sex", sex,
				"birthday", day(addMonths(new Date(), -monthsOld)), "isPremature", "0"));
		return id;
	}

	/** Sets a field of the user's record, as an edit elsewhere would. */
	public synchronized void setUserField(String userId, String key, String value) {
		user(userId).put(key, value);
	}

	/** Sets the version the update check names as the latest; returns the one before. */
	public synchronized String setLatestVersion(String version) {
		String was = app.getString("latestVersion");
		app.put("latestVersion", version);
		return was;
	}

	/** n more doctors of one category, named namePrefix + 1..n, each consulted for 1 battery. */
	public synchronized void addDoctors(String categoryId, String namePrefix, int n) {
		for (int i = 1; i <= n; i++) {
			String id = newId();
			JSONArray products = new JSONArray();
			products.add(StandInServer.o("id", id, "productId", id, "name", "图文咨询", "defaultPrice", "1", "maxPrice", "1"));
			JSONArray categoryIds = new JSONArray();
			categoryIds.add(categoryId);
			doctors.add(StandInServer.o("userId", id, "realName", namePrefix + i, "sex", "1", "hpName", "", "deptName", "",
					"title", "医师", "attending", "", "summary", "", "workExper", "", "logo", "", "image", "",
					"onlineStatus", "0", "patientsBase", 0, "concernBase", 0, "categoryIds", categoryIds,
					"symptoms", new JSONArray(), "illnessIds", new JSONArray(), "recommend", false, "live", false,
					"sendtoUserMsg", "", "products", products));
		}
	}

	/** A finished consultation of the user with the doctor, evaluated with these stars and words. */
	public synchronized void addEvaluation(String userId, String doctorId, int stars, String msg) {
		JSONObject c = DoctorRoutes.newConsultation(this, userId, doctorId, product(doctor(doctorId), ""), 0, "", "");
		for (String k : new String[]{"star1", "star2", "star3"}) {
			c.put(k, String.valueOf(stars));
		}
		c.put("evalutionmsg", msg);
		c.put("finshT", now());
		c.put("evaluatedT", now());
		c.put("status", "3");
	}

	public synchronized int batteryOf(String userId) {
		return battery(userId);
	}

	public synchronized int scoreOf(String userId) {
		return score(userId);
	}

	public synchronized void setBattery(String userId, int battery) {
		user(userId).put("account", battery);
	}

	public synchronized void setScore(String userId, int score) {
		user(userId).put("score", score);
	}

	/** A new system message to every user, as the operators post one. */
	public synchronized void addSystemMessage(String title, String content) {
		systemMessages.add(StandInServer.o("id", newId(), "title", title, "content", content, "createT", now()));
	}

	/** Gives the user a service pack (as bought). */
	public synchronized void givePack(String userId, String packId) {
		if (!ownsPack(userId, packId)) {
			packPurchases.add(StandInServer.o("userId", userId, "packId", packId, "createTime", now()));
		}
	}

	/** Gives the user a paid quick-consult card of this commodity; returns the order id. */
	public synchronized String giveCard(String userId, String commodityId) {
		JSONObject c = commodity(commodityId);
		String id = newId();
		wareOrders.add(StandInServer.o("id", id, "userId", userId, "commodityId", commodityId, "discountId", "",
				"mainOrderId", "", "num", "1", "orderStatus", "1", "confirm", "1", "payState", "SUCCESS",
				"price", c.getString("discountPrice"), "subSpecs", "", "createTime", now()));
		return id;
	}

	public synchronized List<Map<String, Object>> babiesOfUser(String userId) {
		return copy(babiesOf(userId));
	}

	public synchronized List<Map<String, Object>> consultationsOf(String userId) {
		return copy(findAll(consultations, "userId", userId));
	}

	public synchronized List<Map<String, Object>> vaccineRecordsOf(String patientId) {
		return copy(findAll(vaccineRecords, "patientId", patientId));
	}

	public synchronized List<Map<String, Object>> feedbackList() {
		return copy(feedback);
	}

	public synchronized List<Map<String, Object>> followsOf(String userId) {
		return copy(findAll(follows, "userId", userId));
	}

	public synchronized List<Map<String, Object>> wareOrdersOf(String userId) {
		return copy(findAll(wareOrders, "userId", userId));
	}

	public synchronized List<Map<String, Object>> rechargeOrdersOf(String userId) {
		return copy(findAll(rechargeOrders, "userId", userId));
	}

	public synchronized List<Map<String, Object>> packOrdersOf(String userId) {
		return copy(findAll(packOrders, "userId", userId));
	}

	/** A chat message of a consultation, as the chat service would have kept it. */
	public synchronized void addChatMessage(String recordId, String from, String to, String body) {
		chatMessages.add(StandInServer.o("msgId", newId(), "recordId", recordId, "from", from, "to", to, "body", body,
				"msg", body, "createT", now()));
	}

	/** Sets a consultation's follow-up state ("2" = the doctor asked for a follow-up). */
	public synchronized void setFeedbackStatus(String recordId, String feedbackstatus) {
		consultation(recordId).put("feedbackstatus", feedbackstatus);
	}

	/** The bytes stored at /oss/{bucket}/{key}, or null. */
	public synchronized byte[] file(String bucketAndKey) {
		return files.get(bucketAndKey);
	}

	/** Ids of the lives the user has booked. */
	public synchronized List<String> bookedLives(String userId) {
		List<String> out = new ArrayList<String>();
		for (JSONObject b : bookings) {
			if (b.getString("userId").equals(userId)) {
				out.add(b.getString("liveId"));
			}
		}
		return out;
	}

	/** Shares the user made (kind "live" or "record"). */
	public synchronized List<Map<String, Object>> sharesOf(String userId) {
		return copy(findAll(shares, "userId", userId));
	}

	/** Adds a live like an existing one under a new id and title; returns the new id. */
	public synchronized String addLive(String likeLiveId, String title) {
		JSONObject l = (JSONObject) live(likeLiveId).clone();
		l.put("liveId", newId());
		l.put("title", title);
		lives.add(l);
		return l.getString("liveId");
	}

	public synchronized void removeLive(String liveId) {
		lives.remove(live(liveId));
	}

	private static List<Map<String, Object>> copy(List<JSONObject> in) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JSONObject j : in) {
			out.add((JSONObject) j.clone());
		}
		return out;
	}
}
