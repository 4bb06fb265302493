package com.albelor.kunshanzhengxie.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.XListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Opens screens from the menu and reads and drives their pull-to-refresh lists.
 */
abstract class MenuListBase extends AppTestBase {

	/**
	 * Read afresh on every call, from a path relative to the working directory.
	 */
	static JSONArray data(String array) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")).getJSONArray(array);
	}

	/** The field of each item of the array in stubs/data.json, of the given type (null: all). */
	static List<String> values(String array, String type, String field) throws Exception {
		JSONArray all = data(array);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			// With a null type the "type" field is never read, so items without it are allowed.
			if (type == null || type.equals(o.getString("type"))) {
				out.add(o.getString(field));
			}
		}
		return out;
	}

	static String html(WebView web) {
		// Gives "" until something is loaded, so contains() checks inside waits just fail and
		// retry.
		ShadowWebView.LoadDataWithBaseURL d = shadowOf(web).getLastLoadDataWithBaseURL();
		return d == null ? "" : d.data;
	}

	/** Waits for n rows, then gives the text of view id of each row as the list draws it. */
	static List<String> rows(XListView list, int n, int id) {
		ListAdapter a = list.getAdapter();
		// XListView adds a header at position 0 and a footer at the end, so n rows give n + 2.
		waitFor(() -> a.getCount() == n + 2);
		List<String> out = new ArrayList<>();
		for (int i = 1; i <= n; i++) {
			// A null convertView inflates each row fresh, independent of layout or scrolling.
			out.add(text(a.getView(i, null, list), id));
		}
		return out;
	}

	/** The header's hint and height, e.g. 下拉刷新/0 when idle. */
	static String header(XListView list) {
		// The header is adapter position 0. Its first child holds the hint text, and its height is
		// 0 while collapsed.
		ViewGroup content = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		return ((TextView) content.getChildAt(0)).getText() + "/" + content.getLayoutParams().height;
	}

	static TextView footer(XListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is always the last adapter item.
		return (TextView) a.getView(a.getCount() - 1, null, list);
	}

	/** Drags the list down by dy pixels with the finger and lets go. */
	static void pull(XListView list, int dy) {
		// x stays at 50. UP is at the same y as the last MOVE, so the list is released at the full
		// drag of dy.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10 + dy}, {MotionEvent.ACTION_UP, 10 + dy}};
		for (int[] s : steps) {
			MotionEvent e = MotionEvent.obtain(0, 0, s[0], 50, s[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Runs the main looper long enough for the reply to any request sent. */
	static void settle() {
		// 500 ms of wall-clock time, during which waitFor keeps running the looper.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the list's rows and lays the screen out so they exist as child views. */
	static ListView rows(Activity a, int id, int count) {
		waitFor(() -> {
			ListView l = a.findViewById(id);
			// Counts data rows only, leaving out header and footer views.
			return l != null && l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == count;
		});
		View root = a.getWindow().getDecorView();
		// 480 × 8000 is tall enough for every row of these short lists to be laid out. row()
		// relies on this.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
		return a.findViewById(id);
	}

	static View row(ListView list, int position) {
		// Takes an adapter position (headers included) and maps it to a child index past the first
		// visible row.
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
