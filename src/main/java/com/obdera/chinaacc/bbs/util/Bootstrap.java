/*
 * Fills the plate cache at startup. init queues a Bootstrap on the shared single-thread executor,
 * and run then calls loadPlates off the main thread. Other callers can use loadPlates directly and
 * get the cached list without a network request.
 */
package com.obdera.chinaacc.bbs.util;

import android.content.Context;

import com.obdera.chinaacc.bbs.data.LocalCache;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;

import java.util.ArrayList;

public class Bootstrap implements Runnable {
	public static void init(Context context) {
		AppInitializer.singleThreadExecutor.execute(new Bootstrap());
	}

	/** 版块分组：优先读本地缓存，否则从服务器获取并缓存；失败时为null */
	public static ArrayList loadPlates() {
		ArrayList plates = LocalCache.getPlates();
		if (plates == null) {
			ApiResult result = ApiClient.getInstance().getPlates();
			if (result != null && result.getCode() == 200) {
				plates = (ArrayList) result.getData();
				// Only a successful fetch is cached, so after a failure the cache stays empty and
				// the next call tries the server again.
				LocalCache.savePlates(plates);
			}
		}
		return plates;
	}

	@Override
	public void run() {
		loadPlates();
	}
}
