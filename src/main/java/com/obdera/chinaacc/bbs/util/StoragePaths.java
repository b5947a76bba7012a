/*
 * Holds the path of the image directory on external storage, ending in a slash; AppInitializer and
 * ImageCache use it.
 */
package com.obdera.chinaacc.bbs.util;

import android.os.Environment;

public class StoragePaths {
	public static String imageDir = Environment.getExternalStorageDirectory() + "/sampleforum/image/";
}
