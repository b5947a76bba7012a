// Stand-in for the maker's statistics SDK (com.obdera.sdk): posts a feedback record.
package com.obdera.sdk;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class FeedbackTask extends AsyncTask<HashMap, Void, Integer> {
	public FeedbackTask(Context context) {
	}

	@Override
	protected Integer doInBackground(HashMap... maps) {
		return SdkUtil.post("feedback", maps[0]);
	}
}
