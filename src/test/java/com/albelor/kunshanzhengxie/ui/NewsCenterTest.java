/*
 * Walks the news centre behind the second menu button. The footer pages through to the last page
 * and then toasts, and a pull to refresh shows the header states and goes back to the first page.
 * A reused row must drop its old picture, and tapping an item opens it in NewsContent.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.XListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsCenterTest extends MenuListBase {

	@Test
	public void pagesRefreshPicturesAndContent() throws Exception {
		NewsCenter news = menu(R.id.function_btn2, NewsCenter.class);
		XListView list = news.findViewById(R.id.news_center_listview);
		// Twelve type "0" titles in data order, taken by the pages as 5, 5 and 2.
		List<String> titles = values("news", "0", "title");
		int title = R.id.news_center_title;
		assertEquals(titles.subList(0, 5), rows(list, 5, title));
		// load-more asks for the next page each time, up to the last
		footer(list).performClick();
		// Called only to wait for the second page before clicking again.
		rows(list, 10, title);
		footer(list).performClick();
		assertEquals(titles, rows(list, 12, title));
		// After the last page the footer text changes; a further click only toasts and the footer
		// stays the same.
		assertEquals("已经是最后一页", footer(list).getText().toString());
		footer(list).performClick();
		assertEquals("已经是最后一页了哦！", ShadowToast.getTextOfLatestToast());
		assertEquals("已经是最后一页", footer(list).getText().toString());

		// A 400 px drag; right after release the header reads refreshing at height 60, before the
		// reply is processed.
		pull(list, 400);
		assertEquals("正在刷新…/60", header(list));
		assertEquals(titles.subList(0, 5), rows(list, 5, title));
		// Once the first page is back, the header returns to its idle hint at height 0.
		assertEquals("下拉刷新/0", header(list));

		// a recycled row without a picture shows no_pic, not the picture of its last row
		ListAdapter a = list.getAdapter();
		View row = a.getView(1, null, list);
		// Waits until row 1's picture has loaded, so the row really holds a picture when it is
		// reused.
		waitFor(() -> picture(row) != R.drawable.no_pic);
		// Position 2's item has no picture, so reusing row 1's view must put no_pic back.
		assertEquals(R.drawable.no_pic, picture(a.getView(2, row, list)));

		// Position 3 is the third item because the header sits at 0; that gives id 303 and
		// titles.get(2).
		list.performItemClick(null, 3, 0);
		NewsContent content = open(news, NewsContent.class);
		assertEquals(303, content.getIntent().getIntExtra("id", 0));
		assertEquals("新闻内容", text(content, R.id.news_content_title));
		waitFor(() -> html(content.findViewById(R.id.news_content_webview)).contains(titles.get(2)));
	}

	private static int picture(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.news_center_img)).getDrawable()).getCreatedFromResId();
	}
}
