/*
 * Follows the chain of activities that start from SplashActivity, printing each screen's class
 * name. On the guide screen it clicks the guide button, and it stops once the tabbed main screen
 * appears, after printing the activity of the current tab. The one-element array lets the lambda
 * keep the intent it observed.
 */
package com.obdera.chinaacc.bbs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

// Starts the app as a launcher would: the stand-in server on localhost:8080, then SplashActivity and each screen it opens.
public class Launch extends AppTest {
	@Test
	public void launch() throws Exception {
		Activity screen = start(SplashActivity.class, null);
		Intent[] next = new Intent[1];
		while (true) {
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof MainFormTabAct) {
				System.out.println("tab: " + ((MainFormTabAct) screen).getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
				return;
			}
			if (screen instanceof ExplanationActivity) {
				click(screen, R.id.explanation_btn);
			}
			// Fails after about 5 seconds if the current screen starts nothing.
			waitFor(() -> (next[0] = next()) != null);
			screen = start((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
		}
	}
}
