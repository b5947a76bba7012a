// Stand-in for the maker's log library (com.obdera.base.log): keeps the log folder and tag.
package com.obdera.base.log;

import java.io.File;

public class LogUtil {
	static String dir;
	static String tag;

	public static void init(String logDir, String logTag) {
		dir = logDir;
		tag = logTag;
		new File(logDir).mkdirs();
	}
}
