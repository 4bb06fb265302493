/*
 * Checks the main menu. Each of the twelve function buttons must start its screen with the
 * expected extras. The push dot raised by the newPush extra must stay until the commissioners'
 * work button is pressed. A second back press must finish the menu only when it comes less than
 * two seconds after the first.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
	/**
	 * Entry i - 1 belongs to function_btn i; it is the class name without this package, then each
	 * extra as key=value sorted by key.
	 */
	private static final String[] SCREENS = { "CPPCCSurvey", "NewsCenter", "ShowLists ListTitle=公告栏 type=1",
			"ShowLists ListTitle=政治协商 type=2", "ShowLists ListTitle=民主监督 type=3",
			"ShowLists ListTitle=参政议政 type=5", "ShowLists ListTitle=委组活动 type=4", "Communication",
			"CommissionersWork", "MipcaActivityCapture", "FeedbackActivity feedbackType=1 title=信息反馈",
			"SetAccountActivity" };

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity menu = login("zhangsan", "123456");
		for (int i = 1; i <= 12; i++) {
			// Buttons are found by the names function_btn1 to function_btn12, so renaming one
			// breaks this lookup.
			menu.findViewById(menu.getResources().getIdentifier("function_btn" + i, "id", menu.getPackageName()))
					.performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			// Only this package's prefix is cut; a class elsewhere keeps its full name.
			String seen = intent.getComponent().getClassName().replace(getClass().getPackage().getName() + ".", "");
			Bundle extras = intent.getExtras();
			// The TreeSet sorts the keys so that putExtra order doesn't matter; null extras add
			// nothing.
			for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
				seen += " " + key + "=" + extras.get(key);
			}
			assertEquals(SCREENS[i - 1], seen);
		}
	}

	@Test
	public void pushDotShowsUntilCommissionersWork() {
		// This menu overload builds MainActivity directly from the intent, without logging in.
		MainActivity menu = menu(new Intent().putExtra("newPush", true));
		View dot = menu.findViewById(R.id.pushDot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// The eighth button shows that not just any button clears the dot.
		menu.findViewById(R.id.function_btn8).performClick();
		assertEquals(View.VISIBLE, dot.getVisibility());
		menu.findViewById(R.id.function_btn9).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		// A menu built without the extra never shows the dot.
		assertEquals(View.GONE, menu(new Intent()).findViewById(R.id.pushDot).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() throws Exception {
		MainActivity menu = menu(new Intent());
		back(menu);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		back(menu);
		assertTrue(menu.isFinishing());

		menu = menu(new Intent());
		back(menu);
		// Depends on the private field firstTime by name.
		Field first = MainActivity.class.getDeclaredField("firstTime");
		first.setAccessible(true);
		// start on a fresh millisecond so that the gap is exactly 2000 ms
		long now = System.currentTimeMillis();
		while (System.currentTimeMillis() == now) {
		}
		// A gap of exactly 2000 ms counts as too late, so this press toasts again instead of
		// finishing.
		first.setLong(menu, System.currentTimeMillis() - 2000);
		back(menu);
		assertFalse(menu.isFinishing());
		// The three toasts are the first press of the first menu, the first press of this menu and
		// the late press; ShadowToast counts across both menus.
		assertEquals(3, ShadowToast.shownToastCount());
		back(menu);
		assertTrue(menu.isFinishing());
	}

	/**
	 * setClass keeps the intent's extras and only sets its target.
	 */
	private static MainActivity menu(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
	}

	private static void back(MainActivity menu) {
		// Calls onKeyDown directly, bypassing key dispatch.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
