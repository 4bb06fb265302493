/*
 * Drives the survey screen behind the first menu button: each of its four tabs must load its own
 * page into the web view and be the only tab drawn selected. showContent must put the host only
 * before links that start with a slash.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.NewsCenterListDto;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CPPCCSurveyTest extends MenuListBase {

	@Test
	public void eachTabLoadsItsPageAndIsHighlighted() throws Exception {
		CPPCCSurvey survey = menu(R.id.function_btn1, CPPCCSurvey.class);
		WebView web = survey.findViewById(R.id.cppcc_survey_webview);
		int[] tabs = {R.id.main_function, R.id.cppcc_leader, R.id.work_mechanism, R.id.organization_constitution};
		// pages 369, 358, 359, 360
		List<String> titles = values("news", "6", "title");
		// Visits every tab and ends on the first again; k = 0 needs no click because the first tab
		// is shown on open.
		int[] order = {0, 1, 2, 3, 0};
		for (int k = 0; k < order.length; k++) {
			int i = order[k];
			if (k > 0) {
				survey.findViewById(tabs[i]).performClick();
			}
			waitFor(() -> html(web).contains(titles.get(i)));
			for (int j = 0; j < tabs.length; j++) {
				TextView tab = survey.findViewById(tabs[j]);
				// The selected tab is White on Black text and the others LightGray on LightBlack;
				// the cast holds only while tab backgrounds are plain colours.
				assertEquals(survey.getColor(i == j ? R.color.White : R.color.LightGray), ((ColorDrawable) tab.getBackground()).getColor());
				assertEquals(survey.getColor(i == j ? R.color.Black : R.color.LightBlack), tab.getCurrentTextColor());
			}
		}
	}

	@Test
	public void onlyRelativeLinksGetTheHost() throws Exception {
		String content = "<img src=\"/a.png\"><a href=\"https://www.example.org/b\">b</a>";
		// The content is URL-encoded inside the JSON and the date must match the Gson pattern, or
		// parsing fails.
		NewsCenterListDto item = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
				"{title:'t',date:'2024-06-28 09:30:00',content:'" + URLEncoder.encode(content, "UTF-8") + "'}", NewsCenterListDto.class);
		WebView web = new WebView(RuntimeEnvironment.getApplication());
		CPPCCSurvey.showContent(web, item);
		// The relative img src gains the host, while the absolute https link stays as it was.
		assertTrue(html(web).contains("<img src=\"http://www.portal.example/a.png\"><a href=\"https://www.example.org/b\">"));
	}
}
