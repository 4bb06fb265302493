/*
 * Shows a home screen of twelve TextView buttons, each opening another activity, and exits on a
 * double Back press. onCreate inflates the layout, reads the newPush extra and calls init, which
 * looks up the views and gives all twelve buttons one shared listener that picks the target
 * activity by view id. The pushDot indicator is shown when newPush was set and hidden when the
 * function_btn9 button is tapped. Two timestamps carry state between Back presses.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
	private Context context;
	private TextView surveyButton;
	private TextView newsButton;
	private TextView noticeButton;
	private TextView consultationButton;
	private TextView supervisionButton;
	private TextView advisoryButton;
	private TextView memberActivityButton;
	private TextView forumButton;
	private TextView commissionerWorkButton;
	private TextView scanButton;
	private TextView feedbackButton;
	private TextView settingsButton;
	
	private ImageView pushDot;
	
	/**
	 * 是否有新推送
	 */
	private boolean newPush = false;

	/**
	 * Zero means no pending first Back press; any other value is the time in milliseconds of that
	 * press.
	 */
	private long firstTime = 0;
	private long secondTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		// A missing extra yields false, so the indicator stays in its layout state.
		newPush = getIntent().getBooleanExtra("newPush", false);
		
		// Must follow setContentView, because findViewById only finds views in the inflated
		// layout, and must precede the pushDot use below, which would otherwise hit a null field.
		init();
		
		if(newPush)
			pushDot.setVisibility(View.VISIBLE);
	}

	public void init() {
		this.context = this;
		surveyButton = (TextView) this.findViewById(R.id.function_btn1);
		newsButton = (TextView) this.findViewById(R.id.function_btn2);
		noticeButton = (TextView) this.findViewById(R.id.function_btn3);
		consultationButton = (TextView) this.findViewById(R.id.function_btn4);
		supervisionButton = (TextView) this.findViewById(R.id.function_btn5);
		advisoryButton = (TextView) this.findViewById(R.id.function_btn6);
		memberActivityButton = (TextView) this.findViewById(R.id.function_btn7);
		forumButton = (TextView) this.findViewById(R.id.function_btn8);
		commissionerWorkButton = (TextView) this
				.findViewById(R.id.function_btn9);
		scanButton = (TextView) this.findViewById(R.id.function_btn10);
		feedbackButton = (TextView) this.findViewById(R.id.function_btn11);
		settingsButton = (TextView) this.findViewById(R.id.function_btn12);
		
		pushDot = (ImageView) findViewById(R.id.pushDot);
		

		// click is a field initializer, so it is already set by construction time, before onCreate
		// calls init.
		surveyButton.setOnClickListener(click);
		newsButton.setOnClickListener(click);
		noticeButton.setOnClickListener(click);
		consultationButton.setOnClickListener(click);
		supervisionButton.setOnClickListener(click);
		advisoryButton.setOnClickListener(click);
		memberActivityButton.setOnClickListener(click);
		forumButton.setOnClickListener(click);
		commissionerWorkButton.setOnClickListener(click);
		scanButton.setOnClickListener(click);
		feedbackButton.setOnClickListener(click);
		settingsButton.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Ids other than the twelve buttons fall to default and open nothing.
			switch (v.getId()) {
			case R.id.function_btn1:
				intent = new Intent(MainActivity.this, CPPCCSurvey.class);
				startActivity(intent);
				break;
			case R.id.function_btn2:// 新闻中心
				intent = new Intent(MainActivity.this, NewsCenter.class);
				startActivity(intent);
				break;
			case R.id.function_btn3:// 公告栏
				// The four-button-wide ShowLists screen is told which list to load through the
				// integer type extra and shows ListTitle as its heading.
				intent = new Intent(MainActivity.this, ShowLists.class);
				intent.putExtra("type", 1);
				intent.putExtra("ListTitle", "公告栏");
				startActivity(intent);
				break;
			case R.id.function_btn4:// 政治协商
				intent = new Intent(MainActivity.this, ShowLists.class);
				intent.putExtra("type", 2);
				intent.putExtra("ListTitle", "政治协商");
				startActivity(intent);
				break;
			case R.id.function_btn5:// 民主监督
				intent = new Intent(MainActivity.this, ShowLists.class);
				intent.putExtra("type", 3);
				intent.putExtra("ListTitle", "民主监督");
				startActivity(intent);
				break;
			case R.id.function_btn6:// 参政议政
				intent = new Intent(MainActivity.this, ShowLists.class);
				// The type codes do not follow button order: function_btn6 sends 5 and
				// function_btn7 sends 4.
				intent.putExtra("type", 5);
				intent.putExtra("ListTitle", "参政议政");
				startActivity(intent);
				break;
			case R.id.function_btn7:// 委组活动
				intent = new Intent(MainActivity.this, ShowLists.class);
				intent.putExtra("type", 4);
				intent.putExtra("ListTitle", "委组活动");
				startActivity(intent);
				break;
			case R.id.function_btn8:// 交流论坛
				intent = new Intent(MainActivity.this, Communication.class);
				startActivity(intent);
				break;
			case R.id.function_btn9:// 委员工作
				// Hiding the dot here does not reset newPush, so only a new onCreate with the
				// extra can show it again.
				pushDot.setVisibility(View.GONE);
				intent = new Intent(MainActivity.this, CommissionersWork.class);
				startActivity(intent);
				break;
			case R.id.function_btn10:// 扫一扫
				intent = new Intent(MainActivity.this,
						MipcaActivityCapture.class);
				startActivity(intent);
				break;
			case R.id.function_btn11:// 反馈
				intent = new Intent(MainActivity.this, FeedbackActivity.class);
				intent.putExtra("title", "信息反馈");
				// feedbackType 1 is passed to FeedbackActivity alongside its title.
				intent.putExtra("feedbackType", 1);
				startActivity(intent);
				break;
			case R.id.function_btn12:// 设置
				intent = new Intent(MainActivity.this, SetAccountActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only arms the timer, so it shows the hint and records the time.
			if (firstTime == 0) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = System.currentTimeMillis();
			} else {
				secondTime = System.currentTimeMillis();
				// A gap of 2000 ms or more starts a new first press.
				if (firstTime != 0 && secondTime != 0
						&& (secondTime - firstTime < 2000)) {
					// Example: a press at 10,000 ms and the next at 11,500 ms give a gap of 1,500,
					// under 2000, so the activity finishes.
					finish();
					return true;
				} else if (firstTime != 0 && secondTime != 0
						&& (secondTime - firstTime >= 2000)) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					// Example: presses at 10,000 and 13,000 ms give a gap of 3,000, so this press
					// becomes the new first press and the hint shows again.
					firstTime = System.currentTimeMillis();
					secondTime = 0;
				}

			}
		}

		// Every key other than a confirming second Back press returns false, so the first Back
		// press and all other keys report themselves as unhandled.
		return false;
	}
}
