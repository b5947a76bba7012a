/*
 * Startup screen that checks the server for a newer app version on a background thread. It reports
 * the outcome to SplashHandler as message 0 (newer version), 1 (up to date or no info) or 4
 * (request failed). run fills remoteVersion, downloadUrl and updateInfo before sending 0. The
 * helper methods show the progress and update dialogs, and startNextActivity picks the guide page
 * or the main tabs.
 */
package com.obdera.chinaacc.bbs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdera.lib.model.AppInfo;
import com.obdera.lib.util.PackageUtil;
import com.obdera.base.ui.DialogUtil;
import com.obdera.sdk.SdkInitializer;
import com.obdera.chinaacc.bbs.util.AppInitializer;
import com.obdera.chinaacc.bbs.util.Bootstrap;
import com.obdera.chinaacc.bbs.data.LocalCache;
import com.obdera.chinaacc.bbs.prefs.SessionStore;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;

public class SplashActivity extends BaseAct implements Runnable {
	/**
	 * Same object as this, set in onCreate.
	 */
	SplashActivity activity;
	ProgressDialog progressDialog;
	AlertDialog updateDialog;
	int remoteVersion = 0;
	String downloadUrl = null;
	String updateInfo;
	Handler handler = new SplashHandler(this);

	/**
	 * 进入下一页面，版本变化时先进入引导页
	 */
	void startNextActivity() {
		// If the installed version can't be read, it counts as 1. A version that differs from the
		// stored one clears the local cache, stores the new code and opens the guide page with
		// first set to true; otherwise the main tabs open. An empty cache is seeded through
		// Bootstrap, and finish removes the splash screen from the back stack.
		int versionCode;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = 1;
		}
		Intent intent = new Intent();
		if (SessionStore.getInstance().getVersionCode() != versionCode) {
			LocalCache.clearAll();
			SessionStore.getInstance().setVersionCode(versionCode);
			intent.setClass(this, ExplanationActivity.class);
			intent.putExtra("first", true);
		} else {
			intent.setClass(this, MainFormTabAct.class);
		}
		if (!LocalCache.hasData()) {
			Bootstrap.init(getApplicationContext());
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter, R.anim.exit);
		finish();
	}

	void showProgress(String message) {
		progressDialog = DialogUtil.createProgressDialog(activity, message);
		progressDialog.show();
	}

	/**
	 * 显示更新提示框，只创建一次
	 */
	void showUpdateDialog() {
		// Built once and reused. The update text is rendered as HTML, and the dialog can't be
		// cancelled, so one of its two buttons must close it.
		if (updateDialog == null) {
			View view = View.inflate(this, R.layout.update_info, null);
			TextView tvInfo = (TextView) view.findViewById(R.id.update_tv_info);
			if (updateInfo != null) {
				tvInfo.setText(Html.fromHtml(updateInfo));
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.update_title).setView(view).setCancelable(false)
					.setPositiveButton(R.string.update, new UpdateConfirmListener(this))
					.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));
			updateDialog = builder.create();
		}
		updateDialog.show();
	}

	void dismissProgress() {
		// Does nothing if showProgress was never called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 进入初始页 初始化 拿到版本信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.splash);
		SdkInitializer.init(getApplicationContext());
		// Records the launch time in a static field on ModelApplication before the check starts.
		ModelApplication.startTime = System.currentTimeMillis();
		AppInitializer.singleThreadExecutor.execute(this);
	}

	@Override
	public void run() {
		// Compares the server's version code with the installed one. Server 12 against installed
		// 11 stores the version, link and message and sends 0. An equal or lower code sends 1, as
		// does a missing AppInfo, and a failed or non-200 request sends 4.
		ApiResult apiResult = ApiClient.getInstance().getUpdateInfo();
		if (apiResult != null && apiResult.getCode() == 200) {
			AppInfo appInfo = (AppInfo) apiResult.getData();
			if (appInfo != null) {
				if (Integer.parseInt(appInfo.getVersionCode()) > PackageUtil.getVersionCode(activity)) {
					remoteVersion = Integer.valueOf(appInfo.getVersion());
					downloadUrl = appInfo.getDownloadUrl();
					updateInfo = apiResult.getMessage();
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(4);
		}
	}
}
