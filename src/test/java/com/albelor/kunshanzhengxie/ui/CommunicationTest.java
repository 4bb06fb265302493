/*
 * Checks the deputies list behind the eighth menu button: first a page of five names, then a
 * load-more to all eight with their mobiles. Tapping the last one opens DeputyInfoActivity, which
 * must show every field of that deputy as the data file holds it.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.XListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class CommunicationTest extends MenuListBase {

	@Test
	public void deputiesPageAndOpenTheirRecords() throws Exception {
		Communication forum = menu(R.id.function_btn8, Communication.class);
		XListView list = forum.findViewById(R.id.communication_listview);
		// A null type takes every item of the deputies array.
		List<String> names = values("deputies", null, "name");
		assertEquals(names.subList(0, 5), rows(list, 5, R.id.communication_name));
		// A click on the footer asks for the next page; rows then waits for eight rows, that is an
		// adapter count of 10 with header and footer.
		footer(list).performClick();
		assertEquals(names, rows(list, 8, R.id.communication_name));
		assertEquals(values("deputies", null, "mobile"), rows(list, 8, R.id.communication_mobile));

		// Adapter position 8 is the eighth deputy because the header takes position 0, hence
		// DeputyId 8 and JSON index 7.
		list.performItemClick(null, 8, 0);
		DeputyInfoActivity info = open(forum, DeputyInfoActivity.class);
		assertEquals(8, info.getIntent().getIntExtra("DeputyId", 0));
		JSONObject d = data("deputies").getJSONObject(7);
		waitFor(() -> text(info, R.id.name).equals(names.get(7)));
		int[] ids = {R.id.sex, R.id.birthday, R.id.nation, R.id.native_place, R.id.politics_value, R.id.jiebie_id_value,
				R.id.mobile, R.id.mailbox, R.id.familyP_phone, R.id.post_number, R.id.family_address, R.id.company_name,
				R.id.company_phone, R.id.company_address, R.id.remark};
		String[] keys = {"sex", "birthday", "nation", "nativePlace", "politicsValue", "jieBieIDValue", "mobile", "mailbox",
				"familyPhone", "postNumber", "familyAddress", "companyName", "companyPhone", "companyAddress", "remark"};
		for (int i = 0; i < ids.length; i++) {
			// The key is the assertion message, so a failure names the field that differs.
			assertEquals(keys[i], d.getString(keys[i]), text(info, ids[i]));
		}
	}
}
