// Stand-in for the maker's statistics library (com.obdera.stats): posts a usage-time record.
package com.obdera.stats;

import android.os.AsyncTask;

import com.obdera.sdk.SdkUtil;

import java.util.HashMap;

public class UsageUploadTask extends AsyncTask<HashMap, Void, Integer> {
	@Override
	protected Integer doInBackground(HashMap... maps) {
		return SdkUtil.post("usage", maps[0]);
	}
}
