package com.obdera.chinaacc.bbs.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.chinaacc.bbs.net.ApiClient;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Stores plates and reply pages as JSON text in the private cache preferences and reads them back
 * through ApiClient.parse. init must run before any other call, because prefs starts out null.
 */
public class LocalCache {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
	}

	public static boolean hasData() {
		return prefs.contains("plates");
	}

	public static ArrayList getPlates() {
		return read("plates");
	}

	public static void savePlates(ArrayList plates) {
		prefs.edit().putString("plates", new JSONArray(plates).toString()).commit();
	}

	public static void saveReplies(int topicId, int offset, int order, ArrayList replies, long total) {
		// Each page is keyed by topic, order and offset, so topic 5, order 1, offset 20 gives
		// reply_5_1_20. The total is one value per topic and is overwritten by every save.
		prefs.edit().putString("reply_" + topicId + "_" + order + "_" + offset, new JSONArray(replies).toString())
				.putLong("count_" + topicId, total).commit();
	}

	/** 没有缓存时为null */
	public static ArrayList getReplies(int topicId, int offset, int order) {
		return read("reply_" + topicId + "_" + order + "_" + offset);
	}

	public static long getReplyCount(int topicId) {
		return prefs.getLong("count_" + topicId, 0);
	}

	/** 清除回复缓存，保留版块 */
	public static void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			if (!key.equals("plates")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	public static void clearAll() {
		prefs.edit().clear().commit();
	}

	/**
	 * A missing key or unparseable text returns null instead of throwing.
	 */
	private static ArrayList read(String key) {
		try {
			return (ArrayList) ApiClient.parse(prefs.getString(key, null));
		} catch (Exception e) {
			return null;
		}
	}
}
