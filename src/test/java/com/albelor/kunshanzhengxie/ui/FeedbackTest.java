/*
 * Sends feedback from the eleventh menu button. An empty submit toasts and keeps the screen open,
 * a filled one finishes it, and the server must hold exactly that one entry with the text
 * unchanged.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.albelor.kunshanzhengxie.stub.StubServer.Feedback;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

	@Test
	public void sendsFeedbackFromMenu() {
		FeedbackActivity feedback = menu(R.id.function_btn11, FeedbackActivity.class);
		assertEquals("信息反馈", text(feedback, R.id.feedback_title));
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		// Mixes &, angle brackets, % and spaces, so any loss in encoding shows up as a mismatch on
		// the server.
		String content = "会议通知请提前 & <三天> 100%";
		type(feedback, R.id.feedback_content, content);
		feedback.findViewById(R.id.feedback_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// Exactly one record is allowed, so a double submit fails too.
		assertEquals(List.of(new Feedback(1, 1, content)), server.feedback());
	}
}
