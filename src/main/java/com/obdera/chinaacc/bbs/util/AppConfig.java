/*
 * Static settings shared across the app: the server URL, which is filled in at startup, a date
 * formatter, and helpers that build an email suffix and a log directory from domain.
 */
package com.obdera.chinaacc.bbs.util;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
	public static String domain = "";
	/** 论坛服务器地址，由AppInitializer从字符串资源server_url读取 */
	public static String serverUrl;

	public static String formatDate(Date date) {
		// Builds a new formatter on each call, so callers on different threads never share
		// SimpleDateFormat state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getSecretKey() {
		return "YOUR_SECRET_KEY";
	}

	public static String getEmailSuffix() {
		return "@" + domain + ".com";
	}

	public static String getLogPath() {
		// Ends with a slash, so callers can append a file name directly.
		return Environment.getExternalStorageDirectory() + "/" + domain + "/log/";
	}
}
