/*
 * A tap sends a request only when both fields are filled. login hashes the password, signs the
 * pairs and sends them through LoginTask. On success "1" the handler saves the result, opens
 * MainActivity and finishes, so back does not return to this screen. Any other value shows the
 * server's message.
 */
package com.albelor.kunshanzhengxie.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.kunshanzhengxie.dto.LoginDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.LoginTask;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The launcher: signs the user in and keeps id, username and the typed password in "user".
 */
public class LoginActivity extends BaseActivity {
	private Context context;
	private TextView username;
	private TextView password;
	private Button login;
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If either field is empty, a toast is shown and no request goes out.
			if (!(username.getText().toString().equals("")) && !(password.getText().toString().equals(""))) {
				try {
					login(username.getText().toString(), password.getText().toString());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "请填写完整信息！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginDto loginDto = (LoginDto) msg.obj;
			if (loginDto.getSuccess().equals("1")) {
				// username and password are read from the fields when the reply arrives, so any
				// edit made while waiting is what gets stored. commit writes synchronously, before
				// MainActivity starts.
				getSharedPreferences("user", Context.MODE_PRIVATE).edit()
						.putInt("id", loginDto.getData().getId())
						.putString("username", username.getText().toString())
						.putString("password", password.getText().toString()).commit();
				startActivity(new Intent(context, MainActivity.class));
				finish();
			} else {
				Toast.makeText(context, loginDto.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		init();
	}

	public void init() {
		context = this;
		username = (TextView) findViewById(R.id.login_username);
		password = (TextView) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(click);
	}

	private void login(String name, String pwd) throws NoSuchAlgorithmException {
		LoginTask myTask = new LoginTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "login"));
		// Only the MD5 of the password goes into the XML; the username is inserted as typed,
		// without URL-encoding.
		params.add(new BasicNameValuePair("request_xml", "<request><username>" + name + "</username><password>" + Utils.getMD5(pwd) + "</password></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// The sign covers the three pairs above, so it must be the last pair added.
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}
}
