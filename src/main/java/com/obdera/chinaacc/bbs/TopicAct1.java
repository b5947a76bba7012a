package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Topic list screen that can run on its own or inside a tab. Each onResume builds request params
 * and, unless they are null, fetches topics on the thread pool; TopicHandler then replaces
 * topicList on the UI thread. The title bar button opens PostActivity for the same forum, and
 * tapping a topic opens ReplyAct for it. Subclasses change what is loaded by overriding
 * topicParams.
 */
public class TopicAct1 extends BaseAct implements Runnable, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * This is -1 when no forumid extra was given, and then no forumid is sent with the request.
	 */
	int forumId;
	String forumTitle;
	ListView listView;
	TextView emptyView;
	ArrayList topicList = new ArrayList();
	SimpleAdapter adapter;
	/**
	 * Written on the UI thread in onResume and read by run on the worker, so it is set before the
	 * task is queued.
	 */
	Map params;
	Handler handler = new TopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic);
		forumId = getIntent().getIntExtra("forumid", -1);
		forumTitle = getIntent().getStringExtra("forumtitle");
		((TextView) findViewById(R.id.titlebarTextView)).setText(forumTitle == null ? getString(R.string.tab_topic) : forumTitle);
		findViewById(R.id.actionButton).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.topic_tv_empty);
		listView = (ListView) findViewById(R.id.topicListView);
		listView.setEmptyView(emptyView);
		// The adapter keeps a reference to topicList, so the handler must change this same list
		// and never replace it.
		adapter = new SimpleAdapter(this, topicList, android.R.layout.simple_list_item_2,
				new String[] { "subject", "author" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		params = topicParams();
		if (params != null) {
			AppInitializer.threadPool.execute(this);
		}
	}

	/** 请求参数；为null时不加载 */
	Map topicParams() {
		Map params = new HashMap();
		if (forumId != -1) {
			params.put("forumid", String.valueOf(forumId));
		}
		// Only the first 20 topics from offset 0 are requested; this screen has no paging.
		params.put("offset", "0");
		params.put("num", "20");
		return params;
	}

	@Override
	public void run() {
		ApiResult result = ApiClient.getInstance().getTopics(params);
		// The payload is null on any failure, which TopicHandler shows as a network error.
		handler.obtainMessage(0, result != null && result.getCode() == 200 ? result.getData() : null).sendToTarget();
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(this, PostActivity.class).putExtra("forumid", forumId).putExtra("forumtitle", forumTitle));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map topic = (Map) topicList.get(position);
		startActivity(new Intent(this, ReplyAct.class).putExtra("topicid", ((Number) topic.get("topicid")).intValue())
				.putExtra("topictitle", (String) topic.get("subject")));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在选项卡中不处理按键，交给MainFormTabAct
		return getParent() == null && super.onKeyDown(keyCode, event);
	}
}
