/*
 * Checks the section list, a single forum's topic list, the newest-topics list and the user's own
 * topics. Because the server keeps topics from earlier tests, each check looks for a specific
 * subject or author rather than an exact list. Background loads are awaited on the list fields
 * that the activities fill.
 */
package com.obdera.chinaacc.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;

import java.util.Map;

public class ForumTest extends AppTest {
	@Test
	public void sectionsListForumsAndOpenTheirTopics() throws Exception {
		PlateActivity plates = start(PlateActivity.class, null);
		waitFor(() -> plates.plateAdapter != null);
		ExpandableListView list = plates.plateList;
		assertEquals(2, plates.plateAdapter.getGroupCount());
		// Expanding group 0 collapses group 1, so only one group can be open at a time.
		list.expandGroup(1);
		list.expandGroup(0);
		assertFalse(list.isGroupExpanded(1));
		// With only group 0 expanded, flat position 0 is its header and position 2 is its second
		// child, which opens forum 12.
		list.performItemClick(null, 2, 0);
		Intent topics = next();
		assertEquals(TopicAct1.class.getName(), topics.getComponent().getClassName());
		assertEquals(12, topics.getIntExtra("forumid", 0));

		login();
		postTopic("11", "初级会计的帖子");
		postTopic("12", "中级会计的帖子");
		// Starts the topic screen with the same intent the section click produced.
		TopicAct1 forum = start(TopicAct1.class, topics);
		waitFor(() -> !forum.topicList.isEmpty());
		assertEquals("中级会计", text(forum, R.id.titlebarTextView));
		assertEquals("中级会计的帖子", ((Map) forum.topicList.get(0)).get("subject"));
		// The topic list holds only forum 12's topics, so the forum 11 post must not appear.
		assertFalse(forum.topicList.toString().contains("初级会计的帖子"));
	}

	@Test
	public void newestTopicsOpenRepliesAndPostAndReloadOnResume() throws Exception {
		login();
		// With no intent, TopicAct1 lists the newest topics from all forums.
		TopicAct1 newest = start(TopicAct1.class, null);
		postTopic("21", "最新的帖子");
		newest.onResume();
		// The topic posted after the screen opened appears only because onResume reloads the list.
		waitFor(() -> !newest.topicList.isEmpty() && ((Map) newest.topicList.get(0)).get("subject").equals("最新的帖子"));
		newest.listView.performItemClick(null, 0, 0);
		Intent reply = next();
		assertEquals(ReplyAct.class.getName(), reply.getComponent().getClassName());
		assertEquals("最新的帖子", reply.getStringExtra("topictitle"));
		assertTrue(reply.getIntExtra("topicid", 0) > 0);
		click(newest, R.id.actionButton);
		Intent post = next();
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
		// The post button opens PostActivity with forumid -1, meaning no forum has been chosen.
		assertEquals(-1, post.getIntExtra("forumid", 0));
	}

	@Test
	public void attentionListsOnlyTheUsersOwnTopics() throws Exception {
		AttentionAct mine = start(AttentionAct.class, null);
		assertEquals("您还没有登录", text(mine, R.id.topic_tv_empty));
		login();
		postTopic("22", "别人的帖子");
		String me = login();
		postTopic("22", "我的帖子");
		mine.onResume();
		// The other user's topic was posted in the same forum, so exactly one topic shows that the
		// list is filtered by the logged-in author.
		waitFor(() -> mine.topicList.size() == 1);
		assertEquals(me, ((Map) mine.topicList.get(0)).get("author"));
	}
}
