/*
 * Base for the Robolectric UI tests. Before each test it starts the shared forum server once and
 * gets the application object. It provides helpers to start activities, type, click, read toasts
 * and text, and wait for background work by pumping the main looper. login and postTopic call
 * ApiClient directly, so tests can create a user and topics without going through the screens.
 * restart builds a second application on the same storage to check persisted state.
 */
package com.obdera.chinaacc.bbs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppConfig;

import forum.ForumServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so the server starts once per JVM; its stored users, topics and images persist
	 * between tests, which is why tests compare counts with a snapshot taken beforehand.
	 */
	static boolean serverStarted;
	/**
	 * Numbers the usernames that login creates (user1, user2 and so on), so each call registers a
	 * new account that does not yet exist.
	 */
	static int users;
	ModelApplication app;

	@Before
	public void setUpApp() throws Exception {
		if (!serverStarted) {
			ForumServer.start(8080);
			serverStarted = true;
		}
		app = (ModelApplication) RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume, so its views are ready when
		// this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// The condition is checked before each round, so one that is already true returns at once.
		// Otherwise the loop runs up to 500 rounds of queued main-looper work plus a 10 ms sleep,
		// about 5 seconds, before the assertion fails.
		for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(ok);
	}

	Intent next() {
		// Takes the next recorded started intent off the queue, so each call returns a different
		// intent, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	ModelApplication restart() {
		ModelApplication fresh = new ModelApplication();
		// Attaches the running app's base context, so the fresh application's onCreate reads the
		// same stored preferences and session.
		ReflectionHelpers.callInstanceMethod(fresh, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
		fresh.onCreate();
		return fresh;
	}

	/**
	 * Registers a new user, logs in through the API, copies sid, uid and ssouid into the app and
	 * marks it logged in. It returns the ssouid, which the server reports as a topic's author.
	 */
	String login() {
		Map params = new HashMap();
		params.put("username", "user" + ++users);
		params.put("passwd", "secret");
		params.put("domain", AppConfig.getEmailSuffix());
		ApiClient.getInstance().postRegister(params);
		Map data = (Map) ApiClient.getInstance().postLogin(params).getData();
		app.setSid((String) data.get("sid"));
		app.setUid((String) data.get("uid"));
		app.setSsouid((String) data.get("ssouid"));
		app.setLoginStatus();
		return app.getSsouid();
	}

	int postTopic(String forumId, String subject) {
		Map params = new HashMap();
		params.put("SID", app.getSid());
		params.put("uid", app.getUid());
		params.put("forumid", forumId);
		params.put("subject", subject);
		params.put("content", "内容");
		// Returns the new topic's id from the server's reply.
		return (Integer) ((Map) ApiClient.getInstance().postTopic(params).getData()).get("topicid");
	}
}
