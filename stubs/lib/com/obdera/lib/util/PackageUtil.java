// Stand-in for the maker's app library (com.obdera.lib.util): the installed version code.
package com.obdera.lib.util;

import android.content.Context;

public class PackageUtil {
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
