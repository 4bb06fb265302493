package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stub server on a free port for each test, with its data fresh, and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startStub() throws Exception {
		server = StubServer.start(0);
		Commands.SERVICE_URL = "http://127.0.0.1:" + server.port() + "/service";
		Commands.Kunshanzhengxie = "http://127.0.0.1:" + server.port() + "/";
	}

	@After
	public void stopStub() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds: tasks work on real threads and their replies
	 * reach the screens through it.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Logs in through the login screen as a user does; returns the menu it opens.
	 */
	protected MainActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, username);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		return (MainActivity) open(login, MainActivity.class);
	}

	/**
	 * Logs in as zhangsan (id 1), clicks the menu button and builds the screen it opens.
	 */
	protected <T extends Activity> T menu(int button, Class<T> screen) {
		MainActivity main = login("zhangsan", "123456");
		main.findViewById(button).performClick();
		return open(main, screen);
	}

	/**
	 * Builds the screen that the given one started last, after checking that it is of that class.
	 */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
