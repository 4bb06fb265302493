/*
 * Loads a letter as soon as the screen is created. init reads the LettersId extra and the views,
 * then getLettersInfo sends the user id and that letter id through GetLettersInfoTask. The handler
 * fills title, time and content from the reply, or shows the server's message when success is not
 * "1".
 */
package com.albelor.kunshanzhengxie.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.kunshanzhengxie.dto.LettersInfoDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.GetLettersInfoTask;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows one letter to the user, loaded by the "LettersId" extra.
 */
public class GetLettersInfo extends BaseActivity {
	private Context context;
	private ImageView back;
	private int lettersId;
	private TextView title, time, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_letters_info);
		// init must run first, because getLettersInfo reads the context and lettersId that it
		// sets.
		init();
		try {
			getLettersInfo();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		context = this;
		// 0 when no extra was passed, and the request is still sent with id 0.
		lettersId = getIntent().getIntExtra("LettersId", 0);
		back = (ImageView) findViewById(R.id.get_letters_info_back);
		title = (TextView) findViewById(R.id.letters_title);
		time = (TextView) findViewById(R.id.letters_time);
		content = (TextView) findViewById(R.id.letters_content);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getLettersInfo() throws NoSuchAlgorithmException {
		int id = Utils.getUserIntInfo(context, "id");
		GetLettersInfoTask myTask = new GetLettersInfoTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "getLettersInfo"));
		// Both values are ints, so nothing here needs URL-encoding inside the XML, unlike the
		// screens that send typed text.
		params.add(new BasicNameValuePair("request_xml", "<request><userid>" + id + "</userid><id>" + lettersId + "</id></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// Signed over the three pairs above, so it must be the last pair added.
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}

	/**
	 * A field initializer, so it is built with the instance before onCreate and is ready when
	 * getLettersInfo passes it to the task.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LettersInfoDto lettersInfoDto = (LettersInfoDto) msg.obj;
			if (lettersInfoDto.getSuccess().equals("1")) {
				title.setText(lettersInfoDto.getData().getTitle());
				time.setText(lettersInfoDto.getData().getAddtime());
				content.setText(lettersInfoDto.getData().getContent());
			} else {
				Toast.makeText(context, lettersInfoDto.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
