/*
 * On submit, the typed text is wrapped with the stored user id into request_xml under the method
 * addSheqing, and the pairs are signed and sent through AddSheQingTask. On success "1" the handler
 * sets RESULT_OK and closes the screen. Otherwise it shows the server's message and leaves the
 * text in place for another try.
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
import com.albelor.kunshanzhengxie.service.AddSheQingTask;
import com.albelor.kunshanzhengxie.service.Commands;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds a 社情 entry; WeiSheQing opens it for a result and reloads on RESULT_OK.
 */
public class MicroSocialSituation extends BaseActivity {
	private Context context;
	private ImageView back;
	private TextView content;
	private Button submit;
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back finishes without setResult, so the opener gets RESULT_CANCELED and does not
			// reload.
			if (v == back) {
				finish();
			} else if (v == submit) {
				// Only a fully empty field is refused; text made only of spaces is still sent.
				if (!(content.getText().toString().equals(""))) {
					try {
						addSheQing(content.getText().toString());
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
			if (commonDto.getSuccess().equals("1")) {
				// setResult must come before finish, or the opener does not receive RESULT_OK.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(context, commonDto.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_social_situation);
		init();
	}

	public void init() {
		context = this;
		back = (ImageView) findViewById(R.id.micro_social_situation_back);
		content = (TextView) findViewById(R.id.micro_social_situation_content);
		submit = (Button) findViewById(R.id.micro_social_situation_submit);
		back.setOnClickListener(click);
		submit.setOnClickListener(click);
	}

	private void addSheQing(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		int id = Utils.getUserIntInfo(context, "id");
		AddSheQingTask myTask = new AddSheQingTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "addSheqing"));
		// The text is URL-encoded before it goes into the XML, so a space becomes + and a line
		// break %0A. CommonTask then encodes the whole pair again.
		params.add(new BasicNameValuePair("request_xml", "<request><userid>" + id + "</userid><nr>" + URLEncoder.encode(text, "UTF-8") + "</nr></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// Signed over the three pairs above, so it must be the last pair added.
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}
}
