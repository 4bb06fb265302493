/*
 * Opens the notice board behind the third menu button as a ShowLists screen and checks its three
 * type "1" items. Tapping the second one opens NewsContent with id 322 and the same title.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.XListView;

import org.junit.Test;

public class ShowListsTest extends MenuListBase {

	@Test
	public void noticeBoardListsTypeOneAndOpensItsItems() throws Exception {
		ShowLists lists = menu(R.id.function_btn3, ShowLists.class);
		assertEquals("公告栏", text(lists, R.id.show_lists_title));
		XListView list = lists.findViewById(R.id.show_lists_listview);
		assertEquals(values("news", "1", "title"), rows(list, 3, R.id.bulledin_title));
		// Position 2 is the second item because the header takes position 0.
		list.performItemClick(null, 2, 0);
		NewsContent content = open(lists, NewsContent.class);
		assertEquals(322, content.getIntent().getIntExtra("id", 0));
		assertEquals("公告栏", text(content, R.id.news_content_title));
	}
}
