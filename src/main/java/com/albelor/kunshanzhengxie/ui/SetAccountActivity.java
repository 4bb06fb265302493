/*
 * Account settings screen whose four tappable views share one click listener that tells them apart
 * by object identity. Back finishes the screen, and change-password and help open their
 * activities. Cancellation starts LoginActivity in a new task with the current task cleared, so
 * Back cannot return to this task's screens.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SetAccountActivity extends Activity{
	private ImageView back;
	private TextView changePassword;
	private TextView help;
	private TextView cancellation;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_account_activity);
		init();
	}
	/**
	 * The views must be assigned before any click arrives, because the listener compares the
	 * clicked view against these fields.
	 */
	public void init(){
		context=this;
		back=(ImageView) findViewById(R.id.set_account_back);
		changePassword=(TextView) findViewById(R.id.change_pwd);
		help=(TextView) findViewById(R.id.help);
		cancellation=(TextView) findViewById(R.id.cancellation);
		back.setOnClickListener(click);
		changePassword.setOnClickListener(click);
		help.setOnClickListener(click);
		cancellation.setOnClickListener(click);
	}
	private View.OnClickListener click=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v==back){
				finish();
			}else if(v==changePassword){
				Intent intent=new Intent(SetAccountActivity.this,ChangePassword.class);
				startActivity(intent);
			}else if(v==help){
				Intent intent=new Intent(SetAccountActivity.this,HelpActivity.class);
				startActivity(intent);
			}else if(v==cancellation){
				 Intent intent=new Intent(SetAccountActivity.this,LoginActivity.class);
				 // CLEAR_TASK takes effect only together with NEW_TASK; combined, they remove
				 // every activity of the current task before the login screen shows.
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
				 startActivity(intent);
			}

		}

	};
}
