// Stand-in for the maker's statistics SDK (com.obdera.sdk): reads the app key and the statistics
// server's URL from the manifest's meta-data.
package com.obdera.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkInitializer {
	static String appKey;
	static String serverUrl;

	public static void init(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			appKey = data.getString("OBDERA_APPKEY");
			serverUrl = data.getString("OBDERA_STATS_URL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
