/*
 * Lets the user change their password from three text fields. On submit, the input passes three
 * checks in turn: every field is filled, the old password equals what Utils.getUserStringInfo
 * returns for "password", and the new and confirm fields match. The first failed check shows a
 * toast. Input that passes goes to changePassword, which sends MD5 hashes of both passwords with
 * the user id in a signed request through ChangePasswordTask. handler reads the CommonDto reply
 * and, on success, saves the new password in the "user" preferences and closes the screen.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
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
import com.albelor.kunshanzhengxie.service.ChangePasswordTask;
import com.albelor.kunshanzhengxie.service.Commands;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePassword extends Activity{
	private Context context;
	private TextView oldPwd;
	private TextView newPwd;
	private TextView confirmPwd;
	private Button submit;
	private ImageView back;
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back) {
				ChangePassword.this.finish();
			} else if (v == submit) {
				// The checks run in order: empty fields, then wrong old password, then mismatch.
				// Only the first failure gets reported.
				if (!(oldPwd.getText().toString().equals("")) && !(newPwd.getText().toString().equals("")) && !(confirmPwd.getText().toString().equals(""))) {
					if (oldPwd.getText().toString().equals(Utils.getUserStringInfo(context, "password"))) {
						if (newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
							changePassword(oldPwd.getText().toString(), newPwd.getText().toString());
						} else {
							Toast.makeText(context, "两次输入的密码不一致，请重试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "旧密码输入错误，请重试！", Toast.LENGTH_SHORT).show();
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
			CommonDto commonDto = (CommonDto)msg.obj;
			// Success means getSuccess ends in "1", so both "1" and "01" pass. Any other reply
			// shows the server's message and keeps the screen open.
			if (commonDto.getSuccess().endsWith("1")) {
				// The saved value is read from the newPwd field when the reply arrives, and it is
				// stored as plain text, not hashed.
				context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
						.putString("password", newPwd.getText().toString()).commit();
				Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
				ChangePassword.this.finish();
			} else {
				Toast.makeText(context, commonDto.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		init();
	}
	
	public void init() {
		context = this;
		back = (ImageView)findViewById(R.id.change_password_back);
		oldPwd = (TextView)findViewById(R.id.old_pwd);
		newPwd = (TextView)findViewById(R.id.new_pwd);
		confirmPwd = (TextView)findViewById(R.id.confirm_pwd);
		submit = (Button)findViewById(R.id.submit);
		back.setOnClickListener(click);
		submit.setOnClickListener(click);
	}
	
	public void changePassword(String oldPwd, String newPwd) {
		int id = Utils.getUserIntInfo(context, "id");
		ChangePasswordTask myTask = new ChangePasswordTask(context, Commands.SERVICE_URL, handler);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("method", "changePassword"));
    	// If MD5 is unavailable, the request_xml pair is left out, and the request is still signed
    	// and sent without it.
    	try {
			params.add(new BasicNameValuePair("request_xml", "<request><userid>" + id + "</userid><oldpwd>" + Utils.getMD5(oldPwd) + "</oldpwd><newpwd>" + Utils.getMD5(newPwd) + "</newpwd></request>"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
    	try {
			// The sign covers method, request_xml and appkey. If signing throws, the request is
			// sent with no sign pair.
			params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	myTask.execute(params);
	}
}
