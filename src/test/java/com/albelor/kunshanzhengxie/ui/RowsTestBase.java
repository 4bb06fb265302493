package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the list screens as child views.
 */
public abstract class RowsTestBase extends AppTestBase {

	/** Waits for the list's rows and lays the screen out so they exist as child views. */
	static ListView rows(Activity a, int id, int count) {
		waitFor(() -> {
			ListView l = a.findViewById(id);
			return l != null && l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == count;
		});
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
		return a.findViewById(id);
	}

	/** Logs in as zhangsan (id 1) and opens 委员工作 from the menu. */
	CommissionersWork work() {
		MainActivity menu = login("zhangsan", "123456");
		menu.findViewById(R.id.function_btn9).performClick();
		return open(menu, CommissionersWork.class);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The texts of one view id in the list's rows. */
	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int p = list.getHeaderViewsCount(); p < list.getCount() - list.getFooterViewsCount(); p++) {
			out.add(text(row(list, p), id));
		}
		return out;
	}
}
