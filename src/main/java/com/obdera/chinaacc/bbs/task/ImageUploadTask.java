/*
 * Uploads the image file at the handler's path on a background thread and reports back to that
 * PostHandler. Message 0 carries the returned URL wrapped in [img] tags, ready to append to the
 * post content. An empty message 1 signals any failure, including a read error, a null result or a
 * non-200 code. The Map params passed to execute are ignored.
 */
package com.obdera.chinaacc.bbs.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.chinaacc.bbs.PostHandler;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class ImageUploadTask extends AsyncTask<Map, Void, Void> {
	private PostHandler handler;

	public ImageUploadTask(Handler handler) {
		// The cast requires a PostHandler, so passing any other Handler throws ClassCastException
		// here rather than during the upload.
		this.handler = (PostHandler) handler;
	}

	@Override
	protected Void doInBackground(Map... params) {
		try {
			ApiResult result = ApiClient.getInstance().uploadImage(Files.readAllBytes(new File(handler.getImagePath()).toPath()));
			if (result != null && result.getCode() == 200) {
				handler.obtainMessage(0, "[img]" + ((Map) result.getData()).get("url") + "[/img]").sendToTarget();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both after a caught exception and after an unsuccessful result, so the handler
		// always gets exactly one message.
		handler.sendEmptyMessage(1);
		return null;
	}
}
