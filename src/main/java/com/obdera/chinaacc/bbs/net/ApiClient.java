package com.obdera.chinaacc.bbs.net;

import android.content.ContentValues;

import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.lib.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Talks to the forum server. Each public method POSTs form-encoded params to serverUrl plus an
 * action name, parses the JSON reply into maps and lists, and may reshape the data. Any exception,
 * including network errors and bad JSON, gives null, while a non-200 status gives a result with no
 * data.
 */
public class ApiClient {
	private static ApiClient instance;

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public ApiResult getUpdateInfo() {
		// Converts the version fields into an AppInfo, keeping versionCode and version as strings.
		ApiResult result = post("version", new HashMap());
		if (result != null && result.getData() != null) {
			Map data = (Map) result.getData();
			result.setData(new AppInfo(String.valueOf(data.get("versionCode")), String.valueOf(data.get("version")),
					(String) data.get("downloadUrl")));
		}
		return result;
	}

	public ApiResult postRegister(Map params) {
		ApiResult result = post("register", params);
		if (result != null && result.getData() != null) {
			ContentValues values = new ContentValues();
			// Only the server's code is kept, wrapped in ContentValues.
			values.put("code", (Integer) ((Map) result.getData()).get("code"));
			result.setData(values);
		}
		return result;
	}

	public ApiResult postProfileStatus(Map params) {
		return post("profile", params);
	}

	public ApiResult postLogin(Map params) {
		return post("login", params);
	}

	public ApiResult getPlates() {
		return list(post("plates", new HashMap()));
	}

	public ApiResult getTopics(Map params) {
		return list(post("topics", params));
	}

	public ApiResult postTopic(Map params) {
		return post("topic", params);
	}

	public ApiResult uploadImage(byte[] image) {
		// Sends the raw image bytes as the request body rather than as form fields.
		return send("upload", image);
	}

	public ApiResult getReplies(Map params) {
		return list(post("replies", params));
	}

	public ApiResult postReply(Map params) {
		return post("reply", params);
	}

	/**
	 * Replaces the data with the body's list entry, which is null if the body has no list.
	 */
	private ApiResult list(ApiResult result) {
		if (result != null && result.getData() != null) {
			result.setData(((Map) result.getData()).get("list"));
		}
		return result;
	}

	private ApiResult post(String act, Map params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Object key : params.keySet()) {
				// Builds key=value pairs joined by &, URL-encoding only the values; for example,
				// a=1 and b=x y give a=1&b=x+y, in HashMap iteration order.
				body.append(body.length() == 0 ? "" : "&").append(key).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			return send(act, body.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/** POST到服务器的act，返回HTTP状态码与解析后的JSON */
	private ApiResult send(String act, byte[] body) {
		try {
			// setDoOutput(true) makes HttpURLConnection send the request as a POST.
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.serverUrl + act).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(body);
			int code = conn.getResponseCode();
			if (code != 200) {
				return new ApiResult(code, null, 0, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the whole response body into memory before decoding it as UTF-8.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The body must be a JSON object; an array or scalar fails the cast and the method
			// returns null.
			Map data = (Map) parse(out.toString("UTF-8"));
			Object total = data.get("total");
			// A missing total becomes 0, and info becomes the result message.
			return new ApiResult(code, data, total == null ? 0 : ((Number) total).longValue(), (String) data.get("info"));
		} catch (Exception e) {
			return null;
		}
	}

	/** JSON文本转为HashMap、ArrayList与基本值 */
	public static Object parse(String json) throws Exception {
		// Throws on malformed or null text; callers such as LocalCache.read catch the exception.
		return toJava(new JSONTokener(json).nextValue());
	}

	private static Object toJava(Object value) throws Exception {
		if (value instanceof JSONObject) {
			HashMap map = new HashMap();
			for (Iterator it = ((JSONObject) value).keys(); it.hasNext();) {
				String key = (String) it.next();
				map.put(key, toJava(((JSONObject) value).get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				list.add(toJava(((JSONArray) value).get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null so callers can test with == null, while numbers,
		// strings and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}
}
