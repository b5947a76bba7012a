/*
 * Keeps the login session string and a few display settings in one private SharedPreferences file
 * named "session", reached through a static instance. init must run first, because every other
 * method, static or not, reads instance.prefs. The session string is cached in a static field.
 * read loads it from storage only while the cache is null, save updates the cache and the stored
 * value together, and reset clears only the cache so that the next read goes back to storage.
 */
package com.obdera.chinaacc.bbs.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	/**
	 * Null until init runs, so any call made before init fails with a NullPointerException.
	 */
	private static SessionStore instance;
	/** 会话"sid,uid,ssouid"在内存中的副本 */
	private static String session;
	private SharedPreferences prefs;

	public static void init(Context context) {
		instance = new SessionStore();
		instance.prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static SessionStore getInstance() {
		return instance;
	}

	/** 只丢弃内存中的副本，保存的会话不变 */
	public static void reset() {
		session = null;
	}

	public static String read() {
		if (session == null) {
			// A missing key gives an empty string, and that empty string is cached as well, so
			// storage is not read again until save or reset.
			session = instance.prefs.getString("session", "");
		}
		return session;
	}

	public static void save(String value) {
		session = value;
		// commit writes synchronously, so a newly created application that reads this store right
		// afterwards already sees the value.
		instance.prefs.edit().putString("session", value).commit();
	}

	public int getFontSize() {
		// Returns 1 when no size has been stored yet.
		return prefs.getInt("fontSize", 1);
	}

	public void setFontSize(int size) {
		prefs.edit().putInt("fontSize", size).commit();
	}

	public boolean isModeOn() {
		return prefs.getBoolean("mode", false);
	}

	public void setModeOn(boolean on) {
		prefs.edit().putBoolean("mode", on).commit();
	}

	public boolean isFullScreen() {
		return prefs.getBoolean("fullScreen", false);
	}

	public void setFullScreen(boolean full) {
		prefs.edit().putBoolean("fullScreen", full).commit();
	}

	public int getVersionCode() {
		// A result of 0 means no version code has been stored.
		return prefs.getInt("versionCode", 0);
	}

	public void setVersionCode(int versionCode) {
		prefs.edit().putInt("versionCode", versionCode).commit();
	}
}
