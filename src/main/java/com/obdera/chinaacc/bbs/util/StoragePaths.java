package com.obdera.chinaacc.bbs.util;

import android.os.Environment;

public class StoragePaths {
	/** 发帖图片目录，以/结尾 */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/sampleforum/image/";
}
