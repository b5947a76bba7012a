/*
 * Measures and empties the image directory named in StoragePaths. Neither method uses its Context
 * argument. The size is the sum, in bytes, of the lengths of the directory's direct entries.
 */
package com.obdera.chinaacc.bbs.util;

import android.content.Context;

import java.io.File;

public class ImageCache {
	public static long getCacheSize(Context context) {
		long size = 0;
		for (File file : new File(StoragePaths.imageDir).listFiles()) {
			size += file.length();
		}
		return size;
	}

	public static void clearCache(Context context) {
		for (File file : new File(StoragePaths.imageDir).listFiles()) {
			file.delete();
		}
	}
}
