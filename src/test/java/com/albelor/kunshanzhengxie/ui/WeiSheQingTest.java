/*
 * Drives the micro social situation list reached through the commissioners' work screen. It checks
 * a first page of five entries, a second page of two and adding an entry, which reloads the list.
 * A row slid left shows a delete area that works only on the user's own entry. A tap opens an
 * entry's detail with its replies and a picture grid that leads to an image pager.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.ImagePagerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeiSheQingTest extends MenuListBase {
	/**
	 * Entry contents N1 to N7, newest first in the list: N7 to N3 on page one, N2 and N1 on page
	 * two.
	 */
	private static final String N7 = "小区门口的路灯坏了好几天，晚上出行不方便。", N6 = "菜市场周边早高峰拥堵严重，建议增设临时停车位。",
			N5 = "希望社区多组织一些老年人健康讲座。", N4 = "河道边有人倾倒垃圾，影响环境。", N3 = "公交站台缺少遮阳棚，夏天候车很辛苦。",
			N2 = "学校附近的人行横道标线已经模糊。", N1 = "公园健身器材有损坏，请尽快维修。";

	/**
	 * The only way in is through the commissioners' work screen's button.
	 */
	private WeiSheQing open() {
		CommissionersWork work = menu(R.id.function_btn9, CommissionersWork.class);
		work.findViewById(R.id.micro_social_situation_btn).performClick();
		return open(work, WeiSheQing.class);
	}

	private static ListView list(Activity a, int count) {
		// Waits for count data rows and lays the screen out, so rows are child views.
		return rows(a, R.id.main_xListView, count);
	}

	/** Load-more through the list's footer: page 2 is appended. */
	private static ListView loadMore(WeiSheQing w) {
		ListView list = list(w, 5);
		// With one header at 0 and rows at 1 to 5, position 6 is the footer, which loads page 2.
		row(list, 6).performClick();
		list = list(w, 7);
		assertEquals(Arrays.asList(N7, N6, N5, N4, N3, N2, N1), texts(list, R.id.mylist_content));
		return list;
	}

	/** Dispatches DOWN, MOVEs and UP to the list along the row, at the given x values. */
	private static void touch(ListView list, int position, int... xs) {
		// 4 px below the row's top, so every event lands inside that row.
		float y = row(list, position).getTop() + 4;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first x is DOWN, the last is UP and those between are MOVE, 20 ms apart; two
			// values give a plain tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0));
		}
		// Lets the scroll and any posted click run before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** All texts shown under the view. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// A view's own text comes before its children's.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The list, a load-more, an add, and the reload that replaces the list. */
	@Test
	public void listAddAndReloadAfterLoadMore() {
		WeiSheQing w = open();
		ListView list = list(w, 5);
		// Owner names of the first five entries.
		assertEquals(Arrays.asList("李四", "张三", "李四", "张三", "张三"), texts(list, R.id.mylist_name));
		loadMore(w);

		w.findViewById(R.id.add_micro_sicial_situation).performClick();
		MicroSocialSituation add = open(w, MicroSocialSituation.class);
		// An empty submit must toast and not finish.
		add.findViewById(R.id.micro_social_situation_submit).performClick();
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.micro_social_situation_content, "路口 红绿灯&时间太短");
		add.findViewById(R.id.micro_social_situation_submit).performClick();
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Hands RESULT_OK back to the list for the request that started the add screen, as the
		// system would on its return.
		shadowOf(w).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		// The reload replaces the two loaded pages with a fresh first page of five, the new entry
		// on top.
		list = list(w, 5);
		assertEquals(Arrays.asList("路口 红绿灯&时间太短", N7, N6, N5, N4), texts(list, R.id.mylist_content));
		assertEquals("张三", text(row(list, 1), R.id.mylist_name));
	}

	@Test
	public void slideOpensDeleteForOwnEntryOnly() {
		WeiSheQing w = open();
		ListView list = loadMore(w);
		View holder = row(list, 2).findViewById(R.id.holder);
		// A left drag on entry 6 (zhangsan's) opens its delete area and is no click.
		touch(list, 2, 300, 280, 240, 200, 160, 120, 120);
		assertNull(shadowOf(w).getNextStartedActivity());
		// The row is scrolled by exactly the delete area's width, so the area is fully open; the
		// next check rules out both being zero.
		assertEquals(holder.getWidth(), row(list, 2).getScrollX());
		assertTrue(holder.getWidth() > 0);
		holder.performClick();
		waitForToast("删除成功！");
		// After a delete the list reloads its first page, so N3 and N2 move up into the five.
		list = list(w, 5);
		assertEquals(Arrays.asList(N7, N5, N4, N3, N2), texts(list, R.id.mylist_content));

		// Entry 7 is lisi's.
		row(list, 1).findViewById(R.id.holder).performClick();
		// A tap on the first row's delete area without sliding still sends the request, and it
		// fails with this toast.
		waitForToast("删除失败！只能删除自己发布的微社情");
	}

	@Test
	public void detailShowsSummariesAndPictures() {
		WeiSheQing w = open();
		ListView list = list(w, 5);
		// A plain tap on entry 6 is a click (a slide is none: see the delete test).
		touch(list, 2, 100, 100);
		WeiSheQingDetailActivity detail = open(w, WeiSheQingDetailActivity.class);
		assertEquals("张三", text(detail, R.id.samecity_detail_name));
		assertEquals(N6, text(detail, R.id.samecity_detail_content));
		ListView summaries = rows(detail, R.id.summary_listview, 2);
		assertEquals(Arrays.asList("陈军", "黄婷"), texts(summaries, R.id.summary_name));
		assertEquals(Arrays.asList("已派员现场勘查。", "将与市场方协商增设车位。"), texts(summaries, R.id.summary_content));
		GridView grid = detail.findViewById(R.id.samecity_detail_gridView);
		// Four pictures in three columns.
		assertEquals(4, grid.getChildCount());
		assertEquals(3, grid.getNumColumns());

		// Index 2 is the third picture; the pager gets all four addresses and index 2, and its
		// counter reads 3/4 because it counts from 1.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ImagePagerActivity pager = open(detail, ImagePagerActivity.class);
		// The picture addresses are this base, then a number and .png.
		String base = Commands.Kunshanzhengxie + "pics/l";
		assertArrayEquals(new String[] {base + "1.png", base + "2.png", base + "3.png", base + "4.png"},
				pager.getIntent().getStringArrayExtra("image_urls"));
		assertEquals(2, pager.getIntent().getIntExtra("image_index", -1));
		assertTrue(texts(pager.getWindow().getDecorView()).contains("3/4"));
	}
}
