/*
 * Covers PostActivity: posting text, taking a photo and picking an image, choosing a forum through
 * PlateActivity, and the checks made before submit. post starts the screen for a given forum id
 * and fills in title and content. image copies a PNG resource into a file. lastTopic reads the
 * most recent topic the server stored. Activity results are delivered by hand with receiveResult,
 * because no real camera, gallery or second screen runs.
 */
package com.obdera.chinaacc.bbs;

import static android.app.Activity.RESULT_OK;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import forum.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class PostTest extends AppTest {
	PostActivity post(int forumId, String title, String content) {
		PostActivity post = start(PostActivity.class, new Intent().putExtra("forumid", forumId));
		type(post, R.id.bbs_post_title, title);
		type(post, R.id.bbs_post_content, content);
		return post;
	}

	static void image(File file) throws Exception {
		// Files.copy fails if the target already exists, so each call needs a new file.
		Files.copy(Paths.get("src/main/res/drawable/face0.png"), file.toPath());
	}

	static Map<String, Object> lastTopic() {
		return ForumServer.topics.get(ForumServer.topics.size() - 1);
	}

	@Test
	public void textTopicIsPostedAndTheScreenCloses() throws Exception {
		login();
		PostActivity post = post(11, "纯文字标题", "纯文字内容");
		click(post, R.id.bbs_post_sumbit);
		// Waits up to 5 seconds for the background post, so the server holds the topic before it
		// is checked.
		post.submitTask.get(5, SECONDS);
		waitFor(post::isFinishing);
		assertEquals("发帖成功", toast());
		assertEquals("纯文字内容", lastTopic().get("content"));
		// The forum id reaches the server as the string "11".
		assertEquals("11", lastTopic().get("forumid"));
	}

	@Test
	public void photoIsDeletedAndPickedImageIsUploadedWithTheTopic() throws Exception {
		login();
		PostActivity post = post(12, "带图标题", "带图内容");
		click(post, R.id.bbs_post_photograph);
		IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
		// The camera intent names its output file in the "output" extra, and the test writes the
		// picture there.
		File photo = new File(((Uri) camera.intent.getParcelableExtra("output")).getPath());
		image(photo);
		shadowOf(post).receiveResult(camera.intent, RESULT_OK, null);
		// After scaling, the activity deletes the camera's original and keeps only the scaled copy
		// at imagePath.
		assertFalse(photo.exists());
		File scaled = new File(post.imagePath);
		assertTrue(scaled.exists());
		assertEquals(View.VISIBLE, post.photoView.getVisibility());
		click(post, R.id.delPic);
		assertFalse(scaled.exists());
		assertEquals(View.GONE, post.deletePicView.getVisibility());

		click(post, R.id.bbs_post_choice);
		IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(8, pick.requestCode);
		File picked = new File(app.getCacheDir(), "picked.png");
		image(picked);
		shadowOf(post).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		int images = ForumServer.images.size();
		click(post, R.id.bbs_post_sumbit);
		// With an image attached, the create task only exists after the upload finishes, so the
		// test waits for the field first.
		waitFor(() -> post.createTask != null);
		post.createTask.get(5, SECONDS);
		waitFor(post::isFinishing);
		assertEquals(images + 1, ForumServer.images.size());
		assertEquals("带图内容[img]http://localhost:8080/img/" + (images + 1) + ".jpg[/img] ", lastTopic().get("content"));
	}

	@Test
	public void forumIsChosenFromTheSections() throws Exception {
		PostActivity post = start(PostActivity.class, null);
		click(post, R.id.choise_plate);
		IntentForResult choose = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(9, choose.requestCode);
		ActivityController<PlateActivity> controller = Robolectric.buildActivity(PlateActivity.class, choose.intent);
		// Sets the calling activity, so PlateActivity's result is recorded for PostActivity.
		shadowOf(controller.get()).setCallingActivity(post.getComponentName());
		PlateActivity plates = controller.setup().get();
		waitFor(() -> plates.plateAdapter != null);
		plates.plateList.expandGroup(1);
		// With only group 1 expanded, flat positions 0 and 1 are the two group headers and
		// position 2 is group 1's first forum, id 21.
		plates.plateList.performItemClick(null, 2, 0);
		assertTrue(plates.isFinishing());
		shadowOf(post).receiveResult(choose.intent, shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
		assertEquals("求职招聘", text(post, R.id.titleTextView));
		assertEquals(21, post.forumId);
	}

	@Test
	public void submitNeedsLoginNetworkAndAForum() throws Exception {
		PostActivity post = post(-1, "没有版块", "内容");
		click(post, R.id.bbs_post_sumbit);
		// When logged out, submit shows a toast and opens LoginAct instead of posting.
		assertEquals("用户没有登录，请登录", toast());
		assertEquals(LoginAct.class.getName(), next().getComponent().getClassName());
		login();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		ShadowConnectivityManager connectivity = shadowOf(manager);
		// With no active network, submit stops with a toast; the original network info is restored
		// afterwards.
		connectivity.setActiveNetworkInfo(null);
		click(post, R.id.bbs_post_sumbit);
		assertEquals("无网络，请检查网络", toast());
		connectivity.setActiveNetworkInfo(network);
		click(post, R.id.bbs_post_sumbit);
		post.submitTask.get(5, SECONDS);
		// Forum -1 gets a failing reply, so SubmitTask shows the failure toast and the screen
		// stays open.
		waitFor(() -> "发帖失败".equals(toast()));
		assertFalse(post.isFinishing());
	}
}
