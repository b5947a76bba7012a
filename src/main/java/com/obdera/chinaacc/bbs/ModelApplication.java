/*
 * Holds process-wide state: the static usage-time fields that MainFormTabAct reads on exit, and
 * the login session of sid, uid, ssouid and a logged-in flag. onCreate sets up config and logging,
 * then restores the session from SessionStore; logout clears both the store and the fields.
 */
package com.obdera.chinaacc.bbs;

import android.app.Application;

import com.obdera.base.log.LogUtil;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.chinaacc.bbs.util.AppInitializer;
import com.obdera.chinaacc.bbs.prefs.SessionStore;

/**
 * 全局上下文
 */
public class ModelApplication extends Application {
    
    public static long endTime = 0;
    public static long startTime = 0;
	private boolean loginStatus = false;// 登陆状态
	private String uid = "";
	private String sid = "";
	private String ssouid = "";

	@Override
	public void onCreate() {
		super.onCreate();
		new AppInitializer(this);
		// Set before LogUtil.init, which receives it.
		AppConfig.domain = "sampleforum";
		LogUtil.init(AppConfig.getLogPath(),AppConfig.domain);
		
		SessionStore.init(getApplicationContext());
		SessionStore.reset();
        String sessionInfo = SessionStore.read();
        if (!sessionInfo.equals("")) {
            // Expects sid,uid,ssouid: "s1,42,u1" logs in, while "s1,,u1" or "s1,42" leave the user
            // logged out; split drops trailing empties, so "s1,42," also has length 2.
            String[] data = sessionInfo.split(",");

            if (data.length == 3 && !data[0].equals("") && !data[1].equals("") && !data[2].equals("")) {
                setSid(data[0]);
                setUid(data[1]);
                setSsouid(data[2]);
                this.loginStatus = true;
            }
        }
	}

	/**
	 * 获取Sid
	 * 
	 * @return
	 */
	public final String getSid() {
		return sid;
	}

	/**
	 * 设置Uid
	 * 
	 */
	public final void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 获取Uid
	 * 
	 * @return
	 */
	public final String getUid() {
		return uid;
	}

	/**
	 * 设置Sid
	 * 
	 */
	public final void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * 设置登陆状态为已登陆
	 */
	public final void setLoginStatus() {
		loginStatus = true;
	}

	public final void setSsouid(String ssouid) {
		this.ssouid = ssouid;
	}

	/**
	 * 获取登陆状态
	 * 
	 * @return
	 */
	public final boolean getLoginStatus() {
		return loginStatus;
	}

	/**
	 * 获取Ssouid
	 * 
	 * @return
	 */
	public final String getSsouid() {
		return ssouid;
	}

	/**
	 * 登出
	 */
	public final void logout() {
		SessionStore.reset();
        // An empty record is what onCreate treats as no saved session.
        SessionStore.save("");
		ssouid = "";
		uid = "";
		sid = "";
		loginStatus = false;
	}

}
