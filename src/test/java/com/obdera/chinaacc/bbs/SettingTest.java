/*
 * Robolectric tests that drive the settings screen, the cache-size label and the feedback form
 * through helpers inherited from AppTest, then check views, toasts and the intents that were
 * started. To show that settings persist, the test starts a second SettingActivity and reads its
 * controls back. Feedback is checked end to end by reading ForumServer's static feedback list
 * directly.
 */
package com.obdera.chinaacc.bbs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.adapter.ReplyAdapter;
import com.obdera.chinaacc.bbs.util.ImageCache;
import com.obdera.chinaacc.bbs.util.StoragePaths;
import com.obdera.sdk.SdkInitializer;

import forum.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingTest extends AppTest {
	@Test
	public void settingsAreSavedAndAppliedAndTheGuideOnlyCloses() throws Exception {
		SettingActivity setting = start(SettingActivity.class, null);
		click(setting, R.id.big_font_size);
		click(setting, R.id.full_checkbox);
		click(setting, R.id.mode_checkbox);
		// A fresh SettingActivity reads the choices back, so the assertions below prove the three
		// clicks were stored and not merely held in the first activity's views.
		SettingActivity again = start(SettingActivity.class, null);
		assertEquals(R.id.big_font_size, ((RadioGroup) again.findViewById(R.id.font_size)).getCheckedRadioButtonId());
		assertTrue(((CheckBox) again.findViewById(R.id.full_checkbox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.mode_checkbox)).isChecked());
		assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The font choice is checked where it takes effect: after big font is picked, a reply row
		// built from one author/content map must render its content at 22 pixels, within 0.1.
		ReplyAdapter adapter = new ReplyAdapter(app, new ArrayList(List.of(Map.of("author", "a", "content", "b"))));
		TextView content = adapter.getView(0, null, new FrameLayout(app)).findViewById(android.R.id.text2);
		assertEquals(22, content.getTextSize(), 0.1);

		click(again, R.id.guide_button);
		// The guide button is expected to start an activity; next() hands over the intent it
		// started, and ExplanationActivity is launched with it.
		ExplanationActivity guide = start(ExplanationActivity.class, next());
		click(guide, R.id.explanation_btn);
		// Pressing the guide's button must only finish it and start nothing else, so next() then
		// gives null.
		assertTrue(guide.isFinishing());
		assertNull(next());
	}

	@Test
	public void cacheSizeShowsInUnitsAndIsClearedAfterConfirming() throws Exception {
		// The test starts from an empty cache, so the first reading is 0.00KB and clearing toasts
		// that there is no cached data instead of asking for confirmation.
		ImageCache.clearCache(app);
		SettingActivity setting = start(SettingActivity.class, null);
		assertEquals("0.00KB", text(setting, R.id.cacheSizeText));
		click(setting, R.id.clear_button);
		assertEquals("没有缓存数据", toast());
		File image = new File(StoragePaths.imageDir, "a.jpg");
		// Each size falls in a different unit band: 512 shows as 512.00B, 1536 = 1.5 × 1024 as
		// 1.50K, and 3 << 20 = 3 × 1048576 as 3.00M, so both the thresholds and the two-decimal
		// rounding are covered.
		String[] shown = { "512.00B", "1.50K", "3.00M" };
		int[] sizes = { 512, 1536, 3 << 20 };
		for (int i = 0; i < 3; i++) {
			try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
				// setLength resizes the same file to the exact byte count without writing any
				// data, so the cache size equals that count on each pass.
				file.setLength(sizes[i]);
			}
			setting.showCacheSize();
			assertEquals(shown[i], text(setting, R.id.cacheSizeText));
		}
		click(setting, R.id.clear_button);
		// With a non-empty cache, clearing needs confirmation; after the positive button is
		// pressed and the main looper is idled, waitFor polls until the label reads 0.00KB again
		// before the "cache cleared" toast is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		waitFor(() -> "0.00KB".equals(text(setting, R.id.cacheSizeText)));
		assertEquals("缓存已清理", toast());
	}

	@Test
	public void feedbackIsCheckedAndSentToTheStatisticsServer() throws Exception {
		// The statistics SDK must be initialised first so that the feedback post knows the server
		// URL from the manifest meta-data.
		SdkInitializer.init(app);
		Setting_Feedback feedback = start(Setting_Feedback.class, null);
		// The server's current count marks the index at which the new record will appear.
		int sent = ForumServer.feedback.size();
		// Every case types the bad email, yet the first three report content errors, so content is
		// checked before email: empty, under 6 characters, over 300, and finally a valid text that
		// fails on the email.
		String[][] refused = { { "", "请输入反馈内容" }, { "太短", "反馈内容不能少于6个字" },
				{ "长".repeat(301), "反馈内容不能超过300字" }, { "足够长的反馈内容", "邮箱格式不正确" } };
		for (String[] input : refused) {
			type(feedback, R.id.backuo_content, input[0]);
			type(feedback, R.id.backuo_email, "bad");
			click(feedback, R.id.backup_button);
			assertEquals(input[1], toast());
		}
		// The counter reflects the last content typed: its 8 characters leave 300 − 8 = 292.
		assertEquals("还可以输入292字", text(feedback, R.id.Surplus_word));
		type(feedback, R.id.backuo_email, "me@example.com");
		click(feedback, R.id.backup_button);
		// A valid form sent while logged out opens LoginAct instead of posting.
		assertEquals(LoginAct.class.getName(), next().getComponent().getClassName());
		login();
		click(feedback, R.id.backup_button);
		// The post runs asynchronously, so the test waits until the server's list grows past the
		// count taken earlier.
		waitFor(() -> ForumServer.feedback.size() > sent);
		assertEquals("me@example.com", ForumServer.feedback.get(sent).get("email"));
		assertEquals("足够长的反馈内容", ForumServer.feedback.get(sent).get("content"));
		assertEquals("提交成功", toast());
	}
}
