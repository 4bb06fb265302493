/*
 * Covers the settings screen behind the twelfth menu button. Help opens HelpActivity, and log out
 * restarts login in a new, cleared task. A password change shows each error toast and then
 * succeeds twice, with the first new password used as the old one the second time. HelpActivity
 * closes on a right swipe that is mostly level.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	@Test
	public void helpAndLogOut() {
		SetAccountActivity settings = settings();
		settings.findViewById(R.id.help).performClick();
		open(settings, HelpActivity.class);
		settings.findViewById(R.id.cancellation).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The flags are compared exactly, so any added flag fails.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void changePasswordTwice() {
		SetAccountActivity settings = settings();
		ChangePassword change = changeScreen(settings);
		// The errors come in the order incomplete, wrong old password, then mismatch.
		change(change, "", "", "");
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		change(change, "654321", "abc123", "abc123");
		assertEquals("旧密码输入错误，请重试！", ShadowToast.getTextOfLatestToast());
		change(change, "123456", "abc123", "abc124");
		assertEquals("两次输入的密码不一致，请重试！", ShadowToast.getTextOfLatestToast());
		change(change, "123456", "abc123", "abc123");
		waitFor(change::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// The old password here is the one set above, so this proves the first change was stored.
		change = changeScreen(settings);
		// Without the reset, the earlier success toast would already pass the wait and the text
		// check.
		ShadowToast.reset();
		change(change, "abc123", "xyz789", "xyz789");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// The success toast is shown no later than the finish, so the screen is finishing by the
		// time the toast is seen.
		assertTrue(change.isFinishing());
	}

	@Test
	public void rightSwipeCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// 140 right with no vertical move does not close, and 200 right with 90 down does not
		// either; 200 right with 70 up closes.
		swipe(help, 140, 0);
		swipe(help, 200, 90);
		assertFalse(help.isFinishing());
		swipe(help, 200, -70);
		assertTrue(help.isFinishing());
	}

	private SetAccountActivity settings() {
		return menu(R.id.function_btn12, SetAccountActivity.class);
	}

	private static ChangePassword changeScreen(SetAccountActivity settings) {
		settings.findViewById(R.id.change_pwd).performClick();
		return open(settings, ChangePassword.class);
	}

	private static void change(ChangePassword change, String old, String password, String confirm) {
		type(change, R.id.old_pwd, old);
		type(change, R.id.new_pwd, password);
		type(change, R.id.confirm_pwd, confirm);
		change.findViewById(R.id.submit).performClick();
	}

	private static void swipe(BaseActivity screen, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// Only DOWN at (100, 300) and UP offset by dx and dy, at the same time, with no MOVE
		// between them.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
	}
}
