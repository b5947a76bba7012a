/*
 * Constructing this class performs startup setup: it copies the server_url resource into
 * AppConfig, initializes LocalCache and creates the image directory. The two static executors are
 * shared by the whole app.
 */
package com.obdera.chinaacc.bbs.util;

import android.content.Context;

import com.obdera.chinaacc.bbs.R;
import com.obdera.chinaacc.bbs.data.LocalCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInitializer {
	/**
	 * Runs queued jobs one at a time, in submission order; Bootstrap uses it.
	 */
	public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	public static ExecutorService threadPool = Executors.newFixedThreadPool(3);

	public AppInitializer(Context context) {
		AppConfig.serverUrl = context.getString(R.string.server_url);
		LocalCache.init(context);
		// mkdirs creates any missing parent directories; its false result when the directory
		// already exists is ignored.
		new File(StoragePaths.imageDir).mkdirs();
	}
}
