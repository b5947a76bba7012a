/*
 * Hosts the app's main screen as four tabs, each running its own activity, and decides what Back
 * does there. onCreate adds tabs t1 to t4 in the order of the bmpres icon array, marks tab 0
 * selected and hands later switches to a TabChangeListener. onKeyDown sends Back on any other tab
 * to t1. On t1 the ExitGuard makes the first press only show a hint; a later confirmed press
 * computes usage time from ModelApplication's static start and end times, starts an upload when a
 * network is available, and finishes.
 */
package com.obdera.chinaacc.bbs;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.data.LocalCache;
import com.obdera.sdk.SdkUtil;
import com.obdera.stats.UsageUploadTask;

import java.util.Date;
import java.util.HashMap;

/**
 * 主界面底部选项卡
 */
public class MainFormTabAct extends TabActivity {
	private ExitGuard exitGuard;
	/**
	 * Static and reassigned in every onCreate, so it refers to the tab host of the most recently
	 * created instance.
	 */
	static TabHost tabHost;
	TabWidget tabWidget;
	int selectedTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		exitGuard = new ExitGuard();
		// Indexes 0 to 3 pair with tabs t1 to t4 below.
		final int[] bmpres = {R.drawable.tab_hot_selector,
				R.drawable.tab_attention_selector,
				R.drawable.tab_forum_selector, R.drawable.tab_member_selector};

		tabHost = getTabHost();
		// onKeyDown matches the tag t1, so renaming it changes how Back behaves.
		tabHost.addTab(tabHost.newTabSpec("t1")
				.setIndicator(createTabIndicator(bmpres[0], getString(R.string.tab_topic)))
				.setContent(new Intent(this, TopicAct1.class)));
		tabHost.addTab(tabHost.newTabSpec("t2")
				.setIndicator(createTabIndicator(bmpres[1], getString(R.string.tab_attention)))
				.setContent(new Intent(this, AttentionAct.class)));
		tabHost.addTab(tabHost.newTabSpec("t3")
				.setIndicator(createTabIndicator(bmpres[2], getString(R.string.tab_section)))
				.setContent(new Intent(this, PlateActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("t4")
				.setIndicator(createTabIndicator(bmpres[3], getString(R.string.tab_individual)))
				.setContent(new Intent(this, IndividualAct.class)));

		tabWidget = tabHost.getTabWidget();
		// Runs after all addTab calls, since the indicator child views exist only then.
		tabWidget.getChildAt(selectedTab).setSelected(true);

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/** 创建一个tab布局
	 * @param drawable tab图标
	 * @param label tab提示文字 */
	private View createTabIndicator(int drawable, String label) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tabImage);
		TextView textView = (TextView) view.findViewById(R.id.tabTv);
		imageView.setBackgroundResource(drawable);
		textView.setText(label);

		// Only the first tab's icon starts selected, matching selectedTab 0.
		if (drawable == R.drawable.tab_hot_selector)
			imageView.setSelected(true);
		return view;
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any tab other than t1 switches to t1 instead of leaving. Other keys go to
		// super. LocalCache is cleared on each Back press on t1, even when the app does not exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && tabHost.getCurrentTabTag().equals("t1")) {
			LocalCache.clear();
			// The first Back on t1 only shows the hint and arms the guard; finish happens on a
			// later press once isConfirmed returns true.
			if (!exitGuard.isConfirmed()) {
				ToastUtil.show(getApplicationContext(),
						R.string.click_back_button);
				exitGuard.arm();
			} else {
				// 记录应用程序的使用时间
				ModelApplication.endTime = System.currentTimeMillis();
				// Milliseconds to whole seconds, truncated: start 1000 and end 61500 give 60,
				// while a session under one second gives 0 and skips the upload.
				long time = (ModelApplication.endTime - ModelApplication.startTime) / 1000;
				System.out.println("应用使用时间为：：" + time);
				Context context = getApplicationContext();
				if (time > 0 && context != null) {
					try {
						if (SdkUtil.isNetworkAvailable(context)) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							// pkey is hashed from this same mtime string plus a fixed string, so
							// time and pkey must come from one value.
							String mtime = SdkUtil.formatDate(new Date());
							hashMap.put("time", mtime);
							hashMap.put("pkey", SdkUtil.hash(mtime + "YOUR_SIGN_SALT"));
							String deviceid = SdkUtil.getDeviceId(context);
							if (deviceid == null || "".equals(deviceid)) {
								deviceid = SdkUtil.getFallbackDeviceId(context);
							}
							hashMap.put("deviceid", deviceid);
							hashMap.put("appkey", SdkUtil.getAppKey(context));
							hashMap.put("totaltime", String.valueOf(time));
							// The upload is started and not awaited; finish runs right after, and
							// any exception above is only printed.
							new UsageUploadTask().execute(hashMap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			tabHost.setCurrentTabByTag("t1");
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}
}
