/*
 * Covers the commissioners' work screen behind the ninth menu button. It checks the mailbox list
 * and a letter's detail, the personal info tab, and the duty list with one status in red. It
 * checks that the micro social situation button opens its screen and that the mailbox list is back
 * after the screen is recreated on each tab.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommissionersWorkTest extends MenuListBase {

	@Test
	public void lettersInfoAndDuties() {
		CommissionersWork work = menu(R.id.function_btn9, CommissionersWork.class);

		// rows waits for exactly five data rows and lays the screen out at 480 by 8000 so that
		// each row exists as a child view.
		ListView mails = rows(work, R.id.receive_mail_listview, 5);
		assertEquals(Arrays.asList("全体会议报到通知", "提案征集的函", "视察活动安排", "学习资料领取通知", "委员座谈会邀请"),
				texts(mails, R.id.bulledin_title));
		// Position 2 opens the second title, so one header view sits at position 0 ahead of the
		// rows.
		mails.performItemClick(row(mails, 2), 2, 2);
		GetLettersInfo info = open(work, GetLettersInfo.class);
		// 0 is only the default for a missing extra, so a missing LettersId fails here.
		assertEquals(502, info.getIntent().getIntExtra("LettersId", 0));
		waitFor(() -> text(info, R.id.letters_title).equals("提案征集的函"));
		assertEquals("2024-06-18 14:00:00", text(info, R.id.letters_time));
		assertEquals("张三委员：您好！提案征集的函，请及时查看并回复。政协办公室", text(info, R.id.letters_content));

		work.findViewById(R.id.personal_info_btn).performClick();
		// The null check covers the time before the personal info views exist.
		waitFor(() -> work.findViewById(R.id.name) != null && text(work, R.id.name).equals("张三"));
		assertEquals("13900001111", text(work, R.id.mobile));
		assertEquals("第1组委员", text(work, R.id.remark));

		work.findViewById(R.id.duty_perform_btn).performClick();
		ListView duties = rows(work, R.id.duty_perform_listview, 5);
		assertEquals(Arrays.asList("出席", "出席", "请假", "出席", "未出席"), texts(duties, R.id.duty_perform_assignvalue));
		int red = work.getResources().getColor(R.color.Red);
		// The plain colour comes from a freshly inflated row, so the test follows the layout's
		// default instead of a fixed value.
		int plain = ((TextView) LayoutInflater.from(work).inflate(R.layout.duty_perform_item, null)
				.findViewById(R.id.duty_perform_assignvalue)).getCurrentTextColor();
		// If both colours were the same, the red check below would prove nothing.
		assertNotEquals(red, plain);
		List<Integer> colours = new ArrayList<>();
		for (int p = 1; p <= 5; p++) {
			colours.add(((TextView) row(duties, p).findViewById(R.id.duty_perform_assignvalue)).getCurrentTextColor());
		}
		assertEquals(Arrays.asList(plain, plain, plain, plain, red), colours);
		// A red row recycled for a row attended goes back to the plain colour.
		View again = duties.getAdapter().getView(1, row(duties, 5), duties);
		// Row 5 is the red one; when it is handed back as convertView for position 1, the adapter
		// must reset the colour and not keep it.
		assertEquals(plain, ((TextView) again.findViewById(R.id.duty_perform_assignvalue)).getCurrentTextColor());

		work.findViewById(R.id.micro_social_situation_btn).performClick();
		// The button only has to start the WeiSheQing screen.
		open(work, WeiSheQing.class);
	}

	@Test
	public void eachTabOutlivesARotation() {
		MainActivity main = login("zhangsan", "123456");
		main.findViewById(R.id.function_btn9).performClick();
		// The activity is built from the intent the menu started, so the menu's extras reach it.
		ActivityController<CommissionersWork> work = Robolectric.buildActivity(CommissionersWork.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// the system rebuilds the shown tab through its fragment's no-argument constructor
		for (int tab : new int[] {R.id.receive_mail_btn, R.id.personal_info_btn, R.id.duty_perform_btn}) {
			work.get().findViewById(tab).performClick();
			// Idling lets the tab change finish before recreate, so the tab that was clicked is
			// the one rebuilt.
			shadowOf(Looper.getMainLooper()).idle();
			work.recreate();
			// Whatever tab was shown, the rebuilt screen must have its five-letter mailbox list; a
			// crash or a missing list fails at this wait.
			rows(work.get(), R.id.receive_mail_listview, 5);
		}
	}
}
