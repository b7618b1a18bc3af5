package com.belnevia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.belnevia.server.StandInServer.arr;
import static com.belnevia.server.StandInServer.o;

/**
 * Stand-in for the chat service's server: a message relay between chat accounts ("huser" + id). A message
 * sent to an account waits in that account's inbox; one sent to a chat room waits in the inbox of every
 * member but its sender. Each account fetches (and so empties) its inbox. Any HTTP client may send, so a
 * doctor or another viewer can be played by a test or by hand:
 * POST /chat/send from, to, chatType (Chat or ChatRoom), body, optional attributes (a JSON object);
 * POST /chat/join and /chat/leave user, room; GET /chat/fetch?user=.
 */
class ChatRoutes {

	static void register(final StandInServer srv) {
		final Map<String, List<JSONObject>> inboxes = new HashMap<String, List<JSONObject>>();
		final Map<String, Set<String>> rooms = new HashMap<String, Set<String>>();

		srv.on("/chat/send", r -> {
			String from = r.p("from");
			String to = r.p("to");
			if (from.isEmpty() || to.isEmpty()) {
				return o("code", "201", "msg", "from and to are needed");
			}
			boolean room = "ChatRoom".equals(r.p("chatType"));
			JSONObject m = o("msgId", r.has("msgId") ? r.p("msgId") : srv.store().newId(), "from", from, "to", to,
					"chatType", room ? "ChatRoom" : "Chat", "type", "TXT", "body", r.params.get("body"),
					"attributes", r.p("attributes").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("attributes")),
					"time", System.currentTimeMillis());
			List<String> receivers = new ArrayList<String>();
			if (room) {
				if (rooms.containsKey(to)) {
					receivers.addAll(rooms.get(to));
				}
				receivers.remove(from);
			} else {
				receivers.add(to);
			}
			for (String receiver : receivers) {
				if (!inboxes.containsKey(receiver)) {
					inboxes.put(receiver, new ArrayList<JSONObject>());
				}
				inboxes.get(receiver).add(m);
			}
			return o("code", "200", "msg", "success", "result", o("msgId", m.getString("msgId"), "receivers", receivers.size()));
		});

		srv.on("/chat/join", r -> {
			if (r.p("user").isEmpty()) {
				return o("code", "201", "msg", "user is needed");
			}
			if (!rooms.containsKey(r.p("room"))) {
				rooms.put(r.p("room"), new LinkedHashSet<String>());
			}
			rooms.get(r.p("room")).add(r.p("user"));
			return o("code", "200", "msg", "success");
		});

		srv.on("/chat/leave", r -> {
			if (rooms.containsKey(r.p("room"))) {
				rooms.get(r.p("room")).remove(r.p("user"));
			}
			return o("code", "200", "msg", "success");
		});

		// what was sent to the account and its rooms since its last fetch, oldest first
		srv.on("/chat/fetch", r -> {
			List<JSONObject> inbox = inboxes.remove(r.p("user"));
			return o("code", "200", "msg", "success", "result", arr(inbox == null ? new ArrayList<JSONObject>() : inbox));
		});
	}
}
