package com.belnevia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1 that answers the paths the
 * app calls, in the shapes its parsing code reads. Core part: routing, form/query parsing, JSON
 * helpers and logging. The routes live in the *Routes files, the data in {@link Store}.
 */
public class StandInServer {

	/** One route. The returned object is sent as JSON, unless it is a {@link Resp} already. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** An incoming request: query and form parameters merged into one map. */
	public static class Req {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;
		public final String contentType;

		Req(String method, String path, byte[] body, String contentType) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.contentType = contentType == null ? "" : contentType;
		}

		/** The parameter, trimmed; "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			if (v == null) {
				// keys sent with a stray space, e.g. "isApp " and "bundleVersion "
				v = params.get(name + " ");
			}
			return v == null ? "" : v.trim();
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		/** The parameter as an int; def when absent or not a number. */
		public int i(String name, int def) {
			try {
				return Integer.parseInt(p(name).replace(".0", ""));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A reply. */
	public static class Resp {
		public final int code;
		public final String type;
		public final byte[] body;

		public Resp(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		public static Resp json(Object o) {
			return new Resp(200, "application/json;charset=UTF-8",
					utf8(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect)));
		}

		public static Resp html(String html) {
			return new Resp(200, "text/html;charset=UTF-8", utf8(html));
		}

		public static Resp bytes(String type, byte[] b) {
			return new Resp(200, type, b);
		}

		public static Resp notFound(String text) {
			return new Resp(404, "text/plain;charset=UTF-8", utf8(text));
		}
	}

	static final Charset UTF8 = Charset.forName("UTF-8");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final String url;
	private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
	private final List<String> prefixes = new ArrayList<String>();
	private final Map<String, Handler> prefixHandlers = new LinkedHashMap<String, Handler>();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store(url);
		AccountRoutes.register(this);
		DoctorRoutes.register(this);
		VaccineRoutes.register(this);
		LiveRoutes.register(this);
		ShopRoutes.register(this);
		CommunityRoutes.register(this);
		MeRoutes.register(this);
		PageRoutes.register(this);
		ChatRoutes.register(this);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.start();
	}

	private static StandInServer shared;

	/**
	 * The one server of this JVM, started on first use, for the tests and the start run: it points the
	 * app's address setting (system property belnevia.server) at itself before the app reads it.
	 */
	public static synchronized StandInServer shared() {
		if (shared == null) {
			shared = start();
			System.setProperty("belnevia.server", shared.url());
		}
		return shared;
	}

	/** Starts the server on a free port of 127.0.0.1. */
	public static StandInServer start() {
		return start(0);
	}

	/** Starts the server on the given port of 127.0.0.1 (0 = a free port). */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start: " + e, e);
		}
	}

	/** "http://127.0.0.1:PORT", the value for the belnevia.server property. */
	public String url() {
		return url;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The data, for tests that read or set state directly. */
	public Store store() {
		return store;
	}

	/** The last SMS code "sent" to this phone, or null. */
	public String lastSmsCode(String phone) {
		return store.lastSmsCode(phone);
	}

	void on(String path, Handler h) {
		exact.put(path, h);
	}

	void onPrefix(String prefix, Handler h) {
		prefixes.add(prefix);
		prefixHandlers.put(prefix, h);
		// longest prefix first
		Collections.sort(prefixes, new java.util.Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
	}

	private void serve(HttpExchange ex) throws IOException {
		Resp resp;
		Req req = null;
		try {
			String rawPath = ex.getRequestURI().getRawPath();
			String path = normalize(URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8"));
			byte[] body = readAll(ex.getRequestBody());
			req = new Req(ex.getRequestMethod(), path, body, ex.getRequestHeaders().getFirst("Content-Type"));
			parseQuery(ex.getRequestURI().getRawQuery(), req.params);
			if (body.length > 0 && !req.method.equals("PUT")
					&& !req.contentType.toLowerCase().startsWith("multipart/")
					&& !req.contentType.toLowerCase().startsWith("application/json")) {
				parseQuery(new String(body, UTF8), req.params);
			}
			Handler h = exact.get(path);
			if (h == null) {
				for (String prefix : prefixes) {
					if (path.startsWith(prefix)) {
						h = prefixHandlers.get(prefix);
						break;
					}
				}
			}
			if (h == null) {
				System.err.println("[stand-in] 404 " + req.method + " " + path + " " + req.params);
				resp = Resp.notFound("no such path: " + path);
			} else {
				// the chat stand-in polls its inbox a few times a second
				if (!path.equals("/chat/fetch")) {
					log(req);
				}
				Object out;
				synchronized (store) {
					out = h.handle(req);
				}
				resp = out instanceof Resp ? (Resp) out : Resp.json(out);
			}
		} catch (Exception e) {
			System.err.println("[stand-in] 500 " + (req == null ? ex.getRequestURI() : req.method + " " + req.path) + ": " + e);
			e.printStackTrace();
			resp = new Resp(500, "text/plain;charset=UTF-8", utf8("error: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", resp.type);
		ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
		OutputStream os = ex.getResponseBody();
		if (resp.body.length > 0) {
			os.write(resp.body);
		}
		os.close();
	}

	private static void log(Req r) {
		Map<String, String> shown = new LinkedHashMap<String, String>(r.params);
		if (shown.containsKey("password")) {
			shown.put("password", "***");
		}
		System.out.println("[stand-in] " + r.method + " " + r.path + (shown.isEmpty() ? "" : " " + shown));
	}

	/** Drops a trailing slash and doubled slashes: "/pay/paywx/unifiedorder/" is "/pay/paywx/unifiedorder". */
	static String normalize(String path) {
		String p = path;
		while (p.contains("//")) {
			p = p.replace("//", "/");
		}
		if (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	static void parseQuery(String q, Map<String, String> into) throws UnsupportedEncodingException {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static byte[] utf8(String s) {
		return s.getBytes(UTF8);
	}

	// ---- JSON helpers ----

	/** An ordered JSON object from key/value pairs; numbers and booleans are written as strings. */
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			j.put((String) kv[i], val(kv[i + 1]));
		}
		return j;
	}

	static Object val(Object v) {
		if (v instanceof Number || v instanceof Boolean || v instanceof Character) {
			return String.valueOf(v);
		}
		return v;
	}

	static JSONArray arr(List<?> items) {
		JSONArray a = new JSONArray();
		a.addAll(items);
		return a;
	}

	/** The items of one page; pageIndex counts from 1. */
	static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return all;
		}
		int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	/** Text for a money or count value: 30.0 -> "30", 9.9 -> "9.9". */
	static String num(double d) {
		if (d == Math.rint(d)) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A simple HTML page. */
	static Resp page(String title, String bodyHtml) {
		return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
				+ "</title><style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px;color:#12cb9d}"
				+ "li{margin:6px 0}.btn{display:inline-block;padding:8px 16px;background:#12cb9d;color:#fff;border-radius:4px;text-decoration:none}"
				+ "</style></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>");
	}

	/** Starts the server and prints its URL (manual runs). Optional argument: the port. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StandInServer s = start(port);
		System.out.println(s.url());
		System.out.println("demo user: " + s.store().demoPhone() + " / " + s.store().demoPassword());
		Thread.currentThread().join();
	}
}
