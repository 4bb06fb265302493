/*
 * Exercises the login screen. Good credentials reach the menu and store the id, username and
 * password in the "user" preferences. An empty password, a wrong one or a stopped server each keep
 * the login screen with a toast and store nothing.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void goodPasswordOpensMenuAndStoresUser() {
		SharedPreferences user = login("lisi", "654321").getSharedPreferences("user", 0);
		// 0 is only the default, so a missing id fails; the second account must get id 2.
		assertEquals(2, user.getInt("id", 0));
		assertEquals("lisi", user.getString("username", null));
		assertEquals("654321", user.getString("password", null));
	}

	@Test
	public void emptyOrWrongPasswordStaysWithToast() {
		LoginActivity login = submit("zhangsan", "");
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		// The username typed earlier stays; only the password is typed again.
		type(login, R.id.login_password, "654321");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("用户名或密码错误");
		assertStays(login);
	}

	@Test
	public void stoppedServerToastsNetworkFailure() {
		// The server is stopped before the request, so the connection itself fails.
		server.stop();
		LoginActivity login = submit("zhangsan", "123456");
		waitForToast("网络不给力，获取数据失败");
		// The failure must be toasted once, not once per error path.
		assertEquals(1, ShadowToast.shownToastCount());
		assertStays(login);
	}

	/**
	 * Returns right after the click without waiting, so each caller waits for its own outcome.
	 */
	private static LoginActivity submit(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, username);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/**
	 * Staying means three things: not finishing, no activity started, and no username stored.
	 */
	private static void assertStays(LoginActivity login) {
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(login.getSharedPreferences("user", 0).getString("username", null));
	}
}
