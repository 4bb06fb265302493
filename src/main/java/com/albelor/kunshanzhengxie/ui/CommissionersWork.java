/*
 * Hosts a tabbed screen that swaps fragments in commissioners_work_frameLayout. The receive-mail,
 * personal-info and duty-perform tabs each replace the container with a fragment held in a field,
 * created on first use and reused afterwards. The micro-social-situation button starts the
 * WeiSheQing activity and resets the container to the receive-mail fragment. Each click begins one
 * transaction, and it is committed after the switch. changeBtn marks the selected tab white with
 * black text and the rest light gray. onCreate wires the listeners and shows receive-mail by
 * default.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommissionersWork extends Activity {
	private ImageView back;
	private TextView dutyPerformBtn;
	private TextView receiveMailBtn;
	private TextView personalInfoBtn;
	private TextView microSocialSituationBtn;

	/**
	 * These stay null until their tab is first chosen. The exception is receiveMailFragment, which
	 * setDefaultFragment assigns during onCreate.
	 */
	private ReceiveMailFragment receiveMailFragment;
	private PersonalInfoFragment personalInfoFragment;
	private DutyPerformFragment dutyPerformFragment;

	/**
	 * A transaction is begun for every non-back click, including ids that reach the default case,
	 * which commit it with no change.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back) {
				CommissionersWork.this.finish();
			} else {
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				switch (v.getId()) {
				case R.id.receive_mail_btn:
					if (receiveMailFragment == null) {
						receiveMailFragment = new ReceiveMailFragment(CommissionersWork.this);
					}
					transaction.replace(
							R.id.commissioners_work_frameLayout,
							receiveMailFragment);
					changeBtn(receiveMailBtn, R.color.White, R.color.Black);
					changeBtn(personalInfoBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(microSocialSituationBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(dutyPerformBtn, R.color.LightGray,
							R.color.LightBlack);
					break;
				case R.id.personal_info_btn:
					if (personalInfoFragment == null) {
						personalInfoFragment = new PersonalInfoFragment(CommissionersWork.this);
					}
					transaction.replace(
							R.id.commissioners_work_frameLayout,
							personalInfoFragment);
					changeBtn(receiveMailBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(personalInfoBtn, R.color.White, R.color.Black);
					changeBtn(microSocialSituationBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(dutyPerformBtn, R.color.LightGray,
							R.color.LightBlack);
					break;
				case R.id.micro_social_situation_btn:
					// The WeiSheQing activity is started first. The container and highlight are
					// then set to receive-mail, not to this button, so receive-mail is what shows
					// when the user comes back.
					Intent intent = new Intent(CommissionersWork.this, WeiSheQing.class);
					startActivity(intent);
					if (receiveMailFragment == null) {
						receiveMailFragment = new ReceiveMailFragment(CommissionersWork.this);
					}
					transaction.replace(
							R.id.commissioners_work_frameLayout,
							receiveMailFragment);
					changeBtn(receiveMailBtn, R.color.White, R.color.Black);
					changeBtn(personalInfoBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(microSocialSituationBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(dutyPerformBtn, R.color.LightGray,
							R.color.LightBlack);
					break;
				case R.id.duty_perform_btn:
					if (dutyPerformFragment == null) {
						dutyPerformFragment = new DutyPerformFragment(CommissionersWork.this);
					}
					transaction.replace(
							R.id.commissioners_work_frameLayout,
							dutyPerformFragment);
					changeBtn(receiveMailBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(personalInfoBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(microSocialSituationBtn, R.color.LightGray,
							R.color.LightBlack);
					changeBtn(dutyPerformBtn, R.color.White, R.color.Black);
					break;
				default:
					break;
				}
				// The commit sits outside the switch, so each case only calls replace and sets
				// colors.
				transaction.commit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commissioners_work);
		receiveMailBtn = (TextView) findViewById(R.id.receive_mail_btn);
		personalInfoBtn = (TextView) findViewById(R.id.personal_info_btn);
		microSocialSituationBtn = (TextView) findViewById(R.id.micro_social_situation_btn);
		dutyPerformBtn = (TextView) findViewById(R.id.duty_perform_btn);
		back = (ImageView) findViewById(R.id.commissioners_work_back);
		receiveMailBtn.setOnClickListener(click);
		personalInfoBtn.setOnClickListener(click);
		microSocialSituationBtn.setOnClickListener(click);
		dutyPerformBtn.setOnClickListener(click);
		back.setOnClickListener(click);
		setDefaultFragment();
	}

	private void setDefaultFragment() {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Always builds a new instance. Later null checks in the click handler then find it set
		// and reuse it.
		receiveMailFragment = new ReceiveMailFragment(this);
		transaction.replace(R.id.commissioners_work_frameLayout,
				receiveMailFragment);
		transaction.commit();
		changeBtn(receiveMailBtn, R.color.White, R.color.Black);
		changeBtn(personalInfoBtn, R.color.LightGray, R.color.LightBlack);
		changeBtn(microSocialSituationBtn, R.color.LightGray,
				R.color.LightBlack);
		changeBtn(dutyPerformBtn, R.color.LightGray, R.color.LightBlack);
	}
	
	/**
	 * Takes color resource ids and resolves them through getResources().getColor, so raw ARGB
	 * values must not be passed.
	 */
	private void changeBtn(TextView textview, int btnColor, int textColor) {
		textview.setBackgroundColor(getResources().getColor(btnColor));
		textview.setTextColor(getResources().getColor(textColor));
	}
}
