/*
 * Runs one check on three XListView screens: news, the notice board and deputies. Each loads its
 * first page, then loses its network. A pull and a footer click must then leave the header idle,
 * the footer text, the row count and the toasts as they were.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * With no network a pull to refresh or load more puts header and footer back and sends nothing.
 */
public class NoNetworkPullTest extends MenuListBase {

	@Test
	public void pullsWithoutNetworkResetAndSendNothing() {
		check(R.id.function_btn2, NewsCenter.class, R.id.news_center_listview, R.id.news_center_title, 5, "查看更多");
		// The notice board has only three items, so its footer already reads as the last page.
		check(R.id.function_btn3, ShowLists.class, R.id.show_lists_listview, R.id.bulledin_title, 3, "已经是最后一页");
		check(R.id.function_btn8, Communication.class, R.id.communication_listview, R.id.communication_name, 5, "查看更多");
	}

	private void check(int button, Class<? extends Activity> screen, int listId, int rowId, int n, String footer) {
		Activity activity = menu(button, screen);
		XListView list = activity.findViewById(listId);
		rows(list, n, rowId);
		// The network is removed after the first page has arrived, so only the pull and the footer
		// click meet it.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		pull(list, 400);
		// The header must be idle right after release, without showing refreshing.
		assertEquals("下拉刷新/0", header(list));
		assertEquals(footer, footer(list).getText().toString());
		footer(list).performClick();
		assertEquals(footer, footer(list).getText().toString());
		// Gives any request that went out anyway time to be answered before the rows are counted.
		settle();
		// n rows plus header and footer, so nothing was added or replaced.
		assertEquals(n + 2, list.getAdapter().getCount());
		// No toast at all, neither from the first load nor from the failed pulls.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
