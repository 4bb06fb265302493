/*
 * On submit, the typed text is wrapped with the stored user id and the type into the request_xml
 * pair, and the pairs are signed and sent through FeedbackTask. The handler receives the reply on
 * the main thread. Success "1" shows a toast and closes the screen; any other value shows the
 * server's message and keeps the text for another try.
 */
package com.albelor.kunshanzhengxie.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.kunshanzhengxie.dto.CommonDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.FeedbackTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the typed text as feedback of the "feedbackType" extra, under the "title" extra.
 */
public class FeedbackActivity extends BaseActivity {
	private Context context;
	private ImageView back;
	private TextView title;
	private TextView content;
	private Button submit;
	/**
	 * One listener serves both the back image and the submit button, telling them apart by
	 * identity.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			} else if (v == submit) {
				// Only a fully empty field is refused; text made only of spaces is still sent.
				if (!(content.getText().toString().equals(""))) {
					try {
						feedback(content.getText().toString());
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "请填写完整信息！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto commonDto = (CommonDto) msg.obj;
			// Any value other than "1", "0" included, keeps the screen open and shows the server's
			// message.
			if (commonDto.getSuccess().equals("1")) {
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, commonDto.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		init();
	}

	public void init() {
		context = this;
		back = (ImageView) findViewById(R.id.feedback_back);
		title = (TextView) findViewById(R.id.feedback_title);
		content = (TextView) findViewById(R.id.feedback_content);
		submit = (Button) findViewById(R.id.feedback_submit);
		// The header text comes from the caller's "title" extra.
		title.setText(getIntent().getStringExtra("title"));
		back.setOnClickListener(click);
		submit.setOnClickListener(click);
	}

	private void feedback(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		int id = Utils.getUserIntInfo(context, "id");
		// Defaults to 0 when the opener set no feedbackType extra.
		int type = getIntent().getIntExtra("feedbackType", 0);
		FeedbackTask myTask = new FeedbackTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "feedback"));
		// The text is URL-encoded before it goes into the XML, so < and & reach the server as %3C
		// and %26 and cannot break the tags. CommonTask then encodes the whole pair a second time.
		params.add(new BasicNameValuePair("request_xml", "<request><userid>" + id + "</userid><type>" + type + "</type><content>" + URLEncoder.encode(text, "UTF-8") + "</content></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// The sign is computed over the three pairs already in the list, so it must be the last
		// pair added.
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}
}
