package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

public class CPPCCSurveyTest extends MenuListBase {

	@Test
	public void eachTabLoadsItsPageAndIsHighlighted() throws Exception {
		CPPCCSurvey survey = menu(R.id.function_btn1, CPPCCSurvey.class);
		WebView web = survey.findViewById(R.id.cppcc_survey_webview);
		int[] tabs = {R.id.main_function, R.id.cppcc_leader, R.id.work_mechanism, R.id.organization_constitution};
		// pages 369, 358, 359, 360
		List<String> titles = values("news", "6", "title");
		int[] order = {0, 1, 2, 3, 0};
		for (int k = 0; k < order.length; k++) {
			int i = order[k];
			if (k > 0) {
				survey.findViewById(tabs[i]).performClick();
			}
			waitFor(() -> html(web).contains(titles.get(i)));
			for (int j = 0; j < tabs.length; j++) {
				TextView tab = survey.findViewById(tabs[j]);
				assertEquals(survey.getColor(i == j ? R.color.White : R.color.LightGray), ((ColorDrawable) tab.getBackground()).getColor());
				assertEquals(survey.getColor(i == j ? R.color.Black : R.color.LightBlack), tab.getCurrentTextColor());
			}
		}
	}
}
