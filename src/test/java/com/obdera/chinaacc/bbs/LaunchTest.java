/*
 * Exercises the splash screen's routing, its update prompt, network failure, tab switching, and
 * the double-Back exit that uploads usage data. splash starts SplashActivity and waits until
 * either a new activity is started or an alert dialog appears. It returns the started intent, or
 * null when a dialog stopped the flow. Server settings changed in a test are restored, or the
 * dialog state is reset, so that later splash calls are not misled.
 */
package com.obdera.chinaacc.bbs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.data.LocalCache;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.sdk.SdkInitializer;

import forum.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

public class LaunchTest extends AppTest {
	Intent splash() throws Exception {
		start(SplashActivity.class, null);
		Intent[] opened = new Intent[1];
		// Either outcome ends the wait, so an update dialog does not make this time out.
		waitFor(() -> (opened[0] = next()) != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return opened[0];
	}

	@Test
	public void firstStartShowsGuideThenTabsAndLaterStartsGoStraightToTabs() throws Exception {
		Intent guide = splash();
		assertEquals(ExplanationActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("first", false));
		// Waits until the background start-up load has filled LocalCache before leaving the guide.
		waitFor(LocalCache::hasData);
		click(start(ExplanationActivity.class, guide), R.id.explanation_btn);
		assertEquals(MainFormTabAct.class.getName(), next().getComponent().getClassName());
		// A second start skips the guide and opens the tabs directly.
		assertEquals(MainFormTabAct.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void splashOffersNewerVersionAndGoesOnWhenServerIsUnreachable() throws Exception {
		ForumServer.versionCode = 2;
		try {
			// A newer server version makes the splash show a dialog instead of moving on. The
			// finally block restores version 1, so other tests are not prompted.
			assertEquals(null, splash());
		} finally {
			ForumServer.versionCode = 1;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.update_tv_info)).getText().toString().contains("版本2"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Confirming the update opens the download URL in a viewer.
		assertTrue(view.getDataString().endsWith("/download/bbs.apk"));

		// Clears the old dialog, which would otherwise end the next splash wait at once.
		ShadowAlertDialog.reset();
		// The splash must fail to connect here; the test expects it to continue to the guide and
		// show the network-failure toast.
		AppConfig.serverUrl = "http://localhost:9/";
		assertEquals(ExplanationActivity.class.getName(), splash().getComponent().getClassName());
		assertEquals("网络连接失败", toast());
	}

	@Test
	public void tabsSwitchAndBackTwiceExitsAndUploadsUsage() throws Exception {
		SdkInitializer.init(app);
		MainFormTabAct tabs = start(MainFormTabAct.class, null);
		assertEquals(4, tabs.tabWidget.getChildCount());
		MainFormTabAct.tabHost.setCurrentTab(2);
		// A key other than Back is not handled and leaves the current tab unchanged.
		assertFalse(tabs.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(2, MainFormTabAct.tabHost.getCurrentTab());
		assertTrue(tabs.tabWidget.getChildAt(2).isSelected());
		assertFalse(tabs.tabWidget.getChildAt(0).isSelected());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The tab's own activity does not handle Back, so the tab host receives it and returns to
		// tab "t1".
		assertFalse(tabs.getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(back));
		tabs.dispatchKeyEvent(back);
		assertEquals("t1", MainFormTabAct.tabHost.getCurrentTabTag());

		// Backdates the start time by 5000 ms, so the uploaded total time is "5" seconds.
		ModelApplication.startTime = System.currentTimeMillis() - 5000;
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		// After a pause of 2.5 seconds, the next Back counts as a first press again and does not
		// exit; only a press made right after it does.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(tabs.isFinishing());
		int uploads = ForumServer.usage.size();
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
		// The usage upload is sent in the background after finishing, so the test waits for the
		// server's count to increase.
		waitFor(() -> ForumServer.usage.size() > uploads);
		Map<String, String> usage = ForumServer.usage.get(uploads);
		assertEquals("5", usage.get("totaltime"));
		assertEquals("sampleforum-android", usage.get("appkey"));
	}
}
