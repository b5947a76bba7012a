/*
 * Shows a topic's replies in a pull-to-refresh list and lets the user post a reply, with an
 * emoticon panel that swaps with the soft keyboard. Loading runs off the UI thread. refreshReplies
 * queues run, which calls loadReplies to fetch a page of 20 starting at offset, falls back to
 * LocalCache on failure, and hands the list to ReplyHandler in a Message. Shared state is
 * replyList, offset, order and totalCount, and offset must be set before a load is queued because
 * the worker reads it. The face button's tag records which input is active, and toggleFaceKeyboard
 * branches on it.
 */
package com.obdera.chinaacc.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.obdera.base.crypto.Encryptor;
import com.obdera.base.ui.DialogUtil;
import com.obdera.chinaacc.bbs.adapter.FaceAdapter;
import com.obdera.chinaacc.bbs.adapter.ReplyAdapter;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.chinaacc.bbs.util.AppInitializer;
import com.obdera.chinaacc.bbs.util.TimeUtils;
import com.obdera.chinaacc.bbs.data.LocalCache;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.view.OnRefreshListener;
import com.obdera.chinaacc.bbs.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReplyAct extends BaseAct implements View.OnClickListener, OnRefreshListener, Runnable {

	/**
	 * The state values travel as Message.what; MSG_FINISH is posted by toggleFaceKeyboard after it
	 * asks for the keyboard to hide.
	 */
	private final int STATE_IDLE = 0;
	private final int STATE_LOADING = 1;
	private final int STATE_ERROR = 2;
	private final int STATE_EMPTY = 3;
	private final int STATE_DONE = 4;
	private final int MSG_FINISH = 5;
	/**
	 * Face button tag values: MODE_NORMAL sends a tap down the hide-keyboard path of
	 * toggleFaceKeyboard, and MODE_FACE down the show-keyboard path.
	 */
	private final int MODE_NORMAL = 0;
	private final int MODE_FACE = 1;

	int topicId;
	int order;
	/**
	 * Index of the first reply to request: 0 for a fresh load, replyList.size() when loading more.
	 */
	int offset = 0;
	/**
	 * Reply total reported by the server, or the cached count when offline; onLoadMore compares
	 * offset against it.
	 */
	long totalCount;
	/**
	 * Passed to setResult when leaving; onCreate starts it at 0.
	 */
	int resultCode;

	Button orderButton;
	ModelApplication app;
	ArrayList replyList;
	XListView listView;
	ReplyAdapter replyAdapter;
	InputMethodManager inputMethodManager;
	EditText contentEdit;
	ImageView faceButton;
	private String topicTitle;
	GridView faceGrid;
	FaceAdapter faceAdapter;
	ViewSwitcher footerSwitcher;
	ProgressBar loadingBar;
	TranslateAnimation faceAnimation;
	ProgressDialog progressDialog;
	private ImageView footerImage;
	Handler handler = new ReplyHandler(this);

	/**
	 * Runs on a worker thread and blocks on the network call. The key encrypts the secret plus the
	 * same applyTime string that is sent with it, so both must come from one timestamp. On code
	 * 200 the page is cached under topicId, offset and order, and arg1 is 200. Otherwise the
	 * cached page for the same triple is used and arg1 is -1. The caller's what value is forwarded
	 * unchanged.
	 */
	final void loadReplies(int what) {
		Map param = new HashMap();
		String applyTime = AppConfig.formatDate(new Date());
		String key = Encryptor.encrypt(AppConfig.getSecretKey() + applyTime);
		param.put("topicid", String.valueOf(topicId));
		param.put("offset", String.valueOf(offset));
		param.put("num", String.valueOf(20));
		param.put("key", key);
		param.put("applytime", applyTime);
		param.put("order", String.valueOf(order));
		ApiResult apiResult = ApiClient.getInstance().getReplies(param);
		Message msg = new Message();
		if (apiResult != null && apiResult.getCode() == 200) {
			msg.obj = apiResult.getData();
			totalCount = apiResult.getTotal();
			// Saves this page so the else branch can serve it later for the same topic, offset and
			// order.
			LocalCache.saveReplies(topicId, offset, order, (ArrayList) msg.obj, totalCount);
			msg.arg1 = 200;
		} else {
			// 网络获取失败时读取本地缓存
			msg.obj = LocalCache.getReplies(topicId, offset, order);
			// The fallback count is kept per topic only, not per offset or order.
			totalCount = LocalCache.getReplyCount(topicId);
			msg.arg1 = -1;
		}
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Restarts from the first page: it resets offset, empties replyList, replaces any visible
	 * progress dialog, then queues run on AppInitializer's singleThreadExecutor.
	 */
	private void refreshReplies() {
		offset = 0;
		if (!replyList.isEmpty())
			replyList.clear();
		// Dismissing first keeps an older dialog from being left on screen once the field is
		// overwritten.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = DialogUtil.createProgressDialog(this, "正在获取数据");
		progressDialog.show();
		AppInitializer.singleThreadExecutor.execute(this);
	}

	/**
	 * 显示回复列表，首次创建适配器，之后只刷新数据
	 */
	void showReplies() {
		if (replyAdapter == null) {
			replyAdapter = new ReplyAdapter(this, replyList);
			listView.setAdapter(replyAdapter);
		} else {
			replyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据当前排序方式更新排序按钮
	 */
	void updateOrderButton() {
		// The tag mirrors order so onClick can flip it: order 0 gives tag 0, and any other order
		// gives tag 1.
		if (order == 0) {
			orderButton.setTag(Integer.valueOf(0));
			orderButton.setText("顺序");
		} else {
			orderButton.setTag(Integer.valueOf(1));
			orderButton.setText("倒序");
		}
	}

	/**
	 * 结束列表的刷新与加载状态
	 */
	void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}

	/**
	 * 收起回复编辑栏及表情面板
	 */
	void closeReplyEditor() {
		// Child 1 of the switcher is the edit bar; when child 0 is already shown there is nothing
		// to close.
		if (footerSwitcher.getDisplayedChild() == 1) {
			footerSwitcher.setDisplayedChild(0);
			if (faceGrid.getVisibility() == View.VISIBLE) {
				faceGrid.setVisibility(View.GONE);
				// The next tap goes into the MODE_NORMAL branch of toggleFaceKeyboard.
				faceButton.setTag(Integer.valueOf(MODE_NORMAL));
				faceButton.setImageResource(R.drawable.widget_bar_face);
			}
			contentEdit.clearFocus();
			contentEdit.setVisibility(View.GONE);
		}
	}

	void resetOffset() {
		offset = 0;
	}

	/**
	 * 显示表情面板
	 */
	void showFaceGrid() {
		faceButton.setImageResource(R.drawable.widget_bar_soft);
		// Tag MODE_FACE makes the next face-button tap take the show-keyboard branch of
		// toggleFaceKeyboard.
		faceButton.setTag(Integer.valueOf(MODE_FACE));
		faceGrid.setVisibility(View.VISIBLE);
		faceGrid.startAnimation(faceAnimation);
	}

	/**
	 * Passes MODE_FACE so toggleFaceKeyboard shows the soft keyboard and hides the panel.
	 */
	void showKeyboard() {
		toggleFaceKeyboard(MODE_FACE);
	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply);
		// A missing extra gives topic 0.
		topicId = getIntent().getIntExtra("topicid", 0);
		topicTitle = getIntent().getStringExtra("topictitle");
		app = (ModelApplication) getApplication();
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		replyList = new ArrayList();
		resultCode = 0;

		listView = (XListView) findViewById(R.id.replyListView);
		listView.setRefreshListener(this);
		listView.enableLoadMore();

		orderButton = (Button) findViewById(R.id.actionButton);
		orderButton.setBackgroundResource(R.drawable.action_text_button);
		orderButton.setVisibility(View.VISIBLE);
		orderButton.setOnClickListener(this);	
		// Tag 0 here pairs with the initial order 0, the same pairing that updateOrderButton
		// keeps.
		orderButton.setTag(Integer.valueOf(MODE_NORMAL));
		orderButton.setText("顺序");

		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.replyBtn).setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.reply_edit_content);
		contentEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
		contentEdit.setOnKeyListener(new ReplyKeyListener(this));
		contentEdit.setOnClickListener(new ReplyEditClickListener(this));
		footerSwitcher = (ViewSwitcher) findViewById(R.id.reply_detail_foot_viewswitcher);
		footerImage = (ImageView) findViewById(R.id.reply_footer_img);
		footerImage.setOnClickListener(new FooterImageClickListener(this));

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("回帖");

		TextView textView = (TextView) findViewById(R.id.reply_tv_title); // 帖子标题
		textView.setText(topicTitle);
		loadingBar = (ProgressBar) findViewById(R.id.loading_prgressBar);

		// 表情按钮
		faceButton = (ImageView) findViewById(R.id.reply_footer_img_face);
		faceButton.setTag(Integer.valueOf(MODE_NORMAL));
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setOnClickListener(this);
		faceAdapter = new FaceAdapter(this);
		// 表情选择面板
		faceGrid = (GridView) findViewById(R.id.reply_pub_faces);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new FaceItemClickListener(this));
		// Slides the panel up from 224 pixels below its place over 300 ms; fill-after keeps it at
		// the end position.
		faceAnimation = new TranslateAnimation(0, 0, 224, 0);
		faceAnimation.setFillAfter(true);
		faceAnimation.setDuration(300);
		// The first page loads as soon as the views are wired.
		refreshReplies();
	}

	// 下拉刷新，重新加载第一页
	@Override
	public final void onRefresh() {
		// Unlike refreshReplies, this leaves replyList and the progress dialog untouched and hands
		// the load to RefreshTask on the thread pool.
		offset = 0;
		AppInitializer.threadPool.execute(new RefreshTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides a panel that was left open when the activity returns to the front.
		if (faceGrid.getVisibility() == View.VISIBLE) {
			resetFaceButton();
		}
	}

	// 加载更多
	@Override
	public final void onLoadMore() {
		// The next page starts right after the loaded replies. With 40 loaded and totalCount 55,
		// it requests from 40; with totalCount 40, it shows the no-more notice instead.
		offset = replyList.size();
		// 阅读完了所有的回复，并点击加载更多，弹出提示
		if (offset >= totalCount) {
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			listView.showNoMore();
		} else
			AppInitializer.threadPool.execute(new LoadMoreTask(this));
	}

	/**
	 * 隐藏表情面板并复位表情按钮
	 */
	final void resetFaceButton() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(Integer.valueOf(MODE_NORMAL));
		faceGrid.setVisibility(View.GONE);
	}
	
	/**
	* 处理表情图标点击事件
	*/
	final void toggleFaceKeyboard(int mode) {
		// mode is the face button's current tag. Focus moves to the reply box first. MODE_NORMAL
		// hides the keyboard and posts MSG_FINISH 100 ms later, so the handler acts after the hide
		// request. Any other value shows the keyboard and hides the panel.
		contentEdit.requestFocus();
		if (mode == MODE_NORMAL) {
		inputMethodManager.hideSoftInputFromWindow(faceButton.getWindowToken(), 0);
		handler.sendEmptyMessageDelayed(MSG_FINISH, 100);
		} else {
		inputMethodManager.showSoftInput(contentEdit, 0);
		resetFaceButton();
		}
	}
	
	
	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			// resultCode is reported back to the activity that started this one.
			setResult(resultCode);
			finish();
			break;
		case R.id.replyBtn:
			// When the user is not logged in, this shows a hint and opens the login screen without
			// posting.
			if (!app.getLoginStatus()) {
				Toast.makeText(this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginAct.class));
				break;
			}
			final String content = contentEdit.getText().toString();
			// Only a completely empty box is rejected; whitespace-only text passes.
			if (content == null || content.equals("")) {
				Toast.makeText(this, "内容不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = DialogUtil.createProgressDialog(this, "正在提交回复，请稍候");
				progressDialog.show();
				// The post runs on the thread pool with the content captured above.
				AppInitializer.threadPool.execute(new SubmitReplyTask(this, content));
			}
			break;
		case R.id.actionButton:
			// Tag 0 switches to order 1 and any other tag to order 0, so each tap flips the order
			// before reloading from the first page.
			int tag = TimeUtils.toIntOrZero(view.getTag());
			if (tag == MODE_NORMAL){
				order = 1;
			}
			else{
				order = 0;
			}
			refreshReplies();
			break;
		case R.id.reply_footer_img_face:
			// Within this class the tag is always set as an Integer, in onCreate, showFaceGrid,
			// resetFaceButton and closeReplyEditor.
			toggleFaceKeyboard(((Integer) view.getTag()).intValue());
			break;
		default:
			break;
		}
	}

	/**
	 * 通过按键事件回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// Back behaves like the back button and reports resultCode; other keys return false.
		case KeyEvent.KEYCODE_BACK:
			setResult(resultCode);
			finish();
			consumed = true;
			break;
		default:
			break;
		}
		return consumed;
	}
	
	@Override
	public void run() {
		// Entry point queued by refreshReplies; the result is posted with what set to STATE_IDLE.
		loadReplies(STATE_IDLE);
	}
}
