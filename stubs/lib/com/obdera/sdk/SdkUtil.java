// Stand-in for the maker's statistics SDK (com.obdera.sdk): device, network and signing helpers.
package com.obdera.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.obdera.base.crypto.Encryptor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SdkUtil {
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}

	public static String hash(String text) {
		return Encryptor.encrypt(text);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getFallbackDeviceId(Context context) {
		return hash(Build.FINGERPRINT + Build.MODEL);
	}

	public static String getAppKey(Context context) {
		return SdkInitializer.appKey;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Posts the map form-encoded to the statistics server's path; answers the HTTP status, -1 when unreachable. */
	public static int post(String path, Map<String, String> map) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(SdkInitializer.serverUrl + path).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			return conn.getResponseCode();
		} catch (Exception e) {
			return -1;
		}
	}
}
