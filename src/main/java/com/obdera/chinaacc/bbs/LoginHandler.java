/*
 * Handles LoginAct's outcome on the UI thread and always dismisses the progress dialog first. On 0
 * it stores sid, uid and ssouid in ModelApplication, marks the session logged in, persists the
 * values and closes the screen.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.prefs.SessionStore;

import java.util.Map;

class LoginHandler extends Handler {
	LoginAct activity;

	LoginHandler(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			Map data = (Map) msg.obj;
			ModelApplication app = (ModelApplication) activity.getApplication();
			app.setSid(String.valueOf(data.get("sid")));
			app.setUid(String.valueOf(data.get("uid")));
			app.setSsouid(String.valueOf(data.get("ssouid")));
			app.setLoginStatus();
			// The values are saved as one comma-joined string in sid, uid, ssouid order, so any
			// reader must split it in that same order.
			SessionStore.save(app.getSid() + "," + app.getUid() + "," + app.getSsouid());
			ToastUtil.show(activity, "登录成功");
			activity.finish();
			break;
		case 1:
			ToastUtil.show(activity, "用户名或密码错误");
			break;
		default:
			ToastUtil.show(activity, "网络连接失败");
			break;
		}
	}
}
