/*
 * Drives the register, login and personal-centre screens against the shared forum server and
 * checks the session stored by SessionStore. register fills the three fields and clicks OK, then
 * waits only if a progress dialog was created, because a form that fails the local checks shows a
 * toast and no dialog. The tests check that local validation sends no request, that duplicate
 * names are rejected, that login persists the "sid,uid,username" session until logout, and that a
 * stored session counts only when all three parts are non-empty.
 */
package com.obdera.chinaacc.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.bbs.prefs.SessionStore;

import forum.ForumServer;

import org.junit.Test;

public class AccountTest extends AppTest {
	RegisterAct register(String name, String password, String confirm) throws Exception {
		RegisterAct register = start(RegisterAct.class, null);
		type(register, R.id.register_edit_code, name);
		type(register, R.id.register_edit_password, password);
		type(register, R.id.register_edit_pw_ensure, confirm);
		click(register, R.id.register_btn_ok);
		if (register.progressDialog != null) {
			// Waits for the request to finish, so the toast and the finishing state that the
			// caller checks are final.
			waitFor(() -> !register.progressDialog.isShowing());
		}
		return register;
	}

	@Test
	public void registerChecksFieldsThenRegistersOnce() throws Exception {
		int users = ForumServer.users.size();
		register("", "", "");
		assertEquals("请输入用户名", toast());
		assertTrue(register("zhang", "pw1", "pw2").findViewById(R.id.register_edit_pw_ensure).isFocused());
		assertEquals("两次输入的密码不一致", toast());
		// Neither invalid form reached the server, because the count of users taken before the
		// test has not changed.
		assertEquals(users, ForumServer.users.size());
		assertTrue(register("zhang", "pw1", "pw1").isFinishing());
		assertEquals("注册成功，请登录", toast());
		// A second registration under the same name keeps the screen open and reports that the
		// user already exists.
		assertFalse(register("zhang", "pw1", "pw1").isFinishing());
		assertEquals("用户名已存在", toast());
	}

	@Test
	public void loginFromIndividualKeepsSessionUntilLogout() throws Exception {
		register("li", "right", "right");
		IndividualAct individual = start(IndividualAct.class, null);
		assertEquals("未登录", text(individual, R.id.individual_tv_user));
		click(individual, R.id.individual_btn_login);
		// The login button only starts LoginAct, so the test builds that activity itself from the
		// recorded intent.
		LoginAct login = start(LoginAct.class, next());
		type(login, R.id.login_edit_name, "li");
		type(login, R.id.login_edit_password, "wrong");
		click(login, R.id.login_btn_ok);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(app.getLoginStatus());
		type(login, R.id.login_edit_password, "right");
		click(login, R.id.login_btn_ok);
		waitFor(login::isFinishing);
		assertTrue(app.getLoginStatus());
		// The stored session is sid, uid and username joined by commas, and restart shows that a
		// fresh application reads the same uid back.
		assertEquals(app.getSid() + "," + app.getUid() + ",li", SessionStore.read());
		assertEquals(app.getUid(), restart().getUid());

		individual.onResume();
		assertEquals("当前用户：li", text(individual, R.id.individual_tv_user));
		click(individual, R.id.individual_btn_login);
		// When logged in, the same button logs out, and restart confirms that the stored session
		// was cleared as well.
		assertEquals("未登录", text(individual, R.id.individual_tv_user));
		assertFalse(restart().getLoginStatus());
		click(individual, R.id.individual_btn_setting);
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void storedSessionNeedsThreeNonEmptyParts() {
		// save also replaces the static in-memory copy, so the application built by restart reads
		// each new value.
		SessionStore.save("a,b,c");
		assertTrue(restart().getLoginStatus());
		SessionStore.save("a,,c");
		assertFalse(restart().getLoginStatus());
		SessionStore.save("a,b,");
		assertFalse(restart().getLoginStatus());
	}
}
