/*
 * Tests the reply screen against one topic with 25 replies. open posts them through the API and
 * waits for the first page of 20. first checks that a full first page is shown and what its top
 * reply is. The tests cover flipping the sort order, loading more through the list footer,
 * pull-to-refresh, falling back to cached pages when the server fails, and sending a reply with a
 * face.
 */
package com.obdera.chinaacc.bbs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppConfig;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class ReplyTest extends AppTest {
	ReplyAct open() throws Exception {
		login();
		int topicId = postTopic("11", "回复测试");
		Map params = new HashMap();
		params.put("SID", app.getSid());
		params.put("uid", app.getUid());
		params.put("topicid", topicId);
		// Reuses one map and changes only content, giving replies 回复0 to 回复24: a full page of 20
		// plus 5 more.
		for (int i = 0; i < 25; i++) {
			params.put("content", "回复" + i);
			ApiClient.getInstance().postReply(params);
		}
		ReplyAct reply = start(ReplyAct.class, new Intent().putExtra("topicid", topicId).putExtra("topictitle", "回复测试"));
		waitFor(() -> reply.replyList.size() == 20);
		return reply;
	}

	static boolean first(ReplyAct reply, String content) {
		return reply.replyList.size() == 20 && content.equals(((Map) reply.replyList.get(0)).get("content"));
	}

	@Test
	public void pagesFlipOrderRefreshAndLoadMore() throws Exception {
		ReplyAct reply = open();
		assertEquals("回复测试", text(reply, R.id.reply_tv_title));
		assertEquals(true, first(reply, "回复0"));
		click(reply, R.id.actionButton);
		waitFor(() -> first(reply, "回复24"));
		// After the flip the newest reply is first, and the button text changes to "倒序".
		assertEquals("倒序", reply.orderButton.getText());
		click(reply, R.id.actionButton);
		waitFor(() -> first(reply, "回复0"));
		ListAdapter adapter = reply.listView.getAdapter();
		// The last adapter position is the load-more footer that XListView adds.
		View footer = adapter.getView(adapter.getCount() - 1, null, reply.listView);
		footer.performClick();
		// Loading more appends the remaining 5 replies, giving 25 in total.
		waitFor(() -> reply.replyList.size() == 25);
		footer.performClick();
		assertEquals("没有更多了", toast());
		reply.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Pressing at y=10 and releasing at y=300 moves 290 px, more than XListView's 100 px
		// threshold, so a refresh reloads the first page.
		reply.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(() -> first(reply, "回复0"));
	}

	@Test
	public void loadedPagesComeFromTheCacheWhenTheServerFails() throws Exception {
		ReplyAct reply = open();
		AppConfig.serverUrl = "http://localhost:9/";
		reply.onRefresh();
		// When the refresh fails, the cached page stays on screen and a toast explains why.
		waitFor(() -> "网络连接失败，显示缓存数据".equals(toast()));
		assertEquals(true, first(reply, "回复0"));
	}

	@Test
	public void replyWithAFaceIsSentAndTheListReloads() throws Exception {
		ReplyAct reply = open();
		// The test logs out first, so the first reply attempt has to be redirected to login.
		app.logout();
		click(reply, R.id.reply_footer_img);
		assertEquals(1, reply.footerSwitcher.getDisplayedChild());
		click(reply, R.id.reply_footer_img_face);
		// The face grid is shown only after a short delay, so the looper is advanced by 100 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, reply.faceGrid.getVisibility());
		// Position 1 inserts the face text "[大笑]" into the reply box.
		reply.faceGrid.performItemClick(null, 1, 1);
		assertEquals("[大笑]", reply.contentEdit.getText().toString());
		click(reply, R.id.replyBtn);
		assertEquals(LoginAct.class.getName(), next().getComponent().getClassName());
		login();
		type(reply, R.id.reply_edit_content, "");
		click(reply, R.id.replyBtn);
		assertEquals("内容不能为空，请重新输入", toast());
		type(reply, R.id.reply_edit_content, "我的回复");
		click(reply, R.id.replyBtn);
		// The reply list reloads after sending, and its total grows from 25 to 26.
		waitFor(() -> reply.totalCount == 26);
		assertEquals("回复成功", toast());
		assertEquals(0, reply.footerSwitcher.getDisplayedChild());
		reply.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back after replying sets RESULT_OK, so the calling screen can tell that a reply was
		// added.
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
	}
}
