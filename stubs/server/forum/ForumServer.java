// Stand-in for the forum server and the statistics server that the app talks to: one in-memory HTTP
// server on localhost. Forum calls come to /bbs/<act>, statistics to /stats/<act>; each answers JSON.
// Start: java -Dfile.encoding=UTF-8 stubs/server/forum/ForumServer.java PORT [VERSION_CODE]
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ForumServer {
	public static final List<Map<String, Object>> users = new ArrayList<>(), topics = new ArrayList<>(),
			replies = new ArrayList<>();
	public static final Map<String, Object> sessions = new HashMap<>();
	public static final List<byte[]> images = new ArrayList<>();
	public static final List<Map<String, String>> usage = new ArrayList<>(), feedback = new ArrayList<>();
	/** Above the app's versionCode (1) means an update. */
	public static int versionCode = 1;
	static final List<Object> plates = List.of(
			map("id", 1, "name", "会计实务", "forums", List.of(map("id", 11, "name", "初级会计"), map("id", 12, "name", "中级会计"))),
			map("id", 2, "name", "职场交流", "forums", List.of(map("id", 21, "name", "求职招聘"), map("id", 22, "name", "闲聊灌水"))));

	public static void main(String[] args) throws IOException {
		if (args.length > 1) {
			versionCode = Integer.parseInt(args[1]);
		}
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ForumServer::handle);
		server.start();
		return server;
	}

	static synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		String act = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = new HashMap<>();
		if (!act.equals("upload") && body.length > 0) {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		System.out.println(path + " " + (act.equals("upload") ? body.length + " bytes" : p));
		Object answer = answer(act, p, body, exchange.getRequestHeaders().getFirst("Host"));
		byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	static Object answer(String act, Map<String, String> p, byte[] body, String host) {
		Map<String, Object> user = find(users, "uid", sessions.get(p.get("SID")));
		switch (act) {
		case "version":
			return map("versionCode", versionCode, "version", String.valueOf(versionCode),
					"downloadUrl", "http://" + host + "/download/bbs.apk", "info", "<b>版本" + versionCode + "</b>已发布");
		case "register":
			if (empty(p.get("username")) || empty(p.get("passwd"))) {
				return map("code", -1);
			}
			if (find(users, "username", p.get("username")) != null) {
				return map("code", -2);
			}
			users.add(map("uid", String.valueOf(users.size() + 1), "username", p.get("username"), "passwd", p.get("passwd"),
					"ssouid", p.get("username") + p.get("domain")));
			return map("code", 0);
		case "profile":
			return map("status", find(users, "ssouid", p.get("ssouid")) == null ? "0" : "1");
		case "login":
			user = find(users, "username", p.get("username"));
			if (user == null || !user.get("passwd").equals(p.get("passwd"))) {
				return map("code", -1);
			}
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, user.get("uid"));
			return map("code", 0, "sid", sid, "uid", user.get("uid"), "ssouid", user.get("username"));
		case "plates":
			return map("list", plates);
		case "topics":
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> topic : topics) {
				if ((p.get("forumid") == null || p.get("forumid").equals(topic.get("forumid")))
						&& (p.get("uid") == null || p.get("uid").equals(topic.get("uid")))) {
					found.add(0, topic);
				}
			}
			return page(found, p);
		case "topic":
			if (user == null || !user.get("uid").equals(p.get("uid")) || !isForum(p.get("forumid"))
					|| empty(p.get("subject")) || empty(p.get("content"))) {
				return map("code", -1);
			}
			topics.add(map("topicid", topics.size() + 1, "forumid", p.get("forumid"), "uid", user.get("uid"),
					"author", user.get("username"), "subject", p.get("subject"), "content", p.get("content")));
			return map("code", 0, "topicid", topics.size());
		case "upload":
			images.add(body);
			return map("url", "http://" + host + "/img/" + images.size() + ".jpg");
		case "replies":
			found = new ArrayList<>();
			for (Map<String, Object> reply : replies) {
				if (reply.get("topicid").equals(p.get("topicid"))) {
					found.add(reply);
				}
			}
			if ("1".equals(p.get("order"))) {
				Collections.reverse(found);
			}
			return page(found, p);
		case "reply":
			if (user == null || !user.get("uid").equals(p.get("uid")) || empty(p.get("content"))
					|| find(topics, "topicid", p.get("topicid")) == null) {
				return map("code", -1);
			}
			replies.add(map("topicid", p.get("topicid"), "author", user.get("username"), "content", p.get("content")));
			return map("code", 0);
		case "usage":
		case "feedback":
			(act.equals("usage") ? usage : feedback).add(p);
			return map("code", 0);
		default:
			return null;
		}
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> item : list) {
			if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
				return item;
			}
		}
		return null;
	}

	static boolean isForum(String id) {
		for (Object group : plates) {
			for (Object forum : (List<?>) ((Map<?, ?>) group).get("forums")) {
				if (String.valueOf(((Map<?, ?>) forum).get("id")).equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	static Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> p) {
		int offset = Math.min(Integer.parseInt(p.getOrDefault("offset", "0")), list.size());
		int num = Integer.parseInt(p.getOrDefault("num", "20"));
		return map("total", list.size(), "list", list.subList(offset, Math.min(offset + num, list.size())));
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(out.length() == 0 ? "" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return "{" + out + "}";
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder();
			for (Object item : (List<?>) value) {
				out.append(out.length() == 0 ? "" : ",").append(json(item));
			}
			return "[" + out + "]";
		}
		if (!(value instanceof String)) {
			return String.valueOf(value);
		}
		StringBuilder out = new StringBuilder("\"");
		for (char c : ((String) value).toCharArray()) {
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return out.append('"').toString();
	}
}
