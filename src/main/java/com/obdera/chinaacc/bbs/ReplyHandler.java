/*
 * Applies ReplyAct's background results on the UI thread. It handles reply pages (1 replaces the
 * list, 0 appends), reply submission success (4) or failure (2), and 5 to show the face grid.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class ReplyHandler extends Handler {
	ReplyAct activity;

	ReplyHandler(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// There is no break here: case 1 clears the list and then falls into case 0 to add the
			// new page.
			activity.replyList.clear();
		case 0:
			if (msg.obj != null) {
				activity.replyList.addAll((ArrayList) msg.obj);
			}
			activity.showReplies();
			activity.updateOrderButton();
			activity.stopListLoading();
			activity.progressDialog.dismiss();
			// An arg1 of -1 marks data taken from the local cache after the network request
			// failed.
			if (msg.arg1 == -1) {
				Toast.makeText(activity, "网络连接失败，显示缓存数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
			activity.contentEdit.setText("");
			activity.closeReplyEditor();
			activity.resultCode = ReplyAct.RESULT_OK;
			activity.onRefresh();
			break;
		case 2:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			activity.showFaceGrid();
			break;
		default:
			break;
		}
	}
}
